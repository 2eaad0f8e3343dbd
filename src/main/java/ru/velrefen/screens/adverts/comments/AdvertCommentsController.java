package ru.velrefen.screens.adverts.comments;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.AdvertModelOperations;
import ru.velrefen.mvc.model_operations.FileModelOperations;
import ru.velrefen.mvc.model_operations.UserModelOperations;
import ru.velrefen.mvc.models.AdvertModel;
import ru.velrefen.mvc.models.FileModel;
import ru.velrefen.mvc.models.UserModel;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.AddCommentData;
import ru.velrefen.repository.models.AdvertComment;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.EditCommentData;
import ru.velrefen.repository.models.User;

/**
 * Holds the advert comments state: the user, the loaded comments (oldest first, ten per page),
 * the composer (a new comment or the one being edited, with its new photos) and the advert's
 * notification state.
 */
class AdvertCommentsController<V extends AdvertCommentsViewOperations> extends MainController<V> implements AdvertCommentsControllerOperations<V> {

    /**
     * UNDEFINED until the advert has loaded; the screen then shows neither menu item.
     */
    enum NotificationState {
        ON, OFF, UNDEFINED
    }

    private static final int FIRST_PAGE = 0;
    private static final int COMMENTS_ON_PAGE = 10;
    private static final long NO_COMMENT = -1L;

    private AdvertModelOperations advertModel = new AdvertModel();
    private UserModelOperations userModel = new UserModel();
    private FileModelOperations fileModel = new FileModel();

    /**
     * -1 means no advert id has been set yet, so nothing is loaded.
     */
    private long advertId = NO_COMMENT;
    private User user;
    private boolean commentsAvailable;
    private boolean advertLoaded;
    private NotificationState notificationState = NotificationState.UNDEFINED;

    private List<AdvertComment> comments;
    /**
     * Zero-based, and advanced only after a page has loaded successfully.
     */
    private int currentCommentsPage = FIRST_PAGE;
    private boolean hasMoreComments;
    private boolean commentsLoading;
    private int commentsRequest;

    /**
     * The composer: its text and the new photos (the live attachments list).
     */
    private AdvertComment newComment;
    private List<AttachedFile> attachments = new ArrayList<>();
    private long editingCommentId = NO_COMMENT;

    AdvertCommentsController() {
        newComment = createComposerComment(null);
    }

    @Override
    public void onTakeView(V view, boolean isRestoring) {
        super.onTakeView(view, isRestoring);
        getView().updateSendIcon(isNewCommentValid());

        if (advertLoaded) {
            getView().setCommentsEnabled(commentsAvailable);
            getView().updateNotificationsEnabled();
        } else {
            loadAdvert();
        }

        // The view builds its comment list in showUserInfo, so comments are shown only after it.
        if (user != null) {
            showUserAndComments();
        } else {
            userModel.getUserInfo(loadedUser -> {
                user = loadedUser;
                showUserAndComments();
            }, this::onLoadingError);
        }
    }

    @Override
    public void setAdvertId(long advertId) {
        // Another advert starts from scratch.
        if (this.advertId != advertId) {
            this.advertId = advertId;
            comments = null;
            currentCommentsPage = FIRST_PAGE;
            hasMoreComments = false;
            advertLoaded = false;
            notificationState = NotificationState.UNDEFINED;
            editingCommentId = NO_COMMENT;
            attachments.clear();
            newComment = createComposerComment(null);
        }
    }

    @Override
    public void loadComments(boolean showLoading) {
        // Drops overlapping requests, which would fetch the same page twice; the current request's
        // callbacks clear the flag, and a reload supersedes a page still loading.
        if (commentsLoading || advertId == NO_COMMENT) {
            return;
        }
        if (showLoading && isViewAttached()) {
            getView().showCommentsLoading();
        }
        commentsLoading = true;
        final int page = currentCommentsPage;
        final int request = ++commentsRequest;

        advertModel.getComments(advertId, page, COMMENTS_ON_PAGE, (advertComments, hasNext) -> {
            if (request != commentsRequest) {
                if (showLoading && isViewAttached()) {
                    getView().hideCommentsLoading();
                }
                return;
            }
            commentsLoading = false;
            hasMoreComments = hasNext;
            if (comments == null || page == FIRST_PAGE) {
                comments = new ArrayList<>();
            }
            // The server sends the newest first; each page is reversed and put in front of the
            // older pages already loaded, so the list reads oldest to newest.
            List<AdvertComment> newComments = new ArrayList<>();
            if (advertComments != null) {
                for (int i = advertComments.size() - 1; i >= 0; i--) {
                    newComments.add(advertComments.get(i));
                }
            }
            comments.addAll(0, newComments);
            currentCommentsPage = page + 1;

            if (isViewAttached()) {
                if (showLoading) {
                    getView().hideCommentsLoading();
                }
                // A first page redraws the list and scrolls to the newest comment.
                getView().showCommentsPage(newComments, page == FIRST_PAGE, page == FIRST_PAGE);
                if (page == FIRST_PAGE && newComments.isEmpty()) {
                    getView().showEmptyScreen();
                }
            }
        }, e -> {
            if (request != commentsRequest) {
                if (showLoading && isViewAttached()) {
                    getView().hideCommentsLoading();
                }
                return;
            }
            commentsLoading = false;
            if (isViewAttached()) {
                if (showLoading) {
                    getView().hideCommentsLoading();
                }
                getView().showIconMessage(e.getMessage());
            }
        });
    }

    @Override
    public void reloadComments() {
        currentCommentsPage = FIRST_PAGE;
        // A reload supersedes any page still loading; that page's callback is then ignored.
        commentsLoading = false;
        loadComments(comments == null || comments.isEmpty());
    }

    @Override
    public boolean canLoadMoreComments() {
        return hasMoreComments && !commentsLoading;
    }

    @Override
    public List<AdvertComment> getCachedComments() {
        // Null until the first page has loaded.
        return comments;
    }

    @Override
    public void setChatOpened() {
        LocalRepository.getInstance().setIsChatOpened(true);
    }

    @Override
    public void setChatClosed() {
        LocalRepository.getInstance().setIsChatOpened(false);
    }

    @Override
    public List<AttachedFile> getAddedPhotos() {
        // The live list, so what the view shows is what gets sent.
        return attachments;
    }

    @Override
    public void uploadAttachment(String path) {
        AttachedFile attachedFile = new AttachedFile();
        attachedFile.setPath(path);
        // Only queued here; the photos go to the server together with the comment.
        attachments.add(attachedFile);
        if (isViewAttached()) {
            getView().updateSendIcon(isNewCommentValid());
        }
    }

    @Override
    public void removeAttachedPhoto(AttachedFile attachedFile) {
        attachments.remove(attachedFile);
        if (isViewAttached()) {
            // Redraws the composer, whose photo line comes from getAddedPhotos.
            getView().showNewComment(newComment, editingCommentId != NO_COMMENT);
            getView().updateSendIcon(isNewCommentValid());
        }
    }

    @Override
    public void downloadAttachment(AttachedFile attachedFile) {
        if (isViewAttached()) {
            getView().showLoadingDialog();
        }
        fileModel.downloadFile(attachedFile.getUrl(), attachedFile.getName(), path -> {
            if (isViewAttached()) {
                getView().hideLoadingDialog();
                getView().showAttachment(path);
            }
        }, this::onLoadingError);
    }

    @Override
    public void setNewRequestCommentText(String text) {
        newComment.setText(text);
        if (isViewAttached()) {
            getView().updateSendIcon(isNewCommentValid());
        }
    }

    @Override
    public void sendComment() {
        if (!isNewCommentValid() || advertId == NO_COMMENT) {
            return;
        }
        AddCommentData data = new AddCommentData(advertId);
        data.setText(newComment.getText());
        if (isViewAttached()) {
            getView().hideKeyboard();
            getView().showLoadingDialog(App.getContext().getString(R.string.comment_sending));
        }
        advertModel.addComment(new ArrayList<>(attachments), data, comment -> resetComment(), this::onLoadingError);
    }

    @Override
    public void setEditingCommentId(long commentId) {
        AdvertComment editedComment = findComment(commentId);
        attachments.clear();
        if (commentId == NO_COMMENT || editedComment == null) {
            // Leaves editing: the composer is empty again.
            editingCommentId = NO_COMMENT;
            newComment = createComposerComment(null);
        } else {
            editingCommentId = commentId;
            newComment = createComposerComment(editedComment.getText());
        }
        if (isViewAttached()) {
            getView().showNewComment(newComment, editingCommentId != NO_COMMENT);
            getView().updateSendIcon(isNewCommentValid());
        }
    }

    @Override
    public void applyComment() {
        if (editingCommentId == NO_COMMENT || !isNewCommentValid()) {
            return;
        }
        EditCommentData data = new EditCommentData();
        data.setText(newComment.getText());
        if (isViewAttached()) {
            getView().hideKeyboard();
            getView().showLoadingDialog(App.getContext().getString(R.string.comment_sending));
        }
        advertModel.editComment(editingCommentId, new ArrayList<>(attachments), data, comment -> resetComment(), this::onLoadingError);
    }

    @Override
    public void onDeleteClicked(long commentId) {
        if (isViewAttached()) {
            getView().showLoadingDialog();
        }
        advertModel.deleteAdvertComment(commentId, deletedId -> {
            // Deleting the comment being edited leaves editing.
            if (deletedId == editingCommentId) {
                resetComment();
            } else {
                if (isViewAttached()) {
                    getView().hideLoadingDialog();
                }
                reloadComments();
            }
        }, this::onLoadingError);
    }

    @Override
    public NotificationState getNotificationsState() {
        return notificationState;
    }

    @Override
    public void setNotificationsEnabled(boolean enabled) {
        if (advertId == NO_COMMENT) {
            return;
        }
        if (isViewAttached()) {
            getView().showLoadingDialog();
        }
        advertModel.advertToggleNotifications(advertId, enabled, () -> {
            notificationState = enabled ? NotificationState.ON : NotificationState.OFF;
            if (isViewAttached()) {
                getView().hideLoadingDialog();
                getView().updateNotificationsEnabled();
            }
        }, this::onLoadingError);
    }

    private void loadAdvert() {
        if (advertId == NO_COMMENT) {
            return;
        }
        advertModel.getAdvert(advertId, advert -> {
            advertLoaded = true;
            commentsAvailable = advert.isCommentsAvailable();
            notificationState = advert.isNotificationsEnable() ? NotificationState.ON : NotificationState.OFF;
            if (isViewAttached()) {
                getView().setCommentsEnabled(commentsAvailable);
                getView().updateNotificationsEnabled();
            }
        }, this::onLoadingError);
    }

    private void showUserAndComments() {
        if (!isViewAttached()) {
            return;
        }
        getView().showUserInfo(user);
        getView().showNewComment(newComment, editingCommentId != NO_COMMENT);
        // Comments kept from an earlier load are shown again without a network call.
        if (comments != null) {
            if (comments.isEmpty()) {
                getView().showEmptyScreen();
            } else {
                getView().showAllComments(comments);
            }
        } else {
            loadComments(true);
        }
    }

    private void resetComment() {
        editingCommentId = NO_COMMENT;
        attachments.clear();
        newComment = createComposerComment(null);
        if (isViewAttached()) {
            getView().hideLoadingDialog();
            getView().showNewComment(newComment, false);
            getView().updateSendIcon(false);
        }
        reloadComments();
    }

    private AdvertComment createComposerComment(String text) {
        AdvertComment comment = new AdvertComment();
        comment.setText(text);
        comment.setAttachments(attachments);
        return comment;
    }

    private AdvertComment findComment(long commentId) {
        if (comments != null) {
            for (AdvertComment comment : comments) {
                if (comment.getId() == commentId) {
                    return comment;
                }
            }
        }
        return null;
    }

    private boolean isNewCommentValid() {
        String text = newComment.getText();
        // Valid with any new photo or non-blank text; "  " alone is not valid.
        return !attachments.isEmpty() || (text != null && !TextUtils.isEmpty(text.trim()));
    }
}
