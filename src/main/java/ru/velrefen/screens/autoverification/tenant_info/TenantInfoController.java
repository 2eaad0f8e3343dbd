/*
 * Holds the RegistrationData for the tenant form, takes every field edit from the view and submits
 * the data through the login model when Next is pressed. On attach it prefills the view if the
 * data has content and sets the agreement link's visibility from registrationData.isNameValid().
 * Every call back into the view is guarded by isViewAttached(), because the controller can outlive
 * its activity while a request runs.
 */
package ru.velrefen.screens.autoverification.tenant_info;

import java.util.Date;

import ru.velrefen.App;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.LoginModelOperations;
import ru.velrefen.mvc.models.LoginModel;
import ru.velrefen.repository.models.RegisterTenantInfo;
import ru.velrefen.repository.models.RegistrationData;

class TenantInfoController<V extends TenantInfoViewOperations> extends MainController<V>
		implements TenantInfoControllerOperations<V> {
	static final int MIN_QUERY_LENGTH = 3;
	private static final int DEFAULT_SUGGESTIONS_COUNT = 25;

	private RegistrationData registrationData;
	private LoginModelOperations loginModel = new LoginModel();
	private String routerContext = App.getRouterContext();

	TenantInfoController(RegistrationData data) {
		registrationData = data;
	}

	@Override
	public void onTakeView(V view, boolean attachToNew) {
		super.onTakeView(view, attachToNew);
		// Prefill happens only when the data exists and reports content; a null data object skips
		// it.
		if (registrationData != null && registrationData.hasData()) {
			getView().showRegistrationData(registrationData);
		}
		updateLicenceVisibility();
		AnalyticsHelper.sendScreenEvent("Регистрация: поиск квартиры и ввод ФИО жильца");
	}

	@Override
	public void setFirstName(String firstName) {
		registrationData.setFirstName(firstName);
		// Only the first and last name setters refresh the agreement link, since its visibility
		// follows isNameValid(); the other setters just store their value.
		updateLicenceVisibility();
	}

	@Override
	public void setLastName(String lastName) {
		registrationData.setLastName(lastName);
		updateLicenceVisibility();
	}

	@Override
	public void setMiddleName(String middleName) {
		registrationData.setMiddleName(middleName);
	}

	@Override
	public void setBirthDate(Date date) {
		registrationData.setBirthDate(date);
	}

	@Override
	public void setEmail(String email) {
		registrationData.setEmail(email);
	}

	private void updateLicenceVisibility() {
		if (isViewAttached()) {
			getView().setLicenseVisible(registrationData.isNameValid());
		}
	}

	@Override
	public void nextClicked() {
		if (isViewAttached()) {
			getView().showLoadingDialog();
		}
		// The request wraps the whole RegistrationData, and on success the same object goes on to
		// the confirmation screen. A result that arrives while no view is attached is dropped, so
		// neither the loading dialog update nor the next screen happens.
		loginModel.register(new RegisterTenantInfo(registrationData), user -> {
			if (isViewAttached()) {
				getView().hideLoadingDialog();
				getView().showConfirmationScreen(registrationData);
			}
		}, error -> {
			if (isViewAttached()) {
				getView().hideLoadingDialog();
				getView().showIconMessage(error.getMessage());
			}
		});
	}

	@Override
	public void licenseClicked() {
		if (isViewAttached()) {
			getView().showAgreementActivity(registrationData);
		}
	}
}
