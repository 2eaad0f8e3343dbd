/*
 * Lists the calls a controller makes to drive the email-editing screen: text, field errors, an
 * info dialog and completion.
 */
package ru.velrefen.screens.profile.edit.email

import ru.velrefen.mvc.MVC
import ru.velrefen.repository.models.User

interface EditEmailViewOperations : MVC.ViewOperations {
    fun showEmail(email: String)
    fun hideEmailFieldError()
    fun showEmailFieldErrorEmpty()
    fun showEmailFieldErrorNotValid()
    fun showInfoDialog()
    fun closeScreenWithSuccess(user: User)
}
