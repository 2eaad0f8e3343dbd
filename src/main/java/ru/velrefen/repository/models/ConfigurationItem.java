/*
 * Holds one configuration item that Realm stores and that Android can pass between components as a
 * Parcelable, and supplies a label and sub-label through NamedDropDownType. Realm persists only
 * the fields without @Ignore; the @Ignore fields live in memory only, yet most of them still
 * travel through the parcel. The parcel constructor and writeToParcel must handle the same fields
 * in the same order, and equality and hashing rest on the id alone, so two items with equal ids
 * count as the same item in sets and lists.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import ru.velrefen.helpers.StringsHelper;

public class ConfigurationItem extends RealmObject implements Parcelable, NamedDropDownType {
    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering one side alone
     * shifts every later read onto the wrong bytes.
     */
    protected ConfigurationItem(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.nameForClient = in.readString();
        this.description = in.readString();

        // The byte holds the three states of available: 0 gives null, 1 gives true, and any other
        // value, such as the 2 written for false, gives false.
        byte availableTmpVal = in.readByte();
        this.available = availableTmpVal == 0 ? null : availableTmpVal == 1;

        this.owner = in.readParcelable(User.class.getClassLoader());
        this.address = in.readParcelable(Address.class.getClassLoader());
        this.personalAccount = in.readParcelable(PersonalAccount.class.getClassLoader());
        this.meterIndicationDates = in.readParcelable(MeterIndicationDates.class.getClassLoader());
        this.relationType = in.readString();

        this.ableSendMetersEmail = in.readByte() != 0;
        this.metersWithoutValuesCount = in.readInt();
        this.selected = in.readByte() != 0;
    }

    /**
     * isAutoVerificationEnable and isPersonalAccountExist are not written here, so an item rebuilt
     * from the parcel has both as false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.nameForClient);
        dest.writeString(this.description);
        dest.writeByte((byte) (this.available == null ? 0 : this.available ? 1 : 2));
        dest.writeParcelable(this.owner, flags);
        dest.writeParcelable(this.address, flags);
        dest.writeParcelable(this.personalAccount, flags);
        dest.writeParcelable(this.meterIndicationDates, flags);
        dest.writeString(this.relationType);
        dest.writeByte((byte) (this.ableSendMetersEmail ? 1 : 0));
        dest.writeInt(this.metersWithoutValuesCount);
        dest.writeByte((byte) (this.selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds items from a parcel through this static CREATOR field, which Parcelable
     * requires.
     */
    public static final Creator<ConfigurationItem> CREATOR = new Creator<ConfigurationItem>() {
        @Override
        public ConfigurationItem createFromParcel(Parcel in) {
            return new ConfigurationItem(in);
        }

        @Override
        public ConfigurationItem[] newArray(int size) {
            return new ConfigurationItem[size];
        }
    };

    /**
     * Realm needs this public no-argument constructor to create instances itself.
     */
    public ConfigurationItem() {
    }

    @PrimaryKey
    private long id;

    /**
     * Treats an unknown (null) availability as not available.
     */
    public boolean getAvailable() {
        return available == null ? false : available;
    }

    private Boolean available;

    public ConfigurationItem(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    private Address address;

    @Nullable
    public PersonalAccount getPersonalAccount() {
        return personalAccount;
    }

    public void setPersonalAccount(PersonalAccount personalAccount) {
        this.personalAccount = personalAccount;
    }

    @Ignore
    private PersonalAccount personalAccount;

    public MeterIndicationDates getMeterIndicationDates() {
        return meterIndicationDates;
    }

    public void setMeterIndicationDates(MeterIndicationDates meterIndicationDates) {
        this.meterIndicationDates = meterIndicationDates;
    }

    @Ignore
    private MeterIndicationDates meterIndicationDates;

    /**
     * Compares with OWNER ignoring case, so "owner" counts; a null relationType gives false.
     */
    public boolean isOwner() {
        return RELATION_TYPE_OWNER.equalsIgnoreCase(relationType);
    }

    public User getOwner() {
        return owner;
    }

    private User owner;

    public String getRelationType() {
        return relationType;
    }

    @Ignore
    private String relationType;

    public boolean isAbleSendMetersEmail() {
        return ableSendMetersEmail;
    }

    @Ignore
    private boolean ableSendMetersEmail;

    public int getMetersWithoutValuesCount() {
        return metersWithoutValuesCount;
    }

    @Ignore
    private int metersWithoutValuesCount;

    public boolean isAutoVerificationEnable() {
        return isAutoVerificationEnable;
    }

    @Ignore
    private boolean isAutoVerificationEnable;

    public boolean isPersonalAccountExist() {
        return isPersonalAccountExist;
    }

    @Ignore
    private boolean isPersonalAccountExist;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ConfigurationItem) {
            return this.id == ((ConfigurationItem) obj).getId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes only the id, narrowed to int: id 5 gives 53 * 3 + 5 = 164. Ids equal in their low
        // 32 bits share a hash, and equals still separates them.
        int result = 3;
        result = 53 * result + (int) id;
        return result;
    }

    @Override
    public String getLabel() {
        return name;
    }

    /**
     * Builds the sub-label from the address location through StringsHelper, so address must be set
     * before this is called.
     */
    @Override
    public String getSubLabel() {
        return StringsHelper.getAddressWithoutCity(address.getLocation());
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Selection flag that travels in the parcel but is not stored by Realm.
     */
    @Ignore
    private boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getNameForClient() {
        return nameForClient;
    }

    private String nameForClient;

    public String getDescription() {
        return description;
    }

    private String description;

    public static final String RELATION_TYPE_OWNER = "OWNER";
}
