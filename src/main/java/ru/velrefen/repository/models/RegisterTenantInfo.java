/*
 * Builds a registration payload from a RegistrationData, copying names, contacts, configuration
 * item, account and flat number directly and converting the sum and dates on the way. The sum
 * becomes a whole-number Long of hundredths and the dates become strings through DatesHelper; each
 * of these stays null when its source is null.
 */
package ru.velrefen.repository.models;

import ru.velrefen.helpers.DatesHelper;

public class RegisterTenantInfo {

    private String                firstName;
    private String                lastName;
    private String                middleName;
    private String                email;
    private String                phone;
    private ConfigurationItem     configurationItem;
    private AisAccount            account;
    /**
     * A non-negative count of hundredths, or null when the source had no sum.
     */
    private Long                  balance;
    private String                dateOfBirth;
    private String                date;
    private String                flatNumber;

    public RegisterTenantInfo(final RegistrationData registrationData) {
        firstName = registrationData.getFirstName();
        lastName = registrationData.getLastName();
        middleName = registrationData.getMiddleName();
        phone = registrationData.getPhone();
        email = registrationData.getEmail();
        configurationItem = registrationData.getConfigurationItem();
        account = registrationData.getAisAccount();
        if (registrationData.getSum() != null) {
            // Scales to hundredths, rounds to the nearest whole number, then drops the sign, e.g.
            // -123.456 gives -12346 after rounding and 12346 after abs.
            balance = Math.abs(Math.round(registrationData.getSum() * 100));
        }

        if (registrationData.getBirthDate() != null) {
            // The birth date and the receipt period are formatted by different DatesHelper
            // methods.
            dateOfBirth = DatesHelper.getFormattedServerDateTimeSSSLocal(registrationData.getBirthDate());
        }

        if (registrationData.getReceiptPeriod() != null) {
            date = DatesHelper.getFormattedServerDate(registrationData.getReceiptPeriod());
        }

        flatNumber = registrationData.getFlatNumber();
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(final String middleName) {
        this.middleName = middleName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public ConfigurationItem getConfigurationItem() {
        return configurationItem;
    }

    public void setConfigurationItem(final ConfigurationItem configurationItem) {
        this.configurationItem = configurationItem;
    }

}
