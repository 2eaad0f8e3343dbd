/*
 * Drives the review flow of request 447 from start to finish. The info tab's rating button opens
 * the review fragment in the main container. The test fills in a rating and a comment and sends
 * them, then reads the ticket back from the server and checks the kept rating. Last, it waits for
 * the main screen to return to the requests list.
 */
package ru.velrefen.screens.requests.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.fragments.SetRequestReviewFragment;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.requests.RequestsScreens;
import ru.velrefen.screens.requests.list.RequestsFragment;

/** Rating a finished request and leaving a review, from its info tab. */
@RunWith(RobolectricTestRunner.class)
public class RateRequestTest {

    @Test
    public void reviewFromTheInfoTabIsKeptByTheServerAndBackOnTheList() {
        MainActivity main = RequestsScreens.openMain("79004200042");
        RecyclerView info = RequestInfoTest.openInfo(main, 447);
        RequestsScreens.find(info, R.id.set_rating).performClick();
        // The idle runs the queued fragment transaction, so current() returns the review fragment
        // rather than the screen that was shown before the tap.
        ShadowLooper.idleMainLooper();
        SetRequestReviewFragment review = (SetRequestReviewFragment) RequestsScreens.current(main);

        ((RatingBar) review.getView().findViewById(R.id.rating)).setRating(4);
        ((EditText) review.getView().findViewById(R.id.comment)).setText("Быстро починили");
        review.getView().findViewById(R.id.send_button).performClick();

        JsonObject rate = TestServer.await(() -> {
            JsonObject r = TestServer.readJson("api/api/clients/tickets/447").getAsJsonObject();
            // rateInfo stays JSON null until the review is stored, and this lambda yields null in
            // that case, so the value it finally returns is always a real object.
            return r.get("rateInfo").isJsonNull() ? null : r.getAsJsonObject("rateInfo");
        });
        assertEquals(4, rate.get("value").getAsInt());
        assertEquals("Быстро починили", rate.get("comment").getAsString());
        assertTrue(TestServer.await(() -> RequestsScreens.current(main) instanceof RequestsFragment));
    }
}
