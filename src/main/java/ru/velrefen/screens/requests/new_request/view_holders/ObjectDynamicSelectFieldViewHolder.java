/*
 * Renders a single-choice dynamic field as a radio group that is rebuilt on every bind from the
 * field's list of allowed values. Each button is checked when its text matches the stored value,
 * ignoring case. Releasing a touch on a button writes that value back into the field.
 */
package ru.velrefen.screens.requests.new_request.view_holders;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

import ru.velrefen.R;
import ru.velrefen.repository.models.ObjectDynamicField;

public class ObjectDynamicSelectFieldViewHolder extends ObjectDynamicFieldViewHolder {

    private final RadioGroup radioGroup;
    private final TextView radioGroupHeader;

    public ObjectDynamicSelectFieldViewHolder(View itemView, int selectedIndex) {
        super(itemView);
        radioGroup = itemView.findViewById(R.id.radio_group);
        radioGroupHeader = itemView.findViewById(R.id.radio_group_title);
    }
    public void bind(ObjectDynamicField field) {
        radioGroupHeader.setText(field.getLabel());

        final List<String> values = field.getDynamicField().getValues();
        final Context context = radioGroup.getContext();

        // setup values
        radioGroup.removeAllViews();
        // Old buttons are removed first because the holder is reused; button ids are the list
        // positions, so for values [A, B] the ids are 0 and 1.
        for (int i = 0; i < values.size(); i++) {
            final String value = values.get(i);
            final RadioButton radioButton = new RadioButton(context);
            radioButton.setButtonDrawable(R.drawable.selector_radiobutton_background);
            radioButton.setText(value);
            radioButton.setTag(value);
            radioButton.setId(i);
            radioButton.setFocusable(true);
            radioButton.setChecked(value.equalsIgnoreCase(field.getValue()));
            radioButton.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    field.setValue(value);
                }
                // Returning false leaves the touch unconsumed, so the RadioButton still handles
                // the click and checks itself after the field has been updated.
                return false;
            });
            radioGroup.addView(radioButton);
        }
    }
}
