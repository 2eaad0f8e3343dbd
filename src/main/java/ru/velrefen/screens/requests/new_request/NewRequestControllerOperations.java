/*
 * Defines the calls the new-request view makes on its controller. The source, service id, system
 * service name, service and address are read when the view is attached, so they are set before
 * that. The photo path getter and setter keep the path for a photo that is about to be taken.
 * Photos are added either to the request or to the dynamic field remembered by
 * setLastClickedDynamicImage.
 */
package ru.velrefen.screens.requests.new_request;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.ObjectDynamicField;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.Service;

interface NewRequestControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {
    void addPhoto(String photoPath);

    void addDynamicPhoto(String photoPath);

    void removePhoto(AttachedFile attachedFile);

    void removeDynamicImage(ObjectDynamicField clickedDynamicImage);

    void setSubject(String subject);

    Request getRequest();

    void setParentRequestId(Integer parentRequestId);

    void createRequest(int productCount);

    int getAddedPhotosCount();

    ObjectDynamicField getLastClickedDynamicImage();

    void setLastClickedDynamicImage(ObjectDynamicField objectDynamicField);

    String getNewPhotoPath();

    void setNewPhotoPath(String photoPath);

    void closeWithSuccess();

    void setSource(String source);

    void setServiceId(long serviceId);

    void setSystemServiceName(String systemServiceName);

    void setService(Service service);

    void setAddress(ConfigurationItem address);
}
