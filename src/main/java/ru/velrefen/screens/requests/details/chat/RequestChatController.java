/*
 * Runs a request's chat screen: it loads the request's status and its comments page by page, keeps
 * a draft comment with photo attachments, and sends that draft. Each fetched page is reversed and
 * inserted at the front of the cached list, so later pages sit above earlier ones, and
 * neighbouring comments are linked through next/prev. setRequestId must be called before loadPage,
 * because the id starts at -1. The commentsLoading flag and the commentsRequest counter together
 * decide which page response may change the list. Sending creates the comment, uploads its
 * attachments one after another, then clears the draft and reloads from the first page.
 */
package ru.velrefen.screens.requests.details.chat;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.FileModelOperations;
import ru.velrefen.mvc.model_operations.NotificationsModelOperations;
import ru.velrefen.mvc.model_operations.RequestCommentModelOperations;
import ru.velrefen.mvc.model_operations.RequestModelOperations;
import ru.velrefen.mvc.models.FileModel;
import ru.velrefen.mvc.models.NotificationsModel;
import ru.velrefen.mvc.models.RequestCommentModel;
import ru.velrefen.mvc.models.RequestModel;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.RequestComment;

class RequestChatController<V extends RequestChatViewOperations> extends MainController<V> implements RequestChatControllerOperations<V> {
    static final int FIRST_PAGE = 0;
    private static final int COMMENTS_ON_PAGE = 10;
    /**
     * -1 means no request id has been set; getRequestInfo skips the fetch in that case.
     */
    private long cachedRequestId = -1;
    private Request cachedRequest;
    private RequestComment newComment;
    private List<RequestComment> comments;
    private List<AttachedFile> attachments = new ArrayList<>();
    /**
     * Index of the next page to fetch; it advances only after a page loads successfully, so a
     * failed page is fetched again on the next call.
     */
    private int currentCommentsPage = FIRST_PAGE;
    private boolean hasMoreComments;
    private String newPhotoPath;

    private NotificationsModelOperations notificationsModel = new NotificationsModel();
    private RequestCommentModelOperations requestCommentModel = new RequestCommentModel();
    private RequestModelOperations requestModel = new RequestModel();
    private FileModelOperations fileModel = new FileModel();
    private boolean commentsLoading;
    /**
     * Number of the latest comments load; a response carrying an older number is stale and is not
     * applied.
     */
    private int commentsRequest;

    RequestChatController() {
        newComment = new RequestComment();
    }

    @Override
    public void onTakeView(V view, boolean isConfigChanged) {
        super.onTakeView(view, isConfigChanged);
        // The send icon starts disabled on every attach; text and attachment changes enable it
        // later through isNewCommentValid.
        if (isViewAttached())
            getView().updateSendIcon(false);
    }

    @Override
    public void loadPage() {
        // The request info is fetched only once and runs alongside the comments load; its callback
        // enables or disables commenting depending on whether the request is closed.
        if (cachedRequest == null)
            getRequestInfo();

        // When comments are already cached, as after a configuration change, the draft and the
        // list are shown again without a network call.
        if (comments != null) {
            if (isViewAttached()) {
                getView().showNewComment(newComment);
                getView().showAllComments(comments, false);
            }
        } else {
            loadComments(true, false);
        }
    }

    @Override
    public void reloadComments() {
        // Clearing the flag lets the reload start even while a page is still in flight; that
        // page's response then fails the request-number check and is dropped.
        currentCommentsPage = FIRST_PAGE;
        commentsLoading = false;
        loadComments(true, true);
    }

    @Override
    public void loadComments(boolean showLce, final boolean clearBeforeInsert) {
        // Drops overlapping requests, which would fetch the same page twice; the current request's
        // callbacks clear the flag, and a reload supersedes a page still loading.
        if (commentsLoading)
            return;

        if (showLce && isViewAttached())
            getView().showCommentsLoading();

        commentsLoading = true;
        final int page = currentCommentsPage;
        // The page and request number are captured so the callbacks can compare them with the
        // current state when the response arrives.
        final int request = ++commentsRequest;

        requestCommentModel.getComments(cachedRequestId, page, COMMENTS_ON_PAGE, (requestComments, newNextPageAvailable) -> {
            if (request != commentsRequest) {
                if (showLce && isViewAttached())
                    getView().hideCommentsLoading();
                return;
            }
            commentsLoading = false;
            hasMoreComments = newNextPageAvailable;
            if (comments == null)
                comments = new ArrayList<>();

            // A first-page response replaces the whole list instead of adding to it.
            if (page == FIRST_PAGE)
                comments.clear();

            // Example: a page [a,b,c] arrives while [d,e] is cached; it is reversed to [c,b,a] and
            // inserted to give [c,b,a,d,e].
            List<RequestComment> newComments = new ArrayList<>();
            for (int i = requestComments.size() - 1; i >= 0; i--) {
                newComments.add(requestComments.get(i));
            }
            comments.addAll(0, newComments);

            // Link the inserted comments and the first previously loaded one to their neighbours
            for (int i = 0; i < newComments.size() + 1; i++) {
                // Tracing the example: c.next=b, b links to c and a, a links to b and d, and d
                // gets prev=a. The size check covers a first page, where no earlier comment exists
                // past the new ones.
                if (i < comments.size()) {
                    if (i < comments.size() - 1)
                        comments.get(i).setNext(comments.get(i + 1));
                    if (i > 0)
                        comments.get(i).setPrev(comments.get(i - 1));
                }
            }

            if (isViewAttached()) {
                if (showLce)
                    getView().hideCommentsLoading();
                // The view receives only the new page's comments together with the page number,
                // not the whole list.
                getView().showCommentsPage(newComments, page, clearBeforeInsert);
            }

            currentCommentsPage = page + 1;
        }, e -> {
            if (request != commentsRequest) {
                if (showLce && isViewAttached())
                    getView().hideCommentsLoading();
                return;
            }
            commentsLoading = false;
            if (isViewAttached()) {
                if (showLce)
                    getView().hideCommentsLoading();
                getView().showIconMessage(e.getMessage());
            }
        });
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
        // This returns the controller's own list, so any changes the caller makes also change the
        // draft's attachments.
        return attachments;
    }

    @Override
    public void removeAttachedPhoto(AttachedFile addedPhoto) {
        if (attachments != null) {
            attachments.remove(addedPhoto);
            if (isViewAttached()) {
                getView().showAttachments(attachments);
                getView().updateSendIcon(isNewCommentValid());
            }
        }
    }

    @Override
    public void downloadAttachment(AttachedFile addedPhoto) {
        getView().showLoadingDialog();
        // The file is fetched by its URL and name; an error hides the dialog and shows the message
        // through showLoadingError.
        fileModel.downloadFile(addedPhoto.getUrl(), addedPhoto.getName(), file -> {
            if (isViewAttached()) {
                getView().hideLoadingDialog();
                getView().showAttachment(file);
            }
        }, e -> showLoadingError(e.getMessage()));
    }

    @Override
    public void setRequestId(long id) {
        // Only the id is stored here; the request and its comments load later, in loadPage.
        cachedRequestId = id;
    }

    @Override
    public void sendComment() {
        // Sending is ignored when the draft has neither non-blank text nor any attachment.
        if (isNewCommentValid()) {

            newComment.setTicketId(cachedRequestId);
            AnalyticsHelper.sendEvent("Каталог услуг", "ticket: Отправлено сообщение в чате заявки", String.valueOf(newComment.getTicketId()));
            getView().hideKeyboard();
            getView().showLoadingDialog(App.getContext().getString(R.string.comment_sending));
            // On success, onCommentSent takes over, so attachments are uploaded only after the
            // server has created the comment.
            requestCommentModel.createComment(newComment, this::onCommentSent, e -> {
                if (isViewAttached()) {
                    getView().hideLoadingDialog();
                    getView().showIconMessage(e.getMessage());
                }
            });
        }
    }

    @Override
    public void uploadAttachment(String path) {
        AttachedFile attachedFile = new AttachedFile();
        attachedFile.setPath(path);
        // Only the path is recorded here; the file is uploaded after the comment is sent.
        attachments.add(attachedFile);

        if (isViewAttached())
            getView().updateSendIcon(isNewCommentValid());
    }

    @Override
    public void setNewRequestCommentText(String text) {
        newComment.setMessage(text);
        getView().updateSendIcon(isNewCommentValid());
    }

    @Override
    public void setNewPhotoPath(String newPhotoPath) {
        this.newPhotoPath = newPhotoPath;
    }

    @Override
    public String getNewPhotoPath() {
        return newPhotoPath;
    }

    @Override
    public List<RequestComment> getCachedComments() {
        return comments;
    }

    @Override
    public boolean hasMoreComments() {
        return hasMoreComments;
    }

    private void getRequestInfo() {
        if (cachedRequestId != -1)
            requestModel.getRequestInfo(cachedRequestId, request -> {
                cachedRequest = request;
                if (isViewAttached())
                    getView().setCommentsEnabled(cachedRequest.getClientStatus() != Request.Status.CLOSED);
            }, e -> {
                if (isViewAttached())
                    getView().showIconMessage(e.getMessage());
            });
    }

    private void onCommentSent(RequestComment comment) {
        // A comment without attachments goes straight to resetComment; otherwise the upload chain
        // calls resetComment when it finishes.
        if (attachments.isEmpty())
            resetComment();
        else
            uploadAttachments(comment.getId());
    }

    // Uploads the attachments one by one, then resets the comment
    private void uploadAttachments(long commentId) {
        if (!attachments.isEmpty()) {
            // The method always takes the head of the list, and the success callback removes it
            // and calls itself again, so each upload starts only after the previous one has
            // finished. On failure the chain stops, and the unsent files stay in the list.
            String filePath = attachments.get(0).getPath();
            requestCommentModel.uploadAttachment(commentId, new File(filePath), () -> {
                attachments.remove(attachments.get(0));
                uploadAttachments(commentId);
            }, e -> showLoadingError(e.getMessage()));
        } else {
            resetComment();
        }
    }

    private void resetComment() {
        // The sent comment is replaced by a fresh object rather than cleared, so later edits do
        // not touch the one already sent.
        newComment = new RequestComment();
        attachments.clear();

        if (isViewAttached()) {
            getView().hideLoadingDialog();
            getView().showNewComment(newComment);
            getView().showAttachments(attachments);
            getView().updateSendIcon(isNewCommentValid());
        }
        currentCommentsPage = FIRST_PAGE;
        // As in reloadComments, clearing the flag makes the reload run even if a page load is
        // pending; the full-screen loader is shown only when no comments are cached yet.
        commentsLoading = false;
        loadComments(comments == null || comments.size() == 0, true);
    }

    private void showLoadingError(String msg) {
        if (isViewAttached()) {
            getView().hideLoadingDialog();
            getView().showIconMessage(msg);
        }
    }

    private boolean isNewCommentValid() {
        String commentText = newComment.getMessage();
        // Whitespace-only text does not count as content; a single attachment is enough for the
        // draft to be valid.
        return !attachments.isEmpty() || (commentText != null && !TextUtils.isEmpty(commentText.trim()));
    }
}
