package ru.velrefen.screens.adverts.comments;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.adapters.lists.CommentsAdapter;
import ru.velrefen.repository.models.AdvertComment;
import ru.velrefen.repository.models.User;

/**
 * Advert comments: the comments header, the loading row and the comments. The user decides which
 * comments show the edit button.
 */
class AdvertCommentsAdapter extends CommentsAdapter {

    private static final int COMMENT = FIRST_CUSTOM_TYPE;

    private final User user;
    private AdvertCommentViewHolder.OnEditCommentClickedListener onEditCommentClickedListener;

    AdvertCommentsAdapter(LayoutInflater inflater, User user) {
        super(inflater);
        this.user = user;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateCommentViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdvertCommentViewHolder(getInflater(), parent, user);
    }

    @Override
    protected void onBindCommentViewHolder(@NonNull RecyclerView.ViewHolder holder, Object item, int viewType) {
        // Attachments of a posted comment can't be removed from the list, so no remove listener.
        ((AdvertCommentViewHolder) holder).bind((AdvertComment) item, onEditCommentClickedListener,
                onFileClickListener, onImageClickListener, null);
    }

    @Override
    protected int getCommentViewType(Object item) {
        return COMMENT;
    }

    public void setOnEditCommentClickedListener(AdvertCommentViewHolder.OnEditCommentClickedListener listener) {
        this.onEditCommentClickedListener = listener;
    }
}
