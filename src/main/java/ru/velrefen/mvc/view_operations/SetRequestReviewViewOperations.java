package ru.velrefen.mvc.view_operations;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.Review;

/**
 * The review form of a request.
 */
public interface SetRequestReviewViewOperations extends MVC.ViewOperations {

    void showForm(Review review);

    void closeWithSuccess(Review review);

}
