/*
 * Display contract the profile controller drives: user details, the configuration item list with
 * the active item, the name, phone and email edit forms, and confirmation that an email link was
 * resent.
 */
package ru.velrefen.screens.profile;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.ConfigurationItemsList;
import ru.velrefen.repository.models.User;

public interface ProfileViewOperations extends MVC.ViewOperations {
    void showUserInfo(User userInfo);

    void showConfigurationItemsInfo(ConfigurationItemsList configurationItems, ConfigurationItem activeConfigurationItem);

    void showEditUserNameDialog(User user);

    void showEditPhoneDialog(User user);

    void showEditEmailDialog(User user);

    void showSuccessRepeatSendEmail();
}
