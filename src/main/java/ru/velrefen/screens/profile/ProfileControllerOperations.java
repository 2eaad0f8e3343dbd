/*
 * Controller contract for the profile screen: loading user info, logout, the load state, and the
 * new photo path and saving it.
 */
package ru.velrefen.screens.profile;

import ru.velrefen.mvc.MVC;

interface ProfileControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {
    void getInfo();

    void logout();

    boolean isDataLoaded();

    String getNewPhotoPath();

    void setNewPhotoPath(String path);

    void saveMyPhoto(String photoPath);
}
