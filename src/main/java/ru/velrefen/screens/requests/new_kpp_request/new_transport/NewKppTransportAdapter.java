/*
 * Builds the vehicle list from the mixed item list held by MainAdapter. A Transport becomes the
 * plate row, a CachedTransportHeader the header, and each CachedTransport a kept-vehicle row.
 * getItemViewType maps each item's class to a FieldTypes ordinal. onCreateViewHolder and
 * onBindViewHolder turn that ordinal back into the holder kind and the listener to bind.
 */
package ru.velrefen.screens.requests.new_kpp_request.new_transport;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.R;
import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.repository.models.CachedTransport;
import ru.velrefen.repository.models.CachedTransportHeader;
import ru.velrefen.repository.models.Transport;
import ru.velrefen.screens.requests.new_kpp_request.new_visitor.KppTransportViewHolder;
import ru.velrefen.screens.requests.new_kpp_request.view_holders.ClickableTextItemViewHolder;

public class NewKppTransportAdapter extends MainAdapter
{
    private KppNewTransportViewHolder.OnTransportInfoChangedListener mOnTransportInfoChangedListener;
    private KppTransportViewHolder.KppTransportClickListener cachedTransportClickListener;

    /**
     * Each constant's ordinal serves as the view type and is read back through values()[viewType].
     */
    enum FieldTypes {
        TRANSPORT,
        CACHED_TRANSPORTS_HEADER,
        CACHED_TRANSPORTS
    }

    public NewKppTransportAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only the three item classes may be in the list. Any other class gets -1 from
        // getItemViewType, and values()[-1] throws.
        FieldTypes type = FieldTypes.values()[viewType];
        switch (type) {
            case TRANSPORT:
                holder = new KppNewTransportViewHolder(getInflater(), parent);
                break;
            case CACHED_TRANSPORTS_HEADER:
                holder = new ClickableTextItemViewHolder(getInflater(), parent);
                break;
            case CACHED_TRANSPORTS:
                holder = new KppTransportViewHolder(getInflater(), parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Listeners are read at bind time, so set them before binding; rows bound earlier keep the
        // listener they got then.
        Object object = getItems().get(position);
        int viewType = getItemViewType(position);
        FieldTypes type = FieldTypes.values()[viewType];

        switch (type) {
            case TRANSPORT:
               ((KppNewTransportViewHolder) holder).bind((Transport) object, mOnTransportInfoChangedListener);
                break;
            case CACHED_TRANSPORTS_HEADER:
                ((ClickableTextItemViewHolder) holder).bind(holder.itemView.getContext().getString(R.string.kpp_screen_cached_transports), null);
                break;
            case CACHED_TRANSPORTS:
                ((KppTransportViewHolder) holder).bind((Transport) object, cachedTransportClickListener);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItems().get(position);

        // A kept vehicle is a Transport too: the subclass is checked first.
        if (object instanceof CachedTransport)
        {
            return FieldTypes.CACHED_TRANSPORTS.ordinal();
        }
        else if (object instanceof Transport)
        {
            return FieldTypes.TRANSPORT.ordinal();
        }
        else if (object instanceof CachedTransportHeader)
        {
            return FieldTypes.CACHED_TRANSPORTS_HEADER.ordinal();
        }
        // -1 marks an item of no known class.
        return -1;
    }

    public void setCachedTransportClickListener(KppTransportViewHolder.KppTransportClickListener listener) {
        cachedTransportClickListener = listener;
    }

    public void setOnTransportInfoChangedListener(KppNewTransportViewHolder.OnTransportInfoChangedListener onTransportInfoChangedListener) {
        this.mOnTransportInfoChangedListener = onTransportInfoChangedListener;
    }
}
