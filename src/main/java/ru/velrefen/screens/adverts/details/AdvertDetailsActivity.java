/*
 * onCreate binds the views, reads the advert id and the push tab from the navigation bundle, then
 * loadAdvert fetches the advert through the model. The success callback hands it to showAdvert,
 * which stores it in the advert field, fills the views and wires the category chip, comments
 * button and notifications switch. Those listeners and openComments rely on the stored field. A
 * notifications change is sent to the server at once, and the switch is turned back if the request
 * fails.
 */
package ru.velrefen.screens.adverts.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ru.velrefen.R;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.mvc.model_operations.AdvertModelOperations;
import ru.velrefen.mvc.models.AdvertModel;
import ru.velrefen.repository.models.Advert;
import ru.velrefen.screens.adverts.comments.AdvertCommentsActivity;
import ru.velrefen.screens.base.AppActivity;

/**
 * One news item, loaded by the id in the navigation bundle: title, date, picture, category chip,
 * comments and the notifications switch. Tapping the category returns it to the news list.
 */
public class AdvertDetailsActivity extends AppActivity {

    /**
     * Key of the Bundle extra in the launching Intent that holds the id and the tab values read
     * below.
     */
    public static final String ARG_NAVIGATION_BUNDLE = "ARG_NAVIGATION_BUNDLE";
    /**
     * These key strings must match the keys the sending side puts into the bundle, or the defaults
     * of -1 are read.
     */
    private static final String ENTITY_ID_TO_OPEN_EXTRA = "MainActivity.ENTITY_ID_TO_OPEN_EXTRA";
    private static final String TAB_NAVIGATION_EXTRA = "MainActivity.TAB_NAVIGATION_EXTRA";
    /**
     * Key under which the chosen category is put into the result Intent.
     */
    private static final String EXTRA_SELECTED_CATEGORY = "AdvertsListFragment.EXTRA_SELECTED_CATEGORY";
    /**
     * Tab value of a news-comment push: the comments open as soon as the advert is loaded.
     */
    private static final int NEWS_COMMENT_TAB = 235;

    private AdvertModelOperations advertModel = new AdvertModel();
    /**
     * Null until the first successful load, and openComments checks for null before using it.
     */
    private Advert advert;
    /**
     * -1 means no id was given, which makes loadAdvert close the screen.
     */
    private long advertId = -1;
    /**
     * True only on a first creation from a news-comment push. It is cleared once the comments have
     * opened.
     */
    private boolean openCommentsOnLoad;

    private View progress;
    private View content;
    private TextView title;
    private TextView text;
    private TextView date;
    private ImageView image;
    private TextView category;
    private View commentsButton;
    private TextView commentsCount;
    private CompoundButton notificationsSwitch;

    @Override
    public int getLayoutId() {
        // The layout must contain every id looked up in onCreate. A missing one gives a null view,
        // and the first setVisibility on it throws.
        return R.layout.screen_advert_details;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.advert_details_title));
        progress = findViewById(R.id.progress);
        content = findViewById(R.id.advert_content);
        title = findViewById(R.id.advert_title);
        text = findViewById(R.id.advert_text);
        date = findViewById(R.id.advert_date);
        image = findViewById(R.id.advert_image);
        category = findViewById(R.id.advert_category);
        commentsButton = findViewById(R.id.comments_button);
        commentsCount = findViewById(R.id.comments_count);
        notificationsSwitch = findViewById(R.id.notifications_switch);

        // Without the bundle, advertId stays -1 and loadAdvert finishes the activity.
        Bundle navigation = getIntent().getBundleExtra(ARG_NAVIGATION_BUNDLE);
        if (navigation != null) {
            // A bundle without the id also yields -1, which has the same effect.
            advertId = navigation.getLong(ENTITY_ID_TO_OPEN_EXTRA, -1);
            // Only the first creation follows the push; a recreated screen stays where it was.
            openCommentsOnLoad = savedInstanceState == null
                    && navigation.getInt(TAB_NAVIGATION_EXTRA, -1) == NEWS_COMMENT_TAB;
        }
        // Sent on every creation, including recreations, before the load starts.
        AnalyticsHelper.sendScreenEvent("Новость");
        loadAdvert();
    }

    private void loadAdvert() {
        // Without an id there is nothing to load, so the screen closes.
        if (advertId == -1) {
            finish();
            return;
        }
        // The progress stays visible and the content hidden until one of the callbacks runs.
        progress.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
        advertModel.getAdvert(advertId, loaded -> {
            // The callbacks can arrive after the screen has started closing. This check skips
            // touching its views then.
            if (isFinishing()) {
                return;
            }
            progress.setVisibility(View.GONE);
            showAdvert(loaded);
            if (openCommentsOnLoad) {
                // Cleared before opening, so the push opens the comments only once.
                openCommentsOnLoad = false;
                openComments();
            }
        }, error -> {
            if (isFinishing()) {
                return;
            }
            progress.setVisibility(View.GONE);
            // On failure the content stays hidden and only the message is shown. Nothing here
            // retries.
            showIconMessage(error.getMessage());
        });
    }

    private void showAdvert(Advert loaded) {
        advert = loaded;
        content.setVisibility(View.VISIBLE);
        title.setText(advert.getTitle());
        text.setText(advert.getText());
        date.setText(DatesHelper.getFormattedDate(advert.getPostDateObject()));

        // TextUtils.isEmpty treats null as empty, so a missing href hides the image as well.
        if (TextUtils.isEmpty(advert.getFirstImageHref())) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            Glide.with(this).load(advert.getFirstImageHref()).into(image);
        }

        // The chip returns the category to the news list, which then filters by it.
        if (advert.getCategory() == null) {
            category.setVisibility(View.GONE);
        } else {
            category.setVisibility(View.VISIBLE);
            category.setText(advert.getCategory().getName());
            category.setOnClickListener(v -> {
                // The category is read from the advert field at click time and returned with
                // RESULT_OK before the screen closes.
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_CATEGORY, advert.getCategory()));
                finish();
            });
        }

        // Comments and their notifications exist only where the advert allows comments.
        boolean commentsAvailable = advert.isCommentsAvailable();
        commentsButton.setVisibility(commentsAvailable ? View.VISIBLE : View.GONE);
        // The count is set even when the button is hidden.
        commentsCount.setText(String.valueOf(advert.getCommentsCount()));
        // Each showAdvert call replaces the listener, so only one is ever attached.
        commentsButton.setOnClickListener(v -> openComments());

        notificationsSwitch.setVisibility(commentsAvailable ? View.VISIBLE : View.GONE);
        // The listener is removed while the state is set, so showing it sends nothing.
        notificationsSwitch.setOnCheckedChangeListener(null);
        notificationsSwitch.setChecked(advert.isNotificationsEnable());
        notificationsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> toggleNotifications(isChecked));
    }

    private void toggleNotifications(boolean enabled) {
        showLoadingDialog();
        advertModel.advertToggleNotifications(advertId, enabled, this::hideLoadingDialog, error -> {
            hideLoadingDialog();
            // The switch goes back to the state the server still has.
            notificationsSwitch.setOnCheckedChangeListener(null);
            // Setting !enabled restores the previous state. With the listener removed, this does
            // not start another toggle request.
            notificationsSwitch.setChecked(!enabled);
            notificationsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> toggleNotifications(isChecked));
            showIconMessage(error.getMessage());
        });
    }

    private void openComments() {
        // This guard also covers the push path, which calls openComments without any button tap,
        // and adverts that allow no comments.
        if (advert != null && advert.isCommentsAvailable()) {
            startActivity(new Intent(this, AdvertCommentsActivity.class)
                    .putExtra(AdvertCommentsActivity.ARG_ADVERT, advert));
        }
    }
}
