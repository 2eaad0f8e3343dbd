/*
 * Keeps the registration data and the last selected address suggestion, takes field values from
 * the view, searches addresses through the autocomplete model and sends the request through the
 * login model. Every setter except setEmail calls updateForm, which, while a view is attached,
 * enables the next button from registrationData.isValid and shows the licence from isNameValid.
 * Choosing or clearing an address also sets the endpoint in LocalRepository and AnalyticsHelper
 * and then reinitializes Retrofit. nextClicked checks the address match first, then the flat
 * number, and only then calls sendRequest.
 */
package ru.velrefen.screens.login.add_address_request_form;

import android.text.TextUtils;

import ru.velrefen.App;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.AddressAutocompleteModelOperations;
import ru.velrefen.mvc.model_operations.LoginModelOperations;
import ru.velrefen.mvc.models.AddressAutocompleteModel;
import ru.velrefen.mvc.models.LoginModel;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.AddAddressRequestData;
import ru.velrefen.repository.models.AddressSuggestion;
import ru.velrefen.repository.models.RegistrationData;
import ru.velrefen.repository.retrofit.RetrofitManager;

/**
 * Контроллер - обрабатывает действия пользователя
 */
class AddAddressRequestFormController<V extends AddAddressRequestFormViewOperations>
		extends MainController<V> implements AddAddressRequestFormControllerOperations<V> {

	/**
	 * Maximum number of suggestions requested in each search.
	 */
	private final static int DEFAULT_SUGGESTIONS_COUNT = 25;
	/**
	 * Queries shorter than this are never sent; the activity sets the same threshold on the field.
	 */
	static final int MIN_QUERY_LENGTH = 3;

	private LoginModelOperations loginModel = new LoginModel();
	private AddressAutocompleteModelOperations addressAutocompleteModel = new AddressAutocompleteModel();
	/**
	 * Read once when the controller is built and sent with every search.
	 */
	private String routerContext = App.getRouterContext();
	private AddressSuggestion lastSelectedSuggestion;
	private RegistrationData registrationData;

	/**
	 * The setters use registrationData without a null check, so a controller built with null data
	 * would fail on the first field change.
	 */
	AddAddressRequestFormController(RegistrationData registrationData) {
		this.registrationData = registrationData;
	}

	@Override
	public void onTakeView(final V view, final boolean orientationChange) {
		super.onTakeView(view, orientationChange);
		// Fills the form only when there is saved data; updateForm then sets the button and
		// licence state.
		if (registrationData != null && registrationData.hasData()) {
			getView().showRegistrationData(registrationData);
		}
		updateForm();
		AnalyticsHelper.sendScreenEvent("Регистрация: поиск квартиры и ввод ФИО жильца");
	}

	@Override
	public void setFirstName(String firstName) {
		registrationData.setFirstName(firstName);
		updateForm();
	}

	@Override
	public void setLastName(String lastName) {
		registrationData.setLastName(lastName);
		updateForm();
	}

	@Override
	public void setMiddleName(String middleName) {
		registrationData.setMiddleName(middleName);
		updateForm();
	}

	@Override
	public void setEmail(String email) {
		// Does not call updateForm, so an email change does not update the button state here.
		registrationData.setEmail(email);
	}

	/**
	 * Сохранение выбранного пользователем адреса
	 */
	@Override
	public void setAddress(AddressSuggestion suggestion) {
		// Null clears the city, street, house, housing and endpoint, but leaves the flat number
		// unchanged.
		lastSelectedSuggestion = suggestion;

		if (suggestion == null) {
			registrationData.setCity(null);
			registrationData.setStreet(null);
			registrationData.setHouse(null);
			registrationData.setHousing(null);
			LocalRepository.getInstance().setEndpoint(null);
			AnalyticsHelper.setEndpoint(null);
		} else {
			if (suggestion.getData() != null) {
				registrationData.setCity(suggestion.getData().getCity());
				registrationData.setStreet(suggestion.getData().getStreet());
				registrationData.setHouse(suggestion.getData().getHouse());
				registrationData.setHousing(suggestion.getData().getHousing());
				// The flat number is overwritten only when the suggestion carries one.
				if (!TextUtils.isEmpty(suggestion.getData().getNumber())) {
					registrationData.setNumber(suggestion.getData().getNumber());
				}
			}
			LocalRepository.getInstance().setEndpoint(lastSelectedSuggestion.getUrl());
			AnalyticsHelper.setEndpoint(lastSelectedSuggestion.getUrl());
		}
		// Retrofit is reinitialized after the endpoint changes, in both branches.
		RetrofitManager.initRetrofit();
		updateForm();
	}

	@Override
	public void setFlat(String flat) {
		registrationData.setNumber(flat);
		updateForm();
	}

	/**
	 * Обновление интерфейса (статус кнопки и т.п.)
	 */
	private void updateForm() {
		if (isViewAttached()) {
			getView().setNextButtonEnabled(registrationData.isValid());
			getView().setLicenseVisible(registrationData.isNameValid());
		}
	}

	@Override
	public void searchAddress(String query) {
		// For example, "ab" sends nothing. Search errors are ignored, so the view keeps whatever
		// list and warning it already shows.
		if (query != null && query.length() >= MIN_QUERY_LENGTH) {
			addressAutocompleteModel.getAddresses(query, routerContext, DEFAULT_SUGGESTIONS_COUNT,
					addresses -> {
						if (isViewAttached()) {
							if (addresses.isEmpty()) {
								getView().showSuggestionsNotFoundError();
							} else {
								getView().showAutoCompletedAddresses(addresses);
							}
						}
					}, throwable -> {
						//Ошибки поиска игнорируются
					});
		}
	}

	@Override
	public AddressSuggestion getLastSelectedSuggestion() {
		return lastSelectedSuggestion;
	}

	@Override
	public void nextClicked(String address) {
		// This is the same case-insensitive match the activity uses to enable the button; a
		// mismatch shows the not-found error and ends here.
		if (lastSelectedSuggestion == null || !lastSelectedSuggestion.getStrAddress().equalsIgnoreCase(address)) {
			if (isViewAttached()) getView().showSuggestionsNotFoundError();
		} else if (TextUtils.isEmpty(registrationData.getNumber())) {
			//Все данные верны, но номер квартиры пуст
			if (isViewAttached()) getView().showNoFlatError();
		} else {
			//Все данные верны и номер квартиры есть - отправляем запрос
			sendRequest();
		}
	}

	@Override
	public void sendRequest() {
		// Does nothing when no suggestion is selected; the loading dialog is shown without
		// checking that a view is attached.
		if (lastSelectedSuggestion != null) {
			getView().showLoadingDialog();
			// On failure the loading dialog is hidden and the error message is shown, but only if
			// a view is still attached.
			loginModel.sendAddAddressResponse(new AddAddressRequestData(registrationData),
					() -> {
						if (isViewAttached()) getView().closeWithSuccess();
					}, throwable -> {
						if (isViewAttached()) {
							getView().hideLoadingDialog();
							getView().showIconMessage(throwable.getMessage());
						}
					});
		}
	}

	@Override
	public void licenseClicked() {
		if (isViewAttached()) getView().showAgreementActivity(registrationData);
	}
}
