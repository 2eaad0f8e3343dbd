/*
 * Shows the advert feed as a paged RecyclerView and acts as the view for a controller that
 * outlives detach through StateSaver. User actions go to the controller: pull to refresh, menu
 * items, category picks from a sliding bottom panel, and results from the advert details screen.
 * The controller calls back to fill the list, switch loading states, show empty or
 * private-category notices, and set the toolbar title. Paginate asks the controller for more pages
 * as the list nears its end. The controller is taken in onCreateViewCustom and handed back in
 * onDetach, so these two must stay paired.
 */
package ru.velrefen.screens.adverts.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.paginate.Paginate;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.databinding.FragmentAdvertsListBinding;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.ScreensHelper;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.repository.models.Advert;
import ru.velrefen.repository.models.AdvertCategory;
import ru.velrefen.screens.adverts.categories.AdvertsCategoriesBottomFragment;
import ru.velrefen.screens.adverts.details.AdvertDetailsActivity;
import ru.velrefen.screens.adverts.list.view_holders.AdvertsAdapter;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.main.MainActivity;

public class AdvertsListFragment extends PlaceholderFragment implements AdvertsListViewOperations, AdvertsCategoriesBottomFragment.CategorySelectionListener {
    /**
     * Key under which the controller is parked in StateSaver between a detach and the next view
     * creation.
     */
    public static final String CONTROLLER_KEY = "ActualAdvertsFragment";
    /**
     * Paginate asks for the next page once the user scrolls within five items of the end.
     */
    public static final int LOADING_THRESHOLD = 5;
    public static final String EXTRA_SELECTED_CATEGORY = "AdvertsListFragment.EXTRA_SELECTED_CATEGORY";
    /**
     * Marks the details activity request, so onActivityResult can read a category picked there.
     */
    public static final int ADVERT_REQUEST_CODE = 1424;
    private FragmentAdvertsListBinding binding;
    /**
     * Set in onCreateViewCustom and cleared in onDetach.
     */
    private AdvertsControllerOperations<AdvertsListViewOperations> controller;
    private AdvertsAdapter adapter;
    private Paginate paginate;
    private StateSaver<AdvertsControllerOperations<AdvertsListViewOperations>> stateSaver;

    @NonNull
    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentAdvertsListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        binding.emptyScreen.setVisibility(View.GONE);
        binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        binding.swipeRefreshLayout.setOnRefreshListener(this::refreshData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
        binding.advertsList.setLayoutManager(layoutManager);
        adapter = new AdvertsAdapter(getActivity().getLayoutInflater());
        adapter.setOnAdvertClickListener(this::onAdvertClicked);
        binding.advertsList.setAdapter(adapter);
        stateSaver = new StateSaver<>(getActivity().getSupportFragmentManager());
        // Reuse order: first the field, if this instance still holds a controller, then the parked
        // instance, then a new one. For example, after a detach the field is null, so the
        // StateSaver copy is taken and restored is true.
        boolean restored = controller != null || (controller = stateSaver.get(CONTROLLER_KEY)) != null;
        if (!restored) {
            controller = new AdvertsListController<>();
        }
        // Counts as restored also when the system saved state, even if the controller is new.
        controller.onTakeView(this, restored || savedInstanceState != null);
        AnalyticsHelper.sendScreenEvent("Список новостей");
    }

    @Override
    public void bindPagination() {
        Paginate.Callbacks callbacks = new Paginate.Callbacks() {

            @Override
            public void onLoadMore() {
                controller.loadNextPage();
            }

            @Override
            public boolean isLoading() {
                return controller.isPageLoading();
            }

            @Override
            public boolean hasLoadedAllItems() {
                return controller.allPagesLoaded();
            }
        };
        // Paginate adds a loading row at the end of the list and calls these callbacks on scroll,
        // while the controller keeps all paging state.
        paginate = Paginate.with(binding.advertsList, callbacks)
                .setLoadingTriggerThreshold(LOADING_THRESHOLD)
                .addLoadingListItem(true)
                .build();
    }

    @Override
    public void unbindPagination() {
        // Paginate is set only by bindPagination, so it may still be null here.
        if (paginate != null) {
            paginate.unbind();
        }
    }


    @Override
    public void addItems(List<Advert> items) {
        // Items are appended here, and clearing them is a separate call.
        adapter.addItems(items);
        adapter.notifyDataSetChanged();
        // The count is checked after the append, so the empty notice shows only when the list
        // holds nothing at all, for example when the first page has zero items.
        if (adapter.getItemCount() == 0) {
            binding.emptyScreen.setIcon(R.drawable.ic_no_bills);
            binding.emptyScreen.setTitle(getString(R.string.actual_adverts_empty_message));
            binding.emptyScreen.setSubtitle(null);
            showEmptyScreen();
        } else {
            hideEmptyScreen();
        }
    }

    @Override
    public void clearItems() {
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hidePaginationLoading() {
        if (paginate != null) {
            // Switches Paginate's trailing loading row and whether it triggers further loads.
            paginate.setHasMoreDataToLoad(false);
        }
    }

    @Override
    public void showPaginationLoading() {
        if (paginate != null) {
            paginate.setHasMoreDataToLoad(true);
        }
    }

    @Override
    public void hideRefreshing() {
        binding.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void updateCategoriesButton() {
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void showCategories(List<AdvertCategory> categories, boolean userVerified) {
        // A new bottom fragment replaces any earlier one in the sliding panel each time.
        AdvertsCategoriesBottomFragment bottomCategoriesFragment = new AdvertsCategoriesBottomFragment();
        bottomCategoriesFragment.setInfo(categories, userVerified);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.sliding_parent, bottomCategoriesFragment);
        // Committed synchronously, so the child fragment is in place before the panel is wired to
        // its drag and scroll views and expanded.
        fragmentTransaction.commitNowAllowingStateLoss();
        binding.slidingLayout.setEnabled(true);
        binding.slidingLayout.setDragView(getView().findViewById(R.id.drag_panel));
        binding.slidingLayout.setScrollableView(getView().findViewById(R.id.scroll));
        binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    @Override
    public void showPrivateCategories(AdvertCategory selectedCategory) {
        // Shown instead of the list when an unverified user picks a private category. It uses the
        // category's own message, or a default message when that is empty.
        binding.emptyScreen.setIcon(R.drawable.ic_news_not_able);
        String visibilityMessage = selectedCategory.getVisibilityMessage();
        if (TextUtils.isEmpty(visibilityMessage)) {
            visibilityMessage = getString(R.string.adverts_categories_empty_message);
        }
        binding.emptyScreen.setTitle(visibilityMessage);
        binding.emptyScreen.setSubtitle(null);
        showEmptyScreen();
        // The access button is made visible only here, and hideEmptyScreen hides it again.
        binding.getAccessButton.setVisibility(View.VISIBLE);
        binding.getAccessButton.setOnClickListener(v -> ScreensHelper.openSystemServiceInfoScreen(getString(R.string.verification_service), getMainActivity(), "SOURCE_OTHERS"));
    }

    @Override
    public void showSelectedCategoryPicture(AdvertCategory selectedCategory) {
        // Removes any earlier category header so only one stays on top. For example, switching
        // category twice still leaves a single picture row at position 0.
        adapter.removeItemsByType(AdvertCategory.class);
        adapter.getItems().add(0, selectedCategory);
        adapter.notifyItemInserted(0);
    }

    @Override
    public void setTitle(String title) {
        MainActivity activity = getMainActivity();
        // Without a MainActivity host, the title is left as it is.
        if (activity != null) {
            activity.setToolbarTitle(title);
        }
    }

    @Override
    public void onCategorySelected(AdvertCategory selectedItem) {
        // The controller applies the choice, which may reload or show the private notice, and the
        // panel is hidden either way.
        controller.setSelectedCategory(selectedItem);
        binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    @Override
    public int getMenuId() {
        // The catalog item appears only once categories are loaded; updateCategoriesButton
        // triggers this re-read. Search is always there.
        return controller != null && controller.hasCategories() ? R.menu.adverts_menu : R.menu.search_menu;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.catalog) {
            // The controller answers by calling showCategories with its list and verified flag.
            controller.categoriesClicked();
            return true;
        }
        if (item.getItemId() == R.id.search) {
            getMainActivity().showScreen(NavigationFragmentScreen.FRAGMENT_ADVERTS_SEARCH);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The controller stops calling this view, is parked under CONTROLLER_KEY, and the field is
        // cleared. The next view creation then picks it up from StateSaver.
        if (controller != null) {
            controller.onLossView();
            stateSaver.put(CONTROLLER_KEY, controller);
            controller = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an expanded category panel. Returning false lets the host handle back
        // in every other case.
        if (binding.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            return true;
        }
        return false;
    }

    @Override
    public boolean showBackButton() {
        return false;
    }

    @Override
    public boolean clearStackBeforeOpen() {
        return false;
    }

    @Override
    public void showLoading() {
        binding.progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        binding.progress.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyScreen() {
        binding.emptyScreen.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyScreen() {
        binding.emptyScreen.setVisibility(View.GONE);
        binding.getAccessButton.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ADVERT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The details screen can return a category to filter by, and it is applied as if it
            // were picked from the panel.
            if (data != null && data.hasExtra(EXTRA_SELECTED_CATEGORY)) {
                controller.setSelectedCategory((AdvertCategory) data.getParcelableExtra(EXTRA_SELECTED_CATEGORY));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.adverts);
    }

    private void refreshData() {
        // Refresh starts the user-info and categories chain again. The swipe spinner is dismissed
        // at once, and page loads show the separate progress view through reloadPages.
        controller.refresh();
        hideRefreshing();
    }

    private void onAdvertClicked(Advert advert) {
        Bundle bundle = new Bundle();
        // The advert id goes into a nested navigation bundle, and the request code brings a chosen
        // category back to onActivityResult.
        bundle.putLong("MainActivity.ENTITY_ID_TO_OPEN_EXTRA", advert.getId());
        startActivityForResult(
                new Intent(getActivity(), AdvertDetailsActivity.class)
                        .putExtra("ARG_NAVIGATION_BUNDLE", bundle),
                ADVERT_REQUEST_CODE);
    }
}
