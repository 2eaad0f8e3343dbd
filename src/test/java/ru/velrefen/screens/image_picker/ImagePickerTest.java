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
import ru.velrefen.screens.requests.RequestsScreens;
import ru.velrefen.screens.requests.new_request.NewRequestActivity;

/** Picking a photo with the camera tile, from the new-request form. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    @Test
    public void cameraTileReturnsTheTakenPhotoToTheForm() throws IOException {
        TestServer.logIn("79004300043");
        Intent open = new Intent(App.getContext(), NewRequestActivity.class).putExtra("NewRequestActivity.EXTRA_SERVICE_ID", 302L);
        NewRequestActivity form = Robolectric.buildActivity(NewRequestActivity.class, open).setup().get();
        RecyclerView list = form.findViewById(R.id.request_info_list);
        TestServer.await(() -> list.getAdapter().getItemCount() > 1);
        RequestsScreens.find(list, R.id.photo).performClick();

        Intent pickerIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), pickerIntent.getComponent().getClassName());
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pickerIntent).setup().get();
        RecyclerView tiles = picker.findViewById(R.id.image_picker_recycler_view);
        RequestsScreens.texts(tiles, R.id.freezer);
        tiles.getChildAt(0).performClick();

        // The camera writes the photo where it was asked to, and answers OK.
        Intent camera = TestServer.await(() -> shadowOf(picker).getNextStartedActivity());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File taken = new File(new File(App.getContext().getFilesDir(), "images"), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(taken)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Fragment pickerFragment = picker.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ImagePickerFragment).findFirst().get();
        pickerFragment.onActivityResult(1203, Activity.RESULT_OK, null);
        TestServer.await(picker::isFinishing);

        Intent result = shadowOf(picker).getResultIntent();
        ArrayList<String> paths = result.getStringArrayListExtra("photo_path_list");
        assertEquals(taken.getAbsolutePath(), paths.get(0));
        form.onActivityResult(1206, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        assertTrue(RequestsScreens.allTexts(list).toString(),
                RequestsScreens.allTexts(list).stream().anyMatch(t -> t.endsWith(".jpg")));
    }
}
