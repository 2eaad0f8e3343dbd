package ru.velrefen.repository.models;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.velrefen.helpers.DatesHelper;

/**
 * A message of a request's chat. The same class is the body of a new message (ticketId and
 * message). Loaded messages are linked to their neighbours (prev/next) so a row can tell whether
 * the author changed; the links are not sent.
 */
public class RequestComment {

    private long id;
    private long ticketId;
    private String message;
    private String creationDate;
    private Author author;
    private List<AttachedFile> files;

    private transient Object prev;
    private transient Object next;

    public long getId() {
        return id;
    }

    public long getTicketId() {
        return ticketId;
    }

    public void setTicketId(long ticketId) {
        this.ticketId = ticketId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Author getAuthor() {
        return author;
    }

    public List<AttachedFile> getFiles() {
        return files;
    }

    public Date getCreationDateObject() {
        return DatesHelper.convertToDateWithTimezone(creationDate);
    }

    /**
     * The time of day the message was written, e.g. "09:05"; the day is shown by a separate row.
     * Empty when the date is unknown.
     */
    public String getCreationDateStr() {
        Date date = getCreationDateObject();
        return date == null ? "" : new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
    }

    public Object getPrev() {
        return prev;
    }

    public void setPrev(Object prev) {
        this.prev = prev;
    }

    public void setNext(Object next) {
        this.next = next;
    }

    /**
     * True when both messages have an author and it is the same person.
     */
    public boolean theSameAuthor(RequestComment other) {
        return other != null && author != null && other.author != null && author.getId() == other.author.getId();
    }
}
