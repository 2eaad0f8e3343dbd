/*
 * Model of a news item as received from the server, passed between screens as a Parcelable. The
 * fields are filled from the server data or from a parcel. Only archived can be changed
 * afterwards, through its setter. The publication date is kept as the server's string and parsed
 * on demand through DatesHelper.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import ru.velrefen.helpers.DatesHelper;

/**
 * A news item: title, publication date, category, first picture, comments and whether the user
 * is notified about new comments.
 */
public class Advert implements Parcelable {

    private long id;
    private String title;
    private String text;
    /**
     * Kept unparsed; getPostDateObject parses it each time it is asked.
     */
    private String postDate;
    /**
     * A nested Parcelable, so it travels inside the same parcel as the news item.
     */
    private AdvertCategory category;
    private String firstImageHref;
    private boolean commentsAvailable;
    private int commentsCount;
    private boolean notificationsEnable;
    /**
     * Changed only through setArchived and carried through the parcel.
     */
    private boolean archived;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The publication date as the server sent it.
     */
    public String getPostDate() {
        return postDate;
    }

    /**
     * The publication date parsed, or null when there is none or it cannot be read.
     */
    public Date getPostDateObject() {
        // Nothing is cached, so each call parses the string again.
        return postDate == null ? null : DatesHelper.convertToDateWithTimezone(postDate);
    }

    public AdvertCategory getCategory() {
        return category;
    }

    public String getFirstImageHref() {
        return firstImageHref;
    }

    public boolean isCommentsAvailable() {
        return commentsAvailable;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public boolean isNotificationsEnable() {
        return notificationsEnable;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected Advert(Parcel in) {
        id = in.readLong();
        title = in.readString();
        text = in.readString();
        postDate = in.readString();
        // The category's class loader lets the nested Parcelable be recreated; this read must stay
        // paired with writeParcelable in writeToParcel.
        category = in.readParcelable(AdvertCategory.class.getClassLoader());
        firstImageHref = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false.
        commentsAvailable = in.readByte() != 0;
        commentsCount = in.readInt();
        notificationsEnable = in.readByte() != 0;
        archived = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the constructor's reads exactly; a new field goes at the same
        // position in both, or every later field is read wrong.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(postDate);
        dest.writeParcelable(category, flags);
        dest.writeString(firstImageHref);
        dest.writeByte((byte) (commentsAvailable ? 1 : 0));
        dest.writeInt(commentsCount);
        dest.writeByte((byte) (notificationsEnable ? 1 : 0));
        dest.writeByte((byte) (archived ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    /**
     * Android uses this to rebuild Advert objects from a Parcel, for example one passed in an
     * Intent extra.
     */
    public static final Creator<Advert> CREATOR = new Creator<Advert>() {
        @Override
        public Advert createFromParcel(Parcel in) {
            return new Advert(in);
        }

        @Override
        public Advert[] newArray(int size) {
            return new Advert[size];
        }
    };

    /**
     * The full text, which travels in the parcel right after the title.
     */
    public String getText() {
        return text;
    }
}
