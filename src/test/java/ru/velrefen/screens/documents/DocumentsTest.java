/*
 * Checks the document screens with Robolectric and TestServer. After openMain logs in, each test
 * opens DocumentsListActivity or its search fragment, clicks a row, and inspects the request
 * handed to the shadow of the system DownloadManager. downloadLast replays that request over HTTP
 * with its headers and returns the body, so the tests can assert that it starts with the
 * document's name. Storage permission is granted through the application's shadow; the first test
 * shows what a click does before it is granted.
 */
package ru.velrefen.screens.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.repository.models.Document;
import ru.velrefen.permissions.PermissionsActivity;
import ru.velrefen.screens.documents.search.DocumentsSearchFragment;
import ru.velrefen.screens.house_info.HouseInfoFragment;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.widgets.NavigationSections;

/** My documents (list, download, search) and the house info with its documents. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    /**
     * Both storage permissions are granted together whenever a test needs downloads to go through.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Waits until the bottom navigation holds the dashboard tab, so the logged-in main screen is
     * ready.
     */
    private MainActivity openMain(String phone) {
        TestServer.logIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.await(() -> main.findViewById(R.id.bottom_navigation).findViewWithTag(NavigationSections.DASHBOARD));
        return main;
    }

    /**
     * Lays the list out at 1080 by 4000 pixels on every call so the holder exists; a position
     * outside that area would give a null holder.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The document names the list shows, top to bottom. */
    private static List<String> names(RecyclerView list) {
        // Walks every adapter position, laying the list out each time; rows without a name view
        // are skipped, so the result holds document names only.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = row(list, i).findViewById(R.id.name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /** The last request handed to the system's download manager. */
    private static ShadowDownloadManager.ShadowRequest lastDownload() {
        // At least one download request must exist; with none, the index below is -1.
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(manager);
        return shadowOf(shadow.getRequest(shadow.getRequestCount() - 1));
    }

    /** What the system's download manager would fetch for the last request: the URL with its headers. */
    private static String downloadLast() throws IOException {
        ShadowDownloadManager.ShadowRequest request = lastDownload();
        // Copying the recorded headers makes the fetch match what the download manager would send.
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        for (Pair<String, String> header : request.getRequestHeaders()) {
            connection.setRequestProperty(header.first, header.second);
        }
        // The \A delimiter makes the whole body a single token; an empty body makes next throw
        // NoSuchElementException.
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.next();
        }
    }

    @Test
    public void myDocumentsOpenFromTheDashboardAndOneDownloadsOnceStorageIsAllowed() throws IOException {
        MainActivity main = openMain("79001112233");
        // The dashboard's documents menu item starts DocumentsListActivity, which is then built
        // from that intent.
        shadowOf(main).clickMenuItem(R.id.dashboard_doc);
        Intent intent = TestServer.awaitStarted(main);
        DocumentsListActivity documents = Robolectric.buildActivity(DocumentsListActivity.class, intent).setup().get();
        RecyclerView list = documents.findViewById(R.id.recycler_view);
        TestServer.await(() -> names(list).size() == 2);
        assertEquals("Акт сверки за 2026 год", names(list).get(0));

        // Without storage permission, the click starts PermissionsActivity for a result instead of
        // downloading.
        row(list, 0).performClick();
        Intent ask = shadowOf(documents).getNextStartedActivityForResult().intent;
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Granting the permissions and then delivering PERMISSIONS_GRANTED lets the pending
        // download go ahead.
        shadowOf(documents).receiveResult(ask, PermissionsActivity.PERMISSIONS_GRANTED, null);

        assertTrue(downloadLast().startsWith("Акт сверки за 2026 год"));
    }

    @Test
    public void documentSearchFindsByNameAndDownloads() throws IOException {
        // openMain is used here only to log in; the list activity is then built without an intent.
        openMain("79001112233");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        DocumentsListActivity documents = Robolectric.buildActivity(DocumentsListActivity.class).setup().get();
        shadowOf(documents).clickMenuItem(R.id.documents_search);
        ShadowLooper.idleMainLooper();
        DocumentsSearchFragment search = (DocumentsSearchFragment) documents.getSupportFragmentManager().findFragmentById(R.id.search_container);

        ((SearchView) search.getView().findViewById(R.id.search_view)).setQuery("договор", false);
        // Advances the main looper 600 ms so that delayed query handling runs before the results
        // are polled.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        RecyclerView results = search.getView().findViewById(R.id.search_result_list);
        // Only the one matching document may be listed; its row click downloads directly, since
        // permission was granted up front.
        TestServer.await(() -> names(results).equals(List.of("Договор управления")));

        row(results, 0).performClick();
        assertTrue(downloadLast().startsWith("Договор управления"));
    }

    @Test
    public void houseInfoShowsTheHouseAndOpensItsDocuments() throws IOException {
        MainActivity main = openMain("79001112233");
        View button = TestServer.await(() -> main.findViewById(R.id.bottom_navigation).findViewWithTag(NavigationSections.HOUSE_INFO));
        button.performClick();
        ShadowLooper.idleMainLooper();
        HouseInfoFragment house = (HouseInfoFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        View view = house.getView();
        // one section per house of the tenant's addresses, each filled
        int count = TestServer.readJson("api/api/client/information/configuration-items/info/list").getAsJsonArray().size();
        ViewGroup houses = view.findViewById(R.id.houses);
        // Waits until there is one section per house and each section has a non-empty name.
        TestServer.await(() -> {
            if (houses.getChildCount() != count) return false;
            for (int i = 0; i < count; i++) {
                if (((TextView) houses.getChildAt(i).findViewById(R.id.house_name)).getText().length() == 0) return false;
            }
            return true;
        });
        // findViewById returns the first match, so these checks cover the first house's section.
        assertTrue(((TextView) view.findViewById(R.id.house_name)).getText().toString().contains("Ленина"));
        assertEquals("Кирпичный дом 1985 года постройки", ((TextView) view.findViewById(R.id.house_description)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.house_contacts)).getText().toString().contains("lenina10@severny.example"));
        assertEquals(1, ((ViewGroup) view.findViewById(R.id.house_photos)).getChildCount());

        // The house documents button starts a list showing that house's single document.
        view.findViewById(R.id.house_documents_button).performClick();
        Intent intent = TestServer.awaitStarted(main);
        // Granted before the list is built, so the row click downloads without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        DocumentsListActivity documents = Robolectric.buildActivity(DocumentsListActivity.class, intent).setup().get();
        RecyclerView list = documents.findViewById(R.id.recycler_view);
        TestServer.await(() -> names(list).equals(List.of("Технический паспорт дома")));
        row(list, 0).performClick();
        assertTrue(downloadLast().startsWith("Технический паспорт дома"));
    }

    @Test
    public void aDocumentLinkedOnAnotherHostIsFetchedWithoutTheTenantToken() {
        MainActivity main = openMain("79001112233");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // A document whose URL is on a host other than the server is built from JSON and opened
        // through DocumentsListActivity.open.
        Document elsewhere = new Gson().fromJson("{\"id\":1,\"name\":\"Правила\",\"url\":\"https://severny.example/rules.pdf\"}", Document.class);
        DocumentsListActivity.open(main, new ArrayList<>(List.of(elsewhere)));
        DocumentsListActivity documents = Robolectric.buildActivity(DocumentsListActivity.class, TestServer.awaitStarted(main)).setup().get();
        RecyclerView list = documents.findViewById(R.id.recycler_view);
        TestServer.await(() -> names(list).equals(List.of("Правила")));
        row(list, 0).performClick();

        ShadowDownloadManager.ShadowRequest request = lastDownload();
        // The download must use the document's URL exactly and carry no X-Auth-Tenant-Token
        // header.
        assertEquals("https://severny.example/rules.pdf", request.getUri().toString());
        assertTrue(request.getRequestHeaders().stream().noneMatch(header -> header.first.equals("X-Auth-Tenant-Token")));
    }
}
