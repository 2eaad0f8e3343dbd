/*
 * Checks that the REQUESTS section of MainActivity offers a toolbar search whose results come from
 * the test server and open a request's details. The search fragment is reached by clicking the
 * toolbar's menu item. A query is then typed, and the result list is read by the texts of its
 * request-id views.
 */
package ru.velrefen.screens.requests.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.requests.RequestsScreens;
import ru.velrefen.screens.requests.details.RequestTabsFragment;
import ru.velrefen.widgets.NavigationSections;

/** Searching my requests from the REQUESTS section's toolbar. */
@RunWith(RobolectricTestRunner.class)
public class RequestsSearchTest {

    @Test
    public void searchFromTheToolbarFindsMyRequestAndOpensIt() {
        MainActivity main = RequestsScreens.openMain("79004100041");
        RequestsScreens.openSection(main, NavigationSections.REQUESTS);
        // Rebuilding the options menu after switching sections makes the search item's visibility
        // match REQUESTS before it is checked.
        main.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.search).isVisible());
        assertTrue(shadowOf(main).clickMenuItem(R.id.search));
        ShadowLooper.idleMainLooper();
        RequestsSearchFragment search = (RequestsSearchFragment) RequestsScreens.current(main);

        SearchView input = search.getView().findViewById(R.id.search_view);
        input.setQuery("выключат", false);
        // The query is set without submitting, and advancing the looper 600 ms lets any delayed
        // search started by the typing fire.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        RecyclerView results = search.getView().findViewById(R.id.search_result_list);
        TestServer.await(() -> results.getAdapter().getItemCount() > 0);
        // Exactly one result, request №442, must match the partial word.
        assertEquals(Arrays.asList("№442"), RequestsScreens.texts(results, R.id.request_id));

        RequestsScreens.row(results, R.id.request_id, "№442").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(RequestsScreens.current(main) instanceof RequestTabsFragment);
    }
}
