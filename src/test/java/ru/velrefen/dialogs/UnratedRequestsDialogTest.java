/*
 * Opens the dashboard for a tenant with unrated requests, finds the UnratedRequestsDialog and sets
 * star ratings on its RatingBar. After each rating, rating polls that request's server record
 * until its rateInfo is filled, so every assertion waits for the rating to reach the server.
 */
package ru.velrefen.dialogs;

import static org.junit.Assert.assertEquals;

import android.widget.RatingBar;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.requests.RequestsScreens;

/** The dashboard offers the tenant's unrated requests as cards to rate one after another. */
@RunWith(RobolectricTestRunner.class)
public class UnratedRequestsDialogTest {

    private static int rating(long requestId) {
        // Returns null while rateInfo is JSON null so await keeps polling; once it is set, the
        // result is its integer value.
        return TestServer.await(() -> {
            com.google.gson.JsonElement rate = TestServer.readJson("api/api/clients/tickets/" + requestId)
                    .getAsJsonObject().get("rateInfo");
            return rate.isJsonNull() ? null : rate.getAsJsonObject().get("value").getAsInt();
        });
    }

    @Test
    public void dashboardOffersUnratedRequestsAndEachStarRatingReachesTheServer() {
        MainActivity main = RequestsScreens.openMain("79004300043");
        Fragment dashboard = RequestsScreens.current(main);
        // The dialog may sit in the dashboard's child fragments or in the activity's own, so both
        // are searched; a fragment without a view is not shown yet.
        UnratedRequestsDialog dialog = TestServer.await(() -> {
            for (Fragment f : dashboard.getChildFragmentManager().getFragments()) {
                if (f instanceof UnratedRequestsDialog && f.getView() != null) return (UnratedRequestsDialog) f;
            }
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof UnratedRequestsDialog && f.getView() != null) return (UnratedRequestsDialog) f;
            }
            return null;
        });
        RatingBar stars = dialog.getView().findViewById(R.id.rating);

        stars.setRating(5);
        assertEquals(5, rating(448));
        // Advancing the main looper two seconds lets the dialog move on from request 448's card
        // before the next rating, which must land on 449.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        stars.setRating(3);
        assertEquals(3, rating(449));
    }
}
