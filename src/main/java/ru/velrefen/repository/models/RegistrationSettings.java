/*
 * Holds registration settings and passes them between Android components as a Parcelable. They are
 * a URL, a default configuration item, switches for account system, client registration, address
 * restriction, default-address registration and flat-number requests, a notice message and a
 * contact. Instances come from a Parcel, since the one constructor reads one, and are read through
 * getters afterwards.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RegistrationSettings implements Parcelable {

    public static final  Creator<RegistrationSettings> CREATOR        = new Creator<RegistrationSettings>() {

        @Override
        public RegistrationSettings createFromParcel(final Parcel source) {
            return new RegistrationSettings(source);
        }

        @Override
        public RegistrationSettings[] newArray(final int size) {
            return new RegistrationSettings[size];
        }

    };
    private String                   url;
    private ConfigurationItem        defaultConfigurationItem;
    private boolean                  accountSystemEnable;
    private boolean                  isClientRegistrationEnable;
    private boolean                  isRegistrationRestrictedByAddresses;
    private boolean                  isDefaultAddressRegistrationEnable;
    private boolean                  isRequestFlatNumberEnable;
    private String                   noticeMessage;
    /**
     * Kept as raw text and turned into a ContactType only when read through getContactType.
     */
    private String                   contactType;
    private String                   contactValue;

    protected RegistrationSettings(final Parcel in) {
        url = in.readString();
        defaultConfigurationItem = in.readParcelable(ConfigurationItem.class.getClassLoader());
        // Each flag is one byte, with non-zero meaning true, read in the order writeToParcel
        // writes them.
        accountSystemEnable = in.readByte() != 0;
        isClientRegistrationEnable = in.readByte() != 0;
        isRegistrationRestrictedByAddresses = in.readByte() != 0;
        isDefaultAddressRegistrationEnable = in.readByte() != 0;
        isRequestFlatNumberEnable = in.readByte() != 0;
        noticeMessage = in.readString();
        contactType = in.readString();
        contactValue = in.readString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(url);
        // The configuration item is a nested Parcelable written with the same flags; the read side
        // passes ConfigurationItem's class loader to restore it.
        dest.writeParcelable(defaultConfigurationItem, flags);
        dest.writeByte((byte) (accountSystemEnable ? 1 : 0));
        dest.writeByte((byte) (isClientRegistrationEnable ? 1 : 0));
        dest.writeByte((byte) (isRegistrationRestrictedByAddresses ? 1 : 0));
        dest.writeByte((byte) (isDefaultAddressRegistrationEnable ? 1 : 0));
        dest.writeByte((byte) (isRequestFlatNumberEnable ? 1 : 0));
        dest.writeString(noticeMessage);
        dest.writeString(contactType);
        dest.writeString(contactValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isAccountSystemEnable() {
        return accountSystemEnable;
    }

    public boolean isClientRegistrationEnable() {
        return isClientRegistrationEnable;
    }

    public boolean isRegistrationRestrictedByAddresses() {
        return isRegistrationRestrictedByAddresses;
    }

    public boolean isDefaultAddressRegistrationEnable() {
        return isDefaultAddressRegistrationEnable;
    }

    public boolean isRequestFlatNumberEnable() {
        return isRequestFlatNumberEnable;
    }

    public String getUrl() {
        return url;
    }

    public ConfigurationItem getDefaultConfigurationItem() {
        return defaultConfigurationItem;
    }

    public String getNoticeMessage() {
        return noticeMessage;
    }

    /**
     * Matches the stored text to a constant name exactly and case-sensitively, e.g. "EMAIL" gives
     * EMAIL; a null, lower-case or unknown value throws inside valueOf and is mapped to NONE.
     */
    public ContactType getContactType() {
        try {
            return ContactType.valueOf(contactType);
        } catch (final Exception e) {
            return ContactType.NONE;
        }
    }

    public String getContactValue() {
        return contactValue;
    }

    /**
     * NONE also serves as the result for any stored contact type that cannot be matched.
     */
    public enum ContactType {
        PHONE,
        EMAIL,
        NONE
    }

}
