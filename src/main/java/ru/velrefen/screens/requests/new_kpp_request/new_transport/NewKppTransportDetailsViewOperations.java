package ru.velrefen.screens.requests.new_kpp_request.new_transport;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.Transport;

/**
 * Second step of adding a transport: firm, color, driver and e-mail.
 */
interface NewKppTransportDetailsViewOperations extends MVC.ViewOperations {

    void updateContinueButton(boolean isEnabled);

    void showNewTransportInfo(Transport transportInfo);

    /**
     * Shows or hides the warning that the transport is on the black list.
     */
    void showBannedError(boolean isBanned);
}
