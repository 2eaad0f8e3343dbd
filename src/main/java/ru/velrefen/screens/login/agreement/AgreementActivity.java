/*
 * Shows the personal-data agreement during registration: open() starts the screen with
 * RegistrationData in an intent extra, onCreate hands that data to an AgreementController and
 * attaches itself as its view, and the controller later pushes the formatted text back through
 * setContent. The agree button only logs an analytics event and closes the screen. The toolbar
 * menu offers sharing the displayed text as plain text.
 */
package ru.velrefen.screens.login.agreement;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;

import ru.velrefen.R;
import ru.velrefen.databinding.ActivityAgreementBinding;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.repository.models.RegistrationData;
import ru.velrefen.screens.base.AppActivity;

public class AgreementActivity extends AppActivity implements AgreementViewOperations {

    /**
     * Intent extra key under which open() stores the parcelable RegistrationData that onCreate
     * reads back.
     */
    public static final String EXTRA_REGISTRATION_DATA = "AgreementActivity.EXTRA_REGISTRATION_DATA";

    private ActivityAgreementBinding binding;
    private AgreementControllerOperations<AgreementViewOperations> controller;

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public View getLayoutView() {
        binding = ActivityAgreementBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    public static void open(Context context, RegistrationData registrationData) {
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra(EXTRA_REGISTRATION_DATA, registrationData);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getToolbarTitle());

        binding.agreeButton.setOnClickListener(view -> {
            AnalyticsHelper.sendEvent("Регистрация", "registration: Нажата кнопка согласия с условиями");
            finish();
        });

        // The controller is built once per activity instance from the intent extra; a non-null
        // savedInstanceState tells it that it is reattaching to a restored view.
        if (controller == null) {
            controller = new AgreementController<>((RegistrationData) getIntent().getParcelableExtra(EXTRA_REGISTRATION_DATA));
        }
        controller.onTakeView(this, savedInstanceState != null);

        AnalyticsHelper.sendScreenEvent("Соглашение");
    }

    @Override
    public void setContent(String agreement) {
        // Button and title texts are set together with the agreement, so they appear only once the
        // controller has content to show.
        binding.agreeButton.setText(R.string.agree_button);
        binding.personalAgreementTitle.setText(R.string.personal_agreement_title);
        binding.personalAgreementTextView.setText(agreement);
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    protected String getToolbarTitle() {
        return getString(R.string.agreement);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);

        // The share icon is tinted with SRC_ATOP so it keeps its shape but takes the header
        // colour.
        if (menu.findItem(R.id.share) != null)
            menu.findItem(R.id.share).getIcon().setColorFilter(ContextCompat.getColor(this, R.color.on_bkg_additional_header), PorterDuff.Mode.SRC_ATOP);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Shares whatever the text view currently holds, so sharing before setContent has run
            // sends the text that was shown before loading finished.
            sendIntent.putExtra(Intent.EXTRA_TEXT, binding.personalAgreementTextView.getText().toString());
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_agreement)));

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
