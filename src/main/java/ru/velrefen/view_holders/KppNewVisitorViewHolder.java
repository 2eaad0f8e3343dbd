/*
 * Edits a visitor's name and, when the service enables new-pass notifications to guests, their
 * email, reporting each change to an optional listener. bind fills the fields from the visitor,
 * then swaps in fresh text watchers. Each watcher is kept in a field so the next bind can remove
 * it first.
 */
package ru.velrefen.view_holders;

import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputLayout;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.repository.models.Service;
import ru.velrefen.repository.models.Visitor;
import ru.velrefen.widgets.SimpleTextWatcher;

public class KppNewVisitorViewHolder extends SelfInflatingViewHolder {

    private TextInputLayout nameInput;
    private TextInputLayout emailInput;
    private TextWatcher emailTextWatcher;
    private TextWatcher nameTextWatcher;

    public KppNewVisitorViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(R.layout.item_kpp_new_visitor, layoutInflater, parent);
        nameInput = itemView.findViewById(R.id.fio_layout);
        emailInput = itemView.findViewById(R.id.email_layout);
    }

    public void bind(Visitor visitor, Service service, OnVisitorInfoChangedListener onVisitorInfoChangedListener) {
        // The fields are filled before this bind's watchers are attached, so these setText calls
        // are not reported through the new watchers.
        nameInput.getEditText().setText(visitor.getName());

        // A null service hides the email field; its text is still set from the visitor.
        emailInput.setVisibility(service != null && service.isNewPassNotificationToGuestEnable()
                ? View.VISIBLE : View.GONE);
        emailInput.getEditText().setText(visitor.getEmail());

        // Removing the previous watcher stops a recycled holder from reporting edits through an
        // old listener or for the previously bound visitor.
        if (nameTextWatcher != null) {
            nameInput.getEditText().removeTextChangedListener(nameTextWatcher);
        }
        nameTextWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onVisitorInfoChangedListener != null) {
                    onVisitorInfoChangedListener.onVisitorNameChanged(s.toString());
                }
            }
        };
        nameInput.getEditText().addTextChangedListener(nameTextWatcher);

        if (emailTextWatcher != null) {
            emailInput.getEditText().removeTextChangedListener(emailTextWatcher);
        }
        emailTextWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onVisitorInfoChangedListener != null) {
                    onVisitorInfoChangedListener.onVisitorEmailChanged(s.toString());
                }

                // Non-empty text is checked against Patterns.EMAIL_ADDRESS, and a valid match
                // clears the error. Empty text disables the error display entirely, so a blank
                // email is never flagged.
                if (s.length() > 0) {
                    boolean isValidEmail = Patterns.EMAIL_ADDRESS.matcher(s).matches();
                    emailInput.setError(isValidEmail ? null : App.getContext().getResources().getString(R.string.email_format_error));
                } else {
                    emailInput.setErrorEnabled(false);
                }
            }
        };
        emailInput.getEditText().addTextChangedListener(emailTextWatcher);
    }

    public interface OnVisitorInfoChangedListener {
        void onVisitorNameChanged(String visitorName);
        void onVisitorEmailChanged(String visitorEmail);
    }

}
