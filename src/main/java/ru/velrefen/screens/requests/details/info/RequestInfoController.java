/*
 * Drives the request details screen by loading a request by its stored ID, then its invoices, then
 * its payments. Each result is cached, so a later loadPage redraws from memory without network
 * calls. setRequestId must come before loadPage, because getRequestInfo does nothing while the ID
 * is null. Each model callback checks isViewAttached before touching the view. File downloads go
 * through the file model and end by opening the returned URI in the view.
 */
package ru.velrefen.screens.requests.details.info;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.FileModelOperations;
import ru.velrefen.mvc.model_operations.RequestModelOperations;
import ru.velrefen.mvc.models.FileModel;
import ru.velrefen.mvc.models.PaymentModel;
import ru.velrefen.mvc.models.RequestModel;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.Payment;
import ru.velrefen.repository.models.Request;

class RequestInfoController<V extends RequestFullInfoViewOperations> extends MainController<V>
        implements RequestInfoControllerOperations<V> {

    /**
     * Set by the request-info callback and kept for the controller's lifetime; its invoice list is
     * replaced once invoices arrive.
     */
    private Request cachedRequest;
    /**
     * Boxed so that null means no ID has been set yet; getRequestInfo skips loading in that case.
     */
    private Long cachedRequestId;
    /**
     * Stays null until the first payment load succeeds; loadInvoices uses null to decide whether
     * to fetch payments.
     */
    private List<Payment> cachedRequestPayments;
    /**
     * Held for the view between setNewPhotoPath and getNewPhotoPath; this class does nothing else
     * with it.
     */
    private String newPhotoPath;
    private RequestModelOperations requestModel = new RequestModel();
    private PaymentModel paymentModel = new PaymentModel();
    private FileModelOperations fileModel = new FileModel();

    @Override
    public void onTakeView(V view, boolean wasLossView) {
        super.onTakeView(view, wasLossView);
    }

    @Override
    public void loadPage() {
        // Cached path: redraws without network calls, and shows payments only when payments are
        // cached and the request has at least one invoice.
        if (cachedRequest != null) {
            getView().hideLoading();
            getView().showRequest(cachedRequest);
            if (cachedRequestPayments != null && cachedRequest.getInvoices() != null
                    && !cachedRequest.getInvoices().isEmpty()) {
                getView().showPayments(cachedRequest, cachedRequestPayments);
            }
        } else {
            // No cache yet: loads without showing the inline progress, because showProgress is
            // false.
            getRequestInfo(false);
        }
    }

    @Override
    public void setRequestId(long id) {
        cachedRequestId = id;
    }

    @Override
    public void downloadFile(String fileUrl, String fileName) {
        getView().showLoadingDialog();
        // On success, the dialog is hidden and the URI opened only if the view is still attached;
        // failures go through showLoadingError, which also hides the dialog.
        fileModel.downloadFile(fileUrl, fileName, uri -> {
            if (isViewAttached()) {
                getView().hideLoadingDialog();
                getView().showAttachment(uri);
            }
        }, e -> showLoadingError(e.getMessage()));
    }

    @Override
    public void removeNotUploadedPhoto(AttachedFile image) {
        // Removes the file from the cached request in place and redraws; the payments block is
        // shown again because the view's showRequest clears every list item.
        if (cachedRequest.getFiles() != null) {
            cachedRequest.getFiles().remove(image);
            if (isViewAttached()) {
                getView().showRequest(cachedRequest);
                if (cachedRequestPayments != null && cachedRequest.getInvoices() != null
                        && !cachedRequest.getInvoices().isEmpty()) {
                    getView().showPayments(cachedRequest, cachedRequestPayments);
                }
            }
        }
    }

    @Override
    public void setNewPhotoPath(String newPhotoPath) {
        this.newPhotoPath = newPhotoPath;
    }

    @Override
    public String getNewPhotoPath() {
        return newPhotoPath;
    }

    @Override
    public void loadPayments() {
        // Only the first page of 50 payments is fetched; hasMore is ignored.
        paymentModel.loadPaymentsByRequest(cachedRequestId, 0, 50, (payments, hasMore) -> {
            this.cachedRequestPayments = payments;
            // Payments are cached even when the request has no invoices, but are displayed only
            // when it has some.
            if (isViewAttached() && (cachedRequest.getInvoices() != null && !cachedRequest.getInvoices().isEmpty())) {
                getView().showPayments(cachedRequest, cachedRequestPayments);
            }
        }, e -> showLoadingError(e.getMessage()));
    }

    private void getRequestInfo(boolean showProgress) {
        if (cachedRequestId != null) {
            if (showProgress) {
                getView().showLoading();
            }
            // The request callback stores the result and starts the invoice load, so the view gets
            // nothing until invoices arrive.
            requestModel.getRequestInfo(cachedRequestId, request -> {
                        cachedRequest = request;
                        loadInvoices();
                    }, e -> {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().showIconMessage(e.getMessage());
                        }
                    });
        }
    }

    private void loadInvoices() {
        requestModel.getRequestInvoices(cachedRequest.getId(), (invoices, hasMore) -> {
            // Copies the response into a fresh ArrayList stored on the cached request; hasMore is
            // not used, so only the invoices in this one response are kept.
            ArrayList invoiceList = new ArrayList<>();
            invoiceList.addAll(invoices);
            cachedRequest.setInvoices(invoiceList);
            if (isViewAttached()) {
                getView().hideLoading();
                getView().showRequest(cachedRequest);
            }
            // Payments are fetched only while none are cached, so a later invoice reload keeps the
            // earlier payments.
            if (cachedRequestPayments == null) {
                loadPayments();
            }
        }, e -> showCachedRequestLoadingError(e.getMessage()));
    }

    /**
     * Used for request and invoice failures, so it hides the inline progress rather than the
     * loading dialog.
     */
    private void showCachedRequestLoadingError(String message) {
        if (isViewAttached()) {
            getView().hideLoading();
            getView().showIconMessage(message);
        }
    }

    /**
     * Used for download and payment failures, so it hides the modal loading dialog rather than the
     * inline progress.
     */
    private void showLoadingError(String error) {
        if (isViewAttached()) {
            getView().hideLoadingDialog();
            getView().showIconMessage(error);
        }
    }
}
