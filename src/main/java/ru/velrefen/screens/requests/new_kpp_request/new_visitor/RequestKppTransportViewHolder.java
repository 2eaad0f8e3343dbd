/*
 * Read-only row for a vehicle on an existing request. It shows the plate description, a blacklist
 * badge, the driver's name and email (hidden when empty), and the pass status text in its status
 * color. Unlike KppTransportViewHolder, it takes no listener and has no delete button.
 */
package ru.velrefen.screens.requests.new_kpp_request.new_visitor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ru.velrefen.R;
import ru.velrefen.repository.models.Transport;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class RequestKppTransportViewHolder extends SelfInflatingViewHolder {

    private TextView numberTextView;
    private View bannedTextView;

    private TextView nameTextView;
    private TextView emailTextView;
    private TextView passTextView;

    public RequestKppTransportViewHolder(LayoutInflater inflater, ViewGroup container) {
        super(inflater.inflate(R.layout.item_request_kpp_transport, container, false));
        numberTextView = itemView.findViewById(R.id.number);
        bannedTextView = itemView.findViewById(R.id.banned);
        nameTextView = itemView.findViewById(R.id.name);
        emailTextView = itemView.findViewById(R.id.email);
        passTextView = itemView.findViewById(R.id.pass);
    }

    public void bind(Transport transport) {
        numberTextView.setText(transport.getDescription());
        // Each visibility is set both ways so a recycled row does not keep the previous vehicle's
        // badge or lines.
        bannedTextView.setVisibility(transport.isInBlackList() ? View.VISIBLE : View.GONE);
        nameTextView.setText(transport.getDriverName());
        nameTextView.setVisibility(TextUtils.isEmpty(transport.getDriverName()) ? View.GONE : View.VISIBLE);
        emailTextView.setText(transport.getEmail());
        emailTextView.setVisibility(TextUtils.isEmpty(transport.getEmail()) ? View.GONE : View.VISIBLE);
        passTextView.setText(transport.getPassStatus());
        // getPassStatusColor gives a color resource id, which is resolved to an actual color
        // through the row's context before it is applied.
        passTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), transport.getPassStatusColor()));
    }
}
