/*
 * Drives a paginated receipts list for one configuration item and a service type chosen by
 * subclasses. loadPage fetches 10 receipts per page for the item's personal account and passes
 * them to the pagination loader. getItems then turns each page into adapter rows: a header on the
 * first page, and receipts with a year separator before the first receipt of each year that the
 * list does not already separate.
 */
package ru.velrefen.mvc.controllers;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.adapters.adapter_items.ReceiptInfo;
import ru.velrefen.adapters.adapter_items.YearSeparator;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.mvc.controller_operations.ReceiptsControllerOperations;
import ru.velrefen.mvc.model_operations.PaymentModelOperations;
import ru.velrefen.mvc.models.PaymentModel;
import ru.velrefen.mvc.view_operations.ReceiptsViewOperations;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.PersonalAccountReceipt;

public abstract class ReceiptsController<V extends ReceiptsViewOperations>
        extends PaginationController<PersonalAccountReceipt, V>
        implements ReceiptsControllerOperations<V> {

    private PaymentModelOperations paymentModel;
    private ConfigurationItem mConfigurationItem;

    ReceiptsController(ConfigurationItem configurationItem) {
        paymentModel = new PaymentModel();

        mConfigurationItem = configurationItem;
    }

    @Override
    public void loadPage(int pageNumber, ItemsLoader<PersonalAccountReceipt> itemsLoader) {
        // Both callbacks do nothing when no view is attached, so in that case the loader is not
        // told about the result and onLoadingError is not called.
        paymentModel.loadReceipts(
                mConfigurationItem.getPersonalAccount().getId(),
                getServiceType().name(),
                pageNumber,
                10,
                (receipts, hasMore) -> {

                    if (isViewAttached()) {
                        itemsLoader.onItemsLoaded(receipts, hasMore);
                        getView().hideLoading();
                    }
                }, modelError -> {

                    if (isViewAttached()) {
                        onLoadingError();
                        getView().hideLoading();
                        getView().showIconMessage(modelError.getMessage());
                    }
                });
    }

    @Override
    public void refreshData() {
        if (!isViewAttached()) return;
        getView().hideLoading();
        if (!isPageLoading())
            reloadPages();
    }

    @Override
    public List<Object> getItems(List<Object> currentDataList, List<PersonalAccountReceipt> nextDataList) {
        List<Object> items = new ArrayList<>();
        if (isFirstPage()) {
            items.add(new ReceiptInfo(mConfigurationItem, getServiceType()));
        }

        // Only a change of year from the previous receipt on this page triggers the separator
        // check. Example: with a Y1 separator already in the list, a page with years Y1, Y1, Y2
        // adds only a Y2 separator, because hasThisYearAlreadyAdded finds Y1.
        String previousYear = "";
        for (PersonalAccountReceipt receipt : nextDataList) {
            String currentYear = DatesHelper.getFormattedYear(receipt.getReceiptDate());
            if (!previousYear.equalsIgnoreCase(currentYear)) {
                if (!hasThisYearAlreadyAdded(currentDataList, currentYear))
                    items.add(new YearSeparator(currentYear));
                previousYear = currentYear;
            }
            items.add(receipt);
        }
        return items;
    }

    /**
     * Linear scan of the rows already shown for a separator with the same year text. This
     * comparison is case-sensitive, while the page loop compares years case-insensitively.
     */
    private boolean hasThisYearAlreadyAdded(List<Object> currentDataList, String currentYear) {
        for (Object o : currentDataList) {
            if (o instanceof YearSeparator) {
                YearSeparator yearSeparator = (YearSeparator) o;
                if (yearSeparator.getYear().equals(currentYear)) {
                    return true;
                }
            }
        }
        return false;
    }


    protected abstract PaymentInfo.Type getServiceType();

}
