/*
 * Loads a list page by page through the subclass's loadPage and caches every item it gets, so a
 * view that attaches again can be refilled without a new request. onTakeView either starts loading
 * or replays the cache. loadNextPage asks for currentPage + 1, and its callback updates the cache,
 * the paging flags and any attached view. The first page replaces both the cache and the view
 * contents and binds pagination. reloadPages unbinds, resets the state through init and starts
 * again from the first page.
 */
package ru.velrefen.mvc.controllers;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.mvc.controller_operations.PaginationControllerOperations;
import ru.velrefen.mvc.view_operations.PaginationViewOperations;

public abstract class PaginationController<T, V extends PaginationViewOperations<T>> extends MainController<V> implements PaginationControllerOperations<V> {
    protected static final int DEFAULT_PAGE_SIZE = 10;
    protected static final int START_PAGE = 0;

    private List<T> cachedItems;
    private boolean pageLoading = false;
    private boolean allPagesLoaded = false;
    private boolean paginationInited = false;
    private int currentPage;


    public PaginationController() {
        init();
    }

    public void init() {
        pageLoading = false;
        allPagesLoaded = false;
        paginationInited = false;
        // currentPage starts one below the first page, so the +1 in loadNextPage asks for the
        // first page; with START_PAGE 0, currentPage is -1 and page 0 is requested.
        currentPage = getFirstPage() - 1;
    }

    @Override
    public void onTakeView(V view, boolean isRestoring) {
        super.onTakeView(view, isRestoring);
        // A null cache on restore means no page has come back yet, and then nothing is shown or
        // requested.
        if (!isRestoring()) {
            getView().showLoading();
            loadNextPage();
        } else {
            if (cachedItems != null) {
                if (cachedItems.size() == 0) {
                    // An empty cache with a load in flight keeps the spinner; otherwise an empty
                    // list lets the view show its empty state.
                    if (pageLoading) {
                        getView().showLoading();
                    } else {
                        getView().hideLoading();
                        getView().addItems(new ArrayList<>());
                    }
                } else {
                    getView().hideLoading();
                    getView().addItems(cachedItems);
                }
                if (paginationInited) {
                    getView().bindPagination();
                } else {
                    // Pagination is bound only after the first page has arrived; until then the
                    // first page is requested again.
                    loadNextPage();
                }
                if (allPagesLoaded) {
                    getView().hidePaginationLoading();
                }
            }
        }
    }

    @Override
    public void loadNextPage() {
        // nextPage is captured so the callback compares the page it asked for, because currentPage
        // only moves once the callback runs.
        int nextPage = currentPage + 1;
        pageLoading = true;
        loadPage(nextPage, (items, hasMore) -> {
            if (cachedItems == null) {
                cachedItems = new ArrayList<>();
            }
            if (nextPage == getFirstPage()) {
                // Clearing on the first page keeps a reload from appending to the old items.
                cachedItems.clear();
            }
            cachedItems.addAll(items);
            currentPage = nextPage;
            pageLoading = false;
            this.allPagesLoaded = !hasMore;

            // The cache and flags were already updated, so items that arrive while no view is
            // attached still appear on the next restore.
            if (isViewAttached()) {
                getView().hideLoading();
                if (nextPage == getFirstPage()) {
                    getView().clearItems();
                }
                getView().addItems(items);

                if (nextPage == getFirstPage()) {
                    paginationInited = true;
                    getView().bindPagination();
                    if (this.allPagesLoaded) {
                        getView().hidePaginationLoading();
                    }
                }
            }

            afterItemsLoaded();
        });
    }

    @Override
    public void reloadPages() {
        if (isViewAttached()) {
            // An IllegalStateException from unbinding is swallowed so the reload still goes ahead.
            try {
                getView().unbindPagination();
            } catch (IllegalStateException ignored) {}
        }

        init();
        loadNextPage();
    }

    @Override
    public void onLoadingError() {
        // Only the loading flag is cleared; currentPage stays put, so the next loadNextPage asks
        // for the same page again.
        pageLoading = false;
    }

    @Override
    public boolean allPagesLoaded() {
        return allPagesLoaded;
    }

    @Override
    public boolean isPageLoading() {
        return pageLoading;
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    protected boolean isFirstPage() {
        return (currentPage == getFirstPage());
    }

    protected List<T> getCachedItems() {
        return cachedItems;
    }

    protected void afterItemsLoaded() {
    }

    protected int getFirstPage() {
        return START_PAGE;
    }

    /**
     * Each successful request should end with itemLoader.onItemsLoaded; otherwise pageLoading
     * stays true until onLoadingError is called.
     */
    public abstract void loadPage(int page, ItemsLoader<T> itemLoader);

    public interface ItemsLoader<T> {
        void onItemsLoaded(List<T> items, boolean hasMore);
    }
}
