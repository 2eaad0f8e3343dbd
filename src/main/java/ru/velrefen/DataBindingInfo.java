/*
 * Declares an empty class whose only member is a public no-argument constructor.
 */
package ru.velrefen;

public class DataBindingInfo {

    public DataBindingInfo() {
    }
}
