/*
 * Holds up to three tariff values as strings, addressed by tariff numbers 1 to 3.
 */
package ru.velrefen.repository.models;

public class MeterValueForm {
    private String value1;
    private String value2;
    private String value3;

    /**
     * Tariff numbers outside 1 to 3 are silently ignored.
     */
    public void setValue(int tariff, String value) {
        switch (tariff) {
            case 1:
                value1 = value;
                break;
            case 2:
                value2 = value;
                break;
            case 3:
                value3 = value;
                break;
        }
    }

    public String getValue(int tariff) {
        switch (tariff) {
            case 1:
                return value1;
            case 2:
                return value2;
            case 3:
                return value3;
        }
        // Any other tariff number yields the text "0.0", while an unset tariff 1 to 3 yields null.
        return "0.0";
    }
}
