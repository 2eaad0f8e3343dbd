/*
 * Holds the editable part of a counter, its configuration item id, name and number, copied from a
 * NewCounterData when built and changed later through the setters.
 */
package ru.velrefen.repository.models;

public class EditCounterData {

    protected long configurationItemId;
    protected String name;
    protected String number;

    /**
     * Reads the three values once, so later changes to the NewCounterData do not reach this
     * object.
     */
    public EditCounterData(NewCounterData newCounterData) {
        number = newCounterData.getNumber();
        name = newCounterData.getName();
        configurationItemId = newCounterData.getConfigurationItemId();
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setConfigurationItemId(long configItemId) {
        this.configurationItemId = configItemId;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public long getConfigurationItemId() {
        return configurationItemId;
    }
}
