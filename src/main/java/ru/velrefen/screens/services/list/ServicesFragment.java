/*
 * Shows the services catalogue as a list with an address row, a root-category header and the
 * sorted children of the chosen category, and forwards user actions to a controller. The
 * controller is created or restored in initController, receives this fragment as its view, and
 * calls back into the ServicesViewOperations methods. showAddress resets the list to one address
 * row, and showServices rebuilds everything below that row. On detach, the controller loses its
 * view and is stored in a StateSaver under TAG, so a re-created fragment can take it back instead
 * of starting over.
 */
package ru.velrefen.screens.services.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.ServicesRootCategories;
import ru.velrefen.dialogs.DropDownDialog;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.ScreensHelper;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Service;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.services.list.view_holders.ServicesAdapter;

/**
 * Acts both as the controller's view and as the listener for the address drop-down dialog.
 */
public class ServicesFragment extends PlaceholderFragment implements ServicesViewOperations, DropDownDialog.DropDownDialogActionListener {

    /**
     * Key under which the controller is parked in the StateSaver between detach and the next
     * initController.
     */
    public static final String TAG = "ru.velrefen.screens.services.list.ServicesFragment";

    /**
     * Null before initController and after releaseController; subclasses replace it with their own
     * controller.
     */
    protected ServicesControllerOperations<ServicesViewOperations> controller;
    private StateSaver<ServicesControllerOperations<ServicesViewOperations>> stateSaver;

    private ServicesAdapter adapter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private View progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateViewCustom(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState,
                                   View view) {
        // Starts the controller before building the adapter, because a method reference such as
        // controller::onServiceClicked reads the field when it is created and would fail on a null
        // controller; the lambdas read the field only when they run.
        progress = view.findViewById(R.id.progress);
        RecyclerView servicesRV = view.findViewById(R.id.services);
        servicesRV.setHasFixedSize(true);
        servicesRV.setLayoutManager(new LinearLayoutManager(getContext()));

        initController(savedInstanceState);

        adapter = new ServicesAdapter(getActivity().getLayoutInflater());
        adapter.setOnServiceClickListener(controller::onServiceClicked);
        adapter.setOnCategoryClickListener(controller::categorySelected);
        adapter.setOnServiceRootCategoryClickListener(this::onRootCategoryClicked);
        adapter.setOnAddressClickListener(() -> controller.onAddressInputClicked());
        servicesRV.setAdapter(adapter);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(() -> controller.refreshData());

        // Reports the screen view to analytics once per view creation.
        AnalyticsHelper.sendScreenEvent("Каталог услуг");
    }

    @Override
    public void showDropDownAddressDialog(List<ConfigurationItem> configurationItems) {
        DropDownDialog.open(this, configurationItems);
    }

    @Override
    public void onDropDownItemSelected(Object object) {
        // Ignores selections of any other type, so only address items reach the controller.
        if (object instanceof ConfigurationItem) {
            controller.setSelectedAddress((ConfigurationItem) object);
        }
    }

    /**
     * Reuses, in order, the controller already in the field, then one saved under TAG, and only
     * otherwise builds a new one, which is the only case where restored stays false.
     */
    protected void initController(Bundle savedInstanceState) {
        stateSaver = new StateSaver<>(getActivity().getSupportFragmentManager());
        boolean restored = true;
        if (controller == null) {
            controller = stateSaver.get(TAG);
            if (controller == null) {
                controller = new ServicesController<>();
                restored = false;
            }
        }

        // The focus IDs default to -1 when the activity intent lacks them.
        controller.setFocusedAddressId(getMainActivity().getIntent().getLongExtra("MainActivity.EXTRA_FOCUSED_ADDRESS_ID", -1));
        controller.setFocusedServiceId(getMainActivity().getIntent().getLongExtra("MainActivity.EXTRA_FOCUSED_SERVICE_ID", -1));
        // Removes the extras after reading them, so later re-creations of this fragment from the
        // same intent do not focus the same service or address again.
        getMainActivity().getIntent().removeExtra("MainActivity.EXTRA_FOCUSED_SERVICE_ID");
        getMainActivity().getIntent().removeExtra("MainActivity.EXTRA_FOCUSED_ADDRESS_ID");
        // Asks the controller to reopen its current service if it was reused or if the fragment is
        // being restored from saved state.
        boolean needOpenCurrentService = restored || savedInstanceState != null;
        controller.onTakeView(this, needOpenCurrentService);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        releaseController();
    }

    /**
     * Parks the controller only after it has lost its view, so the stored instance keeps no
     * reference to a detached fragment.
     */
    protected void releaseController() {
        if (controller != null) {
            controller.onLossView();
            stateSaver.put(TAG, controller);
            controller = null;
        }
    }

    @Override
    public void showServices(Service currentCategory, List<Service> subCategories) {
        // Removes every item except ConfigurationItem rows, so the address row set by showAddress
        // stays at the top while older category rows are dropped.
        Iterator<Object> itemIterator = adapter.getItems().iterator();
        while (itemIterator.hasNext()) {
            Object next = itemIterator.next();
            if (!(next instanceof ConfigurationItem)) {
                itemIterator.remove();
            }
        }

        List<Service> rootCategories = new ArrayList<>();
        List<Service> shouldShowCategories = new ArrayList<>();
        // Only category entries become root categories, and other entries are ignored. With no
        // current category, the children of every root are shown; otherwise only the children of
        // the root equal to it are shown.
        for (Service service : subCategories) {
            if (service.isCategory()) {
                rootCategories.add(service);
                if (currentCategory == null || service.equals(currentCategory)) {
                    shouldShowCategories.addAll(service.getChildren());
                }
            }
        }
        Collections.sort(shouldShowCategories, new Service.ServiceComparator());
        List<Object> items = new ArrayList<>(shouldShowCategories);
        // The root-category header goes first among the new items, so the final order is the
        // address rows, then the header, then the sorted children.
        items.add(0, new ServicesRootCategories(rootCategories, currentCategory));
        adapter.addItems(items);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void openCategoryScreen(Service service, ConfigurationItem configurationItem) {
        // Does nothing unless both a service and an address are known.
        if (service != null && configurationItem != null) {
            Intent categoryActivityIntent = new Intent(getActivity(), CategoryActivity.class);
            categoryActivityIntent.putExtra("CategoryActivity.EXTRA_SERVICE_ID", service.getId());
            categoryActivityIntent.putExtra("ServiceInfoActivity.EXTRA_ADDRESS", configurationItem);
            startActivity(categoryActivityIntent);
        }
    }

    @Override
    public void showAddress(ConfigurationItem configurationItem) {
        List<Object> items = new ArrayList<>(1);
        items.add(configurationItem);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows only the central progress view; the swipe indicator runs on its own when the user
     * pulls.
     */
    @Override
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Stops the swipe-to-refresh indicator as well, so both refresh paths end in one call.
        swipeRefreshLayout.setRefreshing(false);
        progress.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_services;
    }

    @Override
    public String getTitle() {
        return getString(R.string.services);
    }

    @Override
    public int getMenuId() {
        return R.menu.search_menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            getMainActivity().showScreen(PlaceholderFragment.NavigationFragmentScreen.FRAGMENT_SERVICES_SEARCH);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showServiceInfo(Service service, ConfigurationItem configurationItem) {
        if (service != null && configurationItem != null) {
            startActivity(ScreensHelper.getServiceInfoIntent(getActivity(),
                    service,
                    configurationItem,
                    "SOURCE_MAIN"));
        }
    }

    @Override
    public boolean showBackButton() {
        return false;
    }

    /**
     * Returns true here, while the search-result subclass returns false.
     */
    @Override
    public boolean clearStackBeforeOpen() {
        return true;
    }

    private void onRootCategoryClicked(Service service) {
        controller.setSelectedRootCategory(service);
    }
}
