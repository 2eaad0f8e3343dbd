/*
 * Checks that the info tab of request 441 shows its texts once the request has loaded. openInfo,
 * which other tests reuse, gets there by opening the requests section, asking MainActivity to open
 * the request, and waiting for the info fragment's list to fill.
 */
package ru.velrefen.screens.requests.details;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.requests.RequestsScreens;
import ru.velrefen.screens.requests.details.info.RequestInfoFragment;
import ru.velrefen.widgets.NavigationSections;

/** A request's details: the info tab. */
@RunWith(RobolectricTestRunner.class)
public class RequestInfoTest {

    /**
     * Opens the REQUESTS section and the request as a tap in its list does, and returns the info
     * tab's list once filled.
     */
    public static RecyclerView openInfo(MainActivity main, long requestId) {
        RequestsScreens.openSection(main, NavigationSections.REQUESTS);
        main.openRequestInfoScreen(requestId);
        // openRequestInfoScreen is the same entry point a tap in the list uses; the idle applies
        // its fragment transaction so current() returns the tabs fragment.
        ShadowLooper.idleMainLooper();
        RequestTabsFragment tabs = (RequestTabsFragment) RequestsScreens.current(main);
        return TestServer.await(() -> {
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                if (f instanceof RequestInfoFragment && f.getView() != null) {
                    RecyclerView list = f.getView().findViewById(R.id.request_info_list);
                    // An empty adapter means the request has not loaded yet, so the lambda gives
                    // null, and a list is only returned once it has rows.
                    return list.getAdapter().getItemCount() > 0 ? list : null;
                }
            }
            return null;
        });
    }

    @Test
    public void infoTabShowsTheRequestItsContactDeadlineAndBill() {
        MainActivity main = RequestsScreens.openMain("79004100041");
        RecyclerView info = openInfo(main, 441);
        // The bill amount is waited for first, because texts read before it arrives could miss the
        // billing row.
        TestServer.await(() -> RequestsScreens.allTexts(info).contains("1200.00 ₽"));

        List<String> texts = RequestsScreens.allTexts(info);
        String all = texts.toString();
        assertTrue(all, all.contains("Протекает стояк"));
        assertTrue(all, all.contains("Капает с потолка в туалете"));
        assertTrue(all, all.contains("Орлов Павел"));
        assertTrue(all, all.contains("21 декабря 2026"));
        assertTrue(all, all.contains("Прочистка канализации"));
        assertTrue(all, all.contains("В работе"));
        assertTrue(all, all.contains("кв. 8"));
        // Unlike the checks above, which search the joined text, this one needs a single view
        // whose whole text equals the payment status.
        assertTrue(all, texts.contains("Ожидает оплаты"));
    }
}
