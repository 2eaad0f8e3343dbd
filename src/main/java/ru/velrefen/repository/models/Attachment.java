/*
 * Stores an attachment in Realm (id as primary key, with fileName, uuid, url and size) and passes
 * it between Android components as a Parcelable. The @Ignore fields name, index and
 * sizeLoadingStarted are not persisted by Realm, but they are still written to the parcel after
 * the stored fields. The display helpers read fileName and size: getIconId picks an icon from the
 * extension, and getFullFilename joins the base name, the extension and getSizeStr into one label.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.Locale;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.StringsHelper;

public class Attachment extends RealmObject implements Parcelable {
    public static final Parcelable.Creator<Attachment> CREATOR = new Parcelable.Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel source) {
            return new Attachment(source);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
    /**
     * Realm primary key, so each stored Attachment needs its own id.
     */
    @PrimaryKey
    private long id;

    private String fileName;
    private String uuid;
    private String url;
    /**
     * Boxed so that an unknown size can be null; getSizeStr treats null and 0 alike.
     */
    private Integer size;

    @Ignore
    private String name;

    @Ignore
    private int index;

    @Ignore
    private boolean sizeLoadingStarted;

    /**
     * Realm requires a public no-argument constructor to create managed instances.
     */
    public Attachment() {
    }

    @SuppressWarnings("WeakerAccess")
    protected Attachment(Parcel in) {
        this.id = in.readLong();
        this.fileName = in.readString();
        this.uuid = in.readString();
        this.url = in.readString();
        // A presence byte precedes size so that null is restored as null instead of 0.
        if (in.readByte() == 0) {
            this.size = null;
        } else {
            this.size = in.readInt();
        }
        index = in.readInt();
        sizeLoadingStarted = in.readByte() != 0;
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.fileName);
        dest.writeString(this.uuid);
        dest.writeString(this.url);
        if (this.size == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.size);
        }
        dest.writeInt(index);
        dest.writeByte((byte) (sizeLoadingStarted ? 1 : 0));
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Only the exact extension "pdf" gets the PDF icon; every other extension, including an empty
     * one, gets the generic attachment icon.
     */
    public int getIconId() {
        String extension = StringsHelper.getExtension(getFileName());
        switch (extension) {
            case "pdf":
                return R.drawable.ic_pdf_24dp;
            default:
                return R.drawable.ic_attachment_24dp;
        }
    }

    /**
     * For fileName report.pdf and size 1572864 the result is report (pdf. 1.5 M), where M is the
     * megabytes string resource; without an extension it is report (1.5 M), and with neither an
     * extension nor a size it is just report.
     */
    public String getFullFilename() {
        String filename = StringsHelper.getFilenameWithoutExtension(getFileName());
        String extension = StringsHelper.getExtension(getFileName());
        String sizeStr = getSizeStr();
        if (!TextUtils.isEmpty(extension) || !TextUtils.isEmpty(sizeStr)) {
            filename += " (";
            if (!TextUtils.isEmpty(extension)) {
                filename += extension;
                if (!TextUtils.isEmpty(sizeStr)) {
                    filename += ". " + sizeStr;
                }
            } else {
                if (!TextUtils.isEmpty(sizeStr)) {
                    filename += sizeStr;
                }
            }
            filename += ")";
        }
        return filename;
    }

    /**
     * Null or 0 gives an empty string, which makes getFullFilename drop the size part; any other
     * size is shown with one decimal in Locale.US, so the separator is a dot.
     */
    public String getSizeStr() {
        Integer size = getSize();
        if (size == null || size == 0) {
            return "";
        } else {
            return String.format(Locale.US, "%.1f %s", getSizeInMB(), App.getContext().getString(R.string.megabytes));
        }
    }

    /**
     * Binary megabytes: 1048576 bytes give 1.0 and 1572864 bytes give 1.5.
     */
    public float getSizeInMB() {
        int size = getSize();
        return size / (1024f * 1024f);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSizeLoadingStarted() {
        return sizeLoadingStarted;
    }

    public void setSizeLoadingStarted(boolean sizeLoadingStarted) {
        this.sizeLoadingStarted = sizeLoadingStarted;
    }
}
