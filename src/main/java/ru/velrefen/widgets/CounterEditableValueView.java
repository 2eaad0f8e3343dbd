/*
 * Shows a meter reading in one of two modes: an editable counter face, or read-only rows for up to
 * three tariffs. Face display and value edits are reported to a listener. setLayout must run
 * before setCounterData, because it inflates the views and collects the tariff groups that both
 * display methods use. setCounterData stores its arguments and then picks a mode. In values mode,
 * tapping a value or unit switches to the face only when the reading's settlement period is the
 * current month and the counter's settings allow adding a value.
 */
package ru.velrefen.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.repository.models.Counter;
import ru.velrefen.repository.models.CounterData;
import ru.velrefen.repository.models.MeterIndicationDate;

public class CounterEditableValueView extends RelativeLayout {

    private OnCounterValueActionListener onCounterValueActionListener;
    private MeterIndicationDate meterIndicationDate;
    private CounterData counterValue;
    private Counter counter;

    private CounterFaceView counterFaceView;
    private View valuesContainer;
    private TextView multiTariffMonth;
    private TextView source, source1;
    private List<ViewGroup> tariffsViewGroupList;

    public CounterEditableValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The capacity matches the three tariff groups that setLayout adds.
        tariffsViewGroupList = new ArrayList<>(3);
    }

    public CounterEditableValueView(Context context) {
        this(context, null);
    }

    /**
     * Tariff groups are appended, so indexes 0 to 2 always refer to the groups from the first
     * inflation.
     */
    public void setLayout(@LayoutRes int layoutRes) {
        inflate(getContext(), layoutRes, this);

        counterFaceView = findViewById(R.id.counter_face_view);
        valuesContainer = findViewById(R.id.values_container);
        multiTariffMonth = findViewById(R.id.multi_tariff_month);
        source = findViewById(R.id.source);
        source1 = findViewById(R.id.source1);
        tariffsViewGroupList.add(findViewById(R.id.tariff_1));
        tariffsViewGroupList.add(findViewById(R.id.tariff_2));
        tariffsViewGroupList.add(findViewById(R.id.tariff_3));
    }

    public void setOnCounterValueActionListener(OnCounterValueActionListener listener) {
        onCounterValueActionListener = listener;
    }

    public void setCounterData(Counter counter, CounterData counterValue, MeterIndicationDate meterIndicationDate, boolean isFaceView) {
        this.counter = counter;
        this.counterValue = counterValue;
        this.meterIndicationDate = meterIndicationDate;

        if (isFaceView) {
            // A counter that already has a new value marks the face as changed before it is shown.
            if (counter.getNewValue() != null) {
                counterFaceView.setInitialValueWasChanged(true);
            }
            showFaceView();
            if (onCounterValueActionListener != null) {
                onCounterValueActionListener.onShowFace(counter);
            }
        } else {
            showValues();
        }
    }

    private void showFaceView() {
        counterFaceView.setVisibility(View.VISIBLE);
        valuesContainer.setVisibility(View.GONE);
        counterFaceView.setTariffType(counter.getTariffCount(),
                (tariff, newValue) -> {
                    // Edits are forwarded only while the face is visible.
                    if (counterFaceView.getVisibility() == VISIBLE && onCounterValueActionListener != null) {
                        onCounterValueActionListener.onValueChanged(counter, tariff, newValue);
                    }
                });
        counterFaceView.setMask(counter.getCapacity());
        for (int i = 0; i < counter.getTariffCount(); i++) {
            // The face counts tariffs from 0 while CounterData counts them from 1. With no
            // reading, every tariff shows "0".
            counterFaceView.setValue(i, counterValue != null ? counterValue.getValue(i + 1) : "0");
        }

    }

    private void showValues() {
        String tariff = App.getContext().getString(R.string.counter_screen_tariff_label);

        counterFaceView.setVisibility(View.GONE);
        // When there is no reading the rows are hidden completely, although tariff visibility
        // below is still set.
        valuesContainer.setVisibility(counterValue != null ? VISIBLE : GONE);

        // Example: with 2 tariffs, the shared month header and the second group are shown and the
        // third group is hidden.
        multiTariffMonth.setVisibility(counter.getTariffCount() > 1 ? View.VISIBLE : View.GONE);
        tariffsViewGroupList.get(1).setVisibility(counter.getTariffCount() > 1 ? View.VISIBLE : View.GONE);
        tariffsViewGroupList.get(2).setVisibility(counter.getTariffCount() > 2 ? View.VISIBLE : View.GONE);

        if (counterValue != null) {
            String settlementPeriod = DatesHelper.getFormattedMonth(counterValue.getSettlementPeriod());
            // A single tariff puts the formatted month on its own row. Multiple tariffs put the
            // month in the shared header and label each row with the tariff text and a number, for
            // example "<tariff label> 2".
            if (counter.getTariffCount() == 1) {
                setValue(tariffsViewGroupList.get(0), counter, 0, settlementPeriod);
            } else {
                multiTariffMonth.setText(settlementPeriod);

                for (int i = 0; i < counter.getTariffCount(); i++) {
                    String date = String.format("%s %d", tariff, i + 1);
                    setValue(tariffsViewGroupList.get(i), counter, i, date);
                }
            }
            // показать источник значения указываем тут
            source.setVisibility(!TextUtils.isEmpty(counterValue.getSource()) && counter.getTariffCount() != 1 ? View.VISIBLE : View.GONE);
            // source serves multi-tariff counters and source1 serves single-tariff counters (and a
            // count of 0). Both stay hidden when the source is empty.
            source1.setVisibility(!TextUtils.isEmpty(counterValue.getSource()) && counter.getTariffCount() <= 1 ? View.VISIBLE : View.GONE);
            source.setText(counterValue.getSource());
            source1.setText(counterValue.getSource());
        }
    }

    private void setValue(ViewGroup tariffGroup, Counter counter, int tariffNumber, String dateText) {
        TextView date = tariffGroup.findViewById(R.id.date);
        TextView consumption = tariffGroup.findViewById(R.id.consumption);
        TextView value = tariffGroup.findViewById(R.id.counter_data_value);
        TextView units = tariffGroup.findViewById(R.id.counter_unit);
        Context context = tariffGroup.getContext();

        date.setText(dateText);
        if (counterValue != null) {
            consumption.setText(counterValue.getDisplayConsumption(tariffNumber + 1));
            value.setText(counterValue.getDisplayValue(tariffNumber + 1));
        }
        units.setText(context.getString(counter.getUnit().getNameRes()));

        // A value is editable only when the reading's settlement period is the current month and
        // the counter's settings allow adding a value. Editable values take the link colour.
        boolean minDate = counterValue != null && DatesHelper.isNowMonth(counterValue.getSettlementPeriod());
        boolean canEdit = counter.isCorrectSettingsForAddValue() && minDate;
        int colorId = ContextCompat.getColor(context, canEdit ? R.color.on_bkg_link : R.color.on_bkg_main_basic);
        value.setTextColor(colorId);
        units.setTextColor(colorId);
        // Both the value and its unit react to taps. canEdit is fixed when the row is bound, and
        // when it is false the taps do nothing.
        value.setOnClickListener(view -> {
            if (canEdit) {
                showFaceView();
                if (onCounterValueActionListener != null) {
                    onCounterValueActionListener.onShowFace(counter);
                }
            }
        });
        units.setOnClickListener(view -> {
            if (canEdit) {
                showFaceView();
                if (onCounterValueActionListener != null) {
                    onCounterValueActionListener.onShowFace(counter);
                }
            }
        });

    }

    public interface OnCounterValueActionListener {
        void onShowFace(Counter counter);

        void onValueChanged(Counter counter, int tariff, String newValue);
    }
}
