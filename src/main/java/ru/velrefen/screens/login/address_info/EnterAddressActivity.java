/*
 * Collects a registration address (city, street, house, building, flat) on one screen and passes
 * each text change to a controller that holds the RegistrationData and decides when Next is
 * enabled. The controller outlives recreation through a StateSaver: onDestroy stores it under TAG,
 * and onCreate takes it back or builds a new one from the intent extra, then attaches this
 * activity with onTakeView. The city and street watchers also ask for suggestions, which return
 * through showAutoCompletedCities/Streets and replace the dropdown adapters. Next either proceeds
 * or opens a no-flat dialog, whose answers come back through the YesNoExtendedDialog listener
 * methods.
 */
package ru.velrefen.screens.login.address_info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.R;
import ru.velrefen.dialogs.YesNoExtendedDialog;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.repository.models.City;
import ru.velrefen.repository.models.RegistrationData;
import ru.velrefen.repository.models.Street;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.login.add_address_request_form.AddAddressRequestFormActivity;
import ru.velrefen.screens.login.tenant_info.TenantInfoActivity;
import ru.velrefen.widgets.FilteringAutoCompleteTextView;
import ru.velrefen.widgets.SimpleTextWatcher;

public class EnterAddressActivity extends AppActivity implements EnterAddressViewOperations,
        YesNoExtendedDialog.ActionListener {

    public static final String TAG = EnterAddressActivity.class.getName();

    /**
     * Intent extra key for the Parcelable RegistrationData that open() puts, and that onCreate
     * reads only when no stored controller exists.
     */
    public static final String EXTRA_REGISTRATION_DATA = "EnterAddressActivity.EXTRA_REGISTRATION_DATA";

    /**
     * Null after onDestroy until the next onCreate lookup; the text watchers check for that before
     * forwarding anything.
     */
    private EnterAddressControllerOperations<EnterAddressViewOperations> controller;
    private StateSaver<EnterAddressControllerOperations<EnterAddressViewOperations>> stateSaver;

    private FilteringAutoCompleteTextView city;
    private FilteringAutoCompleteTextView street;
    private EditText house;
    private EditText building;
    private EditText flat;
    private Button nextButton;
    /**
     * These adapters are replaced rather than refilled whenever new suggestions arrive; see
     * initCityAutoComplete.
     */
    private ArrayAdapter<String> citySpinnerAdapter;
    private ArrayAdapter<String> streetSpinnerAdapter;

    public static void open(
            Context context,
            RegistrationData data) {

        Intent intent = new Intent(context, EnterAddressActivity.class);
        intent.putExtra(EXTRA_REGISTRATION_DATA, data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(
            @Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setToolbarTitle(getToolbarTitle());
        // Views must be found and listeners attached before onTakeView, because the controller
        // calls showData and setNextButtonEnabled on them at once.
        initViews();
        bindViews();

        stateSaver = new StateSaver<>(getSupportFragmentManager());
        if (controller == null) {
            // A controller stored by a previous instance keeps the address typed so far, so the
            // intent extra is used only when nothing was stored.
            controller = stateSaver.get(TAG);
            if (controller == null) {
                controller = new EnterAddressController<>((RegistrationData) getIntent().getParcelableExtra(EXTRA_REGISTRATION_DATA));
            }
        }
        // The flag tells the controller whether this attach is a recreation with saved state.
        controller.onTakeView(this, savedInstanceState != null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Storing before nulling hands this same controller to the next instance, and nulling
        // makes the watchers drop any later text events.
        stateSaver.put(TAG, controller);
        controller = null;
    }

    @Override
    public void showNoFlatWarning() {
        // The request code lets onYesClicked and onNoClicked recognise this dialog's answer.
        YesNoExtendedDialog.open(
                getSupportFragmentManager(),
                R.drawable.ic_no_number,
                getString(R.string.registration_no_flat_error_title),
                getString(R.string.registration_no_flat_error_subtitle),
                getString(R.string.registration_no_flat_error_button),
                getString(R.string.button_continue),
                RequestCodes.CODE_NO_FLAT_DIALOG);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_enter_address;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public void setNextButtonEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    @Override
    public void showData(RegistrationData data) {
        // Setting the text runs the watchers from bindViews, so each shown value is also written
        // back to the controller, and city or street text starts an autocomplete request.
        showIfExists(city, data.getCity());
        showIfExists(street, data.getStreet());
        showIfExists(house, data.getHouse());
        showIfExists(building, data.getHousing());
        showIfExists(flat, data.getNumber());
    }

    protected String getToolbarTitle() {
        return getString(R.string.registration);
    }

    /**
     * Prefills a default that clears itself: the text is set, and the field empties when it gains
     * focus while still equal to that default, so user edits are kept. Null or empty text leaves
     * the field untouched, as with the street call in showDefaultCity.
     */
    private void setupDefaultText(EditText editText, String text) {
        if (text != null && !text.isEmpty()) {
            editText.setText(text);
            editText.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus && text.equals(editText.getText().toString())) {
                    editText.setText("");
                }
            });
        }
    }

    private void initViews() {
        city = findViewById(R.id.city);
        street = findViewById(R.id.street);
        house = findViewById(R.id.house);
        building = findViewById(R.id.housing);
        flat = findViewById(R.id.number);
        nextButton = findViewById(R.id.next_button);
    }

    private void bindViews() {
        city.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(
                    CharSequence s,
                    int start,
                    int before,
                    int count) {

                // Text events arriving while controller is null, such as after onDestroy, are
                // ignored.
                if (controller != null) {
                    String source = s.toString();
                    // The value is stored before autocompletion is requested, so the Next state
                    // and later street lookups use the new city.
                    controller.setCity(source);
                    controller.autoCompleteCities(source);
                }
            }
        });

        street.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(
                    CharSequence s,
                    int start,
                    int before,
                    int count) {

                if (controller != null) {
                    String source = s.toString();
                    controller.setStreet(source);
                    // The controller filters street suggestions by the city it currently holds.
                    controller.autoCompleteStreets(source);
                }
            }
        });
        house.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(
                    CharSequence s,
                    int start,
                    int before,
                    int count) {

                if (controller != null) {
                    controller.setHouse(s.toString());
                }
            }
        });
        building.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(
                    CharSequence s,
                    int start,
                    int before,
                    int count) {

                if (controller != null) {
                    controller.setBuilding(s.toString());
                }
            }
        });
        flat.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(
                    CharSequence s,
                    int start,
                    int before,
                    int count) {

                if (controller != null) {
                    controller.setFlat(s.toString());
                }
            }
        });

        nextButton.setOnClickListener(view -> controller.nextClicked());
        // Empty adapters are attached up front, so both fields have an adapter before any
        // suggestions arrive.
        initCityAutoComplete(new ArrayList<>());
        initStreetAutoComplete(new ArrayList<>());
    }

    private void initCityAutoComplete(List<String> cities) {
        // Each call builds a new adapter and attaches it, then adds the list and refilters the
        // widget so the dropdown reflects only the latest suggestions.
        citySpinnerAdapter = new ArrayAdapter<>(EnterAddressActivity.this, R.layout.item_select_option, R.id.select_option_text_view);
        city.setAdapter(citySpinnerAdapter);
        citySpinnerAdapter.addAll(cities);
        city.performFiltering();
        citySpinnerAdapter.notifyDataSetChanged();
    }

    private void initStreetAutoComplete(List<String> streets) {
        streetSpinnerAdapter = new ArrayAdapter<>(EnterAddressActivity.this, R.layout.item_select_option, R.id.select_option_text_view);
        street.setAdapter(streetSpinnerAdapter);
        streetSpinnerAdapter.addAll(streets);
        street.performFiltering();
        streetSpinnerAdapter.notifyDataSetChanged();
    }

    private void showIfExists(
            TextView textView,
            String text) {

        // Null becomes an empty string, so a value left from an earlier showData is cleared
        // instead of kept.
        if (text == null) {
            textView.setText("");
        } else {
            textView.setText(text);
        }
    }

    @Override
    public void showTenantRegistrationScreen(RegistrationData data) {
        TenantInfoActivity.open(this, data);
    }

    @Override
    public void showAutoCompletedStreets(List<Street> autoCompleteItems) {
        // Only the names go to the dropdown; choosing one replaces the field text, which reaches
        // the controller through the street watcher.
        List<String> streetStrings = new ArrayList<>();
        for (Street street : autoCompleteItems) {
            streetStrings.add(street.getName());
        }
        initStreetAutoComplete(streetStrings);
    }

    @Override
    public void showAutoCompletedCities(List<City> autoCompleteItems) {
        List<String> cityStrings = new ArrayList<>();
        for (City city : autoCompleteItems) {
            cityStrings.add(city.getName());
        }
        initCityAutoComplete(cityStrings);
    }

    @Override
    public void showDefaultCity(City city) {
        // Setting the city text fires the city watcher, which stores the default city in the
        // controller and requests city suggestions.
        setupDefaultText(this.city, city.getName());
        setupDefaultText(street, "");

        // Focus the first field whose default value is empty
        String[] values = new String[]{city.getName(), "", ""};
        // Worked example: with a non-empty city name, index 0 is skipped and index 1 is the first
        // empty value, so the street field gets focus; only an empty name makes the city field the
        // target.
        EditText[] views = new EditText[]{this.city, street, house};
        EditText nextView = null;

        for (int i = 0; i < values.length; i++) {
            if (values[i].isEmpty()) {
                nextView = views[i];
                break;
            }
        }
        if (nextView != null) {
            nextView.requestFocus();
        }
    }

    @Override
    public void onYesClicked(int requestCode) {
        switch (requestCode) {
            case RequestCodes.CODE_NO_FLAT_DIALOG:
                // Posted, so focus is requested on a later pass of the main thread queue rather
                // than inside the dialog callback.
                flat.post(() -> flat.requestFocus());
                break;
        }
    }

    @Override
    public void onNoClicked(int requestCode) {
        switch (requestCode) {
            case RequestCodes.CODE_NO_FLAT_DIALOG:
                // Continuing without a flat sends the address to the check as it is, with an empty
                // flat number.
                controller.register();
                break;
        }
    }

    @Override
    public void showAddAddressScreen(RegistrationData data) {
        AddAddressRequestFormActivity.open(this, data);
    }

    private boolean isFlatValid() {
        return !TextUtils.isEmpty(flat.getText());
    }
}
