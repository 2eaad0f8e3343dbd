/*
 * Hosts the app-review screen, which has a text field, a horizontal strip of attached photos, an
 * add-photo button and a send button. User input goes to a controller, which calls back into the
 * view methods here to refresh the photo list, enable the send button and show or hide the
 * add-photo button. The controller outlives the activity through a StateSaver bound to the support
 * fragment manager: onDestroy stores it under TAG and onCreate looks it up again. Photo paths
 * chosen in the external picker come back through onActivityResult.
 */
package ru.velrefen.screens.rate_app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.velrefen.R;
import ru.velrefen.adapters.lists.AttachmentsAdapter;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.MediaHelper;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.widgets.SimpleTextWatcher;

public class RateAppActivity extends AppActivity implements RateAppViewOperations {
    public static final String TAG = RateAppActivity.class.getName();

    private View addPhotoButton;
    private RecyclerView imagesScroller;
    private Button sendReviewButton;
    private EditText reviewEditText;
    private AttachmentsAdapter imagesAdapter;

    /**
     * Holds the controller between activity instances, keyed by TAG in the support fragment
     * manager.
     */
    private StateSaver<RateAppControllerOperations<RateAppViewOperations>> stateSaver;
    private RateAppControllerOperations<RateAppViewOperations> controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getString(R.string.rate_app_title));

        reviewEditText = findViewById(R.id.comment);
        sendReviewButton = findViewById(R.id.send_button);
        addPhotoButton = findViewById(R.id.photo);

        imagesScroller = findViewById(R.id.images_scroller);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        imagesScroller.setLayoutManager(layoutManager);
        imagesAdapter = new AttachmentsAdapter(getLayoutInflater(), true);
        // A tap on an item's remove control reaches the controller through onRemoveClicked.
        imagesAdapter.setOnImageRemoveClickListener(this::onRemoveClicked);
        imagesScroller.setAdapter(imagesAdapter);

        sendReviewButton.setOnClickListener(v -> controller.sendReview());
        // The button starts visible; the controller hides it once the photo limit is reached.
        updateAddPhotoButtonVisible(true);
        addPhotoButton.setOnClickListener(v -> {
            controller.addButtonPressed();
        });

        // Each edit sends the full text to the controller, which stores it and re-evaluates the
        // send button.
        reviewEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                controller.reviewChanged(text.toString());
            }
        });

        stateSaver = new StateSaver<>(getSupportFragmentManager());
        // A fresh instance has no controller, so it reuses one saved under TAG if present and
        // otherwise creates one.
        if (controller == null) {
            controller = stateSaver.get(TAG);
            if (controller == null) {
                controller = new RateAppController<>();
            }
        }
        // The listeners above read controller only when they fire, so they work as long as it is
        // set before the user interacts.
        controller.onTakeView(this, savedInstanceState != null);

        AnalyticsHelper.sendScreenEvent("Отзыв о приложении");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rate_app;
    }

    @Override
    public void showPhotos(List<AttachedFile> imagesPaths) {
        imagesAdapter.setItems(imagesPaths);
        imagesAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateSendButtonEnabled(boolean sendButtonEnabled) {
        sendReviewButton.setEnabled(sendButtonEnabled);
    }

    @Override
    public void updateAddPhotoButtonVisible(boolean visible) {
        addPhotoButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showImagePicker(int maxImagePicked) {
        // The result comes back in onActivityResult under this same request code.
        MediaHelper.imagePicker(this, RequestCodes.CODE_TAKE_PHOTO, maxImagePicked);
    }

    @Override
    public void closeWithSuccess() {
        // Reports success to the calling screen before closing.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the controller to the StateSaver so the next onCreate can take it back under TAG,
        // then drops this activity's reference.
        stateSaver.put(TAG, controller);
        controller = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick for this request code with a non-null intent is used; the paths
        // are read from the "photo_path_list" string-list extra.
        if (resultCode == RESULT_OK && requestCode == RequestCodes.CODE_TAKE_PHOTO && data != null) {
            controller.addPhotos(data.getStringArrayListExtra("photo_path_list"));
        }
    }

    private void onRemoveClicked(AttachedFile imagePath) {
        controller.removePhoto(imagePath);
    }

}
