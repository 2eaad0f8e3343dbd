/*
 * Repair-fund variant of the payments controller: its hooks read the repairs balance and the
 * repair auto-payment from the personal account, and loadPage fetches 10 repair payments per page
 * for the configuration item's personal account.
 */
package ru.velrefen.mvc.controllers;

import ru.velrefen.mvc.view_operations.PaymentsViewOperations;
import ru.velrefen.repository.models.AutoPayment;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Payment;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.PersonalAccount;

public class RepairPaymentsController<V extends PaymentsViewOperations>
        extends PaymentsController<V> {

    public RepairPaymentsController(ConfigurationItem configurationItem) {
        super(configurationItem);
    }

    @Override
    PaymentInfo.Type getServiceType() {
        return PaymentInfo.Type.REPAIR;
    }

    @Override
    double getBalance(PersonalAccount personalAccount) {
        return personalAccount.getRepairsBalance();
    }

    @Override
    AutoPayment getAutoPayment(PersonalAccount personalAccount) {
        return personalAccount.getAutoPaymentRepair();
    }

    @Override
    public void loadPage(int pageNumber, ItemsLoader<Payment> itemsLoader) {
        // Unlike the receipts controller, this one notifies the loader and calls onLoadingError
        // even without an attached view; only the view calls are guarded.
        paymentModel.loadPayments(
                mConfigurationItem.getPersonalAccount().getId(),
                PaymentInfo.Type.REPAIR.name(),
                pageNumber,
                10,
                (payments, hasMore) -> {
                    itemsLoader.onItemsLoaded(payments, hasMore);
                    if (isViewAttached())
                        getView().hideLoading();
                }, modelError ->{
                    onLoadingError();
                    if (isViewAttached()) {
                        getView().hideLoading();
                        getView().showIconMessage(modelError.getMessage());
                    }
        });
    }
}
