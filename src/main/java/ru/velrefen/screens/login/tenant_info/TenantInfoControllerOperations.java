package ru.velrefen.screens.login.tenant_info;

import ru.velrefen.mvc.MVC;

/**
 * Input from TenantInfoActivity: name field edits plus the Next and license taps.
 */
interface TenantInfoControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {
	void setFirstName(String name);
	void setLastName(String name);
	void setPatronymicName(String patronymic);
	void nextClicked();
	void licenseClicked();
}
