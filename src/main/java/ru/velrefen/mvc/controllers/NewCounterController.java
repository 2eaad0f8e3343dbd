/*
 * Controller for creating or editing a meter counter. Setter calls from the view fill one
 * NewCounterData, and sendCounterData sends it to CounterModel as a creation or an edit. A counter
 * passed to the constructor switches to edit mode and prefills the data. Create mode first checks
 * for empty readings and asks for confirmation. Success and failure on every path end in the same
 * two callbacks.
 */
package ru.velrefen.mvc.controllers;

import android.text.TextUtils;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.controller_operations.NewCounterControllerOperations;
import ru.velrefen.mvc.model_operations.CounterModelOperations;
import ru.velrefen.mvc.models.CounterModel;
import ru.velrefen.mvc.view_operations.NewCounterViewOperations;
import ru.velrefen.repository.models.Counter;
import ru.velrefen.repository.models.EditCounterData;
import ru.velrefen.repository.models.NewCounterData;

public class NewCounterController<V extends NewCounterViewOperations> extends MainController<V> implements NewCounterControllerOperations<V> {
    private CounterModelOperations counterModel;
    private NewCounterData newCounterData;
    /**
     * Null in create mode; otherwise the counter being edited, whose last reading decides which
     * edit request is sent.
     */
    private Counter counter;

    public NewCounterController(Counter counter) {
        this.counter = counter;
        newCounterData = new NewCounterData();
        // Default unit for a new counter; later setUnit or setType calls replace it.
        newCounterData.setUnit(Counter.CounterUnit.METERS.name());
        counterModel = new CounterModel();
        if (counter != null) {
            setName(counter.getName());
            setNumber(counter.getNumber());
            // Type, tariff count, capacity and unit are copied only for a counter without a last
            // reading; otherwise only name and number are prefilled. setType resets the unit to
            // the type's default, so the setUnit call after it is needed to restore the counter's
            // own unit.
            if (counter.getLastValue() == null) {
                setType(counter.getType());
                setTariffCount(counter.getTariffCount());
                setCapacity(counter.getCapacity());
                setUnit(counter.getUnit().toString());
            }
        }
    }

    @Override
    public void onTakeView(V view, boolean fromSaveInstanceState) {
        super.onTakeView(view, fromSaveInstanceState);
        if (counter != null) {
            getView().showCounter(counter);
        }
    }

    @Override
    public Counter getCounter() {
        return counter;
    }

    @Override
    public void setName(String name) {
        newCounterData.setName(name);
    }

    @Override
    public void setNumber(String number) {
        newCounterData.setNumber(number);
    }

    @Override
    public void setType(Counter.CounterType type) {
        // A unit chosen before the type is overwritten here by the type's default unit.
        newCounterData.setType(type.getKey());
        setUnit(type.getDefaultUnit().name());
    }

    @Override
    public void setTariffCount(int tariffCount) {
        newCounterData.setTariffCount(tariffCount);
    }

    @Override
    public void setCapacity(String capacity) {
        newCounterData.setCapacity(capacity);
    }

    @Override
    public void setUnit(String unit) {
        newCounterData.setUnit(unit);
    }

    @Override
    public void setConfigurationItemId(long id) {
        newCounterData.setConfigurationItemId(id);
    }

    @Override
    public void setValue(int tariffNum, String value) {
        // tariffNum counts from zero while values are stored from one: tariffNum 0 writes slot 1.
        newCounterData.getValue().setValue(tariffNum + 1, value);
    }

    @Override
    public void sendCounterData(boolean isZeroConfirm) {
        if (counter != null) {
            // A counter with a last reading is sent as EditCounterData built from the collected
            // data; one without is sent as the full NewCounterData.
            if (counter.getLastValue() != null) {
                counterModel.editCounter(
                        counter.getId(),
                        new EditCounterData(newCounterData),
                        this::onCounterCreated,
                        this::onCounterDataSetError
                );
            } else {
                counterModel.editCounter(
                        counter.getId(),
                        newCounterData,
                        this::onCounterCreated,
                        this::onCounterDataSetError
                );
            }
        } else {
            // If any reading is empty and isZeroConfirm is false, only the warning is shown and
            // nothing is sent.
            if (isValueNull() && !isZeroConfirm) {
                if (isViewAttached())
                    getView().showNullValuesWarning();
            } else {
                if (isViewAttached()) getView().showLoadingDialog();
                // Empty readings become "0" before creation: with two tariffs and values "12" and
                // "", slot 2 is sent as "0". Only empty strings are replaced, not null values.
                for (int i = 0; i < newCounterData.getTariffCount(); i++)
                    if ("".equals(newCounterData.getValue().getValue(i + 1)))
                        newCounterData.getValue().setValue(i + 1, "0");
                counterModel.createCounter(
                        newCounterData,
                        this::onCounterCreated,
                        this::onCounterDataSetError
                );
            }
        }
    }

    private boolean isValueNull() {
        // Checks slots 1 to tariffCount; returns false when there are no values or the tariff
        // count is zero.
        if (newCounterData.getValue() != null) {
            for (int i = 0; i < newCounterData.getTariffCount(); i++) {
                if (TextUtils.isEmpty(newCounterData.getValue().getValue(i + 1))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void onCounterCreated(Counter result) {
        if (isViewAttached()) {
            getView().hideLoadingDialog();
            getView().showCounterCreated(result);
        }
    }

    private void onCounterDataSetError(MVC.ModelError error) {
        if (isViewAttached()) {
            getView().hideLoadingDialog();
            getView().showIconMessage(error.getMessage());
        }
    }
}
