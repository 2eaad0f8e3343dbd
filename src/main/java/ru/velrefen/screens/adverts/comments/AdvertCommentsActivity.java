/*
 * Screen that lists an advert's comments and hosts the form for writing or editing a comment and
 * attaching photos to it. onCreate finds the views and takes a controller, either one kept by
 * StateSaver across recreation or a new one. It passes the controller the advert id from the
 * intent and then calls onTakeView. The controller calls back through the view-operations methods;
 * showUserInfo builds the comments adapter that the list methods use afterwards. While the screen
 * is resumed, a local broadcast makes the controller reload comments, and scrolling slides the
 * comment form and a scroll-to-bottom button in or out. onDestroy hands the controller back to
 * StateSaver.
 */
package ru.velrefen.screens.adverts.comments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.CommentHeader;
import ru.velrefen.adapters.lists.AttachmentsAdapter;
import ru.velrefen.dialogs.ChangeNotificationEnabledDialog;
import ru.velrefen.dialogs.EditCommentDialog;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.MediaHelper;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.permissions.PermissionsActivity;
import ru.velrefen.permissions.PermissionsChecker;
import ru.velrefen.repository.models.Advert;
import ru.velrefen.repository.models.AdvertComment;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.User;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.attachment.AttachmentActivity;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.view_holders.RequestCommentsHeaderViewHolder;
import ru.velrefen.widgets.EmptyScreenWidget;
import ru.velrefen.widgets.SimpleTextWatcher;

public class AdvertCommentsActivity extends AppActivity implements AdvertCommentsViewOperations,
        EditCommentDialog.OnEditCounterClickedListener, ChangeNotificationEnabledDialog.OnChangeNotificationClickedListener {

    /**
     * Also serves as the key under which StateSaver keeps the controller.
     */
    public static final String TAG = AdvertCommentsActivity.class.getName();
    /**
     * Intent extra holding a Parcelable Advert; only its id is read.
     */
    public static final String ARG_ADVERT = "AdvertCommentsActivity.ARG_ADVERT";

    private StateSaver<AdvertCommentsControllerOperations<AdvertCommentsViewOperations>> stateSaver;
    private AdvertCommentsControllerOperations<AdvertCommentsViewOperations> controller;

    private AdvertCommentsAdapter adapter;

    private RecyclerView recyclerView;
    private EmptyScreenWidget emptyScreen;

    private View scrollToBottomButton;
    private View newCommentForm;
    private EditText newCommentText;

    private View addAttachmentButton;
    private View closeEditingButton;
    private ImageView sendIcon;
    private ImageView applyIcon;
    private RecyclerView imagesScroller;
    private AttachmentsAdapter imagesAdapter;
    private View photosLineParent;
    private View editingContainer;

    /**
     * Set by focus on the comment field, or by showNewComment when it fills in non-empty text.
     * While it is true, scrolling never hides the form.
     */
    private boolean newCommentEditing;
    /**
     * Tracks whether the form is slid in, so the scroll-to-bottom button can be placed above it or
     * in its place.
     */
    private boolean newCommentFormShown;
    private PermissionsChecker checker;
    /**
     * Checked before any non-image download. When denied, the same set is requested through
     * PermissionsActivity.
     */
    private final String[] DOWNLOAD_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_advert_comments;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.advert_comments_title));
        checker = new PermissionsChecker(this);
        sendIcon = findViewById(R.id.send_icon);
        applyIcon = findViewById(R.id.apply_icon);
        photosLineParent = findViewById(R.id.photos_line_parent);
        editingContainer = findViewById(R.id.editing_container);
        closeEditingButton = findViewById(R.id.close_editing_button);
        imagesScroller = findViewById(R.id.images_scroller);
        // A sideways strip showing the photos attached to the comment being written.
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        imagesScroller.setLayoutManager(manager);
        imagesAdapter = new AttachmentsAdapter(getLayoutInflater(), true);
        imagesScroller.setAdapter(imagesAdapter);
        // Removing a photo goes through the controller, which holds the list of added photos.
        imagesAdapter.setOnImageRemoveClickListener(file -> controller.removeAttachedPhoto(file));
        recyclerView = findViewById(R.id.list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(App.getContext());
        recyclerView.setLayoutManager(layoutManager);
        emptyScreen = findViewById(R.id.empty_screen);
        // Stays hidden until the controller calls showEmptyScreen; showCommentsPage hides it
        // again.
        emptyScreen.setVisibility(View.GONE);
        // This runs before the controller takes the view, so the form views it finds already exist
        // when onTakeView calls back into the screen.
        initCommentsUI(recyclerView);
        stateSaver = new StateSaver<>(getSupportFragmentManager());
        // onDestroy clears this field, so a new instance starts with null here. It reuses a
        // controller kept by StateSaver if there is one, which keeps the loaded state across
        // recreation.
        if (controller == null) {
            controller = stateSaver.get(TAG);
            if (controller == null) {
                controller = new AdvertCommentsController<>();
            }
        }
        Advert advert = getIntent().getParcelableExtra(ARG_ADVERT);
        // Without the extra, no advert id is set on the controller.
        if (advert != null) {
            controller.setAdvertId(advert.getId());
        }
        // The flag tells the controller whether the activity is being restored from saved state.
        controller.onTakeView(this, savedInstanceState != null);
        AnalyticsHelper.sendScreenEvent("\u041a\u043e\u043c\u043c\u0435\u043d\u0442\u0430\u0440\u0438\u0438 (\u043f\u043e \u043d\u043e\u0432\u043e\u0441\u0442\u0438)");
    }

    @Override
    public void showUserInfo(User user) {
        // The adapter is only created here, once the user is known, so the list methods below
        // depend on this call having run first.
        adapter = new AdvertCommentsAdapter(getLayoutInflater(), user);
        adapter.setMoreListener(new RequestCommentsHeaderViewHolder.MoreListener() {
            @Override
            public void onMoreClick() {
                controller.loadComments(true);
            }

            @Override
            public boolean hasMore() {
                // Answers false while the controller is null, that is, after onDestroy.
                return canLoadMoreComments();
            }
        });
        adapter.setOnImageClickListener(file -> {
            // Images are fetched through the controller. Other files tapped in the image strip are
            // downloaded directly, but only after the storage permission check.
            if (file.isImage()) {
                controller.downloadAttachment(file);
            } else {
                if (checker.permissionsDenied(DOWNLOAD_PERMISSIONS)) {
                    PermissionsActivity.startActivityForResult(this, RequestCodes.CODE_PERMISSIONS,
                            R.string.permissions_string_camera_and_storage_help_text,
                            DOWNLOAD_PERMISSIONS);
                } else {
                    MediaHelper.downloadFile(file.getUrl(), file.getName(),
                            App.getContext().getString(R.string.request_comment_attachment_downloading_description),
                            file.getName());
                }
            }
        });
        adapter.setOnFileClickListener(file -> {
            if (checker.permissionsDenied(DOWNLOAD_PERMISSIONS)) {
                PermissionsActivity.startActivityForResult(this, RequestCodes.CODE_PERMISSIONS,
                        R.string.permissions_string_camera_and_storage_help_text,
                        DOWNLOAD_PERMISSIONS);
            } else {
                MediaHelper.downloadFile(file.getUrl(), file.getName(),
                        App.getContext().getString(R.string.request_comment_attachment_downloading_description),
                        file.getName());
            }
        });
        // The dialog's callbacks arrive back here as onEditClicked and onDeleteClicked.
        adapter.setOnEditCommentClickedListener(id -> EditCommentDialog.open(this, id));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showNewComment(AdvertComment mainComment, boolean isEditingClicked) {
        // The form is filled from the comment the controller supplies, so entering edit mode loads
        // the text being edited.
        newCommentText.setText(mainComment.getText());
        newCommentText.clearFocus();
        // Non-empty text counts as editing, so scrolling will not slide away a form that holds a
        // draft.
        this.newCommentEditing = mainComment.getText() != null && !mainComment.getText().isEmpty();
        editingContainer.setVisibility(isEditingClicked ? View.VISIBLE : View.GONE);
        if (isEditingClicked) {
            // Edit mode forces the form to show, even if comments had been disabled.
            setCommentsEnabled(true);
            closeEditingButton.setOnClickListener(v -> controller.setEditingCommentId(-1L));
        }
        // Send and apply swap places: applyIcon leads to controller.applyComment, and sendIcon
        // leads to controller.sendComment.
        sendIcon.setVisibility(isEditingClicked ? View.GONE : View.VISIBLE);
        applyIcon.setVisibility(isEditingClicked ? View.VISIBLE : View.GONE);
        showAttachments(mainComment.getAttachments());
    }

    @Override
    public void showAttachment(String url) {
        AttachmentActivity.open(this, url);
    }

    @Override
    public void setCommentsEnabled(boolean enabled) {
        // This view is not kept in a field, so it is looked up on each call.
        View disabledWidget = findViewById(R.id.comments_disabled);
        newCommentForm.setVisibility(enabled ? View.VISIBLE : View.GONE);
        disabledWidget.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Gallery results arrive as a list of paths under "photo_path_list".
            if (requestCode == RequestCodes.CODE_GALLERY && data != null) {
                ArrayList<String> pathes = data.getStringArrayListExtra("photo_path_list");
                for (int i = 0; i < pathes.size(); i++) {
                    String path = pathes.get(i);
                    // Refresh the attachments line only once, after the last picked photo
                    boolean needUpdate = i == pathes.size() - 1;
                    // needUpdate is fixed for each iteration and captured by its callback. Only
                    // the callback started for the final path redraws the strip from the
                    // controller's photos.
                    MediaHelper.getPhotoPathAsync(path, data, filePath -> {
                        controller.uploadAttachment(filePath);
                        if (needUpdate) {
                            showAttachments(controller.getAddedPhotos());
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notifications_menu, menu);
        // With no controller, both items keep the visibility set in the menu file. Otherwise each
        // item shows only in its matching state, so any other state hides both.
        if (controller != null) {
            AdvertCommentsController.NotificationState state = controller.getNotificationsState();
            if (menu.findItem(R.id.notifications_on) != null) {
                menu.findItem(R.id.notifications_on).setVisible(
                        state == AdvertCommentsController.NotificationState.ON);
            }
            if (menu.findItem(R.id.notifications_off) != null) {
                menu.findItem(R.id.notifications_off).setVisible(
                        state == AdvertCommentsController.NotificationState.OFF);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.notifications_on) {
            // The "on" item offers to turn notifications off, and the "off" item offers to turn
            // them on. The user's choice comes back through onChangeNotificationClicked.
            showNotificationDialog(false);
            return true;
        } else if (item.getItemId() == R.id.notifications_off) {
            showNotificationDialog(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showNotificationDialog(boolean newNotificationsEnabled) {
        ChangeNotificationEnabledDialog.open(this, newNotificationsEnabled);
    }

    @Override
    public void onChangeNotificationClicked(boolean isEnabled) {
        controller.setNotificationsEnabled(isEnabled);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only between onResume and onPause, so broadcasts sent while
        // the screen is paused are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("ru.velrefen.pushes.NotificationService.NEW_CHAT_MESSAGE_ACTION"));
        // Paired with setChatClosed in onPause.
        controller.setChatOpened();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        controller.setChatClosed();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is kept in StateSaver for the next instance, and the field is cleared so
        // this instance no longer uses it.
        stateSaver.put(TAG, controller);
        controller = null;
    }

    @Override
    public void showCommentsLoading() {
        // The insert is notified only when the adapter reports that it changed.
        if (adapter.showCommentsLoading()) {
            adapter.notifyItemInserted(adapter.getCommentsLoadingPosition());
        }
    }

    @Override
    public void hideCommentsLoading() {
        if (adapter.hideCommentsLoading()) {
            adapter.notifyItemRemoved(adapter.getCommentsLoadingPosition());
        }
    }

    @Override
    public void updateNotificationsEnabled() {
        // Makes onCreateOptionsMenu run again, so the on/off items match the controller's new
        // state.
        invalidateOptionsMenu();
    }

    @Override
    public void showCommentsPage(List<AdvertComment> comments, boolean isFirstPage, boolean updatePage) {
        emptyScreen.setVisibility(View.GONE);
        // On the first page, every item from the header position to the end is removed, and a
        // fresh CommentHeader is then appended, so items above the header are kept. For example,
        // if the header position stays 1 and there are 5 items, indices 1 to 4 are removed and
        // removedCount ends at 4.
        if (isFirstPage) {
            int removedCount = 0;
            while (adapter.getCommentsHeaderPosition() < adapter.getItems().size()) {
                adapter.getItems().remove(adapter.getCommentsHeaderPosition());
                removedCount++;
            }
            adapter.notifyItemRangeRemoved(adapter.getCommentsHeaderPosition(), removedCount);

            List newItems = new ArrayList<>();
            newItems.add(new CommentHeader());
            adapter.addItems(newItems);
            adapter.notifyDataSetChanged();
        } else {
            // Later pages keep the existing rows and refresh only the header row.
            adapter.notifyItemChanged(adapter.getCommentsHeaderPosition());
        }
        // The new comments are inserted at the loading-row position.
        adapter.addItems(adapter.getCommentsLoadingPosition(), comments);
        if (isFirstPage) {
            adapter.notifyDataSetChanged();
            // After a full reload made as an update, the list scrolls to the last item 200 ms
            // later.
            if (updatePage) {
                if (!adapter.getItems().isEmpty()) {
                    new Handler().postDelayed(() ->
                            recyclerView.smoothScrollToPosition(adapter.getItems().size() - 1), 200);
                }
            }
        } else {
            adapter.notifyItemRangeInserted(adapter.getCommentsLoadingPosition(), comments.size());
        }
    }

    @Override
    public void showEmptyScreen() {
        emptyScreen.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAllComments(List<AdvertComment> comments) {
        // A null or empty list leaves the current rows and the empty screen as they are.
        if (comments != null && !comments.isEmpty()) {
            showCommentsPage(comments, true, false);
        }
    }

    private void showAttachments(List<AttachedFile> photos) {
        if (photos != null && !photos.isEmpty()) {
            photosLineParent.setVisibility(View.VISIBLE);
            // The strip is filled from the controller's added photos; the argument only decides
            // whether the strip and the add button show.
            imagesAdapter.setItems(controller.getAddedPhotos());
            imagesAdapter.notifyDataSetChanged();
        } else {
            photosLineParent.setVisibility(View.GONE);
        }
        int maxPhotoCount = MediaHelper.getMaxPhotoCount();
        // The add button stays only while the count is below the limit. For example, with a limit
        // of 10, 10 photos hide it. A null list hides it too.
        addAttachmentButton.setVisibility(photos != null && photos.size() < maxPhotoCount ?
                View.VISIBLE : View.GONE);
    }

    private void initCommentsUI(RecyclerView recyclerView) {
        scrollToBottomButton = findViewById(R.id.scroll_to_bottom_button);
        newCommentForm = findViewById(R.id.new_comment_form);
        newCommentText = findViewById(R.id.comment_text);
        addAttachmentButton = findViewById(R.id.add_attachment_button);
        newCommentFormShown = false;
        // Heights are known only after layout, so the starting off-screen offsets are posted to
        // run once the views are measured.
        newCommentForm.post(() -> newCommentForm.setTranslationY(getNewCommentFormTranslation()));
        scrollToBottomButton.post(() ->
                scrollToBottomButton.setTranslationY(getScrollToBottomButtonTranslation()));
        addAttachmentButton.setOnClickListener(v -> {
            // The picker is limited to the slots that remain. For example, a limit of 10 with 7
            // photos added allows 3, and at 0 nothing opens.
            int count = MediaHelper.getMaxPhotoCount() - controller.getAddedPhotos().size();
            if( count > 0 ) {
                MediaHelper.imagePicker(AdvertCommentsActivity.this, RequestCodes.CODE_GALLERY, count);
            }
        });
        newCommentText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    // On every keystroke the text is trimmed and sent to the controller.
                    controller.setNewRequestCommentText(s.toString().trim());
                }
            }
        });
        // While the field has focus, scrolling never hides the form.
        newCommentText.setOnFocusChangeListener((v, hasFocus) -> newCommentEditing = hasFocus);
        scrollToBottomButton.setOnClickListener(v -> {
            if (!adapter.getItems().isEmpty()) {
                recyclerView.smoothScrollToPosition(adapter.getItems().size() - 1);
            }
        });
        sendIcon.setOnClickListener(v -> controller.sendComment());
        applyIcon.setOnClickListener(v -> controller.applyComment());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onScroll();
            }
        });
    }

    @Override
    public void updateSendIcon(boolean enabled) {
        sendIcon.setEnabled(enabled);
    }

    private void onScroll() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // When the controller has cached comments, the form shows once the header row is visible;
        // otherwise it shows only when the last item is visible. For example, with the header at
        // position 2 and position 1 as the last visible item, the form slides out unless the user
        // is editing.
        int positionToShowForm = controller != null && controller.getCachedComments() != null
                && controller.getCachedComments().size() > 0 ?
                adapter.getCommentsHeaderPosition() :
                adapter.getItems().size() - 1;
        if (layoutManager.findLastVisibleItemPosition() < positionToShowForm && !newCommentEditing) {
            hideNewCommentForm();
        } else {
            showNewCommentForm();
        }
        // The button hides exactly when the last item is visible.
        if (layoutManager.findLastVisibleItemPosition() == adapter.getItems().size() - 1) {
            hideScrollToBottomButton();
        } else {
            showScrollToBottomButton();
        }
    }

    private void showScrollToBottomButton() {
        scrollToBottomButton.animate()
                .translationY(getScrollToButtonZeroPosition())
                .setDuration(200)
                .start();
    }

    private void hideScrollToBottomButton() {
        scrollToBottomButton.animate()
                .translationY(getScrollToBottomButtonTranslation())
                .setDuration(200)
                .start();
    }

    private void showNewCommentForm() {
        newCommentFormShown = true;
        newCommentForm.animate().translationY(0).setDuration(200).start();
    }

    private void hideNewCommentForm() {
        newCommentFormShown = false;
        newCommentForm.animate()
                .translationY(getNewCommentFormTranslation())
                .setDuration(200)
                .start();
    }

    private int getScrollToButtonZeroPosition() {
        // When the form is slid out, the button moves down by the form's height to take the form's
        // place.
        return (newCommentFormShown ? 0 : getNewCommentFormTranslation());
    }

    private int getScrollToBottomButtonTranslation() {
        // The hidden offset is the button's own height plus the form's current offset, which puts
        // the button fully below wherever the form sits.
        return scrollToBottomButton.getHeight() + (int) newCommentForm.getTranslationY();
    }

    private int getNewCommentFormTranslation() {
        // The form is hidden by moving it down by its own height.
        return newCommentForm.getHeight();
    }

    private boolean canLoadMoreComments() {
        return controller != null && controller.canLoadMoreComments();
    }

    @Override
    public void onEditClicked(long id) {
        controller.setEditingCommentId(id);
    }

    @Override
    public void onDeleteClicked(long id) {
        controller.onDeleteClicked(id);
    }

    /**
     * Every new-message broadcast triggers a full reload through the controller; the intent's
     * contents are not read.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            controller.reloadComments();
        }
    };
}
