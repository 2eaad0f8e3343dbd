package com.paginate;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for com.paginate.Paginate of markomilos/paginate (the served build takes only the old
 * support RecyclerView): endless scrolling for an androidx RecyclerView. It asks for the next page
 * when the list is scrolled to within the threshold of its end, unless a page is loading or all
 * were loaded, and can show a loading row after the last item.
 */
public abstract class Paginate {

    public interface Callbacks {

        /** Asks for the next page. */
        void onLoadMore();

        /** Whether a page is being loaded now. */
        boolean isLoading();

        /** Whether there is nothing left to load. */
        boolean hasLoadedAllItems();
    }

    /**
     * Shows (true) or hides (false) the loading row after the last item.
     */
    public abstract void setHasMoreDataToLoad(boolean hasMoreDataToLoad);

    /**
     * Stops watching the list and gives it back its own adapter.
     */
    public abstract void unbind();

    public static Builder with(RecyclerView recyclerView, Callbacks callback) {
        return new Builder(recyclerView, callback);
    }

    public static class Builder {

        private final RecyclerView recyclerView;
        private final Callbacks callbacks;
        private int loadingTriggerThreshold = 5;
        private boolean addLoadingListItem = true;

        Builder(RecyclerView recyclerView, Callbacks callbacks) {
            this.recyclerView = recyclerView;
            this.callbacks = callbacks;
        }

        /**
         * How many items before the end of the list the next page is asked for.
         */
        public Builder setLoadingTriggerThreshold(int threshold) {
            this.loadingTriggerThreshold = threshold;
            return this;
        }

        /**
         * Whether a loading row is shown after the last item while more can be loaded.
         */
        public Builder addLoadingListItem(boolean addLoadingListItem) {
            this.addLoadingListItem = addLoadingListItem;
            return this;
        }

        public Paginate build() {
            if (recyclerView.getAdapter() == null) {
                throw new IllegalStateException("Adapter needs to be set!");
            }
            if (recyclerView.getLayoutManager() == null) {
                throw new IllegalStateException("LayoutManager needs to be set on the RecyclerView");
            }
            return new RecyclerPaginate(recyclerView, callbacks, loadingTriggerThreshold, addLoadingListItem);
        }
    }
}
