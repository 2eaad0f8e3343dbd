package ru.velrefen.repository.models;

/**
 * A kind of flat offered for choice in a service form; value is its name as shown.
 */
public class RoomType {

    private String value;

    public String getValue() {
        return value;
    }
}
