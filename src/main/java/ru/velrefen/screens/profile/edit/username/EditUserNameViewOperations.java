package ru.velrefen.screens.profile.edit.username;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.User;

/**
 * The panel for changing the user's name.
 */
interface EditUserNameViewOperations extends MVC.ViewOperations {

    void showUserInfo(User userInfo);

    void setNextButtonEnabled(boolean enabled);

    void showUserNameUpdated(User userInfo);
}
