package ru.velrefen.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.R;
import ru.velrefen.helpers.InputsHelper;

/**
 * Face of a meter: one reading field per tariff. The mask is the meter capacity written as nines,
 * digits before and after the point, e.g. "99999.999" is 5 integer digits and 3 fraction digits;
 * typed readings are limited to it. Tariffs are counted from 0.
 *
 * Values put with setValue are the initial ones and are shown in the secondary colour until the
 * user changes one of them; only the user's edits reach the listener.
 */
public class CounterFaceView extends LinearLayout {

    public static final int DEFAULT_FLOOR = 5;
    public static final int DEFAULT_FRACTION = 3;

    private final List<EditText> valueFields = new ArrayList<>();
    private OnValueChangedListener onValueChangedListener;
    private int floor = DEFAULT_FLOOR;
    private int fraction = DEFAULT_FRACTION;
    private boolean initialValueWasChanged;
    private boolean settingValue;

    public CounterFaceView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CounterFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public CounterFaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Shows one field per tariff (at least one); the fields are emptied.
     */
    public void setTariffType(int tariffCount, OnValueChangedListener listener) {
        this.onValueChangedListener = listener;
        removeAllViews();
        valueFields.clear();
        int count = Math.max(1, tariffCount);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            View row = inflater.inflate(R.layout.item_counter_face_tariff, this, false);
            TextView label = row.findViewById(R.id.tariff_label);
            EditText value = row.findViewById(R.id.tariff_value);
            if (count > 1) {
                label.setVisibility(View.VISIBLE);
                label.setText(getContext().getString(R.string.counter_face_tariff_label, i + 1));
            } else {
                label.setVisibility(View.GONE);
            }
            value.setInputType(fraction > 0
                    ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    : InputType.TYPE_CLASS_NUMBER);
            final int position = i;
            value.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (settingValue) {
                        return;
                    }
                    if (!initialValueWasChanged) {
                        setInitialValueWasChanged(true);
                    }
                    if (onValueChangedListener != null) {
                        onValueChangedListener.onValueChanged(position, s.toString());
                    }
                }
            });
            valueFields.add(value);
            addView(row);
        }
        applyMask();
        updateValuesColor();
    }

    /**
     * "99999.999" or "99999,999"; a null or empty mask keeps the default 5 and 3 digits.
     */
    public void setMask(String capacity) {
        if (!TextUtils.isEmpty(capacity)) {
            String[] parts = capacity.trim().split("[.,]", -1);
            floor = Math.max(1, parts[0].length());
            fraction = parts.length > 1 ? parts[1].length() : 0;
        } else {
            floor = DEFAULT_FLOOR;
            fraction = DEFAULT_FRACTION;
        }
        applyMask();
    }

    public int getFloor() {
        return floor;
    }

    public int getFraction() {
        return fraction;
    }

    public String getMask() {
        StringBuilder mask = new StringBuilder();
        for (int i = 0; i < floor; i++) {
            mask.append('9');
        }
        if (fraction > 0) {
            mask.append('.');
            for (int i = 0; i < fraction; i++) {
                mask.append('9');
            }
        }
        return mask.toString();
    }

    /**
     * Number of integer digits, at least 1.
     */
    public void setFloor(int floor) {
        this.floor = Math.max(1, floor);
        applyMask();
    }

    /**
     * Number of fraction digits, 0 for none.
     */
    public void setFraction(int fraction) {
        this.fraction = Math.max(0, fraction);
        applyMask();
    }

    /**
     * Puts an initial value into the field of the tariff; the listener is not told. An index
     * without a field is ignored.
     */
    public void setValue(int index, String value) {
        if (index < 0 || index >= valueFields.size()) {
            return;
        }
        settingValue = true;
        valueFields.get(index).setText(value);
        settingValue = false;
    }

    public void setInitialValueWasChanged(boolean initialValueWasChanged) {
        this.initialValueWasChanged = initialValueWasChanged;
        updateValuesColor();
    }

    private void applyMask() {
        for (EditText field : valueFields) {
            field.setInputType(fraction > 0
                    ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    : InputType.TYPE_CLASS_NUMBER);
            field.setFilters(new InputFilter[]{new InputsHelper.DecimalDigitsInputFilter(floor, fraction)});
        }
    }

    private void updateValuesColor() {
        int color = ContextCompat.getColor(getContext(),
                initialValueWasChanged ? R.color.counter_face_value : R.color.counter_face_initial_value);
        for (EditText field : valueFields) {
            field.setTextColor(color);
        }
    }

    public interface OnValueChangedListener {
        void onValueChanged(int position, String value);
    }
}
