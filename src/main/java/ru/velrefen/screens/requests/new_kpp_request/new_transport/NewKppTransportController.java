/*
 * Keeps the transport being entered on the vehicle screen and the list of kept vehicles, and tells
 * the view what to draw. Plate edits, switch flips and picks from the list update the transport,
 * and each change recomputes the continue button. Every redraw of the plate row is followed by a
 * redraw of the kept list.
 */
package ru.velrefen.screens.requests.new_kpp_request.new_transport;

import android.text.TextUtils;

import java.util.List;

import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.KppRequestModelOperations;
import ru.velrefen.mvc.models.KppRequestModel;
import ru.velrefen.repository.models.CachedTransport;
import ru.velrefen.repository.models.Transport;

public class NewKppTransportController<V extends NewKppTransportViewOperations> extends MainController<V> implements NewKppTransportControllerOperations<V> {

    /**
     * Returned by getTransport and sent to the details screen; setTransport replaces this object
     * rather than filling it.
     */
    private Transport newTransport = new Transport();
    private List<CachedTransport> cachedTransports;
    private final KppRequestModelOperations requestModel = new KppRequestModel();

    @Override
    public void onTakeView(V view, boolean viewRecreated) {
        super.onTakeView(view, viewRecreated);
        showNewTransportInfo();
        // Load errors are ignored, so the kept list simply stays hidden.
        requestModel.getCachedTransports(this::showCachedTransports, error -> { });
    }

    private void showCachedTransports(List<CachedTransport> transports) {
        // The list is stored even when no view is attached, so a later showNewTransportInfo can
        // draw it.
        cachedTransports = transports;
        if (isViewAttached() && transports != null && !transports.isEmpty()) {
            getView().showCachedTransports(transports);
        }
    }

    @Override
    public void onCachedTransportSelected(Transport transport) {
        // The pick is copied into a new Transport, so plate edits do not work on the kept item's
        // own object.
        Transport chosen = new Transport();
        chosen.copy(transport);
        setTransport(chosen);
    }

    @Override
    public void deleteCachedTransport(Transport transport) {
        requestModel.deleteCachedTransport(transport, transports -> {
            cachedTransports = transports;
            // The whole list is drawn again, so no forgotten row stays.
            showNewTransportInfo();
        }, this::onLoadingError);
    }

    @Override
    public void onTransportNumberChanged(String text) {
        newTransport.setNumber(text);
        updateContinueButton();
    }

    @Override
    public void onInternationalTypeChanged(boolean isInternational) {
        newTransport.setInternational(isInternational);
        updateContinueButton();
    }

    private void updateContinueButton() {
        // International plates need at least four characters, others at least eight of the nine
        // mask slots. A domestic number of length 7 keeps the button off; length 8 turns it on.
        boolean isEnabled = !TextUtils.isEmpty(newTransport.getNumber())
                && ((newTransport.isInternational() && newTransport.getNumber().length() > 3)
                    || (!newTransport.isInternational() && newTransport.getNumber().length() >= 8));
         if (isViewAttached()) {
             getView().updateContinueButton(isEnabled);
        }
    }

    @Override
    public Transport getTransport() {
        return newTransport;
    }

    @Override
    public void setTransport(Transport transport) {
        newTransport = transport;
        showNewTransportInfo();
    }

    private void showNewTransportInfo() {
        if (isViewAttached() && newTransport != null) {
            getView().showNewTransportInfo(newTransport);
            // Drawing the transport row drops the kept rows (they are Transports too): they come back.
            if (cachedTransports != null) {
                getView().showCachedTransports(cachedTransports);
            }
        }
        // Runs even with no view attached, since updateContinueButton checks that itself.
        updateContinueButton();
    }
}
