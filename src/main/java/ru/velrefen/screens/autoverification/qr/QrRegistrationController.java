/*
 * Controller for the QR registration screen whose only work is sending the registration-opened
 * event and the screen view to analytics each time a view is attached.
 */
package ru.velrefen.screens.autoverification.qr;

import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controllers.MainController;

class QrRegistrationController<V extends QrRegistrationViewOperations> extends MainController<V>
		implements QrRegistrationControllerOperations<V> {

	@Override
	public void onTakeView(V view, boolean attachToNew) {
		super.onTakeView(view, attachToNew);
		AnalyticsHelper.sendEvent("Регистрация", "registration: Открыт экран регистрации");
		AnalyticsHelper.sendScreenEvent("Регистрация: Сканировать код или ввести вручную");
	}
}
