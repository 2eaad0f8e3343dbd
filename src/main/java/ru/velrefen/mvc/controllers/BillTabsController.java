package ru.velrefen.mvc.controllers;

import ru.velrefen.fragments.BillsTabFragment;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controller_operations.TabsControllerOperations;
import ru.velrefen.mvc.view_operations.BillsTabsViewOperations;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.Properties;

public class BillTabsController<V extends BillsTabsViewOperations> extends TabsController<V> implements TabsControllerOperations<V> {

    @Override
    public void onTakeView(V view, boolean fromSaveInstanceState) {
        super.onTakeView(view, fromSaveInstanceState);
        Properties properties = LocalRepository.getInstance().getProperties();
        // showTabs is skipped while properties are not loaded or the view is gone, so tab
        // visibility is left unchanged.
        if (properties != null && isViewAttached())
            getView().showTabs(properties.isAddressesActive(), properties.isOpenRequisiteActive());
    }

    @Override
    public void setCurrentTab(int tab) {
        // The base tab switch runs before analytics is sent.
        super.setCurrentTab(tab);
        // tab is an index into the declaration order of BillsTabFragment.Tabs. An index out of
        // range throws ArrayIndexOutOfBoundsException. Tabs not listed below send no analytics.
        switch (BillsTabFragment.Tabs.values()[tab]) {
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
