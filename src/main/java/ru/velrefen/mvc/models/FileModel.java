/*
 * Downloads a file from the given URL and saves it under the given file name in app storage, then
 * reports the saved path. The network call is enqueued through Retrofit. On success, an AsyncTask
 * copies the body to disk off the main thread, and its onPostExecute reports either the path
 * string to the DownloadListener or a localized error to the OnErrorListener. Network errors skip
 * the disk step and go straight to the error listener.
 */
package ru.velrefen.mvc.models;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.FilesHelper;
import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.model_operations.FileModelOperations;
import ru.velrefen.repository.retrofit.RetrofitCallback;
import ru.velrefen.repository.retrofit.RetrofitManager;

public class FileModel implements FileModelOperations {

    @Override
    public void downloadFile(String url, String filename, DownloadListener downloadListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().downloadFileWithDynamicUrlSync(url).enqueue(new RetrofitCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Copying the stream is blocking I/O, so it runs in doInBackground. onPostExecute
                // then runs on the main thread, where both listeners are called.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {
                        return writeResponseBodyToDisk(response.body(), filename);
                    }

                    @Override
                    protected void onPostExecute(String file) {
                        // A null path is the only failure signal from writeResponseBodyToDisk. Any
                        // I/O problem therefore becomes the generic downloading_attachment_error
                        // message, and the underlying exception is not passed on.
                        if (file != null) {
                            downloadListener.onDownloaded(file);
                        } else {
                            onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.downloading_attachment_error)));
                        }
                    }
                }.execute();
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    /**
     * Copies the body into a file and returns the file's path, or null on any IOException,
     * including one thrown while closing the streams. An existing file with the same name is
     * overwritten, since FileOutputStream opens it without append.
     */
    private String writeResponseBodyToDisk(ResponseBody body, String fileName) {
        try {
            File file;
            // App-specific external storage is preferred. When FilesHelper reports it is not
            // writable, a private internal directory named by Environment.DIRECTORY_PICTURES is
            // used instead; getDir creates it if needed.
            if (FilesHelper.isExternalStorageWritable()) {
                file = new File(App.getContext().getExternalFilesDir(null) + File.separator + fileName);
            } else {
                file = new File(App.getContext().getDir(Environment.DIRECTORY_PICTURES, Context.MODE_PRIVATE) + File.separator + fileName);
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Reusable 4096-byte buffer. Each read fills at most 4096 bytes, so for example a
                // 10000-byte body takes at least three reads.
                byte[] fileReader = new byte[4096];

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(fileReader);
                    // read returns -1 only at end of stream. Any other count, even a short one, is
                    // written using read as the length, so leftover bytes from an earlier chunk
                    // are never copied.
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();
                return file.toString();
            } catch (IOException e) {
                return null;
            } finally {
                // Both streams are closed whether copying succeeded or not. If a close throws,
                // that exception replaces the pending return and the outer catch turns it into
                // null.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return null;
        }
    }
}
