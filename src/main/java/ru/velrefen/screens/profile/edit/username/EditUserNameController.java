/*
 * Holds the user being edited and keeps the view's save button in step with name validity as the
 * view reports each field. It then sends the names to the user model and reports success back to
 * the view.
 */
package ru.velrefen.screens.profile.edit.username;

import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.UserModelOperations;
import ru.velrefen.mvc.models.UserModel;
import ru.velrefen.repository.models.User;

public class EditUserNameController<V extends EditUserNameViewOperations> extends MainController<V> implements EditUserNameControllerOperations<V> {

    /**
     * Mutated in place by the setters, so the object passed in ends up carrying the edited names
     * and is the one saved and reported back.
     */
    private final User cachedUserInfo;
    private final UserModelOperations userModel;

    public EditUserNameController(User cachedUserInfo) {
        this.cachedUserInfo = cachedUserInfo;
        this.userModel = new UserModel();
    }

    @Override
    public void onTakeView(V view, boolean fromRotation) {
        super.onTakeView(view, fromRotation);
        // Showing the cached user before updateForm makes the save button reflect the starting
        // names even before any edit.
        getView().showUserInfo(cachedUserInfo);
        updateForm();
    }

    @Override
    public void setFirstName(String firstName) {
        cachedUserInfo.setFirstName(firstName);
        updateForm();
    }

    @Override
    public void setLastName(String lastName) {
        cachedUserInfo.setLastName(lastName);
        updateForm();
    }

    @Override
    public void setPatronymicName(String patronymicName) {
        // Only the stored middle name changes; the save button state is left as the last first- or
        // last-name change set it.
        cachedUserInfo.setMiddleName(patronymicName);
    }

    private void updateForm() {
        getView().setNextButtonEnabled(cachedUserInfo.isNameValid());
    }

    @Override
    public void nextClicked() {
        if (isViewAttached()) {
            getView().showLoadingDialog();
        }
        // The success callback re-checks attachment because the view may be gone when the request
        // finishes; failures go to onLoadingError from the base controller.
        userModel.updateUserName(cachedUserInfo, () -> {
            if (isViewAttached()) {
                getView().hideLoadingDialog();
                getView().showUserNameUpdated(cachedUserInfo);
            }
        }, this::onLoadingError);
    }

}
