/*
 * Holds a house's name, contact details, extra info, documents and photos as received, and offers
 * a shortened description for display. isDescriptionLong decides whether the text is longer than
 * 500 characters, and getFormattedShortDescription cuts it there and adds an ellipsis. The object
 * is passed between components as a Parcelable.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HouseInfo implements Parcelable {
    private static final int SHORT_DESCRIPTION_LENGTH = 500;

    private String name;
    private String description;
    private String url;
    private String phone;
    private String email;
    private AdditionalHouseInfo additionalInfo;
    private List<Document> documents;
    private List<AttachedFile> photos;

    /**
     * The read order must match writeToParcel exactly, including phone coming before url.
     */
    protected HouseInfo(Parcel in) {
        name = in.readString();
        description = in.readString();
        phone = in.readString();
        url = in.readString();
        email = in.readString();
        // The lists are rebuilt through Document.CREATOR and AttachedFile.CREATOR, matching
        // writeTypedList on the write side.
        additionalInfo = in.readParcelable(AdditionalHouseInfo.class.getClassLoader());
        documents = in.createTypedArrayList(Document.CREATOR);
        photos = in.createTypedArrayList(AttachedFile.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(phone);
        dest.writeString(url);
        dest.writeString(email);
        dest.writeParcelable(additionalInfo, flags);
        dest.writeTypedList(documents);
        dest.writeTypedList(photos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HouseInfo> CREATOR = new Creator<HouseInfo>() {
        @Override
        public HouseInfo createFromParcel(Parcel in) {
            return new HouseInfo(in);
        }

        @Override
        public HouseInfo[] newArray(int size) {
            return new HouseInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * A null description gives an empty string. A description of exactly 500 characters counts as
     * short and is returned whole.
     */
    private String getShortDescription() {
        if (description == null) {
            return "";
        }
        return isDescriptionLong() ? description.substring(0, SHORT_DESCRIPTION_LENGTH) : description;
    }

    /**
     * Example: a 620-character description yields its first 500 characters plus "...", while a
     * 300-character one is returned unchanged.
     */
    public String getFormattedShortDescription() {
        String shortDescription = getShortDescription();
        return isDescriptionLong() ? shortDescription + "..." : shortDescription;
    }

    public boolean isDescriptionLong() {
        return description != null && description.length() > SHORT_DESCRIPTION_LENGTH;
    }

    public String getUrl() {
        return url;
    }

    public String getEmail() {
        return email;
    }

    public AdditionalHouseInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public List<Document> getDocuments() {
        return documents;
    }

    public List<AttachedFile> getPhotos() {
        return photos;
    }

    public String getPhone() {
        return phone;
    }
}
