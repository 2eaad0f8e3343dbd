package com.paginate;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Part of the stand-in for com.paginate.Paginate (not served for androidx): watches the scrolling
 * and the data of one RecyclerView.
 */
final class RecyclerPaginate extends Paginate {

    private final RecyclerView recyclerView;
    private final Callbacks callbacks;
    private final int loadingTriggerThreshold;
    private WrapperAdapter wrapperAdapter;

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            checkEndOffset();
        }
    };

    /** Passes the changes of the app's adapter on to the wrapper, whose rows the list shows. */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapperAdapter.notifyDataSetChanged();
            onAdapterDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount);
            onAdapterDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
            onAdapterDataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeInserted(positionStart, itemCount);
            onAdapterDataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeRemoved(positionStart, itemCount);
            onAdapterDataChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapperAdapter.notifyDataSetChanged();
            onAdapterDataChanged();
        }
    };

    RecyclerPaginate(RecyclerView recyclerView, Callbacks callbacks, int loadingTriggerThreshold,
                     boolean addLoadingListItem) {
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
        this.loadingTriggerThreshold = loadingTriggerThreshold;

        recyclerView.addOnScrollListener(onScrollListener);
        if (addLoadingListItem) {
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            wrapperAdapter = new WrapperAdapter(adapter);
            adapter.registerAdapterDataObserver(dataObserver);
            // Unlike the library, which on a GridLayoutManager installs a span size lookup so the
            // loading row fills the whole width (and restores the old lookup in unbind), this stub
            // leaves the lookup alone, so in a grid the row takes one span.
            recyclerView.setAdapter(wrapperAdapter);
            wrapperAdapter.displayLoadingRow(!callbacks.hasLoadedAllItems());
        }
        checkEndOffset();
    }

    @Override
    public void setHasMoreDataToLoad(boolean hasMoreDataToLoad) {
        if (wrapperAdapter != null) {
            wrapperAdapter.displayLoadingRow(hasMoreDataToLoad);
        }
    }

    @Override
    public void unbind() {
        recyclerView.removeOnScrollListener(onScrollListener);
        if (wrapperAdapter != null) {
            RecyclerView.Adapter<?> adapter = wrapperAdapter.getWrappedAdapter();
            adapter.unregisterAdapterDataObserver(dataObserver);
            recyclerView.setAdapter(adapter);
            wrapperAdapter = null;
        }
    }

    private void onAdapterDataChanged() {
        wrapperAdapter.displayLoadingRow(!callbacks.hasLoadedAllItems());
        checkEndOffset();
    }

    /**
     * Asks for the next page when the last visible rows are within the threshold of the end (or
     * the list is empty), no page is loading and not everything is loaded.
     */
    private void checkEndOffset() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = findFirstVisibleItemPosition(layoutManager);

        if (totalItemCount - visibleItemCount <= firstVisibleItemPosition + loadingTriggerThreshold
                || totalItemCount == 0) {
            if (!callbacks.isLoading() && !callbacks.hasLoadedAllItems()) {
                callbacks.onLoadMore();
            }
        }
    }

    private static int findFirstVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            return positions.length > 0 ? positions[0] : 0;
        }
        throw new IllegalStateException("LayoutManager needs to subclass LinearLayoutManager or StaggeredGridLayoutManager");
    }
}
