/*
 * Declares what the controller asks of the screen: redraw the draft, show one address or a
 * selector, open the address list or the visitor and transport editors, refresh one dynamic field,
 * and close with the created request.
 */
package ru.velrefen.screens.requests.new_kpp_request;

import java.util.ArrayList;

import ru.velrefen.adapters.adapter_items.AddressSelector;
import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.NewKppRequestModel;
import ru.velrefen.repository.models.ObjectDynamicField;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.Transport;
import ru.velrefen.repository.models.Visitor;

interface NewKppRequestViewOperations extends MVC.ViewOperations {

  void closeWithSuccess(Request request);

  void showRequestInfo(NewKppRequestModel requestModel);

  void showDropDownAddressDialog(ArrayList<ConfigurationItem> items);

  void showAddress(AddressSelector selectedItem);

  /**
   * Used when at most one address exists, so the item may be null.
   */
  void showSingleAddress(ConfigurationItem item);

  void showAddPhotoError();

  /**
   * Redraws only the given field, after a photo is attached or removed.
   */
  void updateObjectDynamicField(ObjectDynamicField field);

  void onEditTransportClickListener(Transport transport);

  void onEditVisitorClickListener(Visitor visitor);
}
