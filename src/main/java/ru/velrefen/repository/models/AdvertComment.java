package ru.velrefen.repository.models;

import java.util.List;

/**
 * A comment on an advert. A removed comment keeps its place and shows the reason instead of its
 * text; editingDate is set once the author has edited it.
 */
public class AdvertComment {

    private long id;
    private String text;
    private Author author;
    private boolean removed;
    private String removeReason;
    private String creationDate;
    private String editingDate;
    private List<AttachedFile> attachments;

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public Author getAuthor() {
        return author;
    }

    public boolean isRemoved() {
        return removed;
    }

    public String getRemoveReason() {
        return removeReason;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getEditingDate() {
        return editingDate;
    }

    public List<AttachedFile> getAttachments() {
        return attachments;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAttachments(List<AttachedFile> attachments) {
        this.attachments = attachments;
    }
}
