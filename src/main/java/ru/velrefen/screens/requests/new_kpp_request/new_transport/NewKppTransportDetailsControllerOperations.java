package ru.velrefen.screens.requests.new_kpp_request.new_transport;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.Transport;

/**
 * Controller of the transport details step. The setters are called on every text change.
 */
interface NewKppTransportDetailsControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {

    void onFirmChanged(String firm);

    void onColorChanged(String color);

    void onDriverChanged(String driverName);

    void onEmailChanged(String email);

    Transport getTransport();

    /**
     * Replaces the transport being completed; one without an id is looked up by its number.
     */
    void setTransportInfo(Transport transport);
}
