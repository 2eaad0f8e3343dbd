/*
 * Shows a date, time or date-time dynamic field as a read-only text box with icon and hint. A tap
 * is forwarded to the listener given at bind time, which is expected to pick a value. The new
 * formatted value appears only after the row is rebound, for example through
 * NewRequestAdapter.updateObjectDynamicField.
 */
package ru.velrefen.screens.requests.new_request.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputLayout;

import ru.velrefen.R;
import ru.velrefen.repository.models.ObjectDynamicField;

public class ObjectDynamicDateFieldViewHolder extends ObjectDynamicFieldViewHolder {

  private ImageView icon;
  private EditText valueEditText;
  private TextInputLayout valueInputLayout;

  public ObjectDynamicDateFieldViewHolder(LayoutInflater inflater, ViewGroup parent) {
    super(inflater.inflate(R.layout.item_dynamic_date_field, parent, false));
    icon = itemView.findViewById(R.id.dynamic_date_field_icon);
    valueEditText = itemView.findViewById(R.id.dynamic_edit_text);
    valueInputLayout = itemView.findViewById(R.id.dynamic_input_layout);
  }

  public void bind(final ObjectDynamicField dynamicField, ObjectDynamicDateFieldClickListener objectDynamicDateFieldClickListener) {
    icon.setImageResource(dynamicField.getIconRes());
    valueEditText.setText(dynamicField.getFormattedValue());
    valueInputLayout.setHint(dynamicField.getLabel());
    // Turning off both focus modes keeps the keyboard from opening, so a tap becomes a plain
    // click.
    valueEditText.setFocusable(false);
    valueEditText.setFocusableInTouchMode(false);
    valueEditText.setOnClickListener(v -> {
      // A null listener makes the tap do nothing.
      if (objectDynamicDateFieldClickListener != null) {
        objectDynamicDateFieldClickListener.onObjectDynamicDateFieldClicked(dynamicField);
      }
    });
  }

  public interface ObjectDynamicDateFieldClickListener {
    void onObjectDynamicDateFieldClicked(ObjectDynamicField dateField);
  }
}
