/*
 * Declares the operations of the request chat controller: loading and paging a request's comments,
 * editing a draft comment with photo attachments and sending it, downloading attachments, and
 * recording whether the chat is open and where the new camera photo is stored.
 */
package ru.velrefen.screens.requests.details.chat;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.RequestComment;

interface RequestChatControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {
    void loadPage();

    void reloadComments();

    void loadComments(boolean showLce, boolean clearBeforeInsert);

    void setChatOpened();

    void setChatClosed();

    List<AttachedFile> getAddedPhotos();

    void removeAttachedPhoto(AttachedFile addedPhoto);

    void downloadAttachment(AttachedFile addedPhoto);

    void setRequestId(long id);

    void sendComment();

    void uploadAttachment(String path);

    void setNewRequestCommentText(String comment);

    void setNewPhotoPath(String photoPath);

    String getNewPhotoPath();

    List<RequestComment> getCachedComments();

    boolean hasMoreComments();
}
