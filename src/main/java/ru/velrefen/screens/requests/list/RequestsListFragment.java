/*
 * Base screen for a paged list of requests, with pull-to-refresh, an empty-state widget, a
 * progress view and a floating button. Subclasses supply the controller and set up the empty
 * screen. The controller drives the view through RequestsListViewOperations: it binds or unbinds
 * pagination, adds or clears items and toggles the loading indicators. Once pagination is bound,
 * the Paginate library asks the controller for the next page as the list is scrolled near its end,
 * and asks it whether a page is loading or all pages are loaded. All view access goes through the
 * binding created in getLayoutView.
 */
package ru.velrefen.screens.requests.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.paginate.Paginate;

import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.databinding.FragmentRequestsListBinding;
import ru.velrefen.helpers.ScreensHelper;
import ru.velrefen.repository.models.Request;
import ru.velrefen.screens.base.AppFragment;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.widgets.EmptyScreenWidget;

public abstract class RequestsListFragment extends AppFragment implements RequestsListViewOperations
{
	/**
	 * How many items from the end of the list the last visible item must be for Paginate to call
	 * onLoadMore.
	 */
	public static final int LOADING_THRESHOLD = 5;
	private Paginate paginate;
	private FragmentRequestsListBinding binding;
	protected RequestsAdapter adapter;
	/**
	 * Created by the subclass when first needed and set to null on detach, so a new one is made
	 * for the next view.
	 */
	protected RequestsControllerOperations<RequestsListViewOperations> controller;

	@Override
	public void onCreateViewCustom(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, View view)
	{
		if (controller == null)
			controller = createController();
		// init runs on every view creation, even when the same controller instance is reused.
		controller.init();
		// Passes false, so the controller is never told that it is being restored.
		controller.onTakeView(this, false);
	}

	protected abstract RequestsControllerOperations<RequestsListViewOperations> createController();

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		binding.swipeRefreshLayout.setOnRefreshListener(this::refresh);
		bindEmptyScreen(binding.emptyScreen);
		binding.emptyScreen.setVisibility(View.GONE);

		binding.requestsList.setLayoutManager(new LinearLayoutManager(App.getContext()));
		adapter = new RequestsAdapter(getActivity().getLayoutInflater());
		binding.requestsList.setAdapter(adapter);

		adapter.setOnRequestClickListener(this::openRequestInfo);

		// The button opens the common questions info screen, tagged with a source value.
		binding.fab.setOnClickListener(v -> ScreensHelper.openSystemServiceInfoScreen(getString(R.string.common_questions), getMainActivity(), "SOURCE_OTHERS"));
	}

	@Override
	public View getLayoutView(LayoutInflater inflater, ViewGroup container)
	{
		binding = FragmentRequestsListBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	protected abstract void bindEmptyScreen(EmptyScreenWidget emptyScreenWidget);

	@Override
	public void showFastCreationButton(boolean show)
	{
		binding.fab.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void refresh()
	{
		controller.refresh();
		MainActivity.refreshRequestsBadge(this);
	}

	@Override
	public void hideRefreshing()
	{
		binding.swipeRefreshLayout.setRefreshing(false);
	}

	public void openRequestInfo(Request request)
	{
		getMainActivity().openRequestInfoScreen(request.getId());
	}

	@Override
	public void bindPagination()
	{
		// The loading and all-loaded checks come from the controller; Paginate uses them to stop
		// calling onLoadMore while a page is being fetched or after the last one.
		Paginate.Callbacks callbacks = new Paginate.Callbacks()
		{
			@Override
			public void onLoadMore()
			{
				controller.loadNextPage();
			}

			@Override
			public boolean isLoading()
			{
				return controller.isPageLoading();
			}

			@Override
			public boolean hasLoadedAllItems()
			{
				return controller.allPagesLoaded();
			}
		};

		paginate = Paginate.with(binding.requestsList, callbacks)
				.setLoadingTriggerThreshold(LOADING_THRESHOLD)
				.addLoadingListItem(true)
				.build();
	}

	@Override
	public void unbindPagination()
	{
		if (paginate != null)
			paginate.unbind();
		// Unbinding also empties the list, so the next binding starts from no items.
		adapter.getItems().clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void addItems(List<Request> requests)
	{
		adapter.addItems(requests);
		adapter.notifyDataSetChanged();
		// The empty screen is decided after every add, so an empty first page shows it and any
		// later non-empty page hides it.
		if (adapter.getItemCount() == 0)
			showEmptyScreen();
		else
			hideEmptyScreen();
	}

	@Override
	public void clearItems()
	{
		adapter.getItems().clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void hidePaginationLoading()
	{
		if (paginate != null)
			paginate.setHasMoreDataToLoad(false);
	}

	@Override
	public void showPaginationLoading()
	{
		if (paginate != null)
			paginate.setHasMoreDataToLoad(true);
	}

	@Override
	public void showEmptyScreen()
	{
		binding.emptyScreen.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideEmptyScreen()
	{
		binding.emptyScreen.setVisibility(View.GONE);
	}

	@Override
	public void showLoading()
	{
		binding.progress.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading()
	{
		binding.progress.setVisibility(View.GONE);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		if (controller != null)
		{
			controller.onLossView();
			// Dropped rather than saved, unlike in RequestsFragment, so the next view gets a new
			// controller.
			controller = null;
		}
	}

	@Override
	public boolean clearStackBeforeOpen()
	{
		return true;
	}
}
