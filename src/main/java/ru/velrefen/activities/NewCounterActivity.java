/*
 * Form for creating a meter or editing one passed under EXTRA_COUNTER. Each input is pushed into
 * the controller as it changes: the number and name, the type, the digit mask read from
 * CounterFaceView, the tariff count, the values per tariff and the heat unit. Save sends the data
 * with a false flag. The controller answers with showCounterCreated, or with
 * showNullValuesWarning, and that dialog's no button sends again with true. A new meter then opens
 * CounterValuesActivity, and this screen closes when that one returns.
 */
package ru.velrefen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.dialogs.YesNoExtendedDialog;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controller_operations.NewCounterControllerOperations;
import ru.velrefen.mvc.controllers.NewCounterController;
import ru.velrefen.mvc.view_operations.NewCounterViewOperations;
import ru.velrefen.repository.models.Counter;
import ru.velrefen.repository.models.MeterIndicationDates;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.counters.list.CountersFragment;
import ru.velrefen.screens.counters.values.CounterValuesActivity;
import ru.velrefen.widgets.CounterFaceView;
import ru.velrefen.widgets.FilterView;
import ru.velrefen.widgets.SimpleTextWatcher;

public class NewCounterActivity extends AppActivity implements NewCounterViewOperations, YesNoExtendedDialog.ActionListener {

    public static final String EXTRA_COUNTER = "NewCounterActivity.EXTRA_COUNTER";
    public static final String EXTRA_ITEM_ID = "NewCounterActivity.EXTRA_ITEM_ID";

    /**
     * This request code is used only to recognise the return from CounterValuesActivity.
     */
    private final int EDIT_COUNTERS_REQUEST = 4785;

    private EditText meterNumberEditText;
    private EditText meterNameEditText;
    private View tariffCountLabel;
    private FilterView<Counter.TariffType> tariffCountSelector;
    private TextView meterNumberCounter;
    private TextView meterNameCounter;
    private ViewGroup optionsContainer;
    private CounterFaceView сounterFaceView;
    private FilterView<Counter.CounterType> filterView;
    private Button saveButton;
    private View unitsContainer;
    private Spinner unitsSpinner;

    private ViewGroup counterFaceFloorContainer;
    private ViewGroup counterPointerFloorContainer;
    private ViewGroup counterFaceFractionContainer;
    private ViewGroup counterPointerFractionContainer;


    private NewCounterControllerOperations<NewCounterViewOperations> controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The counter is null when a new meter is being added. Its presence is also what
        // showCounterCreated checks.
        Counter counter = getIntent().getParcelableExtra(EXTRA_COUNTER);
        setToolbarTitle(getString(counter == null ? R.string.add_meter_screen_title : R.string.add_meter_screen_edit_title));
        // The mask containers have to be bound before anything that selects a type or redraws the
        // digit boxes.
        setupCounterMask();
        optionsContainer = findViewById(R.id.options_container);
        сounterFaceView = findViewById(R.id.counter_face_iew);
        unitsContainer = findViewById(R.id.units_container);
        unitsSpinner = findViewById(R.id.units_spinner);
        tariffCountLabel = findViewById(R.id.tariff_count_label);
        tariffCountSelector = findViewById(R.id.tariff_count_selector);
        filterView = findViewById(R.id.filters);
        filterView.setFilters(Arrays.asList(Counter.CounterType.values()));
        meterNumberEditText = findViewById(R.id.counter_number);
        meterNumberCounter = findViewById(R.id.counter_number_counts);
        meterNameEditText = findViewById(R.id.counter_name);
        meterNameCounter = findViewById(R.id.counter_name_counts);
        saveButton = findViewById(R.id.save_button);
        saveButton.setOnClickListener(v -> {
            // Capacity is read from the face view again at save time, so a mask set only through
            // setMask in showCounter still reaches the controller.
            controller.setCapacity(сounterFaceView.getMask());
            controller.sendCounterData(false);
        });

        // The counters show the current length over the maximum from an integer resource, for
        // example "0/20" for an empty field.
        meterNumberCounter.setText(getFormattedLengthCount(meterNumberEditText.getText().length(), R.integer.meter_number_max_length));
        meterNameCounter.setText(getFormattedLengthCount(meterNameEditText.getText().length(), R.integer.meter_name_max_length));
        // The watchers use the controller, which is only assigned below. They fire on text
        // changes, which come after it exists, including the ones showCounter makes.
        meterNumberEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                meterNumberCounter.setText(getFormattedLengthCount(editable.length(), R.integer.meter_number_max_length));
                controller.setNumber(editable.toString());
                // Save is enabled only while the meter number is non-empty. The name has no effect
                // on it.
                updateSaveButton();
            }
        });
        meterNameEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                meterNameCounter.setText(getFormattedLengthCount(editable.length(), R.integer.meter_name_max_length));
                controller.setName(editable.toString());
            }
        });
        updateSaveButton();

        if (controller == null) {
            controller = new NewCounterController<>(counter);
        }
        // The configuration item id is -1 when the extra is missing.
        controller.setConfigurationItemId(getIntent().getLongExtra(EXTRA_ITEM_ID, -1));
        controller.onTakeView(this, savedInstanceState != null);

        // The listener is attached before COLD is selected as the default type of a new meter; an
        // edited meter keeps its own type, mask and tariff count until the user changes them.
        filterView.setFilterSelectListener(this::selectCounterType);
        if (counter == null) {
            filterView.setSelected(Counter.CounterType.COLD);
        }

        AnalyticsHelper.sendScreenEvent("Добавление счетчика");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == EDIT_COUNTERS_REQUEST) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setupCounterMask() {
        counterFaceFloorContainer = findViewById(R.id.counter_value_floor_container);
        counterPointerFloorContainer = findViewById(R.id.counter_pointer_floor_container);
        for (int i = 0; i < counterFaceFloorContainer.getChildCount(); i++) {
            // The index is copied into a local so that each lambda captures its own child
            // position.
            int position = i;
            counterFaceFloorContainer.getChildAt(i).setOnClickListener(v -> floorMaskValueSelected(position));
        }

        counterFaceFractionContainer = findViewById(R.id.counter_value_fraction_container);
        counterPointerFractionContainer = findViewById(R.id.counter_pointer_fraction_container);
        for (int i = 0; i < counterFaceFractionContainer.getChildCount(); i++) {
            int position = i;
            counterFaceFractionContainer.getChildAt(i).setOnClickListener(v -> fractionMaskValueSelected(position));
        }
    }

    private void floorMaskValueSelected(int position) {
        maskValueSelected(counterFaceFloorContainer, counterPointerFloorContainer, position);
        // The tapped box's zero-based index becomes a digit count, so tapping the third box sets 3
        // whole digits.
        сounterFaceView.setFloor(position + 1);
        controller.setCapacity(сounterFaceView.getMask());
    }

    private void fractionMaskValueSelected(int position) {
        maskValueSelected(counterFaceFractionContainer, counterPointerFractionContainer, position);
        сounterFaceView.setFraction(position + 1);
        controller.setCapacity(сounterFaceView.getMask());
    }

    /**
     * Boxes up to and including the target are marked selected, and only the target's pointer is
     * visible. For target 2 of 5, boxes 0 to 2 are selected and pointers 0, 1, 3 and 4 turn
     * INVISIBLE but keep their space.
     */
    private void maskValueSelected(ViewGroup faceContainer, ViewGroup pointerContainer, int targetPosition) {
        for (int i = 0; i < faceContainer.getChildCount(); i++) {
            View digit = faceContainer.getChildAt(i);
            digit.setSelected(i <= targetPosition);
        }

        for (int i = 0; i < pointerContainer.getChildCount(); i++) {
            View digit = pointerContainer.getChildAt(i);
            digit.setVisibility(i == targetPosition ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private String getFormattedLengthCount(int length, int maxLengthId) {
        return String.format(
                Locale.getDefault(),
                "%d/%d",
                length,
                App.getContext().getResources().getInteger(maxLengthId)
        );
    }

    /**
     * Choosing a type resets the mask to that type's default lengths; a floor length of 5 selects
     * box 4 and sets 5 digits. It also resets the tariff count and shows or hides the unit choice.
     */
    public void selectCounterType(Counter.CounterType item) {
        if (item != null) {
            controller.setType(item);
            floorMaskValueSelected(item.getFloorLength() - 1);
            fractionMaskValueSelected(item.getFractionLength() - 1);

            if (item == Counter.CounterType.ELECTRICITY) {
                tariffCountLabel.setVisibility(View.VISIBLE);
                tariffCountSelector.setVisibility(View.VISIBLE);
                tariffCountSelector.setFilters(Arrays.asList(Counter.TariffType.values()));
                tariffCountSelector.setFilterSelectListener(this::selectTariffType);
                // Electricity meters show the tariff selector and start on THREE.
                tariffCountSelector.setSelected(Counter.TariffType.THREE);
            } else {
                tariffCountLabel.setVisibility(View.GONE);
                tariffCountSelector.setVisibility(View.GONE);
                // Every other type hides the selector and is fixed at one tariff.
                selectTariffType(Counter.TariffType.ONE);
            }
            if (item == Counter.CounterType.HEAT) {
                unitsContainer.setVisibility(View.VISIBLE);
                unitsSpinner.setVisibility(View.VISIBLE);
                // The order of these labels must match the positions 0 to 2 in the switch below,
                // which maps each position to a unit name for the controller.
                List<String> units = new ArrayList<>(3);
                units.add(getString(Counter.CounterUnit.GIGA_CALORIE.getNameRes()));
                units.add(getString(Counter.CounterUnit.GIGA_JOULE.getNameRes()));
                units.add(getString(Counter.CounterUnit.KILOWATT_HOUR.getNameRes()));

                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, units);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                unitsSpinner.setAdapter(adapter);
                unitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                controller.setUnit(Counter.CounterUnit.GIGA_CALORIE.name());
                                break;
                            case 1:
                                controller.setUnit(Counter.CounterUnit.GIGA_JOULE.name());
                                break;
                            case 2:
                                controller.setUnit(Counter.CounterUnit.KILOWATT_HOUR.name());
                                break;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else {
                unitsContainer.setVisibility(View.GONE);
                unitsSpinner.setVisibility(View.GONE);
            }
        }
    }

    public void selectTariffType(Counter.TariffType item) {
        if (item != null) {
            // The tariff count is the constant's position in TariffType plus one. The face view
            // then reports each value it receives to the controller by tariff position.
            controller.setTariffCount(item.ordinal() + 1);
            сounterFaceView.setTariffType(item.ordinal() + 1, (position, value) -> controller.setValue(position, value));
        }
    }

    @Override
    public void showCounter(Counter counter) {
        meterNumberEditText.setText(counter.getNumber());
        meterNameEditText.setText(counter.getName());

        // A meter with a recorded value keeps its type and mask hidden, so only the number and
        // name can change. Otherwise the type is selected, the stored mask is applied, and the
        // boxes are redrawn from its floor and fraction lengths.
        if (counter.getLastValue() != null) {
            optionsContainer.setVisibility(View.GONE);
            filterView.setVisibility(View.GONE);
        } else {
            filterView.setSelected(counter.getType());
            сounterFaceView.setMask(counter.getCapacity());
            maskValueSelected(counterFaceFloorContainer, counterPointerFloorContainer, сounterFaceView.getFloor() - 1);
            maskValueSelected(counterFaceFractionContainer, counterPointerFractionContainer, сounterFaceView.getFraction() - 1);
        }
    }

    @Override
    public void showNullValuesWarning() {
        // Neither onYesClicked nor onNoClicked checks the id.
        YesNoExtendedDialog.open(
                getSupportFragmentManager(),
                R.drawable.ic_meter,
                null,
                getString(R.string.counter_dialog_text2),
                getString(R.string.counter_dialog_return),
                getString(R.string.counter_dialog_send),
                RequestCodes.CODE_COUNTER_SEND_VALUE_DIALOG
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.onLossView();
            controller = null;
        }
    }

    private void updateSaveButton() {
        // Called from the number watcher and once in onCreate, which disables save while the
        // number is empty.
        saveButton.setEnabled(meterNumberEditText.getText().length() > 0);
    }

    @Override
    public int getToolbarTextColor() {
        return R.color.on_bkg_main_forced;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public void showCounterCreated(Counter counter) {
        // An edited meter goes back to the screen it was edited from, which reloads on 998.
        if (getIntent().hasExtra(EXTRA_COUNTER)) {
            setResult(CountersFragment.RESULT_COUNTER_UPDATED);
            finish();
            return;
        }
        // A new meter opens the values screen with the period, the item id and the email flag,
        // which defaults to true, and marks the meter as just created.
        Intent intent = new Intent(this, CounterValuesActivity.class);
        intent.putExtra("CounterValuesActivity.ARG_COUNTER", counter);
        intent.putExtra("CounterValuesActivity.ARG_METER_PERIOD", (MeterIndicationDates) getIntent().getParcelableExtra("CounterValuesActivity.ARG_METER_PERIOD"));
        intent.putExtra("CounterValuesActivity.ARG_CONFIGURATION_ITEM", getIntent().getLongExtra(EXTRA_ITEM_ID, -1));
        intent.putExtra("CounterValuesActivity.ARG_IS_ABLE_SEND_METERS_EMAIL", getIntent().getBooleanExtra("CounterValuesActivity.ARG_IS_ABLE_SEND_METERS_EMAIL", true));
        intent.putExtra("CounterValuesActivity.ARG_JUST_CREATED", true);
        // Any return from the values screen finishes this one, whatever the result code.
        startActivityForResult(intent, EDIT_COUNTERS_REQUEST);
    }

    @Override
    public void onYesClicked(int id) {
    }

    @Override
    public void onNoClicked(int id) {
        // The no button sends the data again with the flag set to true, after the null values
        // warning.
        controller.sendCounterData(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_counter_new;
    }
}
