/*
 * Drives a profile screen: attaching a view shows a loading dialog, fetches the user, caches and
 * displays it, then loads configuration items and hides the dialog. The email actions also go
 * through the user model, and every failure is sent to onLoadingError. The edit buttons and email
 * actions read cachedUser, so they act on whatever the last successful load stored. Before the
 * first load finishes, that value is null.
 */
package ru.velrefen.screens.profile

import ru.velrefen.mvc.controllers.MainController
import ru.velrefen.mvc.model_operations.ConfigurationItemInfoModelOperations
import ru.velrefen.mvc.model_operations.UserModelOperations
import ru.velrefen.mvc.models.ConfigurationItemInfoModel
import ru.velrefen.mvc.models.UserModel
import ru.velrefen.repository.LocalRepository
import ru.velrefen.repository.models.ConfigurationItemsList
import ru.velrefen.repository.models.User

class ProfileController<V : ProfileViewOperations>() : MainController<V>() {
    private val tenantModel: UserModelOperations = UserModel()

    private val configurationItemInfoModel: ConfigurationItemInfoModelOperations = ConfigurationItemInfoModel()

    //-- cached repository data --//
    private var cachedUser: User? = null
    /**
     * Kept for reference after loading, but this class only reads it right after it is set.
     */
    private var cachedConfigurationItems: ConfigurationItemsList? = null

    override fun onTakeView(view: V, fromSaveInstanceState: Boolean) {
        super.onTakeView(view, fromSaveInstanceState)
        // Every attach, including one after restoring saved state, starts a fresh fetch.
        updateUserInfo()
    }

    fun updateUserInfo() {
        view?.showLoadingDialog()


        // The loading dialog stays open through both requests. Configuration items are requested
        // only after the user is cached, because their callback reads cachedUser.
        tenantModel.getUserInfo(object : UserModelOperations.UserInfoListener {
            override fun onUserInfoLoaded(user: User) {
                setNewUserInfo(user)
                getConfigurationItems()
            }
        }, { this.onLoadingError(it) })
    }

    fun repeatLinkToEmail() {
        view?.showLoadingDialog()
        // Resends the confirmation to the pending, not yet confirmed address of the last loaded
        // user.
        tenantModel.updateEmail(cachedUser?.newNotConfirmedEmail, object : UserModelOperations.ActionSuccessListener {
            override fun onSuccessed() {
                view?.hideLoadingDialog()
                view?.showSuccessRepeatSendEmail()
            }
        }, { this.onLoadingError(it) })
    }

    fun cancelUnapprovedEmail() {
        view?.showLoadingDialog()
        tenantModel.cancelUnapprovedEmail(cachedUser, object : UserModelOperations.ActionSuccessListener {
            override fun onSuccessed() {
                // Reloading replaces the cached user, so the view shows the state after
                // cancellation.
                updateUserInfo()
            }
        }, { this.onLoadingError(it) })
    }

    fun logout() {
        LocalRepository.getInstance().clear()
    }


    //----------------- BUTTONS -----------------
    fun editUserNameButtonClicked() {
        view?.showEditUserNameDialog(cachedUser)
    }

    fun editPhoneButtonClicked() {
        view?.showEditPhoneDialog(cachedUser)
    }
    fun editEmailButtonClicked() {
        view?.showEditEmailDialog(cachedUser)
    }

    //----------------------------------------- Update informaion ---------------------------------------
    private fun setNewUserInfo(user: User) {
        cachedUser = user
        view?.showUserInfo(cachedUser)
    }

    private fun getConfigurationItems() {
        configurationItemInfoModel.loadConfigurationItemsList(object : ConfigurationItemInfoModelOperations.ConfigurationItemsListListener {
            override fun onConfigurationItemsListLoaded(list: ConfigurationItemsList?) {
                cachedConfigurationItems = list
                // The !! relies on setNewUserInfo having run first, which the order in
                // updateUserInfo ensures. Items are shown only when the user has a contact, but
                // the dialog is hidden in both cases.
                if (cachedUser!!.contact != null) {
                    val configurationItem = LocalRepository.getInstance().userBaseConfigurationItem
                    view?.showConfigurationItemsInfo(cachedConfigurationItems, configurationItem)
                }
                view?.hideLoadingDialog()
            }
        }, { this.onLoadingError(it) })
    }
}
