/*
 * Shows advert search results inside the shared global search screen. It supplies an
 * advert-specific controller, attaches an AdvertsAdapter to the inherited results list, unwraps
 * each SearchResult into its Advert for display, and opens the advert details screen on a tap.
 * initResults has to run before showResults, since showResults uses the adapter that initResults
 * creates.
 */
package ru.velrefen.screens.adverts.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.R;
import ru.velrefen.repository.models.Advert;
import ru.velrefen.repository.models.SearchResult;
import ru.velrefen.screens.adverts.details.AdvertDetailsActivity;
import ru.velrefen.screens.adverts.list.view_holders.AdvertsAdapter;
import ru.velrefen.screens.search.GlobalSearchControllerOperations;
import ru.velrefen.screens.search.GlobalSearchFragment;
import ru.velrefen.screens.search.GlobalSearchViewOperations;

public class AdvertsSearchFragment extends GlobalSearchFragment {

    private AdvertsAdapter mAdvertsAdapter;

    @Override
    public GlobalSearchControllerOperations<GlobalSearchViewOperations> getController() {
        // A new controller instance is returned on each call.
        return new AdvertsSearchController<>();
    }

    @Override
    public void initResults(View rootView) {
        // The super call runs first so resultsRecyclerView is set up before the adapter and layout
        // manager are attached to it.
        super.initResults(rootView);

        mAdvertsAdapter = new AdvertsAdapter(getActivity().getLayoutInflater());
        mAdvertsAdapter.setOnAdvertClickListener(advert -> onAdvertClicked(advert));

        resultsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        resultsRecyclerView.setAdapter(mAdvertsAdapter);
    }

    @Override
    public void showResults(List<SearchResult> results) {
        // A null list leaves the currently shown items untouched.
        if (results != null) {
            List adverts = new ArrayList<>(results.size());
            for (SearchResult r : results) {
                // Each result's payload is cast to Advert, so a result holding any other object
                // throws ClassCastException here.
                adverts.add((Advert) r.getObject());
            }
            mAdvertsAdapter.setItems(adverts);
            // The whole list is redrawn after the items are swapped.
            mAdvertsAdapter.notifyDataSetChanged();
        }
    }

    private void onAdvertClicked(Advert advert) {
        Bundle bundle = new Bundle();
        // The advert id travels inside a nested Bundle stored under the navigation-bundle extra,
        // not as a direct intent extra.
        bundle.putLong("MainActivity.ENTITY_ID_TO_OPEN_EXTRA", advert.getId());
        startActivity(new Intent(getActivity(), AdvertDetailsActivity.class)
                .putExtra("ARG_NAVIGATION_BUNDLE", bundle));
    }

    @Override
    public String getHint() {
        return getActivity().getString(R.string.enter_news_name);
    }
}
