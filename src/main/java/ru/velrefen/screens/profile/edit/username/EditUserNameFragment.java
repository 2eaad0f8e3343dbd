/*
 * Bottom panel for editing last, first and middle names, forwarding each text change to an
 * EditUserNameController and rendering what it asks for. The user arrives as a Parcelable
 * argument. The controller is created once per fragment instance, handed this view on each view
 * creation, and released on detach or destroy. After a successful save the updated user goes to
 * the parent fragment if it listens for user changes, and cancel asks a sliding-layout parent to
 * hide the panel.
 */
package ru.velrefen.screens.profile.edit.username;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import ru.velrefen.databinding.WidgetBottomEditUserNameBinding;
import ru.velrefen.repository.models.User;
import ru.velrefen.screens.base.AppFragment;
import ru.velrefen.screens.profile.OnSlidingLayoutListener;
import ru.velrefen.screens.profile.edit.OnUserDataChangedListener;
import ru.velrefen.widgets.SimpleTextWatcher;

public class EditUserNameFragment extends AppFragment implements EditUserNameViewOperations {

    public static final String ARG_USER = "ARG_USER";
    private WidgetBottomEditUserNameBinding binding;
    private EditUserNameControllerOperations<EditUserNameViewOperations> controller;

    /**
     * Callers must use this factory so the user is stored under ARG_USER, because
     * onCreateViewCustom reads it back without a null check.
     */
    public static EditUserNameFragment getInstance(User user) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_USER, user);

        EditUserNameFragment fragment = new EditUserNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean clearStackBeforeOpen() {
        return false;
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        binding = WidgetBottomEditUserNameBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        // Listeners are attached before the controller is created, which is why each text watcher
        // checks for a null controller before forwarding.
        bindViews();
        // Reusing an existing controller keeps its cached edits when the view is recreated;
        // fromRotation is true whenever a saved state bundle is present.
        if (controller == null) {
            controller = new EditUserNameController<>((User) getArguments().getParcelable(ARG_USER));
        }
        controller.onTakeView(this, savedInstanceState != null);
    }

    @Override
    public void onDetach() {
        // onDetach and onDestroy both release the controller; whichever runs first calls
        // onLossView and nulls it, so the other skips the block.
        super.onDetach();
        if (controller != null) {
            controller.onLossView();
            controller = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.onLossView();
            controller = null;
        }
    }

    @Override
    public void showUserInfo(User userInfo) {
        // Setting these texts fires the text watchers, so each value is echoed back into the
        // controller's setters, and the last- and first-name ones re-run the button check.
        binding.lastName.setText(userInfo.getLastName());
        binding.firstName.setText(userInfo.getFirstName());
        binding.patronymicName.setText(userInfo.getMiddleName());
    }

    @Override
    public void setNextButtonEnabled(boolean enabled) {
        binding.saveButton.setEnabled(enabled);
    }

    @Override
    public void showUserNameUpdated(User userInfo) {
        if (getParentFragment() != null && getParentFragment() instanceof OnUserDataChangedListener) {
            ((OnUserDataChangedListener) getParentFragment()).onUserChanged(userInfo);
        }
    }

    private void bindViews() {
        binding.lastName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (controller != null) {
                    controller.setLastName(s.toString());
                }
            }
        });
        binding.firstName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (controller != null) {
                    controller.setFirstName(s.toString());
                }
            }
        });
        binding.patronymicName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (controller != null) {
                    controller.setPatronymicName(s.toString());
                }
            }
        });
        // Done on the middle-name keyboard saves only while the save button is enabled; returning
        // false otherwise leaves the action to default handling.
        binding.patronymicName.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_DONE == actionId) {
                if (binding.saveButton.isEnabled()) {
                    controller.nextClicked();
                    return true;
                }
            }
            return false;
        });
        binding.saveButton.setOnClickListener(v -> controller.nextClicked());
        binding.cancelButton.setOnClickListener(v -> {
            if (getParentFragment() != null && getParentFragment() instanceof OnSlidingLayoutListener) {
                ((OnSlidingLayoutListener) getParentFragment()).hideLayout();
            }
        });
    }

}
