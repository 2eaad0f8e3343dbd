package ru.velrefen.screens.requests.new_kpp_request.new_transport;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.Transport;

/**
 * Controller of the transport number step.
 */
interface NewKppTransportControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {

    void onTransportNumberChanged(String text);

    void onInternationalTypeChanged(boolean isInternational);

    Transport getTransport();

    /**
     * Replaces the transport being edited and shows it.
     */
    void setTransport(Transport transport);

    /** A vehicle kept from an earlier pass fills the form. */
    void onCachedTransportSelected(Transport transport);

    /** Forgets a kept vehicle on the server. */
    void deleteCachedTransport(Transport transport);
}
