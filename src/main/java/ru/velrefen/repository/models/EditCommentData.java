package ru.velrefen.repository.models;

/**
 * Body part of an edited advert comment: its new text. The comment id travels in the path and
 * new photos as separate parts.
 */
public class EditCommentData {

    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
