/*
 * Variant of the text field row that accepts only the digits 0 to 9 and stores input through the
 * field's number setter instead of its string setter.
 */
package ru.velrefen.screens.requests.new_request.view_holders;

import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.velrefen.repository.models.ObjectDynamicField;
import ru.velrefen.widgets.SimpleTextWatcher;

public class ObjectDynamicNumberFieldViewHolder extends ObjectDynamicTextFieldViewHolder {

    public ObjectDynamicNumberFieldViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent);
        getValueEditText().setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // The key listener rejects every other character, so minus signs and decimal separators
        // cannot be typed.
        getValueEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
    }

    @Override
    protected TextWatcher createTextChangeListener(ObjectDynamicField objectDynamicField) {
        return new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passes the CharSequence itself rather than a String, unlike the parent's
                // watcher.
                objectDynamicField.setNumberValue(s);
            }
        };
    }
}
