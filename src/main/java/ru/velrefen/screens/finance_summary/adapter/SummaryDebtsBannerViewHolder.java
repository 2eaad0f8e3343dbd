/*
 * Shows the utilities and repair payment statuses side by side in a horizontal nested list.
 * SummaryAdapter uses it when an account status has both debts. One DebtsViewPagerAdapter is
 * created with the holder and refilled on every bind.
 */
package ru.velrefen.screens.finance_summary.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.R;
import ru.velrefen.adapters.lists.DebtsViewPagerAdapter;
import ru.velrefen.repository.models.AccountPaymentStatus;
import ru.velrefen.repository.models.SummaryAccountsStatus;
import ru.velrefen.view_holders.BulkDebtSliderViewHolder;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class SummaryDebtsBannerViewHolder extends SelfInflatingViewHolder {

    private DebtsViewPagerAdapter pagerAdapter;
    private RecyclerView imagesScroller = itemView.findViewById(R.id.images_scroller);

    SummaryDebtsBannerViewHolder(LayoutInflater inflater, ViewGroup container) {
        super(R.layout.item_summary_debts_slider, inflater, container);
        this.imagesScroller.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.pagerAdapter = new DebtsViewPagerAdapter(inflater);
        this.imagesScroller.setAdapter(pagerAdapter);
    }

    public void bind(SummaryAccountsStatus status, BulkDebtSliderViewHolder.OnPayClickListener listener) {
        pagerAdapter.setOnPayClickListener(listener);
        List<AccountPaymentStatus> accountPaymentStatuses = new ArrayList<>();
        // Both entries are added when either is non-null, so the list may hold a null entry; with
        // both null the list is empty.
        if (status.getUtilities() != null || status.getRepair() != null) {
            accountPaymentStatuses.add(status.getUtilities());
            accountPaymentStatuses.add(status.getRepair());
        }
        pagerAdapter.setItems(accountPaymentStatuses);
        // notifyDataSetChanged redraws the nested list with the entries just set, which carry the
        // pay listener assigned at the start of bind.
        pagerAdapter.notifyDataSetChanged();
    }

}
