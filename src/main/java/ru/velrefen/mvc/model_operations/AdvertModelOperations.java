/*
 * Declares the advert model calls: single adverts, categories, a news feed by category, paged
 * comments, comment add, edit and delete with attachments, and notification toggling. Every call
 * takes one success listener and one error listener. The paged calls take an offset and a length,
 * and their listeners also get a hasNext flag that tells whether another page follows.
 */
package ru.velrefen.mvc.model_operations;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AddCommentData;
import ru.velrefen.repository.models.Advert;
import ru.velrefen.repository.models.AdvertCategory;
import ru.velrefen.repository.models.AdvertComment;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.EditCommentData;

/**
 * News, categories and comments. Extends MVC.ModelOperations, whose error and success listener
 * types AdvertModel names without qualification.
 */
public interface AdvertModelOperations extends MVC.ModelOperations {
    void getAdvert(long advertId, AdvertListener successListener, MVC.ModelOperations.OnErrorListener errorListener);

    void getComments(long advertId, int offset, int length, CommentsListener successListener, MVC.ModelOperations.OnErrorListener errorListener);

    void getCategories(CategoriesListener successListener, MVC.ModelOperations.OnErrorListener errorListener);

    void getCategory(long categoryId, CategoryListener successListener, MVC.ModelOperations.OnErrorListener errorListener);

    void addComment(List<AttachedFile> attachments, AddCommentData data, AddAdvertCommentListener successListener, MVC.ModelOperations.OnErrorListener errorListener);

    /**
     * Editing reports through the same listener type as adding, which receives the resulting
     * comment.
     */
    void editComment(long commentId, List<AttachedFile> attachments, EditCommentData data, AddAdvertCommentListener successListener, MVC.ModelOperations.OnErrorListener errorListener);

    void deleteAdvertComment(long commentId, DeleteAdvertCommentListener successListener, MVC.ModelOperations.OnErrorListener errorListener);

    /**
     * The category is a boxed Long, so callers may pass null here.
     */
    void getNews(Long category, int offset, int length, ActualAdvertsListener successListener, MVC.ModelOperations.OnErrorListener errorListener);

    void advertToggleNotifications(long id, boolean enable, MVC.ModelOperations.OnSuccessListener successListener, MVC.ModelOperations.OnErrorListener errorListener);

    interface CategoriesListener {
        void onCategoriesLoaded(List<AdvertCategory> categories);
    }

    interface AdvertListener {
        void onAdvertLoaded(Advert advert);
    }

    interface CommentsListener {
        void onCommentsListener(List<AdvertComment> comments, boolean hasNext);
    }

    interface AddAdvertCommentListener {
        void onAdvertCommentAdded(AdvertComment comment);
    }

    interface DeleteAdvertCommentListener {
        /**
         * Deletion hands back only the comment id, so the caller drops the comment from its own
         * list by that id.
         */
        void onAdvertCommentDeleted(long commentId);
    }

    interface ActualAdvertsListener {
        void onActualAdvertsLoaded(List<Advert> adverts, boolean hasNext);
    }

    interface CategoryListener {
        void onCategoryLoaded(AdvertCategory category);
    }

    interface AttachmentSizeListener {
        void onSizeLoaded(int size);
    }
}
