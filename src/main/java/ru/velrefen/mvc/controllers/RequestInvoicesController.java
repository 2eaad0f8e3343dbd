/*
 * Loads one request with its photos and invoices for display and keeps the result across view
 * reattachments. setRequestId must be called first. getRequestInfo then chains three model calls
 * (request info, photos, invoices), filling a working loadingRequest that becomes cachedRequest
 * only after the invoices arrive. onTakeView shows the cached request if there is one; otherwise
 * it starts the chain without a loading indicator. A request with no invoices shows the empty
 * state.
 */
package ru.velrefen.mvc.controllers;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.mvc.controller_operations.RequestInvoicesControllerOperations;
import ru.velrefen.mvc.model_operations.RequestModelOperations;
import ru.velrefen.mvc.models.RequestModel;
import ru.velrefen.mvc.view_operations.RequestInvoicesViewOperations;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.Request;

public class RequestInvoicesController<V extends RequestInvoicesViewOperations>
        extends MainController<V>
        implements RequestInvoicesControllerOperations<V> {

    private RequestModelOperations requestModel;

    /**
     * cachedRequest is the fully loaded request shown to the view. loadingRequest is filled step
     * by step during a load, so a failed step never replaces the cached one.
     */
    private Request cachedRequest;
    private Request loadingRequest;
    private Long cachedRequestId;
    /**
     * Only stored and returned here; it is kept across view attachments.
     */
    private String newPhotoPath;

    public RequestInvoicesController() {
        requestModel = new RequestModel();
    }

    @Override
    public void onTakeView(V view, boolean isPrevious) {
        super.onTakeView(view, isPrevious);
        if (cachedRequest != null) {
            getView().hideLoading();
            showRequest();
        } else {
            getRequestInfo(false /*don't show loading*/);
        }
        if (isViewAttached()) {
            getView().showBaseConfigurationItem(LocalRepository.getInstance().getUserBaseConfigurationItem());
        }
    }

    @Override
    public void getRequestInfo(boolean showLoading) {
        if (showLoading) getView().showLoading();

        // The info and photos calls use the id from setRequestId, while the invoices call uses the
        // id of the loaded request.
        requestModel.getRequestInfo(cachedRequestId,
                request -> {

                    loadingRequest = request;
                    loadPhotos();
                },
                error -> {
                    if (isViewAttached()) {
                        getView().hideLoading();
                        getView().showIconMessage(error.getMessage());
                    }
                });
    }

    private void loadPhotos() {
        requestModel.getPhotos(cachedRequestId, files -> {
            ArrayList list = new ArrayList<>();
            list.addAll(files);
            loadingRequest.setFiles(list);
                    loadInvoices();
                },
                error -> {
                    showCachedRequestLoadingError(error.getMessage());
                });
    }

    private void loadInvoices() {
        requestModel.getRequestInvoices(
                loadingRequest.getId(),
                (invoices, hasMore) -> {
                    ArrayList list = new ArrayList<>();
                    list.addAll(invoices);
                    loadingRequest.setInvoices(list);
                    // The working request is promoted only now, when its info, photos and invoices
                    // are all present.
                    cachedRequest = loadingRequest;
                    if (isViewAttached()) {
                        getView().hideLoading();
                        showRequest();
                    }
                },
                error -> {
                    showCachedRequestLoadingError(error.getMessage());
                });
    }

    private void showCachedRequestLoadingError(String errorMessage) {
        if (isViewAttached()) {
            getView().hideLoading();
            getView().showIconMessage(errorMessage);
        }
    }

    @Override
    public void reloadInvoices() {
        // Refreshes only the invoices of the already cached request, so a completed load must come
        // first. The error callback does nothing, leaving the view as it was.
        requestModel.getRequestInvoices(
                cachedRequest.getId(),
                (invoices, hasMore) -> {
                    ArrayList list = new ArrayList<>();
                    list.addAll(invoices);
                    cachedRequest.setInvoices(list);
                    if (isViewAttached()) {
                        getView().hideLoading();
                        showRequest();
                    }
                },
                error -> {

                });
    }

    @Override
    public void setRequestId(long requestId) {
        cachedRequestId = requestId;
    }

    @Override
    public void setNewPhotoPath(String newPhotoPath) {
        this.newPhotoPath = newPhotoPath;
    }

    @Override
    public String getNewPhotoPath() {
        return newPhotoPath;
    }

    private void showRequest() {
        if (cachedRequest.getInvoices() == null || cachedRequest.getInvoices().isEmpty())
            getView().showEmpty();
        else
            getView().showRequest(cachedRequest);
    }
}
