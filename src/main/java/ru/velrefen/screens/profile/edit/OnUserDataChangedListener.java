package ru.velrefen.screens.profile.edit;

import ru.velrefen.repository.models.User;

/**
 * Told by an edit screen that the user's data has been changed on the server.
 */
public interface OnUserDataChangedListener {
    void onUserChanged(User user);
}
