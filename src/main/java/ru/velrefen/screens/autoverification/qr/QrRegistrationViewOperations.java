package ru.velrefen.screens.autoverification.qr;

import ru.velrefen.mvc.MVC;

/**
 * The registration entry screen. Its controller only sends analytics, so it needs no more than
 * the common view operations.
 */
interface QrRegistrationViewOperations extends MVC.ViewOperations {
}
