/*
 * Specialises the payments controller for utilities, taking the auto-payment and balance from the
 * account's utilities fields. History is loaded in pages of 10 that mix utilities,
 * utilities-with-insurance and ticket payments. Each result first goes to the pagination loader,
 * and view updates happen only while a view is attached.
 */
package ru.velrefen.mvc.controllers

import ru.velrefen.mvc.MVC
import ru.velrefen.mvc.model_operations.PaymentModelOperations
import ru.velrefen.mvc.view_operations.PaymentsViewOperations
import ru.velrefen.repository.models.AutoPayment
import ru.velrefen.repository.models.ConfigurationItem
import ru.velrefen.repository.models.Payment
import ru.velrefen.repository.models.PaymentInfo
import ru.velrefen.repository.models.PersonalAccount

class UtilitiesPaymentsController<V : PaymentsViewOperations>(
    configurationItem: ConfigurationItem
) : PaymentsController<V>(configurationItem) {

    override fun getServiceType(): PaymentInfo.Type = PaymentInfo.Type.UTILITIES

    override fun getAutoPayment(account: PersonalAccount): AutoPayment? {
        return account.autoPaymentUtilities
    }

    override fun getBalance(account: PersonalAccount): Double {
        return account.utilitiesBalance
    }

    override fun loadPage(page: Int, itemsLoader: PaginationController.ItemsLoader<Payment>) {
        // The page number is passed through unchanged. The configuration item must hold a personal
        // account, or the `!!` throws.
        paymentModel.loadUtilitiesAndTicketsPayments(
            mConfigurationItem.personalAccount!!.id, page, 10,
            listOf(
                PaymentInfo.Type.UTILITIES.name,
                PaymentInfo.Type.UTILITIES_WITH_INSURANCE.name,
                SERVICE_TYPE_TICKET
            ),
            object : PaymentModelOperations.PaymentsListener {
                override fun onPaymentsLoaded(payments: List<Payment>, hasMore: Boolean) {
                    // The loader is told about the items and whether more pages exist before the
                    // view check, so pagination advances even with no view.
                    itemsLoader.onItemsLoaded(payments, hasMore)
                    if (isViewAttached) {
                        view!!.hideLoading()
                    }
                }
            },
            object : MVC.ModelOperations.OnErrorListener {
                override fun onError(error: MVC.ModelError) {
                    // The page is no longer loading even when no view is attached to show the
                    // message.
                    onLoadingError()
                    if (isViewAttached) {
                        view!!.hideLoading()
                        view!!.showIconMessage(error.message)
                    }
                }
            })
    }

    companion object {
        /**
         * This is a raw string sent alongside the enum names in the same type filter list.
         */
        private const val SERVICE_TYPE_TICKET = "TICKET"
    }
}
