/*
 * Methods through which the chat screen is updated: the loading row, comment pages or the full
 * list, the draft comment, the attachment strip, comment availability and the send icon state.
 */
package ru.velrefen.screens.requests.details.chat;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.RequestComment;

interface RequestChatViewOperations extends MVC.ViewOperations {
    void showCommentsLoading();

    void hideCommentsLoading();

    void showCommentsPage(List<RequestComment> result, int page, boolean forceToBottom);

    void showAllComments(List<RequestComment> comments, boolean forceToBottom);

    void showNewComment(RequestComment comment);

    void showAttachments(List<AttachedFile> gallery);

    void showAttachment(String path);

    /**
     * The fragment shows the new-comment form when the argument is true and shows the disabled
     * notice otherwise.
     */
    void setCommentsEnabled(boolean hidden);

    void updateSendIcon(boolean activeState);
}
