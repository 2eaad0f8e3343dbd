package ru.velrefen.screens.profile.edit.username;

import ru.velrefen.mvc.MVC;

/**
 * Controller of the name panel. The setters are called on every text change.
 */
interface EditUserNameControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {

    void setFirstName(String firstName);

    void setLastName(String lastName);

    void setPatronymicName(String patronymicName);

    void nextClicked();
}
