package ru.velrefen.screens.autoverification.qr;

import ru.velrefen.mvc.MVC;

/**
 * Controller of the registration entry screen: attach and detach only.
 */
interface QrRegistrationControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {
}
