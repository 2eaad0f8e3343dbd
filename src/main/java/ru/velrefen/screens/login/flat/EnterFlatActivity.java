/*
 * Runs the registration step where the user enters a flat number. The step's data lives in a
 * controller that holds the RegistrationData passed in the intent. onCreate reuses a controller
 * kept by StateSaver under TAG, or builds a new one, and then attaches this view. The controller
 * then pushes the stored flat number back into the field. Typing writes into the controller's
 * data. The next button asks the controller to check for an empty number, while the skip button or
 * the warning dialog's "no" answer continue without that check. onDestroy saves the controller
 * again and clears the field.
 */
package ru.velrefen.screens.login.flat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ru.velrefen.R;
import ru.velrefen.databinding.ActivityEnterFlatBinding;
import ru.velrefen.dialogs.YesNoExtendedDialog;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.repository.models.RegistrationData;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.login.tenant_info.TenantInfoActivity;
import ru.velrefen.widgets.SimpleTextWatcher;

public class EnterFlatActivity extends AppActivity implements EnterFlatViewOperations, YesNoExtendedDialog.ActionListener {

    public static final String TAG = EnterFlatActivity.class.getName();
    /**
     * Key under which open() stores the RegistrationData and onCreate reads it back with
     * getParcelableExtra.
     */
    public static final String EXTRA_REGISTRATION_DATA = "EnterFlatActivity.EXTRA_REGISTRATION_DATA";
    private EnterFlatControllerOperations<EnterFlatViewOperations> controller;
    private StateSaver<EnterFlatControllerOperations<EnterFlatViewOperations>> stateSaver;
    private ActivityEnterFlatBinding binding;

    public static void open(Context context, RegistrationData registrationData) {
        Intent intent = new Intent(context, EnterFlatActivity.class);
        intent.putExtra(EXTRA_REGISTRATION_DATA, registrationData);
        context.startActivity(intent);
    }

    @Override
    public View getLayoutView() {
        // The binding is kept in a field because every view access in this class goes through it.
        binding = ActivityEnterFlatBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onCreate(@Nullable Bundle instanceState) {
        super.onCreate(instanceState);
        setToolbarTitle(getToolbarTitle());
        bindViews();
        stateSaver = new StateSaver<>(getSupportFragmentManager());
        if (controller == null) {
            // A controller stored by a destroyed instance's onDestroy is found here, so its
            // RegistrationData, including any typed flat number, carries over.
            controller = stateSaver.get(TAG);

            if (controller == null) {
                // Only a newly built controller reads the intent extra; a restored one keeps its
                // own data.
                RegistrationData registrationData = getIntent().getParcelableExtra(EXTRA_REGISTRATION_DATA);
                controller = new EnterFlatController<>(registrationData);
            }
        }
        // The flag is true when the activity is recreated from saved state. The controller
        // responds to this call by calling showData.
        controller.onTakeView(this, instanceState != null);
    }

    protected String getToolbarTitle() {
        return getString(R.string.registration);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Storing the controller here is what lets the next instance's onCreate find it under TAG.
        stateSaver.put(TAG, controller);

        // After this, the null check in the text watcher drops any text events that still arrive.
        controller = null;
    }

    private void bindViews() {
        // Posted so that focus is requested after the field is attached and laid out.
        binding.flat.post(() -> binding.flat.requestFocus());
        binding.flat.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Skips updates while controller is null, such as after onDestroy.
                if (controller != null) {
                    controller.setFlat(charSequence.toString());
                }
            }
        });

        // false makes an empty flat number open the warning dialog instead of moving on; the skip
        // button below passes true to bypass the check.
        binding.nextButton.setOnClickListener((v) -> controller.continueRegistration(false));
        binding.skipButton.setOnClickListener((v) -> controller.continueRegistration(true));
    }

    @Override
    public void showData(RegistrationData registrationData) {
        // Setting the text fires the text watcher, which writes the same value back into the
        // controller's data.
        showIfExists(binding.flat, registrationData.getFlatNumber());
    }

    private void showIfExists(TextView textView, String text) {
        // Both null and empty values clear the field.
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
        } else {
            textView.setText(text);
        }
    }

    @Override
    public void showTenantRegistrationScreen(RegistrationData registrationData) {
        TenantInfoActivity.open(this, registrationData);
    }

    @Override
    public void showNoFlatWarning() {
        // The request code is passed back to onYesClicked and onNoClicked, so those handlers react
        // only to this dialog.
        YesNoExtendedDialog.open(getSupportFragmentManager(),
                R.drawable.ic_no_number,
                getString(R.string.registration_no_flat_error_title),
                getString(R.string.registration_no_flat_error_subtitle),
                getString(R.string.registration_no_flat_error_button),
                getString(R.string.button_continue),
                RequestCodes.CODE_NO_FLAT_DIALOG);
    }

    @Override
    public void onYesClicked(int requestCode) {
        if (requestCode == RequestCodes.CODE_NO_FLAT_DIALOG) {
            // Returns focus to the flat field so the user can type the missing number.
            binding.flat.post(() -> binding.flat.requestFocus());
        }
    }

    @Override
    public void onNoClicked(int requestCode) {
        if (requestCode == RequestCodes.CODE_NO_FLAT_DIALOG) {
            // Same path as the skip button: continue with no flat number.
            controller.continueRegistration(true);
        }
    }

    @Override
    public boolean showBackButton() {
        return true;
    }
}
