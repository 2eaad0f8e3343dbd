/*
 * Binds a boolean dynamic field to a checkbox and label, with each toggle written back via
 * setBooleanValue.
 */
package ru.velrefen.screens.requests.new_request.view_holders;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import ru.velrefen.repository.models.ObjectDynamicField;

public class ObjectDynamicCheckBoxFieldViewHolder extends ObjectDynamicFieldViewHolder {

  private AppCompatCheckBox checkBox;
  private TextView label;

  public ObjectDynamicCheckBoxFieldViewHolder(View itemView, int icon, int label, int checkbox) {
    super(itemView);
    this.label = itemView.findViewById(label);
    this.checkBox = itemView.findViewById(checkbox);
  }

  public void bind(ObjectDynamicField field) {
    // Clearing the listener first keeps setChecked from firing the previous field's listener on a
    // recycled row.
    checkBox.setOnCheckedChangeListener(null);
    checkBox.setChecked(field.getBooleanValue());
    label.setText(field.getLabel());
    checkBox.setOnCheckedChangeListener(((buttonView, isChecked) -> {
      field.setBooleanValue(isChecked);
    }));
  }
}
