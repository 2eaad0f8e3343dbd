/*
 * Declares the calls the view makes on its controller: setting where the service comes from (id,
 * system name and source tag), choosing an address, editing visitors, transports, dates and
 * dynamic photo fields, and submitting the request.
 */
package ru.velrefen.screens.requests.new_kpp_request;

import java.util.Date;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.ObjectDynamicField;
import ru.velrefen.repository.models.Service;
import ru.velrefen.repository.models.Transport;
import ru.velrefen.repository.models.Visitor;

interface NewKppRequestControllerOperations<V extends MVC.ViewOperations>
    extends MVC.ControllerOperations<V> {

  void setSource(String source);

  void setServiceId(long serviceId);

  void setSystemServiceName(String systemServiceName);

  void selectAddress(ConfigurationItem configurationItem);

  void onAddressInputClicked();

  Service getService();

  void setSubject(String subject);

  void createRequest();

  /**
   * Attaches the photo to the field last passed to setLastClickedDynamicImage.
   */
  void addDynamicPhoto(String path);

  void setNewPhotoPath(String photoPath);

  String getNewPhotoPath();

  void setLastClickedDynamicImage(ObjectDynamicField field);

  void removeDynamicImage(ObjectDynamicField field);

  void setWhenDate(Date date);

  void setFromDate(Date date);

  void setToDate(Date date);

  void setMultiUsed(boolean isMultiUse);

  /**
   * Must come before editVisitor, which copies the new values into the visitor chosen here.
   */
  void onEditVisitorSelected(Visitor visitor);

  /**
   * Must come before editTransport, which copies the new values into the transport chosen here.
   */
  void onEditTransportSelected(Transport transport);

  void addVisitor(Visitor visitor);

  void editVisitor(Visitor visitor);

  void deleteVisitor(Visitor visitor);

  void addTransport(Transport newTransport);

  void editTransport(Transport transport);

  void deleteTransport(Transport transport);
}
