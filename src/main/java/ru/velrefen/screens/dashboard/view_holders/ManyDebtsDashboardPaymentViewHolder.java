/*
 * Shows several debts as a horizontally scrolling list. The constructor sets up the RecyclerView
 * with one DashboardDebtsViewPagerAdapter that is kept for the holder's lifetime. Each bind swaps
 * in the new debts and listener and refreshes that adapter.
 */
package ru.velrefen.screens.dashboard.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.R;
import ru.velrefen.repository.models.DebtsList;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class ManyDebtsDashboardPaymentViewHolder extends SelfInflatingViewHolder {

    private RecyclerView scroller = itemView.findViewById(R.id.scroller);

    private DashboardDebtsViewPagerAdapter pagerAdapter;

    public ManyDebtsDashboardPaymentViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_dashboard_payment_many_debts, inflater, parent);

        scroller.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        pagerAdapter = new DashboardDebtsViewPagerAdapter(inflater);
        scroller.setAdapter(pagerAdapter);
    }

    public void bind(DebtsList debts, DebtViewHolder.OnPayClickListener onPayClickListener) {
        // The items and the listener are both set before notifyDataSetChanged, so the rebound rows
        // see both. The same adapter is reused when this holder is recycled for another DebtsList.
        pagerAdapter.setItems(debts.getDebtsList());
        pagerAdapter.setOnPayClickListener(onPayClickListener);
        pagerAdapter.notifyDataSetChanged();
    }
}
