package ru.velrefen.adapters.adapter_items;

/**
 * Request details row with the text the user wrote when creating the request.
 */
public class RequestComment {

    private String comment;

    public RequestComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }
}
