/*
 * A single-text row whose tap is reported through a listener; the adapter below uses it for both
 * the add-visitor and add-transport links, which differ only in the label and listener passed to
 * bind.
 */
package ru.velrefen.screens.requests.new_kpp_request.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.R;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class ClickableTextItemViewHolder extends SelfInflatingViewHolder {

    public interface ItemClickListener {
        void onItemClicked();
    }

    private TextView textView;

    public ClickableTextItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.item_clickable_text_item, parent, false));
        textView = itemView.findViewById(R.id.text);
    }

    public void bind(String text, ItemClickListener listener) {
        textView.setText(text);
        // A null listener makes the tap do nothing, and the check runs on each click, not at bind
        // time.
        textView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClicked();
            }
        });
    }

}
