/*
 * Chat bubble row for a request comment. Subclasses pick the layout and bubble colour, and bind
 * fills the author line, the date, the message text and a horizontal strip of attachments. The
 * author line appears only when the previous list item is not a comment by the same author, so
 * consecutive messages from one author sit under a single name. Attachments are shown through an
 * AttachmentsAdapter owned by this holder, which also receives the file and image click listeners.
 */
package ru.velrefen.view_holders;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.lists.AttachmentsAdapter;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.Author;
import ru.velrefen.repository.models.RequestComment;

public class BubbleCommentViewHolder extends SelfInflatingViewHolder {

    private TextView messageTextView;
    private View bubbleBackgroundView;
    private TextView nameTextView;
    private TextView dateTextView;
    private RecyclerView imagesScroller;
    private AttachmentsAdapter imagesAdapter;

    /**
     * Package-private, so only classes in this package can build it. The layout must contain the
     * bubble card, date, text and images scroller views; the name view may be missing.
     */
    BubbleCommentViewHolder(@LayoutRes int id, @ColorRes int bubbleBackground, LayoutInflater layoutInflater, ViewGroup parent) {
        super(id, layoutInflater, parent);
        messageTextView = itemView.findViewById(R.id.text);
        bubbleBackgroundView = itemView.findViewById(R.id.bubble_comment_card);
        nameTextView = itemView.findViewById(R.id.name);
        dateTextView = itemView.findViewById(R.id.date);
        imagesScroller = itemView.findViewById(R.id.images_scroller);

        imagesScroller.setLayoutManager(new LinearLayoutManager(parent.getContext(), RecyclerView.HORIZONTAL, false));
        imagesAdapter = new AttachmentsAdapter(layoutInflater, false);
        imagesScroller.setAdapter(imagesAdapter);

        // SRC_ATOP tints the card's existing background drawable with the given colour while
        // keeping its shape; the drawable is tinted in place rather than replaced.
        Drawable background = bubbleBackgroundView.getBackground();
        background.setColorFilter(
                ContextCompat.getColor(parent.getContext(), bubbleBackground),
                PorterDuff.Mode.SRC_ATOP
        );
    }

    public void bind(
            RequestComment requestComment,
            AttachedFileViewHolder.OnClickListener listener,
            AttachedPhotoViewHolder.OnClickListener imageListener
    ) {
        bindName(requestComment);
        bindDate(requestComment);
        bindText(requestComment.getMessage());
        bindAttachment(requestComment.getFiles(), listener, imageListener);
    }

    private void bindName(RequestComment model) {
        // Layouts without a name view skip the author line entirely.
        if (nameTextView == null) {
            return;
        }
        boolean showName;
        // The name is shown when there is no previous item, when the previous item is not a
        // RequestComment, or when theSameAuthor reports a different author.
        if (model.getPrev() == null || !(model.getPrev() instanceof RequestComment)) {
            showName = true;
        } else showName = !(model.getPrev() instanceof RequestComment) || !model.theSameAuthor((RequestComment) model.getPrev());

        nameTextView.setVisibility(showName ? View.VISIBLE : View.GONE);
        if (showName) {
            Author author = model.getAuthor();
            StringBuilder sb = new StringBuilder();
            // The bold label prefers the contact's position, then the first role's name, then the
            // chat_operator string; with no author the text is set empty.
            if (author != null) {
                sb.append("<b>");
                if (author.getContact() != null && !TextUtils.isEmpty(author.getContact().getPosition())) {
                    sb.append(author.getContact().getPosition());
                } else if (author.getRoles() != null && !author.getRoles().isEmpty() && !TextUtils.isEmpty(author.getRoles().get(0).getName())) {
                    sb.append(author.getRoles().get(0).getName());
                } else {
                    sb.append(App.getContext().getString(R.string.chat_operator));
                }
                sb.append("</b> ")
                        .append(author.getName());
            }
            nameTextView.setText(Html.fromHtml(sb.toString()));
        }
    }

    private void bindDate(RequestComment model) {
        if (model.getCreationDateObject() != null) {
            dateTextView.setVisibility(View.VISIBLE);
            dateTextView.setText(model.getCreationDateStr());
        } else {
            dateTextView.setVisibility(View.GONE);
        }
    }

    private void bindText(String message) {
        if (message != null && !message.isEmpty()) {
            messageTextView.setVisibility(View.VISIBLE);
            messageTextView.setText(message);
        } else {
            messageTextView.setVisibility(View.GONE);
        }
    }

    private void bindAttachment(List<AttachedFile> files, AttachedFileViewHolder.OnClickListener listener, AttachedPhotoViewHolder.OnClickListener imageListener) {
        // With no files the strip is only hidden, and the adapter keeps the previous row's items
        // until a later bind replaces them.
        if (files == null || files.isEmpty()) {
            imagesScroller.setVisibility(View.GONE);
        } else {
            imagesScroller.setVisibility(View.VISIBLE);
            imagesAdapter.setItems(files);
            imagesAdapter.notifyDataSetChanged();
        }

        // A null listener leaves in place whatever listener the adapter already had.
        if (imageListener != null) {
            imagesAdapter.setOnImageClickListener(imageListener);
        }
        if (listener != null) {
            imagesAdapter.setOnFileClickListener(listener);
        }
    }
}
