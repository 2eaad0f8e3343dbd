/*
 * Shows one vehicle in an editable list: its plate description, a blacklist badge, and the
 * driver's name and email, each hidden when empty. Tapping the row reports an edit and the delete
 * button reports a removal, both through KppTransportClickListener with the bound Transport.
 */
package ru.velrefen.screens.requests.new_kpp_request.new_visitor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.R;
import ru.velrefen.repository.models.Transport;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class KppTransportViewHolder extends SelfInflatingViewHolder {

    private TextView numberTextView;
    private View bannedTextView;

    private TextView nameTextView;
    private TextView emailTextView;
    private View deleteButton;

    public KppTransportViewHolder(LayoutInflater inflater, ViewGroup container) {
        super(inflater.inflate(R.layout.item_kpp_transport, container, false));
        numberTextView = itemView.findViewById(R.id.number);
        bannedTextView = itemView.findViewById(R.id.banned);
        nameTextView = itemView.findViewById(R.id.name);
        emailTextView = itemView.findViewById(R.id.email);
        deleteButton = itemView.findViewById(R.id.delete_button);
    }

    /**
     * Runs on every bind, so each setter runs without a condition: a recycled row must lose the
     * previous transport's text and visibility. For example, a banned vehicle followed by a clean
     * one hides the badge again.
     */
    public void bind(Transport transport, KppTransportClickListener listener) {
        numberTextView.setText(transport.getDescription());
        bannedTextView.setVisibility(transport.isInBlackList() ? View.VISIBLE : View.GONE);
        nameTextView.setText(transport.getDriverName());
        nameTextView.setVisibility(TextUtils.isEmpty(transport.getDriverName()) ? View.GONE : View.VISIBLE);
        emailTextView.setText(transport.getEmail());
        emailTextView.setVisibility(TextUtils.isEmpty(transport.getEmail()) ? View.GONE : View.VISIBLE);
        // Both handlers are replaced on each bind and capture this call's transport, so a recycled
        // row reports the item it now shows; with a null listener, taps do nothing.
        itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onEditClicked(transport);
            }
        });
        deleteButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onDeleteClicked(transport);
            }
        });
    }

    public interface KppTransportClickListener {
        void onEditClicked(Transport transport);

        void onDeleteClicked(Transport transport);
    }
}
