package ru.velrefen.repository.models;

/**
 * An entity shown as a row of a drop-down list: a label and an optional second line.
 */
public interface NamedDropDownType {

    String getLabel();

    String getSubLabel();
}
