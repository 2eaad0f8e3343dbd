package ru.velrefen.adapters.adapter_items;

import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.PaymentInfo;

/**
 * Header row of a payments list: the address, the kind of service and the balance in roubles
 * (negative = debt).
 */
public class AddressPaymentInfo {

    private ConfigurationItem configurationItem;
    private PaymentInfo.Type serviceType;
    private double sum;

    public AddressPaymentInfo(ConfigurationItem configurationItem, PaymentInfo.Type serviceType, double sum) {
        this.configurationItem = configurationItem;
        this.serviceType = serviceType;
        this.sum = sum;
    }

    public ConfigurationItem getConfigurationItem() {
        return configurationItem;
    }

    public PaymentInfo.Type getServiceType() {
        return serviceType;
    }

    public double getSum() {
        return sum;
    }
}
