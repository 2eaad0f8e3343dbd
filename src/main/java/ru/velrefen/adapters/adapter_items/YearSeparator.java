package ru.velrefen.adapters.adapter_items;

/**
 * Year separator row; the year is kept as a display string.
 */
public class YearSeparator {

    private String year;

    public YearSeparator(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }
}
