/*
 * Mutable holder for the data of a counter, filled through setters. The tariff count defaults to
 * 1, and a MeterValueForm exists from the start, so getValue returns a form until setValue
 * replaces it.
 */
package ru.velrefen.repository.models;

public class NewCounterData {
    /**
     * A primitive long, so an id that was never set reads as 0.
     */
    private long configurationItemId;
    private String number;
    private String name;
    private String type;
    private int tariffCount = 1;
    private String capacity;
    private String unit;
    /**
     * Created eagerly so callers can fill tariff values without creating the form first.
     */
    private MeterValueForm value = new MeterValueForm();

    public void setNumber(String number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTariffCount(int tariffCount) {
        this.tariffCount = tariffCount;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setConfigurationItemId(long configurationItemId) {
        this.configurationItemId = configurationItemId;
    }

    public void setValue(MeterValueForm value) {
        this.value = value;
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

    public String getType() {
        return type;
    }

    public int getTariffCount() {
        return tariffCount;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getUnit() {
        return unit;
    }

    public MeterValueForm getValue() {
        return value;
    }
}
