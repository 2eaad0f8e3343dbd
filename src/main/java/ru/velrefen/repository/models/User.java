/*
 * Holds the user's profile as a Realm-persisted object that can also travel through a Parcel.
 * Every read and write goes through the realmGet$ and realmSet$ accessors of Realm's proxy
 * interface, so a managed Realm proxy subclass can override them and reach storage instead of the
 * plain fields. Both constructors inject the proxy's object context first when the instance is a
 * proxy. Parcel reading and writing use one fixed field order, with a three-state byte for each
 * nullable Boolean. Helper methods build the full name, check name, phone and email, and make a
 * partial unmanaged copy for saving.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.Nullable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.ru_velrefen_repository_models_UserRealmProxyInterface;

import java.util.ArrayList;

import ru.velrefen.helpers.StringsHelper;

/**
 * Implements Realm's generated proxy interface directly, so the realmGet$ and realmSet$ methods
 * below are the single access path that the public getters and setters rely on.
 */
public class User extends RealmObject implements Parcelable, ru_velrefen_repository_models_UserRealmProxyInterface {

	/**
	 * Realm primary key; being a primitive long, an unset id is 0 rather than null.
	 */
	@PrimaryKey
	private long id;
	private String name;
	private String firstName;
	private String lastName;
	private String middleName;
	private Boolean blocked;
	private Boolean removed;
	private Boolean activated;
	private String phone;
	private String email;
	@Nullable
	private String newNotConfirmedEmail;
	private String deviceAddress;
	private Boolean ticketRateNotification;
	private Boolean verified;

	/**
	 * Primitives, so the Parcel stores them without a null marker: hasDocuments as one byte, the
	 * count as an int.
	 */
	private boolean hasDocuments;
	private int notViewedDocumentCount;

	private UserContact contact;

	/**
	 * When Realm creates a managed proxy, the object context must be injected before any accessor
	 * is used.
	 */
	public User() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other shifts every later value.
	 */
	protected User(Parcel in) {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		realmSet$id(in.readLong());
		realmSet$name(in.readString());
		realmSet$firstName(in.readString());
		realmSet$lastName(in.readString());
		realmSet$middleName(in.readString());
		realmSet$phone(in.readString());
		realmSet$email(in.readString());
		realmSet$newNotConfirmedEmail(in.readString());
		byte tmpBlocked = in.readByte();
		// Three-state decoding: byte 0 gives null, 1 gives true, any other value gives false.
		realmSet$blocked(tmpBlocked == 0 ? null : tmpBlocked == 1);
		byte tmpRemoved = in.readByte();
		realmSet$removed(tmpRemoved == 0 ? null : tmpRemoved == 1);
		byte tmpActivated = in.readByte();
		realmSet$activated(tmpActivated == 0 ? null : tmpActivated == 1);
		byte tmpVerified = in.readByte();
		realmSet$verified(tmpVerified == 0 ? null : tmpVerified == 1);
		byte tmpTicketRateNotification = in.readByte();
		realmSet$ticketRateNotification(tmpTicketRateNotification == 0 ? null : tmpTicketRateNotification == 1);
		realmSet$hasDocuments(in.readByte() != 0);
		realmSet$notViewedDocumentCount(in.readInt());
		realmSet$deviceAddress(in.readString());
		// The UserContact class loader is needed to rebuild the nested Parcelable.
		realmSet$contact(in.readParcelable(UserContact.class.getClassLoader()));
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(realmGet$id());
		dest.writeString(realmGet$name());
		dest.writeString(realmGet$firstName());
		dest.writeString(realmGet$lastName());
		dest.writeString(realmGet$middleName());
		dest.writeString(realmGet$phone());
		dest.writeString(realmGet$email());
		dest.writeString(realmGet$newNotConfirmedEmail());
		// Each nullable Boolean is written as 0 for null, 1 for true and 2 for false; for example
		// blocked set to false is written as 2 and read back as false.
		dest.writeByte((byte) (realmGet$blocked() == null ? 0 : realmGet$blocked() ? 1 : 2));
		dest.writeByte((byte) (realmGet$removed() == null ? 0 : realmGet$removed() ? 1 : 2));
		dest.writeByte((byte) (realmGet$activated() == null ? 0 : realmGet$activated() ? 1 : 2));
		dest.writeByte((byte) (realmGet$verified() == null ? 0 : realmGet$verified() ? 1 : 2));
		dest.writeByte((byte) (realmGet$ticketRateNotification() == null ? 0 : realmGet$ticketRateNotification() ? 1 : 2));
		dest.writeByte((byte) (realmGet$hasDocuments() ? 1 : 0));
		dest.writeInt(realmGet$notViewedDocumentCount());
		dest.writeString(realmGet$deviceAddress());
		dest.writeParcelable(realmGet$contact(), flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getFirstName() {
		return realmGet$firstName();
	}

	public void setFirstName(String firstName) {
		realmSet$firstName(firstName);
	}

	public String getLastName() {
		return realmGet$lastName();
	}

	public void setLastName(String lastName) {
		realmSet$lastName(lastName);
	}

	public String getMiddleName() {
		return realmGet$middleName();
	}

	public void setMiddleName(String middleName) {
		realmSet$middleName(middleName);
	}

	public void setDeviceAddress(String deviceAddress) {
		realmSet$deviceAddress(deviceAddress);
	}

	public Boolean getBlocked() {
		return realmGet$blocked();
	}

	public void setBlocked(Boolean blocked) {
		realmSet$blocked(blocked);
	}

	public Boolean getRemoved() {
		return realmGet$removed();
	}

	public void setRemoved(Boolean removed) {
		realmSet$removed(removed);
	}

	public Boolean getActivated() {
		return realmGet$activated();
	}

	public void setActivated(Boolean activated) {
		realmSet$activated(activated);
	}

	public Boolean getTicketRateNotification() {
		return realmGet$ticketRateNotification();
	}

	public void setTicketRateNotification(Boolean ticketRateNotification) {
		realmSet$ticketRateNotification(ticketRateNotification);
	}

	/**
	 * Boxes the primitive id, so this never returns null.
	 */
	public Long getId() {
		return realmGet$id();
	}

	/**
	 * The argument must not be null, because it is unboxed into the primitive id field.
	 */
	public void setId(Long id) {
		realmSet$id(id);
	}

	public String getPhone() {
		return realmGet$phone();
	}

	public void setPhone(String phone) {
		realmSet$phone(phone);
	}

	public String getEmail() {
		return realmGet$email();
	}

	public void setEmail(String email) {
		realmSet$email(email);
	}

	@Nullable
	public String getNewNotConfirmedEmail() {
		return realmGet$newNotConfirmedEmail();
	}

	/**
	 * True only when both first and last name are non-null and non-empty; isNameValid gives the
	 * same result through TextUtils.isEmpty.
	 */
	public boolean canRegister() {
		return notEmpty(realmGet$firstName()) && notEmpty(realmGet$lastName());
	}

	private boolean notEmpty(String value) {
		return value != null && value.length() > 0;
	}

	public UserContact getContact() {
		return realmGet$contact();
	}

	public void setContact(UserContact contact) {
		realmSet$contact(contact);
	}

	/**
	 * Adds last, first and middle name in that order, skipping nulls but keeping empty strings,
	 * then passes the list to StringsHelper.join with a single space as separator.
	 */
	public String getFullName() {
		ArrayList<String> name = new ArrayList<>();
		if (realmGet$lastName() != null) name.add(realmGet$lastName());
		if (realmGet$firstName() != null) name.add(realmGet$firstName());
		if (realmGet$middleName() != null) name.add(realmGet$middleName());
		return StringsHelper.join(name, " ");
	}

	public String getName() {
		return realmGet$name();
	}

	public Boolean getVerified() {
		return realmGet$verified();
	}

	public boolean isHasDocuments() {
		return realmGet$hasDocuments();
	}

	public int getNotViewedDocumentCount() {
		return realmGet$notViewedDocumentCount();
	}

	public void setHasDocuments(boolean hasDocuments) {
		realmSet$hasDocuments(hasDocuments);
	}

	public void setNotViewedDocumentCount(int notViewedDocumentCount) {
		realmSet$notViewedDocumentCount(notViewedDocumentCount);
	}

	/**
	 * Builds a new plain User from the shown fields only; name, newNotConfirmedEmail,
	 * deviceAddress, verified and contact stay at their defaults in the copy.
	 */
	public User copyToSave() {
		User user = new User();
		user.setId(getId());
		user.setFirstName(getFirstName());
		user.setLastName(getLastName());
		user.setMiddleName(getMiddleName());
		user.setPhone(getPhone());
		user.setEmail(getEmail());
		user.setBlocked(getBlocked());
		user.setActivated(getActivated());
		user.setRemoved(getRemoved());
		user.setTicketRateNotification(getTicketRateNotification());
		user.setHasDocuments(isHasDocuments());
		user.setNotViewedDocumentCount(getNotViewedDocumentCount());
		return user;
	}

	public boolean isNameValid() {
		return !TextUtils.isEmpty(realmGet$firstName()) && !TextUtils.isEmpty(realmGet$lastName());
	}

	/**
	 * Checks only the length: any non-null string of exactly 11 characters passes, whatever those
	 * characters are.
	 */
	public boolean isPhoneValid() {
		return realmGet$phone() != null && 11 == realmGet$phone().length();
	}

	/**
	 * A null or empty email counts as valid; otherwise it must fully match the Android
	 * Patterns.EMAIL_ADDRESS pattern.
	 */
	public boolean isEmailValid() {
		return TextUtils.isEmpty(realmGet$email()) || Patterns.EMAIL_ADDRESS.matcher(realmGet$email()).matches();
	}

	/**
	 * These accessors read and write the plain fields; a managed Realm proxy overrides them, which
	 * is why the public methods call them instead of using the fields.
	 */
	@Override
	public Boolean realmGet$activated() {
		return activated;
	}

	@Override
	public Boolean realmGet$blocked() {
		return blocked;
	}

	@Override
	public UserContact realmGet$contact() {
		return contact;
	}

	@Override
	public String realmGet$deviceAddress() {
		return deviceAddress;
	}

	@Override
	public String realmGet$email() {
		return email;
	}

	@Override
	public String realmGet$firstName() {
		return firstName;
	}

	@Override
	public boolean realmGet$hasDocuments() {
		return hasDocuments;
	}

	@Override
	public long realmGet$id() {
		return id;
	}

	@Override
	public String realmGet$lastName() {
		return lastName;
	}

	@Override
	public String realmGet$middleName() {
		return middleName;
	}

	@Override
	public String realmGet$name() {
		return name;
	}

	@Override
	public String realmGet$newNotConfirmedEmail() {
		return newNotConfirmedEmail;
	}

	@Override
	public int realmGet$notViewedDocumentCount() {
		return notViewedDocumentCount;
	}

	@Override
	public String realmGet$phone() {
		return phone;
	}

	@Override
	public Boolean realmGet$removed() {
		return removed;
	}

	@Override
	public Boolean realmGet$ticketRateNotification() {
		return ticketRateNotification;
	}

	@Override
	public Boolean realmGet$verified() {
		return verified;
	}

	@Override
	public void realmSet$activated(Boolean activated) {
		this.activated = activated;
	}

	@Override
	public void realmSet$blocked(Boolean blocked) {
		this.blocked = blocked;
	}

	@Override
	public void realmSet$contact(UserContact contact) {
		this.contact = contact;
	}

	@Override
	public void realmSet$deviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	@Override
	public void realmSet$email(String email) {
		this.email = email;
	}

	@Override
	public void realmSet$firstName(String firstName) {
		this.firstName = firstName;
	}

	@Override
	public void realmSet$hasDocuments(boolean hasDocuments) {
		this.hasDocuments = hasDocuments;
	}

	@Override
	public void realmSet$id(long id) {
		this.id = id;
	}

	@Override
	public void realmSet$lastName(String lastName) {
		this.lastName = lastName;
	}

	@Override
	public void realmSet$middleName(String middleName) {
		this.middleName = middleName;
	}

	@Override
	public void realmSet$name(String name) {
		this.name = name;
	}

	@Override
	public void realmSet$newNotConfirmedEmail(String newNotConfirmedEmail) {
		this.newNotConfirmedEmail = newNotConfirmedEmail;
	}

	@Override
	public void realmSet$notViewedDocumentCount(int notViewedDocumentCount) {
		this.notViewedDocumentCount = notViewedDocumentCount;
	}

	@Override
	public void realmSet$phone(String phone) {
		this.phone = phone;
	}

	@Override
	public void realmSet$removed(Boolean removed) {
		this.removed = removed;
	}

	@Override
	public void realmSet$ticketRateNotification(Boolean ticketRateNotification) {
		this.ticketRateNotification = ticketRateNotification;
	}

	@Override
	public void realmSet$verified(Boolean verified) {
		this.verified = verified;
	}

	/**
	 * Required by Parcelable so receivers can rebuild a User; newArray supplies typed arrays of
	 * the requested size.
	 */
	public static final Creator<User> CREATOR = new Creator<User>() {
		@Override
		public User createFromParcel(Parcel in) {
			return new User(in);
		}

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
	};
}
