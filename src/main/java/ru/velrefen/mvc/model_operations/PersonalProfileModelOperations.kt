/*
 * Declares callback-based model operations for delivering a personal account's receipts: choosing
 * mail or email, and resending them by email.
 */
package ru.velrefen.mvc.model_operations

import ru.velrefen.mvc.MVC
import ru.velrefen.repository.models.PersonalAccount

interface PersonalProfileModelOperations {

    /**
     * Success returns the updated PersonalAccount.
     */
    fun setReceiveTypeForReceipts(
        personalAccountId: Long,
        receiveByMail: Boolean,
        email: String?,
        onSuccess: (PersonalAccount) -> Unit,
        onError: (MVC.ModelError) -> Unit
    )

    fun resendEmailForReceipts(
        personalAccountId: Long,
        email: String,
        onSuccess: () -> Unit,
        onError: (MVC.ModelError) -> Unit
    )
}
