/*
 * Shows the signed-in user's documents as a paginated list, or shows a caller-supplied list in
 * place of loading from the network. When setPreloadDocuments has been given a non-empty list
 * before the view attaches, onTakeView puts that list straight into the view and loadPage does
 * nothing. Otherwise, refreshData clears the loading state and asks the base class to reload
 * pages. The base class then calls loadPage, which fetches pages from the user model.
 */
package ru.velrefen.screens.documents;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.helpers.MediaHelper;
import ru.velrefen.mvc.controllers.PaginationController;
import ru.velrefen.mvc.model_operations.UserModelOperations;
import ru.velrefen.mvc.models.UserModel;
import ru.velrefen.repository.models.Document;

class DocumentsListController<V extends DocumentsListViewOperations> extends PaginationController<Document, V> implements DocumentsControllerOperations<V> {
    private List<Document> preloadDocuments;
    private List<Document> cachedFiles = new ArrayList<>();

    private UserModelOperations userModel = new UserModel();

    @Override
    public void onTakeView(V view, boolean isOrientationChanged) {
        super.onTakeView(view, isOrientationChanged);
        // The preloaded list replaces whatever the view held, so a view that attaches again after
        // an orientation change is refilled from the same list.
        if (hasPreloadDocuments()) {
            if (isViewAttached()) {
                getView().hideLoading();
                getView().clearItems();
                getView().addItems(preloadDocuments);
            }
        } else {
            refreshData();
        }
    }

    @Override
    public void loadPage(int page, ItemsLoader<Document> loader) {
        if (!hasPreloadDocuments()) {
            // Pages hold 10 documents each. Loaded files reach the loader only while a view is
            // attached, so a page that finishes after detach is dropped.
            userModel.getUserFiles(page, 10, (files, hasMore) -> {
                this.cachedFiles.addAll(files);
                if (isViewAttached()) {
                    getView().hideLoading();
                    loader.onItemsLoaded(files, hasMore);
                }
            }, error -> {
                onLoadingError();
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().hideLoading();
                    getView().showIconMessage(error.getMessage());
                }
            });
        }
    }

    @Override
    public void refreshData() {
        // No new reload starts while a page is still loading, which keeps two overlapping page
        // sequences from both feeding the view.
        if (!hasPreloadDocuments()) {
            if (isViewAttached()) {
                getView().hideLoading();
                if (!isPageLoading()) reloadPages();
            }
        } else {
            getView().hideLoading();
        }
    }

    @Override
    public void reloadPages() {
        if (isViewAttached()) {
            getView().showLoading();
        }
        super.reloadPages();
    }


    @Override
    public void downloadFile(Document document) {
        MediaHelper.downloadFile(document.getUrl(), document.getName(), document.getName(), document.getName());
    }

    @Override
    public void setPreloadDocuments(List<Document> preloadDocuments) {
        this.preloadDocuments = preloadDocuments;
    }

    /**
     * A null list and an empty list both count as having no preload, so an empty preload falls
     * back to network paging.
     */
    private boolean hasPreloadDocuments() {
        return preloadDocuments != null && !preloadDocuments.isEmpty();
    }
}
