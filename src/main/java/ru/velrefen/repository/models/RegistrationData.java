/*
 * Collects a tenant's registration input (name, contacts, address parts, account references, birth
 * date, sum and receipt period) and passes it between Android components as a Parcelable. Fields
 * are filled by hand through setters, or in one step from scanned QR text through setQrResult,
 * which copies the payer details parsed by QrReceiptParser. The hasData flag records that some
 * meaningful field has been supplied, and the validity checks and the address and name builders
 * read the same fields the setters write. RegisterTenantInfo reads this object to build its
 * payload.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import ru.velrefen.helpers.QrReceiptParser;
import ru.velrefen.helpers.StringsHelper;

public class RegistrationData implements Parcelable {

    public static final  Creator<RegistrationData> CREATOR      = new Creator<RegistrationData>() {

        @Override
        public RegistrationData createFromParcel(final Parcel source) {
            return new RegistrationData(source);
        }

        @Override
        public RegistrationData[] newArray(final int size) {
            return new RegistrationData[size];
        }

    };
    private              String                   firstName;
    private              String                   lastName;
    private              String                   middleName;
    private              String                   email;
    private              String                   phone;
    private              String                   city;
    private              String                   street;
    private              String                   house;
    private              String                   housing;
    private              String                   number;
    /**
     * Filled by setManualAccountNumber or from the personal account field of parsed QR data.
     */
    private              String                   manualAccountNumber;
    private              String                   flatNumber;
    private              AisAccount               aisAccount;
    private              Date                     birthDate;
    private              ConfigurationItem        configurationItem;
    /**
     * Boxed so that "no sum" can be told apart from zero; it travels in the Parcel behind a
     * presence byte.
     */
    private              Double                   sum;
    /**
     * The payer address as one unparsed string, filled from QR data or a Parcel, separate from the
     * city, street and house parts.
     */
    private              String                   rawAddress;
    /**
     * Becomes true once a name, an address part, a receipt period or a QR result is supplied; no
     * setter sets it back to false.
     */
    private              boolean                  hasData;
    private              Date                     receiptPeriod;

    public RegistrationData() {
    }

    protected RegistrationData(final Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        middleName = in.readString();
        rawAddress = in.readString();
        city = in.readString();
        street = in.readString();
        house = in.readString();
        housing = in.readString();
        number = in.readString();
        phone = in.readString();
        email = in.readString();
        configurationItem = in.readParcelable(ConfigurationItem.class.getClassLoader());
        // Each nullable field is preceded by a byte: 0 means absent and nothing follows, 1 means
        // the value follows; dates travel as epoch milliseconds.
        if (in.readByte() == 0) {
            sum = null;
        } else {
            sum = in.readDouble();
        }
        if (in.readByte() == 0) {
            birthDate = null;
        } else {
            birthDate = new Date(in.readLong());
        }
        if (in.readByte() == 0) {
            receiptPeriod = null;
        } else {
            receiptPeriod = new Date(in.readLong());
        }
        aisAccount = in.readParcelable(AisAccount.class.getClassLoader());
        manualAccountNumber = in.readString();
        flatNumber = in.readString();
        // Read last, matching its position at the end of writeToParcel.
        hasData = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(middleName);
        dest.writeString(rawAddress);
        dest.writeString(city);
        dest.writeString(street);
        dest.writeString(house);
        dest.writeString(housing);
        dest.writeString(number);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeParcelable(configurationItem, flags);
        // Mirrors the read side with the same field order and presence bytes; any mismatch makes
        // the constructor above misread every later value.
        if (sum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(sum);
        }
        if (birthDate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(birthDate.getTime());
        }
        if (receiptPeriod == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(receiptPeriod.getTime());
        }
        dest.writeParcelable(aisAccount, flags);
        dest.writeString(manualAccountNumber);
        dest.writeString(flatNumber);
        dest.writeByte((byte) (hasData ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Empty text or a null parse result leaves every field untouched. Otherwise the payer fields
     * are overwritten from the parsed data, nulls included, and hasData is set even if every
     * copied value is empty.
     */
    public void setQrResult(final String result) {
        if (!TextUtils.isEmpty(result)) {
            final QrData data = QrReceiptParser.parse(result);
            if (data != null) {
                hasData = true;
                firstName = data.getFirstName();
                lastName = data.getLastName();
                middleName = data.getMiddleName();
                rawAddress = data.getPayerAddress();
                manualAccountNumber = data.getPersAcc();
                // The sum is copied as the parsed data reports it; no scaling to or from
                // hundredths happens here.
                sum = data.getSum();
                receiptPeriod = data.getPaymPeriodDate();
            }
        }
    }

    /**
     * Only first and last name are required; the middle name is optional.
     */
    public boolean isNameValid() {
        return !(TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName));
    }

    public boolean isAddressValid() {
        return !(TextUtils.isEmpty(city) || TextUtils.isEmpty(street) || TextUtils.isEmpty(house));
    }

    /**
     * True exactly when isNameValid and isAddressValid would both return true.
     */
    public boolean isValid() {
        return !(TextUtils.isEmpty(city) || TextUtils.isEmpty(street) || TextUtils.isEmpty(house)
                || TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName));
    }

    /**
     * Joins the non-empty address parts with single spaces in the order city, street, house,
     * housing, number; the result starts with a space when city is empty.
     */
    public String getFullAddress() {
        final StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(city)) {
            sb.append(city);
        }
        if (!TextUtils.isEmpty(street)) {
            sb.append(' ');
            sb.append(street);
        }
        if (!TextUtils.isEmpty(house)) {
            sb.append(' ');
            sb.append(house);
        }
        if (!TextUtils.isEmpty(housing)) {
            sb.append(' ');
            sb.append(housing);
        }
        if (!TextUtils.isEmpty(number)) {
            sb.append(' ');
            sb.append(number);
        }
        return sb.toString();
    }

    /**
     * Checks only for null, so an empty name part is still passed to the join; the order is last,
     * first, middle.
     */
    public String getFullName() {
        final ArrayList<String> names = new ArrayList<>();
        if (lastName != null) {
            names.add(lastName);
        }
        if (firstName != null) {
            names.add(firstName);
        }
        if (middleName != null) {
            names.add(middleName);
        }
        return StringsHelper.join(names, " ");
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
        // An empty or null name leaves hasData unchanged rather than clearing it.
        if (!TextUtils.isEmpty(firstName)) {
            hasData = true;
        }
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
        if (!TextUtils.isEmpty(lastName)) {
            hasData = true;
        }
    }

    public String getCity() {
        return city;
    }

    public void setCity(final String city) {
        this.city = city;
        if (!TextUtils.isEmpty(city)) {
            hasData = true;
        }
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(final String street) {
        this.street = street;
        if (!TextUtils.isEmpty(street)) {
            hasData = true;
        }
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(final String house) {
        this.house = house;
        if (!TextUtils.isEmpty(house)) {
            hasData = true;
        }
    }

    public String getHousing() {
        return housing;
    }

    public void setHousing(final String housing) {
        if (!TextUtils.isEmpty(housing)) {
            hasData = true;
        }
        this.housing = housing;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(final String number) {
        this.number = number;
        if (!TextUtils.isEmpty(number)) {
            hasData = true;
        }
    }

    public String getMiddleName() {
        return middleName;
    }

    /**
     * Unlike the other name setters, this one sets hasData even for a null or empty middle name.
     */
    public void setMiddleName(final String middleName) {
        this.middleName = middleName;
        hasData = true;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public ConfigurationItem getConfigurationItem() {
        return configurationItem;
    }

    public void setConfigurationItem(final ConfigurationItem configurationItem) {
        this.configurationItem = configurationItem;
    }

    public String getManualAccountNumber() {
        return manualAccountNumber;
    }

    public void setManualAccountNumber(final String manualAccountNumber) {
        this.manualAccountNumber = manualAccountNumber;
    }

    public Double getSum() {
        return sum;
    }

    public void setSum(final Double sum) {
        this.sum = sum;
    }

    public AisAccount getAisAccount() {
        return aisAccount;
    }

    public void setAisAccount(final AisAccount aisAccount) {
        this.aisAccount = aisAccount;
    }

    public boolean hasData() {
        return hasData;
    }

    public String getFlatNumber() {
        return flatNumber;
    }

    public void setFlatNumber(final String flatNumber) {
        this.flatNumber = flatNumber;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(final Date birthDate) {
        this.birthDate = birthDate;
    }

    public Date getReceiptPeriod() {
        return receiptPeriod;
    }

    /**
     * A null period clears the field but leaves hasData as it was.
     */
    public void setReceiptPeriod(final Date receiptPeriod) {
        this.receiptPeriod = receiptPeriod;
        if (receiptPeriod != null) {
            hasData = true;
        }
    }

    /**
     * True when the period is strictly later than this moment four months ago, e.g. on 15 May a
     * period of 1 February passes and 1 January fails; receiptPeriod must be set before calling.
     */
    public boolean isReceiptPeriodValid() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -4);
        return receiptPeriod.after(cal.getTime());
    }

}
