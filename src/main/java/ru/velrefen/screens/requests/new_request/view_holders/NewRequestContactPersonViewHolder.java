/*
 * Row that lets the user attach an optional contact person to a Request. A checkbox shows or hides
 * the name and phone inputs, and text watchers write edits straight into the bound Request.
 * Because holders are recycled, bind first detaches the watchers made for the previous Request
 * before setting text, then attaches fresh ones bound to the new Request.
 */
package ru.velrefen.screens.requests.new_request.view_holders;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.repository.models.Request;
import ru.velrefen.widgets.SimpleTextWatcher;

class NewRequestContactPersonViewHolder extends RecyclerView.ViewHolder {
  private CheckBox contactPersonCheckBox;
  private View contactPersonContainer;
  private EditText requestContactPersonName;
  private MaskedEditText requestContactPersonPhone;

  private TextWatcher contactPersonNameTextWatcher;
  private TextWatcher contactPersonPhoneTextWatcher;

  NewRequestContactPersonViewHolder(LayoutInflater inflater, ViewGroup parent) {
    super(createView(inflater, parent));
    contactPersonCheckBox = itemView.findViewById(R.id.set_contact_person);
    contactPersonContainer = itemView.findViewById(R.id.contact_person_container);
    requestContactPersonName = itemView.findViewById(R.id.request_contact_person_name);
    requestContactPersonPhone = itemView.findViewById(R.id.request_contact_person_phone);

    // The checkbox is not bound to any Request yet, so the container starts in whatever state the
    // layout's default check gives it.
    updateView();
  }

  /**
   * Shows the inputs only while the box is checked. Unchecking clears both inputs, and once bind
   * has attached its watchers, that clearing also writes empty name and phone values into the
   * Request.
   */
  private void updateView() {
    boolean selected = contactPersonCheckBox.isChecked();
    contactPersonContainer.setVisibility(selected ? View.VISIBLE : View.GONE);
    if (!selected) {
      requestContactPersonName.setText("");
      requestContactPersonPhone.setText("");
    }
  }

  public void bind(final Request request) {
    // The old watcher must come off before setText. Otherwise setting the new Request's name would
    // fire it and overwrite the previously bound Request.
    if (contactPersonNameTextWatcher != null) {
      requestContactPersonName.removeTextChangedListener(contactPersonNameTextWatcher);
    }
    contactPersonCheckBox.setChecked(request.isContactPersonSelected());
    contactPersonContainer.setVisibility(request.isContactPersonSelected() ? View.VISIBLE : View.GONE);
    requestContactPersonName.setText(request.getContactPersonName());
    contactPersonNameTextWatcher = new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        request.setContactPersonName(s.toString());
      }
    };
    requestContactPersonName.addTextChangedListener(contactPersonNameTextWatcher);

    if (contactPersonPhoneTextWatcher != null) {
      requestContactPersonPhone.removeTextChangedListener(contactPersonPhoneTextWatcher);
    }
    requestContactPersonPhone.setText(request.getContactPersonPhone());
    contactPersonPhoneTextWatcher = new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Stores the phone without spaces or plus signs. For example, "+1 234" is saved as "1234".
        request.setContactPersonPhone(s.toString().replaceAll("[ +]", ""));
      }
    };
    requestContactPersonPhone.addTextChangedListener(contactPersonPhoneTextWatcher);

    // The click listener, not a checked-change listener, copies the state. The programmatic
    // setChecked in bind therefore does not write back into the Request.
    contactPersonCheckBox.setOnClickListener(view -> {
      request.setContactPersonSelected(contactPersonCheckBox.isChecked());
      updateView();
    });

    // The Done key hides the soft keyboard. The event counts as handled only when the
    // InputMethodManager was obtained.
    requestContactPersonPhone.setOnEditorActionListener((v, actionId, event) -> {
      boolean result = false;
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        InputMethodManager imm = (InputMethodManager) App.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
          imm.hideSoftInputFromWindow(requestContactPersonPhone.getWindowToken(), 0);
          result = true;
        }
      }
      return result;
    });
  }

  public static View createView(LayoutInflater inflater, ViewGroup parent) {
    return inflater.inflate(R.layout.item_new_request_contact_person, parent, false);
  }
}
