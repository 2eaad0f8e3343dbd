/*
 * Calls the tenant form controller makes back into its view: prefilling fields, toggling the Next
 * button and agreement link, and opening the next screens.
 */
package ru.velrefen.screens.autoverification.tenant_info;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.RegistrationData;

interface TenantInfoViewOperations extends MVC.ViewOperations {
	void showRegistrationData(RegistrationData data);
	void setNextButtonEnabled(boolean isEnabled);
	void setLicenseVisible(boolean isVisible);
	void showAgreementActivity(RegistrationData data);
	void showConfirmationScreen(RegistrationData data);
}
