/*
 * Reads and creates comments on a request and uploads an image attached to a comment. getComments
 * and createComment send one Retrofit request each, and fail at once with the ModelError from
 * serviceUnavailableError when no API service is available. uploadAttachment first scales the
 * image in a background AsyncTask. When that finishes, it looks up the service, builds a multipart
 * body and uploads it. Errors from Retrofit are forwarded to the error listener unchanged.
 */
package ru.velrefen.mvc.models;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.FilesHelper;
import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.model_operations.RequestCommentModelOperations;
import ru.velrefen.repository.models.PageInfo;
import ru.velrefen.repository.models.RequestComment;
import ru.velrefen.repository.retrofit.APIMethods;
import ru.velrefen.repository.retrofit.RetrofitCallback;
import ru.velrefen.repository.retrofit.RetrofitManager;

public class RequestCommentModel implements RequestCommentModelOperations {

    @Override
    public void getComments(long requestId, int page, int pageSize, CommentsListener commentListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        APIMethods APIMethods = RetrofitManager.getAPIService();
        if (APIMethods != null) {
            APIMethods.getRequestComments(requestId, page, pageSize).enqueue(new RetrofitCallback<PageInfo<RequestComment>>() {
                @Override
                public void onSuccess(Call<PageInfo<RequestComment>> call, Response<PageInfo<RequestComment>> response) {
                    // PageInfo is split into the result list and the hasMore flag, so the caller
                    // can decide whether to ask for the next page.
                    commentListener.onCommentsLoaded(response.body().getResults(), response.body().isHasMore());
                }

                @Override
                public void onError(MVC.ModelError error) {
                    onErrorListener.onError(error);
                }
            });
        } else {
            onErrorListener.onError(serviceUnavailableError());
        }
    }

    @Override
    public void createComment(RequestComment comment, CommentCreationListener commentCreationListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        APIMethods APIMethods = RetrofitManager.getAPIService();
        if (APIMethods != null) {
            APIMethods.createComment(comment).enqueue(new RetrofitCallback<RequestComment>() {
                @Override
                public void onSuccess(Call<RequestComment> call, Response<RequestComment> response) {
                    // The creation listener may be null; in that case the comment returned by the
                    // server is ignored.
                    if (commentCreationListener != null) {
                        commentCreationListener.onCommentCreated(response.body());
                    }
                }

                @Override
                public void onError(MVC.ModelError error) {
                    onErrorListener.onError(error);
                }
            });
        } else {
            onErrorListener.onError(serviceUnavailableError());
        }
    }

    /**
     * The lint suppression covers the anonymous AsyncTask, which holds references to this model,
     * the file and the listeners until it completes.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void uploadAttachment(long requestCommentId, final File file, final OnAttachmentUploadedListener onAttachmentUploadedListener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        // A null or missing file skips the upload and calls onAttachmentUploaded at once. Callers
        // therefore get the same completion signal whether or not anything was sent.
        if (file != null && file.exists()) {
            new AsyncTask<Void, Void, byte[]>() {
                @Override
                protected byte[] doInBackground(Void... voids) {
                    // Downscale the image before upload
                    final Bitmap bitmap = FilesHelper.getScaledBitmapFromFile(file.getPath(), App.MAX_IMAGE_WIDTH, App.MAX_IMAGE_HEIGHT);
                    // A null bitmap means the file could not be decoded and scaled. Returning null
                    // bytes makes onPostExecute report image_error.
                    if (bitmap == null) {
                        return null;
                    }
                    return FilesHelper.getBytesFromBitmap(bitmap);
                }

                @Override
                protected void onPostExecute(byte[] bytes) {
                    super.onPostExecute(bytes);
                    // This runs after the background scaling, and the service is fetched at this
                    // point rather than when the task started.
                    APIMethods APIMethods = RetrofitManager.getAPIService();
                    // The checks run in a fixed order. Bytes present with a service uploads; bytes
                    // present without a service reports the server error; null bytes reports
                    // image_error whatever the service state.
                    if (bytes != null && APIMethods != null) {
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), bytes);
                        // The part is sent under the form field files[0] with the original file
                        // name. Its content is the scaled bitmap's bytes, not the file's own
                        // bytes.
                        MultipartBody.Part part = MultipartBody.Part.createFormData("files[0]", file.getName(), requestBody);
                        APIMethods.uploadRequestAttachedFile(requestCommentId, part).enqueue(new RetrofitCallback<RequestComment>() {
                            @Override
                            public void onSuccess(Call<RequestComment> call, Response<RequestComment> response) {
                                // The RequestComment in the response is not used; the listener
                                // only learns that the upload finished.
                                onAttachmentUploadedListener.onAttachmentUploaded();
                            }

                            @Override
                            public void onError(MVC.ModelError error) {
                                onErrorListener.onError(error);
                            }
                        });
                    } else if (bytes != null) {
                        onErrorListener.onError(serviceUnavailableError());
                    } else {
                        onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.image_error)));
                    }
                }
            }.execute();
        } else {
            onAttachmentUploadedListener.onAttachmentUploaded();
        }
    }

    /**
     * Builds a new ModelError from the internal_server_error string on every call, reading the
     * text through the application context.
     */
    private static MVC.ModelError serviceUnavailableError() {
        return new MVC.ModelError(App.getContext().getString(R.string.internal_server_error));
    }

}
