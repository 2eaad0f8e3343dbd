package ru.velrefen.repository.models;

/**
 * One address suggested by the router: the address text (value), its parts (data), whether the
 * address is already served by the app (registered) and the URL of the instance that serves it.
 */
public class AddressSuggestion {

    private String value;
    private String url;
    private boolean registered;
    private AddressData data;

    public String getValue() {
        return value;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRegistered() {
        return registered;
    }

    public AddressData getData() {
        return data;
    }

    /**
     * The text shown for the suggestion in the list, "value, city", which is also what goes into
     * the address field when the suggestion is picked. Without parts only the value is returned.
     */
    public String getStrAddress() {
        if (data == null || data.getCity() == null) {
            return value;
        }
        return String.format("%s, %s", value, data.getCity());
    }

    /**
     * Parts of a suggested address; number is the flat.
     */
    public static class AddressData {

        private String city;
        private String street;
        private String house;
        private String housing;
        private String number;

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

        public String getNumber() {
            return number;
        }
    }
}
