/*
 * Callbacks the tenant-info controller uses to toggle the next button and to open the agreement or
 * code-confirmation screen.
 */
package ru.velrefen.screens.login.tenant_info;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.RegistrationData;

interface TenantInfoViewOperations extends MVC.ViewOperations {
    void confirm(RegistrationData registrationData);
    void setNextButtonEnabled(boolean enabled);
    void showAgreementActivity(RegistrationData registrationData);
}
