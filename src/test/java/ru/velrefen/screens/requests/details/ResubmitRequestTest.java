/*
 * Checks that sending finished request 442 back for revision opens a new request form. Submitting
 * that form must create a server request whose parentRequestId is 442, with the typed description
 * and the parent's subject. requestWithParent scans the tenant's first hundred tickets for that
 * parent and waits until one appears.
 */
package ru.velrefen.screens.requests.details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.requests.RequestsScreens;
import ru.velrefen.screens.requests.new_request.NewRequestActivity;

/** Sending a finished request back for revision from its info tab. */
@RunWith(RobolectricTestRunner.class)
public class ResubmitRequestTest {

    /** The tenant's request with the parent, once the server holds it. */
    static JsonObject requestWithParent(long parentId) {
        return TestServer.await(() -> {
            for (JsonElement r : TestServer.readJson("api/api/clients/tickets?page=0&size=100")
                    .getAsJsonObject().getAsJsonArray("results")) {
                // Tickets without a parent either omit the field or hold JSON null; both are
                // skipped before getAsLong, which would fail on them.
                JsonElement parent = r.getAsJsonObject().get("parentRequestId");
                if (parent != null && !parent.isJsonNull() && parent.getAsLong() == parentId) {
                    return r.getAsJsonObject();
                }
            }
            return null;
        });
    }

    @Test
    public void finishedRequestGoesBackForRevisionAsANewRequestWithItsParent() {
        MainActivity main = RequestsScreens.openMain("79004100041");
        RecyclerView info = RequestInfoTest.openInfo(main, 442);
        RequestsScreens.find(info, R.id.send_back_for_revision_container).performClick();

        // The tap starts the form with startActivity; Robolectric records the intent instead of
        // launching it, so the test builds the activity from that intent.
        Intent intent = TestServer.await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(NewRequestActivity.class.getName(), intent.getComponent().getClassName());
        NewRequestActivity form = Robolectric.buildActivity(NewRequestActivity.class, intent).setup().get();
        RecyclerView list = form.findViewById(R.id.request_info_list);
        // Waiting for at least one row makes sure the form's fields exist before the comment field
        // is looked up.
        TestServer.await(() -> list.getAdapter().getItemCount() > 0);
        ((EditText) RequestsScreens.find(list, R.id.comment)).setText("Выключатель снова не работает");
        form.findViewById(R.id.send_request_button).performClick();

        JsonObject created = requestWithParent(442);
        assertEquals("Выключатель снова не работает", created.get("description").getAsString());
        // The subject is never typed in, so it has to come from the parent request through the
        // intent.
        assertEquals("Замена выключателя", created.get("subject").getAsString());
    }
}
