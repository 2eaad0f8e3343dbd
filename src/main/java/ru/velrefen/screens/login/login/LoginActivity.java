/*
 * Runs the phone-number login screen; a controller asks whether accounts exist for that number,
 * and the activity opens whichever next screen the controller picks. The controller survives
 * recreation through StateSaver under TAG. Each phone edit is reduced to the country code plus
 * digits and passed to the controller, which also toggles the send button. The send button
 * validates the raw text before the controller sends the stored phone. When no user is found, a
 * dialog shows the registration notice and contact, and its confirm button lets the controller
 * dial or email that contact.
 */
package ru.velrefen.screens.login.login;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.databinding.ActivityLoginBinding;
import ru.velrefen.dialogs.YesNoExtendedDialog;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.InputsHelper;
import ru.velrefen.helpers.ValidationHelper;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.repository.models.RegistrationData;
import ru.velrefen.repository.models.RegistrationSettings;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.autoverification.qr.QrRegistrationActivity;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.login.address_info.EnterAddressActivity;
import ru.velrefen.screens.login.adresses.RegistrationAddressesActivity;
import ru.velrefen.screens.login.confirm_code.ConfirmCodeActivity;
import ru.velrefen.widgets.SimpleTextWatcher;

public class LoginActivity extends AppActivity implements LoginViewOperations, YesNoExtendedDialog.ActionListener {

    public static final String TAG = LoginActivity.class.getName();
    private ActivityLoginBinding binding;
    /**
     * Kept as a field and restored from StateSaver so a pending request and its RegistrationData
     * outlive configuration changes.
     */
    protected LoginControllerOperations<LoginViewOperations> controller;
    private StateSaver<LoginControllerOperations<LoginViewOperations>> stateSaver;

    public static void open(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle instanceState) {
        super.onCreate(instanceState);
        initViews();
        setToolbarTitle(getToolbarTitle());
        stateSaver = new StateSaver<>(getSupportFragmentManager());
        if (controller == null) {
            controller = stateSaver.get(TAG);

            if (controller == null) {
                controller = new LoginController<>();
            }
        }
        controller.onTakeView(this, instanceState != null);
        // The screen event is sent on every onCreate, including recreation.
        sendScreenEvent();
    }

    @Override
    public View getLayoutView() {
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * Protected, so a subclass can override the analytics screen name and, below, the toolbar
     * title.
     */
    protected void sendScreenEvent() {
        AnalyticsHelper.sendScreenEvent("Вход по номеру и паролю");
    }

    protected String getToolbarTitle() {
        return getString(R.string.login);
    }

    private void initViews() {
        // Sets only the initial state from the field's length. Later toggling comes from the
        // controller, whose check of more than 10 applies to the phone with the country code
        // prefixed.
        setSendButtonEnabled(binding.phone.length() > 9);

        binding.phone.post(() -> {
            binding.phone.requestFocus();
            InputsHelper.showKeyboard(binding.phone);
        });

        binding.sendButton.setOnClickListener(v -> {
            // Validation uses the widget's raw text. On success the controller sends the phone it
            // already stored from the text watcher, not this value.
            String phone = binding.phone.getRawText();

            ValidationHelper.init()
                    .field(new ValidationHelper.ValidationObject(phone, "phone"))
                    .validatePhone(App.getContext())
                    .onSuccess(() -> controller.sendPhone())
                    .onError(object -> showIconMessage(object.getFullError()))
                    .validate();
        });

        String countryCode = getString(R.string.phone_number_country_code);
        binding.phone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                super.onTextChanged(charSequence, i, i1, i2);

                // Updates stop once the raw text is longer than PHONE_LENGTH, so the controller
                // keeps the last phone stored within that limit.
                if (controller != null && binding.phone.getRawText().length() <= ValidationHelper.PHONE_LENGTH) {
                    // Every non-digit is removed from the displayed text, so "(912) 345-67-89"
                    // becomes "9123456789" before the country code resource is prefixed.
                    String phone = binding.phone.getText().toString().replaceAll("\\D", "");
                    controller.setPhone(countryCode + phone);
                }
            }
        });
    }

    @Override
    public void setSendButtonEnabled(boolean enabled) {
        binding.sendButton.setEnabled(enabled);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the next instance's onCreate pick up this controller under TAG.
        stateSaver.put(TAG, controller);

        // Cleared so the text watcher's null check ignores edits after destruction.
        controller = null;
    }

    @Override
    public void confirm(RegistrationData registrationData) {
        ConfirmCodeActivity.Companion.open(this, registrationData);
    }

    @Override
    public void openRegistrationScreen(RegistrationData registrationData) {
        EnterAddressActivity.open(this, registrationData);
    }

    @Override
    public void showRegistrationWithVerification(RegistrationData registrationData) {
        QrRegistrationActivity.open(this, registrationData);
    }

    @Override
    public void showRegistrationRequest(RegistrationSettings registrationSettings) {
        RegistrationSettings.ContactType contactType = registrationSettings.getContactType();

        StringBuilder noticeMessageBuilder = new StringBuilder();
        // The notice is optional; without it the message starts with the line break added before
        // the contact.
        if (!TextUtils.isEmpty(registrationSettings.getNoticeMessage())) {
            noticeMessageBuilder.append(registrationSettings.getNoticeMessage());
        }

        // The contact value goes on its own line in bold, after the notice.
        if (!TextUtils.isEmpty(registrationSettings.getContactValue())) {
            // YesNoExtendedDialog renders the text with Html.fromHtml, so <br> and <b> reach it.
            noticeMessageBuilder.append("<br><b>");
            noticeMessageBuilder.append(registrationSettings.getContactValue());
            noticeMessageBuilder.append("</b>");
        }

        // Contact types other than PHONE and EMAIL leave confirmText null.
        String confirmText = null;
        switch (contactType) {
            case PHONE:
                confirmText = getString(R.string.call);
                break;

            case EMAIL:
                confirmText = getString(R.string.write_email);
                break;
        }

        YesNoExtendedDialog.open(getSupportFragmentManager(),
                R.drawable.ic_user_not_found,
                getString(R.string.user_not_found_title),
                noticeMessageBuilder.toString(),
                confirmText,
                getString(R.string.cancel),
                RequestCodes.CODE_REGISTRATION_ERROR_DIALOG);
    }

    @Override
    public void callToManager(String phone) {
        try {
            // The manager_phone_number resource is formatted with the phone to build the URI.
            // ACTION_DIAL opens the dialer without placing the call.
            Uri uri = Uri.parse(getString(R.string.manager_phone_number, phone));
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {

        }
    }

    @Override
    public void mailToManager(String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email, and the
        // chooser lets the user pick one.
        intent.setData(Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.registration));
        startActivity(Intent.createChooser(intent, getString(R.string.email_sending)));
    }

    @Override
    public void openRegistrationAddressesScreen(RegistrationSettings registrationSettings, RegistrationData registrationData) {
        RegistrationAddressesActivity.open(this, registrationSettings, registrationData);
    }

    @Override
    public void onYesClicked(int requestCode) {
        // Only the user-not-found dialog is handled; the controller decides between calling and
        // emailing from the loaded settings.
        if (requestCode == RequestCodes.CODE_REGISTRATION_ERROR_DIALOG) {
            controller.userNotFoundButtonClicked();
        }
    }

    @Override
    public void onNoClicked(int requestCode) {

    }

    @Override
    public boolean showBackButton() {
        return true;
    }
}
