/*
 * Wraps the server's ticket endpoints as callback-style model operations. Each public method
 * builds one Retrofit call and enqueues it. The decoded body goes to the matching listener, and
 * any failure reaches the error listener as a ModelError. Every method that calls the API service
 * directly first checks RetrofitManager.getAPIService(); when it is null, the method reports the
 * internal_server_error string instead of issuing a call. Request creation is the one multi-step
 * flow: FilesHelper.uploadFiles runs for attachments and for dynamic-field photos, and only then
 * does the private createRequest overload send the multipart request. The class keeps no state
 * between calls, and every result arrives asynchronously through the listeners passed in.
 */
package ru.velrefen.mvc.models;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.FilesHelper;
import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.model_operations.RequestModelOperations;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.IdsResponse;
import ru.velrefen.repository.models.Invoice;
import ru.velrefen.repository.models.PageInfo;
import ru.velrefen.repository.models.RateInfo;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.RequestCreateData;
import ru.velrefen.repository.models.RequestIdFastOrder;
import ru.velrefen.repository.models.RequestIdFastOrderList;
import ru.velrefen.repository.models.TicketRateInfoBody;
import ru.velrefen.repository.retrofit.RetrofitCallback;
import ru.velrefen.repository.retrofit.RetrofitManager;

/**
 * Has no fields, so each call depends only on its arguments; the anonymous callbacks capture just
 * the listeners of the method that created them.
 */
public class RequestModel implements RequestModelOperations {
    @Override
    public void fastCreateRequest(long serviceId,
                                  List<RequestIdFastOrder> requestIds,
                                  final FastCreateRequestListener listener,
                                  final MVC.ModelOperations.OnErrorListener onErrorListener) {
        // When RetrofitManager has no API service, the method reports the localized
        // internal_server_error text and returns without enqueueing anything. With a null
        // onErrorListener, this failure produces no callback at all.
        if (RetrofitManager.getAPIService() == null) {
            if (onErrorListener != null) {
                onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.internal_server_error)));
            }
            return;
        }
        // The id and quantity pairs are wrapped in one RequestIdFastOrderList body and sent
        // together with serviceId. The server answers with an IdsResponse describing what was
        // created.
        RetrofitManager.getAPIService().ticketFastCreate(serviceId, new RequestIdFastOrderList(requestIds))
                .enqueue(new RetrofitCallback<IdsResponse>() {
                    @Override
                    public void onSuccess(Call<IdsResponse> call, Response<IdsResponse> response) {
                        // The response body is handed to onCreated unchanged, with no null check
                        // or conversion here.
                        listener.onCreated(response.body());
                    }

                    @Override
                    public void onError(MVC.ModelError error) {
                        onErrorListener.onError(error);
                    }
                });
    }

    @Override
    public void fastPayHcuServices(List<RequestIdFastOrder> requests,
                                   final FastPayRequestsListener listener,
                                   final MVC.ModelOperations.OnErrorListener onErrorListener) {
        if (RetrofitManager.getAPIService() == null) {
            if (onErrorListener != null) {
                onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.internal_server_error)));
            }
            return;
        }
        // Pays several items in one call: the list goes out wrapped in a RequestIdFastOrderList.
        // The List of Invoice objects returned by the server is passed to onCreated as is.
        RetrofitManager.getAPIService().fastPayHcuServices(new RequestIdFastOrderList(requests))
                .enqueue(new RetrofitCallback<List<Invoice>>() {
                    @Override
                    public void onSuccess(Call<List<Invoice>> call, Response<List<Invoice>> response) {
                        listener.onCreated(response.body());
                    }

                    @Override
                    public void onError(MVC.ModelError error) {
                        onErrorListener.onError(error);
                    }
                });
    }

    @Override
    public void fastPayRequest(long requestId,
                               int quantity,
                               final FastPayRequestListener listener,
                               final MVC.ModelOperations.OnErrorListener onErrorListener) {
        if (RetrofitManager.getAPIService() == null) {
            if (onErrorListener != null) {
                onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.internal_server_error)));
            }
            return;
        }
        // Single-ticket variant: requestId and quantity form one RequestIdFastOrder, for example
        // (42, 2) meaning two units of request 42. The resulting Invoice goes to onCreated.
        RetrofitManager.getAPIService().ticketFastPay(new RequestIdFastOrder(requestId, quantity))
                .enqueue(new RetrofitCallback<Invoice>() {
                    @Override
                    public void onSuccess(Call<Invoice> call, Response<Invoice> response) {
                        listener.onCreated(response.body());
                    }

                    @Override
                    public void onError(MVC.ModelError error) {
                        onErrorListener.onError(error);
                    }
                });
    }

    @Override
    public void createRequest(Request request, final CreateRequestListener listener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        // Read once here so that every upload callback below passes the same create data to the
        // final call, whichever branch finishes.
        final RequestCreateData requestCreateData = request.getRequestCreateData();

        // Attached files are uploaded first, then dynamic field photos, then the request itself is created
        if (request.getFiles() == null || request.getFiles().isEmpty()) {
            if (request.getDynamicPhotosToUpload() == null || request.getDynamicPhotosToUpload().isEmpty()) {
                // Nothing to upload, so the request is created straight away with both part lists
                // null.
                createRequest(null, null, requestCreateData, listener, onErrorListener);
            } else {
                // Only dynamic-field photos are present. They are uploaded under the "fieldsFiles"
                // part name, their parts fill the first argument, and the files list stays null.
                FilesHelper.uploadFiles(request.getDynamicPhotosToUpload(), "fieldsFiles",
                        dynamicFieldsFilesList -> createRequest(dynamicFieldsFilesList, null, requestCreateData, listener, onErrorListener),
                        onErrorListener);
            }
        } else {
            // Attached files go under the "files" part name. Any photo upload starts only inside
            // this callback, so both part lists are complete before the create call is made. Both
            // uploads report failures to the same onErrorListener.
            FilesHelper.uploadFiles(request.getFiles(), "files", filesList -> {
                if (request.getDynamicPhotosToUpload() == null || request.getDynamicPhotosToUpload().isEmpty()) {
                    createRequest(null, filesList, requestCreateData, listener, onErrorListener);
                } else {
                    FilesHelper.uploadFiles(request.getDynamicPhotosToUpload(), "fieldsFiles",
                            dynamicFieldsFilesList -> createRequest(dynamicFieldsFilesList, filesList, requestCreateData, listener, onErrorListener),
                            onErrorListener);
                }
            }, onErrorListener);
        }
    }

    @Override
    public void getPhotos(long requestId, final GetPhotosListener listener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        if (RetrofitManager.getAPIService() == null) {
            if (onErrorListener != null) {
                onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.internal_server_error)));
            }
            return;
        }
        // Loads the files attached to one request; the List of AttachedFile is passed to onLoad
        // unchanged.
        RetrofitManager.getAPIService().getPhotosByRequestId(requestId).enqueue(new RetrofitCallback<List<AttachedFile>>() {
            @Override
            public void onSuccess(Call<List<AttachedFile>> call, Response<List<AttachedFile>> response) {
                listener.onLoad(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    /**
     * Final step of the create flow. It sends the dynamic-field parts and the file parts, either
     * of which is null when nothing was uploaded for it, together with the form data. The created
     * Request is passed to onCreated. The null-service check lives only here, so file uploads may
     * already have run by the time a missing API service is reported.
     */
    private void createRequest(List<MultipartBody.Part> dynamicFieldsFilesList,
                               List<MultipartBody.Part> filesList,
                               RequestCreateData requestCreateData,
                               final CreateRequestListener listener,
                               final MVC.ModelOperations.OnErrorListener onErrorListener) {
        if (RetrofitManager.getAPIService() == null) {
            if (onErrorListener != null) {
                onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.internal_server_error)));
            }
            return;
        }
        RetrofitManager.getAPIService()
                .createRequest(
                        dynamicFieldsFilesList,
                        filesList,
                        requestCreateData
                ).enqueue(new RetrofitCallback<Request>() {
            @Override
            public void onSuccess(Call<Request> call, Response<Request> response) {
                listener.onCreated(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void getActualRequests(int page,
                                  int pageSize,
                                  final ActualRequestsListener listener,
                                  final MVC.ModelOperations.OnErrorListener onErrorListener) {
        if (RetrofitManager.getAPIService() == null) {
            if (onErrorListener != null) {
                onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.internal_server_error)));
            }
            return;
        }
        // Pages are requested by page number and pageSize. The listener receives only the page's
        // results and its isHasMore flag, not the PageInfo wrapper.
        RetrofitManager.getAPIService().actualRequests(page, pageSize).enqueue(new RetrofitCallback<PageInfo<Request>>() {
            @Override
            public void onSuccess(Call<PageInfo<Request>> call, Response<PageInfo<Request>> response) {
                listener.onActualRequestLoaded(response.body().getResults(), response.body().isHasMore());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void getArchivedRequests(int page, int pageSize, final ArchivedRequestsListener listener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        if (RetrofitManager.getAPIService() == null) {
            if (onErrorListener != null) {
                onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.internal_server_error)));
            }
            return;
        }
        // Uses the same paging scheme as getActualRequests but queries the completed-requests
        // endpoint; results go to onArchivedRequestsLoaded.
        RetrofitManager.getAPIService().completedRequests(page, pageSize).enqueue(new RetrofitCallback<PageInfo<Request>>() {
            @Override
            public void onSuccess(Call<PageInfo<Request>> call, Response<PageInfo<Request>> response) {
                listener.onArchivedRequestsLoaded(response.body().getResults(), response.body().isHasMore());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void getUnratedRequests(int page, int pageSize, final UnratedRequestsListener listener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        if (RetrofitManager.getAPIService() == null) {
            if (onErrorListener != null) {
                onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.internal_server_error)));
            }
            return;
        }
        // Uses the same paging scheme again, for requests that have no rating yet; results go to
        // onUnratedRequestLoaded.
        RetrofitManager.getAPIService().unratedRequests(page, pageSize).enqueue(new RetrofitCallback<PageInfo<Request>>() {
            @Override
            public void onSuccess(Call<PageInfo<Request>> call, Response<PageInfo<Request>> response) {
                listener.onUnratedRequestLoaded(response.body().getResults(), response.body().isHasMore());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void disableUnratedRequestNotification(final SetNeverAskRatedRequestListener listener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        if (RetrofitManager.getAPIService() == null) {
            if (onErrorListener != null) {
                onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.internal_server_error)));
            }
            return;
        }
        // The body is always built with false, so this call can only switch the unrated-request
        // notification off, never on.
        RetrofitManager.getAPIService()
                .setUnratedRequestNotificationEnabled(new TicketRateInfoBody(false))
                .enqueue(new RetrofitCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The response body is ignored, and the listener is told only that the
                        // call succeeded.
                        listener.unratedRequestNotificationDisabled();
                    }

                    @Override
                    public void onError(MVC.ModelError error) {
                        onErrorListener.onError(error);
                    }
                });
    }

    @Override
    public void getRequestInfo(long requestId,
                               final RequestInfoListener listener,
                               final MVC.ModelOperations.OnErrorListener onErrorListener) {
        if (RetrofitManager.getAPIService() == null) {
            if (onErrorListener != null) {
                onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.internal_server_error)));
            }
            return;
        }
        RetrofitManager.getAPIService().requestInfo(requestId).enqueue(new RetrofitCallback<Request>() {
            @Override
            public void onSuccess(Call<Request> call, Response<Request> response) {
                // The Request is taken from the body and handed to processDynamicFields before the
                // listener sees it, so listeners always receive the processed form.
                Request request = response.body();
                request.processDynamicFields();
                listener.onRequestInfoLoaded(request);
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void setRequestRating(long requestId,
                                 RateInfo rateInfo,
                                 final SetRequestRatingListener listener,
                                 final MVC.ModelOperations.OnErrorListener onErrorListener) {
        if (RetrofitManager.getAPIService() == null) {
            if (onErrorListener != null) {
                onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.internal_server_error)));
            }
            return;
        }
        // Sends rateInfo for requestId and passes the Request returned by the server to
        // onRatingSet.
        RetrofitManager.getAPIService().setRequestRating(requestId, rateInfo).enqueue(new RetrofitCallback<Request>() {
            @Override
            public void onSuccess(Call<Request> call, Response<Request> response) {
                listener.onRatingSet(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void getRequestInvoices(long requestId, final RequestInvoicesListener listener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        if (RetrofitManager.getAPIService() == null) {
            if (onErrorListener != null) {
                onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.internal_server_error)));
            }
            return;
        }
        // No page arguments are sent, so the listener gets whatever single page the endpoint
        // returns, together with that page's hasMore flag.
        RetrofitManager.getAPIService().getRequestInvoices(requestId).enqueue(new RetrofitCallback<PageInfo<Invoice>>() {
            @Override
            public void onSuccess(Call<PageInfo<Invoice>> call, Response<PageInfo<Invoice>> response) {
                listener.onInvoicesLoaded(response.body().getResults(), response.body().isHasMore());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }
}
