/*
 * Implements the advert model operations by sending asynchronous requests through the API service
 * from RetrofitManager and passing each result to the listener the caller supplies. Every failure
 * goes unchanged to the caller's OnErrorListener. Most methods make a single enqueue call whose
 * success branch either passes the body on or reshapes it: each news advert is marked not
 * archived, and categories are unwrapped from their response wrappers. Adding or editing a comment
 * first turns each attached photo file into a scaled, rotated JPEG part on an AsyncTask. The parts
 * are collected in a list that the tasks share, and the network call is made only once that list
 * holds one part per photo.
 */
package ru.velrefen.mvc.models;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.FilesHelper;
import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.MVC.ModelOperations.OnErrorListener;
import ru.velrefen.mvc.model_operations.AdvertModelOperations;
import ru.velrefen.repository.models.AddCommentData;
import ru.velrefen.repository.models.Advert;
import ru.velrefen.repository.models.AdvertCategoriesResultResponse;
import ru.velrefen.repository.models.AdvertCategory;
import ru.velrefen.repository.models.AdvertCategoryResponse;
import ru.velrefen.repository.models.AdvertComment;
import ru.velrefen.repository.models.AdvertNotificationsEnabled;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.EditCommentData;
import ru.velrefen.repository.models.PageInfo;
import ru.velrefen.repository.retrofit.RetrofitCallback;
import ru.velrefen.repository.retrofit.RetrofitManager;

/**
 * Holds no fields, so nothing carries over between calls; each listener pair is captured only by
 * the callbacks of its own request.
 */
public class AdvertModel implements AdvertModelOperations {

    /**
     * Requests one page of a stream's news, sending page and pageSize exactly as given; the
     * hasMore flag passed to the listener tells the caller whether asking for page + 1 makes
     * sense.
     */
    @Override
    public void getNews(Long streamId, final int page, int pageSize, final ActualAdvertsListener actualAdvertsListener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager
                .getAPIService()
                .getNews(streamId, page, pageSize)
                .enqueue(new RetrofitCallback<PageInfo<Advert>>() {
                    @Override
                    public void onSuccess(Call<PageInfo<Advert>> call, Response<PageInfo<Advert>> response) {
                        // Expects a body with a results list; the same body is read again below
                        // for the hasMore flag.
                        List<Advert> adverts = response.body().getResults();
                        for (int i = 0; i < adverts.size(); i++) {
                            Advert advert = adverts.get(i);
                            // Every advert from this endpoint is flagged as not archived before
                            // the listener sees it, so the caller always receives them as current
                            // adverts.
                            advert.setArchived(false);
                        }

                        actualAdvertsListener.onActualAdvertsLoaded(adverts, response.body().isHasMore());
                    }

                    @Override
                    public void onError(MVC.ModelError modelError) {
                        onErrorListener.onError(modelError);
                    }
                });
    }

    /**
     * Fetches one advert by id and hands the response body to the listener unchanged, without any
     * reshaping.
     */
    @Override
    public void getAdvert(long advertId, final AdvertListener advertListener, final OnErrorListener onErrorListener) {
        RetrofitManager
                .getAPIService()
                .advertInfo(advertId)
                .enqueue(new RetrofitCallback<Advert>() {
                    @Override
                    public void onSuccess(Call<Advert> call, Response<Advert> response) {
                        advertListener.onAdvertLoaded(response.body());
                    }

                    @Override
                    public void onError(MVC.ModelError modelError) {
                        onErrorListener.onError(modelError);
                    }
                });
    }

    /**
     * Loads all advert categories; the server wraps each category in an AdvertCategoryResponse,
     * and only the inner category reaches the listener.
     */
    @Override
    public void getCategories(final CategoriesListener categoriesListener, final OnErrorListener onErrorListener) {
        RetrofitManager
                .getAPIService()
                .getCategories()
                .enqueue(new RetrofitCallback<AdvertCategoriesResultResponse>() {
                    @Override
                    public void onSuccess(Call<AdvertCategoriesResultResponse> call, Response<AdvertCategoriesResultResponse> response) {
                        final AdvertCategoriesResultResponse result = response.body();
                        final List<AdvertCategory> categories = new ArrayList<>();
                        // A null body or null results list yields an empty list rather than an
                        // error, so a successful response always reaches the listener; three
                        // wrappers give three categories in the same order.
                        if (result != null && result.getResults() != null)
                            for (AdvertCategoryResponse res : result.getResults())
                                categories.add(res.getCategory());

                        categoriesListener.onCategoriesLoaded(categories);
                    }

                    @Override
                    public void onError(MVC.ModelError modelError) {
                        onErrorListener.onError(modelError);
                    }
                });
    }

    /**
     * Fetches a single category by id and passes the body on as is.
     */
    @Override
    public void getCategory(long categoryId, final CategoryListener categoryListener, final OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService()
                .getCategory(categoryId)
                .enqueue(new RetrofitCallback<AdvertCategory>() {
                    @Override
                    public void onSuccess(Call<AdvertCategory> call, Response<AdvertCategory> response) {
                        categoryListener.onCategoryLoaded(response.body());
                    }

                    @Override
                    public void onError(MVC.ModelError modelError) {
                        onErrorListener.onError(modelError);
                    }
                });
    }

    /**
     * Pages through one advert's comments; the listener receives this page's results together with
     * the server's flag saying whether later pages exist.
     */
    @Override
    public void getComments(long advertId, final int page, final int pageSize,
                            final CommentsListener commentsListener,
                            final OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService()
                .newsComments(advertId, page, pageSize)
                .enqueue(new RetrofitCallback<PageInfo<AdvertComment>>() {
                    @Override
                    public void onSuccess(Call<PageInfo<AdvertComment>> call, Response<PageInfo<AdvertComment>> response) {
                        commentsListener.onCommentsListener(response.body().getResults(),
                                response.body().isHasMore());
                    }

                    @Override
                    public void onError(MVC.ModelError modelError) {
                        onErrorListener.onError(modelError);
                    }
                });
    }

    /**
     * Encodes each attached photo off the main thread, then sends the text and all photo parts in
     * one request. With no photos the comment goes out at once with an empty part list. A path
     * whose file does not exist starts no encoding task and is reported as image_error.
     */
    @Override
    public void addComment(final List<AttachedFile> photos, final AddCommentData addCommentData,
                           final AddAdvertCommentListener addCommentListener, final OnErrorListener onErrorListener) {
        // Shared by every encoding task of this call; parts are appended in onPostExecute, which
        // AsyncTask runs on the main thread, so they land in the order the tasks finish, not the
        // order of the photos list.
        final List<MultipartBody.Part> files = new ArrayList<>();
        if (!photos.isEmpty()) {
            for (int i = 0; i < photos.size(); i++) {
                AttachedFile attachedFile = photos.get(i);
                // Each iteration captures its own final File, so every task decodes and names its
                // own photo.
                final File photoFile = new File(attachedFile.getPath());
                if (photoFile.exists()) {
                    new AsyncTask<Void, Void, byte[]>() {
                        @Override
                        protected byte[] doInBackground(Void... params) {
                            // Scales the image down to fit App.MAX_IMAGE_WIDTH by
                            // App.MAX_IMAGE_HEIGHT, then rotates it by the angle FilesHelper reads
                            // for that path; a null bitmap after either step turns into a null
                            // result.
                            Bitmap bitmap = FilesHelper.getScaledBitmapFromFile(photoFile.getPath(),
                                    App.MAX_IMAGE_WIDTH, App.MAX_IMAGE_HEIGHT);
                            if (bitmap != null)
                                bitmap = FilesHelper.rotateBitmap(bitmap, FilesHelper.getRotation(photoFile.getPath()));

                            return bitmap == null ? null : FilesHelper.getBytesFromBitmap(bitmap);
                        }

                        @Override
                        protected void onPostExecute(byte[] photoBytes) {
                            super.onPostExecute(photoBytes);
                            // A null result means the photo could not be turned into bytes; it is
                            // reported as image_error and adds no part.
                            if (photoBytes != null) {
                                RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), photoBytes);
                                // Each part uses the form field name files and the photo's own
                                // file name, with its bytes typed as image/jpeg.
                                MultipartBody.Part part = MultipartBody.Part.createFormData("files", photoFile.getName(), requestFile);
                                files.add(part);

                                // send once every photo has been encoded
                                if (files.size() == photos.size()) {
                                    // With three photos, parts arrive as the tasks finish and only
                                    // the third, bringing the size to 3, triggers the request; the
                                    // check relies on each photo adding at most one part.
                                    sendComment(files, addCommentData, addCommentListener, onErrorListener);
                                }
                            } else {
                                onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.image_error)));
                            }
                        }
                    }.execute();
                } else {
                    // A path with no file is reported right away, during the loop, before any
                    // encoding task has finished.
                    onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.image_error)));
                }
            }
        } else {
            sendComment(files, addCommentData, addCommentListener, onErrorListener);
        }
    }

    /**
     * Posts the comment data and the collected parts, possibly none, as one multipart request; the
     * listener receives the comment object the server returns.
     */
    private void sendComment(List<MultipartBody.Part> photos, AddCommentData addCommentData,
                             final AddAdvertCommentListener addCommentListener, final OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService()
                .addComment(photos, addCommentData)
                .enqueue(new RetrofitCallback<AdvertComment>() {
                    @Override
                    public void onSuccess(Call<AdvertComment> call, Response<AdvertComment> response) {
                        addCommentListener.onAdvertCommentAdded(response.body());
                    }

                    @Override
                    public void onError(MVC.ModelError modelError) {
                        onErrorListener.onError(modelError);
                    }
                });
    }

    /**
     * Follows the same encode-then-send flow as addComment, with the same per-photo tasks, shared
     * list and count check, but the final request updates the comment with commentId instead of
     * creating one.
     */
    @Override
    public void editComment(final long commentId, final List<AttachedFile> photos, final EditCommentData editCommentData,
                            final AddAdvertCommentListener addCommentListener, final OnErrorListener onErrorListener) {
        // Shared by this call's tasks only; each editComment call starts a fresh list, so two
        // edits in flight never mix their parts.
        final List<MultipartBody.Part> files = new ArrayList<>();
        if (!photos.isEmpty()) {
            for (int i = 0; i < photos.size(); i++) {
                AttachedFile attachedFile = photos.get(i);
                final File photoFile = new File(attachedFile.getPath());
                if (photoFile.exists()) {
                    new AsyncTask<Void, Void, byte[]>() {
                        @Override
                        protected byte[] doInBackground(Void... params) {
                            Bitmap bitmap = FilesHelper.getScaledBitmapFromFile(photoFile.getPath(),
                                    App.MAX_IMAGE_WIDTH, App.MAX_IMAGE_HEIGHT);
                            if (bitmap != null)
                                bitmap = FilesHelper.rotateBitmap(bitmap, FilesHelper.getRotation(photoFile.getPath()));

                            return bitmap == null ? null : FilesHelper.getBytesFromBitmap(bitmap);
                        }

                        @Override
                        protected void onPostExecute(byte[] photoBytes) {
                            super.onPostExecute(photoBytes);
                            if (photoBytes != null) {
                                RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), photoBytes);
                                MultipartBody.Part part = MultipartBody.Part.createFormData("files", photoFile.getName(), requestFile);
                                files.add(part);

                                // send once every photo has been encoded
                                if (files.size() == photos.size()) {
                                    // With two photos the second finished part brings the size to
                                    // 2 and sends the update once; earlier completions only add
                                    // their part.
                                    updateComment(commentId, files, editCommentData, addCommentListener, onErrorListener);
                                }
                            } else {
                                onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.image_error)));
                            }
                        }
                    }.execute();
                } else {
                    // A missing file is reported as image_error at once, while the loop is still
                    // starting tasks for the other photos.
                    onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.image_error)));
                }
            }
        } else {
            updateComment(commentId, files, editCommentData, addCommentListener, onErrorListener);
        }
    }

    /**
     * Sends the edited data and the collected parts for commentId; the returned comment goes to
     * onAdvertCommentAdded, so callers handle an edit through the same callback as a new comment.
     */
    private void updateComment(long commentId, List<MultipartBody.Part> photos, EditCommentData editCommentData,
                               final AddAdvertCommentListener addCommentListener, final OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService()
                .editAdvertComment(commentId, photos, editCommentData)
                .enqueue(new RetrofitCallback<AdvertComment>() {
                    @Override
                    public void onSuccess(Call<AdvertComment> call, Response<AdvertComment> response) {
                        addCommentListener.onAdvertCommentAdded(response.body());
                    }

                    @Override
                    public void onError(MVC.ModelError modelError) {
                        onErrorListener.onError(modelError);
                    }
                });
    }

    /**
     * Ignores the response body; on success the listener receives the commentId that was passed
     * in, not a value from the server, so the caller can drop that comment from its own list.
     */
    @Override
    public void deleteAdvertComment(final long commentId, final DeleteAdvertCommentListener deleteAdvertCommentListener, final OnErrorListener onErrorListener) {
        RetrofitManager
                .getAPIService()
                .deleteAdvertComment(commentId)
                .enqueue(new RetrofitCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                        deleteAdvertCommentListener.onAdvertCommentDeleted(commentId);
                    }

                    @Override
                    public void onError(MVC.ModelError modelError) {
                        onErrorListener.onError(modelError);
                    }
                });
    }

    @Override
    public void advertToggleNotifications(long advertId, boolean enabled, final MVC.ModelOperations.OnSuccessListener onSuccessListener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        // Wraps the flag in AdvertNotificationsEnabled; although the server answers with an
        // Advert, only a bare success signal reaches the caller, so any state the caller shows
        // must be updated by the caller itself.
        RetrofitManager
                .getAPIService()
                .advertToggleNotifications(advertId, new AdvertNotificationsEnabled(enabled))
                .enqueue(new RetrofitCallback<Advert>() {
                    @Override
                    public void onSuccess(Call<Advert> call, Response<Advert> response) {
                        onSuccessListener.onSuccess();
                    }

                    @Override
                    public void onError(MVC.ModelError modelError) {
                        onErrorListener.onError(modelError);
                    }
                });
    }
}
