/*
 * Exercises the chat tab of a request against the test server. openChat reaches the chat fragment
 * through the info screen's second tab. A gallery photo is fed in as an activity result, and the
 * comment with it is checked on the server through the publiccomments listing. A second comment is
 * then posted over HTTP with the tenant's token, and a local broadcast of the new-chat-message
 * action makes the open chat reload and show it.
 */
package ru.velrefen.screens.requests.details;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.pushes.NotificationService;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.requests.RequestsScreens;
import ru.velrefen.screens.requests.details.chat.RequestChatFragment;

/** The chat tab of a request: comments with photos, reloaded when a push for it arrives. */
@RunWith(RobolectricTestRunner.class)
public class RequestChatTest {

    static RequestChatFragment openChat(MainActivity main, long requestId) {
        RequestInfoTest.openInfo(main, requestId);
        main.getTabLayout().getTabAt(1).select();
        // Selecting tab 1 only queues the switch; idling the looper applies it before the tabs
        // fragment is read from the container.
        ShadowLooper.idleMainLooper();
        RequestTabsFragment tabs = (RequestTabsFragment) RequestsScreens.current(main);
        return TestServer.await(() -> {
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                // A child fragment can exist before its view is created, so only a chat fragment
                // that already has a view counts; until then the lambda yields null.
                if (f instanceof RequestChatFragment && f.getView() != null) return (RequestChatFragment) f;
            }
            return null;
        });
    }

    /** A photo as the camera or the gallery leaves it on the device. */
    public static String photo(String name) throws IOException {
        // Writes a 40×30 ARGB bitmap as a JPEG at quality 90 into the app's cache directory under
        // the given name. It returns the absolute path, so a test can hand the file to the app as
        // if the camera or the gallery had left it.
        File file = new File(App.getContext().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    static JsonArray comments(long requestId) {
        // Reads the first page of up to 50 public comments for the ticket, sorted by id in
        // descending order, and returns its results array.
        return TestServer.readJson("api/api/publiccomments?sort=id,desc&ticketId=" + requestId + "&page=0&size=50")
                .getAsJsonObject().getAsJsonArray("results");
    }

    static JsonObject comment(long requestId, String message) {
        // Matches on the exact message text and returns the first hit, which is the newest one
        // because of the descending sort; returns null when nothing matches.
        for (JsonElement c : comments(requestId)) {
            if (message.equals(c.getAsJsonObject().get("message").getAsString())) return c.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void commentWithAPhotoReachesTheServerAndAPushReloadsTheChat() throws IOException {
        MainActivity main = RequestsScreens.openMain("79004200042");
        RequestChatFragment chat = openChat(main, 445);
        RecyclerView list = chat.getView().findViewById(R.id.recycler_view);
        // The seeded comment must be on screen before anything is sent, so the later text checks
        // cannot be satisfied by the first load alone.
        TestServer.await(() -> RequestsScreens.allTexts(list).contains("Слесарь посмотрит трубу в четверг"));

        // a gallery photo as the device keeps it, here a PNG
        File devicePhoto = new File(App.getContext().getCacheDir(), "chat.png");
        try (OutputStream out = new FileOutputStream(devicePhoto)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The bytes are read before the app sees the file, so the later assertArrayEquals can
        // prove the app left the device copy untouched.
        byte[] original = Files.readAllBytes(devicePhoto.toPath());
        Intent picked = new Intent().putStringArrayListExtra("photo_path_list",
                new ArrayList<>(java.util.Collections.singletonList(devicePhoto.getAbsolutePath())));
        // Calls the fragment's result handler directly, as the system would on return from the
        // gallery, with the gallery request code and the path in a photo_path_list extra.
        chat.onActivityResult(RequestCodes.CODE_GALLERY, Activity.RESULT_OK, picked);
        // the photo is prepared off the main thread; once it is queued, the send icon lights up
        TestServer.await(() -> chat.getView().findViewById(R.id.send_icon).isEnabled());
        // the app prepares its own copy: the photo on the device stays as it was
        assertArrayEquals(original, Files.readAllBytes(devicePhoto.toPath()));
        ((EditText) chat.getView().findViewById(R.id.comment_text)).setText("Жду в четверг");
        TestServer.await(() -> chat.getView().findViewById(R.id.send_comment_button).isEnabled());
        chat.getView().findViewById(R.id.send_comment_button).performClick();

        JsonObject sent = TestServer.await(() -> {
            JsonObject c = comment(445, "Жду в четверг");
            // The wait requires the comment and its single file together, so the assertion below
            // checks a record that already holds the attachment.
            return c != null && c.getAsJsonArray("files").size() == 1 ? c : null;
        });
        assertEquals(1, sent.getAsJsonArray("files").size());
        TestServer.await(() -> RequestsScreens.allTexts(list).contains("Жду в четверг"));

        // Another device of the tenant writes; its push tells the open chat to reload.
        assertTrue(LocalRepository.getInstance().getIsChatOpened());
        postComment(445, "Дверь будет открыта");
        // Only the local broadcast is sent, not a real push, so the chat has to fetch from the
        // server to show the comment posted just above.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(NotificationService.NEW_CHAT_MESSAGE_ACTION));
        TestServer.await(() -> RequestsScreens.allTexts(list).contains("Дверь будет открыта"));
    }

    private static void postComment(long requestId, String message) throws IOException {
        // Posts straight to the server's publiccomments endpoint with the logged-in tenant's auth
        // token, without going through the app, and requires HTTP 200.
        HttpURLConnection connection = (HttpURLConnection) new URL(TestServer.get().getUrl() + "api/api/publiccomments").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        connection.setRequestProperty("X-Auth-Tenant-Token", LocalRepository.getInstance().getAuthToken());
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"ticketId\":" + requestId + ",\"message\":\"" + message + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }
}
