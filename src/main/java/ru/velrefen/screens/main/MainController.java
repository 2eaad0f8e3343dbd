/*
 * Loads notification counters for the main screen and passes them to the view if it is attached,
 * refreshing both on every attach. It also stores a device address in the user's profile by
 * reading the user, copying it and saving the copy. Errors from every request are ignored.
 */
package ru.velrefen.screens.main;

import ru.velrefen.mvc.model_operations.NotificationsModelOperations;
import ru.velrefen.mvc.model_operations.UserModelOperations;
import ru.velrefen.mvc.models.NotificationsModel;
import ru.velrefen.mvc.models.UserModel;
import ru.velrefen.repository.models.User;

/**
 * Shares its simple name with the generic base controller, so the superclass is named by its full
 * package path.
 */
class MainController<V extends MainViewOperations> extends ru.velrefen.mvc.controllers.MainController<V> implements MainControllerOperations<V> {

    private NotificationsModelOperations notificationsModel;
    private UserModelOperations userModel;

    MainController() {
        notificationsModel = new NotificationsModel();
        userModel = new UserModel();
    }

    @Override
    public void onTakeView(V view, boolean freshStart) {
        super.onTakeView(view, freshStart);
        refreshBadges();
        refreshRequestsBadge();
    }

    @Override
    public void sendDeviceAddress(String deviceAddress) {
        userModel.getUserInfo(user -> {
                    // The address is set on the copy from copyToSave, and that copy is saved under
                    // the user's id.
                    User saving = user.copyToSave();
                    saving.setDeviceAddress(deviceAddress);
                    userModel.saveUserInfo(user.getId(), saving, u -> {}, e -> {});
                }, e -> {}
        );
    }

    @Override
    public void refreshBadges() {
        notificationsModel.getDebtsCounters(debts -> {
                    if (isViewAttached()) getView().onDebtsNotificationsLoaded(debts);
                }, e -> {}
        );
    }

    @Override
    public void refreshRequestsBadge() {
        notificationsModel.getRequestsNotifications(requests -> {
            if (isViewAttached()) getView().onRequestsNotificationsLoaded(requests);
        }, e -> {});
    }
}
