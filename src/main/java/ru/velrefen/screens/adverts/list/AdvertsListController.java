/*
 * Drives a paged advert feed that can be filtered by one category, on top of PaginationController.
 * Attaching a view starts a chain: user info sets the verified flag, then categories load and get
 * an "all" entry prepended. The selection is then reapplied through setSelectedCategory, which
 * sets the title and reloads pages. Each page asks for ten adverts with the selected category's
 * id, or a null id when nothing is selected. An unverified user who picks a private category gets
 * a notice instead of a reload. Every async callback first checks that a view is still attached.
 */
package ru.velrefen.screens.adverts.list;

import android.text.TextUtils;

import androidx.annotation.CallSuper;

import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.mvc.controllers.PaginationController;
import ru.velrefen.mvc.model_operations.AdvertModelOperations;
import ru.velrefen.mvc.model_operations.UserModelOperations;
import ru.velrefen.mvc.models.AdvertModel;
import ru.velrefen.mvc.models.UserModel;
import ru.velrefen.repository.models.Advert;
import ru.velrefen.repository.models.AdvertCategory;

class AdvertsListController<V extends AdvertsListViewOperations> extends PaginationController<Advert, V>
        implements AdvertsControllerOperations<V> {
    private AdvertModelOperations advertModel = new AdvertModel();
    private UserModelOperations userModel;
    /**
     * Null until the first category response arrives, or after a failed one. Once it is non-empty,
     * its first entry is the locally built "all" entry.
     */
    private List<AdvertCategory> categories;
    /**
     * Null means no category filter, and loadPage then sends a null id.
     */
    private AdvertCategory selectedCategory;
    /**
     * Starts false, so private categories stay locked until user info says the user is verified.
     */
    private boolean userVerified;

    AdvertsListController() {
        advertModel = new AdvertModel();
        userModel = new UserModel();
    }

    @Override
    public void onTakeView(V view, boolean restored) {
        super.onTakeView(view, restored);
        updateUserInfo();
    }

    @Override
    public void loadPage(int page, ItemsLoader<Advert> itemsLoader) {
        Long categoryId = selectedCategory == null ? null : selectedCategory.getId();
        advertModel.getNews(categoryId, page, 10, (items, hasMore) -> {
            // The request can finish after the view has been lost, and the result is then dropped.
            if (!isViewAttached()) {
                return;
            }
            getView().hideLoading();
            getView().hideRefreshing();
            itemsLoader.onItemsLoaded(items, hasMore);
            // The header picture is added only with the first page, after the items are handed
            // over, so it is placed above them at position 0.
            if (page == 0 && selectedCategory != null && selectedCategory.getFile() != null && !TextUtils.isEmpty(selectedCategory.getFile().getUrl())) {
                getView().showSelectedCategoryPicture(selectedCategory);
            }
        }, error -> {
            if (!isViewAttached()) {
                return;
            }
            getView().hideLoading();
            getView().hideRefreshing();
            getView().showIconMessage(error.getMessage());
        });
    }

    @Override
    public void reloadPages() {
        // The spinner is shown before the base class restarts paging.
        if (isViewAttached()) {
            getView().showLoading();
        }
        super.reloadPages();
    }

    @Override
    @CallSuper
    public void refresh() {
        // Skipped while a page is in flight. Otherwise the whole user-info, categories and
        // selection chain runs again, which reloads pages only when categories exist.
        if (!isPageLoading()) {
            updateUserInfo();
        }
    }

    @Override
    public boolean hasCategories() {
        return categories != null && !categories.isEmpty();
    }

    @Override
    public void categoriesClicked() {
        if (!isViewAttached()) {
            return;
        }
        getView().showCategories(categories, userVerified);
    }

    @Override
    public void setSelectedCategory(AdvertCategory selectedItem) {
        // An entry with id -1 (or none) clears the filter, and the title falls back to the news title.
        selectedCategory = selectedItem != null && selectedItem.getId() != -1 ? selectedItem : null;
        // Sets the selected flag on entries equal to the chosen one and clears it on the rest.
        // Categories are null until user info and categories have loaded.
        for (AdvertCategory category : categories != null ? categories : new java.util.ArrayList<AdvertCategory>()) {
            category.setSelected(category.equals(selectedItem));
        }
        if (isViewAttached()) {
            getView().setTitle(selectedCategory == null ? App.getContext().getString(R.string.nav_bar_news) : selectedCategory.getName());
        }
        // For example, an unverified user with a private category skips paging and sees that
        // category's notice, while any public category or no filter reloads.
        if (userVerified || selectedCategory == null || !selectedCategory.isPrivate()) {
            reloadPages();
        } else if (isViewAttached()) {
            getView().showPrivateCategories(selectedItem);
        }
    }

    private void updateUserInfo() {
        // If user info fails, the last known verified flag is kept and categories still load.
        userModel.getUserInfo(user -> {
            userVerified = Boolean.TRUE.equals(user.getVerified());
            loadCategories();
        }, error -> {
            // categories and pages still load with the last known verified flag
            loadCategories();
        });
    }

    private void loadCategories() {
        // A failed request counts as no categories, so the menu is still refreshed.
        advertModel.getCategories(this::onCategoriesLoaded, ex -> onCategoriesLoaded(null));
    }

    private void onCategoriesLoaded(List<AdvertCategory> categories) {
        this.categories = categories;
        if (hasCategories()) {
            AdvertCategory allCategory = new AdvertCategory(App.getContext().getString(R.string.advert_category_all));
            this.categories.add(0, allCategory);
            // With no earlier choice, the "all" entry is selected. Otherwise the earlier choice is
            // swapped for the equal instance from the fresh list, so its flags and data come from
            // the new response.
            if (selectedCategory == null) {
                selectedCategory = allCategory;
            } else {
                for (AdvertCategory category : categories) {
                    if (selectedCategory.equals(category)) {
                        selectedCategory = category;
                    }
                }
            }
            // Reapplies the selection: it marks the selected flags, sets the title, and then
            // either reloads or shows the private notice. Pages are reloaded from this chain only
            // when categories exist.
            setSelectedCategory(selectedCategory);
        }
        // The menu is rebuilt even after a failure, so the catalog item can disappear.
        if (isViewAttached()) {
            getView().updateCategoriesButton();
        }
    }
}
