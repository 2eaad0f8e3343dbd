/*
 * Lists taxation systems and maps a name to one of them.
 */
package ru.velrefen.repository.models;

public enum TaxationSystem {
    COMMON,
    STS,
    STS_EXPENSE,
    UTII,
    UAT,
    PATENT,
    UNDEFINED;

    /**
     * Any name that is not an exact, case-sensitive constant name returns UNDEFINED.
     */
    public static TaxationSystem getTaxSysByName(String name) {
        try {
            return valueOf(TaxationSystem.class, name);
        } catch (IllegalArgumentException e) {
            return UNDEFINED;
        }
    }
}
