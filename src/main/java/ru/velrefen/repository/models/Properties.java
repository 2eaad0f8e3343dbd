/*
 * Holds one record of on/off feature flags keyed by an integer id, stored through Realm and passed
 * between Android components as a Parcel. The no-argument constructor switches five flags on and
 * leaves the others false. The Parcel constructor and writeToParcel carry the id and then thirteen
 * flags as single bytes, in one fixed order that both must share. The public is-getters read every
 * value through the realmGet$ accessors, which together with the realmSet$ setters implement the
 * Realm proxy interface named in the class header.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.ru_velrefen_repository_models_PropertiesRealmProxyInterface;

public class Properties extends RealmObject implements Parcelable,
        ru_velrefen_repository_models_PropertiesRealmProxyInterface {

    /**
     * Realm keeps at most one stored object per primary key value; the no-argument constructor
     * leaves id at 0, so callers must set distinct ids before storing more than one record.
     */
    @PrimaryKey
    private int id;
    /**
     * Flags that neither constructor defaults start false, Java's default for boolean fields.
     */
    private boolean autoUtilitiesCheck;
    private boolean isContactPersonActive;
    private boolean velrefenHomeless;
    private boolean isAddressesActive;
    private boolean isRepairActive;
    private boolean isOpenRequisiteActive;
    private boolean isOpenRequisiteTerminalCorrect;
    private boolean isMetersActive;
    private boolean isFastTicketCreationUIEnable;
    private boolean isMobileItemInfoUIenable;
    private boolean isMeterValueTransferActive;
    private boolean isAccountSystemIntegrationEnable;
    private boolean isNewsCommentNotificationClientEnable;

    /**
     * Turns on addresses, repair, open requisite, meters and the terminal-correct flag; every
     * other flag stays false and id stays 0.
     */
    public Properties() {
        this.isAddressesActive = true;
        this.isRepairActive = true;
        this.isOpenRequisiteActive = true;
        this.isMetersActive = true;
        this.isOpenRequisiteTerminalCorrect = true;
    }

    /**
     * Rebuilds an instance from bytes written by writeToParcel: the id as an int, then one byte
     * per flag, where any non-zero byte means true. A Parcel carries no field names, so the reads
     * must follow the write order exactly; swapping two reads would silently swap two flags. Each
     * default set first is replaced by the read that follows.
     */
    protected Properties(Parcel in) {
        this.isAddressesActive = true;
        this.isRepairActive = true;
        this.isOpenRequisiteActive = true;
        this.isMetersActive = true;
        this.isOpenRequisiteTerminalCorrect = true;
        // Values go through realmSet$ rather than the fields, the same path the getters read from.
        realmSet$id(in.readInt());
        realmSet$autoUtilitiesCheck(in.readByte() != 0);
        realmSet$isContactPersonActive(in.readByte() != 0);
        realmSet$velrefenHomeless(in.readByte() != 0);
        realmSet$isAddressesActive(in.readByte() != 0);
        realmSet$isRepairActive(in.readByte() != 0);
        realmSet$isOpenRequisiteActive(in.readByte() != 0);
        // Meters is read before terminal-correct, the reverse of the field declaration order but
        // the same order writeToParcel uses.
        realmSet$isMetersActive(in.readByte() != 0);
        realmSet$isOpenRequisiteTerminalCorrect(in.readByte() != 0);
        realmSet$isFastTicketCreationUIEnable(in.readByte() != 0);
        realmSet$isMobileItemInfoUIenable(in.readByte() != 0);
        realmSet$isMeterValueTransferActive(in.readByte() != 0);
        realmSet$isAccountSystemIntegrationEnable(in.readByte() != 0);
        realmSet$isNewsCommentNotificationClientEnable(in.readByte() != 0);
    }

    /**
     * Writes the id, then each flag as byte 1 or 0; adding a field means adding a write here and a
     * read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(realmGet$id());
        dest.writeByte((byte) (realmGet$autoUtilitiesCheck() ? 1 : 0));
        dest.writeByte((byte) (realmGet$isContactPersonActive() ? 1 : 0));
        dest.writeByte((byte) (realmGet$velrefenHomeless() ? 1 : 0));
        dest.writeByte((byte) (realmGet$isAddressesActive() ? 1 : 0));
        dest.writeByte((byte) (realmGet$isRepairActive() ? 1 : 0));
        dest.writeByte((byte) (realmGet$isOpenRequisiteActive() ? 1 : 0));
        dest.writeByte((byte) (realmGet$isMetersActive() ? 1 : 0));
        dest.writeByte((byte) (realmGet$isOpenRequisiteTerminalCorrect() ? 1 : 0));
        dest.writeByte((byte) (realmGet$isFastTicketCreationUIEnable() ? 1 : 0));
        dest.writeByte((byte) (realmGet$isMobileItemInfoUIenable() ? 1 : 0));
        dest.writeByte((byte) (realmGet$isMeterValueTransferActive() ? 1 : 0));
        dest.writeByte((byte) (realmGet$isAccountSystemIntegrationEnable() ? 1 : 0));
        dest.writeByte((byte) (realmGet$isNewsCommentNotificationClientEnable() ? 1 : 0));
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by its name to rebuild instances; newArray only allocates an array
     * whose slots are null.
     */
    public static final Creator<Properties> CREATOR = new Creator<Properties>() {
        @Override
        public Properties createFromParcel(Parcel in) {
            return new Properties(in);
        }

        @Override
        public Properties[] newArray(int size) {
            return new Properties[size];
        }
    };

    /**
     * Each public getter below reads through its realmGet$ accessor instead of the field, so a
     * subclass that overrides the accessor supplies the value.
     */
    public boolean isAutoUtilitiesCheck() {
        return realmGet$autoUtilitiesCheck();
    }

    public boolean isContactPersonActive() {
        return realmGet$isContactPersonActive();
    }

    /**
     * Reads the same stored flag as isVelrefenHomeless.
     */
    public boolean isHomeless() {
        return realmGet$velrefenHomeless();
    }

    public boolean isAddressesActive() {
        return realmGet$isAddressesActive();
    }

    public boolean isRepairActive() {
        return realmGet$isRepairActive();
    }

    public boolean isOpenRequisiteActive() {
        return realmGet$isOpenRequisiteActive();
    }

    public boolean isMetersActive() {
        return realmGet$isMetersActive();
    }

    public boolean isOpenRequisiteTerminalCorrect() {
        return realmGet$isOpenRequisiteTerminalCorrect();
    }

    public boolean isFastTicketCreationUIEnable() {
        return realmGet$isFastTicketCreationUIEnable();
    }

    /**
     * Reads the same flag as isMobileItemInfoUIenable, so the two getters always return the same
     * value.
     */
    public boolean isHouseInfoEnable() {
        return realmGet$isMobileItemInfoUIenable();
    }

    public boolean isMeterValueTransferActive() {
        return realmGet$isMeterValueTransferActive();
    }

    public boolean isVelrefenHomeless() {
        return realmGet$velrefenHomeless();
    }

    public boolean isMobileItemInfoUIenable() {
        return realmGet$isMobileItemInfoUIenable();
    }

    public boolean isAccountSystemIntegrationEnable() {
        return realmGet$isAccountSystemIntegrationEnable();
    }

    public boolean isNewsCommentNotificationClientEnable() {
        return realmGet$isNewsCommentNotificationClientEnable();
    }

    // region getters
    @Override
    public int realmGet$id() {
        // Each realmGet$ accessor returns its field unchanged.
        return id;
    }

    @Override
    public boolean realmGet$autoUtilitiesCheck() {
        return autoUtilitiesCheck;
    }

    @Override
    public boolean realmGet$isContactPersonActive() {
        return isContactPersonActive;
    }

    @Override
    public boolean realmGet$velrefenHomeless() {
        return velrefenHomeless;
    }

    @Override
    public boolean realmGet$isAddressesActive() {
        return isAddressesActive;
    }

    @Override
    public boolean realmGet$isRepairActive() {
        return isRepairActive;
    }

    @Override
    public boolean realmGet$isOpenRequisiteActive() {
        return isOpenRequisiteActive;
    }

    @Override
    public boolean realmGet$isMetersActive() {
        return isMetersActive;
    }

    @Override
    public boolean realmGet$isOpenRequisiteTerminalCorrect() {
        return isOpenRequisiteTerminalCorrect;
    }

    @Override
    public boolean realmGet$isFastTicketCreationUIEnable() {
        return isFastTicketCreationUIEnable;
    }

    @Override
    public boolean realmGet$isMobileItemInfoUIenable() {
        return isMobileItemInfoUIenable;
    }

    @Override
    public boolean realmGet$isMeterValueTransferActive() {
        return isMeterValueTransferActive;
    }

    @Override
    public boolean realmGet$isAccountSystemIntegrationEnable() {
        return isAccountSystemIntegrationEnable;
    }

    @Override
    public boolean realmGet$isNewsCommentNotificationClientEnable() {
        return isNewsCommentNotificationClientEnable;
    }
// endregion

    // region setters
    @Override
    public void realmSet$id(int id) {
        // Setters assign without checks; any int or boolean value is accepted.
        this.id = id;
    }

    @Override
    public void realmSet$autoUtilitiesCheck(boolean autoUtilitiesCheck) {
        this.autoUtilitiesCheck = autoUtilitiesCheck;
    }

    @Override
    public void realmSet$isContactPersonActive(boolean isContactPersonActive) {
        this.isContactPersonActive = isContactPersonActive;
    }

    @Override
    public void realmSet$velrefenHomeless(boolean velrefenHomeless) {
        this.velrefenHomeless = velrefenHomeless;
    }

    @Override
    public void realmSet$isAddressesActive(boolean isAddressesActive) {
        this.isAddressesActive = isAddressesActive;
    }

    @Override
    public void realmSet$isRepairActive(boolean isRepairActive) {
        this.isRepairActive = isRepairActive;
    }

    @Override
    public void realmSet$isOpenRequisiteActive(boolean isOpenRequisiteActive) {
        this.isOpenRequisiteActive = isOpenRequisiteActive;
    }

    @Override
    public void realmSet$isMetersActive(boolean isMetersActive) {
        this.isMetersActive = isMetersActive;
    }

    @Override
    public void realmSet$isOpenRequisiteTerminalCorrect(boolean isOpenRequisiteTerminalCorrect) {
        this.isOpenRequisiteTerminalCorrect = isOpenRequisiteTerminalCorrect;
    }

    @Override
    public void realmSet$isFastTicketCreationUIEnable(boolean isFastTicketCreationUIEnable) {
        this.isFastTicketCreationUIEnable = isFastTicketCreationUIEnable;
    }

    @Override
    public void realmSet$isMobileItemInfoUIenable(boolean isMobileItemInfoUIenable) {
        this.isMobileItemInfoUIenable = isMobileItemInfoUIenable;
    }

    @Override
    public void realmSet$isMeterValueTransferActive(boolean isMeterValueTransferActive) {
        this.isMeterValueTransferActive = isMeterValueTransferActive;
    }

    @Override
    public void realmSet$isAccountSystemIntegrationEnable(boolean isAccountSystemIntegrationEnable) {
        this.isAccountSystemIntegrationEnable = isAccountSystemIntegrationEnable;
    }

    @Override
    public void realmSet$isNewsCommentNotificationClientEnable(boolean isNewsCommentNotificationClientEnable) {
        this.isNewsCommentNotificationClientEnable = isNewsCommentNotificationClientEnable;
    }
    // endregion
}
