package ru.velrefen.repository.models;

import java.util.List;

/**
 * Answer of the advert categories call.
 */
public class AdvertCategoriesResultResponse {

    private List<AdvertCategoryResponse> results;

    public List<AdvertCategoryResponse> getResults() {
        return results;
    }
}
