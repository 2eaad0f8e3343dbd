/*
 * Shows one saved visitor in a list with name and email, hiding the email line when it is empty.
 * Row taps and delete-button taps go to KppVisitorClickListener with the bound Visitor.
 */
package ru.velrefen.screens.requests.new_kpp_request.new_visitor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.R;
import ru.velrefen.repository.models.Visitor;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class KppVisitorViewHolder extends SelfInflatingViewHolder {

    private TextView nameTextView;
    private TextView emailTextView;
    private View deleteButton;

    public KppVisitorViewHolder(LayoutInflater inflater, ViewGroup container) {
        super(inflater.inflate(R.layout.item_kpp_visitor, container, false));
        nameTextView = itemView.findViewById(R.id.name);
        emailTextView = itemView.findViewById(R.id.email);
        deleteButton = itemView.findViewById(R.id.delete_button);
    }

    /**
     * Handlers are set again on each bind and capture this visitor, so a recycled row never
     * reports the item it showed before; a null listener makes both taps no-ops.
     */
    public void bind(Visitor visitor, KppVisitorClickListener listener) {
        nameTextView.setText(visitor.getName());
        emailTextView.setText(visitor.getEmail());
        emailTextView.setVisibility(TextUtils.isEmpty(visitor.getEmail()) ? android.view.View.GONE : android.view.View.VISIBLE);
        itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onEditClicked(visitor);
            }
        });
        deleteButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onDeleteClicked(visitor);
            }
        });
    }

    /**
     * NewKppUserActivity implements this: delete opens a confirmation dialog, and edit loads the
     * visitor into the form.
     */
    public interface KppVisitorClickListener {
        void onDeleteClicked(Visitor visitor);

        void onEditClicked(Visitor visitor);
    }
}
