/*
 * Fetches service catalogue data from the API and delivers it to listeners. It also keeps a local
 * copy of popular services and uploads photos attached to reviews. getPopularServices replaces the
 * LocalRepository copy before notifying its listener, and getCachedPopularServices reads that copy
 * back without an API call. addReview loads, scales and rotates each existing photo in an
 * AsyncTask and labels the bytes as image/jpeg parts. The private sendReview runs once all those
 * parts are ready. The remaining methods are single enqueued calls that pass the body through.
 */
package ru.velrefen.mvc.models;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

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
import ru.velrefen.mvc.model_operations.ServiceModelOperations;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.PopularService;
import ru.velrefen.repository.models.ReviewData;
import ru.velrefen.repository.models.Service;
import ru.velrefen.repository.retrofit.RetrofitCallback;
import ru.velrefen.repository.retrofit.RetrofitManager;

public class ServiceModel implements ServiceModelOperations {
    @Override
    public void getPopularServices(final PopularServicesListener listener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().popularServices().enqueue(new RetrofitCallback<List<Service>>() {
            @Override
            public void onSuccess(Call<List<Service>> call, Response<List<Service>> response) {
                final List<Service> services = response.body();

                // Each Service is converted with PopularService.fromService for storage, while the
                // listener still receives the original Service list.
                List<PopularService> popularServices = new ArrayList<>();
                for (int i = 0; i < services.size(); i++) {
                    popularServices.add(PopularService.fromService(services.get(i)));
                }
                // The listener is called from the repository's completion callback, so it runs
                // only after replacePopularServices invokes that callback.
                LocalRepository.getInstance().replacePopularServices(popularServices,
                        () -> listener.onPopularServicesLoaded(services));
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void getCachedPopularServices(PopularServicesListener listener) {
        // Maps each stored PopularService back with Service.fromPopular. An empty cache gives the
        // listener an empty list. The listener is called directly on the caller's thread.
        List<PopularService> popularServices = LocalRepository.getInstance().getPopularServices();

        List<Service> services = new ArrayList<>();

        for (int i = 0; i < popularServices.size(); i++) {
            services.add(Service.fromPopular(popularServices.get(i)));
        }

        listener.onPopularServicesLoaded(services);
    }

    @Override
    public void getServicesForUtilities(final ServicesListener listener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        // The endpoint returns a single Service object rather than a list, and it is delivered to
        // onServicesLoaded as is.
        RetrofitManager.getAPIService().servicesForUtilities().enqueue(new RetrofitCallback<Service>() {
            @Override
            public void onSuccess(Call<Service> call, Response<Service> response) {
                listener.onServicesLoaded(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void getServices(long serviceCategoryId, final ServicesListener listener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        // This overload filters by service category only.
        RetrofitManager.getAPIService().services(serviceCategoryId).enqueue(new RetrofitCallback<Service>() {
            @Override
            public void onSuccess(Call<Service> call, Response<Service> response) {
                listener.onServicesLoaded(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void getServices(final long houseId, long serviceCategoryId, final ServicesListener listener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        // Same as the overload above, but houseId is also sent to scope the result.
        RetrofitManager.getAPIService().services(houseId, serviceCategoryId).enqueue(new RetrofitCallback<Service>() {
            @Override
            public void onSuccess(Call<Service> call, Response<Service> response) {
                listener.onServicesLoaded(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void getServiceFullInfo(final long serviceId, final ServiceFullInfoListener listener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().service(serviceId).enqueue(new RetrofitCallback<Service>() {
            @Override
            public void onSuccess(Call<Service> call, Response<Service> response) {
                Service service = response.body();
                // Dynamic fields are processed before delivery. serviceInfo and
                // getSystemServiceInfo hand their Service over untouched.
                service.processDynamicFields();
                listener.onServiceFullInfoLoaded(service);
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void serviceInfo(long serviceId, final ServiceListener listener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().serviceInfo(serviceId).enqueue(new RetrofitCallback<Service>() {
            @Override
            public void onSuccess(Call<Service> call, Response<Service> response) {
                listener.onServiceLoaded(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void getSystemServiceInfo(String systemName, final ServiceListener listener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        // Looks a service up by its system name instead of its numeric id.
        RetrofitManager.getAPIService().systemServiceInfo(systemName).enqueue(new RetrofitCallback<Service>() {
            @Override
            public void onSuccess(Call<Service> call, Response<Service> response) {
                listener.onServiceLoaded(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void getConnectedConfigurationItem(long houseId, final ConnectedConfigurationItemListener listener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        // Returns the ConfigurationItem linked to houseId, passed to the listener unchanged.
        RetrofitManager.getAPIService().getConnectedConfigurationItem(houseId).enqueue(new RetrofitCallback<ConfigurationItem>() {
            @Override
            public void onSuccess(Call<ConfigurationItem> call, Response<ConfigurationItem> response) {
                listener.onConnectedConfigurationItemLoaded(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void addReview(List<AttachedFile> attachedFiles, final ReviewData reviewInfo, final SendReviewListener sendReviewListener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        // The parts list is filled from AsyncTask callbacks. pending counts how many photos were
        // queued for encoding. It is a one-element array so the anonymous tasks can read the count
        // while the variable stays final.
        final List<MultipartBody.Part> parts = new ArrayList<>();
        final int[] pending = {0};
        if (!attachedFiles.isEmpty()) {
            for (int i = 0; i < attachedFiles.size(); i++) {
                final AttachedFile attachedFile = attachedFiles.get(i);
                final File photo;
                // Null entries and entries with an empty path are skipped, as are files that do
                // not exist on disk.
                if (attachedFile != null && !TextUtils.isEmpty(attachedFile.getPath())) {
                    photo = new File(attachedFile.getPath());
                } else {
                    photo = null;
                }

                // onPostExecute runs on the main thread. So if addReview is called there, no task
                // can finish before this loop ends, and pending already holds its final count.
                // Example: three attachments with the second file missing give pending 2, and the
                // review is sent when the second encoded part makes parts.size() reach 2.
                if (photo != null && photo.exists()) {
                    pending[0]++;
                    new AsyncTask<Void, Void, byte[]>() {
                        @Override
                        protected byte[] doInBackground(Void... params) {
                            // The bitmap is scaled to fit App.MAX_IMAGE_WIDTH by
                            // App.MAX_IMAGE_HEIGHT and then rotated by the angle
                            // FilesHelper.getRotation reads from the file. A null bitmap yields a
                            // null byte result.
                            Bitmap bitmap = FilesHelper.getScaledBitmapFromFile(photo.getPath(), App.MAX_IMAGE_WIDTH, App.MAX_IMAGE_HEIGHT);

                            if (bitmap != null) {
                                bitmap = FilesHelper.rotateBitmap(bitmap, FilesHelper.getRotation(photo.getPath()));
                            }

                            return bitmap == null ? null : FilesHelper.getBytesFromBitmap(bitmap);
                        }

                        @Override
                        protected void onPostExecute(byte[] imageBytes) {
                            super.onPostExecute(imageBytes);
                            if (imageBytes != null) {
                                RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), imageBytes);
                                // Every photo is sent under the "files" part name, with the file's
                                // own name as its filename.
                                MultipartBody.Part part = MultipartBody.Part.createFormData("files", photo.getName(), requestFile);
                                parts.add(part);
                                // The review is sent once every photo found on disk has been encoded
                                if (parts.size() == pending[0]) {
                                    sendReview(parts, reviewInfo, sendReviewListener, onErrorListener);
                                }
                            } else {
                                // A photo that fails to encode adds no part. parts.size() then
                                // never reaches pending, so sendReview is not called for this
                                // review.
                                onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.image_error)));
                            }
                        }
                    }.execute();
                }
            }
            // Attachments were given but none of them was usable, so no task will call sendReview;
            // the review is sent at once with an empty parts list.
            if (pending[0] == 0) {
                sendReview(parts, reviewInfo, sendReviewListener, onErrorListener);
            }
        } else {
            sendReview(parts, reviewInfo, sendReviewListener, onErrorListener);
        }
    }

    private void sendReview(List<MultipartBody.Part> parts, ReviewData reviewInfo, final SendReviewListener sendReviewListener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        // parts may be empty, and reviewInfo is sent alongside them. The response body is ignored,
        // and onReviewSent carries no data.
        RetrofitManager.getAPIService().addReview(parts, reviewInfo).enqueue(new RetrofitCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                sendReviewListener.onReviewSent();
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }
}
