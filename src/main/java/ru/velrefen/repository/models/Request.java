/*
 * Models a service request as Gson fills it from JSON and as it is passed between Android
 * components as a Parcelable. Raw server strings for status, type and temporality are kept as they
 * are and mapped to enums on each read, with a default when the value is unknown. Dynamic fields
 * are first copied from the attached Service by createDynamicFieldsFromService, then validated,
 * processed and sorted for display, and finally copied into a RequestCreateData by
 * getRequestCreateData. Service id, name and price live inside the nested Service, which the
 * setters create on demand.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.DatesHelper;

public class Request implements Parcelable {

    /**
     * getTemporalityType and the has...Notification methods compare these constants by name
     * against raw strings.
     */
    public enum NotificationsType {
        STATUS_NOTIFY,
        MESSAGE_NOTIFY,
        PAYMENT_NOTIFY
    }

    /**
     * When the raw string is missing or unknown, getTemporalityType infers one of these from the
     * visit dates.
     */
    public enum TemporalityType {
        REUSABLE,
        ONETIME
    }

    /**
     * Each status carries three things: whether it counts as active (read by isActual), a display
     * string resource and a color resource. SOLVED, CLOSED and UNDEFINED are the inactive ones.
     */
    public enum Status{

        WAIT_TO_ASSIGN(true, R.string.request_waiting_assign, R.color.statuses_waiting),
        ASSIGNED(true, R.string.request_assigned, R.color.statuses_waiting),
        IN_PROGRESS(true, R.string.request_in_progress, R.color.statuses_waiting),
        SOLVED(false, R.string.request_solved, R.color.statuses_success),
        CLOSED(false, R.string.request_closed, R.color.statuses_success),
        REJECTED(true, R.string.request_rejected, R.color.statuses_alert),
        WAIT(true, R.string.request_waiting, R.color.statuses_waiting),
        UNDEFINED(false, R.string.request_not_set, R.color.on_bkg_additional_basic);

        private boolean isActive;
        @StringRes
        int strId;
        @ColorRes
        int colorId;

        Status(boolean isActive, int strId, int colorId) {
            this.isActive = isActive;
            this.strId = strId;
            this.colorId = colorId;
        }
    }

    /**
     * getType resolves the raw type string to this enum and falls back to SERVICE.
     */
    public enum Type{
        RECEPTION,
        SERVICE
    }

    /**
     * Gson fills closeDate from the JSON key closeTime. In the same way, clientStatus comes from
     * state and requestDynamicFields from dynamicFields.
     */
    @SerializedName("closeTime")
    private String closeDate;
    private String ctime;
    private String deadlineDate;
    private String description;
    private List<AttachedFile> files;
    private long id;
    private String response;
    @SerializedName("state")
    private String clientStatus;
    @SerializedName("dynamicFields")
    private List<ObjectDynamicField> requestDynamicFields;
    private String subject;
    private Service service;
    private String fullName;
    private Long creationTimestamp;
    private Integer parentRequestId;
    private RateInfo rateInfo;
    private List<KppGuestsData> guests;

    /**
     * -1 is the default. getRequestCreateData sends the count only when it is above zero, so both
     * -1 and 0 leave it unset in the payload.
     */
    private int serviceProductCount = -1;

    private boolean creationLoading;
    private boolean photosLoading;

    private ArrayList<Invoice> invoices;

    private boolean showContactPerson;
    private String contactPersonName;
    private String contactPersonPhone;

    private boolean contactPersonSelected;

    private User user;

    private ConfigurationItem item;

    private boolean possibleToPayFast;

    private String stateUpdate;

    private String type;

    private String temporalityType;

    private String visitStartDate;

    private String visitEndDate;

    private List<String> clientTicketNotifications;

    public Request(){
    }

    public ArrayList<Invoice> getInvoices() {
        return invoices;
    }

    public void setInvoices(ArrayList<Invoice> invoices) {
        this.invoices = invoices;
    }

    public Integer getParentRequestId() {
        return parentRequestId;
    }

    public void setParentRequestId(Integer parentRequestId) {
        this.parentRequestId = parentRequestId;
    }

    public RateInfo getRateInfo() {
        return rateInfo;
    }

    public void setRateInfo(RateInfo rateInfo) {
        this.rateInfo = rateInfo;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ConfigurationItem getItem() {
        return item;
    }

    public void setItem(ConfigurationItem item) {
        this.item = item;
    }

    public Long getServiceId() {
        return service == null ? null : service.getId();
    }

    /**
     * setServiceId, setServiceName and setPrice create an empty Service on first use, so they
     * never write into a null service. The matching getters instead return null, or 0 for the
     * price, when there is no service.
     */
    public void setServiceId(Long serviceId) {
        if (service == null) {
            service = new Service();
        }
        service.setId(serviceId);
    }

    public String getServiceName() {
        return service == null ? null : service.getName();
    }

    public String getContractOffer() {
        return service.getContractOffer();
    }

    public void setServiceName(String serviceName) {
        if (service == null) {
            service = new Service();
        }
        service.setName(serviceName);
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<AttachedFile> getFiles() {
        return files;
    }

    public boolean isShowContactPerson() {
        return showContactPerson;
    }

    public void setShowContactPerson(boolean showContactPerson) {
        this.showContactPerson = showContactPerson;
    }

    public String getContactPersonName() {
        return contactPersonName;
    }

    public void setContactPersonName(String contactPersonName) {
        this.contactPersonName = contactPersonName;
    }

    public String getContactPersonPhone() {
        return contactPersonPhone;
    }

    public void setContactPersonPhone(String contactPersonPhone) {
        this.contactPersonPhone = contactPersonPhone;
    }

    /**
     * Collects the attached photo of each dynamic field whose definition type is exactly "FILE",
     * compared case-sensitively. Fields without a definition, with another type or with no
     * attached file are skipped, and a null field list gives an empty result.
     */
    @NonNull
    public List<AttachedFile> getDynamicPhotosToUpload() {
        List<AttachedFile> result = new ArrayList<>();
        if (requestDynamicFields != null) {
            for (int i = 0; i < requestDynamicFields.size(); i++) {
                ObjectDynamicField objectDynamicField = requestDynamicFields.get(i);
                DynamicField dynamicField = objectDynamicField.getDynamicField();
                if (dynamicField != null) {
                    String dynamicFieldType = dynamicField.getType();
                    if (dynamicFieldType != null && dynamicFieldType.equals("FILE")) {
                        AttachedFile file = objectDynamicField.getAttachedPhotoFile();
                        if (file != null) {
                            result.add(file);
                        }
                    }
                }
            }
        }
        return result;
    }

    public void setFiles(List<AttachedFile> files) {
        this.files = files;
    }

    public float getPrice() {
        return service == null ? 0 : service.getPrice();
    }

    public void setPrice(float price) {
        if (service == null) {
            service = new Service();
        }
        service.setPrice(price);
    }

    /**
     * Parses ctime with DatesHelper.serverDateTimeLocalFormat and returns a new Date holding the
     * parsed time. It returns null when ctime is null or the text fails to parse; in the
     * parse-failure case the stack trace is printed.
     */
    public Date getCreationDateObject() {
        Date date;
        try {
            Date d;
            if (ctime == null) {
                d = null;
            } else {
                d = DatesHelper.serverDateTimeLocalFormat.parse(ctime);
            }
            if (d != null) {
                date = new Date();
                date.setTime(d.getTime());
            } else {
                date = null;
            }
        } catch (ParseException e) {
            date = null;
            e.printStackTrace();
        }
        return date;
    }

    public boolean isPhotosLoading() {
        return photosLoading;
    }

    public void setPhotosLoading(boolean photosLoading) {
        this.photosLoading = photosLoading;
    }

    public boolean isCreationLoading() {
        return creationLoading;
    }

    public void setCreationLoading(boolean creationLoading) {
        this.creationLoading = creationLoading;
    }

    public void setCtime(String creationDate) {
        this.ctime = creationDate;
    }

    public String getDeadlineDate() {
        return deadlineDate;
    }

    public Date getDeadlineDateObject() {
        return DatesHelper.convertToDateWithTimezone(deadlineDate);
    }

    /**
     * Maps the raw state string to Status by exact, case-sensitive name. Null or an unknown value,
     * such as "solved" in lower case, makes valueOf throw, so the result is UNDEFINED.
     */
    public Status getClientStatus() {
        try {
            return Status.valueOf(clientStatus);
        } catch (Exception e) {
            return Status.UNDEFINED;
        }
    }

    public Long getCreationTimestamp() {
        return creationTimestamp;
    }

    public void setCreationTimestamp(Long creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    /**
     * The list is created on the first add, so files stays null until a photo is added or setFiles
     * is called.
     */
    public void addPhoto(final AttachedFile attachedFile) {
        if (files == null) {
            files = new ArrayList<>();
        }
        files.add(attachedFile);
    }

    /**
     * Removes the first element equal to attachedFile; a null or empty list is left untouched.
     */
    public void removePhoto(final AttachedFile attachedFile) {
        if (files != null && !files.isEmpty()) {
            files.remove(attachedFile);
        }
    }

    /**
     * Returns 0 when the photo list was never created.
     */
    public int getAddedPhotosCount() {
        return files == null ? 0 : files.size();
    }

    /**
     * Locale.US keeps the digits ASCII; for example, id 42 gives "№42".
     */
    public String getIdLabel() {
        return String.format(Locale.US, "№%d", id);
    }

    /**
     * True for the statuses flagged active in Status. An unparseable status maps to UNDEFINED and
     * so is never actual.
     */
    public boolean isActual(){
        return getClientStatus().isActive;
    }

    public boolean isPossibleToPayFast() {
        return possibleToPayFast;
    }

    /**
     * getStatusStr and getStatusColor resolve the status resources through App.getContext(), so
     * the application context must be available when they are called.
     */
    public String getStatusStr(){
        return App.getContext().getString(getClientStatus().strId);
    }

    public int getStatusColor(){
        return ContextCompat.getColor(App.getContext(), getClientStatus().colorId);
    }

    public Service getService() {
        return service;
    }

    public int getServiceProductCount() {
        return serviceProductCount;
    }

    public void setServiceProductCount(int serviceProductCount) {
        this.serviceProductCount = serviceProductCount;
    }

    public boolean isContactPersonSelected() {
        return contactPersonSelected;
    }

    public void setContactPersonSelected(boolean contactPersonSelected) {
        this.contactPersonSelected = contactPersonSelected;
    }

    /**
     * Returns an empty string when there is no service; otherwise it returns the service's name
     * unchanged.
     */
    @NonNull
    public String getFormattedServiceName() {
        if (service == null) {
            return "";
        }
        return service.getName();
    }

    public void setService(Service service) {
        this.service = service;
    }

    /**
     * Builds the creation payload from the current state. The subject falls back to the service
     * name when it is null or empty. The item id and product count are added only when an item is
     * present or the count is positive. The tenant id comes from the user's contact. Each dynamic
     * field is copied with copyForCreation and wrapped in NewDynamicField, so a null field list
     * produces an empty list rather than null.
     */
    @NonNull
    public RequestCreateData getRequestCreateData() {
        final RequestCreateData data = new RequestCreateData();

        final Service sentService = new Service();
        sentService.setId(getServiceId());
        sentService.setName(getServiceName());
        data.setServiceId(sentService.getId());
        data.setDescription(description);
        if (subject != null && !subject.isEmpty()) {
            data.setSubject(subject);
        } else {
            data.setSubject(getServiceName());
        }
        if (serviceProductCount > 0) {
            data.setServiceProductCount(serviceProductCount);
        }
        if (item != null) {
            data.setItemId(item.getId());
        }
        data.setTenantId(getUserContactId());
        data.setParentRequestId(parentRequestId);

        List<NewDynamicField> newPostDynamicFields = new ArrayList<>();
        if (this.requestDynamicFields != null) {
            for (int i = 0; i < this.requestDynamicFields.size(); i++) {
                NewDynamicField pdf = new NewDynamicField(requestDynamicFields.get(i).copyForCreation());
                newPostDynamicFields.add(pdf);
            }
        }
        data.setDynamicFields(newPostDynamicFields);

        // Contact details are sent only when the contact block is shown and both name and phone
        // are non-empty. Unlike isContactPersonValid, this check does not look at
        // contactPersonSelected or the phone pattern.
        if (showContactPerson && !TextUtils.isEmpty(contactPersonName) && !TextUtils.isEmpty(contactPersonPhone)) {
            data.setContactPersonName(contactPersonName);
            data.setContactPersonPhone(contactPersonPhone);
        }
        return data;
    }

    /**
     * Replaces requestDynamicFields with copy() of each non-null field of the service. With no
     * service, or no service fields, the list becomes empty rather than null, so the service must
     * be set before this call for any fields to appear.
     */
    public void createDynamicFieldsFromService() {
        List<ObjectDynamicField> requestDynamicFields = new ArrayList<>();
        if (service != null) {
            List<ObjectDynamicField> originDynamicFields = service.getServiceDynamicFields();
            if (originDynamicFields != null) {
                for (ObjectDynamicField objectDynamicField : originDynamicFields) {
                    if (objectDynamicField != null) {
                        ObjectDynamicField modifiedDynamicField = objectDynamicField.copy();
                        requestDynamicFields.add(modifiedDynamicField);
                    }
                }
            }
        }
        this.requestDynamicFields = requestDynamicFields;
    }

    /**
     * Keeps, in getSortedObjectDynamicFields order, the fields that report needsShowOnTenantForm;
     * null entries are skipped.
     */
    @NonNull
    public ArrayList<ObjectDynamicField> getVisibleObjectDynamicFields() {
        ArrayList<ObjectDynamicField> fields = new ArrayList<>();
        ArrayList<ObjectDynamicField> sortedObjectDynamicFields = getSortedObjectDynamicFields();
        if (sortedObjectDynamicFields != null) {
            for (int i = 0; i < sortedObjectDynamicFields.size(); i++) {
                ObjectDynamicField field = sortedObjectDynamicFields.get(i);
                if (field != null && field.needsShowOnTenantForm()) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * Further drops the visible fields whose isEmpty returns true, keeping the sort order.
     */
    @NonNull
    public ArrayList<ObjectDynamicField> getVisibleNotEmptyObjectDynamicFields() {
        ArrayList<ObjectDynamicField> fields = new ArrayList<>();
        ArrayList<ObjectDynamicField> visibleObjectDynamicFields = getVisibleObjectDynamicFields();
        if (visibleObjectDynamicFields != null) {
            for (int i = 0; i < visibleObjectDynamicFields.size(); i++) {
                ObjectDynamicField field = visibleObjectDynamicFields.get(i);
                if (field != null && !field.isEmpty()) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * Sorts a copy by fieldOrder ascending, so requestDynamicFields keeps its original order. A
     * null fieldOrder counts as -1, so orders [3, null, 0] come out as [null, 0, 3].
     * Collections.sort is stable, so fields with equal orders keep their relative list order.
     */
    @NonNull
    private ArrayList<ObjectDynamicField> getSortedObjectDynamicFields() {
        if (requestDynamicFields == null) {
            return new ArrayList<>();
        }
        ArrayList<ObjectDynamicField> fields = new ArrayList<>(requestDynamicFields);
        Collections.sort(fields, (md1, md2) -> {
            int sort1 = md1.getFieldOrder() == null ? -1 : md1.getFieldOrder();
            int sort2 = md2.getFieldOrder() == null ? -1 : md2.getFieldOrder();
            if (sort1 > sort2) {
                return 1;
            } else if (sort1 < sort2) {
                return -1;
            } else {
                return 0;
            }
        });
        return fields;
    }

    /**
     * Runs validate() on every field first, then reports through isRequestDynamicFieldsValid
     * whether all of them are valid. A null list counts as valid.
     */
    public boolean validateRequestDynamicFields() {
        if (requestDynamicFields != null) {
            for (int i = 0; i < requestDynamicFields.size(); i++) {
                requestDynamicFields.get(i).validate();
            }
        }
        return isRequestDynamicFieldsValid();
    }

    /**
     * Valid when the contact block is hidden or not selected. Otherwise the name and phone must
     * both be non-empty, and the phone must also match Patterns.PHONE.
     */
    public boolean isContactPersonValid() {
        return !showContactPerson
                || !contactPersonSelected
                || (!TextUtils.isEmpty(contactPersonName)
                && !TextUtils.isEmpty(contactPersonPhone)
                && Patterns.PHONE.matcher(contactPersonPhone).matches());
    }

    /**
     * && short-circuits, so after the first invalid field isFieldValid is not called for the
     * remaining fields. The result is false either way.
     */
    private boolean isRequestDynamicFieldsValid() {
        if (requestDynamicFields == null) return true;
        boolean valid = true;
        for (int i = 0; i < requestDynamicFields.size(); i++) {
            valid = valid && requestDynamicFields.get(i).isFieldValid();
        }
        return valid;
    }

    /**
     * Returns true at the first required field; a null or empty list gives false.
     */
    public boolean hasRequiredFields() {
        if (requestDynamicFields != null) {
            for (int i = 0; i < requestDynamicFields.size(); i++) {
                if (requestDynamicFields.get(i).isRequired()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Calls processDynamicField on each field in list order; a null list means nothing happens.
     */
    public void processDynamicFields() {
        if (requestDynamicFields != null) {
            for (int i = 0; i < requestDynamicFields.size(); i++) {
                ObjectDynamicField objectDynamicField = requestDynamicFields.get(i);
                objectDynamicField.processDynamicField();
            }
        }
    }

    /**
     * Each notification check looks for the constant's name as a string, for example
     * "STATUS_NOTIFY", in clientTicketNotifications. A null list gives false.
     */
    public boolean hasStatusNotification() {
        return clientTicketNotifications != null
                && !clientTicketNotifications.isEmpty()
                && clientTicketNotifications.contains(NotificationsType.STATUS_NOTIFY.name());
    }

    public boolean hasChatNotification() {
        return clientTicketNotifications != null
                && !clientTicketNotifications.isEmpty()
                && clientTicketNotifications.contains(NotificationsType.MESSAGE_NOTIFY.name());
    }

    public boolean hasPaymentNotification() {
        return clientTicketNotifications != null
                && !clientTicketNotifications.isEmpty()
                && clientTicketNotifications.contains(NotificationsType.PAYMENT_NOTIFY.name());
    }

    public Type getType() {
        try {
            return Type.valueOf(type);
        } catch (Exception e) {
            return Type.SERVICE;
        }
    }

    /**
     * When temporalityType is null or unknown, the kind is inferred from the visit date strings. A
     * start equal to the end, ignoring case, gives ONETIME; a null start or two different strings
     * give REUSABLE.
     */
    public TemporalityType getTemporalityType() {
        try {
            return TemporalityType.valueOf(temporalityType);
        } catch (Exception e) {
            if (visitStartDate != null && visitStartDate.equalsIgnoreCase(visitEndDate)) {
                return TemporalityType.ONETIME;
            } else {
                return TemporalityType.REUSABLE;
            }
        }
    }

    /**
     * Visit dates are converted with DatesHelper.convertToDate, whereas the deadline uses
     * convertToDateWithTimezone.
     */
    public Date getVisitStartDate() {
        return DatesHelper.convertToDate(visitStartDate);
    }

    public Date getVisitEndDate() {
        return DatesHelper.convertToDate(visitEndDate);
    }

    public List<KppGuestsData> getGuests() {
        return guests;
    }

    /**
     * Keeps the guests of type HUMAN, converted to Visitor. getTransports does the same for CAR,
     * so guests of any other type appear in neither list.
     */
    @NonNull
    public List<Visitor> getVisitors() {
        List<Visitor> visitorsList = new ArrayList<>();
        for (KppGuestsData data : guests) {
            if (data.getType() == KppGuestsData.Type.HUMAN) {
                visitorsList.add(data.convertToVisitor());
            }
        }
        return visitorsList;
    }

    @NonNull
    public List<Transport> getTransports() {
        List<Transport> transportsList = new ArrayList<>();
        for (KppGuestsData data : guests) {
            if (data.getType() == KppGuestsData.Type.CAR) {
                transportsList.add(data.convertToTransport());
            }
        }
        return transportsList;
    }

    /**
     * Returns null when no user is set; otherwise it returns the id of the user's contact, which
     * is sent as the tenant id.
     */
    @Nullable
    private Long getUserContactId() {
        return user == null ? null : user.getContact().getId();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change to one side must be
     * mirrored in the other, or every later field reads the wrong bytes. rateInfo and guests are
     * not written to the parcel, so they are null in a restored copy.
     */
    protected Request(Parcel in) {
        id = in.readLong();
        subject = in.readString();
        fullName = in.readString();
        ctime = in.readString();
        deadlineDate = in.readString();
        closeDate = in.readString();
        description = in.readString();
        files = in.createTypedArrayList(AttachedFile.CREATOR);
        response = in.readString();
        clientStatus = in.readString();
        serviceProductCount = in.readInt();
        showContactPerson = in.readByte() != 0;
        contactPersonName = in.readString();
        contactPersonPhone = in.readString();
        contactPersonSelected = in.readByte() != 0;
        requestDynamicFields = in.createTypedArrayList(ObjectDynamicField.CREATOR);
        invoices = in.createTypedArrayList(Invoice.CREATOR);
        stateUpdate = in.readString();
        service = in.readParcelable(Service.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
        creationLoading = in.readByte() != 0;
        photosLoading = in.readByte() != 0;
        // Boxed values are preceded by a presence byte: 0 means null, and 1 means a value follows.
        if (in.readByte() == 0) {
            creationTimestamp = null;
        } else {
            creationTimestamp = in.readLong();
        }
        if (in.readByte() == 0) {
            parentRequestId = null;
        } else {
            parentRequestId = in.readInt();
        }
        possibleToPayFast = in.readByte() != 0;
        item = in.readParcelable(ConfigurationItem.class.getClassLoader());
        type = in.readString();
        temporalityType = in.readString();
        visitStartDate = in.readString();
        visitEndDate = in.readString();
        clientTicketNotifications = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(subject);
        dest.writeString(fullName);
        dest.writeString(ctime);
        dest.writeString(deadlineDate);
        dest.writeString(closeDate);
        dest.writeString(description);
        // A null list is written so that createTypedArrayList returns null on read, which keeps
        // null distinct from an empty list.
        dest.writeTypedList(files);
        dest.writeString(response);
        dest.writeString(clientStatus);
        dest.writeInt(serviceProductCount);
        dest.writeByte((byte) (showContactPerson ? 1 : 0));
        dest.writeString(contactPersonName);
        dest.writeString(contactPersonPhone);
        dest.writeByte((byte) (contactPersonSelected ? 1 : 0));
        dest.writeTypedList(requestDynamicFields);
        dest.writeTypedList(invoices);
        dest.writeString(stateUpdate);
        dest.writeParcelable(service, flags);
        dest.writeParcelable(user, flags);
        dest.writeByte((byte) (creationLoading ? 1 : 0));
        dest.writeByte((byte) (photosLoading ? 1 : 0));
        // For example, creationTimestamp 5 is written as byte 1 followed by long 5, while null is
        // a single 0 byte. This matches the check in the Parcel constructor.
        if (creationTimestamp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(creationTimestamp);
        }
        if (parentRequestId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(parentRequestId);
        }
        dest.writeByte((byte) (possibleToPayFast ? 1 : 0));
        dest.writeParcelable(item, flags);
        dest.writeString(type);
        dest.writeString(temporalityType);
        dest.writeString(visitStartDate);
        dest.writeString(visitEndDate);
        dest.writeStringList(clientTicketNotifications);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild Request instances and arrays from a Parcel.
     */
    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel in) {
            return new Request(in);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };
}
