/*
 * Controller for the finance tabs screen that decides which tabs the view shows and reports tab
 * switches to analytics. When a view attaches, it takes Properties from LocalRepository. When none
 * are stored, it requests them through PropertiesModel, passing null as the second callback, and
 * shows the tabs from the success callback. setCurrentTab leaves the switch itself to
 * TabsController and only adds screen and event reports.
 */
package ru.velrefen.mvc.controllers;

import ru.velrefen.fragments.BillsTabFragment;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controller_operations.TabsControllerOperations;
import ru.velrefen.mvc.models.PropertiesModel;
import ru.velrefen.mvc.view_operations.BillsTabsViewOperations;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.Properties;

public class BillTabsController<V extends BillsTabsViewOperations> extends TabsController<V> implements TabsControllerOperations<V> {

    @Override
    public void onTakeView(V view, boolean fromSaveInstanceState) {
        super.onTakeView(view, fromSaveInstanceState);
        Properties properties = LocalRepository.getInstance().getProperties();
        // Properties not stored yet are loaded first; the tabs are skipped once the view is gone.
        if (properties != null)
            showTabs(properties);
        else
            new PropertiesModel().getProperties(this::showTabs, null);
    }

    /**
     * The address flag and the open-requisite flag from Properties go straight to the view, which
     * picks the tabs to show from them.
     */
    private void showTabs(Properties properties) {
        if (isViewAttached())
            getView().showTabs(properties.isAddressesActive(), properties.isOpenRequisiteActive());
    }

    @Override
    public void setCurrentTab(int tab) {
        // getView() is used below without an attachment check, so this must only be called while a
        // view is attached. Tab kinds other than the three cases send no analytics.
        super.setCurrentTab(tab);
        // tab is a page position; the view tells which tab that page shows.
        switch (getView().getTab(tab)) {
            case SUMMARY:
                AnalyticsHelper.sendScreenEvent("Адреса");
                AnalyticsHelper.sendEvent(
                        "Меню 'Финансы'-'Адреса'",
                        "fin_addresses: Переход на страницу Адреса"
                );
                break;
            case BILLS:
                AnalyticsHelper.sendScreenEvent("Список счетов");
                AnalyticsHelper.sendEvent(
                        "Меню 'Финансы'-'Услуги'",
                        "fin_additional: Переход на страницу \"Дополнительные услуги\""
                );
                break;
            case QR:
                AnalyticsHelper.sendScreenEvent("Вкладка QR");
                AnalyticsHelper.sendEvent(
                        "Меню 'Финансы'-'QR'",
                        "fin_qr: Переход на вкладку QR"
                );
                break;
        }
    }
}
