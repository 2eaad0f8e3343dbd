package ru.velrefen.screens.login.agreement;

import ru.velrefen.mvc.MVC;

/**
 * Controller of the agreement screen. It builds the text on attach and keeps it for a reattach.
 */
interface AgreementControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {
}
