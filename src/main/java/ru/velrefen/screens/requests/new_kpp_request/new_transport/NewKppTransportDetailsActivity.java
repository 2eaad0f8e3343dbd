/*
 * Hosts the screen where the firm, color, driver and e-mail of the chosen vehicle are filled in.
 * The transport arrives in the intent, titles the screen with its number and is handed to the
 * controller. The controller looks the transport up and asks this activity to fill the fields, and
 * each field's watcher writes edits back to it. Continue returns the controller's transport to the
 * previous screen with RESULT_OK. The controller is stored through StateSaver under TAG when the
 * activity is destroyed.
 */
package ru.velrefen.screens.requests.new_kpp_request.new_transport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.repository.models.Service;
import ru.velrefen.repository.models.Transport;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.widgets.SimpleTextWatcher;

public class NewKppTransportDetailsActivity extends AppActivity implements NewKppTransportDetailsViewOperations {

    public static final String TAG = NewKppTransportDetailsActivity.class.getName();
    private NewKppTransportDetailsControllerOperations<NewKppTransportDetailsViewOperations> controller;
    private StateSaver<NewKppTransportDetailsControllerOperations<NewKppTransportDetailsViewOperations>> stateSaver;
    private TextInputLayout firmInput, colorInput, driverInput, emailInput;
    private TextView transportBannedAlertView;
    private Button continueButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firmInput = findViewById(R.id.firm_layout);
        transportBannedAlertView = findViewById(R.id.transport_banned);
        colorInput = findViewById(R.id.color_layout);
        driverInput = findViewById(R.id.driver_layout);
        emailInput = findViewById(R.id.email_layout);
        continueButton = findViewById(R.id.continue_button);

        Transport transport = getIntent().getParcelableExtra(NewKppTransportActivity.EXTRA_TRANSPORT);
        // Without a transport the title is not set here, and the controller later gets null, so
        // nothing is looked up or drawn.
        if (transport != null) {
            setToolbarTitle(getString(R.string.kpp_screen_add_transport_details_title, transport.getNumber()));
        }

        continueButton.setOnClickListener(v -> {
            // The controller is null after onDestroy, and this guard, like those in the watchers,
            // drops late events.
            if (controller != null) {
                Intent intent = new Intent();
                // The result carries the controller's transport, with the fields typed here, under
                // the key the previous screen reads.
                intent.putExtra(NewKppTransportActivity.EXTRA_TRANSPORT, controller.getTransport());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        firmInput.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (controller != null) {
                    controller.onFirmChanged(s.toString());
                }
            }
        });

        colorInput.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (controller != null) {
                    controller.onColorChanged(s.toString());
                }
            }
        });

        driverInput.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (controller != null) {
                    controller.onDriverChanged(s.toString());
                }
            }
        });

        Service service = getIntent().getParcelableExtra(NewKppTransportActivity.EXTRA_SERVICE);

        // The e-mail field is shown only when the service enables guest pass notices. It keeps its
        // watcher either way, so text set by showNewTransportInfo still reaches the controller.
        emailInput.setVisibility(service != null && service.isNewPassNotificationToGuestEnable() ? View.VISIBLE : View.GONE);
        emailInput.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (controller != null) {
                    controller.onEmailChanged(s.toString());
                }

                // Non-empty text is matched against the platform e-mail pattern, and the error is
                // shown, or cleared with null; empty text turns the error area off. The check only
                // marks the field and never changes the continue button.
                if (s.length() > 0){
                    boolean isValid = Patterns.EMAIL_ADDRESS.matcher(s).matches();
                    String error = isValid ? null : App.getContext().getResources().getString(R.string.email_format_error);
                    emailInput.setError(error);
                }
                else{
                    emailInput.setErrorEnabled(false);
                }
            }
        });

        stateSaver = new StateSaver<>(getSupportFragmentManager());
        if (controller == null) {
            // A controller stored by an earlier instance is reused; otherwise a new one is made.
            controller = stateSaver.get(TAG);
            if (controller == null) {
                controller = new NewKppTransportDetailsController<>();
            }
        }

        // The view is taken before the transport is set, because the controller draws only while a
        // view is attached. In the other order a known transport would not be shown.
        controller.onTakeView(this, savedInstanceState != null);
        // This runs on every create, recreation included, so the intent's transport replaces the
        // kept one and the lookup runs again.
        controller.setTransportInfo(transport);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stateSaver.put(TAG, controller);
        controller = null;
    }

    @Override
    public void updateContinueButton(boolean isEnabled) {
        continueButton.setEnabled(isEnabled);
    }

    @Override
    public void showBannedError(boolean isBanned) {
        transportBannedAlertView.setVisibility(isBanned ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_new_kpp_transport_details;
    }

    @Override
    public int getToolbarTextColor() {
        return R.color.on_bkg_main_forced;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public void showNewTransportInfo(Transport transportInfo) {
        if (transportInfo != null) {
            // setText fires the watchers above, which write back into the controller's transport.
            // The firm watcher then recomputes the button from the firm, as the controller
            // already did.
            firmInput.getEditText().setText(transportInfo.getFirm());
            // A transport with an id is a known one, so its firm and color are locked while driver
            // and e-mail stay editable.
            firmInput.getEditText().setEnabled(transportInfo.getId() == null);
            firmInput.getEditText().setFocusable(transportInfo.getId() == null);
            firmInput.getEditText().setFocusableInTouchMode(transportInfo.getId() == null);
            colorInput.getEditText().setText(transportInfo.getColor());
            colorInput.getEditText().setEnabled(transportInfo.getId() == null);
            colorInput.getEditText().setFocusable(transportInfo.getId() == null);
            colorInput.getEditText().setFocusableInTouchMode(transportInfo.getId() == null);
            // For a known transport with no color the color field is hidden, since it is locked
            // and could not be filled in.
            colorInput.setVisibility(transportInfo.getId() != null && TextUtils.isEmpty(transportInfo.getColor()) ? View.GONE : View.VISIBLE);
            transportBannedAlertView.setVisibility(transportInfo.isInBlackList() ? View.VISIBLE : View.GONE);
            driverInput.getEditText().setText(transportInfo.getDriverName());
            emailInput.getEditText().setText(transportInfo.getEmail());

            showBannedError(transportInfo.isInBlackList());
            // The button reads add for a new vehicle and continue for a known one.
            continueButton.setText(transportInfo.getId() == null ? R.string.button_add : R.string.button_continue);
        }
    }
}
