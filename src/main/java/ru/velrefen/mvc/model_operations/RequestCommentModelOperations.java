/*
 * Declares model calls for a request's comment thread: paged loading, posting a new comment, and
 * uploading a file attachment. Each call reports through its own listener or the shared
 * OnErrorListener.
 */
package ru.velrefen.mvc.model_operations;

import java.io.File;
import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.RequestComment;

public interface RequestCommentModelOperations  extends MVC.ModelOperations{
    /**
     * Paged load; hasMore in the listener tells whether more pages of comments follow.
     */
    void getComments(long id, int page, int pageSize, CommentsListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    interface CommentsListener{
        void onCommentsLoaded(List<RequestComment> list, boolean hasMore);
    }

    void createComment(RequestComment comment, CommentCreationListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    interface CommentCreationListener{
        /**
         * Receives a RequestComment back from the model rather than the object passed to
         * createComment.
         */
        void onCommentCreated(RequestComment comment);
    }

    void uploadAttachment(long id, File file, OnAttachmentUploadedListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    interface OnAttachmentUploadedListener{
        /**
         * Carries no data, so the caller learns only that the upload finished.
         */
        void onAttachmentUploaded();
    }
}
