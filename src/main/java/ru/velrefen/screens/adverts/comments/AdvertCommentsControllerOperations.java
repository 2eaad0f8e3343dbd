package ru.velrefen.screens.adverts.comments;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AdvertComment;
import ru.velrefen.repository.models.AttachedFile;

/**
 * Operations the advert comments view calls on its controller.
 */
interface AdvertCommentsControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {
    void setAdvertId(long advertId);

    /**
     * showLoading toggles the loading row while the next page loads.
     */
    void loadComments(boolean showLoading);

    void reloadComments();

    boolean canLoadMoreComments();

    List<AdvertComment> getCachedComments();

    void setChatOpened();

    void setChatClosed();

    List<AttachedFile> getAddedPhotos();

    void uploadAttachment(String path);

    void removeAttachedPhoto(AttachedFile attachedFile);

    void downloadAttachment(AttachedFile attachedFile);

    void setNewRequestCommentText(String text);

    void sendComment();

    /**
     * -1 leaves editing and returns the composer to a new comment.
     */
    void setEditingCommentId(long commentId);

    /**
     * Saves the comment being edited.
     */
    void applyComment();

    void onDeleteClicked(long commentId);

    AdvertCommentsController.NotificationState getNotificationsState();

    void setNotificationsEnabled(boolean enabled);
}
