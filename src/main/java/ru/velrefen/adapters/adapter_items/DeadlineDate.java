package ru.velrefen.adapters.adapter_items;

import java.util.Date;

/**
 * Request details row with the deadline; the date may be null when the server value can't be read.
 */
public class DeadlineDate {

    private Date date;

    public DeadlineDate(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
