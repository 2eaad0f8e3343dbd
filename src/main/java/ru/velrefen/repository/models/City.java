package ru.velrefen.repository.models;

/**
 * One city suggestion of the address autocomplete.
 */
public class City {

    private final String name;

    public City(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
