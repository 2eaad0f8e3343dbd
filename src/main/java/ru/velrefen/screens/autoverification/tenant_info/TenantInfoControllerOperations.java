/*
 * Calls the tenant form view makes into its controller: one setter per edited field, plus the Next
 * and agreement-link clicks.
 */
package ru.velrefen.screens.autoverification.tenant_info;

import java.util.Date;

import ru.velrefen.mvc.MVC;

interface TenantInfoControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {
	void setFirstName(String firstName);
	void setLastName(String lastName);
	void setMiddleName(String middleName);
	void setBirthDate(Date date);
	void setEmail(String email);
	void nextClicked();
	void licenseClicked();
}
