package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news category. A private category is readable only by verified users; visibilityMessage
 * explains this to the others. file is the category's picture. The local "all news" entry has id
 * -1. Two categories are equal when their ids are.
 */
public class AdvertCategory implements Parcelable {

    private long id;
    private String name;
    private boolean isPrivate;
    private String visibilityMessage;
    private AttachedFile file;
    private transient boolean selected;

    /**
     * The local entry that stands for all categories (id -1).
     */
    public AdvertCategory(String name) {
        this.id = -1;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public String getVisibilityMessage() {
        return visibilityMessage;
    }

    public AttachedFile getFile() {
        return file;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return id == ((AdvertCategory) o).id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected AdvertCategory(Parcel in) {
        id = in.readLong();
        name = in.readString();
        isPrivate = in.readByte() != 0;
        visibilityMessage = in.readString();
        file = in.readParcelable(AttachedFile.class.getClassLoader());
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeByte((byte) (isPrivate ? 1 : 0));
        dest.writeString(visibilityMessage);
        dest.writeParcelable(file, flags);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdvertCategory> CREATOR = new Creator<AdvertCategory>() {
        @Override
        public AdvertCategory createFromParcel(Parcel in) {
            return new AdvertCategory(in);
        }

        @Override
        public AdvertCategory[] newArray(int size) {
            return new AdvertCategory[size];
        }
    };
}
