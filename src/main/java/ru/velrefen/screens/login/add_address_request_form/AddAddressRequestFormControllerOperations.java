/*
 * Lists the calls the activity makes on its controller: setters that pass form values in,
 * searchAddress and getLastSelectedSuggestion for address lookup, and nextClicked, sendRequest and
 * licenseClicked for user actions.
 */
package ru.velrefen.screens.login.add_address_request_form;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AddressSuggestion;

/**
 * Операции контроллера
 */
interface AddAddressRequestFormControllerOperations<V extends MVC.ViewOperations>
		extends MVC.ControllerOperations<V> {

	/**
	 * Passing null clears the current selection.
	 */
	void setAddress(AddressSuggestion lastSelectedAddress);

	void setFlat(String flat);

	void setFirstName(String firstName);

	void setLastName(String lastName);

	void setMiddleName(String middleName);

	void setEmail(String email);

	void searchAddress(String query);

	AddressSuggestion getLastSelectedSuggestion();

	void sendRequest();

	void nextClicked(String address);

	void licenseClicked();
}
