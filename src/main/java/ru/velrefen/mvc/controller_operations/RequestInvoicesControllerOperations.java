package ru.velrefen.mvc.controller_operations;

import ru.velrefen.mvc.MVC;

/**
 * Controller for the invoices of one request.
 */
public interface RequestInvoicesControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {

    /**
     * showLoading: show the loading state while the request is loaded.
     */
    void getRequestInfo(boolean showLoading);

    void reloadInvoices();

    void setRequestId(long requestId);

    void setNewPhotoPath(String newPhotoPath);

    String getNewPhotoPath();

}
