/*
 * Declares what the request details view may ask of its controller: set the request ID, load the
 * page and payments, download files, and manage a pending photo path and photos not yet uploaded.
 */
package ru.velrefen.screens.requests.details.info;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AttachedFile;

interface RequestInfoControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {

    void setRequestId(long id);

    void loadPage();

    void loadPayments();

    void downloadFile(String uri, String name);

    void setNewPhotoPath(String photoPath);

    String getNewPhotoPath();

    void removeNotUploadedPhoto(AttachedFile image);
}
