/*
 * Drives the chat screen of a single request, showing its comments, the new-comment form and the
 * strip of attached photos, and forwarding user actions to a controller that receives this
 * fragment through onTakeView. The request id travels in the fragment arguments (see setInfo) and
 * is handed to the controller before onTakeView, while onDetach releases the controller. Scroll
 * events slide the comment form and a scroll-to-bottom button in or out, and the button's offset
 * depends on the form's current translation. Between onResume and onPause, a matching local
 * broadcast makes the controller reload comments, and the controller is told whether the chat is
 * open.
 */
package ru.velrefen.screens.requests.details.chat;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.OnPageSelectedListener;
import ru.velrefen.adapters.adapter_items.CommentHeader;
import ru.velrefen.adapters.lists.AttachmentsAdapter;
import ru.velrefen.databinding.FragmentRequestChatBinding;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.helpers.MediaHelper;
import ru.velrefen.permissions.PermissionsActivity;
import ru.velrefen.permissions.PermissionsChecker;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.RequestComment;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.attachment.AttachmentActivity;
import ru.velrefen.screens.base.AppFragment;
import ru.velrefen.view_holders.RequestCommentsHeaderViewHolder;
import ru.velrefen.widgets.SimpleTextWatcher;

public class RequestChatFragment extends AppFragment implements RequestChatViewOperations, OnPageSelectedListener {

    public static final String ARG_REQUEST_ID = "RequestId";

    private RequestChatAdapter adapter;
    private AttachmentsAdapter imagesAdapter;

    private RequestChatControllerOperations<RequestChatViewOperations> controller;

    private boolean newCommentFormShown;
    private boolean newCommentEditing;
    private int lastDx;
    private int lastDy;

    private PermissionsChecker checker;
    /**
     * Checked together before any file download; if either permission is denied,
     * PermissionsActivity is started instead and nothing is downloaded on that click.
     */
    private String[] DOWNLOAD_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Registered in onResume and unregistered in onPause, so it only reaches the controller while
     * the fragment is resumed, before onDetach clears the controller.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            controller.reloadComments();
        }
    };

    private FragmentRequestChatBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.checker = new PermissionsChecker(getActivity());
        setHasOptionsMenu(true);
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentRequestChatBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View root) {
        adapter = new RequestChatAdapter(inflater);
        // An existing controller is kept when the view is recreated on the same fragment instance,
        // so its state carries over; a new one is created on first use or after onDetach nulled
        // it.
        if (controller == null) {
            controller = new RequestChatController<>();
        }

        Bundle args = getArguments();
        if (args != null) {
            // -1 marks a missing id; in that case setRequestId is skipped and the controller keeps
            // whatever id it already had.
            long requestId = args.getLong(ARG_REQUEST_ID, -1);
            if (requestId != -1) {
                controller.setRequestId(requestId);
            }
        }
        // The flag tells the controller whether this view is being restored from saved state.
        controller.onTakeView(this, savedInstanceState != null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.getContext());
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        // Stays hidden until showCommentsPage receives a null or empty list.
        binding.emptyScreen.setVisibility(View.GONE);

        // The header's "more" row requests the next page, and it is offered only while
        // canLoadMoreComments holds.
        adapter.setMoreListener(new RequestCommentsHeaderViewHolder.MoreListener() {
            @Override
            public void onMoreClick() {
                controller.loadComments(true, false);
            }

            @Override
            public boolean hasMore() {
                return canLoadMoreComments();
            }
        });
        // Images go through the controller. Other files are downloaded to storage and need the
        // storage permissions.
        adapter.setOnImageClickListener(file -> {
            if (file.isImage()) {
                controller.downloadAttachment(file);
            } else {
                if (checker.permissionsDenied(DOWNLOAD_PERMISSIONS)) {
                    PermissionsActivity.startActivityForResult(this, RequestCodes.CODE_PERMISSIONS, R.string.permissions_string_camera_and_storage_help_text, DOWNLOAD_PERMISSIONS);
                } else {
                    MediaHelper.downloadFile(file.getUrl(), file.getName(), App.getContext().getString(R.string.request_comment_attachment_downloading_description), file.getName());
                }
            }
        });
        adapter.setOnFileClickListener(file -> {
            if (checker.permissionsDenied(DOWNLOAD_PERMISSIONS)) {
                PermissionsActivity.startActivityForResult(this, RequestCodes.CODE_PERMISSIONS, R.string.permissions_string_camera_and_storage_help_text, DOWNLOAD_PERMISSIONS);
            } else {
                MediaHelper.downloadFile(file.getUrl(), file.getName(), App.getContext().getString(R.string.request_comment_attachment_downloading_description), file.getName());
            }
        });
        binding.recyclerView.setAdapter(adapter);

        initCommentsUI(view, binding.recyclerView);

        LinearLayoutManager photosLinearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        binding.imagesScroller.setLayoutManager(photosLinearLayoutManager);
        imagesAdapter = new AttachmentsAdapter(getLayoutInflater(), true);
        binding.imagesScroller.setAdapter(imagesAdapter);
        imagesAdapter.setOnImageRemoveClickListener(image -> controller.removeAttachedPhoto(image));

        // Loads immediately only if the page is visible now; otherwise loading waits for the pager
        // to call onPageSelected.
        if(getUserVisibleHint()){
            onPageSelected();
        }
    }

    @Override
    public void onPageSelected() {
        // The pager may select this page when no controller exists, either after onDetach or
        // before onCreateViewCustom, and the call is then ignored.
        if(controller != null){
            controller.loadPage();
        }
    }

    @Override
    public void setCommentsEnabled(boolean enabled) {
        // The form and the "comments disabled" notice are mutually exclusive.
        binding.newCommentForm.setVisibility(enabled ? View.VISIBLE : View.GONE);
        binding.commentsDisabled.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    private void initCommentsUI(View view, RecyclerView recyclerView) {
        newCommentFormShown = false;
        // Posted so that the views have been measured. The form starts pushed down by its own
        // height, which hides it, and the button starts lower by its own height plus the form's
        // offset.
        binding.newCommentForm.post(() -> binding.newCommentForm.setTranslationY(getNewCommentFormTranslation()));
        binding.scrollToBottomButton.post(() -> binding.scrollToBottomButton.setTranslationY(getScrollToBottomButtonTranslation()));

        binding.addAttachmentButton.setOnClickListener(click -> {
            // The picker is limited to the remaining slots: with a maximum of 5 and 2 photos
            // added, 3 may be picked, and at 0 the click does nothing.
            int availableCount = MediaHelper.getMaxPhotoCount() - controller.getAddedPhotos().size();
            if (availableCount > 0) {
                MediaHelper.imagePicker(RequestChatFragment.this, RequestCodes.CODE_GALLERY, availableCount);
            }
        });
        binding.commentText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                controller.setNewRequestCommentText(s.toString());
            }
        });
        // While the text field has focus, onScroll never hides the form.
        binding.commentText.setOnFocusChangeListener((v, hasFocus) -> newCommentEditing = hasFocus);

        binding.scrollToBottomButton.setOnClickListener(click -> {
            if (!adapter.getItems().isEmpty()) {
                recyclerView.smoothScrollToPosition(adapter.getItems().size() - 1);
            }
        });
        binding.sendCommentButton.setOnClickListener(click -> controller.sendComment());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RequestChatFragment.this.onScroll(dx, dy);
            }
        });
    }

    @Override
    public void showAttachments(List<AttachedFile> images) {
        // The strip is filled from controller.getAddedPhotos(), not from the argument; the
        // argument only decides visibility.
        if (images != null && !images.isEmpty()) {
            binding.photosLineParent.setVisibility(View.VISIBLE);
            imagesAdapter.setItems(controller.getAddedPhotos());
            imagesAdapter.notifyDataSetChanged();
        } else {
            binding.photosLineParent.setVisibility(View.GONE);
        }
        // The add button disappears for a null list or once the list reaches the maximum photo
        // count.
        binding.addAttachmentButton.setVisibility((images == null || images.size() >= MediaHelper.getMaxPhotoCount()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void updateSendIcon(boolean active) {
        binding.sendIcon.setEnabled(active);
    }

    private void onScroll(int dx, int dy) {
        // Kept so that the empty-result branch of showCommentsPage can rerun this check after
        // layout.
        this.lastDx = dx;
        this.lastDy = dy;

        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();

        // The threshold is the comments header position when the controller has cached comments,
        // and the last item otherwise. For example, with the header at 3 and the last visible row
        // at 2, the form hides unless the user is editing.
        int lastShowedForm = (controller != null && controller.getCachedComments() != null && controller.getCachedComments().size() > 0) ? adapter.getCommentsHeaderPosition() : adapter.getItems().size() - 1;

        if (layoutManager.findLastVisibleItemPosition() < lastShowedForm && !newCommentEditing) {
            hideNewCommentForm();
        } else {
            showNewCommentForm();
        }

        // The button goes away only when the final item is fully visible; a partially visible last
        // row still shows it.
        if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItems().size() - 1) {
            hideScrollToBottomButton();
        } else {
            showScrollToBottomButton();
        }
    }

    private void showScrollToBottomButton() {
        // The resting spot follows the form: 0 while the form is shown, or the form's height while
        // it is hidden, so the button drops by the same amount as the form.
        binding.scrollToBottomButton.animate().translationY(getScrollToButtonZeroPosition()).setDuration(200).start();
    }

    private void hideScrollToBottomButton() {
        binding.scrollToBottomButton.animate().translationY(getScrollToBottomButtonTranslation()).setDuration(200).start();
    }

    private void showNewCommentForm() {
        newCommentFormShown = true;
        binding.newCommentForm.animate().translationY(0).setDuration(200).start();
    }

    private void hideNewCommentForm() {
        newCommentFormShown = false;
        binding.newCommentForm.animate().translationY(getNewCommentFormTranslation()).setDuration(200).start();
    }

    private int getScrollToButtonZeroPosition() {
        // Reads the flag rather than the actual translation, so during an animation this gives the
        // target position.
        return newCommentFormShown ? 0 : getNewCommentFormTranslation();
    }

    private int getScrollToBottomButtonTranslation() {
        // Uses the form's current translation, which may be partway through an animation.
        return binding.scrollToBottomButton.getHeight() + (int) binding.newCommentForm.getTranslationY();
    }

    private int getNewCommentFormTranslation() {
        return binding.newCommentForm.getHeight();
    }


    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver,
                new IntentFilter("ru.velrefen.pushes.NotificationService.NEW_CHAT_MESSAGE_ACTION"));
        // Paired with setChatClosed in onPause, so the controller's open state matches the resumed
        // state.
        controller.setChatOpened();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        controller.setChatClosed();
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (controller != null) {
            controller.onLossView();
            // After this, onPageSelected, canLoadMoreComments and onScroll all see a null
            // controller; the receiver has already been unregistered in onPause.
            controller = null;
        }
    }

    /**
     * The id is read only in onCreateViewCustom, so this must be called before the view is
     * created; any existing arguments are kept and only the id is overwritten.
     */
    public void setInfo(long requestId) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putLong(ARG_REQUEST_ID, requestId);
        setArguments(args);
    }

    @Override
    public void showCommentsLoading() {
        // The adapter reports whether the loading row actually changed, so repeated calls do not
        // notify twice.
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
    public void showCommentsPage(List<RequestComment> comments, int page, boolean forceToBottom) {
        if (comments != null && comments.size() > 0) {
            binding.emptyScreen.setVisibility(View.GONE);
            // Page 0 replaces the list. Every row from the header position to the end is removed
            // and counted, then a fresh CommentHeader is added. For example, with the header at 2
            // and 10 items, range is 8.
            if (page == 0) {
                int range = 0;
                while (adapter.getCommentsHeaderPosition() < adapter.getItems().size()) {
                    adapter.getItems().remove(adapter.getCommentsHeaderPosition());
                    range++;
                }

                adapter.notifyItemRangeRemoved(adapter.getCommentsHeaderPosition(), range);

                List<Object> items = new ArrayList<>();
                items.add(new CommentHeader());
                adapter.addItems(items);

                adapter.notifyDataSetChanged();
            } else {
                // For later pages only the header row is refreshed, so its "more" state can
                // update.
                adapter.notifyItemChanged(adapter.getCommentsHeaderPosition());
            }

            List<Object> commentsWithDates = insertDatesToComments(comments);

            // New rows are inserted at the adapter's loading-row position, and date strings are
            // mixed in with the comments.
            adapter.addItems(adapter.getCommentsLoadingPosition(), commentsWithDates);

            if (page == 0) {
                adapter.notifyDataSetChanged();
                // The scroll is delayed by 50 ms to let the full refresh lay out first, and an
                // IllegalArgumentException from the scroll is swallowed.
                new Handler().postDelayed(() -> {
                    try {
                        if (!adapter.getItems().isEmpty()) {
                            binding.recyclerView.smoothScrollToPosition(adapter.getItems().size() - 1);
                        }
                    } catch (IllegalArgumentException ex) {
                        //do nothing
                    }
                }, 50);
            } else {
                adapter.notifyItemRangeInserted(adapter.getCommentsLoadingPosition(), commentsWithDates.size());
            }
        } else {
            // An empty result shows the empty screen but leaves the existing rows in place.
            // onScroll is posted with the last deltas so that form and button visibility are
            // recomputed after layout.
            binding.emptyScreen.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            binding.recyclerView.post(() -> onScroll(lastDx, lastDy));
        }

        if (forceToBottom) {
            if (!adapter.getItems().isEmpty()) {
                binding.recyclerView.smoothScrollToPosition(adapter.getItems().size() - 1);
            }
        }
    }

    /**
     * A formatted day string is placed before the first comment of each new day: days A, A, B give
     * [A, c1, c2, B, c3]. A comment without a date yields "", which matches the starting value, so
     * no separator is added until a dated comment appears. The comparison ignores case.
     */
    private List<Object> insertDatesToComments(List<RequestComment> comments) {
        List<Object> commentsWithDates = new ArrayList<>();
        String currentDay = "";
        for (RequestComment comment : comments) {
            String newDay = comment.getCreationDateObject() != null ? DatesHelper.clientDateFormat.format(comment.getCreationDateObject()) : "";
            if (!currentDay.equalsIgnoreCase(newDay)) {
                currentDay = newDay;
                commentsWithDates.add(currentDay);
            }
            commentsWithDates.add(comment);
        }
        return commentsWithDates;
    }

    @Override
    public void showAllComments(List<RequestComment> comments, boolean forceToBottom) {
        if (comments != null && comments.size() > 0) {
            // A non-empty list is shown as page 0, replacing earlier rows. Unlike
            // showCommentsPage, a null or empty list is ignored and does not show the empty
            // screen.
            showCommentsPage(comments, 0, forceToBottom);
        }
    }

    private boolean canLoadMoreComments() {
            // More pages are offered only when the cache is non-empty and the controller also
            // reports that more comments exist.
            return (controller != null && controller.getCachedComments() != null && controller.getCachedComments().size() > 0 && controller.hasMoreComments());
    }

    @Override
    public void showNewComment(RequestComment comment) {
        // An empty message clears the field and ends editing. A non-empty one marks the form as
        // being edited and puts the text in the field. Focus is cleared in both cases.
        if (comment.getMessage() == null || comment.getMessage().isEmpty()) {
            binding.commentText.setText("");
            binding.commentText.clearFocus();
            newCommentEditing = false;
        } else {
            newCommentEditing = true;
            binding.commentText.setText(comment.getMessage());
            binding.commentText.clearFocus();
        }
    }

    @Override
    public void showAttachment(String path) {
        AttachmentActivity.open(getActivity(), path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCodes.CODE_GALLERY && data != null) {
            // Each picked path is resolved asynchronously. isLast marks the final path by its list
            // position, so showAttachments runs once, from that path's callback.
            ArrayList<String> mPaths = data.getStringArrayListExtra("photo_path_list");

            for (int i = 0; i < mPaths.size(); i++) {
                String path = mPaths.get(i);
                boolean isLast = i == mPaths.size() - 1;
                MediaHelper.getPhotoPathAsync(path, data, extendedPath -> {
                    controller.uploadAttachment(extendedPath);
                    if (isLast) {
                        showAttachments(controller.getAddedPhotos());
                    }
                });
            }
        }
    }

    @Override
    public boolean clearStackBeforeOpen() {
        return false;
    }
}
