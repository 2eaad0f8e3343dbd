package ru.velrefen.screens.requests.new_kpp_request.new_transport;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.CachedTransport;
import ru.velrefen.repository.models.Transport;

/**
 * First step of adding a transport to a pass request: the number.
 */
interface NewKppTransportViewOperations extends MVC.ViewOperations {

    void updateContinueButton(boolean isEnabled);

    void showNewTransportInfo(Transport transportInfo);

    /**
     * Shows the transports entered before, below the one being added.
     */
    void showCachedTransports(List<CachedTransport> transports);
}
