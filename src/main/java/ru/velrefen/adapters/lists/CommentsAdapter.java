package ru.velrefen.adapters.lists;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.adapters.adapter_items.CommentHeader;
import ru.velrefen.view_holders.AttachedFileViewHolder;
import ru.velrefen.view_holders.AttachedPhotoViewHolder;
import ru.velrefen.view_holders.LoadingViewHolder;
import ru.velrefen.view_holders.RequestCommentsHeaderViewHolder;

/**
 * Base of the comment lists. The comment section starts with a CommentHeader row ("more" link);
 * older pages and the loading row go right below it, newer comments follow towards the end.
 * Subclasses render the other rows with view types from FIRST_CUSTOM_TYPE on.
 */
public abstract class CommentsAdapter extends MainAdapter {

    private static final int HEADER = 0;
    private static final int LOADING = 1;
    protected static final int FIRST_CUSTOM_TYPE = 2;

    /**
     * Marker row for the loading indicator; only this instance is ever put in the list.
     */
    private static final Object COMMENTS_LOADING = new Object();

    protected RequestCommentsHeaderViewHolder.MoreListener moreListener;
    protected AttachedPhotoViewHolder.OnClickListener onImageClickListener;
    protected AttachedFileViewHolder.OnClickListener onFileClickListener;

    public CommentsAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    protected abstract RecyclerView.ViewHolder onCreateCommentViewHolder(@NonNull ViewGroup parent, int viewType);

    protected abstract void onBindCommentViewHolder(@NonNull RecyclerView.ViewHolder holder, Object item, int viewType);

    protected abstract int getCommentViewType(Object item);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER:
                return new RequestCommentsHeaderViewHolder(getInflater(), parent);
            case LOADING:
                return new LoadingViewHolder(getInflater(), parent);
            default:
                return onCreateCommentViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == HEADER) {
            ((RequestCommentsHeaderViewHolder) holder).bind(moreListener);
        } else if (viewType != LOADING) {
            onBindCommentViewHolder(holder, getItems().get(position), viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItems().get(position);
        if (item instanceof CommentHeader) {
            return HEADER;
        } else if (item == COMMENTS_LOADING) {
            return LOADING;
        }
        return getCommentViewType(item);
    }

    /**
     * Index of the comments header, or 0 while there is none, so that everything counts as the
     * comment section.
     */
    public int getCommentsHeaderPosition() {
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i) instanceof CommentHeader) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Where the loading row is, or where it goes (and where an older page is inserted): right
     * below the header, or at the top when there is no header.
     */
    public int getCommentsLoadingPosition() {
        int index = getItems().indexOf(COMMENTS_LOADING);
        if (index >= 0) {
            return index;
        }
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i) instanceof CommentHeader) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Adds the loading row. Returns false when it is already shown, so the caller notifies only a
     * real insert. No notify call is made here.
     */
    public boolean showCommentsLoading() {
        if (getItems().contains(COMMENTS_LOADING)) {
            return false;
        }
        getItems().add(Math.min(getCommentsLoadingPosition(), getItems().size()), COMMENTS_LOADING);
        return true;
    }

    /**
     * Removes the loading row. Returns false when it was not shown. After this call
     * getCommentsLoadingPosition still gives the index it had. No notify call is made here.
     */
    public boolean hideCommentsLoading() {
        return getItems().remove(COMMENTS_LOADING);
    }

    /**
     * Listeners are read at bind time, so a new one reaches only rows bound after this call.
     */
    public void setMoreListener(RequestCommentsHeaderViewHolder.MoreListener moreListener) {
        this.moreListener = moreListener;
    }

    public void setOnImageClickListener(AttachedPhotoViewHolder.OnClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public void setOnFileClickListener(AttachedFileViewHolder.OnClickListener onFileClickListener) {
        this.onFileClickListener = onFileClickListener;
    }
}
