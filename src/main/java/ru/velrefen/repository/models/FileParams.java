/*
 * Stores the limits for file attachments, a maximum file count and a maximum size in bytes, as a
 * Realm object keyed by id that can also pass through a Parcel. The getters read through the
 * realmGet$ methods, so a Realm proxy can serve stored values.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.ru_velrefen_repository_models_FileParamsRealmProxyInterface;

public class FileParams extends RealmObject implements Parcelable,
        ru_velrefen_repository_models_FileParamsRealmProxyInterface {

    public static final Parcelable.Creator<FileParams> CREATOR = new Parcelable.Creator<FileParams>() {
        @Override
        public FileParams createFromParcel(Parcel source) {
            return new FileParams(source);
        }

        @Override
        public FileParams[] newArray(int size) {
            return new FileParams[size];
        }
    };

    /**
     * Primary key, so Realm keeps at most one row for each id.
     */
    @PrimaryKey
    private long id;
    private int maxFilesCount;
    /**
     * Held as an int, so the largest size limit it can hold is Integer.MAX_VALUE bytes, just under
     * 2 GiB.
     */
    private int maxFileSizeBytes;

    public FileParams() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getMaxFilesCount() {
        return realmGet$maxFilesCount();
    }

    public int getMaxFileSizeBytes() {
        return realmGet$maxFileSizeBytes();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the two limits, count first, matching the read order in the Parcel constructor.
        dest.writeInt(this.realmGet$maxFilesCount());
        dest.writeInt(this.realmGet$maxFileSizeBytes());
    }

    protected FileParams(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$maxFilesCount(in.readInt());
        this.realmSet$maxFileSizeBytes(in.readInt());
    }

    @Override
    public long realmGet$id() {
        return this.id;
    }

    @Override
    public int realmGet$maxFileSizeBytes() {
        return this.maxFileSizeBytes;
    }

    @Override
    public int realmGet$maxFilesCount() {
        return this.maxFilesCount;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$maxFileSizeBytes(int maxFileSizeBytes) {
        this.maxFileSizeBytes = maxFileSizeBytes;
    }

    @Override
    public void realmSet$maxFilesCount(int maxFilesCount) {
        this.maxFilesCount = maxFilesCount;
    }
}
