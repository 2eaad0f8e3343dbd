package ru.velrefen.repository.models;

import java.util.List;

/**
 * The "ticket" part of a new request: service, address (itemId), author (tenantId), subject,
 * description, product count, dynamic field values, the optional contact person, and the parent
 * request when this one sends a finished request back for revision.
 */
public class RequestCreateData {

    private long serviceId;
    private String description;
    private String subject;
    private Integer serviceProductCount;
    private Long itemId;
    private Long tenantId;
    private List<NewDynamicField> dynamicFields;
    private String contactPersonName;
    private String contactPersonPhone;
    private Integer parentRequestId;

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setServiceProductCount(int serviceProductCount) {
        this.serviceProductCount = serviceProductCount;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public void setDynamicFields(List<NewDynamicField> dynamicFields) {
        this.dynamicFields = dynamicFields;
    }

    public void setContactPersonName(String contactPersonName) {
        this.contactPersonName = contactPersonName;
    }

    public void setContactPersonPhone(String contactPersonPhone) {
        this.contactPersonPhone = contactPersonPhone;
    }

    public void setParentRequestId(Integer parentRequestId) {
        this.parentRequestId = parentRequestId;
    }
}
