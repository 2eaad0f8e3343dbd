/*
 * Describes a file attached to a comment, receipt or dynamic ticket field, identified by a hash,
 * and turns that hash into download links. Two format templates, a preview one and an origin one,
 * are set by the constructor and by the setCommentUrl, setReceiptUrl and initDynamicFieldOriginUrl
 * switches. getPreviewUrl and getOriginUrl fill those templates with the repository endpoint and
 * the hash. initAttachment copies the current origin link into an Attachment, so the template must
 * be chosen before it is called. Instances travel between components as Parcelables.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.repository.LocalRepository;

public class HashAttachment implements Parcelable {

    private Long id;
    private Long commentId;

    private String fileHash;
    private String name;
    private boolean image;
    private Integer commentPosition;
    private Integer size;

    /**
     * Stored and returned exactly as given; no method here builds it.
     */
    private String absoluteUrl;
    /**
     * Template for the preview link, with the endpoint as the first placeholder and the hash as
     * the second.
     */
    private String url;
    private String originUrl;

    /**
     * Built only by initAttachment. Neither this field nor absoluteUrl is written to the parcel,
     * so both are null on a copy rebuilt from one.
     */
    private Attachment attachment;

    private static final String URL_COMMENT_IMAGE = "%s/api/images/public_comments/%s";
    private static final String URL_COMMENT_IMAGE_ORIGIN = "%s/api/images/public_comments/origin_%s";
    private static final String URL_DYNAMIC_IMAGE = "%s/api/images/ticket_dynamic_fields/%s";
    private static final String URL_DYNAMIC_FILE = "%s/api/images/ticket_dynamic_fields/%s";
    private static final String URL_RECEIPT_PDF = "%s/api/images/receipts/%s";
    private static final String URL_RECEIPT_PDF_ORIGIN = "%s/api/images/receipts/%s";

    public HashAttachment() {
        url = URL_COMMENT_IMAGE;
        originUrl = URL_COMMENT_IMAGE_ORIGIN;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. Null numeric fields were
     * written as 0, so they come back as 0, not null.
     */
    private HashAttachment(Parcel in) {
        id = in.readLong();
        commentId = in.readLong();
        fileHash = in.readString();
        name = in.readString();
        image = in.readByte() != 0;
        commentPosition = in.readInt();
        size = in.readInt();
        url = in.readString();
        originUrl = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private void setOriginUrl(String url) {
        this.originUrl = url;
    }

    public void setCommentUrl() {
        setOriginUrl(URL_COMMENT_IMAGE_ORIGIN);
        setUrl(URL_COMMENT_IMAGE);
    }

    /**
     * Package-private switch: receipt files use the receipts path for both the preview and the
     * origin template.
     */
    void setReceiptUrl() {
        setOriginUrl(URL_RECEIPT_PDF_ORIGIN);
        setUrl(URL_RECEIPT_PDF);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isImage() {
        return image;
    }

    public void setImage(boolean image) {
        this.image = image;
    }

    public Integer getCommentPosition() {
        return commentPosition;
    }

    public void setCommentPosition(Integer commentPosition) {
        this.commentPosition = commentPosition;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getPreviewUrl() {
        // Example: endpoint E and hash h with the comment template give
        // E/api/images/public_comments/h. Without a hash there is no link at all.
        return null == fileHash ? null : String.format(Locale.US, url, LocalRepository.getInstance().getEndpoint(), fileHash);
    }

    public String getOriginUrl() {
        return null == fileHash ? null : String.format(Locale.US, originUrl, LocalRepository.getInstance().getEndpoint(), fileHash);
    }

    public String getSizeStr() {
        // The size is treated as bytes: 1572864 becomes 1.5 followed by the localized megabytes
        // word. A null or zero size gives an empty string.
        return size == null || size == 0 ? "" : String.format(Locale.US, "%.1f %s", getSizeInMB(), App.getContext().getString(R.string.megabytes));
    }

    /**
     * Only the origin template changes here, and the preview template keeps its current value. The
     * image and file templates hold the same path.
     */
    void initDynamicFieldOriginUrl() {
        if (image) {
            setOriginUrl(URL_DYNAMIC_IMAGE);
        } else {
            setOriginUrl(URL_DYNAMIC_FILE);
        }
    }

    /**
     * Reads getOriginUrl at call time, so a later template change does not reach the stored
     * attachment. A null title falls back to the file name.
     */
    void initAttachment(String title) {
        Attachment attachment = new Attachment();
        attachment.setFileName(getName());
        attachment.setUrl(getOriginUrl());
        attachment.setName(title == null ? getName() : title);
        this.attachment = attachment;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public String getAbsoluteUrl() {
        return absoluteUrl;
    }

    public void setAbsoluteUrl(String absoluteUrl) {
        this.absoluteUrl = absoluteUrl;
    }

    private float getSizeInMB() {
        return size / 1048576f;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id == null ? 0 : id);
        dest.writeLong(commentId == null ? 0 : commentId);
        dest.writeString(fileHash);
        dest.writeString(name);
        dest.writeByte((byte) (image ? 1 : 0));
        dest.writeInt(commentPosition == null ? 0 : commentPosition);
        dest.writeInt(size == null ? 0 : size);
        dest.writeString(url);
        dest.writeString(originUrl);
    }

    public static final Creator<HashAttachment> CREATOR = new Creator<HashAttachment>() {
        @Override
        public HashAttachment createFromParcel(Parcel in) {
            return new HashAttachment(in);
        }

        @Override
        public HashAttachment[] newArray(int size) {
            return new HashAttachment[size];
        }
    };

}
