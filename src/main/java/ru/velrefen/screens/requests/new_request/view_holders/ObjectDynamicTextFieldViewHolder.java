/*
 * Binds a free-text dynamic field to a Material text input: the hint shows the field label, and
 * each edit is written straight into the bound field. Subclasses change how the value is stored by
 * overriding createTextChangeListener.
 */
package ru.velrefen.screens.requests.new_request.view_holders;

import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import ru.velrefen.R;
import ru.velrefen.repository.models.ObjectDynamicField;
import ru.velrefen.widgets.SimpleTextWatcher;

public class ObjectDynamicTextFieldViewHolder extends ObjectDynamicFieldViewHolder {

    private final TextInputLayout valueInputLayout;
    private final EditText valueEditText;

    /**
     * Watcher for the currently bound field, kept so it can be detached before the holder is
     * rebound.
     */
    private TextWatcher valueTextWatcher;

    public ObjectDynamicTextFieldViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.item_dynamic_text_field, parent, false));
        this.valueInputLayout = itemView.findViewById(R.id.dynamic_input_layout);
        this.valueEditText = itemView.findViewById(R.id.dynamic_edit_text);
    }
    public void bind(ObjectDynamicField field) {
        // обновляем значение и подсказку
        if (valueTextWatcher != null) {
            // Detaching before setText matters: the old watcher captured the previous field, and
            // setText would fire it, writing the new field's text into the old one.
            valueEditText.removeTextChangedListener(valueTextWatcher);
        }
        valueEditText.setText(field.getValue());
        valueInputLayout.setHint(field.getLabel());
        // A fresh watcher is created per bind so it captures this field; it is attached only after
        // setText, so loading the stored value does not echo back into the model.
        valueTextWatcher = createTextChangeListener(field);
        valueEditText.addTextChangedListener(valueTextWatcher);
    }

    protected TextWatcher createTextChangeListener(final ObjectDynamicField objectDynamicField) {
        return new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                objectDynamicField.setValue(s.toString());
            }
        };
    }

    public EditText getValueEditText() {
        return valueEditText;
    }
}
