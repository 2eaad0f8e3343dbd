/*
 * Base screen for a paginated payments list with auto-payment switches and a sliding bottom panel
 * that shows payment details. Subclasses only supply the controller through getController.
 * onCreate builds the list, the adapter callbacks and the panel, then hands itself to the
 * controller through onTakeView. From then on the controller drives the screen through the
 * PaymentsViewOperations callbacks, while taps from the adapter, the dialogs, pull-to-refresh and
 * the payment fragment are forwarded back to it until onDestroy calls onLossView.
 */
package ru.velrefen.activities;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.paginate.Paginate;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.AutoPaymentInfo;
import ru.velrefen.adapters.lists.PaymentsAdapter;
import ru.velrefen.dialogs.AdditionalServicesDialog;
import ru.velrefen.dialogs.YesNoExtendedDialog;
import ru.velrefen.dialogs.YesNoExtendedWarningDialog;
import ru.velrefen.fragments.PaymentBottomFragment;
import ru.velrefen.helpers.InputsHelper;
import ru.velrefen.helpers.ScreensHelper;
import ru.velrefen.mvc.controller_operations.PaymentsControllerOperations;
import ru.velrefen.mvc.view_operations.PaymentsViewOperations;
import ru.velrefen.repository.models.AutoPayment;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Payment;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.Service;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetActivity;
import ru.velrefen.view_holders.AutoPaymentOffViewHolder;
import ru.velrefen.widgets.ActiveSlidingUpPanel;

public abstract class PaymentsActivity extends AppActivity implements PaymentsViewOperations,
        YesNoExtendedDialog.ActionListener, PaymentBottomFragment.PaymentStateListener {
    /**
     * Intent extra key for the ConfigurationItem read in onCreate; it is the same string as
     * ReceiptsActivity.ARG_CONFIGURATION_ITEM, so either constant fills this extra.
     */
    public static final String ARG_CONFIGURATION_ITEM = "ReceiptsActivity.ARG_CONFIGURATION_ITEM";
    /**
     * Given to Paginate as its trigger threshold: onLoadMore fires once the list is scrolled to
     * within 5 items of its end.
     */
    public static final int LOADING_THRESHOLD = 5;

    /**
     * Built by getController in onCreate and set to null in onDestroy; protected so subclasses can
     * reach it.
     */
    protected PaymentsControllerOperations<PaymentsViewOperations> controller;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PaymentsAdapter adapter;
    private Paginate paginate;
    private ActiveSlidingUpPanel slidingLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_payments;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.summary_screen_payments_title));
        // list
        recyclerView = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(App.getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PaymentsAdapter(getLayoutInflater());
        // Pay taps go through onPayClicked, so subclass overrides that add analytics also run.
        adapter.setOnPayClickListener(this::onPayClicked);
        // The switch on the row shown while auto-payment is on reports false; the off row's
        // listener below reports true.
        adapter.setOnStateOnChangeListener(() -> this.onAutoPaymentSwitched(false));
        adapter.setOnStateOffChangeListener(new AutoPaymentOffViewHolder.OnStateChangeListener() {
            @Override
            public void onAutopaymentSwitchOn() {
                onAutoPaymentSwitched(true);
            }

            @Override
            public void onLicenseClicked(String url) {
                ScreensHelper.openUrlInBrowser(PaymentsActivity.this, url);
            }
        });
        adapter.setOnRepeatPaymentClickListener(this::onRepeatPaymentClickListener);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh only asks the controller to reload; the spinner is stopped later in
        // hideLoading.
        swipeRefreshLayout.setOnRefreshListener(() -> controller.refreshData());

        slidingLayout = findViewById(R.id.sliding_layout);
        // The details panel starts hidden and is expanded only by showPaymentDetails; any state
        // change of the panel hides the soft keyboard.
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        slidingLayout.setChangeStateListener(state -> InputsHelper.hideKeyboard(this));

        boolean isFistCreateView = false;

        // A controller is built only when none exists, from the ConfigurationItem passed in the
        // intent.
        if (controller == null) {
            isFistCreateView = true;
            controller = getController((ConfigurationItem) getIntent().getParcelableExtra(ARG_CONFIGURATION_ITEM));
        }

        // The second argument is true only when state is being restored and the controller was not
        // created just above.
        controller.onTakeView(this, savedInstanceState != null && !isFistCreateView);
    }
    /**
     * Factory hook: each subclass returns the controller for its own payment type, built from the
     * given item.
     */
    protected abstract PaymentsControllerOperations<PaymentsViewOperations> getController(ConfigurationItem item);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onLossView detaches this view before the reference is dropped; the null check makes a
        // repeated call do nothing.
        if (controller != null) {
            controller.onLossView();
            controller = null;
        }
    }

    @Override
    public void bindPagination() {
        // Paginate polls these callbacks: onLoadMore asks for the next page, and isLoading and
        // hasLoadedAllItems hold back further triggers while a page is in flight or after the last
        // page.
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
        // addLoadingListItem(true) makes Paginate show a progress row at the end of the list while
        // a page loads.
        paginate = Paginate.with(recyclerView, callbacks)
                .setLoadingTriggerThreshold(LOADING_THRESHOLD)
                .addLoadingListItem(true)
                .build();
    }

    @Override
    public void unbindPagination() {
        if (paginate != null) {
            paginate.unbind();
        }
        // Unbinding also empties the list, so a later bindPagination starts from an empty adapter.
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addItems(List<Payment> items) {
        // The controller turns the page of Payment objects into adapter rows, which are appended
        // to the rows already shown.
        adapter.addItems(controller.getItems(items));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearItems() {
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hidePaginationLoading() {
        // Hides Paginate's loading row; this and showPaginationLoading do nothing until
        // bindPagination has run.
        if (paginate != null) {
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
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
        // Also stops the pull-to-refresh spinner, so one call ends both the dialog and a refresh.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Overrides must call this so the controller still receives the tap; both shown subclasses log
     * analytics after it.
     */
    @CallSuper
    @Override
    public void onPayClicked() {
        controller.onPayClicked();
    }

    @Override
    public void showPaymentDetails(PaymentInfo paymentInfo, ConfigurationItem configurationItem, AutoPayment autoPayment) {
        // Each call builds a new fragment and replaces whatever sits in sliding_parent.
        PaymentBottomFragment fragment = new PaymentBottomFragment();
        fragment.setPaymentBaseInfo(paymentInfo);
        fragment.setAutoPayment(autoPayment);
        fragment.setConfigurationItem(configurationItem);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.sliding_parent, fragment);
        // commitNow runs the replace synchronously, so views the fragment adds are in the
        // hierarchy before the findViewById calls below.
        fragmentTransaction.commitNow();
        slidingLayout.setEnabled(true);
        slidingLayout.setDragView(findViewById(R.id.drag_panel));
        slidingLayout.setScrollableView(findViewById(R.id.scroll));
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    @Override
    public void onAutoPaymentSwitched(boolean isOn) {
        controller.onAutoPaymentSwitched(isOn);
    }

    @Override
    public void showAutoPaymentCancelConfirmation() {
        // Request code 0; onYesClicked ignores the code, so a yes from this dialog always leads to
        // the controller's cancel confirmation.
        YesNoExtendedWarningDialog.open(getSupportFragmentManager(),
                R.drawable.ic_no_quickpayments,
                getString(R.string.auto_payment_cancel_confirmation),
                null,
                getString(R.string.auto_payment_cancel),
                getString(R.string.cancel),
                0);
    }

    @Override
    public void showAdditionalServices(List<Service> services) {
        AdditionalServicesDialog.open(getSupportFragmentManager(), services);
    }

    @Override
    public void onYesClicked(int requestCode) {
        controller.onAutoPaymentCancelConfirmClicked();
    }

    @Override
    public void onNoClicked(int requestCode) {
    }

    @Override
    public void updateAutoPayment(AutoPayment autoPayment) {
        // Only the first AutoPaymentInfo row is updated; autoPayment is passed as the change
        // payload so the adapter can rebind that row partially.
        List<Object> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof AutoPaymentInfo) {
                ((AutoPaymentInfo) item).setAutoPayment(autoPayment);
                adapter.notifyItemChanged(i, autoPayment);
                break;
            }
        }
    }

    private void onRepeatPaymentClickListener(Payment payment) {
        controller.repeatPayment(payment);
    }

    @Override
    public void onPaymentResult(int code) {
        // The code becomes this activity's result for its caller, whatever its value.
        setResult(code);
        // The panel closes on success or cancel; other codes leave it open.
        if (code == PaymentBaseWidgetActivity.RESULT_PAYMENT_SUCCEEDED
                || code == PaymentBaseWidgetActivity.RESULT_PAYMENT_CANCELED) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
        // Only a successful payment refreshes the controller's data and reloads the fast-request
        // services list.
        if (code == PaymentBaseWidgetActivity.RESULT_PAYMENT_SUCCEEDED) {
            controller.onPaymentResult();
            controller.loadAvailableFastRequestServiceList();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded details panel; otherwise the activity finishes
        // directly, without the superclass handler.
        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        } else {
            finish();
        }
    }
}
