/*
 * Holds the RegistrationData behind the address screen and drives the attached view: each setter
 * writes one address field, then enables or disables Next from isAddressValid. The autocomplete
 * methods query AddressAutocompleteModel and pass results to the view only while it is attached.
 * nextClicked goes to register when a flat is given and otherwise asks the view for the no-flat
 * warning; register checks the address with LoginModel and routes to the tenant screen, the
 * add-address form or an error message. Because the activity keeps this object across recreation,
 * registrationData is the state that outlives each view.
 */
package ru.velrefen.screens.login.address_info;

import android.content.Context;
import android.text.TextUtils;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.AddressAutocompleteModelOperations;
import ru.velrefen.mvc.model_operations.LoginModelOperations;
import ru.velrefen.mvc.models.AddressAutocompleteModel;
import ru.velrefen.mvc.models.LoginModel;
import ru.velrefen.repository.models.CheckOwnerData;
import ru.velrefen.repository.models.City;
import ru.velrefen.repository.models.RegistrationData;
import ru.velrefen.repository.retrofit.MailgunManager;

class EnterAddressController<V extends EnterAddressViewOperations>
        extends MainController<V> implements EnterAddressControllerOperations<V> {

    private LoginModelOperations loginModel = new LoginModel();
    private AddressAutocompleteModelOperations addressAutocompleteModel = new AddressAutocompleteModel();
    /**
     * Shared by all setters and handed on to the next screens; it must be non-null, since
     * onTakeView reads it straight away.
     */
    private RegistrationData registrationData;

    EnterAddressController(RegistrationData registrationData) {
        this.registrationData = registrationData;
    }

    @Override
    public void onTakeView(V view, boolean configChange) {
        // The base class attaches the view first, so the getView() calls below can reach it.
        super.onTakeView(view, configChange);
        getView().showData(registrationData);
        updateForm();

        // Runs only when no city is known yet; the empty query fetches cities to pick a default
        // from.
        if (TextUtils.isEmpty(registrationData.getCity())) {
            addressAutocompleteModel.getCities(
                    "",
                    cities -> {
                        String defaultCityStr = App.getContext().getString(R.string.default_city);
                        City defaultCity = null;

                        // The first city whose name contains the default_city resource string
                        // wins. If that string matches only the second of three entries, the
                        // second is shown; with no match the first entry is used, and an empty
                        // list shows nothing.
                        for (City city : cities) {
                            if (!TextUtils.isEmpty(city.getName()) && city.getName().contains(defaultCityStr)) {
                                defaultCity = city;
                                break;
                            }
                        }

                        if (defaultCity == null && !cities.isEmpty()) {
                            defaultCity = cities.get(0);
                        }

                        // The result may arrive after the view has detached, so the attach check
                        // is needed here.
                        if (defaultCity != null && isViewAttached()) {
                            getView().showDefaultCity(defaultCity);
                        }
                    },
                    throwable -> {

                    });
        }
        // Sends a fixed analytics event on every onTakeView call.
        AnalyticsHelper.sendEvent("\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f",
                "registration: \u041e\u0442\u043a\u0440\u044b\u0442 \u044d\u043a\u0440\u0430\u043d \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u0438");
    }

    @Override
    public void setCity(String city) {
        registrationData.setCity(city);
        // Every setter re-evaluates Next, so the button follows each edit.
        updateForm();
    }

    @Override
    public void setStreet(String street) {
        registrationData.setStreet(street);
        updateForm();
    }

    @Override
    public void setHouse(String house) {
        registrationData.setHouse(house);
        updateForm();
    }

    @Override
    public void setBuilding(String building) {
        registrationData.setHousing(building);
        updateForm();
    }

    @Override
    public void setFlat(String flat) {
        registrationData.setNumber(flat);
        updateForm();
    }

    @Override
    public void autoCompleteStreets(String request) {
        addressAutocompleteModel.getStreets(
                registrationData.getCity(),
                request,
                streets -> {
                    if (isViewAttached()) {
                        getView().showAutoCompletedStreets(streets);
                    }
                },
                throwable -> {

                }
        );
    }

    @Override
    public void autoCompleteCities(String request) {
        addressAutocompleteModel.getCities(
                request,
                cities -> {
                    if (isViewAttached()) {
                        getView().showAutoCompletedCities(cities);
                    }
                },
                throwable -> {

                }
        );
    }

    private void updateForm() {
        // getView() is used without an attach check, so a view is expected to be attached whenever
        // a setter runs.
        getView().setNextButtonEnabled(registrationData.isAddressValid());
    }

    @Override
    public void nextClicked() {
        // A non-empty flat number goes straight to register; an empty one asks the user first, and
        // the view calls register itself if the user chooses to continue.
        if (!TextUtils.isEmpty(registrationData.getNumber())) {
            register();
        } else {
            if (isViewAttached()) {
                getView().showNoFlatWarning();
            }
        }
    }

    @Override
    public void register() {
        // Each of the three callbacks hides this dialog, but only while a view is still attached.
        getView().showLoadingDialog();
        loginModel.checkAddress(
                new CheckOwnerData(registrationData),
                addressData -> {
                    // Stored even when no view is attached, so a recreated view's controller still
                    // holds the returned configuration item.
                    registrationData.setConfigurationItem(addressData);
                    if (isViewAttached()) {
                        getView().hideLoadingDialog();
                        getView().showTenantRegistrationScreen(registrationData);
                    }
                },
                () -> {
                    // The second callback carries no data and leads to the add-address request
                    // form instead of tenant registration.
                    if (isViewAttached()) {
                        getView().hideLoadingDialog();
                        getView().showAddAddressScreen(registrationData);
                    }
                },
                throwable -> {
                    if (isViewAttached()) {
                        getView().hideLoadingDialog();
                        getView().showMessage(throwable.getMessage());
                    }
                }
        );
    }

    @Override
    public void addressNotFoundErrorYesClicked() {

        Context context = App.getContext();
        // The mail body is the formatted address followed by the formatted phone; the sender is
        // built from the phone and the recipient from the manager_email resource.
        String address = String.format(context.getString(R.string.mailgun_body_address), registrationData.getFullAddress());
        String phone = String.format(context.getString(R.string.mailgun_body_phone), registrationData.getPhone());
        String managerEmail = context.getString(R.string.manager_email);

        new MailgunManager().sendMail(
                String.format(App.getContext().getString(R.string.mailgun_from_phone), registrationData.getPhone()),
                String.format(App.getContext().getString(R.string.mailgun_to), managerEmail),
                context.getString(R.string.mailgun_subject_new_request),
                String.format("%s%s", address, phone));
    }
}
