/*
 * Drives NewRequestActivity under Robolectric for service 341, then checks through the test
 * server's ticket list what request a send produced. openForm logs in a phone, starts the form
 * with the service id and the services-list source, and waits until the info list holds more than
 * one item. Each test fills the comment and dynamic-field views found in that list and may feed
 * photo paths through onActivityResult as a camera result. It then taps send and looks the request
 * up by its comment text with requestWith. The tests log in different phones.
 */
package ru.velrefen.screens.requests.new_request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.requests.RequestsScreens;
import ru.velrefen.screens.requests.details.RequestChatTest;

/** Creating a service request: comment, photos and the service's own fields. */
@RunWith(RobolectricTestRunner.class)
public class NewRequestTest {

    /** The form as the service card opens it for the service (service 341 has dynamic fields). */
    private static NewRequestActivity openForm(String phone) {
        TestServer.logIn(phone);
        Intent intent = new Intent(App.getContext(), NewRequestActivity.class)
                .putExtra("NewRequestActivity.EXTRA_SERVICE_ID", 341L)
                .putExtra("startSource", NewRequestActivity.SOURCE_SERVICES_LIST);
        NewRequestActivity form = Robolectric.buildActivity(NewRequestActivity.class, intent).setup().get();
        RecyclerView list = form.findViewById(R.id.request_info_list);
        // Waiting for a second item keeps the find calls below from running before the service's
        // fields have been added to the list.
        TestServer.await(() -> list.getAdapter().getItemCount() > 1);
        return form;
    }

    private static RecyclerView list(NewRequestActivity form) {
        return form.findViewById(R.id.request_info_list);
    }

    /**
     * Scans the first page of up to 100 tickets for one whose description equals the given text
     * exactly. Tickets with a missing or JSON-null description are skipped. Null comes back when
     * none matches, which both the await calls and assertNull rely on.
     */
    private static JsonObject requestWith(String description) {
        for (JsonElement r : TestServer.readJson("api/api/clients/tickets?page=0&size=100")
                .getAsJsonObject().getAsJsonArray("results")) {
            JsonElement d = r.getAsJsonObject().get("description");
            if (d != null && !d.isJsonNull() && description.equals(d.getAsString())) return r.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void requestWithCommentPhotoAndFieldsReachesTheServer() throws IOException {
        NewRequestActivity form = openForm("79004100041");
        ((EditText) RequestsScreens.find(list(form), R.id.comment)).setText("Дверь не закрывается");
        ((EditText) RequestsScreens.find(list(form), R.id.dynamic_edit_text)).setText("Металл");
        RadioGroup select = (RadioGroup) RequestsScreens.find(list(form), R.id.radio_group);
        RadioButton option = (RadioButton) select.getChildAt(0);
        // A down then up touch pair, 10 ms apart at point (1,1), goes through the button's own
        // touch handling, so the group learns of the selection as from a user tap rather than from
        // a checked state set directly.
        option.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        option.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        // Acts as if the photo screen returned RESULT_OK with its file paths under
        // photo_path_list.
        form.onActivityResult(RequestCodes.CODE_TAKE_PHOTO, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photo_path_list",
                new ArrayList<>(Arrays.asList(RequestChatTest.photo("door.jpg")))));
        // Runs posted main-thread work so the attached photo is in place before send is clicked.
        ShadowLooper.idleMainLooper();

        form.findViewById(R.id.send_request_button).performClick();

        // The send is asynchronous, so the ticket is polled for by its comment instead of being
        // read right after the click.
        JsonObject created = TestServer.await(() -> requestWith("Дверь не закрывается"));
        assertEquals(1, created.getAsJsonArray("files").size());
        String fields = created.getAsJsonArray("dynamicFields").toString();
        // Both dynamic values must appear in the serialized array: the typed text and the value
        // recorded for the first radio option.
        assertEquals(true, fields.contains("\"value\":\"Металл\""));
        assertEquals(true, fields.contains("\"value\":\"Входная\""));
    }

    @Test
    public void requiredFieldsLeftEmptyKeepTheRequestOnTheForm() {
        NewRequestActivity form = openForm("79004300043");
        ((EditText) RequestsScreens.find(list(form), R.id.comment)).setText("Без обязательных полей");

        form.findViewById(R.id.send_request_button).performClick();
        ShadowLooper.idleMainLooper();

        // A further simulated second on the main looper lets any delayed send run before the null
        // check. The text field and radio group were left untouched, so the service's own fields
        // are still empty.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(requestWith("Без обязательных полей"));
    }

    @Test
    public void aPhotoWhoseFileIsGoneDoesNotHoldTheRequestBack() throws IOException {
        NewRequestActivity form = openForm("79004200042");
        ((EditText) RequestsScreens.find(list(form), R.id.comment)).setText("Фото удалено");
        ((EditText) RequestsScreens.find(list(form), R.id.dynamic_edit_text)).setText("Дерево");
        // This test picks the second radio option, where the first test picked the first.
        RadioButton option = (RadioButton) ((RadioGroup) RequestsScreens.find(list(form), R.id.radio_group)).getChildAt(1);
        option.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        option.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        // Two paths are passed, one real photo and one with no file behind it. The request must
        // still be created, with exactly one attached file.
        form.onActivityResult(RequestCodes.CODE_TAKE_PHOTO, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photo_path_list",
                new ArrayList<>(Arrays.asList(RequestChatTest.photo("kept.jpg"), "/nonexistent/gone.jpg"))));

        form.findViewById(R.id.send_request_button).performClick();

        JsonObject created = TestServer.await(() -> requestWith("Фото удалено"));
        assertEquals(1, created.getAsJsonArray("files").size());
    }
}
