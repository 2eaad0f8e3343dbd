/*
 * Collects what a user enters for a new request: target item, chosen service, subject, dynamic
 * fields, dates, a multi-use flag, and lists of visitors and transports. The service setters
 * create an empty Service on demand, so id, name and price can be set in any order.
 * createDynamicFieldsFromService builds the fields from the chosen service, and the sorting,
 * visibility, photo and validation methods then work on that list. A Parcel round trip carries
 * neither the dynamic fields nor the three dates, so a restored instance has them null.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class NewKppRequestModel implements Parcelable {
    private long id;
    private ConfigurationItem item;
    private Service service;
    private String subject;
    private boolean creationLoading;
    /**
     * Gson reads and writes this list under the JSON key "dynamicFields".
     */
    @SerializedName("dynamicFields")
    private List<ObjectDynamicField> requestDynamicFields;
    private Date whenDate;
    private Date fromDate;
    private Date toDate;
    private boolean isMultiUsed;
    /**
     * Both lists start empty so addVisitor and addTransport work on a newly built model; the
     * Parcel constructor replaces them.
     */
    private List<Visitor> visitors = new ArrayList<>();
    private List<Transport> transports = new ArrayList<>();

    /**
     * Order must mirror writeToParcel. Dates and dynamic fields are not carried, so they stay null
     * here.
     */
    protected NewKppRequestModel(Parcel in) {
        id = in.readLong();
        subject = in.readString();
        service = in.readParcelable(Service.class.getClassLoader());
        creationLoading = in.readByte() != 0;
        item = in.readParcelable(ConfigurationItem.class.getClassLoader());
        isMultiUsed = in.readByte() != 0;
        visitors = in.createTypedArrayList(Visitor.CREATOR);
        transports = in.createTypedArrayList(Transport.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(subject);
        dest.writeParcelable(service, flags);
        dest.writeByte((byte) (creationLoading ? 1 : 0));
        dest.writeParcelable(item, flags);
        dest.writeByte((byte) (isMultiUsed ? 1 : 0));
        dest.writeTypedList(visitors);
        dest.writeTypedList(transports);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewKppRequestModel> CREATOR = new Creator<NewKppRequestModel>() {
        @Override
        public NewKppRequestModel createFromParcel(Parcel in) {
            return new NewKppRequestModel(in);
        }

        @Override
        public NewKppRequestModel[] newArray(int size) {
            return new NewKppRequestModel[size];
        }
    };

    /**
     * whenDate and fromDate start at the current moment, and setFromDate also sets toDate to that
     * same moment.
     */
    public NewKppRequestModel() {
        Calendar calendar = Calendar.getInstance();
        isMultiUsed = false;
        if (whenDate == null) {
            setWhenDate(calendar.getTime());
        }
        if (fromDate == null) {
            setFromDate(calendar.getTime());
        }
    }

    public long getId() {
        return id;
    }

    public ConfigurationItem getItem() {
        return item;
    }

    public void setItem(ConfigurationItem item) {
        this.item = item;
    }

    public Long getServiceId() {
        // Returns null when no service has been chosen or created.
        return service == null ? null : Long.valueOf(service.getId());
    }

    public void setServiceId(Long serviceType) {
        // Creates an empty Service when none exists, so the id can be set before a full service is
        // known; setServiceName and setPrice follow the same pattern.
        if (service == null) {
            service = new Service();
        }
        service.setId(serviceType);
    }

    public String getServiceName() {
        return service == null ? null : service.getName();
    }

    public void setServiceName(String serviceType) {
        if (service == null) {
            service = new Service();
        }
        service.setName(serviceType);
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Walks the dynamic fields in stored order and collects the attached file of each field whose
     * type is exactly "FILE". Fields without a definition, of another type or without a file are
     * skipped, and a null list yields an empty result.
     */
    public List<AttachedFile> getPhotosToUpload() {
        List<AttachedFile> photosToUpload = new ArrayList<>();
        if (requestDynamicFields != null) {
            for (int i = 0; i < requestDynamicFields.size(); i++) {
                ObjectDynamicField dynamicField = requestDynamicFields.get(i);
                DynamicField dynamic = dynamicField.getDynamicField();
                if (dynamic != null) {
                    String type = dynamic.getType();
                    if (type != null && type.equals("FILE")) {
                        AttachedFile file = dynamicField.getAttachedPhotoFile();
                        if (file != null) {
                            photosToUpload.add(file);
                        }
                    }
                }
            }
        }
        return photosToUpload;
    }

    public void setPrice(float price) {
        if (service == null) {
            service = new Service();
        }
        service.setPrice(price);
    }

    public boolean isCreationLoading() {
        return creationLoading;
    }

    public void setCreationLoading(boolean creationLoading) {
        this.creationLoading = creationLoading;
    }

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }

    /**
     * Replaces requestDynamicFields with a fresh list of copy() results for the service's non-null
     * fields. With no service or no fields the list is empty, not null, and any fields built
     * earlier are discarded.
     */
    public void createDynamicFieldsFromService() {
        List<ObjectDynamicField> requestDynamicFields = new ArrayList<>();
        if (service != null) {
            List<ObjectDynamicField> serviceDynamicFields = service.getServiceDynamicFields();
            if (serviceDynamicFields != null) {
                for (ObjectDynamicField serviceDynamicField : serviceDynamicFields) {
                    if (serviceDynamicField != null) {
                        requestDynamicFields.add(serviceDynamicField.copy());
                    }
                }
            }
        }
        this.requestDynamicFields = requestDynamicFields;
    }

    /**
     * Keeps the non-null sorted fields for which needsShowOnTenantForm returns true, in the order
     * given by getSortedObjectDynamicFields.
     */
    public ArrayList<ObjectDynamicField> getVisibleObjectDynamicFields() {
        ArrayList<ObjectDynamicField> dynamicFields = new ArrayList<>();

        ArrayList<ObjectDynamicField> sortedObjectDynamicFields = getSortedObjectDynamicFields();
        if(sortedObjectDynamicFields != null) {
            for (int i = 0; i < sortedObjectDynamicFields.size(); i++) {
                ObjectDynamicField field = sortedObjectDynamicFields.get(i);
                if(field != null) {
                    if(field.needsShowOnTenantForm()) {
                        dynamicFields.add(field);
                    }
                }
            }
        }
        return dynamicFields;
    }

    public ArrayList<ObjectDynamicField> getSortedObjectDynamicFields() {
        if (requestDynamicFields == null) {
            return new ArrayList<>();
        }
        // Sorts a copy so the stored list keeps its order. A null fieldOrder sorts as -1, so
        // orders null, 3, 0 come out as null, 0, 3, and equal orders keep their relative order
        // because Collections.sort is stable.
        ArrayList<ObjectDynamicField> sortedDynamicFields = new ArrayList<>(requestDynamicFields);
        Collections.sort(sortedDynamicFields, (c1, c2) -> {
            int orderA = c1.getFieldOrder() == null ? -1 : c1.getFieldOrder();
            int orderB = c2.getFieldOrder() == null ? -1 : c2.getFieldOrder();
            if (orderA > orderB) return 1;
            if (orderA < orderB) return -1;
            return 0;
        });
        return sortedDynamicFields;
    }

    /**
     * Calls validate on every field before reading the result back through
     * isRequestDynamicFieldsValid; a null list counts as valid.
     */
    public boolean validateRequestDynamicFields() {
        if (requestDynamicFields != null) {
            for (int i = 0; i < requestDynamicFields.size(); i++) {
                requestDynamicFields.get(i).validate();
            }
        }
        return isRequestDynamicFieldsValid();
    }

    public boolean isRequestDynamicFieldsValid() {
        boolean isValid = true;
        if (requestDynamicFields == null) {
            return true;
        }
        for (int i = 0; i < requestDynamicFields.size(); i++) {
            // Once isValid turns false it stays false, while every remaining field still has
            // isFieldValid called.
            if (!(isValid && requestDynamicFields.get(i).isFieldValid())) {
                isValid = false;
            }
        }
        return isValid;
    }

    public List<ObjectDynamicField> getRequestDynamicFields() {
        return requestDynamicFields;
    }

    public Date getWhenDate() {
        return whenDate;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setWhenDate(Date whenDate) {
        this.whenDate = whenDate;
    }

    public void setFromDate(Date fromDate) {
        // Setting a start also moves the end to the same instant, overwriting any earlier toDate,
        // and clearing the start clears the end. A different end must be set through setToDate
        // after this call.
        this.fromDate = fromDate;
        if (fromDate == null) {
            setToDate(null);
        } else {
            Calendar calendar = Calendar.getInstance();
            // Passing through a Calendar hands setToDate a separate Date object equal to fromDate.
            calendar.setTime(fromDate);
            setToDate(calendar.getTime());
        }
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    public boolean isMultiUsed() {
        return isMultiUsed;
    }

    public void setMultiUsed(boolean multiUsed) {
        isMultiUsed = multiUsed;
    }

    public List<Visitor> getVisitors() {
        return visitors;
    }

    public void addVisitor(Visitor visitor) {
        visitors.add(visitor);
    }

    /**
     * True once at least one transport or visitor is present; null lists count as empty.
     */
    public boolean hasGuests() {
        return (getTransports() != null && !getTransports().isEmpty())
                || (getVisitors() != null && !getVisitors().isEmpty());
    }

    public List<Transport> getTransports() {
        return transports;
    }

    public void addTransport(Transport transport) {
        transports.add(transport);
    }
}
