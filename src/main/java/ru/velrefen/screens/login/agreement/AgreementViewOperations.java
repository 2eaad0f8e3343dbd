package ru.velrefen.screens.login.agreement;

import ru.velrefen.mvc.MVC;

/**
 * Shows the text of the personal-data agreement.
 */
interface AgreementViewOperations extends MVC.ViewOperations {
    void setContent(String agreement);
}
