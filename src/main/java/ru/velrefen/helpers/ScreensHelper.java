package ru.velrefen.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Service;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.requests.new_kpp_request.NewKppRequestActivity;
import ru.velrefen.screens.services.details.ServiceInfoActivity;

/**
 * Opens screens outside the app (browser, store) and builds the intents of the service card.
 */
public class ScreensHelper {

    // Extra keys read by ServiceInfoActivity and NewKppRequestActivity.
    private static final String EXTRA_SERVICE_ID = "NewRequestActivity.EXTRA_SERVICE_ID";
    private static final String EXTRA_SYSTEM_SERVICE_NAME = "NewRequestActivity.EXTRA_SYSTEM_SERVICE_NAME";
    private static final String EXTRA_START_SOURCE = "startSource";

    /**
     * Opens the link in a browser. A link without a scheme gets "http://"; an empty link or one no
     * app can open shows a toast.
     */
    public static void openUrlInBrowser(Context context, String url) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            App.showToast(context.getString(R.string.open_link_error));
            return;
        }
        String link = url.trim();
        if (!link.contains("://")) {
            link = "http://" + link;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            App.showToast(context.getString(R.string.open_link_error));
        }
    }

    /**
     * Opens this app's page in the store app, or in the browser without one.
     */
    public static void openGooglePlayPage(Activity activity) {
        if (activity == null) {
            return;
        }
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openUrlInBrowser(activity, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /**
     * The screen a service opens on: the pass request form for a KPP service, the service card
     * otherwise. The address may be null; source is the start source the screens report back.
     */
    public static Intent getServiceInfoIntent(Context context, Service service, ConfigurationItem address, String source) {
        Intent intent = new Intent(context, service.isKpp() ? NewKppRequestActivity.class : ServiceInfoActivity.class);
        intent.putExtra(EXTRA_START_SOURCE, source);
        intent.putExtra(EXTRA_SERVICE_ID, service.getId());
        if (address != null) {
            intent.putExtra(ServiceInfoActivity.EXTRA_ADDRESS, address);
        }
        return intent;
    }

    /**
     * Opens the card of a system service found by its name (e.g. the verification service); the
     * card loads the service itself. Nothing happens without the main screen.
     */
    public static void openSystemServiceInfoScreen(String systemServiceName, MainActivity mainActivity, String source) {
        if (mainActivity == null) {
            return;
        }
        Intent intent = new Intent(mainActivity, ServiceInfoActivity.class);
        intent.putExtra(EXTRA_START_SOURCE, source);
        intent.putExtra(EXTRA_SYSTEM_SERVICE_NAME, systemServiceName);
        mainActivity.startActivity(intent);
    }
}
