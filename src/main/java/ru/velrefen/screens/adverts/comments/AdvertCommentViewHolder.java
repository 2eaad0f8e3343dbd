/*
 * Renders one advert comment row: the author's name, photo or initials, a staff label, the text or
 * a removal notice, the creation time, an edited marker, a sideways strip of attachments and an
 * edit button. The constructor wires the strip to its own AttachmentsAdapter once. bind is then
 * called for each comment and hands its parts to bindAuthor, bindDate and bindAttachment. Rows are
 * recycled, so each branch of bind sets the visibility and colour it needs rather than relying on
 * the layout's defaults.
 */
package ru.velrefen.screens.adverts.comments;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.lists.AttachmentsAdapter;
import ru.velrefen.repository.models.AdvertComment;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.Author;
import ru.velrefen.repository.models.User;
import ru.velrefen.view_holders.AttachedFileViewHolder;
import ru.velrefen.view_holders.AttachedPhotoViewHolder;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class AdvertCommentViewHolder extends SelfInflatingViewHolder {
    /**
     * The current user; its id is compared with each comment author's id to decide whether the
     * edit button shows.
     */
    private User user;
    /**
     * Created once per holder and reused across binds; setItems replaces its content on each bind.
     */
    private AttachmentsAdapter imagesAdapter;

    /**
     * Receives the id of the comment whose option button was tapped.
     */
    public interface OnEditCommentClickedListener{
        void onEditCommentClicked(long id);
    }

    /**
     * Java runs these field initializers after the superclass constructor returns, so itemView is
     * already inflated from item_advert_comment when they look up views.
     */
    private ImageView authorPhoto = itemView.findViewById(R.id.author_photo);
    private TextView authorInitialsBackground = itemView.findViewById(R.id.author_initials_background);
    private TextView authorName = itemView.findViewById(R.id.author_name);
    private TextView text = itemView.findViewById(R.id.text);
    private TextView staff = itemView.findViewById(R.id.staff);
    private TextView time = itemView.findViewById(R.id.time);
    private TextView edited = itemView.findViewById(R.id.edited);
    private RecyclerView imagesScroller = itemView.findViewById(R.id.images_scroller);
    private ImageView optionButton = itemView.findViewById(R.id.option_button);

    AdvertCommentViewHolder(LayoutInflater inflater, ViewGroup parent, User user) {
        super(R.layout.item_advert_comment, inflater, parent);
        this.user = user;
        // Attachments scroll sideways in a single row.
        imagesScroller.setLayoutManager(new LinearLayoutManager(parent.getContext(), RecyclerView.HORIZONTAL, false));
        imagesAdapter = new AttachmentsAdapter(inflater, false);
        imagesScroller.setAdapter(imagesAdapter);
    }

    public void bind(AdvertComment comment,
                     OnEditCommentClickedListener onEditCommentClickedListener,
                     AttachedFileViewHolder.OnClickListener fileClickListener,
                     AttachedPhotoViewHolder.OnClickListener imageClickListener,
                     AttachedPhotoViewHolder.OnRemoveClickListener onRemoveClickListener) {
        bindAuthor(comment.getAuthor());
        // A removed comment shows its removal reason in the alert colour instead of its text, and
        // the attachment strip is hidden. When the reason is empty, the generic removed string is
        // shown instead.
        if (comment.isRemoved()) {
            imagesScroller.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            text.setTextColor(ContextCompat.getColor(App.getContext(), R.color.alert_main));
            text.setText(TextUtils.isEmpty(comment.getRemoveReason()) ?
                    App.getContext().getString(R.string.advert_comment_removed) :
                    comment.getRemoveReason());
        } else if (!TextUtils.isEmpty(comment.getText())) {
            // The colour is reset to the normal text colour because this recycled row may last
            // have shown a removed comment in alert colour.
            text.setVisibility(View.VISIBLE);
            text.setText(comment.getText());
            text.setTextColor(ContextCompat.getColor(App.getContext(), R.color.on_bkg_main_basic));
        } else {
            // The comment is neither removed nor has text, so only the attachments remain visible.
            text.setVisibility(View.GONE);
        }
        // Any non-empty editing date marks the comment as edited.
        edited.setVisibility(TextUtils.isEmpty(comment.getEditingDate()) ? View.GONE : View.VISIBLE);
        bindDate(comment);
        // For a removed comment the strip was already hidden above, so its attachments are not
        // rebound.
        if (!comment.isRemoved()) {
            bindAttachment(comment.getAttachments(), fileClickListener, imageClickListener, onRemoveClickListener);
        }
        // Only the author of a comment that is not removed may edit it
        optionButton.setVisibility(comment.isRemoved() || comment.getAuthor() == null ||
                comment.getAuthor().getId() != user.getId() ? View.GONE : View.VISIBLE);
        // The listener is set again on every bind, so the lambda captures this comment's id and
        // not the id of a comment this row showed earlier. A null listener makes the tap do
        // nothing.
        optionButton.setOnClickListener(view -> {
            if (onEditCommentClickedListener != null) {
                onEditCommentClickedListener.onEditCommentClicked(comment.getId());
            }
        });
    }

    /**
     * The creation date is shown exactly as the model supplies it, with no formatting here.
     */
    private void bindDate(AdvertComment comment) {
        time.setText(comment.getCreationDate());
    }

    /**
     * A null author clears the name, staff label, photo and initials.
     */
    private void bindAuthor(Author author) {
        if (author == null) {
            authorName.setText("");
            staff.setVisibility(View.GONE);
            authorPhoto.setVisibility(View.GONE);
            // With no author, the empty initials view still takes the photo's place as a
            // placeholder.
            authorInitialsBackground.setVisibility(View.VISIBLE);
            authorInitialsBackground.setText("");
            return;
        }
        authorName.setText(author.getName());
        // Tenants get the main text colour and no staff label; every other author gets the
        // additional colour and the staff label.
        authorName.setTextColor(ContextCompat.getColor(App.getContext(), author.isTenant() ? R.color.on_bkg_main_basic : R.color.on_bkg_additional_basic));
        staff.setVisibility(author.isTenant() ? View.GONE : View.VISIBLE);
        // A non-empty photo URL decides between loading the photo and drawing initials.
        boolean imageFounded = !TextUtils.isEmpty(author.getPhotoUrl());
        authorPhoto.setVisibility(imageFounded ? View.VISIBLE : View.GONE);
        authorInitialsBackground.setVisibility(imageFounded ? View.GONE : View.VISIBLE);

        if (imageFounded) {
            // Glide applies the transformations in the order given: fit, then centre-crop, then
            // cut to a circle.
            Glide.with(App.getContext())
                    .load(author.getPhotoUrl())
                    .transform(new FitCenter(), new CenterCrop(), new CircleCrop())
                    .into(authorPhoto);
        } else {
            // The initials are the first letter of the last name followed by the first letter of
            // the first name. For example, a last name starting with K and a first name starting
            // with M give "KM". A missing part is skipped, so an author with neither name gets an
            // empty label.
            StringBuilder initialsBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(author.getLastName())) {
                initialsBuilder.append(author.getLastName().charAt(0));
            }
            if (!TextUtils.isEmpty(author.getFirstName())) {
                initialsBuilder.append(author.getFirstName().charAt(0));
            }
            authorInitialsBackground.setText(initialsBuilder.toString());
        }
    }

    private void bindAttachment(List<AttachedFile> attachments,
                                AttachedFileViewHolder.OnClickListener fileClickListener,
                                AttachedPhotoViewHolder.OnClickListener imageClickListener,
                                AttachedPhotoViewHolder.OnRemoveClickListener onRemoveClickListener) {
        // A null list and an empty list both hide the strip. The adapter's earlier items are left
        // in place but cannot be seen.
        if (attachments != null && !attachments.isEmpty()) {
            imagesScroller.setVisibility(View.VISIBLE);
            imagesAdapter.setItems(attachments);
            // The whole strip is redrawn because the list is replaced wholesale.
            imagesAdapter.notifyDataSetChanged();
        } else {
            imagesScroller.setVisibility(View.GONE);
        }
        // Each listener is set only when it is non-null, so a null argument leaves whatever
        // listener the adapter already holds.
        if (imageClickListener != null) {
            imagesAdapter.setOnImageClickListener(imageClickListener);
        }
        if (onRemoveClickListener != null) {
            imagesAdapter.setOnImageRemoveClickListener(onRemoveClickListener);
        }
        if (fileClickListener != null) {
            imagesAdapter.setOnFileClickListener(fileClickListener);
        }
    }
}
