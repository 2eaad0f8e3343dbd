package ru.velrefen.repository.models;

/**
 * Payment statistics of an address; read for its refreshed personal account.
 */
public class PaymentStatistics {

    private PersonalAccount personalAccount;

    public PersonalAccount getPersonalAccount() {
        return personalAccount;
    }
}
