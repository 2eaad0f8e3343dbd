package ru.velrefen.mvc.model_operations;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.SearchResult;

/**
 * Global search over one kind of content (requests, news, documents); results come wrapped in
 * SearchResult.
 */
public interface SearchModelOperations extends MVC.ModelOperations {
    void search(String query, SearchResultListener searchResultListener, MVC.ModelOperations.OnErrorListener onErrorListener);

    interface SearchResultListener {
        void OnSearchResult(List<SearchResult> results);
    }
}
