/*
 * Adapter for the visitor screen's mixed list: an editable visitor row, a header, and the saved
 * visitors below it. The activity fills the item list, which MainAdapter holds. Each item's class
 * picks a FieldTypes value, and that value's ordinal serves as the RecyclerView view type. The
 * ordinal is then turned back into a FieldTypes to create and bind the matching holder. The
 * listeners and the service are stored here and passed to the holders on bind.
 */
package ru.velrefen.screens.requests.new_kpp_request.new_visitor;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.R;
import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.screens.requests.new_kpp_request.view_holders.ClickableTextItemViewHolder;
import ru.velrefen.repository.models.CachedVisitor;
import ru.velrefen.repository.models.CachedVisitorHeader;
import ru.velrefen.repository.models.Service;
import ru.velrefen.repository.models.Visitor;
import ru.velrefen.view_holders.KppNewVisitorViewHolder;

public class NewKppUserAdapter extends MainAdapter {

    /**
     * Ordinals act as view type ids; both directions go through values(), so reordering the
     * constants changes the numbers but keeps them consistent.
     */
    enum FieldTypes {
        VISITOR, CACHED_VISITORS_HEADER, CACHED_VISITORS
    }

    private KppNewVisitorViewHolder.OnVisitorInfoChangedListener mOnVisitorInfoChangedListener;
    private Service service;
    private KppVisitorViewHolder.KppVisitorClickListener cachedVisitorClickListener;

    public NewKppUserAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    public void setService(Service service) {
        this.service = service;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        FieldTypes fieldTypes = FieldTypes.values()[viewType];
        switch (fieldTypes) {
            case VISITOR:
                vh = new KppNewVisitorViewHolder(getInflater(), parent);
                break;
            case CACHED_VISITORS_HEADER:
                vh = new ClickableTextItemViewHolder(getInflater(), parent);
                break;
            case CACHED_VISITORS:
                vh = new KppVisitorViewHolder(getInflater(), parent);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = getItems().get(position);
        // Binding goes by type, not by position: each holder kind always gets the same item kind,
        // e.g. a CachedVisitor goes to KppVisitorViewHolder along with the edit/delete listener.
        FieldTypes itemType = FieldTypes.values()[getItemViewType(position)];
        switch (itemType) {
            case VISITOR:
                ((KppNewVisitorViewHolder) holder).bind((Visitor) item, service, mOnVisitorInfoChangedListener);
                break;
            case CACHED_VISITORS_HEADER:
                ((ClickableTextItemViewHolder) holder).bind(holder.itemView.getContext().getString(R.string.kpp_screen_cached_visitors), null);
                break;
            case CACHED_VISITORS:
                ((KppVisitorViewHolder) holder).bind((Visitor) item, cachedVisitorClickListener);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        Object item = getItems().get(position);

        // CachedVisitor must be tested before Visitor: a cached entry is also a Visitor, so
        // swapping the branches would draw saved entries as the editable form row.
        if (item instanceof CachedVisitor) {
            viewType = FieldTypes.CACHED_VISITORS.ordinal();
        } else if (item instanceof Visitor) {
            viewType = FieldTypes.VISITOR.ordinal();
        } else if (item instanceof CachedVisitorHeader) {
            viewType = FieldTypes.CACHED_VISITORS_HEADER.ordinal();
        }

        return viewType;
    }

    public void setCachedVisitorClickListener(KppVisitorViewHolder.KppVisitorClickListener listener) {
        cachedVisitorClickListener = listener;
    }

    public void setOnVisitorInfoChangedListener(KppNewVisitorViewHolder.OnVisitorInfoChangedListener onVisitorInfoChangedListener) {
        mOnVisitorInfoChangedListener = onVisitorInfoChangedListener;
    }
}
