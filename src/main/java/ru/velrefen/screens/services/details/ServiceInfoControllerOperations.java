/*
 * Declares what the service details view can ask of its controller: setters that choose the
 * service, address and source, a getter for the loaded service, and handlers for the user's
 * actions on the screen.
 */
package ru.velrefen.screens.services.details;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Service;

interface ServiceInfoControllerOperations<V extends ServiceInfoViewOperations> extends MVC.ControllerOperations<V> {

    Service getService();

    void setSource(String source);

    void setSystemServiceName(String systemServiceName);

    void setAddress(ConfigurationItem configurationItem);

    void setServiceId(long serviceId);

    void onCreateRequestClicked(int itemsCount);

    void onContractOfferClicked();

    void onImageClicked(AttachedFile attachedFile);

    void onSuccessDialogShowRequestClicked();

    void onSuccessPayment();

    void onShowFullDescriptionClicked();
}
