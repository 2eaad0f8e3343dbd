/*
 * Lets the user type a service name and shows matching services for the selected address, passing
 * the loading work to a ServicesSearchController that it creates when the view is built and
 * releases in onDetach. Typing is debounced through queryHandler, and when the delay ends the
 * current text goes to the controller only if it has at least three characters. The controller
 * answers through the view operations: showLoading and hideLoading toggle the progress bar,
 * showAddress puts the selected address row at the top of the list and reruns the search, and
 * showResults replaces everything below that row. Tapping a result opens a category screen, a
 * request activity or a details activity.
 */
package ru.velrefen.screens.services.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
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

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.NoServicesFound;
import ru.velrefen.adapters.adapter_items.ServiceExtraButton;
import ru.velrefen.dialogs.DropDownDialog;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.ImagesHelper;
import ru.velrefen.mvc.controller_operations.ServicesSearchControllerOperations;
import ru.velrefen.mvc.view_operations.ServicesSearchViewOperations;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Service;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.requests.new_kpp_request.NewKppRequestActivity;
import ru.velrefen.screens.services.details.ServiceInfoActivity;
import ru.velrefen.screens.services.list.view_holders.ServicesSearchResultAdapter;
import ru.velrefen.widgets.NavigationSections;

public class ServiceSearchFragment extends PlaceholderFragment
    implements
    ServicesSearchViewOperations, DropDownDialog.DropDownDialogActionListener {

  public static final String TAG = "ru.velrefen.screens.services.search.ServiceSearchFragment";

  /**
   * A query shorter than this sends no request, e.g. "ab" does nothing and the previous results
   * stay on screen.
   */
  private static final int MIN_QUERY_LENGTH = 3;
  /**
   * Pause after the last keystroke before the search fires. Typing "abc" quickly posts and cancels
   * messages, so only one search runs, 500 ms after "c".
   */
  private static final int INPUT_SEARCH_DELAY_MS = 500;

  /**
   * The what-code of the only message queryHandler posts, used both to schedule and to cancel the
   * pending search.
   */
  private final int QUERY_MSG = 4334;

  private ProgressBar resultsProgress;
  private ServicesSearchResultAdapter adapter;
  private ServicesSearchControllerOperations<ServicesSearchViewOperations> controller;
  private SearchView searchView;

  /**
   * Debounces typing; it is created in onCreateViewCustom after initSearch, and its pending
   * messages are cleared in onDetach.
   */
  private Handler queryHandler;

  // ************************************************************************
  //                             LIFECYCLE
  // ************************************************************************

  @Override
  public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState, View view) {
    ImageButton backButton = view.findViewById(R.id.search_back_button);
    backButton.setOnClickListener(view1 -> getMainActivity().closeLastFragment());
    backButton.getDrawable()
        .setColorFilter(
            ContextCompat.getColor(getContext(), R.color.accent_main_button),
            PorterDuff.Mode.SRC_ATOP);

    searchView = view.findViewById(R.id.search_view);
    RecyclerView resultList = view.findViewById(R.id.search_result_list);
    resultsProgress = view.findViewById(R.id.results_progress);

    resultList.setHasFixedSize(true);

    // The address row opens the address picker through the controller, a service row opens that
    // service, and the extra button switches to the services section.
    adapter = new ServicesSearchResultAdapter(getActivity().getLayoutInflater());
    adapter.setOnAddressClickListener(() -> {
      controller.onAddressInputClicked();
    });
    adapter.setOnServiceClickListener((result) -> {
      openResult(result);
    });
    adapter.setOnExtraClickListener(() -> {
      openExtraServices();
    });

    resultList.setLayoutManager(new LinearLayoutManager(getContext()));
    resultList.setAdapter(adapter);

    initSearch();

    // The handler is bound to the current thread's looper. When the delayed message arrives it
    // reads the query as it is at that moment, not the text that scheduled it.
    queryHandler = new Handler(message -> {
      if (message.what == QUERY_MSG) {
        search(searchView.getQuery().toString());
      }
      return false;
    });

    // viewContinue ends up true only when a controller already existed and there is saved state,
    // so a new controller always starts as a fresh view. In both cases onTakeView reloads the
    // addresses.
    boolean viewContinue = true;

    if (controller == null) {
      controller = new ServicesSearchController<>();
      viewContinue = false;
    }
    controller.onTakeView(this, viewContinue && savedInstanceState != null);

    AnalyticsHelper.sendScreenEvent("Поиск");
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cancelling the pending message stops a debounced search from reaching the controller after
    // it has been set to null below.
    if (queryHandler != null) {
      queryHandler.removeMessages(QUERY_MSG);
    }
    if (controller != null) {
      controller.onLossView();
      controller = null;
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_services_search;
  }

  public String getHint() {
    return getActivity().getString(R.string.enter_service_name);
  }

  @Override
  public void showDropDownAddressDialog(List<ConfigurationItem> items) {
    // The user's choice comes back through onDropDownItemSelected.
    DropDownDialog.open(this, (ArrayList) items);
  }

  @Override
  public void showAddress(ConfigurationItem item) {
    // The list is reset to just the address row. showResults later adds results below it, because
    // it keeps ConfigurationItem entries.
    List<Object> items = new ArrayList<>(1);
    items.add(item);

    adapter.setItems(items);
    adapter.notifyDataSetChanged();

    setSearchEnable(true);
    // Reruns the current text against the newly selected address.
    search(searchView.getQuery().toString());
  }

  public void setQueryAndSearch(String query) {
    searchView.setQuery(query, false);
    search(query);
  }

  @Override
  public void search(String query) {
    // Null or short text stops here, so the controller never receives a query under
    // MIN_QUERY_LENGTH characters.
    if (query == null || query.length() < MIN_QUERY_LENGTH) {
      return;
    }
    controller.search(query);
  }

  @Override
  public void showResults(List<Service> result) {
    // Removes every entry except ConfigurationItem rows from the list the adapter returns. The
    // address row stays at the top, while old results, the placeholder and the extra button are
    // dropped.
    List<Object> items = adapter.getItems();
    Iterator<Object> iterator = items.iterator();
    while (iterator.hasNext()) {
      Object item = iterator.next();
      if (!(item instanceof ConfigurationItem)) {
        iterator.remove();
      }
    }

    List<Object> newItems = new ArrayList<>();
    // A null or empty result shows a single NoServicesFound row. Otherwise the services are
    // followed by a ServiceExtraButton row.
    if (result == null || result.isEmpty()) {
      newItems.add(new NoServicesFound());
    } else {
      newItems.addAll(result);
      newItems.add(new ServiceExtraButton());
    }

    adapter.addItems(newItems);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void showLoading() {
    resultsProgress.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoading() {
    resultsProgress.setVisibility(View.GONE);
    // The addresses have loaded: with one address no address row comes, and searching may start.
    setSearchEnable(true);
  }

  private void initSearch() {
    // Binds the SearchView to the searchable configuration of the hosting activity.
    SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
    searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

    searchView.setIconifiedByDefault(false);
    searchView.setIconified(false);
    searchView.setQueryHint(getHint());
    // This runs before the text listener below is attached, so clearing the text posts no message
    // to queryHandler, which does not exist yet at this point.
    searchView.setQuery("", false);

    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        // Only text changes start a search, and submitting adds nothing of its own.
        return false;
      }
      @Override
      public boolean onQueryTextChange(String newText) {
        // Cancelling before posting keeps at most one search message pending.
        queryHandler.removeMessages(QUERY_MSG);
        queryHandler.sendEmptyMessageDelayed(QUERY_MSG, INPUT_SEARCH_DELAY_MS);
        return false;
      }
    });

    // The inner views are looked up by the appcompat SearchView ids, and each one is styled only
    // if it is found.
    EditText searchEditText = searchView.findViewById(R.id.search_src_text);
    if (searchEditText != null) {
      searchEditText.setTypeface(ResourcesCompat.getFont(getContext(), R.font.regular));
      searchEditText.setHintTextColor(ContextCompat.getColor(App.getContext(), R.color.on_bkg_additional_forced));
      searchEditText.setTextColor(ContextCompat.getColor(App.getContext(), R.color.on_bkg_main_forced));
    }

    View searchPlate = searchView.findViewById(R.id.search_plate);
    if (searchPlate != null) {
      searchPlate.setBackgroundResource(R.color.transparent);
    }

    View searchSubmitArea = searchView.findViewById(R.id.submit_area);
    if (searchSubmitArea != null) {
      searchSubmitArea.setBackgroundResource(R.color.transparent);
    }

    ImageView searchMagIcon = searchView.findViewById(R.id.search_mag_icon);
    if (searchMagIcon != null) {
      searchMagIcon.setImageDrawable(ImagesHelper.createColoredDrawable(
          getContext(), R.drawable.ic_search, R.color.accent_main_button));
    }

    View searchEditFrame = searchView.findViewById(R.id.search_edit_frame);
    // The cast requires the edit frame to carry LinearLayout parameters; its left margin is then
    // set to 0.
    LinearLayout.LayoutParams searchEditFrameParams =
        (LinearLayout.LayoutParams) searchEditFrame.getLayoutParams();
    searchEditFrameParams.leftMargin = 0;
    searchEditFrame.setLayoutParams(searchEditFrameParams);

    // Disabled until the addresses have loaded (hideLoading) or showAddress runs.
    setSearchEnable(false);
  }

  private void onAddressSelected(ConfigurationItem item) {
    controller.setSelectedAddress(item);
  }

  private void openResult(Service result) {
    AnalyticsHelper.sendEvent("Каталог услуг", "service_search: Переход к карточке услуги из поиска", result.getName());

    // A category opens the specified-service screen inside the main activity, using this
    // fragment's own arguments bundle with the service id added. Any other service starts an
    // activity.
    if (result.isCategory()) {
      Bundle bundle = getArguments();
      bundle.putLong("ArgServiceId", result.getId());
      getMainActivity().showScreen(
              PlaceholderFragment.NavigationFragmentScreen.FRAGMENT_SPECIFIED_SERVICE,
              bundle);
    } else {
      Intent intent;
      // A KPP service goes to the new request screen and any other service goes to the details
      // screen. Both receive the search source tag, the service id and the selected address, which
      // is null if no address is loaded.
      if (result.isKpp()) {
        intent = new Intent(getActivity(), NewKppRequestActivity.class);
      } else {
        intent = new Intent(getActivity(), ServiceInfoActivity.class);
      }
      intent.putExtra("startSource", "SOURCE_SEARCH");
      intent.putExtra("NewRequestActivity.EXTRA_SERVICE_ID", result.getId());
      intent.putExtra("ServiceInfoActivity.EXTRA_ADDRESS", controller.getSelectedItem());
      startActivity(intent);
    }
  }

  private void openExtraServices() {
    getMainActivity().forceSelectSection(NavigationSections.SERVICES);
  }

  @Override
  public void onDropDownItemSelected(Object object) {
    // Any other object type is ignored. The controller also ignores an address that is already
    // selected or not in its cached list.
    if (object instanceof ConfigurationItem) {
      controller.setSelectedAddress((ConfigurationItem) object);
    }
  }

  private void setSearchEnable(boolean enable) {
    // The SearchView and its inner text field, when that field is found, are both given the same
    // enabled state.
    searchView.setEnabled(enable);
    View searchEditText = searchView.findViewById(R.id.search_src_text);
    if (searchEditText != null) {
      searchEditText.setEnabled(enable);
    }
  }

  @Override
  public boolean clearStackBeforeOpen() {
    return false;
  }
}
