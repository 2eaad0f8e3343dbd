/*
 * Describes a file attached to a comment, in one of two states: a local file picked on the device
 * (path set) or a file already on the server (url, previewUrl or a hash). The getters hide that
 * split: an empty url or previewUrl is replaced by a URL built from the repository endpoint,
 * fileHash and one of three format templates, and an empty name falls back to fileName. Instances
 * travel between Android components as a Parcelable whose reader and writer share one fixed field
 * order.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Locale;

import ru.velrefen.repository.LocalRepository;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AttachedFile implements Parcelable {
    // Rebuilds instances through the Parcel constructor, so it works only while that constructor
    // reads fields in the order writeToParcel writes them.
    public static final Parcelable.Creator<AttachedFile> CREATOR = new Parcelable.Creator<AttachedFile>() {
        @Override
        public AttachedFile createFromParcel(Parcel in) {
            return new AttachedFile(in);
        }

        @Override
        public AttachedFile[] newArray(int size) {
            return new AttachedFile[size];
        }
    };

    // String.format fills the placeholders in order: endpoint, then fileHash, then, for files, the
    // name as a query parameter; endpoint E, hash H and name N give
    // E/api/images/public_comments/H?fileName=N.
    public static final String URL_COMMENT_FILE = "%s/api/images/public_comments/%s?fileName=%s";
    public static final String URL_COMMENT_IMAGE = "%s/api/images/public_comments/%s";
    // getImageHashUrl uses this origin_ form for the full image, while getImagePreviewHashUrl uses
    // the plain URL_COMMENT_IMAGE form.
    public static final String URL_COMMENT_IMAGE_ORIGIN = "%s/api/images/public_comments/origin_%s";

    private long id;
    private String url;
    private String previewUrl;
    private String name;
    private int size;
    private boolean image;
    private String date;

    // Substituted into the URL templates whenever url or previewUrl is empty.
    private String fileHash;


    // Local path of a file picked on the device; any non-empty value makes isFile() true.
    private String path;
    private long requestId;
    private boolean isDynamicImage;
    private Long objectDynamicFieldId;
    private String fileName;
    private boolean uploaded = false;
    private boolean fromCache = false;


    public AttachedFile() {
    }


    // Booleans arrive as a byte where any non-zero value means true, and a presence byte precedes
    // objectDynamicFieldId so that null survives the round trip.
    protected AttachedFile(Parcel in) {
        id = in.readLong();
        url = in.readString();
        previewUrl = in.readString();
        name = in.readString();
        size = in.readInt();
        image = in.readByte() != 0;
        date = in.readString();
        path = in.readString();
        requestId = in.readLong();
        isDynamicImage = in.readByte() != 0;
        if (in.readByte() == 0) {
            objectDynamicFieldId = null;
        } else {
            objectDynamicFieldId = in.readLong();
        }
        fileName = in.readString();
        uploaded = in.readByte() != 0;
        fromCache = in.readByte() != 0;
    }

    public AttachedFile(String path) {
        this.path = path;
    }

    // Builds an already-uploaded file: uploaded is true, and the hash attachment's name goes into
    // fileName, which getName() returns while name is empty.
    public AttachedFile(HashAttachment hashAttachment) {
        uploaded = true;
        url = hashAttachment.getUrl();
        fileName = hashAttachment.getName();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(url);
        dest.writeString(previewUrl);
        dest.writeString(name);
        dest.writeInt(size);
        dest.writeByte((byte) (image ? 1 : 0));
        dest.writeString(date);
        dest.writeString(path);
        dest.writeLong(requestId);
        dest.writeByte((byte) (isDynamicImage ? 1 : 0));
        // writeLong cannot carry null, so a 0 byte marks a missing id and a 1 byte announces the
        // long that follows.
        if (objectDynamicFieldId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(objectDynamicFieldId);
        }
        dest.writeString(fileName);
        dest.writeByte((byte) (uploaded ? 1 : 0));
        dest.writeByte((byte) (fromCache ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // A non-empty previewUrl counts as an image even when the image flag is false.
    public boolean isImage() {
        return image || !TextUtils.isEmpty(previewUrl);
    }

    public String getDate() {
        return date;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    // A null or empty url is replaced by getHashUrl(), so callers get a server URL built from
    // fileHash.
    public String getUrl() {
        return TextUtils.isEmpty(url) ? getHashUrl() : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // Falls back to the plain image template, not the origin_ one, so the preview and the full
    // image can differ.
    public String getPreviewUrl() {
        return TextUtils.isEmpty(previewUrl) ? getImagePreviewHashUrl() : previewUrl;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? fileName : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isFile() {
        return !TextUtils.isEmpty(path);
    }

    public void setImage(boolean image) {
        this.image = image;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public boolean isDynamicImage() {
        return isDynamicImage;
    }

    public void setDynamicImage(boolean dynamicImage) {
        isDynamicImage = dynamicImage;
    }

    public Long getObjectDynamicFieldId() {
        return objectDynamicFieldId;
    }

    public void setObjectDynamicFieldId(Long objectDynamicFieldId) {
        this.objectDynamicFieldId = objectDynamicFieldId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public String getImagePreviewHashUrl() {
        return String.format(Locale.US, URL_COMMENT_IMAGE, LocalRepository.getInstance().getEndpoint(), fileHash);
    }

    // Chooses by the raw image flag, not isImage(), so a file with only a previewUrl still gets
    // URL_COMMENT_FILE with fileName set to the name field.
    public String getHashUrl() {
        return image ? getImageHashUrl() : getFileHashUrl();
    }

    public String getImageHashUrl() {
        return String.format(Locale.US, URL_COMMENT_IMAGE_ORIGIN, LocalRepository.getInstance().getEndpoint(), fileHash);
    }

    public String getFileHashUrl() {
        return String.format(Locale.US, URL_COMMENT_FILE, LocalRepository.getInstance().getEndpoint(), fileHash, name);
    }
}
