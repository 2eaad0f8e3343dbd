/*
 * Actions the main screen asks of its controller: saving a device address and reloading both
 * notification badges.
 */
package ru.velrefen.screens.main;

import ru.velrefen.mvc.MVC;

interface MainControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {
    void sendDeviceAddress(String deviceToken);

    void refreshBadges();
    void refreshRequestsBadge();
}
