/*
 * Runs a document search by asking the API for the user's files matching the query. Each returned
 * Document is turned into a SearchResult, and the whole list goes to the listener in one call.
 * Errors are forwarded unchanged.
 */
package ru.velrefen.mvc.models;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.model_operations.SearchModelOperations;
import ru.velrefen.repository.models.Document;
import ru.velrefen.repository.models.PageInfo;
import ru.velrefen.repository.models.SearchResult;
import ru.velrefen.repository.retrofit.RetrofitCallback;
import ru.velrefen.repository.retrofit.RetrofitManager;

public class DocumentsSearchModel implements SearchModelOperations {

    @Override
    public void search(String query, SearchResultListener searchResultListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        // Only a fixed first page is requested (offset 0, limit 20). No further pages are fetched,
        // and the page's hasMore flag is never consulted.
        RetrofitManager.getAPIService().getUserFiles(query, 0, 20).enqueue(new RetrofitCallback<PageInfo<Document>>() {
            @Override
            public void onSuccess(Call<PageInfo<Document>> call, Response<PageInfo<Document>> response) {
                ArrayList<SearchResult> searchResults = new ArrayList<>();
                for (Document document : response.body().getResults()) {
                    // Each SearchResult keeps the whole Document next to its id and name, so the
                    // listener can show the name and still reach the original object.
                    searchResults.add(new SearchResult(document, document.getId(), document.getName()));
                }
                searchResultListener.OnSearchResult(searchResults);
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }
}
