package ru.velrefen.repository.models;

/**
 * One entry of the advert categories answer, wrapping the category.
 */
public class AdvertCategoryResponse {

    private AdvertCategory category;

    public AdvertCategory getCategory() {
        return category;
    }
}
