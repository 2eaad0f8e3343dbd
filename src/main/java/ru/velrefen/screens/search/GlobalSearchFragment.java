/*
 * Shared search screen: it sets up a SearchView, waits for a 500 ms pause in typing, and forwards
 * queries of at least three characters to a controller that subclasses supply. Subclasses bind the
 * results list in initResults and may replace the hint and input colours. The controller is
 * created at most once per attach, is kept when the view is rebuilt, and is released in onDetach.
 * Inside onCreateViewCustom, initSearch and initResults run before the controller takes the view,
 * so the widgets it may touch already exist.
 */
package ru.velrefen.screens.search;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorRes;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.ImagesHelper;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.main.MainActivity;

public abstract class GlobalSearchFragment extends PlaceholderFragment implements GlobalSearchViewOperations {

    public static final String TAG = "ru.velrefen.screens.search.GlobalSearchFragment";
    /**
     * Quiet time after the last keystroke before a search is sent.
     */
    private static final int INPUT_SEARCH_DELAY_MS = 500;
    /**
     * Tag for the delayed search message, so that pending searches can be found and cancelled.
     */
    private final int QUERY_MSG = 4674;
    /**
     * Queries shorter than this are never sent to the controller.
     */
    private static final int MIN_QUERY_LENGTH = 3;
    private SearchView searchView;
    private ProgressBar resultsProgress;
    private View resultsContainer;
    private ImageButton backButton;
    private Handler queryHandler;
    private GlobalSearchControllerOperations<GlobalSearchViewOperations> controller;
    protected RecyclerView resultsRecyclerView;


    @Override
    public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        backButton = view.findViewById(R.id.search_back_button);
        // Inside MainActivity only the top fragment is closed; in any other host the whole
        // activity finishes.
        backButton.setOnClickListener(v -> {
            if (getActivity() instanceof MainActivity) {
                getMainActivity().closeLastFragment();
            } else {
                getActivity().finish();
            }
        });
        backButton.getDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.accent_main_button),
                PorterDuff.Mode.SRC_ATOP);
        initSearch(view);
        initResults(view);
        // The query is read when the message fires, not when it is queued, so the search uses the
        // text present after the pause.
        queryHandler = new Handler(msg -> {
            if (msg.what == QUERY_MSG) {
                search(searchView.getQuery().toString());
            }
            return false;
        });

        boolean needRestore = false;

        // A controller that is still set is reused, because onDetach is the only place that clears
        // it. needRestore marks a newly created one.
        if (controller == null) {
            controller = getController();
            needRestore = true;
        }

        // The second argument is true only when saved state exists and the controller was kept
        // from an earlier view.
        this.controller.onTakeView(this, savedInstanceState != null && !needRestore);
        AnalyticsHelper.sendScreenEvent("Поиск");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (queryHandler != null) {
            // Dropping the pending message keeps a delayed search from reaching the controller
            // after it is released below.
            queryHandler.removeMessages(QUERY_MSG);
        }

        if (controller != null) {
            controller.onLossView();
            controller = null;
        }
    }

    private void initSearch(View view) {
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = view.findViewById(R.id.search_view);
        // If the layout has no search_view, none of the search setup runs.
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView.setIconifiedByDefault(false);
            searchView.setIconified(false);
            searchView.setQueryHint(getHint());
            searchView.setQuery("", false);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to SearchView's default handling; searches are
                    // started by the typing delay, not by submit.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    updateVisibility(newText);
                    // Each change cancels the pending search and schedules a new one. For example,
                    // typing "abc" quickly triggers one search, 500 ms after the "c".
                    queryHandler.removeMessages(QUERY_MSG);
                    queryHandler.sendEmptyMessageDelayed(QUERY_MSG, INPUT_SEARCH_DELAY_MS);
                    return false;
                }
            });

            EditText searchInput = searchView.findViewById(R.id.search_src_text);
            searchInput.setTypeface(ResourcesCompat.getFont(getContext(), R.font.regular));

            searchInput.setHintTextColor(
                    ContextCompat.getColor(App.getContext(), getHintTextColor())
            );
            searchInput.setTextColor(
                    ContextCompat.getColor(App.getContext(), getTextColor())
            );

            searchView.findViewById(R.id.search_plate).setBackgroundResource(R.color.transparent);
            searchView.findViewById(R.id.submit_area).setBackgroundResource(R.color.transparent);

            // The magnifier icon is null-checked and recoloured only when it is found.
            ImageView searchViewIcon = searchView.findViewById(R.id.search_mag_icon);
            if (searchViewIcon != null) {
                searchViewIcon.setImageDrawable(ImagesHelper.createColoredDrawable(getContext(), R.drawable.ic_search, R.color.on_bkg_accent));
            }

            View editFrame = searchView.findViewById(R.id.search_edit_frame);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editFrame.getLayoutParams();
            // Clearing the left margin lines the edit frame up flush; the cast expects the frame's
            // parent to use LinearLayout params.
            params.leftMargin = 0;
            editFrame.setLayoutParams(params);
        }
    }

    @CallSuper
    protected void initResults(View view) {
        resultsContainer = view.findViewById(R.id.results_container);
        resultsRecyclerView = view.findViewById(R.id.search_result_list);
        resultsProgress = view.findViewById(R.id.results_progress);
        // Results stay hidden until updateVisibility sees some text.
        resultsContainer.setVisibility(View.GONE);
        resultsRecyclerView.setHasFixedSize(true);
    }

    public void setQueryAndSearch(String query) {
        searchView.setQuery(query, false);
        // search is called directly so the query runs at once instead of waiting for the typing
        // delay.
        search(query);
    }

    @Override
    public void search(String query) {
        // Null is ignored, "ab" is ignored and "abc" is forwarded.
        if (query != null && query.length() >= MIN_QUERY_LENGTH) {
            controller.search(query);
        }
    }

    @Override
    public void showLoading() {
        resultsProgress.setVisibility(View.VISIBLE);
        resultsRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        resultsProgress.setVisibility(View.GONE);
        resultsRecyclerView.setVisibility(View.VISIBLE);
    }

    private void updateVisibility(String hint) {
        // Shown for any non-empty text, even a single character below the search minimum.
        resultsContainer.setVisibility(hint != null && hint.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public String getHint() {
        return getActivity().getString(R.string.enter_service_name);
    }

    /**
     * Called at most once per attach, from onCreateViewCustom, when no controller is kept.
     */
    protected abstract GlobalSearchControllerOperations<GlobalSearchViewOperations> getController();

    @ColorRes
    protected int getHintTextColor() {
        return R.color.on_bkg_additional_basic;
    }

    @ColorRes
    protected int getTextColor() {
        return R.color.on_bkg_main_basic;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public boolean clearStackBeforeOpen() {
        // Opening this screen keeps the existing back stack.
        return false;
    }
}
