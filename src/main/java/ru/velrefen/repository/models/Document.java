/*
 * Holds a document record that Gson fills from the server's JSON, where "creationDate" lands in
 * the date field. The date stays as the server's text and becomes a Date only when getDate() is
 * called. The object round-trips through a Parcel: the constructor reads the fields in the exact
 * order writeToParcel writes them.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import ru.velrefen.helpers.DatesHelper;

/**
 * A document the company shared with the user (or with the house): its name, file and preview
 * URLs, when it was published and whether the user has already seen it.
 */
public class Document implements Parcelable {

    private long id;
    private String name;
    private String url;
    private String previewUrl;
    @SerializedName("creationDate")
    private String date;
    private boolean viewedByClient;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    /**
     * Each call parses the stored text again through DatesHelper, so no parsed Date is kept in the
     * object.
     */
    public Date getDate() {
        return DatesHelper.convertToDateWithTimezone(date);
    }

    public boolean isViewedByClient() {
        return viewedByClient;
    }

    /**
     * This is the only setter, so the seen flag is the one field that can change after the object
     * is built.
     */
    public void setViewedByClient(boolean viewedByClient) {
        this.viewedByClient = viewedByClient;
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected Document(Parcel in) {
        id = in.readLong();
        name = in.readString();
        url = in.readString();
        previewUrl = in.readString();
        date = in.readString();
        // The boolean travels as one byte: 1 is written for true, and any non-zero byte is read
        // back as true.
        viewedByClient = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(previewUrl);
        // The raw date text is written rather than a Date, matching what the constructor reads
        // back.
        dest.writeString(date);
        dest.writeByte((byte) (viewedByClient ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Document> CREATOR = new Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel in) {
            return new Document(in);
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };
}
