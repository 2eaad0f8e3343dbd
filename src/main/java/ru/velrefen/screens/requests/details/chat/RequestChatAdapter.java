/*
 * Extends the base comments adapter with three extra row kinds: dates, the tenant's own comments
 * and other comments. getCommentViewType picks a kind from the item's class and its author.
 * onCreateCommentViewHolder builds the matching holder, and onBindCommentViewHolder casts the item
 * and binds it with the file and image click listeners inherited from the base.
 */
package ru.velrefen.screens.requests.details.chat;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.adapters.lists.CommentsAdapter;
import ru.velrefen.repository.models.Author;
import ru.velrefen.repository.models.RequestComment;
import ru.velrefen.view_holders.BubbleCommentViewHolder;
import ru.velrefen.view_holders.MyBubbleCommentViewHolder;
import ru.velrefen.view_holders.RequestCommentsDateViewHolder;
import ru.velrefen.view_holders.SomeonesBubbleCommentViewHolder;

/**
 * Request chat: the comments header, the loading row, date rows (Strings) and comment bubbles.
 * The tenant's own comments are drawn as "my" bubbles, everyone else's as someone's bubbles.
 */
class RequestChatAdapter extends CommentsAdapter {

    /**
     * The types are consecutive offsets from the base's FIRST_CUSTOM_TYPE. They must stay
     * distinct, because the switch and the bind test compare against them.
     */
    private static final int DATE = FIRST_CUSTOM_TYPE;
    private static final int MY_COMMENT = FIRST_CUSTOM_TYPE + 1;
    private static final int SOMEONES_COMMENT = FIRST_CUSTOM_TYPE + 2;

    RequestChatAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateCommentViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case DATE:
                return new RequestCommentsDateViewHolder(getInflater(), parent);
            case MY_COMMENT:
                return new MyBubbleCommentViewHolder(getInflater(), parent);
            case SOMEONES_COMMENT:
            // Any unknown type also gets someone's-bubble holder, so creation never returns null.
            default:
                return new SomeonesBubbleCommentViewHolder(getInflater(), parent);
        }
    }

    @Override
    protected void onBindCommentViewHolder(@NonNull RecyclerView.ViewHolder holder, Object item, int viewType) {
        // Only date rows hold Strings. Every other item must be a RequestComment, or the cast
        // fails.
        if (viewType == DATE) {
            ((RequestCommentsDateViewHolder) holder).bind((String) item);
        } else {
            ((BubbleCommentViewHolder) holder).bind((RequestComment) item, onFileClickListener, onImageClickListener);
        }
    }

    @Override
    protected int getCommentViewType(Object item) {
        if (item instanceof String) {
            return DATE;
        }
        // A comment without an author is not the tenant's.
        Author author = ((RequestComment) item).getAuthor();
        return author != null && author.isTenant() ? MY_COMMENT : SOMEONES_COMMENT;
    }
}
