/*
 * Feeds the new KPP request form to a RecyclerView, mixing fixed rows (address, visit dates,
 * visitors, transports, add links) with dynamic fields. getItemViewType maps each item, by its
 * runtime class and for dynamic fields by their type string, to a FieldTypes ordinal.
 * onCreateViewHolder turns that int back into the enum to build the holder, and onBindViewHolder
 * recomputes the type from the item to cast both item and holder. Click listeners are stored by
 * the setters and handed to holders only during binding, and updateObjectDynamicField rebinds rows
 * after a dynamic field changes in place.
 */
package ru.velrefen.screens.requests.new_kpp_request.view_holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.AddressSelector;
import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.repository.models.AddTransportButton;
import ru.velrefen.repository.models.AddVisitorButton;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.DynamicField;
import ru.velrefen.repository.models.NewKppRequestModel;
import ru.velrefen.repository.models.ObjectDynamicField;
import ru.velrefen.repository.models.Transport;
import ru.velrefen.repository.models.Visitor;
import ru.velrefen.screens.requests.new_kpp_request.new_visitor.KppTransportViewHolder;
import ru.velrefen.screens.requests.new_kpp_request.new_visitor.KppVisitorViewHolder;
import ru.velrefen.screens.requests.new_request.view_holders.ObjectDynamicCheckBoxFieldViewHolder;
import ru.velrefen.screens.requests.new_request.view_holders.ObjectDynamicDateFieldViewHolder;
import ru.velrefen.screens.requests.new_request.view_holders.ObjectDynamicImageFieldViewHolder;
import ru.velrefen.screens.requests.new_request.view_holders.ObjectDynamicNumberFieldViewHolder;
import ru.velrefen.screens.requests.new_request.view_holders.ObjectDynamicSelectFieldViewHolder;
import ru.velrefen.screens.requests.new_request.view_holders.ObjectDynamicTextFieldViewHolder;

public class NewKppRequestAdapter extends MainAdapter {

    /**
     * View type ints are these ordinals, produced in getItemViewType and decoded with values() in
     * both other overrides, so a new constant needs a case in all three. TIME is the fixed
     * visit-date block bound to NewKppRequestModel, unlike TIME_FIELD, which is a dynamic field.
     */
    enum FieldTypes {
        ADDRESS_SELECTOR,
        ADDRESS,
        TIME,
        VISITOR,
        ADD_VISITORS_LINK,
        TRANSPORT,
        ADD_TRANSPORTS_LINK,
        TEXT_FIELD,
        DATE_FIELD,
        TIME_FIELD,
        SELECT_FIELD,
        NUMBER_FIELD,
        CHECKBOX_FIELD,
        FILE_FIELD,
        DATETIME_FIELD
    }

    /**
     * Each listener below stays null until its setter runs and is read only in onBindViewHolder,
     * so a listener set after rows are bound reaches them only when they are bound again.
     */
    private AddressDropDownViewHolder.OnAddressClickListener mOnAddressClickListener;
    private KppVisitorViewHolder.KppVisitorClickListener mKppVisitorClickListener;
    private KppTransportViewHolder.KppTransportClickListener mKppTransportClickListener;
    private KppDateFieldViewHolder.KppDateClickListener mDateClickListener;
    private ClickableTextItemViewHolder.ItemClickListener addVisitorClickListener;
    private ClickableTextItemViewHolder.ItemClickListener addTransportClickListener;
    /**
     * Three fields of one listener type, so dynamic date, time and datetime fields, which share
     * ObjectDynamicDateFieldViewHolder, can each report to a different handler.
     */
    private ObjectDynamicDateFieldViewHolder.ObjectDynamicDateFieldClickListener objectDynamicDateFieldClickListener;
    private ObjectDynamicDateFieldViewHolder.ObjectDynamicDateFieldClickListener objectDynamicTimeFieldClickListener;
    private ObjectDynamicDateFieldViewHolder.ObjectDynamicDateFieldClickListener objectDynamicDateTimeFieldClickListener;
    private ObjectDynamicImageFieldViewHolder.OnDynamicImageAddClickListener onDynamicImageAddClickListener;
    private ObjectDynamicImageFieldViewHolder.OnDynamicImageRemoveClickListener onDynamicImageRemoveClickListener;

    public NewKppRequestAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The switch covers all fifteen constants, so every valid ordinal yields a holder and this
        // null start value is not returned.
        RecyclerView.ViewHolder viewHolder = null;
        // A viewType of -1, which getItemViewType returns for an unrecognised item, fails here
        // with ArrayIndexOutOfBoundsException, so every list item must be one of the classes
        // getItemViewType checks.
        FieldTypes type = FieldTypes.values()[viewType];
        switch (type) {
            case ADDRESS_SELECTOR:
                viewHolder = new AddressDropDownViewHolder(getInflater(), parent);
                break;
            case ADDRESS:
                viewHolder = new AddressViewHolder(getInflater(), parent);
                break;
            case TIME:
                viewHolder = new KppDateFieldViewHolder(getInflater(), parent);
                break;
            case VISITOR:
                viewHolder = new KppVisitorViewHolder(getInflater(), parent);
                break;
            // Both link rows use the same holder class; they differ only in the label and listener
            // supplied at bind time.
            case ADD_VISITORS_LINK:
                viewHolder = new ClickableTextItemViewHolder(getInflater(), parent);
                break;
            case TRANSPORT:
                viewHolder = new KppTransportViewHolder(getInflater(), parent);
                break;
            case ADD_TRANSPORTS_LINK:
                viewHolder = new ClickableTextItemViewHolder(getInflater(), parent);
                break;
            case TEXT_FIELD:
                viewHolder = new ObjectDynamicTextFieldViewHolder(getInflater(), parent);
                break;
            case NUMBER_FIELD:
                viewHolder = new ObjectDynamicNumberFieldViewHolder(getInflater(), parent);
                break;
            // The three date-like dynamic types share one holder; which of the three listeners it
            // gets is decided in onBindViewHolder.
            case TIME_FIELD:
            case DATE_FIELD:
            case DATETIME_FIELD:
                viewHolder = new ObjectDynamicDateFieldViewHolder(getInflater(), parent);
                break;
            // Unlike the other holders, the select and checkbox holders receive an already
            // inflated view plus child view ids, while the image holder gets the layout id,
            // inflater and parent instead.
            case SELECT_FIELD:
                View selectView = getInflater().inflate(R.layout.item_dynamic_select_field, parent, false);
                viewHolder = new ObjectDynamicSelectFieldViewHolder(selectView, R.id.field_icon);
                break;
            case CHECKBOX_FIELD:
                View checkBoxView = getInflater().inflate(R.layout.item_dynamic_check_box_field, parent, false);
                viewHolder = new ObjectDynamicCheckBoxFieldViewHolder(checkBoxView, R.id.field_icon,
                        R.id.dynamic_check_box_label, R.id.dynamic_check_box_field);
                break;
            case FILE_FIELD:
                viewHolder = new ObjectDynamicImageFieldViewHolder(R.layout.item_dynamic_image_field,
                        getInflater(), parent, R.id.field_icon);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // RecyclerView hands over a holder created for getItemViewType(position), so recomputing
        // the type here picks the casts that match that holder.
        Object item = getItems().get(position);
        FieldTypes type = FieldTypes.values()[getItemViewType(position)];
        switch (type) {
            // An AddressSelector row shows its wrapped configuration item with the drop-down and
            // the address listener, while a bare ConfigurationItem below gets the plain address
            // row without any listener.
            case ADDRESS_SELECTOR:
                ((AddressDropDownViewHolder)holder).bind(((AddressSelector)item).getConfigurationItem(), mOnAddressClickListener);
                break;
            case ADDRESS:
                ((AddressViewHolder)holder).bind(((ConfigurationItem)item));
                break;
            // The TIME row binds the whole request model, which KppDateFieldViewHolder reads for
            // all its dates and the multi-use flag.
            case TIME:
                ((KppDateFieldViewHolder)holder).bind(((NewKppRequestModel)item), mDateClickListener);
                break;
            case VISITOR:
                ((KppVisitorViewHolder)holder).bind(((Visitor)item), mKppVisitorClickListener);
                break;
            case ADD_VISITORS_LINK:
                ((ClickableTextItemViewHolder)holder).bind(((AddVisitorButton)item).getButtonLabel(), addVisitorClickListener);
                break;
            case TRANSPORT:
                ((KppTransportViewHolder)holder).bind(((Transport)item), mKppTransportClickListener);
                break;
            case ADD_TRANSPORTS_LINK:
                ((ClickableTextItemViewHolder)holder).bind(((AddTransportButton)item).getButtonLabel(), addTransportClickListener);
                break;
            case TEXT_FIELD:
                ((ObjectDynamicTextFieldViewHolder)holder).bind((ObjectDynamicField) item);
                break;
            case NUMBER_FIELD:
                ((ObjectDynamicNumberFieldViewHolder)holder).bind((ObjectDynamicField) item);
                break;
            // DATE, TIME and DATETIME reach the same holder class but each gets its own listener,
            // so the handler that fires tells which field kind was tapped.
            case DATE_FIELD:
                ((ObjectDynamicDateFieldViewHolder)holder).bind((ObjectDynamicField) item, objectDynamicDateFieldClickListener);
                break;
            case TIME_FIELD:
                ((ObjectDynamicDateFieldViewHolder)holder).bind((ObjectDynamicField) item, objectDynamicTimeFieldClickListener);
                break;
            case DATETIME_FIELD:
                ((ObjectDynamicDateFieldViewHolder)holder).bind((ObjectDynamicField) item, objectDynamicDateTimeFieldClickListener);
                break;
            case SELECT_FIELD:
                ((ObjectDynamicSelectFieldViewHolder)holder).bind((ObjectDynamicField) item);
                break;
            case CHECKBOX_FIELD:
                ((ObjectDynamicCheckBoxFieldViewHolder)holder).bind((ObjectDynamicField) item);
                break;
            // File fields are the only case that takes two listeners, one for adding and one for
            // removing an image.
            case FILE_FIELD:
                ((ObjectDynamicImageFieldViewHolder)holder).bind((ObjectDynamicField) item, onDynamicImageAddClickListener, onDynamicImageRemoveClickListener);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItems().get(position);
        if (item instanceof ConfigurationItem) {
            return FieldTypes.ADDRESS.ordinal();
        } else if (item instanceof AddressSelector) {
            return FieldTypes.ADDRESS_SELECTOR.ordinal();
        } else if (item instanceof NewKppRequestModel) {
            return FieldTypes.TIME.ordinal();
        } else if (item instanceof Visitor) {
            return FieldTypes.VISITOR.ordinal();
        } else if (item instanceof AddVisitorButton) {
            return FieldTypes.ADD_VISITORS_LINK.ordinal();
        } else if (item instanceof Transport) {
            return FieldTypes.TRANSPORT.ordinal();
        } else if (item instanceof AddTransportButton) {
            return FieldTypes.ADD_TRANSPORTS_LINK.ordinal();
        }
        if (item instanceof ObjectDynamicField) {
            DynamicField dynamicField = ((ObjectDynamicField) item).getDynamicField();
            // A missing dynamic field counts as "TEXT". For example, a null dynamic field gives
            // TEXT_FIELD, "FILE" gives FILE_FIELD, "SELECT_LIST" gives SELECT_FIELD, and an
            // unknown or lower-case string such as "date" falls to default and gives TEXT_FIELD,
            // since a String switch matches exactly.
            String type = dynamicField != null ? dynamicField.getType() : "TEXT";
            // A switch on a null String throws NullPointerException, so a null type is checked
            // first and falls through to TEXT_FIELD below.
            if (type != null) {
                switch (type) {
                    case "TEXT":
                        return FieldTypes.TEXT_FIELD.ordinal();
                    case "DATE":
                        return FieldTypes.DATE_FIELD.ordinal();
                    case "TIME":
                        return FieldTypes.TIME_FIELD.ordinal();
                    case "DATETIME":
                        return FieldTypes.DATETIME_FIELD.ordinal();
                    case "SELECT_LIST":
                        return FieldTypes.SELECT_FIELD.ordinal();
                    case "NUMBER":
                        return FieldTypes.NUMBER_FIELD.ordinal();
                    case "CHECKBOX":
                        return FieldTypes.CHECKBOX_FIELD.ordinal();
                    case "FILE":
                        return FieldTypes.FILE_FIELD.ordinal();
                    default:
                        return FieldTypes.TEXT_FIELD.ordinal();
                }
            }
            return FieldTypes.TEXT_FIELD.ordinal();
        }
        // Any other item class gets -1, which onCreateViewHolder cannot turn into a holder.
        return -1;
    }

    /**
     * Rebinds every row whose entry is this exact instance: the test is reference identity, so an
     * equal but separate ObjectDynamicField matches nothing and nothing is redrawn. Changes must
     * already be made on that same object, since rebinding reads it back from the list.
     */
    public void updateObjectDynamicField(ObjectDynamicField objectDynamicField) {
        List<Object> items = getItems();
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof ObjectDynamicField && item == objectDynamicField) {
                // notifyItemChanged throws IllegalStateException while RecyclerView is computing a
                // layout or scrolling; the catch prints the stack trace and the loop continues, so
                // that row is not refreshed by this call.
                try {
                    notifyItemChanged(i);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Listener for dynamic fields of type TIME; the date and datetime setters fill separate fields
     * of the same type, so a handler passed to the wrong setter receives clicks of another field
     * kind.
     */
    public void setObjectDynamicTimeFieldClickListener(ObjectDynamicDateFieldViewHolder.ObjectDynamicDateFieldClickListener objectDynamicTimeFieldClickListener) {
        this.objectDynamicTimeFieldClickListener = objectDynamicTimeFieldClickListener;
    }

    public void setObjectDynamicDateFieldClickListener(ObjectDynamicDateFieldViewHolder.ObjectDynamicDateFieldClickListener objectDynamicDateFieldClickListener) {
        this.objectDynamicDateFieldClickListener = objectDynamicDateFieldClickListener;
    }

    /**
     * Sets the listener for the fixed TIME row built by KppDateFieldViewHolder, not for dynamic
     * DATE fields, which use setObjectDynamicDateFieldClickListener.
     */
    public void setDateClickListener(KppDateFieldViewHolder.KppDateClickListener dateClickListener) {
        mDateClickListener = dateClickListener;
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

    /**
     * Reaches only AddressSelector rows; plain ConfigurationItem rows take no listener.
     */
    public void setOnAddressClickListener(AddressDropDownViewHolder.OnAddressClickListener onAddressClickListener) {
        mOnAddressClickListener = onAddressClickListener;
    }

    /**
     * The add-visitor and add-transport listeners go to the same holder class; which one a row
     * gets depends on whether its item is an AddVisitorButton or an AddTransportButton.
     */
    public void setAddVisitorClickListener(ClickableTextItemViewHolder.ItemClickListener addVisitorClickListener) {
        this.addVisitorClickListener = addVisitorClickListener;
    }

    public void setAddTransportClickListener(ClickableTextItemViewHolder.ItemClickListener addTransportClickListener) {
        this.addTransportClickListener = addTransportClickListener;
    }

    public void setKppVisitorClickListener(KppVisitorViewHolder.KppVisitorClickListener kppVisitorClickListener) {
        mKppVisitorClickListener = kppVisitorClickListener;
    }

    public void setKppTransportClickListener(KppTransportViewHolder.KppTransportClickListener kppTransportClickListener) {
        mKppTransportClickListener = kppTransportClickListener;
    }

}
