/*
 * Lists device images for a picker. load queries the external MediaStore images table with all
 * columns and no filter or sort. It hands the listener a list whose first item is always the
 * camera entry, followed by one photo item per row.
 */
package ru.velrefen.repository.models;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.adapters.adapter_items.ImagePickerItems;
import ru.velrefen.mvc.model_operations.MediaModelOperations;

public class MediaModel implements MediaModelOperations {
    @Override
    public void load(LoadListener loadListener) {
        List<Object> items = new ArrayList<>();
        items.add(new ImagePickerItems.CameraItem());

        String[] projection = {"*"};
        Uri externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = App.getContext().getContentResolver();
        Cursor cursor = resolver.query(externalUri, projection, null,
                null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int counter = 0;
                do {
                    // Each photo item gets a running number starting at 1 and the row's DATA
                    // column value. A null cursor or an empty table leaves only the camera item.
                    String id = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    ImagePickerItems.PhotoItem photoItem = new ImagePickerItems.PhotoItem(++counter, id);
                    items.add(photoItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        if (null != loadListener) {
            loadListener.onLoad(items);
        }
    }
}
