/*
 * Login request data holding a phone number and a confirmation code. When built from registration
 * data whose getAisAccount is non-null, it also carries verification data from that registration.
 */
package ru.velrefen.repository.models;

public class LoginData {
    @SuppressWarnings("unused")
    private String phone;
    @SuppressWarnings("unused")
    private String code;
    @SuppressWarnings("unused")
    private VerificationData verificationForm;

    public LoginData(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }

    public LoginData(RegistrationData registrationData, String code) {
        this.phone = registrationData.getPhone();
        this.code = code;
        if (registrationData.getAisAccount() != null) {
            verificationForm = new VerificationData(registrationData);
        }
    }
}
