/*
 * Edits the email of a User given at construction, writing each input straight into that object. A
 * blank field shows an empty error, while validity is checked only when the action button is
 * pressed. A successful update closes the screen and passes back the same changed User.
 */
package ru.velrefen.screens.profile.edit.email

import ru.velrefen.mvc.controllers.MainController
import ru.velrefen.mvc.model_operations.UserModelOperations
import ru.velrefen.mvc.models.UserModel
import ru.velrefen.repository.models.User

class EditEmailController<V : EditEmailViewOperations>( private val cachedUserInfo: User) : MainController<V>() {
    private val userModel: UserModelOperations = UserModel()

    override fun onTakeView(view: V, fromSaveInstanceState: Boolean) {
        super.onTakeView(view, fromSaveInstanceState)
        this.view?.showEmail(cachedUserInfo.email)
        updateForm()
    }

    fun setEmail(email: String) {
        // The constructor's User is changed in place before any server call is made.
        cachedUserInfo.email = email
        updateForm()
    }

    fun actionButtonClicked() {
        if (cachedUserInfo.isEmailValid()) {
            userModel.updateEmail(cachedUserInfo.email , object : UserModelOperations.ActionSuccessListener {
                override fun onSuccessed() {
                    view?.hideLoadingDialog()
                    view?.showInfoDialog()
                    view?.closeScreenWithSuccess(cachedUserInfo)
                }
            }, {onLoadingError(it)})
        } else {
            view?.showEmailFieldErrorNotValid()
        }
    }

    private fun updateForm() {
        // isBlank treats whitespace-only input as empty, so "  " shows the empty-field error.
        if(cachedUserInfo.email.isBlank()) {
            view?.showEmailFieldErrorEmpty()
        } else {
            view?.hideEmailFieldError()
        }
    }
}
