/*
 * Pairs a news id, fixed at construction, with comment text that is set later.
 */
package ru.velrefen.repository.models;

public class AddCommentData {

    private long newsId;
    private String text;

    public AddCommentData(long newsId) {
        this.newsId = newsId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
