/*
 * Shows one request's details as a list of differently typed rows held by the base MainAdapter.
 * getItemViewType maps each item's class to one of the int constants, checking them in order.
 * onCreateViewHolder builds the matching holder. onBindViewHolder reads the same item, casts it
 * and binds it with the listener fields, which the setters store for later binds. Text rows go
 * through bindField, which picks the title and value by class. addPayments puts in or replaces the
 * payments row after the rest of the list is built.
 */
package ru.velrefen.screens.requests.details.info.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.AttachedFilesList;
import ru.velrefen.adapters.adapter_items.ContactPersonField;
import ru.velrefen.adapters.adapter_items.DeadlineDate;
import ru.velrefen.adapters.adapter_items.KppRequestDates;
import ru.velrefen.adapters.adapter_items.RequestAddress;
import ru.velrefen.adapters.adapter_items.RequestComment;
import ru.velrefen.adapters.adapter_items.RequestInfoControls;
import ru.velrefen.adapters.adapter_items.RequestItemsInfo;
import ru.velrefen.adapters.adapter_items.RequestMinInfo;
import ru.velrefen.adapters.adapter_items.RequestPayments;
import ru.velrefen.adapters.adapter_items.RequestRating;
import ru.velrefen.adapters.adapter_items.RequestSubject;
import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.repository.models.DynamicField;
import ru.velrefen.repository.models.ObjectDynamicField;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.Transport;
import ru.velrefen.repository.models.Visitor;
import ru.velrefen.screens.requests.new_kpp_request.new_visitor.RequestKppTransportViewHolder;
import ru.velrefen.screens.requests.new_kpp_request.new_visitor.RequestKppVisitorViewHolder;
import ru.velrefen.screens.requests.new_kpp_request.view_holders.RequestKppDateFieldViewHolder;
import ru.velrefen.view_holders.AttachedFileViewHolder;
import ru.velrefen.view_holders.AttachedPhotoViewHolder;
import ru.velrefen.view_holders.InvoiceFullInfoViewHolder;

/**
 * Full info of one request: status block, address, subject, pass dates with transports and
 * visitors, dynamic fields, deadline, contact, ordered items, comment, files, the rating or the
 * rating and resubmit controls, and the payments button.
 */
public class RequestFullInfoAdapter extends MainAdapter {

    /**
     * These numbers are the view types, and they must stay distinct.
     */
    private static final int MIN_INFO = 0;
    private static final int SUBJECT = 1;
    private static final int KPP_DATES = 2;
    private static final int TRANSPORT = 3;
    private static final int VISITOR = 4;
    private static final int FIELD = 5;
    private static final int DYNAMIC_FILE = 6;
    private static final int ITEMS_INFO = 7;
    private static final int ATTACHED_FILES = 8;
    private static final int CONTROLS = 9;
    private static final int RATING = 10;
    private static final int PAYMENTS = 11;

    /**
     * Every listener stays null until its setter is called; rows bound before that get null.
     */
    private RequestInfoControlsViewHolder.OnSendBackForRevisionClickListener onSendBackForRevisionClickListener;
    private RequestRatingViewHolder.OnSetRatingClickListener onSetRatingClickListener;
    private AttachedPhotoViewHolder.OnRemoveClickListener onImageRemoveClickListener;
    private AttachedPhotoViewHolder.OnClickListener onImageClickListener;
    private AttachedFileViewHolder.OnClickListener onFileClickListener;
    private InvoiceFullInfoViewHolder.OnAttachmentClickListener onDynamicAttachmentClickListener;
    /**
     * Used for the photo of a dynamic file field. The request's own attached files use
     * onImageClickListener instead.
     */
    private AttachedPhotoViewHolder.OnClickListener onRequestAttachmentClickListener;
    private RequestPaymentsButtonViewHolder.OnRequestPayClickListener requestPayClickListener;

    public RequestFullInfoAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case MIN_INFO:
                return new RequestMinInfoViewHolder(getInflater(), parent);
            case SUBJECT:
                return new RequestSubjectViewHolder(getInflater(), parent);
            case KPP_DATES:
                return new RequestKppDateFieldViewHolder(getInflater(), parent);
            case TRANSPORT:
                return new RequestKppTransportViewHolder(getInflater(), parent);
            case VISITOR:
                return new RequestKppVisitorViewHolder(getInflater(), parent);
            case DYNAMIC_FILE:
                // A dynamic file row cannot remove its photo. The removable flag is fixed when the
                // holder is built, which is why this row and ATTACHED_FILES need separate view
                // types: a recycled holder then always has the right flag.
                return new RequestInfoAttachmentsViewHolder(getInflater(), parent, false);
            case ITEMS_INFO:
                return new RequestItemsCounterViewHolder(getInflater(), parent);
            case ATTACHED_FILES:
                // Photos not uploaded yet can be removed from the request's files.
                return new RequestInfoAttachmentsViewHolder(getInflater(), parent, true);
            case CONTROLS:
                // The controls and rating holders come from static getInstance factories, not
                // constructors.
                return RequestInfoControlsViewHolder.getInstance(getInflater(), parent);
            case RATING:
                return RequestRatingViewHolder.getInstance(getInflater(), parent);
            case PAYMENTS:
                return new RequestPaymentsButtonViewHolder(getInflater(), parent);
            case FIELD:
            // Unknown types also get a plain text row.
            default:
                return new RequestInfoFieldViewHolder(getInflater(), parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item is fetched again here and matches the type, because getItemViewType reads the
        // same position.
        Object item = getItems().get(position);

        switch (getItemViewType(position)) {
            case MIN_INFO:
                ((RequestMinInfoViewHolder) holder).bind(((RequestMinInfo) item).getRequest());
                break;
            case SUBJECT:
                ((RequestSubjectViewHolder) holder).bind(((RequestSubject) item).getRequest());
                break;
            case KPP_DATES:
                ((RequestKppDateFieldViewHolder) holder).bind(((KppRequestDates) item).getRequest());
                break;
            case TRANSPORT:
                ((RequestKppTransportViewHolder) holder).bind((Transport) item);
                break;
            case VISITOR:
                ((RequestKppVisitorViewHolder) holder).bind((Visitor) item);
                break;
            case DYNAMIC_FILE:
                // getItemViewType gives DYNAMIC_FILE only when the field has an attached file, so
                // the one-item list never holds null. The field's label becomes the strip title,
                // and the null remove listener means the photo cannot be removed.
                ObjectDynamicField fileField = (ObjectDynamicField) item;
                ((RequestInfoAttachmentsViewHolder) holder).bind(fileField.getLabel(),
                        Collections.singletonList(fileField.getAttachedPhotoFile()),
                        onRequestAttachmentClickListener, onFileClickListener, null);
                break;
            case ITEMS_INFO:
                ((RequestItemsCounterViewHolder) holder).bind(((RequestItemsInfo) item).getRequest());
                break;
            case ATTACHED_FILES:
                ((RequestInfoAttachmentsViewHolder) holder).bind(App.getContext().getString(R.string.request_info_files),
                        new ArrayList<>(((AttachedFilesList) item).getAttachedFiles()),
                        onImageClickListener, onFileClickListener, onImageRemoveClickListener);
                break;
            case CONTROLS:
                ((RequestInfoControlsViewHolder) holder).bind(((RequestInfoControls) item).getRequest(),
                        onSendBackForRevisionClickListener, onSetRatingClickListener);
                break;
            case RATING:
                ((RequestRatingViewHolder) holder).bind(((RequestRating) item).getRequest(), onSetRatingClickListener);
                break;
            case PAYMENTS:
                ((RequestPaymentsButtonViewHolder) holder).bind((RequestPayments) item, requestPayClickListener);
                break;
            case FIELD:
                // Every type from getItemViewType has a case, so this switch needs no default.
                bindField((RequestInfoFieldViewHolder) holder, item);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItems().get(position);

        // Order matters: the first matching class wins, and anything unmatched becomes FIELD.
        if (item instanceof RequestMinInfo) {
            return MIN_INFO;
        } else if (item instanceof RequestSubject) {
            return SUBJECT;
        } else if (item instanceof KppRequestDates) {
            return KPP_DATES;
        } else if (item instanceof Transport) {
            return TRANSPORT;
        } else if (item instanceof Visitor) {
            return VISITOR;
        } else if (item instanceof ObjectDynamicField
                && DynamicField.TYPE_FILE.equals(((ObjectDynamicField) item).getDynamicField().getType())
                && ((ObjectDynamicField) item).getAttachedPhotoFile() != null) {
            return DYNAMIC_FILE;
        } else if (item instanceof RequestItemsInfo) {
            return ITEMS_INFO;
        } else if (item instanceof AttachedFilesList) {
            return ATTACHED_FILES;
        } else if (item instanceof RequestInfoControls) {
            return CONTROLS;
        } else if (item instanceof RequestRating) {
            return RATING;
        } else if (item instanceof RequestPayments) {
            return PAYMENTS;
        }
        // RequestAddress, DeadlineDate, ContactPersonField, RequestComment and the other dynamic
        // fields are plain text rows.
        return FIELD;
    }

    private void bindField(RequestInfoFieldViewHolder holder, Object item) {
        // An item that matches no branch leaves the holder's texts as they were.
        if (item instanceof RequestAddress) {
            holder.bind(App.getContext().getString(R.string.request_info_address), ((RequestAddress) item).getAddress());
        } else if (item instanceof DeadlineDate) {
            // The deadline is formatted with the shared client date format.
            holder.bind(App.getContext().getString(R.string.request_info_deadline),
                    DatesHelper.clientDateFormat.format(((DeadlineDate) item).getDate()));
        } else if (item instanceof ContactPersonField) {
            Request request = ((ContactPersonField) item).getRequest();
            // Name and phone go on two lines of one value.
            holder.bind(App.getContext().getString(R.string.request_info_contact_person),
                    request.getContactPersonName() + "\n" + request.getContactPersonPhone());
        } else if (item instanceof RequestComment) {
            holder.bind(App.getContext().getString(R.string.request_info_comment), ((RequestComment) item).getComment());
        } else if (item instanceof ObjectDynamicField) {
            ObjectDynamicField field = (ObjectDynamicField) item;
            // A check box shows yes or no; other fields show their formatted value.
            String value = DynamicField.TYPE_CHECKBOX.equals(field.getDynamicField().getType())
                    ? App.getContext().getString(field.getBooleanValue() ? R.string.yes : R.string.no)
                    : field.getFormattedValue();
            // The label is the row title; an empty label hides the title line.
            holder.bind(field.getLabel(), value);
        }
    }

    /**
     * Payments arrive after the request; the button row goes to the end, replacing an earlier one.
     */
    public void addPayments(RequestPayments requestPayments) {
        // The list is scanned from the start and only the first payments row is replaced, keeping
        // its place. For example, with items [MinInfo, Subject, Payments, Rating], index 2 is set
        // and notifyItemChanged(2) fires.
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i) instanceof RequestPayments) {
                getItems().set(i, requestPayments);
                notifyItemChanged(i);
                return;
            }
        }
        // With no payments row yet, it is appended at the end.
        getItems().add(requestPayments);
        // After the add, the new row's index is size minus one, so notifying that index animates
        // only the appended row.
        notifyItemInserted(getItems().size() - 1);
    }

    /**
     * Listeners are read at bind time, so a new one reaches only rows bound after this call.
     */
    public void setOnSendBackForRevisionClickListener(RequestInfoControlsViewHolder.OnSendBackForRevisionClickListener listener) {
        this.onSendBackForRevisionClickListener = listener;
    }

    public void setOnSetRatingClickListener(RequestRatingViewHolder.OnSetRatingClickListener listener) {
        this.onSetRatingClickListener = listener;
    }

    public void setOnImageRemoveClickListener(AttachedPhotoViewHolder.OnRemoveClickListener listener) {
        this.onImageRemoveClickListener = listener;
    }

    public void setOnImageClickListener(AttachedPhotoViewHolder.OnClickListener listener) {
        this.onImageClickListener = listener;
    }

    public void setOnFileClickListener(AttachedFileViewHolder.OnClickListener listener) {
        this.onFileClickListener = listener;
    }

    public void setOnDynamicAttachmentClickListener(InvoiceFullInfoViewHolder.OnAttachmentClickListener listener) {
        this.onDynamicAttachmentClickListener = listener;
    }

    public void setOnRequestAttachmentClickListener(AttachedPhotoViewHolder.OnClickListener listener) {
        this.onRequestAttachmentClickListener = listener;
    }

    public void setRequestPayClickListener(RequestPaymentsButtonViewHolder.OnRequestPayClickListener listener) {
        this.requestPayClickListener = listener;
    }
}
