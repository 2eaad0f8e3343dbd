package ru.velrefen.repository.models;

/**
 * Address and owner details checked by the server before registration; the same address parts
 * are first sent to the router to find the serving instance. The flat travels as number.
 */
public class CheckOwnerData {

    private String city;
    private String street;
    private String house;
    private String housing;
    private String number;
    private String firstName;
    private String lastName;
    private String middleName;
    private String phone;

    public CheckOwnerData(RegistrationData registrationData) {
        city = registrationData.getCity();
        street = registrationData.getStreet();
        house = registrationData.getHouse();
        housing = registrationData.getHousing();
        number = registrationData.getNumber();
        firstName = registrationData.getFirstName();
        lastName = registrationData.getLastName();
        middleName = registrationData.getMiddleName();
        phone = registrationData.getPhone();
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getHouse() {
        return house;
    }

    public String getHousing() {
        return housing;
    }

}
