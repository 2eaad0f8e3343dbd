package ru.velrefen.screens.adverts.list;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.view_operations.PaginationViewOperations;
import ru.velrefen.repository.models.Advert;
import ru.velrefen.repository.models.AdvertCategory;

/**
 * View side of the adverts list. Items and paging come from PaginationViewOperations.
 */
interface AdvertsListViewOperations extends MVC.ViewOperations, PaginationViewOperations<Advert> {
    void hideRefreshing();

    void showEmptyScreen();

    void hideEmptyScreen();

    void updateCategoriesButton();

    /**
     * userVerified decides whether private categories can be chosen.
     */
    void showCategories(List<AdvertCategory> categories, boolean userVerified);

    /**
     * Shown instead of the list when a private category is chosen by an unverified user.
     */
    void showPrivateCategories(AdvertCategory selectedCategory);

    void showSelectedCategoryPicture(AdvertCategory selectedCategory);

    void setTitle(String title);
}
