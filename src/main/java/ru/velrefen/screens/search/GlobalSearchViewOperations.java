package ru.velrefen.screens.search;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.SearchResult;

/**
 * A search screen: the query, a loading state and the found results.
 */
public interface GlobalSearchViewOperations extends MVC.ViewOperations {

    void search(String query);

    void showResults(List<SearchResult> results);

    void showLoading();

    void hideLoading();

}
