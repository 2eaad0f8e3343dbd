/*
 * Adds a category filter to the generic controller and pagination contracts. refresh reloads the
 * list, hasCategories and categoriesClicked drive the categories button, and setSelectedCategory
 * applies the user's choice.
 */
package ru.velrefen.screens.adverts.list;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.controller_operations.PaginationControllerOperations;
import ru.velrefen.repository.models.AdvertCategory;

/**
 * Controller of the adverts list: paging plus the category filter.
 */
interface AdvertsControllerOperations<V extends MVC.ViewOperations> extends
        MVC.ControllerOperations<V>,
        PaginationControllerOperations<V> {
    void refresh();

    boolean hasCategories();

    void categoriesClicked();

    void setSelectedCategory(AdvertCategory selectedCategory);
}
