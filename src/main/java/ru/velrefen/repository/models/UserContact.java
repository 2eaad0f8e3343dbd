/*
 * Holds the contact details attached to a User as a Realm object: a primary-key id, an image hash
 * and a company name. Like User, it routes all field access through the realmGet$ and realmSet$
 * accessors so a Realm proxy can redirect them, and its constructors inject the proxy context
 * first. It is carried inside a User's Parcel, written and read in the order id, imageHash,
 * company.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.ru_velrefen_repository_models_UserContactRealmProxyInterface;

public class UserContact extends RealmObject implements Parcelable,
		ru_velrefen_repository_models_UserContactRealmProxyInterface {

	@PrimaryKey
	private long id;
	private String imageHash;
	private String company;

	public UserContact() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * Reads in the same order writeToParcel writes: id, imageHash, company.
	 */
	protected UserContact(Parcel in) {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		realmSet$id(in.readLong());
		realmSet$imageHash(in.readString());
		realmSet$company(in.readString());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(realmGet$id());
		dest.writeString(realmGet$imageHash());
		dest.writeString(realmGet$company());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public long getId() {
		return realmGet$id();
	}

	public String getCompany() {
		return realmGet$company();
	}

	/**
	 * Plain field accessors; a managed Realm proxy overrides them, so the public getters go
	 * through these methods.
	 */
	@Override
	public String realmGet$company() {
		return company;
	}

	@Override
	public long realmGet$id() {
		return id;
	}

	@Override
	public String realmGet$imageHash() {
		return imageHash;
	}

	@Override
	public void realmSet$company(String company) {
		this.company = company;
	}

	@Override
	public void realmSet$id(long id) {
		this.id = id;
	}

	@Override
	public void realmSet$imageHash(String imageHash) {
		this.imageHash = imageHash;
	}

	/**
	 * Used when a User reads its contact with readParcelable, and by any other receiver rebuilding
	 * a UserContact.
	 */
	public static final Creator<UserContact> CREATOR = new Creator<UserContact>() {
		@Override
		public UserContact createFromParcel(Parcel in) {
			return new UserContact(in);
		}

		@Override
		public UserContact[] newArray(int size) {
			return new UserContact[size];
		}
	};
}
