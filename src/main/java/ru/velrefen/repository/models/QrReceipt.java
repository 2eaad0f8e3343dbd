/*
 * Holds the fields of a payment receipt (recipient bank details, payer name and address, payment
 * period and sum) and carries them between Android components as a Parcelable. It can be filled
 * from a QrPayment, which splits the client's full name into last, first and middle parts and
 * copies the company's bank details, or field by field through setters. ReceiptFields maps QR key
 * names onto those fields. The payment period is kept as month-year text and turned back into a
 * Date on demand, with the previous month as the fallback whenever the stored text cannot be used.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class QrReceipt implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor, so its read order and writeToParcel's
     * write order together define the layout.
     */
    public static final  Creator<QrReceipt> CREATOR      = new Creator<QrReceipt>() {

        @Override
        public QrReceipt createFromParcel(final Parcel source) {
            return new QrReceipt(source);
        }

        @Override
        public QrReceipt[] newArray(final int size) {
            return new QrReceipt[size];
        }

    };
    /**
     * Month and two-digit year, e.g. March 2024 is stored as 0324; every fallback period is also
     * written in this layout.
     */
    private static final String   shortFormat = "MMyy";
    /**
     * Month and four-digit year, e.g. 032024; it is used only when the stored period is exactly
     * six characters.
     */
    private static final String   longFormat  = "MMyyyy";
    private              String   name;
    private              String   purpose;
    private              String   payeeINN;
    private              String   personalAсс;
    private              String   bankName;
    private              String   bic;
    private              String   correspAcc;
    private              String   persAcc;
    private              String   payerAddress;
    /**
     * Month-year text; setPaymPeriod keeps it at four or six characters, but the Parcel
     * constructor restores it without that check.
     */
    private              String   paymPeriod;
    /**
     * Stored as given by setSum(double); setSum(String) divides its input by 100 before storing it
     * here.
     */
    private              double   sum;
    private              String   firstName;
    private              String   lastName;
    private              String   middleName;

    public QrReceipt() {
    }

    public QrReceipt(final QrPayment payment) {
        setSum(payment.getPaymentSum());
        final ClientData clientData = payment.getClientData();
        if (clientData != null) {
            // Splits on runs of whitespace into at most three parts, so extra words stay in the
            // middle name: "A B C D" gives last A, first B and middle "C D".
            final String[] fio = clientData.getFullName().split("\\s+", 3);
            if (fio.length > 0) {
                setLastName(fio[0]);
            }
            if (fio.length > 1) {
                setFirstName(fio[1]);
            }
            if (fio.length > 2) {
                setMiddleName(fio[2]);
            }
            setPayerAddress(clientData.getAddress());
            setPersAcc(clientData.getPersonalAccount());
            setPurpose(clientData.getDestination());
            // Formats the client's period as MMyy, and setPaymPeriod keeps this four-character
            // result unchanged.
            setPaymPeriod(new SimpleDateFormat(shortFormat).format(clientData.getPaymentPeriod()));
        }
        final CompanyData companyData = payment.getCompanyData();
        if (companyData != null) {
            setBankName(companyData.getBankName());
            setBic(companyData.getBic());
            setCorrespAcc(companyData.getCorrespondentAccount());
            setPersonalAсс(companyData.getCheckingAccount());
            setRecipientName(companyData.getRecipient());
            setPayeeINN(companyData.getItn());
        }
    }

    public String getRecipientName() {
        return name;
    }

    public void setRecipientName(final String name) {
        this.name = name;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(final String purpose) {
        this.purpose = purpose;
    }

    public String getPayeeINN() {
        return payeeINN;
    }

    public void setPayeeINN(final String payeeINN) {
        this.payeeINN = payeeINN;
    }

    public String getPersonalAсс() {
        return personalAсс;
    }

    public void setPersonalAсс(final String personalAсс) {
        this.personalAсс = personalAсс;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(final String bankName) {
        this.bankName = bankName;
    }

    public String getBic() {
        return bic;
    }

    public void setBic(final String bic) {
        this.bic = bic;
    }

    public String getCorrespAcc() {
        return correspAcc;
    }

    public void setCorrespAcc(final String correspAcc) {
        this.correspAcc = correspAcc;
    }

    public String getPersAcc() {
        return persAcc;
    }

    public void setPersAcc(final String persAcc) {
        this.persAcc = persAcc;
    }

    public String getPayerAddress() {
        return payerAddress;
    }

    public void setPayerAddress(final String payerAddress) {
        this.payerAddress = payerAddress;
    }

    public String getPaymPeriod() {
        return paymPeriod;
    }

    /**
     * Chooses the parse pattern by length alone: 4 characters use MMyy and 6 use MMyyyy, e.g. 0324
     * parses to 1 March 2024 at midnight. A null, other-length or unparseable value falls through
     * to the fallback below.
     */
    public Date getPaymPeriodDate() {
        String format = null;
        if (paymPeriod != null) {
            if (paymPeriod.length() == 4) {
                format = shortFormat;
            } else if (paymPeriod.length() == 6) {
                format = longFormat;
            }
            if (format != null) {
                final DateFormat df = new SimpleDateFormat(format, Locale.ENGLISH);
                try {
                    return df.parse(paymPeriod);
                } catch (final ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // The fallback is the current moment moved back one month, keeping today's day and time.
        // It is also written back into paymPeriod as MMyy, so this getter changes state and later
        // calls return that stored month.
        final Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.MONTH, -1);
        final Date date = cal.getTime();
        setPaymPeriod(new SimpleDateFormat(shortFormat).format(date));
        return date;
    }

    public void setPaymPeriod(final String paymPeriod) {
        // Any four- or six-character string is kept as is without checking its content; every
        // other length is replaced by the previous month in MMyy.
        if (paymPeriod.length() == 4 || paymPeriod.length() == 6) {
            this.paymPeriod = paymPeriod;
        } else {
            final Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.add(Calendar.MONTH, -1);
            final Date date = cal.getTime();
            this.paymPeriod = new SimpleDateFormat(shortFormat).format(date);
        }
    }

    public double getSum() {
        return sum;
    }

    public void setSum(final double sum) {
        this.sum = sum;
    }

    /**
     * Parses the text as hundredths and drops the sign, e.g. "-12345" becomes 123.45; empty or
     * non-numeric text leaves the current sum untouched.
     */
    public void setSum(final String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                final double sum = Double.parseDouble(str);
                this.sum = Math.abs(sum) / 100;
            } catch (final NumberFormatException e) {
            }
        }
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Joins last, first and middle names with single spaces and skips empty parts; the result
     * starts with a space when the last name is empty but a later part is not.
     */
    public String getFullUserName() {
        final StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(lastName)) {
            sb.append(lastName);
        }
        if (!TextUtils.isEmpty(firstName)) {
            sb.append(" ");
            sb.append(firstName);
        }
        if (!TextUtils.isEmpty(middleName)) {
            sb.append(" ");
            sb.append(middleName);
        }
        return sb.toString();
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

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering one side alone
     * shifts every later value.
     */
    protected QrReceipt(final Parcel in) {
        name = in.readString();
        purpose = in.readString();
        payeeINN = in.readString();
        personalAсс = in.readString();
        bankName = in.readString();
        bic = in.readString();
        correspAcc = in.readString();
        persAcc = in.readString();
        payerAddress = in.readString();
        paymPeriod = in.readString();
        sum = in.readDouble();
        firstName = in.readString();
        lastName = in.readString();
        middleName = in.readString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(name);
        dest.writeString(purpose);
        dest.writeString(payeeINN);
        dest.writeString(personalAсс);
        dest.writeString(bankName);
        dest.writeString(bic);
        dest.writeString(correspAcc);
        dest.writeString(persAcc);
        dest.writeString(payerAddress);
        dest.writeString(paymPeriod);
        dest.writeDouble(sum);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(middleName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Maps key names found in QR payload text onto receipt fields; each constant keeps the key it
     * matches in qrCode.
     */
    public enum ReceiptFields {
        NAME("Name"),
        PURPOSE("Purpose"),
        PAYEE_INN("PayeeINN"),
        PERSONAL_AСС("PersonalAcc"),
        BANK_NAME("BankName"),
        BIC("BIC"),
        CORRESP_ACC("CorrespAcc"),
        PERS_ACC("persAcc"),
        PAYER_ADDRESS("payerAddress"),
        PAYM_PERIOD("paymPeriod"),
        SUM("Sum"),
        FIRST_NAME("firstName"),
        LAST_NАME("lastName"),
        MIDDLE_NАME("middleName"),
        UNDEFINED("");

        final String qrCode;

        ReceiptFields(final String qrCode) {
            this.qrCode = qrCode;
        }

        /**
         * Scans every constant in turn and compares case-insensitively, e.g. "bic" and "BIC" both
         * return BIC; a key that matches no constant returns UNDEFINED.
         */
        public static ReceiptFields getField(final String str) {
            for (final ReceiptFields field : ReceiptFields.values()) {
                if (str.equalsIgnoreCase(field.qrCode)) {
                    return field;
                }
            }
            return UNDEFINED;
        }
    }

}
