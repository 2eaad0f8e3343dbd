/*
 * Loads the legal name through PropertiesModel, formats it with the user's full name and the app
 * name into the agreement string, and caches that string. A later view attach then shows the
 * cached text without loading it again.
 */
package ru.velrefen.screens.login.agreement;

import android.text.TextUtils;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.PropertiesModelOperations;
import ru.velrefen.mvc.models.PropertiesModel;
import ru.velrefen.repository.models.RegistrationData;

class AgreementController<V extends AgreementViewOperations> extends MainController<V> implements AgreementControllerOperations<V> {

    private PropertiesModelOperations mPropertiesModel = new PropertiesModel();
    private String agreement;
    private RegistrationData registrationData;

    AgreementController(RegistrationData registrationData) {
        this.registrationData = registrationData;
    }

    @Override
    public void onTakeView(V view, boolean isRestoringViewState) {
        super.onTakeView(view, isRestoringViewState);

        // An empty cache means no load has finished yet; a view reattached after a successful load
        // goes straight to showContent.
        if (TextUtils.isEmpty(agreement)) {
            loadAgreement();
        } else {
            showContent();
        }
    }

    private void showContent() {
        if (isViewAttached()) {
            getView().setContent(agreement);
            getView().hideLoadingDialog();
        }
    }

    private void loadAgreement() {
        if (isViewAttached()) {
            getView().showLoadingDialog();
        }

        mPropertiesModel.loadLegalName(this::onLegalNameLoaded, this::onLoadingError);
    }

    private void onLegalNameLoaded(String legalName) {
        // The text is built only while a view is attached; if the view left meanwhile, agreement
        // stays empty and the next onTakeView loads again.
        if (isViewAttached()) {
            agreement = String.format(App.getContext().getString(R.string.personal_agreement), registrationData.getFullName(), App.getContext().getString(R.string.flavor_app_name), legalName);

            showContent();
        }
    }

}
