/*
 * Holds the RegistrationData for the flat step and decides where the flow goes next. It shows the
 * stored data whenever a view attaches, writes typed flat numbers into that same object, and on
 * continue either asks for the empty-number warning or forwards the data.
 */
package ru.velrefen.screens.login.flat;

import android.text.TextUtils;

import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.repository.models.RegistrationData;

class EnterFlatController<V extends EnterFlatViewOperations> extends MainController<V> implements EnterFlatControllerOperations<V> {

    private RegistrationData registrationData;

    EnterFlatController(RegistrationData registrationData) {
        this.registrationData = registrationData;
    }

    @Override
    public void onTakeView(V takenView, boolean fromRotation) {
        super.onTakeView(takenView, fromRotation);
        getView().showData(registrationData);
    }

    @Override
    public void setFlat(String number) {
        registrationData.setFlatNumber(number);
    }

    @Override
    public void continueRegistration(boolean allowEmptyNumber) {
        // A null or empty flat number blocks only when allowEmptyNumber is false. With true, an
        // empty number still leads to the tenant screen.
        if (!allowEmptyNumber && TextUtils.isEmpty(registrationData.getFlatNumber())) {
            if (isViewAttached()) {
                getView().showNoFlatWarning();
            }
        } else if (isViewAttached()) {
            getView().showTenantRegistrationScreen(registrationData);
        }
    }
}
