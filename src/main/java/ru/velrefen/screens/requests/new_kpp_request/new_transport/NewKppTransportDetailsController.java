/*
 * Holds the transport being completed on the details screen and, for a new one, fills it through
 * the request model. setTransportInfo must come after the view is attached. It replaces the
 * transport, looks up a number that has no id, then asks the view to draw it. Field edits update
 * the same object, and only the firm decides whether continue is enabled.
 */
package ru.velrefen.screens.requests.new_kpp_request.new_transport;

import android.text.TextUtils;

import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.KppRequestModelOperations;
import ru.velrefen.mvc.models.KppRequestModel;
import ru.velrefen.repository.models.Transport;

public class NewKppTransportDetailsController<V extends NewKppTransportDetailsViewOperations> extends MainController<V> implements NewKppTransportDetailsControllerOperations<V> {

    private Transport newTransport = new Transport();
    private KppRequestModelOperations kppRequestModel = new KppRequestModel();

    @Override
    public void onTakeView(V view, boolean viewRecreated) {
        super.onTakeView(view, viewRecreated);

    }

    @Override
    public void onFirmChanged(String firm) {
        newTransport.setFirm(firm);
        updateContinueButton();
    }

    @Override
    public void onColorChanged(String color) {
        // Color, driver and e-mail are stored without touching the button.
        newTransport.setColor(color);
    }

    @Override
    public void onDriverChanged(String driverName) {
        newTransport.setDriverName(driverName);
    }

    @Override
    public void onEmailChanged(String email) {
        newTransport.setEmail(email);
    }

    private void updateContinueButton() {
        boolean isEnabled = !TextUtils.isEmpty(newTransport.getFirm());
        if (isViewAttached()) {
            getView().updateContinueButton(isEnabled);
        }
    }

    @Override
    public Transport getTransport() {
        return newTransport;
    }

    @Override
    public void setTransportInfo(Transport transport) {
        // A null transport makes loading do nothing, and getTransport then returns null.
        newTransport = transport;
        loadTransportInfo();
    }

    private void loadTransportInfo() {
        if (newTransport != null) {
            if (newTransport.getId() == null) {
                kppRequestModel.getTransportInfo(newTransport.getNumber(),
                    t -> {
                        // The found data is merged into the current object through lightCopy
                        // instead of replacing it.
                        newTransport.lightCopy(t);
                        showTransportInfo();
                    },
                    e -> {
                        // A 404 means the number is unknown, so an empty form for a new vehicle is
                        // drawn; any other error draws nothing.
                        if (e.getCode() == 404) {
                            showTransportInfo();
                        }
                    }
                );
            } else {
                // A transport with an id is already known and is drawn without a lookup.
                showTransportInfo();
            }
        }
    }

    private void showTransportInfo() {
        if (isViewAttached() && newTransport != null) {
            getView().updateContinueButton(!TextUtils.isEmpty(newTransport.getFirm()));
            getView().showNewTransportInfo(newTransport);
        }
    }
}
