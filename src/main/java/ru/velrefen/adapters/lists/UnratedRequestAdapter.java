/*
 * Lists requests through an ArrayAdapter. It inflates item_unrated_request for each new row and
 * binds each Request through a view holder kept in the row's tag.
 */
package ru.velrefen.adapters.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import ru.velrefen.R;
import ru.velrefen.repository.models.Request;
import ru.velrefen.view_holders.UnratedRequestItemViewHolder;

public class UnratedRequestAdapter extends ArrayAdapter<Request> {

    public UnratedRequestAdapter(Context context) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0);
    }

    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        UnratedRequestItemViewHolder viewHolder;
        // A recycled convertView already carries its holder in the tag, so only new rows inflate a
        // layout and create a holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_unrated_request, parent, false);
            viewHolder = new UnratedRequestItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UnratedRequestItemViewHolder) convertView.getTag();
        }

        final Request request = getItem(position);

        viewHolder.bind(request);

        return convertView;
    }
}
