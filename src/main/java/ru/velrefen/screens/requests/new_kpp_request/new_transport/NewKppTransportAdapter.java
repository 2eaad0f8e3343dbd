package ru.velrefen.screens.requests.new_kpp_request.new_transport;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.repository.models.CachedTransport;
import ru.velrefen.repository.models.CachedTransportHeader;
import ru.velrefen.repository.models.Transport;

/**
 * List of the transport entry row plus cached transports; only the TRANSPORT type has a view
 * holder.
 */
public class NewKppTransportAdapter extends MainAdapter
{
    private KppNewTransportViewHolder.OnTransportInfoChangedListener mOnTransportInfoChangedListener;

    /**
     * Ordinals double as RecyclerView view types, so getItemViewType and onCreateViewHolder rely
     * on the same order.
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
        // viewType must be an ordinal from getItemViewType; the -1 returned for unknown items is
        // out of range here.
        FieldTypes type = FieldTypes.values()[viewType];
        switch (type) {
            case TRANSPORT:
                holder = new KppNewTransportViewHolder(getInflater(), parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object object = getItems().get(position);
        int viewType = getItemViewType(position);
        FieldTypes type = FieldTypes.values()[viewType];

        switch (type) {
            case TRANSPORT:
               ((KppNewTransportViewHolder) holder).bind((Transport) object, mOnTransportInfoChangedListener);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItems().get(position);

        if (object instanceof Transport)
        {
            return FieldTypes.TRANSPORT.ordinal();
        }
        else if (object instanceof CachedTransportHeader)
        {
            return FieldTypes.CACHED_TRANSPORTS_HEADER.ordinal();
        }
        else if (object instanceof CachedTransport)
        {
            return FieldTypes.CACHED_TRANSPORTS.ordinal();
        }
        // Any item that is not one of the three model types maps to -1.
        return -1;
    }

    public void setOnTransportInfoChangedListener(KppNewTransportViewHolder.OnTransportInfoChangedListener onTransportInfoChangedListener) {
        this.mOnTransportInfoChangedListener = onTransportInfoChangedListener;
    }
}
