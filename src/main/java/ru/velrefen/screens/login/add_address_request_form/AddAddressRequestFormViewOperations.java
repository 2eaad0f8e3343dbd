package ru.velrefen.screens.login.add_address_request_form;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AddressSuggestion;
import ru.velrefen.repository.models.RegistrationData;

/**
 * Операции вью - здесь только то, что будет видно в коде активити или фрагмента.
 * Все без исключения зависимости контроллера должны быть здесь
 */
interface AddAddressRequestFormViewOperations
		extends MVC.ViewOperations {

	void showAgreementActivity(RegistrationData registrationData);

	/**
	 * Replaces the current suggestion adapter; an empty list shows no dropdown.
	 */
	void showAutoCompletedAddresses(List<AddressSuggestion> addresses);

	/**
	 * Clears the suggestions, closes the dropdown, marks the address invalid and disables Next.
	 */
	void showSuggestionsNotFoundError();

	void showRegistrationData(RegistrationData registrationData);

	void setNextButtonEnabled(boolean enabled);

	void setLicenseVisible(boolean visible);

	/**
	 * The dialog's "no" answer sends the request without a flat number.
	 */
	void showNoFlatError();

	void closeWithSuccess();
}
