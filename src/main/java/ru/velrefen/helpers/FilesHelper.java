/*
 * Prepares photo files for upload and provides bitmap and storage helpers. uploadFiles counts the
 * attachments whose files exist and starts one UploadPhotoTask for each of them. In the background
 * each task decodes a downsampled bitmap, shrinks it to fit App.MAX_IMAGE_WIDTH by
 * App.MAX_IMAGE_HEIGHT, rotates it by its EXIF orientation and compresses it to JPEG. Back on the
 * main thread each task turns the bytes into a multipart part and adds it to a shared list, and
 * the batch listener fires once the list holds one part per existing file. Other helpers name new
 * image files and look up images through MediaStore.
 */
package ru.velrefen.helpers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AttachedFile;

public class FilesHelper {
    public static File createImageFile(Context context) throws IOException {
        // Names the file JPEG_yyyyMMdd_HHmmss.jpg inside an images folder in internal storage, so
        // two calls within the same second return the same path; only the path is returned and the
        // file itself is not created.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = "JPEG_" + timeStamp + ".jpg";
        File file = new File(context.getFilesDir(), "images");
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, fileName);
    }

    public static String getImagePath(String imagePath, Context context) {
        File resizedImageFile = new File(imagePath);

        // length() is zero for a file that is empty or missing; in that case the path is replaced
        // by the DATA column (index 1) of the most recently taken image in external MediaStore, or
        // by an empty path when there are no images.
        if (resizedImageFile.length() <= 0) {
            String[] projection = {MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.DATE_TAKEN,
                    MediaStore.Images.ImageColumns.MIME_TYPE};
            ContentResolver resolver = context.getContentResolver();
            Cursor imageCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
            if (imageCursor.moveToFirst())
                imagePath = imageCursor.getString(1);
            else imagePath = "";
            imageCursor.close();
        }

        return imagePath;
    }

    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // Readable also accepts a read-only mount, whereas writable needs a full mount.
        return Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        try {
            // сначала указываем указываем, что только декодируем границы без загрузки в память.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (FileInputStream boundsStream = new FileInputStream(path)) {
                BitmapFactory.decodeStream(boundsStream, null, options);
            }
            // расчитываем InSampleSize на основании требуемой ширины, и высоты.
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            // теперь декодируем уже с заданным InSampleSize

            options.inJustDecodeBounds = false;
            // The bounds pass has consumed the first stream, so the file is opened a second time
            // for the real decode.
            try (FileInputStream imageStream = new FileInputStream(path)) {
                return BitmapFactory.decodeStream(imageStream, null, options);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Исходный размер изображения
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 4000x3000 image with a 1024x768 request gives halves of 2000 and 1500. At 1
        // both exceed the request, so the value doubles to 2. Then 1500/2 = 750 is not above 768
        // and the loop stops, giving 2 and a 2000x1500 decode. An image already within the request
        // keeps 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // На основе размеров изображения всегда больших чем требуемые ширина и высота,
            // считаем уменьшение inSampleSize равное степени 2.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap resizeBitmap(Bitmap sourceBitmap, int width, int height) {
        return Bitmap.createScaledBitmap(sourceBitmap, width, height, true);
    }

    public static byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public static Bitmap getScaledBitmapFromFile(String path, int maxWidth, int maxHeight) {
        Bitmap bitmap = decodeSampledBitmapFromFile(path, maxWidth, maxHeight);
        if (bitmap != null) {
            int currentWidth = bitmap.getWidth();
            int currentHeight = bitmap.getHeight();
            // Only an image strictly smaller than both limits comes back unscaled; if one side
            // equals its limit, the image still goes through resizing.
            if (currentWidth < maxWidth && currentHeight < maxHeight) {
                return bitmap;
            }
            // Масштабируем с сохранением соотношения сторон
            float coefficient = Math.min((float) maxHeight / (float) currentHeight, (float) maxWidth / (float) currentWidth);
            int finalWidth = (int) ((float) currentWidth * coefficient);
            int finalHeight = (int) ((float) currentHeight * coefficient);
            return resizeBitmap(bitmap, finalWidth, finalHeight);
        } else return null;
    }

    public static int getRotation(String path) {
        int rotation = 0;
        try {
            File photoFile = new File(path);
            ExifInterface exif = new ExifInterface(photoFile.getAbsolutePath());
            int exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Only the three plain rotations map to degrees; the normal, mirrored and transposed
            // orientations give 0, as does any failure to read the file.
            switch (exifRotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    rotation = 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return rotation;
    }

    public static Bitmap rotateBitmap(Bitmap source, int rotation) {
        if (source == null) return null;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // Builds the rotated bitmap from the whole source with filtering on, so width and height
        // swap for 90 and 270 degrees.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static void uploadFiles(final @NonNull List<AttachedFile> photosToUpload, final @NonNull String partName,
                                   final @NonNull UploadMultipartListener uploadMultipartListener,
                                   final @NonNull MVC.ModelOperations.OnErrorListener onErrorListener) {
        final List<MultipartBody.Part> files = new ArrayList<>();
        // Entries whose file is gone are skipped, so completion waits only for the files that exist.
        int existing = 0;
        for (AttachedFile attachedFile : photosToUpload) {
            if (attachedFile != null && new File(attachedFile.getPath()).exists()) existing++;
        }
        // A final copy, so the anonymous listeners can compare the list size against it.
        final int toUpload = existing;
        if (toUpload > 0) {
            // Existence is checked again for each entry, so only the counted files start a task;
            // the tasks run asynchronously and may finish in any order.
            for (int i = 0; i < photosToUpload.size(); i++) {
                AttachedFile attachedFile = photosToUpload.get(i);
                if (attachedFile != null && new File(attachedFile.getPath()).exists()) {
                    new UploadPhotoTask(partName, new File(attachedFile.getPath()), attachedFile.getFileName(),
                            new UploadPhotoTask.UploadPhotoListener() {
                                @Override
                                public void onFileLoaded(MultipartBody.Part part) {
                                    // onPostExecute delivers on the main thread, so the shared
                                    // list is only touched there, and parts arrive in the order
                                    // the tasks finish, not in input order.
                                    files.add(part);
                                    // A failing task reports through onErrorListener and adds no
                                    // part, so the list then never reaches toUpload and onLoaded
                                    // is not called for that batch.
                                    if (files.size() == toUpload) {
                                        uploadMultipartListener.onLoaded(files);
                                    }
                                }

                                @Override
                                public void onError(MVC.ModelError error) {
                                    onErrorListener.onError(error);
                                }
                            }).execute();
                }
            }
        } else {
            // When no file exists, the listener is called at once, synchronously, with the empty
            // list.
            uploadMultipartListener.onLoaded(files);
        }
    }

    /**
     * Decodes, resizes, rotates and JPEG-encodes one photo off the main thread, then hands the
     * result to its listener as a multipart part or as an error.
     */
    public static class UploadPhotoTask extends AsyncTask<Void, Void, byte[]> {

        private final UploadPhotoListener uploadPhotoListener;
        private final File photoFile;
        private final String partName;
        private final String fileName;


        public UploadPhotoTask(@NonNull String partName, @NonNull File photo, @NonNull String fileName,
                               @NonNull UploadPhotoListener uploadPhotoListener) {
            this.uploadPhotoListener = uploadPhotoListener;
            this.partName = partName;
            // An empty or null display name falls back to the file's own name.
            this.fileName = TextUtils.isEmpty(fileName) ? photo.getName() : fileName;
            this.photoFile = photo;
        }

        @Override
        protected byte[] doInBackground(Void... voids) {
            Bitmap bitmap = FilesHelper.getScaledBitmapFromFile(photoFile.getPath(), App.MAX_IMAGE_WIDTH, App.MAX_IMAGE_HEIGHT);
            if (bitmap != null) {
                // Rotation comes after the fit, so for a 90 or 270 degree photo the limits apply
                // to the unrotated sides; a 1024x512 fit becomes 512x1024.
                bitmap = rotateBitmap(bitmap, FilesHelper.getRotation(photoFile.getPath()));
            }
            // The bitmap is encoded as JPEG at quality 100, and a null result here becomes an
            // image error in onPostExecute.
            return bitmap != null ? FilesHelper.getBytesFromBitmap(bitmap) : null;
        }

        @Override
        protected void onPostExecute(byte[] bytes) {
            super.onPostExecute(bytes);
            if (bytes != null) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), bytes);
                // The part is a form-data field named partName, with fileName as its file name and
                // an image/jpeg body.
                MultipartBody.Part fileBody = MultipartBody.Part.createFormData(partName, fileName, requestBody);
                uploadPhotoListener.onFileLoaded(fileBody);
            } else {
                uploadPhotoListener.onError(new MVC.ModelError(App.getContext().getString(R.string.image_error)));
            }
        }

        public interface UploadPhotoListener {
            void onFileLoaded(MultipartBody.Part fileBody);

            void onError(MVC.ModelError error);
        }
    }

    public interface UploadMultipartListener {
        void onLoaded(List<MultipartBody.Part> files);
    }
}
