/*
 * Runs push work off the main thread as a queued job. Each intent may carry a list of unread push
 * messages, a single push with text, id, type and entity id, or both, and each one becomes a
 * system notification. showMessage builds and posts the notification, then reports the message as
 * read to the push controller. getPendingIntent turns the push type into a navigation bundle that
 * decides which MainActivity screen a tap opens. A ticket-message push also triggers a local
 * broadcast while the chat is marked open.
 */
package ru.velrefen.pushes;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenneno.android.push_lite.PushController;
import com.fenneno.android.push_lite.repo.push.remote.model.PushMessage;

import java.util.ArrayList;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.fragments.BillsTabFragment;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.widgets.NavigationSections;

public class NotificationService extends JobIntentService {

    public static final String TAG = NotificationService.class.getCanonicalName();

    /**
     * Used as an extra key, not as an intent action: onHandleWork reads a list of PushMessage
     * parcelables stored under it.
     */
    public static final String ACTION_ADD_UNREAD_MESSAGE = TAG + ".ACTION_ADD_UNREAD_MESSAGE";
    public static final String PUSH_TYPE_EXTRA = TAG + ".PUSH_TYPE_EXTRA";
    public static final String MESSAGE_EXTRA = TAG + ".MESSAGE_EXTRA";
    public static final String PUSH_ID_EXTRA = TAG + ".PUSH_ID_EXTRA";
    public static final String ENTITY_ID_EXTRA = TAG + ".ENTITY_ID_EXTRA";

    /**
     * Local broadcast action, sent with no extras, when a ticket-message push arrives while the
     * repository reports the chat as opened.
     */
    public static final String NEW_CHAT_MESSAGE_ACTION = TAG + ".NEW_CHAT_MESSAGE_ACTION";

    /**
     * JobIntentService needs the same job id on every enqueue for this class; enqueueWork always
     * passes this constant.
     */
    private static final int JOB_ID = 1289;
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, NotificationService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Unread messages are shown with an empty type and entity id, so getPendingIntent falls
        // back to UNDEFINED and a tap opens MainActivity with no navigation extras.
        ArrayList<PushMessage> addUnreadMessages = intent.getParcelableArrayListExtra(ACTION_ADD_UNREAD_MESSAGE);
        if (addUnreadMessages != null) {
            for (PushMessage pushMessage : addUnreadMessages) {
                showMessage(pushMessage.messageId, pushMessage.shortMessage, "", "");
            }
        }
        String message;
        String pushId;
        // The single push is handled only when both text and id are present; type and entity id
        // default to empty strings when their extras are absent.
        if (intent.hasExtra(MESSAGE_EXTRA) && intent.hasExtra(PUSH_ID_EXTRA)) {
            String type = "";
            String entityId = "";
            if (intent.hasExtra(PUSH_TYPE_EXTRA))
                type = intent.getStringExtra(PUSH_TYPE_EXTRA);
            if (intent.hasExtra(ENTITY_ID_EXTRA))
                entityId = intent.getStringExtra(ENTITY_ID_EXTRA);
            // This match ignores case, while getPendingIntent's valueOf does not. The broadcast is
            // sent in addition to the notification below, not instead of it.
            if (PushAttributes.Type.TICKET_MESSAGE.name().equalsIgnoreCase(type)) {
                if (LocalRepository.getInstance().getIsChatOpened()) {
                    Intent messageIntent = new Intent().setAction(NEW_CHAT_MESSAGE_ACTION);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(messageIntent);
                }
            }
            message = intent.getStringExtra(MESSAGE_EXTRA);
            pushId = intent.getStringExtra(PUSH_ID_EXTRA);

            showMessage(pushId, message, type, entityId);
        }
    }

    /**
     * Posts one notification per call. Example: messageId "abc" gives the notification id
     * "abc".hashCode(), so a second push with the same id replaces the first one on screen.
     */
    private void showMessage(String messageId, String message, String pushType, String entityId) {
        Context context = App.getContext();
        Notification.Builder builder;

        // From Android O a notification needs a channel id; the same fixed id is used when the
        // channel is created just before notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, "smartcity_base_channel_id");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .setContentTitle(context.getString(R.string.notification))
                .setTicker(message)
                .setContentText(message)
                .setStyle(new Notification.BigTextStyle().bigText(message))
                .setSmallIcon(R.drawable.ic_default_service)
                .setLargeIcon((BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)))
                .setWhen(System.currentTimeMillis());
        // Without registration no content intent is set, so tapping the notification opens no
        // screen.
        if (LocalRepository.getInstance().isRegistered()) {
            builder.setContentIntent(getPendingIntent(context, pushType, entityId));
        }

        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists leaves a single channel, so repeating
                // this for every notification does not add channels.
                notificationManager.createNotificationChannel(new NotificationChannel("smartcity_base_channel_id",
                        "smartcity Channel", NotificationManager.IMPORTANCE_DEFAULT));
            }
            notificationManager.notify(messageId.hashCode(), notification);
        }
        // Runs even when no NotificationManager was obtained, so the message is reported read
        // whether or not it was shown.
        PushController.getInstance(context).notifyMessageRead(messageId);
    }

    /**
     * Fills a bundle of navigation extras per push type and passes it to
     * MainActivity.getPendingIntent; types without a case open MainActivity with a plain intent.
     */
    private PendingIntent getPendingIntent(Context context, String type, String entityId) {
        Intent intent;
        PushAttributes.Type pushType;
        // valueOf is exact and case sensitive; an empty, unknown or null type throws here and
        // becomes UNDEFINED, which reaches the default branch.
        try {
            pushType = PushAttributes.Type.valueOf(type);
        } catch (Exception e) {
            pushType = PushAttributes.Type.UNDEFINED;
        }

        Bundle bundle = new Bundle();

        // Set for each typed case; the default branch builds its own intent and drops this bundle.
        bundle.putBoolean("MainActivity.OPEN_FROM_PUSH_EXTRA", true);

        // The two ticket types choose a screen through SCREEN_NAVIGATION_EXTRA and differ only in
        // tab, 0 for TICKET and 1 for TICKET_MESSAGE; the other types choose a bottom section and,
        // in most cases, a tab.
        switch (pushType) {
            case TICKET:
                bundle.putInt("MainActivity.SCREEN_NAVIGATION_EXTRA",
                        PlaceholderFragment.NavigationFragmentScreen.FRAGMENT_REQUEST_INFO.ordinal());
                bundle.putInt("MainActivity.TAB_NAVIGATION_EXTRA", 0);
                putEntityId(bundle, entityId);
                intent = MainActivity.getPendingIntent(this, bundle);
                break;
            case TICKET_MESSAGE:
                bundle.putInt("MainActivity.SCREEN_NAVIGATION_EXTRA",
                        PlaceholderFragment.NavigationFragmentScreen.FRAGMENT_REQUEST_INFO.ordinal());
                bundle.putInt("MainActivity.TAB_NAVIGATION_EXTRA", 1);
                putEntityId(bundle, entityId);
                intent = MainActivity.getPendingIntent(this, bundle);
                break;
            case NEWS:
                bundle.putInt("MainActivity.BOTTOM_SECTION_NAVIGATION_EXTRA", NavigationSections.DASHBOARD.ordinal());
                bundle.putInt("MainActivity.TAB_NAVIGATION_EXTRA", MainActivity.TAB_NEWS);
                putEntityId(bundle, entityId);
                intent = MainActivity.getPendingIntent(this, bundle);
                break;
            case NEWS_COMMENT:
                bundle.putInt("MainActivity.BOTTOM_SECTION_NAVIGATION_EXTRA", NavigationSections.DASHBOARD.ordinal());
                bundle.putInt("MainActivity.TAB_NAVIGATION_EXTRA", MainActivity.TAB_NEWS_COMMENT);
                putEntityId(bundle, entityId);
                intent = MainActivity.getPendingIntent(this, bundle);
                break;
            case BILL:
                bundle.putInt("MainActivity.BOTTOM_SECTION_NAVIGATION_EXTRA", NavigationSections.BILLS.ordinal());
                bundle.putInt("MainActivity.TAB_NAVIGATION_EXTRA", BillsTabFragment.Tabs.BILLS.ordinal());
                bundle.putInt("MainActivity.INNER_SECTION_NAVIGATION_EXTRA", 546);
                putEntityId(bundle, entityId);
                intent = MainActivity.getPendingIntent(this, bundle);
                break;
            // BILLS and NEW_DOCUMENT open a list tab without putting an entity id.
            case BILLS:
                bundle.putInt("MainActivity.BOTTOM_SECTION_NAVIGATION_EXTRA", NavigationSections.BILLS.ordinal());
                bundle.putInt("MainActivity.TAB_NAVIGATION_EXTRA", BillsTabFragment.Tabs.BILLS.ordinal());
                intent = MainActivity.getPendingIntent(this, bundle);
                break;
            case PERSONAL_ACCOUNT_UTILITIES:
                bundle.putInt("MainActivity.BOTTOM_SECTION_NAVIGATION_EXTRA", NavigationSections.BILLS.ordinal());
                bundle.putInt("MainActivity.TAB_NAVIGATION_EXTRA", BillsTabFragment.Tabs.SUMMARY.ordinal());
                bundle.putInt("MainActivity.INNER_SECTION_NAVIGATION_EXTRA", PaymentInfo.Type.UTILITIES.ordinal());
                putEntityId(bundle, entityId);
                intent = MainActivity.getPendingIntent(this, bundle);
                break;
            case PERSONAL_ACCOUNT_REPAIRS:
                bundle.putInt("MainActivity.BOTTOM_SECTION_NAVIGATION_EXTRA", NavigationSections.BILLS.ordinal());
                bundle.putInt("MainActivity.TAB_NAVIGATION_EXTRA", BillsTabFragment.Tabs.SUMMARY.ordinal());
                bundle.putInt("MainActivity.INNER_SECTION_NAVIGATION_EXTRA", PaymentInfo.Type.REPAIR.ordinal());
                putEntityId(bundle, entityId);
                intent = MainActivity.getPendingIntent(this, bundle);
                break;
            // Only the bottom section and entity id are set here, no tab.
            case METERS_CONFIGURATION_ITEM:
                bundle.putInt("MainActivity.BOTTOM_SECTION_NAVIGATION_EXTRA", NavigationSections.COUNTERS.ordinal());
                putEntityId(bundle, entityId);
                intent = MainActivity.getPendingIntent(this, bundle);
                break;
            case NEW_DOCUMENT:
                bundle.putInt("MainActivity.BOTTOM_SECTION_NAVIGATION_EXTRA", NavigationSections.DASHBOARD.ordinal());
                bundle.putInt("MainActivity.TAB_NAVIGATION_EXTRA", MainActivity.TAB_DOCUMENT);
                intent = MainActivity.getPendingIntent(this, bundle);
                break;
            default:
                intent = new Intent(context, MainActivity.class);
                break;
        }
        // If MainActivity is already in the task, activities above it are cleared and the existing
        // instance receives this intent instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A distinct action keeps pending intents for different pushes from replacing each other
        String action = type + (entityId);

        // Example: type TICKET with entity id 42 gives action TICKET42; when both are empty no
        // action is set.
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        // The request code is the type's ordinal. With flags 0, a PendingIntent already matching
        // on request code and on the intent's action, component and data is returned as it is,
        // because extras are not part of the match.
        return PendingIntent.getActivity(context, pushType.ordinal(), intent, 0);
    }

    /**
     * Adds the entity id only when it parses as a long, for example "42" becomes 42L; an empty,
     * null or non-numeric id throws NumberFormatException and is not stored.
     */
    private static void putEntityId(Bundle bundle, String entityId) {
        try {
            bundle.putLong("MainActivity.ENTITY_ID_TO_OPEN_EXTRA", Long.parseLong(entityId));
        } catch (NumberFormatException e) {
            // No usable entity id: the screen opens without a specific entity.
        }
    }
}
