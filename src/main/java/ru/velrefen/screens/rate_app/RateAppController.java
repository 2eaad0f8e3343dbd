/*
 * Keeps the review being written, a message and attached photos, and drives the view through
 * RateAppViewOperations. Text changes update the message and the send button. Photo adds and
 * removals refresh the list and the add-photo button. sendReview builds a ReviewData and uploads
 * it with the photos through the service model. Every view call is guarded by isViewAttached, so
 * the controller can keep its state while no activity is attached.
 */
package ru.velrefen.screens.rate_app;

import android.text.TextUtils;

import java.util.List;

import ru.velrefen.helpers.DeviceHelper;
import ru.velrefen.helpers.MediaHelper;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.PropertiesModelOperations;
import ru.velrefen.mvc.model_operations.ServiceModelOperations;
import ru.velrefen.mvc.models.PropertiesModel;
import ru.velrefen.mvc.models.ServiceModel;
import ru.velrefen.repository.models.AppReview;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.ReviewData;

class RateAppController<V extends RateAppViewOperations> extends MainController<V> implements RateAppControllerOperations<V> {
    private static final String VALUE_PLATFORM_ANDROID = "Android";
    /**
     * The draft lives as long as the controller, so it survives activity recreation.
     */
    private AppReview appReview = new AppReview();
    private ServiceModelOperations serviceModel = new ServiceModel();
    private final PropertiesModelOperations propertiesModel = new PropertiesModel();

    @Override
    public void onTakeView(V view, boolean firstTakingView) {
        super.onTakeView(view, firstTakingView);

        propertiesModel.getFileParams(
                data -> {
                },
                err -> {
                }
        );

        updateSendButtonEnabled();
        if (firstTakingView) {
            showPhotos();
        }
    }

    @Override
    public void removePhoto(AttachedFile imagePath) {
        appReview.removePhoto(imagePath);
        if (isViewAttached()) {
            getView().showPhotos(appReview.getAttachedPhotoFiles());
            updateAddPhotosButtonVisibility();
        }
    }

    @Override
    public void reviewChanged(String review) {
        appReview.setMessage(review);
        updateSendButtonEnabled();
    }

    @Override
    public void addPhotos(List<String> imagesPath) {
        // TextUtils.isEmpty skips both null and empty paths; for example ["a.jpg", ""] adds one
        // file.
        for (String imagePath : imagesPath) {
            if (!TextUtils.isEmpty(imagePath)) {
                appReview.addPhoto(new AttachedFile(imagePath));
            }
        }
        showPhotos();
    }

    private void showPhotos() {
        if (isViewAttached()) {
            getView().showPhotos(appReview.getAttachedPhotoFiles());
        }
        // Runs without a view too; the helper makes its own attachment check.
        updateAddPhotosButtonVisibility();
    }

    @Override
    public void addButtonPressed() {
        // Remaining slots. For example, a limit of 5 with 3 attached gives 2, which caps how many
        // the picker may return. At 0 or below, no picker opens.
        int maxImagePickedLeft = MediaHelper.getMaxPhotoCount() - appReview.getAttachedPhotoFiles().size();
        if (maxImagePickedLeft > 0 && isViewAttached()) {
            getView().showImagePicker(maxImagePickedLeft);
        }
    }

    @Override
    public void sendReview() {
        if (isViewAttached()) {
            // This branch hides the dialog only on success; a failure goes to onLoadingError.
            getView().showLoadingDialog();
        }

        ReviewData review = new ReviewData();
        review.setMessage(appReview.getMessage());
        review.setApplicationVersion("2.50.1");
        review.setOsType(VALUE_PLATFORM_ANDROID);
        review.setOsVersion(DeviceHelper.getOsVersion());

        serviceModel.addReview(
                appReview.getAttachedPhotoFiles(),
                review,
                () -> {
                    // The upload can finish after the view is gone, and then the result is not
                    // shown.
                    if (isViewAttached()) {
                        getView().hideLoadingDialog();
                        getView().closeWithSuccess();
                    }
                },
                this::onLoadingError
        );
    }

    private void updateSendButtonEnabled() {
        if (isViewAttached()) {
            // Send is enabled for any non-empty message; text made only of spaces still counts as
            // non-empty.
            getView().updateSendButtonEnabled(!TextUtils.isEmpty(appReview.getMessage()));
        }
    }

    private void updateAddPhotosButtonVisibility() {
        int leftImagePicked = MediaHelper.getMaxPhotoCount() - appReview.getAttachedPhotoFiles().size();
        if (isViewAttached()) {
            getView().updateAddPhotoButtonVisible(leftImagePicked > 0);
        }
    }
}
