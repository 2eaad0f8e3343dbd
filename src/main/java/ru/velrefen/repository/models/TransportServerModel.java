/*
 * Carries a vehicle as received from the server, with its two flags kept as nullable Booleans so
 * an absent value stays distinct from false. It is written to and read from a Parcel in a fixed
 * field order; each Boolean takes one byte, with 0 for null, 1 for true and 2 for false, and the
 * id is preceded by a presence byte. Transport reads it through the getters.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class TransportServerModel implements Parcelable {

	private Long id;
	private String number;
	private Boolean regularNumber;

	private String model;

	private String color;

	private Boolean blocked;
	private String blockingReason;

	public TransportServerModel() {
	}

	protected TransportServerModel(Parcel in) {
		if (in.readByte() == 0) {
			id = null;
		} else {
			id = in.readLong();
		}
		number = in.readString();
		byte tmpRegularNumber = in.readByte();
		// Decodes the three-state byte: 0 gives null, 1 gives true, and any other value, including
		// 2, gives false.
		regularNumber = tmpRegularNumber == 0 ? null : tmpRegularNumber == 1;
		model = in.readString();
		color = in.readString();
		byte tmpBlocked = in.readByte();
		blocked = tmpBlocked == 0 ? null : tmpBlocked == 1;
		blockingReason = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (id == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeLong(id);
		}
		dest.writeString(number);
		// Encodes null as 0, true as 1 and false as 2, matching the decoding in the Parcel
		// constructor.
		dest.writeByte((byte) (regularNumber == null ? 0 : regularNumber ? 1 : 2));
		dest.writeString(model);
		dest.writeString(color);
		dest.writeByte((byte) (blocked == null ? 0 : blocked ? 1 : 2));
		dest.writeString(blockingReason);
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

	public Long getId() {
		return id;
	}

	public Boolean isRegularNumber() {
		return regularNumber;
	}

	public String getModel() {
		return model;
	}

	public String getColor() {
		return color;
	}

	public Boolean isBlocked() {
		return blocked;
	}

	@Nullable
	public String getBlockingReason() {
		return blockingReason;
	}

	public static final Creator<TransportServerModel> CREATOR = new Creator<TransportServerModel>() {
		@Override
		public TransportServerModel createFromParcel(Parcel in) {
			return new TransportServerModel(in);
		}

		@Override
		public TransportServerModel[] newArray(int size) {
			return new TransportServerModel[size];
		}
	};

}
