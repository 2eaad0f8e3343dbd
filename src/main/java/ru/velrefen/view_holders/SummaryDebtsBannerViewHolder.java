/*
 * Hosts a horizontal RecyclerView of debt pages driven by a DebtsViewPagerAdapter that is created
 * once per holder. bind replaces the adapter's pay listener and items from a
 * SummaryAccountsStatus.
 */
package ru.velrefen.view_holders;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.R;
import ru.velrefen.adapters.lists.DebtsViewPagerAdapter;
import ru.velrefen.repository.models.SummaryAccountsStatus;

public class SummaryDebtsBannerViewHolder extends SelfInflatingViewHolder {
    private RecyclerView imagesScroller;
    private DebtsViewPagerAdapter pagerAdapter;

    public SummaryDebtsBannerViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_service, inflater, parent);

        imagesScroller = itemView.findViewById(R.id.expand_activities_button);
        // The layout manager and the adapter are set up once in the constructor, so a rebind only
        // swaps data.
        imagesScroller.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

        //noinspection unchecked
        pagerAdapter = new DebtsViewPagerAdapter(inflater);
        imagesScroller.setAdapter(pagerAdapter);
    }

    public void bind(SummaryAccountsStatus status, BulkDebtSliderViewHolder.OnPayClickListener listener) {
        pagerAdapter.setOnPayClickListener(listener);
        // The list is either empty or holds exactly two entries, utilities first and then repair.
        // When only one of them exists, the other is still added as null, so the adapter receives
        // a null entry.
        List items = new ArrayList<>();
        if (status.getUtilities() != null ||
                status.getRepair() != null) {
            items.add(status.getUtilities());
            items.add(status.getRepair());
        }

        pagerAdapter.setItems(items);
        // A full refresh follows setItems, so every page is redrawn on each bind.
        pagerAdapter.notifyDataSetChanged();
    }
}
