/*
 * Sets the gallery title and, on first creation only, adds the picker fragment with the photo
 * limit taken from the launching intent.
 */
package ru.velrefen.screens.image_picker;

import android.os.Bundle;

import androidx.annotation.Nullable;

import ru.velrefen.R;
import ru.velrefen.helpers.MediaHelper;
import ru.velrefen.screens.base.AppActivity;

/**
 * Hosts ImagePickerFragment, which answers the caller with the chosen photo paths.
 */
public class ImagePickerActivity extends AppActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_picker;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.image_picker_gallery_title));
        // On recreation the fragment manager restores the existing picker, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            // Without the extra, the limit is one photo.
            int maxPhotoToAdd = getIntent().getIntExtra(MediaHelper.EXTRA_MAX_PHOTO_TO_ADD, 1);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, ImagePickerFragment.getInstance(maxPhotoToAdd))
                    .commit();
        }
    }
}
