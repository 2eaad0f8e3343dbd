/*
 * Collects the fields of a payment-widget request through setters only, with no getters. The boxed
 * fields stay null until their setter runs, so an unset id or invoice can be told apart from zero,
 * while the primitive ones start at 0 or false.
 */
package ru.velrefen.repository.models;

/**
 * Body of the payment-widget request: what is paid (paymentType, serviceType, address), by whom
 * (phone, tenant token), from which app, the sum in kopecks and whether to charge again
 * automatically.
 */
public class PaymoSettingsData {

    public enum PaymentTypes {
        COMMON_BY_ACCOUNTS,
        COMMON_UTILITIES,
        COMMON_REPAIRS,
        PERSONAL_ACCOUNT,
        INVOICE,
        OPEN_REQUISITES
    }

    /**
     * Holds the same three names as PaymentInfo.Type's UTILITIES, REPAIR and
     * UTILITIES_WITH_INSURANCE; no conversion between the two enums is done in this class.
     */
    public enum ServiceTypes {
        REPAIR,
        UTILITIES,
        UTILITIES_WITH_INSURANCE
    }

    private PaymentTypes paymentType;
    private ServiceTypes serviceType;
    /**
     * Boxed so it stays null until setConfigurationItemId runs; that setter takes a primitive, so
     * once set it can never go back to null.
     */
    private Long configurationItemId;
    private String phone;
    private String tenantToken;
    private String appVersion;
    private String platform;
    /**
     * Primitive, so a sum that was never set is sent as 0 kopecks rather than being absent.
     */
    private long sum;
    private boolean rebill;
    private Long invoiceId;
    private QrData requisites;

    public PaymoSettingsData() {
    }

    public PaymoSettingsData(PaymentTypes paymentType) {
        this.paymentType = paymentType;
    }

    public void setPaymentType(PaymentTypes paymentType) {
        this.paymentType = paymentType;
    }

    public void setServiceType(ServiceTypes serviceType) {
        this.serviceType = serviceType;
    }

    public void setConfigurationItemId(long configurationItemId) {
        this.configurationItemId = configurationItemId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTenantToken(String tenantToken) {
        this.tenantToken = tenantToken;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Kopecks.
     */
    public void setSum(long sum) {
        this.sum = sum;
    }

    public void setRebill(boolean rebill) {
        this.rebill = rebill;
    }

    public void setInvoiceId(long invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setRequisites(QrData requisites) {
        this.requisites = requisites;
    }
}
