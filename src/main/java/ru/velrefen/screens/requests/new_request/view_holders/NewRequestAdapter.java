/*
 * Renders the new-request form as a RecyclerView over MainAdapter's mixed item list: a Request, an
 * attached-files list, a contact-person marker, a required-message item and dynamic fields.
 * getItemViewType turns each item's class, and for dynamic fields its type string, into a
 * FieldTypes ordinal. onCreateViewHolder maps that ordinal back to a holder class, and
 * onBindViewHolder casts the item and hands it over together with the listeners kept here. The
 * listeners and showSubject are read only at bind time, so set them before rows bind, or rebind
 * the rows, for new values to take effect. updateButton and updateObjectDynamicField ask
 * RecyclerView to rebind single rows.
 */
package ru.velrefen.screens.requests.new_request.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.AttachedFilesList;
import ru.velrefen.adapters.adapter_items.ContactPersonField;
import ru.velrefen.adapters.adapter_items.RequiredMessage;
import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.repository.models.DynamicField;
import ru.velrefen.repository.models.ObjectDynamicField;
import ru.velrefen.repository.models.Request;
import ru.velrefen.view_holders.AttachedPhotoViewHolder;

public class NewRequestAdapter extends MainAdapter {
  /**
   * Each listener field starts null and is passed as it stands to the holder that uses it on the
   * next bind, so a row bound before its setter was called keeps the old value until it is
   * rebound.
   */
  private PhotosLineViewHolder.OnPhotoClickListener onPhotoClickListener;
  private AttachedPhotoViewHolder.OnRemoveClickListener onPhotoRemoveClickListener;
  private NewRequestInfoViewHolder.OnNewRequestChangeListener onNewRequestChangeListener;
  private ObjectDynamicImageFieldViewHolder.OnDynamicImageAddClickListener onDynamicImageAddClickListener;
  private ObjectDynamicImageFieldViewHolder.OnDynamicImageRemoveClickListener onDynamicImageRemoveClickListener;
  /**
   * Date, time and date-time rows share one holder class and one listener type. These three
   * separate fields let the host tell which picker to open from whichever listener is fired.
   */
  private ObjectDynamicDateFieldViewHolder.ObjectDynamicDateFieldClickListener objectDynamicDateFieldClickListener;
  private ObjectDynamicDateFieldViewHolder.ObjectDynamicDateFieldClickListener objectDynamicTimeFieldClickListener;
  private ObjectDynamicDateFieldViewHolder.ObjectDynamicDateFieldClickListener objectDynamicDateTimeFieldClickListener;
  /**
   * Defaults to true, so the subject block of the request-info row is shown unless
   * setShowSubject(false) is called before binding.
   */
  private boolean showSubject = true;

  /**
   * The ordinals of these constants are the integer view types RecyclerView sees. getItemViewType
   * produces them with ordinal() and the other two callbacks decode them with values()[viewType].
   * Reordering the constants changes the numbers but keeps the two directions in step. With the
   * current order, REQUEST_INFO is 0, TEXT_FIELD is 3, SELECT_FIELD is 6 and CONTACT_PERSON is 11.
   */
  enum FieldTypes {
    REQUEST_INFO, PHOTOS, REQUIRED_MESSAGE,
    TEXT_FIELD, DATE_FIELD, TIME_FIELD, SELECT_FIELD,
    NUMBER_FIELD, CHECKBOX_FIELD, FILE_FIELD, DATETIME_FIELD,
    CONTACT_PERSON
  }

  public NewRequestAdapter(LayoutInflater inflater) {
    super(inflater);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;
    // Decodes the ordinal produced by getItemViewType. For example, 9 gives FILE_FIELD and so an
    // image-field holder.
    FieldTypes fieldTypes = FieldTypes.values()[viewType];
    switch (fieldTypes) {
      case REQUEST_INFO:
        viewHolder = new NewRequestInfoViewHolder(getInflater(), parent);
        break;
      case PHOTOS:
        viewHolder = new PhotosLineViewHolder(getInflater(), parent);
        break;
      case REQUIRED_MESSAGE:
        viewHolder = new RequiredMessageViewHolder(getInflater(), parent);
        break;
      case CONTACT_PERSON:
        viewHolder = new NewRequestContactPersonViewHolder(getInflater(), parent);
        break;
      case TEXT_FIELD:
        viewHolder = new ObjectDynamicTextFieldViewHolder(getInflater(), parent);
        break;
      case NUMBER_FIELD:
        viewHolder = new ObjectDynamicNumberFieldViewHolder(getInflater(), parent);
        break;
      case TIME_FIELD:
      case DATETIME_FIELD:
      // All three kinds use the same layout and holder. They differ only in the listener chosen in
      // onBindViewHolder.
      case DATE_FIELD:
        viewHolder = new ObjectDynamicDateFieldViewHolder(getInflater(), parent);
        break;
      case SELECT_FIELD:
        // Select, checkbox and file holders take layout and view ids from here instead of
        // inflating on their own. The checkbox holder receives the label and box ids it looks up.
        viewHolder = new ObjectDynamicSelectFieldViewHolder(getInflater().inflate(R.layout.item_dynamic_select_field, parent, false), R.id.field_icon);
        break;
      case CHECKBOX_FIELD:
        viewHolder = new ObjectDynamicCheckBoxFieldViewHolder(getInflater().inflate(R.layout.item_dynamic_check_box_field, parent, false), R.id.field_icon, R.id.dynamic_check_box_label, R.id.dynamic_check_box_field);
        break;
      case FILE_FIELD:
        viewHolder = new ObjectDynamicImageFieldViewHolder(R.layout.item_dynamic_image_field, getInflater(), parent, R.id.field_icon);
        break;
    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Object object = getItems().get(position);
    // The view type is recomputed from the item rather than read from the holder. This only
    // matches when the list has not changed between creating and binding this position.
    FieldTypes fieldTypes = FieldTypes.values()[getItemViewType(position)];
    switch (fieldTypes) {
      case REQUEST_INFO:
        NewRequestInfoViewHolder requestInfoViewHolder = (NewRequestInfoViewHolder) holder;
        requestInfoViewHolder.bind((Request)object, showSubject, onNewRequestChangeListener);
        break;
      case PHOTOS:
        PhotosLineViewHolder photosViewHolder = (PhotosLineViewHolder) holder;
        photosViewHolder.bind((AttachedFilesList) object, onPhotoRemoveClickListener, onPhotoClickListener);
        break;
      case CONTACT_PERSON:
        NewRequestContactPersonViewHolder contactPersonViewHolder = (NewRequestContactPersonViewHolder) holder;
        // The contact-person row edits the Request carried by its marker item. Its field changes
        // land in that Request object, not in a copy.
        contactPersonViewHolder.bind(((ContactPersonField) object).getRequest());
        break;
      case TEXT_FIELD:
        ObjectDynamicTextFieldViewHolder dynamicViewHolder = (ObjectDynamicTextFieldViewHolder) holder;
        dynamicViewHolder.bind((ObjectDynamicField) object);
        break;
      case NUMBER_FIELD:
        ObjectDynamicNumberFieldViewHolder dynamicNumberFieldViewHolder = (ObjectDynamicNumberFieldViewHolder) holder;
        dynamicNumberFieldViewHolder.bind((ObjectDynamicField) object);
        break;
      // The same holder class receives a different listener per kind, so a tap reports which kind
      // of picker is needed.
      case TIME_FIELD:
        ObjectDynamicDateFieldViewHolder dynamicDateFieldViewHolder = (ObjectDynamicDateFieldViewHolder) holder;
        dynamicDateFieldViewHolder.bind((ObjectDynamicField) object, objectDynamicTimeFieldClickListener);
        break;
      case DATETIME_FIELD:
        dynamicDateFieldViewHolder = (ObjectDynamicDateFieldViewHolder) holder;
        dynamicDateFieldViewHolder.bind((ObjectDynamicField) object, objectDynamicDateTimeFieldClickListener);
        break;
      case DATE_FIELD:
        dynamicDateFieldViewHolder = (ObjectDynamicDateFieldViewHolder) holder;
        dynamicDateFieldViewHolder.bind((ObjectDynamicField) object, objectDynamicDateFieldClickListener);
        break;
      case SELECT_FIELD:
        ObjectDynamicSelectFieldViewHolder dynamicSelectFieldViewHolder = (ObjectDynamicSelectFieldViewHolder) holder;
        dynamicSelectFieldViewHolder.bind((ObjectDynamicField) object);
        break;
      case CHECKBOX_FIELD:
        ObjectDynamicCheckBoxFieldViewHolder dynamicCheckBoxFieldViewHolder = (ObjectDynamicCheckBoxFieldViewHolder) holder;
        dynamicCheckBoxFieldViewHolder.bind((ObjectDynamicField) object);
        break;
      case FILE_FIELD:
        ObjectDynamicImageFieldViewHolder dynamicImageFieldViewHolder = (ObjectDynamicImageFieldViewHolder) holder;
        dynamicImageFieldViewHolder.bind((ObjectDynamicField) object, onDynamicImageAddClickListener, onDynamicImageRemoveClickListener);
        break;
    }
  }

  @Override
  public int getItemViewType(int position) {
    Object object = getItems().get(position);
    // Class checks run in this order. An item is classified by the first branch whose instanceof
    // matches.
    if (object instanceof Request) {
      return FieldTypes.REQUEST_INFO.ordinal();
    } else if (object instanceof RequiredMessage) {
      return FieldTypes.REQUIRED_MESSAGE.ordinal();
    } else if (object instanceof AttachedFilesList) {
      return FieldTypes.PHOTOS.ordinal();
    } else if (object instanceof ContactPersonField) {
      return FieldTypes.CONTACT_PERSON.ordinal();
    } else if (object instanceof ObjectDynamicField) {
      // A dynamic field is split further by its DynamicField type string. For example,
      // "SELECT_LIST" returns SELECT_FIELD.ordinal(), which is 6.
      DynamicField dynamicField = ((ObjectDynamicField) object).getDynamicField();
      // A missing DynamicField is treated as a text field. A null or unrecognised type string also
      // falls back to TEXT_FIELD below, and the switch matches only these exact upper-case
      // strings.
      String type = dynamicField != null ? dynamicField.getType() : "TEXT";
      if (type != null) {
        switch (type) {
          case "TEXT":
            return FieldTypes.TEXT_FIELD.ordinal();
          case "NUMBER":
            return FieldTypes.NUMBER_FIELD.ordinal();
          case "DATE":
            return FieldTypes.DATE_FIELD.ordinal();
          case "TIME":
            return FieldTypes.TIME_FIELD.ordinal();
          case "DATETIME":
            return FieldTypes.DATETIME_FIELD.ordinal();
          case "SELECT_LIST":
            return FieldTypes.SELECT_FIELD.ordinal();
          case "CHECKBOX":
            return FieldTypes.CHECKBOX_FIELD.ordinal();
          case "FILE":
            return FieldTypes.FILE_FIELD.ordinal();
          default:
            return FieldTypes.TEXT_FIELD.ordinal();
        }
      } else {
        return FieldTypes.TEXT_FIELD.ordinal();
      }
    } else {
      // Items of any class not tested above report -1 instead of a FieldTypes ordinal.
      return -1;
    }
  }

  /**
   * Asks RecyclerView to rebind the last position of the inherited items list. Any exception from
   * the notify call, such as RecyclerView refusing updates while it computes a layout, is printed
   * and swallowed.
   */
  public void updateButton() {
    try {
      notifyItemChanged(items.size() - 1);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Rebinds the rows holding this exact instance. Matching is by reference, so an equal but
   * distinct ObjectDynamicField is not refreshed, and every position holding the same object is
   * notified. A failed notify is printed and the loop carries on.
   */
  public void updateObjectDynamicField(ObjectDynamicField field) {
    List<Object> items = getItems();
    for (int i = 0; i < items.size(); i++) {
      Object object = items.get(i);
      if (object instanceof ObjectDynamicField) {
        if (object == field) {
          try {
            notifyItemChanged(i);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  public void setObjectDynamicTimeFieldClickListener(ObjectDynamicDateFieldViewHolder.ObjectDynamicDateFieldClickListener objectDynamicTimeFieldClickListener) {
    this.objectDynamicTimeFieldClickListener = objectDynamicTimeFieldClickListener;
  }

  public void setObjectDynamicDateFieldClickListener(ObjectDynamicDateFieldViewHolder.ObjectDynamicDateFieldClickListener objectDynamicDateFieldClickListener) {
    this.objectDynamicDateFieldClickListener = objectDynamicDateFieldClickListener;
  }

  public void setOnPhotoClickListener(PhotosLineViewHolder.OnPhotoClickListener onPhotoClickListener) {
    this.onPhotoClickListener = onPhotoClickListener;
  }

  public void setOnPhotoRemoveClickListener(AttachedPhotoViewHolder.OnRemoveClickListener onPhotoRemoveClickListener) {
    this.onPhotoRemoveClickListener = onPhotoRemoveClickListener;
  }

  public void setOnNewRequestChangeListener(NewRequestInfoViewHolder.OnNewRequestChangeListener onNewRequestChangeListener) {
    this.onNewRequestChangeListener = onNewRequestChangeListener;
  }

  public void setOnDynamicImageAddClickListener(ObjectDynamicImageFieldViewHolder.OnDynamicImageAddClickListener onDynamicImageAddClickListener) {
    this.onDynamicImageAddClickListener = onDynamicImageAddClickListener;
  }

  public void setOnDynamicImageRemoveClickListener(ObjectDynamicImageFieldViewHolder.OnDynamicImageRemoveClickListener onDynamicImageRemoveClickListener) {
    this.onDynamicImageRemoveClickListener = onDynamicImageRemoveClickListener;
  }

  public void setObjectDynamicDateTimeFieldClickListener(ObjectDynamicDateFieldViewHolder.ObjectDynamicDateFieldClickListener objectDynamicDateTimeFieldClickListener) {
    this.objectDynamicDateTimeFieldClickListener = objectDynamicDateTimeFieldClickListener;
  }

  public void setShowSubject(boolean showSubject) {
    this.showSubject = showSubject;
  }
}
