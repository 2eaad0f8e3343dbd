/*
 * Shows the dashboard as one RecyclerView list that mixes debts, adverts, services, a rate-app
 * entry and a powered-by entry, and routes the user to other screens from it. Each show method is
 * called through DashboardViewOperations and edits the adapter's item list in place before
 * notifying it. The controller is kept across view recreation: onDetach detaches it and stores it
 * in a StateSaver, and onCreateViewCustom restores it or creates a new one. Payment details open
 * in a child fragment inside a sliding-up panel, and the panel is hidden again when a payment
 * succeeds or is canceled.
 */
package ru.velrefen.screens.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.DashboardAdverts;
import ru.velrefen.adapters.adapter_items.DebtsExtraButton;
import ru.velrefen.adapters.adapter_items.NewsExtraButton;
import ru.velrefen.adapters.adapter_items.Powered;
import ru.velrefen.adapters.adapter_items.RateAppData;
import ru.velrefen.adapters.adapter_items.ServiceExtraButton;
import ru.velrefen.dialogs.NewVersionAvailableDialog;
import ru.velrefen.dialogs.ReviewSentDialog;
import ru.velrefen.dialogs.UnratedRequestsDialog;
import ru.velrefen.fragments.PaymentBottomFragment;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.ScreensHelper;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.repository.models.AccountPaymentStatus;
import ru.velrefen.repository.models.Advert;
import ru.velrefen.repository.models.AutoPayment;
import ru.velrefen.repository.models.CheckVersionResult;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.DebtsList;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.PaymentTerminalCommission;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.Service;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.dashboard.view_holders.DashboardAdapter;
import ru.velrefen.screens.documents.DocumentsListActivity;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetActivity;
import ru.velrefen.screens.rate_app.RateAppActivity;
import ru.velrefen.screens.services.list.CategoryActivity;
import ru.velrefen.widgets.NavigationSections;

public class DashboardFragment extends PlaceholderFragment implements DashboardViewOperations,
		UnratedRequestsDialog.UnratedRequestsDialogActionListener,
		PaymentBottomFragment.PaymentStateListener,
		NewVersionAvailableDialog.NewVersionDialogUpdateListener,
		NewVersionAvailableDialog.NewVersionDialogExitListener,
		NewVersionAvailableDialog.NewVersionDialogNextListener {
	/*
	 ***********************************************************************************************
	 * Fields
	 ***********************************************************************************************
	 */
	public static final String CONTROLLER_KEY = "DashboardFragment";
	/**
	 * Request code for RateAppActivity; onActivityResult matches it to show ReviewSentDialog after
	 * a review is sent.
	 */
	private final int REVIEW_SENT_REQUEST = 12451;

	/**
	 * Holds the payment details panel; it stays hidden until openPaymentDetails expands it.
	 */
	private SlidingUpPanelLayout slidingLayout;
	private RecyclerView recyclerView;
	private DashboardAdapter adapter;
	private View progress;
	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Set to null in onDetach, so the listener methods check it before use.
	 */
	private DashboardControllerOperations<DashboardViewOperations> controller;
	/**
	 * Built on the activity's fragment manager, so the controller it stores survives this
	 * fragment's view being destroyed.
	 */
	private StateSaver<DashboardControllerOperations<DashboardViewOperations>> stateSaver;

	/*
	 ***********************************************************************************************
	 * Lifecycle
	 ***********************************************************************************************
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for the menu from getMenuId to be shown and for onOptionsItemSelected to be
		// called.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View rootView) {
		// save and init recyclerView
		progress = rootView.findViewById(R.id.progress);
		recyclerView = rootView.findViewById(R.id.recycler_view);
		// Item changes do not change the RecyclerView's own size, so it can skip a full relayout
		// when the adapter notifies.
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
		// Pull-to-refresh goes to controller.refresh; hideLoading stops the spinner afterwards.
		swipeRefreshLayout.setOnRefreshListener(() -> refreshData());

		slidingLayout = rootView.findViewById(R.id.sliding_layout);
		// Starts hidden so the panel is not visible before any payment is chosen.
		slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

		// init controller
		boolean statePreserved = false; // false if no state was preserved
		stateSaver = new StateSaver<>(getActivity().getSupportFragmentManager());
		// Reuses a controller already held by this instance; otherwise it tries the one stored by
		// onDetach, and only then creates a new one. The second argument to onTakeView is true
		// when a controller was reused or restored, or when a saved instance state exists.
		if (controller == null) {
			controller = stateSaver.get(CONTROLLER_KEY); // try to restore the controller using state saver
			if (controller == null) {
				controller = new DashboardController<>(); // if there is no saved controller, create new
				statePreserved = false;
			} else statePreserved = true;
		} else statePreserved = true;
		// restore controller lifecycle
		controller.onTakeView(this, statePreserved || savedInstanceState != null);

		// init adapter
		adapter = new DashboardAdapter(getActivity().getLayoutInflater(), this);
		// The method reference binds the controller instance held at this moment, so service
		// clicks reach it even after onDetach sets the field to null.
		adapter.setOnServiceClickListener(controller::onServiceClicked);
		adapter.setOnMoreNewsClickListener(() -> onAllNewsClicked());
		adapter.setOnRateClickListener(() -> onRateAppClicked());
		adapter.setOnPoweredClickListener(() -> onPoweredClicked());
		adapter.setOnMoreServicesClickListener(() -> openExtraServices());
		adapter.setDebtPayClickListener((item) -> onPayClickListener(item));
		adapter.setOnMoreDebtsClickListener(() -> onAllDebtsClicked());
		recyclerView.setAdapter(adapter);

		AnalyticsHelper.sendScreenEvent("Главная");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (controller != null) {
			controller.onLossView();
			stateSaver.put(CONTROLLER_KEY, controller);
			controller = null;
		}
	}

	/*
	 ***********************************************************************************************
	 * Operation by data
	 ***********************************************************************************************
	 */
	private void deleteOldDebts(List<Object> items) {
		// Iterator.remove is used so entries can be dropped while walking the list; every
		// DebtsList and every DebtsExtraButton is removed, not just the first.
		Iterator<Object> iterator = items.iterator();
		while (iterator.hasNext()) {
			Object item = iterator.next();
			if (item instanceof DebtsList) {
				iterator.remove();
				continue;
			}
			if (item instanceof DebtsExtraButton) {
				iterator.remove();
			}
		}
	}

	@Override
	public void showDebts(DebtsList debts) {
		// Example: with items [ServiceA, ServiceB, ServiceExtraButton] the result is [debts,
		// DebtsExtraButton, ServiceA, ServiceB, ServiceExtraButton]. The debt block always ends up
		// at positions 0 and 1, ahead of any adverts.
		List<Object> items = adapter.getItems();
		deleteOldDebts(items);
		if (items.isEmpty()) {
			items.add(debts);
		} else {
			items.add(0, debts);
		}
		items.add(1, new DebtsExtraButton());
		adapter.notifyDataSetChanged();
	}

	private void deleteOldNews(List<Object> items) {
		Iterator<Object> iterator = items.iterator();
		while (iterator.hasNext()) {
			Object item = iterator.next();
			if (item instanceof DashboardAdverts) {
				iterator.remove();
				continue;
			}
			if (item instanceof NewsExtraButton) {
				iterator.remove();
			}
		}
	}

	@Override
	public void showAdverts(List<Advert> adverts) {
		List<Object> items = adapter.getItems();
		deleteOldNews(items);
		// Debt entries are removed here as well, so after this call the list holds no debts until
		// showDebts runs again.
		deleteOldDebts(items);
		// With an empty list the old news and debts are removed and nothing new is added.
		// Otherwise the adverts and their button go to positions 0 and 1.
		if (!adverts.isEmpty()) {
			if (items.isEmpty()) {
				items.add(new DashboardAdverts(adverts));
			} else {
				items.add(0, new DashboardAdverts(adverts));
			}
			items.add(1, new NewsExtraButton());
		}
		adapter.notifyDataSetChanged();
	}

	private void deleteOldServices(List<Object> items) {
		Iterator<Object> iterator = items.iterator();
		while (iterator.hasNext()) {
			Object item = iterator.next();
			if (item instanceof Service) {
				iterator.remove();
			}
			if (item instanceof ServiceExtraButton) {
				iterator.remove();
			}
		}
	}

	@Override
	public void showServices(List<Service> services) {
		List<Object> items = adapter.getItems();
		deleteOldServices(items);
		// Services are appended after any remaining items, with a single ServiceExtraButton after
		// them.
		items.addAll(services);
		items.add(new ServiceExtraButton());

		adapter.notifyDataSetChanged();
	}

	@Override
	public void showRateAppLink() {
		List<Object> items = adapter.getItems();
		// At most one existing RateAppData is removed, and the position counter gives its adapter
		// index for the removal animation; a new entry is then appended, so the entry always moves
		// to the end of the list.
		Iterator<Object> iterator = items.iterator();
		int position = 0;
		while (iterator.hasNext()) {
			if (iterator.next() instanceof RateAppData) {
				iterator.remove();
				adapter.notifyItemRemoved(position);
				break;
			}
			position++;
		}

		items.add(new RateAppData());
		// The new entry is the last element, so its index is size minus one.
		adapter.notifyItemInserted(items.size() - 1);
	}

	@Override
	public void showPowered() {
		List<Object> items = adapter.getItems();
		// Same move-to-end step as showRateAppLink; whichever of the two runs later ends up last
		// in the list.
		Iterator<Object> iterator = items.iterator();
		int position = 0;
		while (iterator.hasNext()) {
			if (iterator.next() instanceof Powered) {
				iterator.remove();
				adapter.notifyItemRemoved(position);
				break;
			}
			position++;
		}

		items.add(new Powered());
		adapter.notifyItemInserted(items.size() - 1);
	}

	@Override
	public void showUnratedRequests(ArrayList<Request> unratedList) {
		UnratedRequestsDialog.open(this, unratedList);
	}

	@Override
	public void updateMenu() {
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onPaymentResult(int code) {
		// The panel is closed on success or cancel, and the data is reloaded only on success;
		// other result codes leave the panel as it is.
		if (code == PaymentBaseWidgetActivity.RESULT_PAYMENT_SUCCEEDED || code == PaymentBaseWidgetActivity.RESULT_PAYMENT_CANCELED) {
			slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
		}
		if (code == PaymentBaseWidgetActivity.RESULT_PAYMENT_SUCCEEDED) {
			refreshData();
		}
	}

	@Override
	public void showServiceInfo(Service service) {
		// Started for a result with CODE_NEW_REQUEST and the "SOURCE_MAIN" source tag.
		startActivityForResult(ScreensHelper.getServiceInfoIntent(getActivity(), service, null, "SOURCE_MAIN"), RequestCodes.CODE_NEW_REQUEST);
	}

	@Override
	public void showRootCategory(Service service, ConfigurationItem address) {
		MainActivity activity = getMainActivity();
		if (activity != null) {
			// The focused service and address ids are written into the hosting activity's own
			// intent before the services section is force-selected. Unlike the second- and
			// third-level methods, neither argument is null-checked here.
			activity.getIntent().putExtra("MainActivity.EXTRA_FOCUSED_SERVICE_ID", service.getId());
			activity.getIntent().putExtra("MainActivity.EXTRA_FOCUSED_ADDRESS_ID", address.getId());
			activity.forceSelectSection(NavigationSections.SERVICES);
		}
	}

	@Override
	public void showSecondLevelCategory(Service service, ConfigurationItem address) {
		if (service != null && address != null) {
			Intent intent = new Intent(getActivity(), CategoryActivity.class);
			intent.putExtra("CategoryActivity.EXTRA_SERVICE_ID", service.getId());
			intent.putExtra("ServiceInfoActivity.EXTRA_ADDRESS", address);
			startActivity(intent);
		}
	}

	@Override
	public void showThirdLevelCategory(Service service, ConfigurationItem address) {
		if (service != null && address != null) {
			Intent intent = new Intent(getActivity(), CategoryActivity.class);
			// Opens the parent category and passes the service itself as the focused item, so
			// service.getParent() must be non-null.
			intent.putExtra("CategoryActivity.EXTRA_SERVICE_ID", service.getParent().getId());
			intent.putExtra("CategoryActivity.EXTRA_FOCUSED_SERVICE_ID", service.getId());
			intent.putExtra("ServiceInfoActivity.EXTRA_ADDRESS", address);
			startActivity(intent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.dashboard_user:
				AnalyticsHelper.sendEvent("Главный экран", "main: Переход в профиль");
				MainActivity activity = getMainActivity();
				if (activity != null) {
					activity.showScreen(NavigationFragmentScreen.FRAGMENT_PROFILE);
				}
				return true;
			case R.id.dashboard_share:
				// Only asks the controller for the link; the share sheet is opened by shareAppUrl.
				controller.loadAppLink();
				return true;
			case R.id.dashboard_doc:
			case R.id.dashboard_doc_new:
				startActivity(new Intent(getActivity(), DocumentsListActivity.class));
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A canceled review, or any other request, is passed on to the superclass.
		if (requestCode == REVIEW_SENT_REQUEST && resultCode == Activity.RESULT_OK) {
			ReviewSentDialog.open(DashboardFragment.this);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void shareAppUrl(String url) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, url);
		sendIntent.setType("text/plain");
		// The chooser lets the user pick any app that accepts plain text.
		startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
	}

	@Override
	public void showLoading() {
		progress.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		// INVISIBLE keeps the progress view's layout space. The swipe spinner is stopped here too,
		// so one call ends both kinds of loading indicator.
		progress.setVisibility(View.INVISIBLE);
		swipeRefreshLayout.setRefreshing(false);
	}

	/*
	 ***********************************************************************************************
	 * Listener
	 ***********************************************************************************************
	 */
	@Override
	public void onCloseClicked() {
		if (controller != null) {
			controller.onUnratedRequestCloseClicked();
		}
	}

	@Override
	public void onNeverAskClicked() {
		if (controller != null) {
			controller.onUnratedRequestNeverAskClicked();
		}
	}

	@Override
	public void onAllRated() {
		if (controller != null) {
			controller.onUnratedRequestAllRated();
		}
	}

	private void onAllNewsClicked() {
		AnalyticsHelper.sendEvent("Главный экран", "main: Переход к списку всех новостей");
		MainActivity activity = getMainActivity();
		if (activity != null) {
			activity.selectSection(NavigationSections.ADVERTS);
		}
	}

	private void onAllDebtsClicked() {
		AnalyticsHelper.sendEvent("Главный экран", "main: Переход к списку всех новостей");
		MainActivity activity = getMainActivity();
		if (activity != null) {
			activity.selectSection(NavigationSections.BILLS);
		}
	}

	private void onRateAppClicked() {
		// The result is handled in onActivityResult under REVIEW_SENT_REQUEST.
		startActivityForResult(new Intent(getActivity(), RateAppActivity.class), REVIEW_SENT_REQUEST);
	}

	private void openExtraServices() {
		MainActivity activity = getMainActivity();
		if (activity != null) {
			activity.forceSelectSection(NavigationSections.SERVICES);
		}
	}

	private void onPoweredClicked() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example")));
	}

	private void refreshData() {
		controller.refresh();
	}

	private void onPayClickListener(AccountPaymentStatus status) {
		if (controller != null) {
			controller.pay(status);
		}
	}

	@Override
	public void openSinglePaymentDetails(@Nullable PaymentInfo paymentBase, @Nullable AutoPayment autoPayment, @Nullable ConfigurationItem configurationItem) {
		openPaymentDetails(paymentBase, autoPayment, configurationItem, null);
	}

	@Override
	public void openBulkPaymentDetails(@Nullable PaymentInfo paymentBase, @Nullable PaymentTerminalCommission paymentTerminalCommission) {
		openPaymentDetails(paymentBase, null, null, paymentTerminalCommission);
	}

	private void openPaymentDetails(@Nullable PaymentInfo paymentBase, @Nullable AutoPayment autoPayment, @Nullable ConfigurationItem configurationItem, @Nullable PaymentTerminalCommission paymentTerminalCommission) {
		// Does nothing when paymentBase is null. The analytics label is resolved from the
		// payment's service type.
		if (paymentBase != null) {
			AnalyticsHelper.sendEvent("Меню 'Финансы'-'Адреса'",
					"fin_addresses_by_ci: " + "Нажата кнопка 'Оплатить'",
					App.getContext().getString(paymentBase.getServiceType().getDescriptionResId()));
			PaymentBottomFragment fragment = new PaymentBottomFragment();
			fragment.setPaymentBaseInfo(paymentBase);
			fragment.setAutoPayment(autoPayment);
			fragment.setConfigurationItem(configurationItem);
			fragment.setPaymentTerminalCommission(paymentTerminalCommission);

			// commitNow attaches the child fragment synchronously, before the drag view and
			// scrollable view lookups and the panel expansion below run.
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.replace(R.id.sliding_parent, fragment);
			transaction.commitNow();

			slidingLayout.setEnabled(true);
			slidingLayout.setDragView(getView().findViewById(R.id.drag_panel));
			slidingLayout.setScrollableView(getView().findViewById(R.id.scroll));
			slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
		}
	}

	@Override
	public void showCheckVersionResult(CheckVersionResult result) {
		// The dialog is opened only when an update is optional or required; in any other case
		// nothing is shown.
		if (result.isOptional() || result.isRequired()) {
			NewVersionAvailableDialog.open(DashboardFragment.this,
					result.getTitle(),
					result.getDescription(),
					result.getUpdate_status(),
					RequestCodes.CODE_NEW_VERSION_DIALOG);
		}
	}

	@Override
	public void onNewVersionDialogUpdateClicked(int requestCode) {
		ScreensHelper.openGooglePlayPage(getActivity());
	}

	@Override
	public void onNewVersionDialogExitClicked(int requestCode) {
		// getActivity is null once the fragment is detached, so finish is skipped then.
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	@Override
	public void onNewVersionDialogNextClicked(int requestCode) {
	}

	/*
	 ***********************************************************************************************
	 * Overrides
	 ***********************************************************************************************
	 */
	@Override
	public boolean clearStackBeforeOpen() {
		// The remaining overrides give the base fragment the layout, the menu and the toolbar
		// settings for this screen.
		return true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_dashboard;
	}

	@Override
	public int getMenuId() {
		return R.menu.main_menu;
	}

	@Override
	protected boolean needsShowMainIcon() {
		return true;
	}

	@Override
	public boolean showBackButton() {
		return false;
	}
}
