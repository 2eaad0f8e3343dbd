package ru.velrefen.adapters.adapter_items;

import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.PaymentInfo;

/**
 * Header row of a receipts list: the address and the kind of service.
 */
public class ReceiptInfo {

    private ConfigurationItem configurationItem;
    private PaymentInfo.Type serviceType;

    public ReceiptInfo(ConfigurationItem configurationItem, PaymentInfo.Type serviceType) {
        this.configurationItem = configurationItem;
        this.serviceType = serviceType;
    }

    public ConfigurationItem getConfigurationItem() {
        return configurationItem;
    }

    public PaymentInfo.Type getServiceType() {
        return serviceType;
    }
}
