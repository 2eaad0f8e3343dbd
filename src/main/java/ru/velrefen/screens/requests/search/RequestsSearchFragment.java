/*
 * Request-specific search screen: it plugs a RequestsSearchController into the shared search
 * fragment, shows hits in a RequestsAdapter list and opens a request's info screen on click. The
 * base fragment drives the flow: it calls initResults while building the view, the controller
 * later delivers results through showResults, and a list click comes back through openRequestInfo.
 * Hint text and both input colours are overridden with request-screen resources.
 */
package ru.velrefen.screens.requests.search;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.R;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.SearchResult;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.requests.list.RequestsAdapter;
import ru.velrefen.screens.search.GlobalSearchControllerOperations;
import ru.velrefen.screens.search.GlobalSearchFragment;
import ru.velrefen.screens.search.GlobalSearchViewOperations;

public class RequestsSearchFragment extends GlobalSearchFragment {

    private RequestsAdapter searchRequestsResultsAdapter;

    @Override
    public GlobalSearchControllerOperations<GlobalSearchViewOperations> getController() {
        return new RequestsSearchController<>();
    }

    @Override
    public void initResults(View view) {
        super.initResults(view);
        // Set up after super.initResults, because that call assigns resultsRecyclerView, which the
        // lines below configure.
        searchRequestsResultsAdapter = new RequestsAdapter(getActivity().getLayoutInflater());
        // A click on any row is routed to openRequestInfo with that row's Request.
        searchRequestsResultsAdapter.setOnRequestClickListener(this::openRequestInfo);
        resultsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        resultsRecyclerView.setAdapter(searchRequestsResultsAdapter);
    }

    @Override
    public void showResults(List<SearchResult> searchResults) {
        // Null results are ignored and the previous list stays on screen; an empty list clears the
        // adapter.
        if (searchResults != null) {
            List<Request> existRequestListItems = new ArrayList<>(searchResults.size());
            for (SearchResult searchResult : searchResults) {
                // The cast expects every result object from this screen's model to be a Request;
                // any other type throws ClassCastException here.
                existRequestListItems.add((Request) searchResult.getObject());
            }

            searchRequestsResultsAdapter.setItems(existRequestListItems);
            searchRequestsResultsAdapter.notifyDataSetChanged();
        }
    }

    public void openRequestInfo(Request request) {
        AnalyticsHelper.sendEvent("Каталог услуг", "ticket_search: Переход к заявке из поиска", request.getSubject());
        Bundle extras = new Bundle();
        // Tab index 0 and the request id travel in a nested bundle, stored below under the
        // navigation argument key, for the request info screen to read.
        extras.putInt("MainActivity.TAB_NAVIGATION_EXTRA", 0);
        extras.putLong("MainActivity.ENTITY_ID_TO_OPEN_EXTRA", request.getId());
        Bundle arguments = new Bundle();
        arguments.putBundle("RequestTabsFragment.NAVIGATION_BUNDLE_ARG", extras);
        // The click is logged with the request subject before the screen switch.
        getMainActivity().showScreen(
                PlaceholderFragment.NavigationFragmentScreen.FRAGMENT_REQUEST_INFO,
                arguments

        );
    }

    @Override
    public String getHint() {
        return getActivity().getString(R.string.enter_request_name);
    }

    @ColorRes
    @Override
    protected int getHintTextColor() {
        return R.color.on_bkg_additional_forced;
    }

    @ColorRes
    @Override
    protected int getTextColor() {
        return R.color.on_bkg_main_forced;
    }
}
