package ru.velrefen.adapters.adapter_items;

import java.util.Date;

/**
 * Month header row of the invoices list; any day of the month identifies it.
 */
public class Month {

    private Date date;

    public Month(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
