/*
 * Holds the fields of a payment receipt for a QR code, keeping the period as an MMyy or MMyyyy
 * string and the sum as a nullable Double. ReceiptFields.getField maps a QR key to its enum
 * constant, and setters accept values one by one; the QrPayment constructor instead fills them
 * from a payment's client and company data. setPaymPeriod and getPaymPeriodDate replace a period
 * they cannot use with the previous month in MMyy form, formatted by static formatters shared by
 * every instance. Parcel reading and writing use one fixed field order.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class QrData implements Parcelable {

    /*
    Name = Наименование получателя платежа
    PayerAddress = Адрес плательщика
    PersAcc = Номер лицевого счета (код) плательщика в организации
    LastName = Фамилия
    FirstName = Имя
    MiddleName = Отчество
    PaymPeriod = Учетный период в формате ММГГ или ММГГГГ
    Sum = Сумма платежа, в копейках
     */

    public enum ReceiptFields {
        /**
         * Each constant carries its key in the QR text; matching ignores case, so "PERSACC" and
         * "persAcc" both give PERS_ACC.
         */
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
        /**
         * UNDEFINED is what getField returns for any key that no other constant matches.
         */
        UNDEFINED("");

        final String qrCode;

        ReceiptFields(String qrCode) {
            this.qrCode = qrCode;

        }

        /**
         * Scans values() in declaration order and returns the first case-insensitive match; dbThis
         * must not be null, because equalsIgnoreCase is called on it.
         */
        public static ReceiptFields getField(String dbThis) {
            for (ReceiptFields value : ReceiptFields.values()) {
                if (dbThis.equalsIgnoreCase(value.qrCode)) {
                    return value;
                }
            }
            return UNDEFINED;
        }
    }

    private String name;
    private String purpose;
    private String payeeINN;
    private String personalAсс;
    private String bankName;
    private String bic;
    private String correspAcc;
    private String persAcc;
    private String payerAddress;
    private String paymPeriod;
    /**
     * Null means no sum is known; the Parcel code writes a 0/1 marker byte to keep that
     * distinction.
     */
    private Double sum;
    private String firstName;
    private String lastName;
    private String middleName;

    /**
     * A 4-character period is parsed with MMyy and a 6-character one with MMyyyy.
     */
    private static final String longFormat = "MMyyyy";
    private static final String shortFormat = "MMyy";
    /**
     * These shared formatters use the default locale, while getOriginPaymPeriodDate parses with a
     * new English-locale formatter on each call.
     */
    private static SimpleDateFormat shortDateFormat = new SimpleDateFormat(shortFormat);
    private static SimpleDateFormat longDateFormat = new SimpleDateFormat(longFormat);

    /**
     * Reads in exactly the order writeToParcel writes: thirteen strings, then a marker byte, then
     * the sum only when the marker is non-zero.
     */
    protected QrData(Parcel in) {
        name = in.readString();
        purpose = in.readString();
        payeeINN = in.readString();
        personalAсс = in.readString();
        bankName = in.readString();
        bic = in.readString();
        correspAcc = in.readString();
        // Names come before the address, account and period here, unlike the field declarations;
        // writeToParcel uses the same order, and the two must change together.
        firstName = in.readString();
        lastName = in.readString();
        middleName = in.readString();
        payerAddress = in.readString();
        persAcc = in.readString();
        paymPeriod = in.readString();
        if (in.readByte() == 0) {
            sum = null;
        } else {
            sum = in.readDouble();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(purpose);
        dest.writeString(payeeINN);
        dest.writeString(personalAсс);
        dest.writeString(bankName);
        dest.writeString(bic);
        dest.writeString(correspAcc);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(middleName);
        dest.writeString(payerAddress);
        dest.writeString(persAcc);
        dest.writeString(paymPeriod);
        // A null sum writes only the 0 byte and no double, so the reader checks the byte before
        // reading.
        if (sum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(sum);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QrData> CREATOR = new Creator<QrData>() {
        @Override
        public QrData createFromParcel(Parcel in) {
            return new QrData(in);
        }

        @Override
        public QrData[] newArray(int size) {
            return new QrData[size];
        }
    };

    public QrData() {
    }

    /**
     * Copies the sum as given, without the division by 100 that setSum(String) applies. Client
     * fields are filled only when client data is present, and company fields only when company
     * data is present.
     */
    public QrData(QrPayment bill) {
        this.sum = bill.getPaymentSum();
        ClientData clientData = bill.getClientData();
        if (clientData != null) {
            // Splits on runs of whitespace into at most three parts, read as surname, first name,
            // then the rest: "A B C D" gives lastName "A", firstName "B" and middleName "C D".
            // Leading whitespace yields an empty first part, so " A B" gives an empty lastName.
            String[] fullUserName = clientData.getFullName().split("\\s+", 3);
            if (fullUserName.length > 0) {
                this.lastName = fullUserName[0];
            }
            if (fullUserName.length > 1) {
                this.firstName = fullUserName[1];
            }
            if (fullUserName.length > 2) {
                this.middleName = fullUserName[2];
            }
            this.payerAddress = clientData.getAddress();
            this.persAcc = clientData.getPersonalAccount();
            this.purpose = clientData.getDestination();
            Date paymentPeriod = clientData.getPaymentPeriod();
            // MMyy output is always 4 characters long, so setPaymPeriod stores it unchanged.
            setPaymPeriod(shortDateFormat.format(paymentPeriod));
        }

        CompanyData companyData = bill.getCompanyData();
        if (companyData != null) {
            this.bankName = companyData.getBankName();
            this.bic = companyData.getBic();
            this.correspAcc = companyData.getCorrespondentAccount();
            this.personalAсс = companyData.getCheckingAccount();
            this.name = companyData.getRecipient();
            this.payeeINN = companyData.getItn();
        }
    }

    public String getRecipientName() {
        return name;
    }

    public void setRecipientName(String name) {
        this.name = name;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getPayeeINN() {
        return payeeINN;
    }

    public void setPayeeINN(String payeeINN) {
        this.payeeINN = payeeINN;
    }

    public String getPersonalAсс() {
        return personalAсс;
    }

    public void setPersonalAсс(String personalAсс) {
        this.personalAсс = personalAсс;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public String getCorrespAcc() {
        return correspAcc;
    }

    public void setCorrespAcc(String correspAcc) {
        this.correspAcc = correspAcc;
    }

    public String getPersAcc() {
        return persAcc;
    }

    public void setPersAcc(String persAcc) {
        this.persAcc = persAcc;
    }

    public String getPayerAddress() {
        return payerAddress;
    }

    public void setPayerAddress(String payerAddress) {
        this.payerAddress = payerAddress;
    }

    public String getPaymPeriod() {
        return paymPeriod;
    }

    /**
     * Picks the pattern by length alone. A null period, any other length, or a 4- or 6-character
     * value that fails to parse returns null; a parse failure also prints its stack trace. Parsing
     * is lenient by default, so "1324" under MMyy rolls month 13 into the following year instead
     * of failing.
     */
    public Date getOriginPaymPeriodDate() {
        Date paymPeriodDate = null;
        if (paymPeriod != null) {
            String format = null;
            if (paymPeriod.length() == 4) {
                format = shortFormat;
            } else if (paymPeriod.length() == 6) {
                format = longFormat;
            }

            if (format != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
                try {
                    paymPeriodDate = simpleDateFormat.parse(paymPeriod);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return paymPeriodDate;
    }

    /**
     * When the stored period cannot be parsed, falls back to the current time minus one month and
     * stores that month as MMyy, so later calls parse it instead of recomputing it. The fallback
     * keeps the current day and time, while a parsed period starts on day 1 at midnight.
     */
    public Date getPaymPeriodDate() {
        Date paymPeriodDate = getOriginPaymPeriodDate();
        if (paymPeriodDate == null) {
            Calendar instance = Calendar.getInstance();
            instance.setTime(new Date());
            instance.add(Calendar.MONTH, -1);
            paymPeriodDate = instance.getTime();
            setPaymPeriod(shortDateFormat.format(paymPeriodDate));
        }
        return paymPeriodDate;
    }

    /**
     * Only the length is checked: a 4- or 6-character value is stored unchanged even if it is not
     * digits, and anything else, such as "3" or "03202", becomes the previous month as MMyy. A
     * null argument throws NullPointerException from length().
     */
    public void setPaymPeriod(String paymPeriod) {
        if ((paymPeriod.length() == 4) || (paymPeriod.length() == 6)) {
            this.paymPeriod = paymPeriod;
        } else {
            Calendar instance = Calendar.getInstance();
            instance.setTime(new Date());
            instance.add(Calendar.MONTH, -1);
            Date paymPeriodDate = instance.getTime();
            this.paymPeriod = shortDateFormat.format(paymPeriodDate);
        }
    }

    public Double getSum() {
        return sum;
    }

    public void setSum(Double sum) {
        this.sum = sum;
    }

    /**
     * A null or empty string leaves the sum unchanged; otherwise the sign is dropped and the value
     * divided by 100, so "-12345" becomes 123.45.
     */
    public void setSum(String sumString) {
        if (!TextUtils.isEmpty(sumString)) {
            try {
                // the value comes in kopecks
                this.sum = Math.abs(Double.parseDouble(sumString)) / 100;
            } catch (NumberFormatException e) {
                // an unparsable value keeps the previous sum
            }
        }
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Joins surname, first name and middle name with single spaces, skipping null or empty parts.
     * A missing surname leaves a leading space, so first name "B" alone gives " B", and all three
     * missing give an empty string.
     */
    public String getFullUserName() {
        StringBuilder fullName = new StringBuilder();
        if (!TextUtils.isEmpty(lastName)) {
            fullName.append(lastName);
        }
        if (!TextUtils.isEmpty(firstName)) {
            fullName.append(" ").append(firstName);
        }
        if (!TextUtils.isEmpty(middleName)) {
            fullName.append(" ").append(middleName);
        }
        return fullName.toString();
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }
}
