/*
 * Defines the calls the controller makes on the view: it shows the request, refreshes one dynamic
 * field, reports the photo limit, and closes with a result.
 */
package ru.velrefen.screens.requests.new_request;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.ObjectDynamicField;
import ru.velrefen.repository.models.Request;

interface NewRequestViewOperations extends MVC.ViewOperations {
    void showAddPhotoError();

    void showRequestInfo(Request newRequest);

    void updateObjectDynamicField(ObjectDynamicField objectDynamicField);

    void closeWithSuccess(Request newRequest);
}
