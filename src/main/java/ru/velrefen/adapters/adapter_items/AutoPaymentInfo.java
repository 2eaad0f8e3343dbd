package ru.velrefen.adapters.adapter_items;

import ru.velrefen.repository.models.AutoPayment;
import ru.velrefen.repository.models.PersonalAccount;

/**
 * Autopayment card of a payments list. The autopayment is null while none is set up; it is
 * replaced when the user turns it on or off.
 */
public class AutoPaymentInfo {

    private AutoPayment autoPayment;
    private PersonalAccount personalAccount;

    public AutoPaymentInfo(AutoPayment autoPayment, PersonalAccount personalAccount) {
        this.autoPayment = autoPayment;
        this.personalAccount = personalAccount;
    }

    public AutoPayment getAutoPayment() {
        return autoPayment;
    }

    public void setAutoPayment(AutoPayment autoPayment) {
        this.autoPayment = autoPayment;
    }

    public PersonalAccount getPersonalAccount() {
        return personalAccount;
    }
}
