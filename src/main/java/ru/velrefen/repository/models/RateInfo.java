package ru.velrefen.repository.models;

/**
 * The user's rating of a request: the mark (value) and an optional comment. Sent as the body of
 * the rating call and read back inside a Request.
 */
public class RateInfo {

    private int value;
    private String comment;

    public RateInfo(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
