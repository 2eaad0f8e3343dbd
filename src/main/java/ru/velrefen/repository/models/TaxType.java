/*
 * Lists tax types and maps a name to one of them.
 */
package ru.velrefen.repository.models;

public enum TaxType {
    UNDEFINED,
    EIGHTEEN_PERCENT,
    TEN_PERCENT,
    EIGHTEEN_HUNDRED_EIGHTEEN,
    TEN_HUNDRED,
    ZERO,
    NONE;

    /**
     * Needs an exact, case-sensitive constant name. Any other name returns NONE.
     */
    public static TaxType getTaxTypeByName(String name) {
        try {
            return valueOf(TaxType.class, name);
        } catch (IllegalArgumentException e) {
            return NONE;
        }
    }
}
