/*
 * Tracks whether receipts go by mail or to an email address. It validates the address and sends
 * the choice through PersonalProfileModel, reporting loading, errors and the result through the
 * attached view.
 */
package ru.velrefen.screens.summary

import android.util.Patterns

import ru.velrefen.mvc.controllers.MainController
import ru.velrefen.mvc.model_operations.PersonalProfileModelOperations
import ru.velrefen.mvc.models.PersonalProfileModel
import ru.velrefen.repository.models.PersonalAccount

class SummarySettingsEmailController<V : SummarySettingsEmailViewOperations>(private val personalAccount: PersonalAccount) : MainController<V>() {

    private val model: PersonalProfileModelOperations = PersonalProfileModel()
    /**
     * A null flag on the account counts as receiving by mail.
     */
    var receiveByMail: Boolean = personalAccount.receiveReceiptByMail ?: true
    var newEmail: String = ""
        set(value) {
            // The field error updates on every assignment, before the value is stored; a blank
            // string such as "   " shows the empty error.
            if (value.isBlank()) view?.showEmailFieldErrorEmpty()
            else view?.hideEmailFieldError()
            field = value
        }

    override fun onTakeView(view: V, fromSaveInstanceState: Boolean) {
        super.onTakeView(view, fromSaveInstanceState)
        // A pending unconfirmed email is preferred over the confirmed receipts email.
        this.view?.setInitialState(personalAccount.newNotConfirmedReceiptsEmail ?: personalAccount.receiptsEmail)
    }

    fun onSaveClicked() {
        // Choosing mail skips validation. Otherwise a matching address saves; a blank one shows
        // the empty error, and anything else shows the not-valid error.
        if (receiveByMail) setReceiveTypeForReceipts()
        else if (isEmailValid()) setReceiveTypeForReceipts()
        else if (newEmail.isBlank()) view?.showEmailFieldErrorEmpty()
        else view?.showEmailFieldErrorNotValid()
    }

    private fun setReceiveTypeForReceipts() {
        view?.showLoadingDialog()
        // The email is sent only when mail is not chosen; otherwise null is passed.
        model.setReceiveTypeForReceipts(
                personalAccount.id,
                receiveByMail,
                if (receiveByMail) null else newEmail,
                { account: PersonalAccount ->
                    view?.hideLoadingDialog()
                    // If the returned account still has an unconfirmed email, the info dialog is
                    // shown before the screen closes.
                    if (account.newNotConfirmedReceiptsEmail != null) view?.showInfoDialog()
                    view?.closeScreen()
                },
                { onLoadingError(it) }
        )
    }

    private fun isEmailValid(): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()
    }
}
