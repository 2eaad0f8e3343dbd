/*
 * Hosts the name-entry step of registration. Three text fields push each edit into a controller,
 * which decides whether the next button and agreement link are shown and drives navigation through
 * the view methods. When the activity is destroyed, the controller is put in a StateSaver under
 * TAG and taken back on the next onCreate, so typed data survives recreation. A new controller is
 * built from the intent extra only when none was saved.
 */
package ru.velrefen.screens.login.tenant_info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ru.velrefen.R;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.repository.models.RegistrationData;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.login.agreement.AgreementActivity;
import ru.velrefen.screens.login.confirm_code.ConfirmCodeRegistrationActivity;
import ru.velrefen.widgets.SimpleTextWatcher;

public class TenantInfoActivity extends AppActivity implements TenantInfoViewOperations {
    public static final String TAG = "ru.velrefen.screens.login.tenant_info.TenantInfoActivity";
    /**
     * Key for the RegistrationData parcelable that open puts in and onCreate reads when it builds
     * a new controller.
     */
    public static final String EXTRA_REGISTRATION_DATA = "TenantInfoActivity.EXTRA_REGISTRATION_DATA";

    private EditText firstName;
    private EditText lastName;
    private EditText patronymicName;
    private Button nextButton;
    private TextView licenseTextView;

    private StateSaver<TenantInfoControllerOperations<TenantInfoViewOperations>> stateSaver;

    private TenantInfoControllerOperations<TenantInfoViewOperations> controller;

    /**
     * The data passed here only seeds a controller when no saved controller exists under TAG.
     */
    public static void open(Context context, RegistrationData registrationData) {
        Intent intent = new Intent(context, TenantInfoActivity.class);
        intent.putExtra(EXTRA_REGISTRATION_DATA, registrationData);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tenant_registration;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getToolbarTitle());

        initViews();
        // Listeners are attached before the controller is assigned below, which is why the text
        // watchers check for null.
        bindViews();

        stateSaver = new StateSaver<>(getSupportFragmentManager());

        if (controller == null) {
            // A new activity instance starts with no controller, so the one stored by a previous
            // onDestroy is reused before a new one is created.
            controller = stateSaver.get(TAG);
            if (controller == null) {
                controller = new TenantInfoController<>(getIntent().getParcelableExtra(EXTRA_REGISTRATION_DATA));
            }
        }
        // The flag tells the controller whether this is a recreation. Attaching also sets the
        // initial button state.
        controller.onTakeView(this, savedInstanceState != null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stored after super.onDestroy so the next instance can pick it up. The reference is then
        // dropped, and the null checks in the watchers skip any later edits.
        stateSaver.put(TAG, controller);
        controller = null;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public void showAgreementActivity(RegistrationData registrationData) {
        AgreementActivity.open(this, registrationData);
    }

    @Override
    public void setNextButtonEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
        // The agreement link is hidden together with the button, so it can only be opened once the
        // name passes validation.
        licenseTextView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void confirm(RegistrationData registrationData) {
        ConfirmCodeRegistrationActivity.openScreen(this, registrationData);
    }

    protected String getToolbarTitle() {
        return getString(R.string.registration);
    }

    private void initViews() {
        firstName = findViewById(R.id.first_name);
        lastName = findViewById(R.id.last_name);
        patronymicName = findViewById(R.id.patronymic);
        nextButton = findViewById(R.id.next_button);
        licenseTextView = findViewById(R.id.license);
    }

    private void bindViews() {
        lastName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (controller != null) {
                    controller.setLastName(s.toString());
                }
            }
        });
        firstName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (controller != null) {
                    controller.setFirstName(s.toString());
                }
            }
        });
        patronymicName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (controller != null) {
                    controller.setPatronymicName(s.toString());
                }
            }
        });
        // The keyboard's done action submits only while the button is enabled. Returning false
        // otherwise leaves the action to default handling.
        patronymicName.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE && nextButton.isEnabled()) {
                controller.nextClicked();
                return true;
            }
            return false;
        });
        nextButton.setOnClickListener(v -> controller.nextClicked());
        int onBkgLinkColor = ContextCompat.getColor(this, R.color.on_bkg_link);
        // The link color goes into the string as a signed decimal int before the result is parsed
        // as HTML. For example, opaque blue 0xFF0000FF becomes "-16776961".
        licenseTextView.setText(Html.fromHtml(getString(R.string.personal_data_agreement, String.valueOf(onBkgLinkColor))));
        licenseTextView.setOnClickListener(v -> controller.licenseClicked());
    }
}
