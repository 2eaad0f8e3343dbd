/*
 * Bottom panel for changing the user's phone, hosted inside a parent fragment. getInstance stores
 * the User in the arguments, onCreateViewCustom builds an EditPhoneController from it, and
 * onViewCreated wires typing to setPhone and the send button to sendClicked. A successful send
 * opens the confirm-code activity under RC_CONFIRM; a RESULT_OK from it calls codeWasConfirmed,
 * which ends in closeScreenWithSuccess passing the User to a parent that implements
 * OnUserDataChangedListener. Cancel asks an OnSlidingLayoutListener parent to hide the panel, and
 * the controller is released on detach or destroy.
 */
package ru.velrefen.screens.profile.edit.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.velrefen.databinding.WidgetBottomEditPhoneBinding;
import ru.velrefen.repository.models.RegistrationData;
import ru.velrefen.repository.models.User;
import ru.velrefen.screens.base.AppFragment;
import ru.velrefen.screens.login.confirm_code.ConfirmCodeForUpdatePhoneActivity;
import ru.velrefen.screens.profile.OnSlidingLayoutListener;
import ru.velrefen.screens.profile.edit.OnUserDataChangedListener;
import ru.velrefen.widgets.SimpleTextWatcher;

public class EditPhoneFragment extends AppFragment implements EditPhoneViewOperations {
    /**
     * Request code that onActivityResult uses to recognise the confirm-code activity's result.
     */
    public static final int RC_CONFIRM = 567;

    public static final String ARGS_USER = "ARGS_USER";

    private WidgetBottomEditPhoneBinding binding;

    private EditPhoneController<EditPhoneViewOperations> controller;

    public static EditPhoneFragment getInstance(User user) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_USER, user);
        EditPhoneFragment fragment = new EditPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        // The binding is kept so the view methods the controller calls can reach the phone field
        // and send button.
        binding = WidgetBottomEditPhoneBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View layout) {
        // An existing controller is kept, so its User edits survive a view recreation while the
        // fragment stays attached.
        if (controller == null) {
            controller = new EditPhoneController<>(getArguments().getParcelable(ARGS_USER));
        }
        controller.onTakeView(this, savedInstanceState != null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.phoneEnter.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The controller is null after detach, so edits arriving later are dropped rather
                // than sent to a released controller.
                if (controller != null) controller.setPhone(binding.phoneEnter.getRawText());
            }
        });

        binding.sendButton.setOnClickListener(v -> controller.sendClicked());
        binding.cancelButton.setOnClickListener(v -> {
            // Only a parent implementing OnSlidingLayoutListener can hide the panel; with any
            // other parent cancel does nothing.
            if (getParentFragment() != null && getParentFragment() instanceof OnSlidingLayoutListener) {
                ((OnSlidingLayoutListener) getParentFragment()).hideLayout();
            }
        });
    }

    @Override
    public void setNextButtonEnabled(boolean isValid) {
        binding.sendButton.setEnabled(isValid);
    }

    @Override
    public void showUserPhone(String phone) {
        binding.phoneEnter.setText(phone);
    }

    @Override
    public void moveToConfirmCode(RegistrationData registrationData) {
        startActivityForResult(ConfirmCodeForUpdatePhoneActivity.Companion.getIntent(requireContext(), registrationData), RC_CONFIRM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for RC_CONFIRM counts as confirmed; a cancelled confirmation or any other
        // request goes to the superclass.
        if (Activity.RESULT_OK == resultCode && RC_CONFIRM == requestCode) {
            controller.codeWasConfirmed();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void closeScreenWithSuccess(User user) {
        // The parent receives the controller's User instance with the phone already updated; a
        // parent without the listener is not notified.
        if (getParentFragment() != null && getParentFragment() instanceof OnUserDataChangedListener) {
            ((OnUserDataChangedListener) getParentFragment()).onUserChanged(user);
        }
    }

    @Override
    public void onDetach() {
        // Called from both onDetach and onDestroy; the null check and clearing make the second
        // call do nothing.
        detachViewInController();
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        detachViewInController();
        super.onDestroy();
    }

    private void detachViewInController() {
        if (controller != null) {
            controller.onLossView();
            controller = null;
        }
    }

    @Override
    public boolean clearStackBeforeOpen() {
        return false;
    }
}
