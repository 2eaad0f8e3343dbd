/*
 * Shows a finance summary: a pull-to-refresh list of addresses with their debts, or an empty or
 * verification state when there is nothing to list. All loading and decisions sit in a
 * SummaryController, which drives this fragment back through SummaryViewOperations, and user
 * actions from the list and the bottom sheets are passed on to it. Bottom sheets (month picker,
 * delivery settings, payment, email settings) are placed one at a time into a single sliding
 * panel. The controller outlives each view: onDetach parks it in a StateSaver, and the next
 * onCreateViewCustom takes it back.
 */
package ru.velrefen.screens.finance_summary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.activities.AisReceiptPdfViewerActivity;
import ru.velrefen.activities.RepairPaymentsActivity;
import ru.velrefen.activities.RepairReceiptsActivity;
import ru.velrefen.activities.UtilitiesPaymentsActivity;
import ru.velrefen.activities.UtilitiesReceiptsActivity;
import ru.velrefen.dialogs.AdditionalServicesDialog;
import ru.velrefen.fragments.BillsTabFragment;
import ru.velrefen.fragments.PaymentBottomFragment;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.helpers.InputsHelper;
import ru.velrefen.helpers.ScreensHelper;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.repository.models.AccountPaymentStatus;
import ru.velrefen.repository.models.AutoPayment;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.HashAttachment;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.PaymentTerminalCommission;
import ru.velrefen.repository.models.PersonalAccount;
import ru.velrefen.repository.models.PersonalAccountReceipt;
import ru.velrefen.repository.models.Service;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.base.AppFragment;
import ru.velrefen.screens.bottom_month_picker.MonthPickerBottomFragment;
import ru.velrefen.screens.finance_summary.adapter.SummaryAdapter;
import ru.velrefen.screens.finance_summary.adapter.SummaryAddressViewHolder;
import ru.velrefen.screens.finance_summary.adapter.SummaryDebtViewHolder;
import ru.velrefen.screens.finance_summary.bottom_delivery_settings.DeliverySettingsBottomFragment;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetActivity;
import ru.velrefen.screens.qr.scanner.QrScannerActivity;
import ru.velrefen.screens.summary.SummarySettingsEmailFragment;
import ru.velrefen.screens.verification.AuthUserVerificationActivity;
import ru.velrefen.view_holders.VerificationWidgetViewHolder;
import ru.velrefen.widgets.ActiveSlidingUpPanel;
import ru.velrefen.widgets.EmptyScreenWidget;

/**
 * The listener interfaces let the adapter's view holders and the child bottom-sheet fragments call
 * back into this fragment, which mostly forwards to the controller and then hides or collapses the
 * panel.
 */
public class SummaryFragment extends AppFragment
        implements SummaryViewOperations, BillsTabFragment.ScreenWithNavigationBundle,
        PaymentBottomFragment.PaymentStateListener, SummarySettingsEmailFragment.OnUpdateDataScreen,
        SummaryAddressViewHolder.OnSummaryAddressClickListener, MonthPickerBottomFragment.OnMonthClickListener,
        DeliverySettingsBottomFragment.OnSaveSettingListener {
    /**
     * Key under which the controller is parked in the StateSaver between onDetach and the next
     * view creation.
     */
    public static final String CONTROLLER_KEY = "SummaryFragment.CONTROLLER_KEY";
    /**
     * Any result for this request code triggers a refresh, whatever the result code;
     * openReceiptsListScreen passes the same value as the literal 12244.
     */
    private final int UPDATE_REQUEST = 12244;
    /**
     * setInfo stores the navigation bundle under this key, and onCreateViewCustom reads it once
     * and then clears it.
     */
    public static final String NAVIGATION_BUNDLE_ARG = "SummaryFragment.NAVIGATION_BUNDLE_ARG";

    private StateSaver<SummaryController<SummaryViewOperations>> stateSaver;
    /**
     * Null from onDetach until the next onCreateViewCustom restores or creates it.
     */
    private SummaryController<SummaryViewOperations> controller;

    private ru.velrefen.widgets.ActiveSlidingUpPanel slidingLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set only when the payment sheet opens with a non-null PaymentInfo, and read after a
     * successful payment to decide whether to reload the fast-request service list.
     */
    private PaymentInfo.Type lastSelectedType;
    private SummaryAdapter adapter;
    private RecyclerView recyclerView;
    private EmptyScreenWidget emptyScreen;
    private Button verifyButton;
    private View progress;
    private VerificationWidgetViewHolder verificationWidgetViewHolder;

    @Override
    public void setInfo(Bundle bundle) {
        // Reuses any existing arguments so that other keys survive, because the bundle may arrive
        // before a controller exists to receive it.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putBundle(NAVIGATION_BUNDLE_ARG, bundle);
        setArguments(args);
    }

    @Override
    public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View rootView) {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        // Swiping goes through refreshData, so the main activity's badges are refreshed as well as
        // the list.
        swipeRefreshLayout.setOnRefreshListener(() -> SummaryFragment.this.refreshData());
        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
        recyclerView.setLayoutManager(layoutManager);
        progress = rootView.findViewById(R.id.progress);

        slidingLayout = rootView.findViewById(R.id.sliding_layout);
        // The panel starts hidden and is expanded only after a bottom fragment has been placed in
        // it.
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        // Every panel state change hides the keyboard, for example when a sheet with text input is
        // dragged away.
        slidingLayout.setChangeStateListener(state -> InputsHelper.hideKeyboard(requireActivity()));
        adapter = new SummaryAdapter(getActivity().getLayoutInflater());
        // Common and separate pay buttons share one handler, so both become a bulk payment in the
        // controller.
        adapter.setOnCommonPayClickListener(this::onBulkPayClickListener);
        adapter.setOnSeparatedPaymentClickListener(this::onBulkPayClickListener);
        adapter.setOnSummaryAddressClickListener(this);
        adapter.setOnDebtActionListener(new SummaryDebtViewHolder.OnActionListener() {
            @Override
            public void onReceiptClickListener(ConfigurationItem configurationItem, PaymentInfo.Type type) {
                controller.showConfigurationItemReceipts(configurationItem, type);
            }

            @Override
            public void onAutoPaymentInfoClickListener(ConfigurationItem configurationItem, PaymentInfo.Type type) {
                // Only REPAIR and UTILITIES open a screen; other types do nothing. UPDATE_REQUEST
                // makes the return trigger a refresh.
                switch (type){
                    case REPAIR:
                        startActivityForResult(new Intent(getContext(), RepairPaymentsActivity.class)
                                .putExtra("ReceiptsActivity.ARG_CONFIGURATION_ITEM", configurationItem)
                                ,UPDATE_REQUEST);
                        break;
                    case UTILITIES:
                        startActivityForResult(new Intent(getContext(), UtilitiesPaymentsActivity.class)
                                .putExtra("ReceiptsActivity.ARG_CONFIGURATION_ITEM", configurationItem)
                                ,UPDATE_REQUEST);
                        break;
                }
            }

            @Override
            public void onPayClickListener(ConfigurationItem configurationItem, PaymentInfo.Type type) {
                controller.onSinglePay(configurationItem, type);
            }
        });
        recyclerView.setAdapter(adapter);

        verifyButton = rootView.findViewById(R.id.verify);
        emptyScreen = rootView.findViewById(R.id.empty_screen);
        emptyScreen.setVisibility(View.GONE);

        verificationWidgetViewHolder = new VerificationWidgetViewHolder(rootView.findViewById(R.id.verification_screen));
        verificationWidgetViewHolder.hide();
        verificationWidgetViewHolder.bind(new VerificationWidgetViewHolder.VerificationWidgetListener() {
            @Override
            public void onScanClicked() {
                // Either path refreshes on success.
                startActivityForResult(new Intent(getActivity(), QrScannerActivity.class)
                        .putExtra("QrScannerActivity.EXTRA_SOURCE", QrScannerActivity.SOURCE_VERIFICATION), RequestCodes.CODE_USER_VERIFIED);
            }

            @Override
            public void onManualClicked() {
                startActivityForResult(new Intent(getActivity(), AuthUserVerificationActivity.class), RequestCodes.CODE_USER_VERIFIED);
            }
        });

        // Stays true when the controller is reused, either from the field or from the StateSaver,
        // and becomes false only when a new one is built here.
        boolean initController = true;
        stateSaver = new StateSaver<>(getActivity().getSupportFragmentManager());
        // The field is still set when the view is rebuilt without an onDetach in between, and that
        // controller is kept as is.
        if (null == controller) {
            controller = stateSaver.get(CONTROLLER_KEY);
            if (null == controller) {
                controller = new SummaryController<>();
                initController = false;
            }
        }
        if (getArguments() != null) {
            // The bundle is handed over and then nulled in the arguments, so a later view
            // recreation does not apply the same navigation twice.
            controller.setNavigationBundle(getArguments().getBundle(NAVIGATION_BUNDLE_ARG));
            getArguments().putBundle(NAVIGATION_BUNDLE_ARG, null);
        }
        // The second argument is true when the controller was reused or state is being restored. A
        // first open has a new controller and no saved state, so it passes false.
        controller.onTakeView(this, (initController || null != savedInstanceState));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_summary_info;
    }

    @Override
    public String getTitle() {
        return getString(R.string.bills_screen_tab_title_summary);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unbinds the view, parks the controller for the next view and nulls the field, which is
        // why onCreateViewCustom checks the StateSaver when the field is null.
        if (null != controller) {
            controller.onLossView();
            stateSaver.put(CONTROLLER_KEY, controller);
            controller = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from UPDATE_REQUEST screens refreshes whatever the result code is. Either
        // verification entry point refreshes only on RESULT_OK.
        if (UPDATE_REQUEST == requestCode) {
            refreshData();
        } else if (RequestCodes.CODE_USER_VERIFIED == requestCode && Activity.RESULT_OK == resultCode) {
            refreshData();
        } else {
            // Other request codes, and verification results other than RESULT_OK, fall through to
            // the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showAddresses(List<Object> items) {
        // Leaves any empty or verification state and stops the swipe spinner. The whole list is
        // replaced, so the adapter is notified of a full change.
        swipeRefreshLayout.setRefreshing(false);
        emptyScreen.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        verificationWidgetViewHolder.hide();
        verifyButton.setVisibility(View.GONE);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void openReceiptsListScreen(ConfigurationItem item, PaymentInfo.Type type) {
        // Only REPAIR and UTILITIES open a list. The request code equals UPDATE_REQUEST, so
        // returning refreshes the summary.
        switch (type){
            case REPAIR:
                startActivityForResult(new Intent(getContext(), RepairReceiptsActivity.class)
                        .putExtra("ReceiptsActivity.ARG_CONFIGURATION_ITEM", item), 12244);
                break;
            case UTILITIES:
                startActivityForResult(new Intent(getContext(), UtilitiesReceiptsActivity.class)
                        .putExtra("ReceiptsActivity.ARG_CONFIGURATION_ITEM", item),12244);
                break;
        }
    }

    @Override
    public void setAccountSystemIntegrationEnable(boolean integrationEnable) {
        adapter.setAccountSystemIntegrationEnable(integrationEnable);
    }

    @Override
    public void showDatePicker() {
        MonthPickerBottomFragment picker = new MonthPickerBottomFragment();
        Calendar calendar = Calendar.getInstance();
        // The earliest month on offer is two years back, so a picker opened in May of year N
        // reaches back to May of year N-2.
        calendar.add(Calendar.YEAR, -2);
        picker.setMinDate(calendar.getTime());
        // commitNow attaches the sheet at once, before the panel is expanded. replace keeps only
        // one sheet in sliding_parent, and getView() is used here, so this must run while the view
        // exists.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.sliding_parent, picker);
        ft.commitNow();
        slidingLayout.setEnabled(true);
        slidingLayout.setDragView(getView().findViewById(R.id.drag_panel));
        slidingLayout.setScrollableView(getView().findViewById(R.id.scroll));
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    @Override
    public void showDeliverySettings(ConfigurationItem configurationItem) {
        DeliverySettingsBottomFragment bottomFragment = new DeliverySettingsBottomFragment();
        bottomFragment.setPersonalAccount(configurationItem);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.sliding_parent, bottomFragment);
        ft.commitNow();
        slidingLayout.setEnabled(true);
        slidingLayout.setDragView(getView().findViewById(R.id.drag_panel));
        slidingLayout.setScrollableView(getView().findViewById(R.id.scroll));
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    @Override
    public void showReceipt(PersonalAccountReceipt receipt) {
        // Nothing happens unless both the receipt and its file exist. The analytics event carries
        // the receipt's month and year.
        if (null != receipt && null != receipt.getReceiptFile()) {
            AnalyticsHelper.sendEvent(
                    "\u041c\u0435\u043d\u044e '\u0424\u0438\u043d\u0430\u043d\u0441\u044b'-'\u0410\u0434\u0440\u0435\u0441\u0430'",
                    "fin_addresses: \u041e\u0442\u043a\u0440\u044b\u0442\u0430 \u043a\u0432\u0438\u0442\u0430\u043d\u0446\u0438\u044f",
                    DatesHelper.getFormattedMonthWithYear(receipt.getReceiptDate()));

            HashAttachment pdf = receipt.getReceiptFile();
            if (null != pdf) {
                AisReceiptPdfViewerActivity.open(getActivity(), pdf.getAbsoluteUrl(), pdf.getName());
            }
        }
    }

    @Override
    public void showAdditionalServices(List<Service> services) {
        AdditionalServicesDialog.open(getChildFragmentManager(), services);
    }

    @Override
    public void showVerificationScreen(boolean hasReceipt) {
        // The empty-screen texts are set in both branches, but they are shown only when there is
        // no receipt.
        emptyScreen.setIcon(R.drawable.ic_no_verification);
        emptyScreen.setTitle(getString(R.string.verification_required_empty_message));
        emptyScreen.setSubtitle(getString(R.string.verification_required_extra_message));

        recyclerView.setVisibility(View.GONE);
        // With a receipt, the scan or manual verification widget is shown. Without one, the empty
        // screen and a button that opens the verification service info appear.
        if (hasReceipt) {
            emptyScreen.setVisibility(View.GONE);
            verifyButton.setVisibility(View.GONE);
            verificationWidgetViewHolder.show();
        } else {
            emptyScreen.setVisibility(View.VISIBLE);
            verifyButton.setVisibility(View.VISIBLE);
            // Each call replaces the previous listener, so repeated calls do not stack handlers.
            verifyButton.setOnClickListener(v -> {
                ScreensHelper.openSystemServiceInfoScreen(getString(R.string.verification_service), getMainActivity(), "SOURCE_OTHERS");
            });
        }
    }

    @Override
    public void showEmptyScreen() {
        // Shows the empty state without stopping the swipe spinner; hideLoading does that.
        emptyScreen.setIcon(R.drawable.ic_no_bills);
        emptyScreen.setTitle(getString(R.string.accounts_empty_message));
        emptyScreen.setSubtitle(getString(R.string.accounts_required_extra_message));
        emptyScreen.setVisibility(View.VISIBLE);
        verificationWidgetViewHolder.hide();
        verifyButton.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Also stops the swipe spinner, so a pull-to-refresh ends together with the progress view.
        progress.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The adapter passes (type, status) and the controller takes (status, type).
     */
    private void onBulkPayClickListener(PaymentInfo.Type type, AccountPaymentStatus status) {
        controller.onBulkPay(status, type);
    }

    @Override
    public void openSinglePaymentDetails(@Nullable PaymentInfo baseInfo, @Nullable AutoPayment autoPayment, @Nullable ConfigurationItem info) {
        // Single payments carry an auto payment and a configuration item but no commission, and
        // openBulkPaymentDetails does the reverse. Both open the same sheet.
        openPaymentDetails(baseInfo, autoPayment, info, null);
    }

    @Override
    public void openBulkPaymentDetails(@Nullable PaymentInfo baseInfo, @Nullable PaymentTerminalCommission terminalCommission) {
        openPaymentDetails(baseInfo, null, null, terminalCommission);
    }

    private void openPaymentDetails(@Nullable PaymentInfo baseInfo, @Nullable AutoPayment autoPayment, @Nullable ConfigurationItem info, @Nullable PaymentTerminalCommission terminalCommission) {
        // The analytics event and lastSelectedType are updated only when base info is present.
        // Otherwise the type from a previous payment stays.
        if(null != baseInfo) {
            lastSelectedType = baseInfo.getServiceType();
            AnalyticsHelper.sendEvent(
                    "\u041c\u0435\u043d\u044e '\u0424\u0438\u043d\u0430\u043d\u0441\u044b'-'\u0410\u0434\u0440\u0435\u0441\u0430'",
                    "fin_addresses_by_ci: \u041d\u0430\u0436\u0430\u0442\u0430 \u043a\u043d\u043e\u043f\u043a\u0430 '\u041e\u043f\u043b\u0430\u0442\u0438\u0442\u044c'",
                    App.getContext().getString(lastSelectedType.getDescriptionResId())
            );
        }
        PaymentBottomFragment bottomFragment = new PaymentBottomFragment();
        bottomFragment.setPaymentBaseInfo(baseInfo);
        bottomFragment.setAutoPayment(autoPayment);
        bottomFragment.setConfigurationItem(info);
        bottomFragment.setPaymentTerminalCommission(terminalCommission);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.sliding_parent, bottomFragment);
        ft.commitNow();
        slidingLayout.setEnabled(true);
        slidingLayout.setDragView(getView().findViewById(R.id.drag_panel));
        slidingLayout.setScrollableView(getView().findViewById(R.id.scroll));
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    @Override
    public void onPaymentResult(int result) {
        // Success or cancel hides the sheet, and any other result leaves it open. Only success
        // refreshes, and then only UTILITIES or REPAIR payments reload the fast-request services.
        if (PaymentBaseWidgetActivity.RESULT_PAYMENT_SUCCEEDED == result || PaymentBaseWidgetActivity.RESULT_PAYMENT_CANCELED == result) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
        if (PaymentBaseWidgetActivity.RESULT_PAYMENT_SUCCEEDED == result) {
            refreshData();
            if (PaymentInfo.Type.UTILITIES == lastSelectedType
                    || PaymentInfo.Type.REPAIR == lastSelectedType) {
                controller.loadAvailableFastRequestServiceList();
            }
        }
    }

    @Override
    public void onMonthClicked(Date date) {
        // The month chosen in the picker sheet goes straight to the controller to load that
        // period's receipt.
        controller.loadReceiptForPeriod(date);
    }

    @Override
    public void onSettingsSaved() {
        // Saving delivery settings hides the sheet and refreshes only through the controller, so
        // the badges are not refreshed here.
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        controller.refresh();
    }

    @Override
    public void onSettingsClicked(@NotNull PersonalAccount account) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.sliding_parent, SummarySettingsEmailFragment.getInstance(account));
        ft.commitNow();
        slidingLayout.setEnabled(true);
        slidingLayout.setDragView(getView().findViewById(R.id.drag_panel));
        slidingLayout.setScrollableView(getView().findViewById(R.id.scroll));
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    @Override
    public void onResendEmailClicked(@NotNull PersonalAccount account) {
        controller.resendEmailForReceipts(account);
    }

    @Override
    public void updateDataScreen() {
        // Collapses the panel rather than hiding it after the email settings screen reports
        // changes.
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        controller.refresh();
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only while a sheet is expanded. A collapsed or hidden panel lets back
        // go on to the activity.
        if (SlidingUpPanelLayout.PanelState.EXPANDED == slidingLayout.getPanelState()) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            return true;
        }
        return false;
    }

    /**
     * Shared by swipe, activity results and successful payments. It needs a live controller, so it
     * must not run after onDetach.
     */
    private void refreshData() {
        controller.refresh();
        MainActivity.refreshBadges(this);
    }

    @Override
    public boolean clearStackBeforeOpen() {
        return false;
    }

}
