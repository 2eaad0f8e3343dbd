/*
 * Shows the visit dates of a new KPP request model and a multi-use switch that picks which dates
 * are visible: off shows the single "when" field, on shows the "from" and "to" fields. Taps on
 * each date field hand the bound model to the matching listener method, and a switch change both
 * updates visibility and notifies the listener. Each TextInputLayout in the layout must contain an
 * EditText, since getEditText() is dereferenced without a check.
 */
package ru.velrefen.screens.requests.new_kpp_request.view_holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.google.android.material.textfield.TextInputLayout;

import ru.velrefen.R;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.repository.models.NewKppRequestModel;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class KppDateFieldViewHolder extends SelfInflatingViewHolder {

    public interface KppDateClickListener {
        void onWhenDateClicked(NewKppRequestModel model);
        void onFromDateClicked(NewKppRequestModel model);
        void onToDateClicked(NewKppRequestModel model);
        void onMultiUsedClicked(boolean isChecked);
    }

    private TextInputLayout whenInputLayout;
    private TextInputLayout fromInputLayout;
    private TextInputLayout toInputLayout;
    private Switch multiSwitch;

    public KppDateFieldViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.item_kpp_date, parent, false));
        whenInputLayout = itemView.findViewById(R.id.when_layout);
        fromInputLayout = itemView.findViewById(R.id.from_layout);
        toInputLayout = itemView.findViewById(R.id.to_layout);
        multiSwitch = itemView.findViewById(R.id.multi_using_switch_button);
    }

    public void bind(NewKppRequestModel model, KppDateClickListener listener) {
        whenInputLayout.getEditText().setText(DatesHelper.getFormattedDateMonthYear(model.getWhenDate()));
        fromInputLayout.getEditText().setText(DatesHelper.getFormattedDateMonthYear(model.getFromDate()));
        toInputLayout.getEditText().setText(DatesHelper.getFormattedDateMonthYear(model.getToDate()));
        whenInputLayout.getEditText().setOnClickListener(v -> {
            if (listener != null) {
                listener.onWhenDateClicked(model);
            }
        });
        fromInputLayout.getEditText().setOnClickListener(v -> {
            if (listener != null) {
                listener.onFromDateClicked(model);
            }
        });
        toInputLayout.getEditText().setOnClickListener(v -> {
            if (listener != null) {
                listener.onToDateClicked(model);
            }
        });
        // The listener is attached before setChecked below, so when a reused row's switch holds
        // the opposite state, setChecked fires it and onMultiUsedClicked receives the model's own
        // value during binding.
        multiSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setMultiSwitch(isChecked);
            if (listener != null) {
                listener.onMultiUsedClicked(isChecked);
            }
        });
        multiSwitch.setChecked(model.isMultiUsed());
        // Called directly because setChecked fires no listener when the state is unchanged, and
        // the visibility left from a previously bound model would otherwise stay.
        setMultiSwitch(model.isMultiUsed());
    }

    /**
     * With isChecked true the "when" field is GONE and "from" and "to" are VISIBLE, and with false
     * it is the reverse. GONE also removes the hidden fields' space from the row.
     */
    private void setMultiSwitch(boolean isChecked) {
        whenInputLayout.setVisibility(!isChecked ? View.VISIBLE : View.GONE);
        fromInputLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        toInputLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

}
