/*
 * Holds one ConfigurationItem given at construction and returns it unchanged; there is no setter,
 * so the reference stays fixed.
 */
package ru.velrefen.adapters.adapter_items;

import ru.velrefen.repository.models.ConfigurationItem;

public class AddressSelector {

    private ConfigurationItem mConfigurationItem;

    public AddressSelector(ConfigurationItem configurationItem) {
        mConfigurationItem = configurationItem;
    }

    public ConfigurationItem getConfigurationItem() {
        return mConfigurationItem;
    }

}
