/*
 * Backs the horizontal debt list inside ManyDebtsDashboardPaymentViewHolder. Every row is a
 * DebtViewHolder on the many-debt layout, bound to the AccountPaymentStatus at its position
 * together with the single stored pay listener.
 */
package ru.velrefen.screens.dashboard.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.R;
import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.repository.models.AccountPaymentStatus;

public class DashboardDebtsViewPagerAdapter extends MainAdapter {

    private DebtViewHolder.OnPayClickListener onPayClickListener;

    public DashboardDebtsViewPagerAdapter(LayoutInflater layoutInflater) {
        super(layoutInflater);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because every item in this list is shown the same way.
        return new DebtViewHolder(R.layout.item_dashboard_payment_many_debt, getInflater(), parent);
    }

    /**
     * Casts each item to AccountPaymentStatus, so the list set on this adapter must hold only
     * those. The pay listener is read at bind time.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((DebtViewHolder) holder).bind(
                (AccountPaymentStatus) getItems().get(position), onPayClickListener);
    }

    public void setOnPayClickListener(DebtViewHolder.OnPayClickListener onPayClickListener) {
        this.onPayClickListener = onPayClickListener;
    }
}
