/*
 * Drives the news section. openNews logs in, opens main, taps the ADVERTS navigation item and
 * waits until titles and the catalog menu item are there. row lays a recycler out at a fixed size
 * so view holders exist to read or click, and chooseCategory opens the catalog and clicks a
 * category by name. The fields main and detailsIntent are set by openNews and openDetails and read
 * by title, chooseCategory and the category test, so those helpers work only after openNews has
 * run. Server state is read back through TestServer.read and Gson to confirm comments, edits,
 * deletions, attachments and notification settings.
 */
package ru.velrefen.screens.adverts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.repository.models.Advert;
import ru.velrefen.repository.models.AdvertComment;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.adverts.comments.AdvertCommentsActivity;
import ru.velrefen.screens.adverts.details.AdvertDetailsActivity;
import ru.velrefen.screens.adverts.search.AdvertsSearchFragment;
import ru.velrefen.screens.attachment.AttachmentActivity;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.requests.RequestsScreens;
import ru.velrefen.screens.requests.new_request.NewRequestActivity;
import ru.velrefen.screens.services.details.ServiceInfoActivity;
import ru.velrefen.widgets.NavigationSections;

/** The ADVERTS section: the news by category, one news item, its comments, the news search. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Only the verified tenant may see the private category's news.
     */
    private static final String VERIFIED = "79003334455";   // tenant 3
    private static final String UNVERIFIED = "79002223344"; // tenant 2

    private MainActivity main;
    private Intent detailsIntent;

    private RecyclerView openNews(String phone) {
        TestServer.logIn(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returns null until the navigation item tagged ADVERTS exists, so await retries.
        TestServer.await(() -> main.findViewById(R.id.bottom_navigation).findViewWithTag(NavigationSections.ADVERTS));
        main.findViewById(R.id.bottom_navigation).findViewWithTag(NavigationSections.ADVERTS).performClick();
        RecyclerView list = TestServer.await(() -> main.findViewById(R.id.adverts_list));
        // Also waits for the catalog menu item, because chooseCategory clicks it.
        TestServer.await(() -> titles(list).size() > 0 && ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.catalog) != null);
        // The categories reload the list once more; a category chosen before that page arrives
        // would be overwritten by it.
        TestServer.settle();
        return list;
    }

    /** The news titles the list shows, top to bottom. */
    private static List<String> titles(RecyclerView list) {
        return texts(list, R.id.advert_title);
    }

    static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Every adapter position is laid out and read; rows without the text view are skipped, so
        // the result can be shorter than the item count.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = row(list, i).findViewById(textId);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    /** The row at the position, laid out so it can be clicked. */
    static View row(RecyclerView list, int position) {
        // An exact 1080 by 4000 layout makes the recycler create holders for the rows that fit; a
        // position that does not fit has no holder, and the call fails on it.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void chooseCategory(String name) {
        // Clicking the catalog item opens the category panel; idling lets it attach before its
        // list is read.
        shadowOf(main).clickMenuItem(R.id.catalog);
        ShadowLooper.idleMainLooper();
        // The category list is searched inside the sliding panel only, so another list with the
        // same id elsewhere is not picked up.
        RecyclerView categories = main.findViewById(R.id.sliding_parent).findViewById(R.id.list);
        for (int i = 0; i < categories.getAdapter().getItemCount(); i++) {
            View row = row(categories, i);
            if (name.equals(((TextView) row.findViewById(R.id.category_name)).getText().toString())) {
                row.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reaching here means no category row had that name.
        throw new AssertionError("no category " + name);
    }

    @Test
    public void newsListIsFilteredByTheChosenCategory() {
        RecyclerView list = openNews(VERIFIED);
        // With no category chosen, the verified tenant sees three news items in this order.
        assertEquals(List.of("Отчёт совета дома", "Общее собрание собственников", "Плановое отключение горячей воды"), titles(list));

        chooseCategory("Объявления");

        TestServer.await(() -> titles(list).equals(List.of("Общее собрание собственников")));
        // The toolbar title switches to the chosen category's name.
        assertEquals("Объявления", title());
        // The category's picture heads the list.
        assertEquals(null, row(list, 0).findViewById(R.id.advert_title));
        assertNotNull(row(list, 0).findViewById(R.id.advert_image));
    }

    @Test
    public void privateCategoryAsksAnUnverifiedUserForAccessButShowsAVerifiedOneItsNews() {
        RecyclerView list = openNews(UNVERIFIED);
        chooseCategory("Для собственников");
        // The unverified tenant gets the access button over an empty screen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.get_access_button).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_screen).getVisibility());

        // openNews logs in again and replaces main with a new activity, so later lookups go to the
        // verified tenant's screen.
        RecyclerView verifiedList = openNews(VERIFIED);
        chooseCategory("Для собственников");
        TestServer.await(() -> titles(verifiedList).equals(List.of("Отчёт совета дома")));
        assertEquals(View.GONE, main.findViewById(R.id.get_access_button).getVisibility());
    }

    @Test
    public void getAccessOpensTheVerificationServiceCardThatLeadsToARequest() {
        openNews(UNVERIFIED);
        chooseCategory("Для собственников");
        main.findViewById(R.id.get_access_button).performClick();
        // The access button starts the service card, built here from the recorded intent.
        ServiceInfoActivity card = Robolectric.buildActivity(ServiceInfoActivity.class, TestServer.awaitStarted(main)).setup().get();
        // Waits until the card has loaded and shows its create-request button.
        TestServer.await(() -> card.findViewById(R.id.create_request_button).isShown());
        card.findViewById(R.id.create_request_button).performClick();

        // The request form is started for a result; sendRequestForm fills it with the given text
        // and sends it.
        Intent order = shadowOf(card).getNextStartedActivityForResult().intent;
        RequestsScreens.sendRequestForm(NewRequestActivity.class, order, "Квитанция во вложении");
    }

    private AdvertDetailsActivity openDetails(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = row(list, i).findViewById(R.id.advert_title);
            // Every row with a matching title is clicked; with unique titles that is a single
            // click.
            if (text != null && title.equals(text.getText().toString())) row(list, i).performClick();
        }
        // Kept so the details' result can later be handed to main against the same intent.
        detailsIntent = TestServer.awaitStarted(main);
        AdvertDetailsActivity details = Robolectric.buildActivity(AdvertDetailsActivity.class, detailsIntent).setup().get();
        // The details are ready once the title text is filled.
        TestServer.await(() -> ((TextView) details.findViewById(R.id.advert_title)).getText().length() > 0);
        return details;
    }

    @Test
    public void newsItemOpensFromTheListAndItsCategoryFiltersTheList() {
        RecyclerView list = openNews(VERIFIED);
        AdvertDetailsActivity details = openDetails(list, "Плановое отключение горячей воды");
        assertTrue(((TextView) details.findViewById(R.id.advert_text)).getText().toString().startsWith("С 15 по 17 декабря"));

        // Clicking the category on the details screen finishes it with a result.
        details.findViewById(R.id.advert_category).performClick();

        assertTrue(details.isFinishing());
        // Robolectric does not return results itself, so the details' result intent is passed to
        // main by hand, which filters the list.
        shadowOf(main).receiveResult(detailsIntent, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        TestServer.await(() -> titles(list).equals(List.of("Плановое отключение горячей воды")));
        assertEquals("Отключения", title());
    }

    private AdvertCommentsActivity openComments(String phone, String title) {
        AdvertDetailsActivity details = openDetails(openNews(phone), title);
        details.findViewById(R.id.comments_button).performClick();
        Intent intent = TestServer.awaitStarted(details);
        AdvertCommentsActivity comments = Robolectric.buildActivity(AdvertCommentsActivity.class, intent).setup().get();
        // Returns null until the comments list has an adapter, so await retries.
        TestServer.await(() -> ((RecyclerView) comments.findViewById(R.id.list)).getAdapter());
        return comments;
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** The news item's comment with that id or text, as the server holds it. */
    private static JsonObject serverComment(long newsId, long id, String text) {
        // Fetches up to 100 comments, newest first; a comment beyond that page is not found.
        String page = TestServer.read("api/api/news-comments?sort=creationDate,desc&newsId=" + newsId + "&page=0&size=100");
        for (JsonElement e : JsonParser.parseString(page).getAsJsonObject().getAsJsonArray("results")) {
            JsonObject c = e.getAsJsonObject();
            // An id of -1 matches nothing, so callers pass it to match by text alone; the has
            // check skips records stored without text.
            if (c.get("id").getAsLong() == id || text != null && c.has("text") && text.equals(c.get("text").getAsString())) return c;
        }
        return null;
    }

    private static JsonObject serverAdvert(long id) {
        return JsonParser.parseString(TestServer.read("api/api/news/" + id)).getAsJsonObject();
    }

    private static void clickDialogButton(AdvertCommentsActivity activity, String tag, int buttonId) {
        // Idling before lets the dialog fragment be committed, and after lets the button's action
        // run.
        ShadowLooper.idleMainLooper();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((DialogFragment) dialog).getDialog().findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void commentIsAddedEditedAndDeletedAndNotificationsSwitchOn() {
        AdvertCommentsActivity comments = openComments(VERIFIED, "Плановое отключение горячей воды");
        RecyclerView list = comments.findViewById(R.id.list);

        ((EditText) comments.findViewById(R.id.comment_text)).setText("Горячую воду дадут вовремя?");
        comments.findViewById(R.id.send_icon).performClick();
        // The new comment's server id is found by its text.
        long id = TestServer.await(() -> serverComment(1201, -1, "Горячую воду дадут вовремя?")).get("id").getAsLong();
        // Waits until the adapter holds that comment and returns its position, which later steps
        // reuse.
        int position = TestServer.await(() -> {
            List<?> items = ((MainAdapter) list.getAdapter()).getItems();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof AdvertComment && ((AdvertComment) items.get(i)).getId() == id) return i;
            }
            return null;
        });

        row(list, position).findViewById(R.id.option_button).performClick();
        // The edit button puts the comment into the input field, and apply_icon then sends the
        // changed text.
        clickDialogButton(comments, ru.velrefen.dialogs.EditCommentDialog.TAG, R.id.edit_button);
        ((EditText) comments.findViewById(R.id.comment_text)).setText("Горячую воду дадут 17-го?");
        comments.findViewById(R.id.apply_icon).performClick();
        // An editingDate on the server record shows the edit arrived.
        TestServer.await(() -> serverComment(1201, id, null).has("editingDate"));
        assertEquals("Горячую воду дадут 17-го?", serverComment(1201, id, null).get("text").getAsString());

        // Waits until the rebound row shows its option button again before opening the menu a
        // second time.
        TestServer.await(() -> row(list, position).findViewById(R.id.option_button).getVisibility() == View.VISIBLE);
        row(list, position).findViewById(R.id.option_button).performClick();
        clickDialogButton(comments, ru.velrefen.dialogs.EditCommentDialog.TAG, R.id.delete_button);
        // Deletion keeps the server record and marks it removed.
        TestServer.await(() -> serverComment(1201, id, null).get("removed").getAsBoolean());

        // Clicking the notifications_off item and confirming must make the server's
        // notificationsEnable true, after which the notifications_on item is shown.
        TestServer.await(() -> ((androidx.appcompat.widget.Toolbar) comments.findViewById(R.id.toolbar)).getMenu().findItem(R.id.notifications_off).isVisible());
        shadowOf(comments).clickMenuItem(R.id.notifications_off);
        clickDialogButton(comments, ru.velrefen.dialogs.ChangeNotificationEnabledDialog.TAG, R.id.button);
        TestServer.await(() -> serverAdvert(1201).get("notificationsEnable").getAsBoolean());
        TestServer.await(() -> ((androidx.appcompat.widget.Toolbar) comments.findViewById(R.id.toolbar)).getMenu().findItem(R.id.notifications_on).isVisible());
    }

    @Test
    public void commentWithAPickedPhotoReachesTheServerWithThePhoto() throws IOException {
        AdvertCommentsActivity comments = openComments(VERIFIED, "Общее собрание собственников");
        // A real 20 by 20 PNG is written to the cache so the upload has file content.
        File photo = new File(comments.getCacheDir(), "photo.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>(List.of(photo.getPath()));
        // The picker hands back the chosen paths.
        comments.onActivityResult(RequestCodes.CODE_GALLERY, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photo_path_list", picked));
        // The photo strip appears once the picked file is attached.
        TestServer.await(() -> comments.findViewById(R.id.photos_line_parent).getVisibility() == View.VISIBLE);

        ((EditText) comments.findViewById(R.id.comment_text)).setText("Фото объявления у подъезда");
        // Waits until sending is enabled before clicking send.
        TestServer.await(() -> comments.findViewById(R.id.send_icon).isEnabled());
        comments.findViewById(R.id.send_icon).performClick();

        JsonObject added = TestServer.await(() -> serverComment(1202, -1, "Фото объявления у подъезда"));
        // The server's comment must hold exactly one attachment.
        assertEquals(1, added.getAsJsonArray("attachments").size());

        // The posted photo opens in the attachment viewer, downloaded to a local file.
        RecyclerView list = comments.findViewById(R.id.list);
        int position = TestServer.await(() -> {
            List<?> items = ((MainAdapter) list.getAdapter()).getItems();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof AdvertComment && ((AdvertComment) items.get(i)).getId() == added.get("id").getAsLong()) return i;
            }
            return null;
        });
        // The comment row holds its own recycler of images; its first image is clicked.
        RecyclerView images = row(list, position).findViewById(R.id.images_scroller);
        row(images, 0).findViewById(R.id.image_view).performClick();
        Intent viewer = TestServer.awaitStarted(comments);
        assertEquals(AttachmentActivity.class.getName(), viewer.getComponent().getClassName());
        File local = new File(viewer.getStringExtra(AttachmentActivity.EXTRA_PATH));
        // The viewer's path extra must name a non-empty local file.
        assertTrue(local.length() > 0);
        // Building the viewer checks it starts with that file.
        Robolectric.buildActivity(AttachmentActivity.class, viewer).setup();
    }

    @Test
    public void newsCommentPushOpensTheNewsItemAndThenItsComments() {
        TestServer.logIn(VERIFIED);
        // The intent mirrors a news-comment push tap: dashboard section, the news-comment tab and
        // news item 1202.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.BOTTOM_SECTION_NAVIGATION_EXTRA, NavigationSections.DASHBOARD.ordinal())
                .putExtra(MainActivity.TAB_NAVIGATION_EXTRA, MainActivity.TAB_NEWS_COMMENT)
                .putExtra(MainActivity.ENTITY_ID_TO_OPEN_EXTRA, 1202L);
        main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        Intent intent = TestServer.awaitStarted(main);
        assertEquals(AdvertDetailsActivity.class.getName(), intent.getComponent().getClassName());

        AdvertDetailsActivity details = Robolectric.buildActivity(AdvertDetailsActivity.class, intent).setup().get();
        // The details screen goes on to the comments by itself, with no click, when opened this
        // way.
        Intent comments = TestServer.awaitStarted(details);
        assertEquals(AdvertCommentsActivity.class.getName(), comments.getComponent().getClassName());
        // The comments screen receives news item 1202 as its parcelable argument.
        assertEquals(1202, ((Advert) comments.getParcelableExtra(AdvertCommentsActivity.ARG_ADVERT)).getId());
    }

    @Test
    public void searchFromTheNewsListFindsANewsItemAndOpensIt() {
        openNews(VERIFIED);
        // The search item replaces fragment_container's content with the search fragment.
        shadowOf(main).clickMenuItem(R.id.search);
        ShadowLooper.idleMainLooper();
        AdvertsSearchFragment search = (AdvertsSearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(search);

        ((SearchView) search.getView().findViewById(R.id.search_view)).setQuery("собрание", false);
        // The query is typed without submitting, and the clock moves 600 ms so a search delayed
        // after typing can run.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        RecyclerView results = search.getView().findViewById(R.id.search_result_list);
        TestServer.await(() -> texts(results, R.id.advert_title).equals(List.of("Общее собрание собственников")));

        row(results, 0).performClick();
        Intent intent = TestServer.awaitStarted(main);
        assertEquals(AdvertDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The news id travels inside the ARG_NAVIGATION_BUNDLE bundle under its own key.
        assertEquals(1202, intent.getBundleExtra("ARG_NAVIGATION_BUNDLE").getLong("MainActivity.ENTITY_ID_TO_OPEN_EXTRA"));
    }
}
