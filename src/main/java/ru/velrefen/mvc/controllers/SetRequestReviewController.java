/*
 * Edits and sends a rating review for one request. setRequest must be called before the view is
 * taken. On first attachment getData builds a Review prefilled from the request's existing rating
 * and comment, and later attachments redisplay that same Review. Adding or removing photos changes
 * the Review and redraws the form. sendReview posts the rating and comment to the model and, on
 * success, closes the view with the review.
 */
package ru.velrefen.mvc.controllers;

import java.util.ArrayList;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controller_operations.SetRequestReviewControllerOperations;
import ru.velrefen.mvc.model_operations.RequestModelOperations;
import ru.velrefen.mvc.models.RequestModel;
import ru.velrefen.mvc.view_operations.SetRequestReviewViewOperations;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.RateInfo;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.Review;

public class SetRequestReviewController<V extends SetRequestReviewViewOperations>
        extends MainController<V>
        implements SetRequestReviewControllerOperations<V> {

    private Request request;
    /**
     * The form state, created by getData and reused across view reattachments, so edits survive
     * them.
     */
    private Review review;
    private RequestModelOperations requestModel;
    private String newPhotoPath;

    public SetRequestReviewController() {
        requestModel = new RequestModel();
    }

    @Override
    public void onTakeView(V view, boolean isPrevious) {
        super.onTakeView(view, isPrevious);
        if (review != null)
            getView().showForm(review);
        else
            getData();
    }

    @Override
    public void getData() {
        review = new Review();
        review.setAttachedPhotoFiles(new ArrayList<>());
        review.setRequestId(request.getId());
        // Without an earlier rating, the rating and comment keep Review's defaults.
        if (request.getRateInfo() != null) {
            review.setRating(request.getRateInfo().getValue());
            review.setComment(request.getRateInfo().getComment());
        }
        getView().showForm(review);
    }

    @Override
    public void sendReview() {
        getView().showLoadingDialog(App.getContext().getString(R.string.review_sending));
        // Only the rating and comment go to the model; attached photos are not part of this call.
        RateInfo rateInfo = new RateInfo(review.getRating());
        rateInfo.setComment(review.getComment());
        // On success the analytics event with the rating is sent even with no view attached, and
        // the view is then closed with the same review object.
        requestModel.setRequestRating(request.getId(), rateInfo,
                request -> {
                    AnalyticsHelper.sendEvent(
                            "Каталог услуг",
                            "ticket: Оценена заявка",
                            String.valueOf(review.getRating())

                    );
                    if (isViewAttached()) {
                        getView().hideLoadingDialog();
                        getView().closeWithSuccess(review);
                    }
                },
                error -> {
                    if (isViewAttached()) {
                        getView().hideLoadingDialog();
                        getView().showIconMessage(error.getMessage());
                    }
                });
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
    public void addPhoto(String newPhotoPath) {
        // A null path leaves the review and the form unchanged.
        if (newPhotoPath != null) {
            review.addPhoto(new AttachedFile(newPhotoPath));
            getView().showForm(review);
        }
    }

    @Override
    public void removePhoto(AttachedFile attachedFile) {
        review.removePhoto(attachedFile);
        getView().showForm(review);
    }

    @Override
    public void setRequest(Request request) {
        this.request = request;
    }
}
