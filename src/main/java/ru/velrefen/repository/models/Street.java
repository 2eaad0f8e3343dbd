package ru.velrefen.repository.models;

/**
 * One street suggestion of the address autocomplete.
 */
public class Street {

    private final String name;

    public Street(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
