package ru.velrefen.screens.adverts.comments;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AdvertComment;
import ru.velrefen.repository.models.User;

/**
 * Calls the advert comments controller makes on its view.
 */
interface AdvertCommentsViewOperations extends MVC.ViewOperations {
    /**
     * The comment list is built once the user is known, since its rows depend on who may edit.
     */
    void showUserInfo(User user);

    /**
     * Fills the composer; isEditingClicked switches it to editing an existing comment.
     */
    void showNewComment(AdvertComment mainComment, boolean isEditingClicked);

    void showAttachment(String url);

    /**
     * true shows the comment form, false shows the disabled notice instead.
     */
    void setCommentsEnabled(boolean enabled);

    void showCommentsLoading();

    void hideCommentsLoading();

    void updateNotificationsEnabled();

    void showCommentsPage(List<AdvertComment> comments, boolean isFirstPage, boolean updatePage);

    void showEmptyScreen();

    void showAllComments(List<AdvertComment> comments);

    void updateSendIcon(boolean enabled);
}
