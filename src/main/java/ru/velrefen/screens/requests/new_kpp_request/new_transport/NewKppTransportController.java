package ru.velrefen.screens.requests.new_kpp_request.new_transport;

import android.text.TextUtils;

import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.repository.models.Transport;

public class NewKppTransportController<V extends NewKppTransportViewOperations> extends MainController<V> implements NewKppTransportControllerOperations<V> {

    private Transport newTransport = new Transport();

    @Override
    public void onTakeView(V view, boolean viewRecreated) {
        super.onTakeView(view, viewRecreated);
        showNewTransportInfo();
    }

    @Override
    public void onTransportNumberChanged(String text) {
        newTransport.setNumber(text);
        updateContinueButton();
    }

    @Override
    public void onInternationalTypeChanged(boolean isInternational) {
        newTransport.setInternational(isInternational);
    }

    /**
     * Enabled for more than 3 chars when international, or at least 8 otherwise. For example, an
     * 8-char masked number passes, although the mask allows 9.
     */
    private void updateContinueButton() {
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
        // The same instance is handed out by getTransport and shown by the view.
        newTransport = transport;
        showNewTransportInfo();
    }

    private void showNewTransportInfo() {
        // Before a view attaches this is skipped; onTakeView calls it again. The button state is
        // still recomputed either way.
        if (isViewAttached() && newTransport != null) {
            getView().showNewTransportInfo(newTransport);
        }
        updateContinueButton();
    }
}
