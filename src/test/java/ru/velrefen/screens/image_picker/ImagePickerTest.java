/*
 * Opens the new-request form for service 302, taps its photo button and builds the
 * ImagePickerActivity the form starts for a result. The tests then feed the picker's fragment
 * camera and gallery answers directly through onActivityResult. The picker replies with a
 * photo_path_list extra in its result intent. The camera test also passes that result on to the
 * form and checks that a .jpg name shows in the form's list.
 */
package ru.velrefen.screens.image_picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.requests.RequestsScreens;
import ru.velrefen.screens.requests.new_request.NewRequestActivity;

/** Picking photos with the camera tile and the gallery, from the new-request form. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    /** The new-request form of a service, once its fields are shown. */
    private static NewRequestActivity openForm() {
        // Logs in before the form is built, so the form loads the service's fields as this tenant.
        TestServer.logIn("79004300043");
        Intent open = new Intent(App.getContext(), NewRequestActivity.class).putExtra("NewRequestActivity.EXTRA_SERVICE_ID", 302L);
        NewRequestActivity form = Robolectric.buildActivity(NewRequestActivity.class, open).setup().get();
        RecyclerView list = form.findViewById(R.id.request_info_list);
        // The form is returned only once its list holds more than one item.
        TestServer.await(() -> list.getAdapter().getItemCount() > 1);
        return form;
    }

    /** Taps the form's photo button and starts the picker it asks for. */
    private static ImagePickerActivity openPicker(NewRequestActivity form) {
        RequestsScreens.find(form.findViewById(R.id.request_info_list), R.id.photo).performClick();
        // The form starts the picker for a result, so the picker's intent is read from the
        // for-result queue.
        Intent pickerIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), pickerIntent.getComponent().getClassName());
        return Robolectric.buildActivity(ImagePickerActivity.class, pickerIntent).setup().get();
    }

    /**
     * Results are delivered to ImagePickerFragment itself. get() throws when no such fragment is
     * attached to the picker.
     */
    private static Fragment pickerFragment(ImagePickerActivity picker) {
        return picker.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ImagePickerFragment).findFirst().get();
    }

    @Test
    public void galleryReturnsSeveralPhotosButNoMoreThanTheFormTakes() throws IOException {
        ImagePickerActivity picker = openPicker(openForm());
        picker.findViewById(R.id.show_gallery_button).performClick();
        // The gallery is opened through a chooser, whose wrapped intent in EXTRA_INTENT must allow
        // multiple selection.
        Intent chooser = shadowOf(picker).getNextStartedActivity();
        Intent gallery = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(gallery.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // The limit is read from MediaHelper.getMaxPhotoCount rather than written into the test.
        int limit = ru.velrefen.helpers.MediaHelper.getMaxPhotoCount();
        android.content.ClipData picked = null;
        // The loop runs limit + 1 times, one file more than the form takes; with a limit of 5 it
        // builds 6 URIs. The first URI creates the ClipData and the rest are added to it.
        for (int i = 0; i <= limit; i++) {
            File photo = File.createTempFile("gallery", ".jpg");
            Uri uri = Uri.fromFile(photo);
            if (picked == null) picked = android.content.ClipData.newRawUri("photos", uri);
            else picked.addItem(new android.content.ClipData.Item(uri));
        }
        Intent result = new Intent();
        result.setClipData(picked);
        pickerFragment(picker).onActivityResult(RequestCodes.CODE_GALLERY, Activity.RESULT_OK, result);

        ArrayList<String> paths = shadowOf(picker).getResultIntent().getStringArrayListExtra("photo_path_list");
        // The extra file is dropped. Exactly limit paths come back, and the first is the path of
        // the first picked URI.
        assertEquals(limit, paths.size());
        assertEquals(picked.getItemAt(0).getUri().getPath(), paths.get(0));
    }

    @Test
    public void cameraTileReturnsTheTakenPhotoToTheForm() throws IOException {
        NewRequestActivity form = openForm();
        RecyclerView list = form.findViewById(R.id.request_info_list);
        ImagePickerActivity picker = openPicker(form);
        RecyclerView tiles = picker.findViewById(R.id.image_picker_recycler_view);
        RequestsScreens.texts(tiles, R.id.freezer);
        // The first tile is the one that starts the camera.
        tiles.getChildAt(0).performClick();

        // The camera writes the photo where it was asked to, and answers OK.
        Intent camera = TestServer.await(() -> shadowOf(picker).getNextStartedActivity());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written under the app's files/images folder with the name the output URI
        // ends in. That puts it where the picker handed out the URI.
        File taken = new File(new File(App.getContext().getFilesDir(), "images"), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(taken)) {
            // A 60 by 40 JPEG at quality 90 gives the picker a real image file.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera answers with no data intent, so the picker must use the output location it
        // handed out itself.
        pickerFragment(picker).onActivityResult(RequestCodes.CODE_PHOTO, Activity.RESULT_OK, null);
        TestServer.await(picker::isFinishing);

        Intent result = shadowOf(picker).getResultIntent();
        ArrayList<String> paths = result.getStringArrayListExtra("photo_path_list");
        // The returned path is the absolute path of the file written above.
        assertEquals(taken.getAbsolutePath(), paths.get(0));
        // The picker's result is passed to the form by hand under CODE_TAKE_PHOTO. After the
        // looper runs, some text in the form's list must end in .jpg.
        form.onActivityResult(RequestCodes.CODE_TAKE_PHOTO, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        assertTrue(RequestsScreens.allTexts(list).toString(),
                RequestsScreens.allTexts(list).stream().anyMatch(t -> t.endsWith(".jpg")));
    }
}
