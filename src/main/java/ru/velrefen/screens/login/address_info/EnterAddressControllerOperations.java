/*
 * Operations the address view calls on its controller: field setters, autocomplete requests, Next,
 * and the two dialog follow-ups, register and addressNotFoundErrorYesClicked.
 */
package ru.velrefen.screens.login.address_info;

import ru.velrefen.mvc.MVC;

interface EnterAddressControllerOperations<V extends MVC.ViewOperations>
        extends MVC.ControllerOperations<V> {

    void setCity(String city);

    void setStreet(String street);

    void setHouse(String house);

    void setBuilding(String building);

    void setFlat(String flat);

    void autoCompleteStreets(String request);

    void autoCompleteCities(String request);

    void nextClicked();

    void register();

    void addressNotFoundErrorYesClicked();
}
