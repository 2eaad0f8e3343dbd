/*
 * Holds one vehicle for display and for passing between Android components. It is built either
 * empty or from a TransportServerModel, written to and rebuilt from a Parcel, and turned into
 * short text plus a status string and color for its pass. The Parcel constructor must read fields
 * in exactly the order writeToParcel writes them, with a presence byte before the nullable id.
 * copy overwrites every field, while lightCopy only takes the server-side ones. The pass status
 * text and color both branch the same three ways: no pass, pass not blocked, pass blocked.
 */
package ru.velrefen.repository.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import ru.velrefen.App;
import ru.velrefen.R;

public class Transport implements Parcelable {

	private Long id;
	private String number;
	private String firm;
	private String color;
	private String email;
	private String driverName;
	private boolean isInBlackList;
	private boolean isInternational;
	private PassData pass;

	public Transport() {
	}

	/**
	 * A null model leaves every field at its default; email, driverName and pass are never filled
	 * from the server model, even when a model is given.
	 */
	public Transport(@Nullable TransportServerModel model) {
		if (model != null) {
			id = model.getId();
			number = model.getNumber();
			firm = model.getModel();
			color = model.getColor();
			isInBlackList = model.isBlocked();
			// The server reports whether the number is regular, so international is stored as its
			// negation.
			isInternational = !model.isRegularNumber();
		}
	}

	protected Transport(Parcel parcel) {
		// A leading byte of 0 means no id was written; any other value is followed by the long id.
		if (parcel.readByte() == 0) {
			id = null;
		} else {
			id = parcel.readLong();
		}
		number = parcel.readString();
		firm = parcel.readString();
		color = parcel.readString();
		email = parcel.readString();
		driverName = parcel.readString();
		isInBlackList = parcel.readByte() != 0;
		isInternational = parcel.readByte() != 0;
		// The class loader of PassData is passed so the nested Parcelable can be rebuilt; a null
		// pass written by writeToParcel comes back as null.
		pass = parcel.readParcelable(PassData.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order and encoding here must match the Parcel constructor exactly, or every later
		// field is read from the wrong position.
		if (id == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeLong(id);
		}
		dest.writeString(number);
		dest.writeString(firm);
		dest.writeString(color);
		dest.writeString(email);
		dest.writeString(driverName);
		dest.writeByte((byte) (isInBlackList ? 1 : 0));
		dest.writeByte((byte) (isInternational ? 1 : 0));
		dest.writeParcelable(pass, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getFirm() {
		return firm;
	}

	/**
	 * Joins number, firm and color with ", ", skipping null or empty parts, so separators never
	 * lead or repeat; for example a null number, firm "x" and color "y" give "x, y", and all three
	 * empty give "".
	 */
	public String getDescription() {
		StringBuilder builder = new StringBuilder();
		if (!TextUtils.isEmpty(number)) {
			builder.append(number);
		}
		if (!TextUtils.isEmpty(firm)) {
			if (builder.length() > 0) builder.append(", ");
			builder.append(firm);
		}
		if (!TextUtils.isEmpty(color)) {
			if (builder.length() > 0) builder.append(", ");
			builder.append(color);
		}
		return builder.toString();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setFirm(String firm) {
		this.firm = firm;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public boolean isInBlackList() {
		return isInBlackList;
	}

	public void setInBlackList(boolean inBlackList) {
		isInBlackList = inBlackList;
	}

	public boolean isInternational() {
		return isInternational;
	}

	public void setInternational(boolean international) {
		isInternational = international;
	}

	/**
	 * Does nothing when given null; pass is assigned by reference, so both objects then share the
	 * same PassData instance.
	 */
	public void copy(Transport transport) {
		if (transport != null) {
			this.id = transport.id;
			this.number = transport.number;
			this.firm = transport.firm;
			this.email = transport.email;
			this.color = transport.color;
			this.driverName = transport.driverName;
			this.isInBlackList = transport.isInBlackList;
			this.isInternational = transport.isInternational;
			this.pass = transport.pass;
		}
	}

	/**
	 * Unlike copy, this keeps this object's email and driverName, and stores number in lower case
	 * (keeping this object's number when the other has none).
	 */
	public void lightCopy(Transport transport) {
		if (transport != null) {
			this.id = transport.id;
			// String.toLowerCase() without arguments uses the default locale.
			if (transport.number != null) this.number = transport.number.toLowerCase();
			this.firm = transport.firm;
			this.color = transport.color;
			this.isInBlackList = transport.isInBlackList;
			this.isInternational = transport.isInternational;
			this.pass = transport.pass;
		}
	}

	@Nullable
	public PassData getPass() {
		return pass;
	}

	/**
	 * Needs App.getContext() to resolve string resources; for a blocked pass the blocking reason
	 * is formatted into the message.
	 */
	public String getPassStatus() {
		Context context = App.getContext();
		if (pass == null) {
			return context.getString(R.string.request_kpp_no_pass);
		}
		if (!pass.isBlocked()) {
			return context.getString(R.string.request_kpp_pass_issued);
		}
		return context.getString(R.string.request_kpp_pass_blocked, pass.getBlockingReason());
	}

	/**
	 * Returns a color resource id matching the three cases of getPassStatus, so the two stay in
	 * step.
	 */
	@ColorRes
	public int getPassStatusColor() {
		if (pass == null) {
			return R.color.statuses_hold;
		}
		if (!pass.isBlocked()) {
			return R.color.statuses_success;
		}
		return R.color.statuses_alert;
	}

	public void setPass(PassData pass) {
		this.pass = pass;
	}


	/**
	 * Required by Parcelable so receivers can rebuild a Transport from a Parcel; newArray supplies
	 * typed arrays of the requested size.
	 */
	public static final Creator<Transport> CREATOR = new Creator<Transport>() {
		@Override
		public Transport createFromParcel(Parcel in) {
			return new Transport(in);
		}

		@Override
		public Transport[] newArray(int size) {
			return new Transport[size];
		}
	};

}
