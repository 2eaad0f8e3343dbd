package ru.velrefen.screens.demonstration;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import ru.velrefen.R;
import ru.velrefen.databinding.ActivityDemonstrationBinding;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.login.login.LoginActivity;
import ru.velrefen.screens.qr.scanner.QrScannerActivity;

/**
 * The screen a new user sees: what the app offers, the way to log in, the receipt QR scan when the
 * build shows it on start, and the privacy policy.
 */
public class DemonstrationActivity extends AppActivity {

    private ActivityDemonstrationBinding binding;

    public static void open(Context context) {
        context.startActivity(new Intent(context, DemonstrationActivity.class));
    }

    /**
     * Starts it alone in a fresh task; callers may pass the application context.
     */
    public static void openClearStack(Context context) {
        Intent intent = new Intent(context, DemonstrationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public View getLayoutView() {
        binding = ActivityDemonstrationBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.app_name));
        binding.loginButton.setOnClickListener(v -> {
            AnalyticsHelper.sendEvent("Демонстрация", "demo: Переход ко входу");
            LoginActivity.open(this);
        });
        LocalRepository repository = LocalRepository.getInstance();
        binding.scanQrButton.setVisibility(repository.isShowScanQrButtonOnStart() ? View.VISIBLE : View.GONE);
        binding.scanQrButton.setOnClickListener(v -> {
            AnalyticsHelper.sendEvent("Демонстрация", "demo: Оплата по QR-коду");
            startActivity(new Intent(this, QrScannerActivity.class));
        });
        String policyUrl = repository.getPolicyUrl();
        binding.policyButton.setVisibility(TextUtils.isEmpty(policyUrl) ? View.GONE : View.VISIBLE);
        binding.policyButton.setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(policyUrl))));
        AnalyticsHelper.sendScreenEvent("Демонстрация");
    }
}
