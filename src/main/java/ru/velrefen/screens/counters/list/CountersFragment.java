/*
 * Shows the counters of a selected address and lets the user enter, send, add, edit and delete
 * them, acting as the view half of an MVC pair with CountersController. User actions are forwarded
 * to the controller, which calls back through CountersViewOperations to switch between the
 * loading, verification, empty and list states. The controller outlives view recreation: onDetach
 * parks it in a StateSaver under CONTROLLER_KEY, and onCreateViewCustom fetches it back before
 * calling onTakeView. Child screens are started for a result, and onActivityResult refreshes the
 * data when they return.
 */
package ru.velrefen.screens.counters.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;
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
import ru.velrefen.activities.NewCounterActivity;
import ru.velrefen.dialogs.AddValueResponseDialog;
import ru.velrefen.dialogs.EditCounterDialog;
import ru.velrefen.dialogs.YesNoExtendedDialog;
import ru.velrefen.dialogs.YesNoExtendedWarningDialog;
import ru.velrefen.fragments.AddressesBottomFragment;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.InputsHelper;
import ru.velrefen.helpers.ScreensHelper;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Counter;
import ru.velrefen.repository.models.CounterTypeSelector;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.counters.list.view_holders.CounterCardViewHolder;
import ru.velrefen.screens.counters.list.view_holders.CountersAdapter;
import ru.velrefen.screens.counters.values.CounterValuesActivity;
import ru.velrefen.screens.qr.scanner.QrScannerActivity;
import ru.velrefen.screens.verification.AuthUserVerificationActivity;
import ru.velrefen.view_holders.VerificationWidgetViewHolder;
import ru.velrefen.widgets.ActiveSlidingUpPanel;
import ru.velrefen.widgets.EmptyScreenWidget;

/**
 * Also listens to EditCounterDialog, the address bottom sheet and the yes/no dialogs, and tells
 * those callbacks apart by request code.
 */
public class CountersFragment extends PlaceholderFragment implements CountersViewOperations, EditCounterDialog.OnEditCounterClickedListener, AddressesBottomFragment.AddressSelectionListener, YesNoExtendedDialog.ActionListener {
    public static final String ARG_ENTITY_ID = "CountersFragment.ARG_ENTITY_ID";
    public static final String CONTROLLER_KEY = "CountersFragment";
    /**
     * Result code compared in onActivityResult; for EDIT_VALUES_REQUEST, only this code triggers a
     * refresh.
     */
    public static final int RESULT_COUNTER_UPDATED = 998;
    /**
     * Request codes for screens started from here, each matched in onActivityResult.
     */
    private final int EDIT_VALUES_REQUEST = 1221;
    private final int ADD_COUNTERS_REQUEST = 4748;
    private final int EDIT_COUNTERS_REQUEST = 4780;
    /**
     * Null from onDetach until the next onCreateViewCustom, which restores it from stateSaver or
     * creates a new one.
     */
    private CountersControllerOperations<CountersViewOperations> controller;
    private View progress;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Button sendButton;
    private View sendButtonShadow;
    private Button verifyButton;
    private View fab;
    private ProgressBar sendButtonLoading;
    private CountersAdapter adapter;
    private ActiveSlidingUpPanel slidingLayout;
    /**
     * Keeps the controller across view recreation, backed by the activity's support fragment
     * manager.
     */
    private StateSaver<CountersControllerOperations<CountersViewOperations>> stateSaver;
    private VerificationWidgetViewHolder verificationWidgetViewHolder;
    private EmptyScreenWidget emptyScreen;

    /**
     * Stores entityId in the arguments so onCreateViewCustom picks it up after recreation; if a
     * controller is attached, it is updated and refreshed at once, otherwise the arguments alone
     * carry the value.
     */
    public void setInfo(long entityId) {
        Bundle args = getArguments();
        if (args == null) args = new Bundle();
        args.putLong(ARG_ENTITY_ID, entityId);
        setArguments(args);
        if (controller != null) {
            controller.setEntityId(entityId);
            controller.refreshData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_counters;
    }

    @Override
    public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View parentView) {
        // Restores the counter awaiting delete confirmation, so a dialog answered after recreation
        // still has its target.
        if (savedInstanceState != null) {
            counterForDeleting = savedInstanceState.getParcelable(STATE_COUNTER_FOR_DELETING);
        }
        progress = parentView.findViewById(R.id.progress);
        fab = parentView.findViewById(R.id.fab);

        adapter = new CountersAdapter(getLayoutInflater());
        recyclerView = parentView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout = parentView.findViewById(R.id.swipe_refresh_layout);
        // The lambda reads the controller field at pull time, so it uses whichever controller is
        // attached then.
        swipeRefreshLayout.setOnRefreshListener(() -> controller.refreshData());

        sendButtonShadow = parentView.findViewById(R.id.send_button_shadow);
        sendButtonLoading = parentView.findViewById(R.id.send_button_loading);
        sendButton = parentView.findViewById(R.id.send_button);
        // The send button starts hidden; showSendValuesButton reveals it once the controller
        // reports meters to send.
        hideSendValueButton();

        verifyButton = parentView.findViewById(R.id.verify);

        emptyScreen = parentView.findViewById(R.id.empty_screen);
        emptyScreen.setVisibility(View.GONE);

        slidingLayout = parentView.findViewById(R.id.sliding_layout);
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

        // Any panel state change hides the soft keyboard.
        slidingLayout.setChangeStateListener(state -> InputsHelper.hideKeyboard(getActivity()));

        verificationWidgetViewHolder = new VerificationWidgetViewHolder(parentView.findViewById(R.id.verification_screen));
        verificationWidgetViewHolder.hide();
        verificationWidgetViewHolder.bind(new VerificationWidgetViewHolder.VerificationWidgetListener() {
            @Override
            public void onScanClicked() {
                // onActivityResult refreshes only when the result is RESULT_OK.
                startActivityForResult(new Intent(getActivity(), QrScannerActivity.class).putExtra("QrScannerActivity.EXTRA_SOURCE", QrScannerActivity.SOURCE_VERIFICATION), RequestCodes.CODE_USER_VERIFIED);
            }

            @Override
            public void onManualClicked() {
                startActivityForResult(new Intent(getActivity(), AuthUserVerificationActivity.class), RequestCodes.CODE_USER_VERIFIED);
            }
        });

        // Adds a counter only when an address is selected; its id goes under both the
        // values-screen key and the new-counter key.
        fab.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), NewCounterActivity.class);
            ConfigurationItem item = controller.getSelectedItem();
            if (null != item) {
                intent.putExtra("CounterValuesActivity.ARG_METER_PERIOD", item.getMeterIndicationDates());
                intent.putExtra("CounterValuesActivity.ARG_CONFIGURATION_ITEM", item.getId());
                intent.putExtra("CounterValuesActivity.ARG_IS_ABLE_SEND_METERS_EMAIL", controller.isAbleSendMetersEmail());
                intent.putExtra("NewCounterActivity.EXTRA_ITEM_ID", item.getId());
                startActivityForResult(intent, ADD_COUNTERS_REQUEST);
            }
        });

        // Reuse order is the field if still set, then the copy parked by onDetach, then a fresh
        // controller; the restored flag is true only in the first two cases.
        stateSaver = new StateSaver<>(getActivity().getSupportFragmentManager());
        boolean controllerRestored = false;
        if (controller == null) {
            controller = stateSaver.get(CONTROLLER_KEY);
            if (controller == null) {
                controller = new CountersController<>();
            } else controllerRestored = true;
        } else controllerRestored = true;
        // The id from setInfo is applied before the view is attached to the controller.
        if (getArguments() != null && getArguments().containsKey(ARG_ENTITY_ID))
            controller.setEntityId(getArguments().getLong(ARG_ENTITY_ID, -1));
        // The second argument is false only on a first start with a new controller and no saved
        // state.
        controller.onTakeView(this, controllerRestored || savedInstanceState != null);
        AnalyticsHelper.sendScreenEvent("Список счетчиков");
    }

    @Override
    public void showDropDownAddressDialog(List<ConfigurationItem> addresses) {
        AddressesBottomFragment fragment = new AddressesBottomFragment();
        fragment.setInfo(addresses);
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.sliding_parent, fragment);
        // Runs synchronously, so the bottom sheet fragment is in place before the panel expands;
        // allowing state loss lets it run even after state has been saved.
        transaction.commitNowAllowingStateLoss();
        slidingLayout.setEnabled(true);
        slidingLayout.setDragView(getView().findViewById(R.id.drag_panel));
        slidingLayout.setScrollableView(getView().findViewById(R.id.scroll));
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    @Override
    public void showAddValueMessage(String response) {
        AddValueResponseDialog.open(this, response);
    }

    @Override
    public String getTitle() {
        return getString(R.string.counters_title);
    }

    @Override
    public boolean showBackButton() {
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onLossView comes before the controller is parked, and clearing the field makes
        // updateCountersValues skip it while detached.
        if (controller != null) {
            controller.onLossView();
            stateSaver.put(CONTROLLER_KEY, controller);
            controller = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The values screen refreshes the list only when it reports a change. Adding or editing a
        // counter refreshes on any result, including cancel.
        if (requestCode == EDIT_VALUES_REQUEST && resultCode == RESULT_COUNTER_UPDATED) {
            controller.refreshData();
        } else if (requestCode == ADD_COUNTERS_REQUEST) {
            controller.refreshData();
        } else if (requestCode == EDIT_COUNTERS_REQUEST) {
            controller.refreshData();
        } else if (requestCode == RequestCodes.CODE_USER_VERIFIED && resultCode == Activity.RESULT_OK) {
            controller.refreshData();
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showVerificationScreen(boolean isHomeless) {
        emptyScreen.setIcon(R.drawable.ic_no_verification);
        emptyScreen.setTitle(getString(R.string.verification_required_empty_message));
        emptyScreen.setSubtitle(getString(R.string.verification_required_extra_message));

        recyclerView.setVisibility(View.GONE);
        // Without a home, the verification widget offers QR or manual verification; otherwise the
        // empty screen shows a button that opens the verification service info screen.
        if (isHomeless) {
            verificationWidgetViewHolder.show();
            emptyScreen.setVisibility(View.GONE);
            verifyButton.setVisibility(View.GONE);
        } else {
            emptyScreen.setVisibility(View.VISIBLE);
            verifyButton.setVisibility(View.VISIBLE);
            verifyButton.setOnClickListener(v -> ScreensHelper.openSystemServiceInfoScreen(getString(R.string.verification_service), getMainActivity(), "SOURCE_OTHERS"));
        }
    }

    @Override
    public void showEmptyScreen() {
        emptyScreen.setIcon(R.drawable.ic_no_bills);
        emptyScreen.setTitle(getString(R.string.accounts_empty_message));
        emptyScreen.setSubtitle(getString(R.string.accounts_required_extra_message));

        emptyScreen.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        verifyButton.setVisibility(View.GONE);
        verificationWidgetViewHolder.hide();
    }

    @Override
    public void showMeters(List<Object> meters) {
        emptyScreen.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        verificationWidgetViewHolder.hide();
        verifyButton.setVisibility(View.GONE);
        if (null != adapter) {
            // The list is edited in place and re-notified; for example, items [address, meterA,
            // meterB] with meters [meterC] become [address, meterC].
            List<Object> items = adapter.getItems();
            // keep only the address header, replace everything else with the new meters
            Iterator<Object> it = items.iterator();
            while (it.hasNext()) {
                if (!(it.next() instanceof ConfigurationItem)) it.remove();
            }
            items.addAll(meters);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSendValuesButton(int metersCount) {
        sendButton.setVisibility(View.VISIBLE);
        sendButtonShadow.setVisibility(View.VISIBLE);
        sendButtonLoading.setVisibility(View.GONE);
        // Uses the send string when email sending is allowed and the save string otherwise;
        // metersCount both picks the plural form and fills it, so 3 gives the plural text for 3
        // counters.
        sendButton.setText(getString(controller.isAbleSendMetersEmail() ? R.string.send_values_button : R.string.save_values_button, getResources().getQuantityString(R.plurals.counters_count, metersCount, metersCount)));
        // The spinner stays visible until hideSendValueLoading or onValuesSent hides it.
        sendButton.setOnClickListener(v -> {
            sendButtonLoading.setVisibility(View.VISIBLE);
            controller.sendValues(false);
        });
    }

    @Override
    public void showSendValuesWarning(int countersWithZeroesCount) {
        // The answer comes back to onNoClicked or onYesClicked with
        // CODE_COUNTER_SEND_VALUE_DIALOG.
        YesNoExtendedDialog.open(getChildFragmentManager(), R.drawable.ic_meter, null, getString(R.string.counter_dialog_text1, getResources().getQuantityString(R.plurals.counters_warning_count, countersWithZeroesCount, countersWithZeroesCount)), getString(R.string.counter_dialog_return), getString(R.string.counter_dialog_send), RequestCodes.CODE_COUNTER_SEND_VALUE_DIALOG);
    }

    @Override
    public void hideSendValueButton() {
        sendButton.setVisibility(View.GONE);
        // The shadow becomes INVISIBLE rather than GONE, so it keeps its place in the layout while
        // the button collapses.
        sendButtonShadow.setVisibility(View.INVISIBLE);
        sendButtonLoading.setVisibility(View.GONE);
    }

    @Override
    public void hideSendValueLoading() {
        sendButtonLoading.setVisibility(View.GONE);
    }

    @Override
    public void showCounterValuesInfoActivity(ConfigurationItem address, Counter counter) {
        // Nothing opens without a selected address, since the values screen is given its meter
        // period and id.
        if (address != null) {
            Intent intent = new Intent(getActivity(), CounterValuesActivity.class);
            intent.putExtra("CounterValuesActivity.ARG_COUNTER", counter);
            intent.putExtra("CounterValuesActivity.ARG_METER_PERIOD", address.getMeterIndicationDates());
            intent.putExtra("CounterValuesActivity.ARG_CONFIGURATION_ITEM", address.getId());
            intent.putExtra("CounterValuesActivity.ARG_IS_ABLE_SEND_METERS_EMAIL", controller.isAbleSendMetersEmail());
            startActivityForResult(intent, EDIT_VALUES_REQUEST);
        }
    }

    @Override
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progress.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onValuesSent() {
        // After sending, the keyboard and send button are hidden and the list is reloaded.
        InputsHelper.hideKeyboard(getActivity());
        hideSendValueButton();
        updateCountersValues();
    }

    @Override
    public void showHomelessState(boolean isHomeless) {
        // The add button shows only in the homeless state.
        fab.setVisibility(isHomeless ? View.VISIBLE : View.GONE);
        adapter.setHomeless(isHomeless);
        adapter.setOnAddressClickListener(() -> controller.onAddressInputClicked());
        // Card edit opens EditCounterDialog, whose choices return to onEditClicked or
        // onDeleteClicked here; the other card actions go straight to the controller.
        adapter.setOnCounterCardActionListener(new CounterCardViewHolder.OnCounterCardActionListener() {
            @Override
            public void onEditClicked(Counter counter) {
                EditCounterDialog.open(CountersFragment.this, counter);
            }

            @Override
            public void onShowFaceClicked(Counter counter) {
                controller.setInEditMode(counter);
            }

            @Override
            public void onMoreValuesClicked(Counter counter) {
                showCounterValuesInfoActivity(controller.getSelectedItem(), counter);
            }

            @Override
            public void onValueChanged(Counter counter, int scrollPosition, String value) {
                controller.onValueChanged(counter, scrollPosition, value);
            }
        });
        adapter.setOnTypeSelectedListener(selector -> onTypeSelected(selector));
        // The adapter is attached to the list only here, after all its listeners are set.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showAddress(ConfigurationItem item) {
        emptyScreen.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        verifyButton.setVisibility(View.GONE);
        // Resets the adapter to just the address; showMeters later appends meters after it.
        List<Object> items = new ArrayList<>(1);
        items.add(item);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    public void updateCountersValues() {
        // Skipped while detached, when the controller is null.
        if (controller != null) controller.refreshData();
    }

    /**
     * Called by EditCounterDialog, not by the card: opens the new-counter screen with the counter
     * to edit, adding the address id when one is selected.
     */
    @Override
    public void onEditClicked(Counter counter) {
        Intent intent = new Intent(getActivity(), NewCounterActivity.class);
        intent.putExtra("NewCounterActivity.EXTRA_COUNTER", counter);
        ConfigurationItem item = controller.getSelectedItem();
        if (null != item) intent.putExtra("NewCounterActivity.EXTRA_ITEM_ID", item.getId());
        startActivityForResult(intent, EDIT_COUNTERS_REQUEST);
    }

    /**
     * Counter awaiting delete confirmation, kept in saved state.
     */
    private Counter counterForDeleting;
    private static final String STATE_COUNTER_FOR_DELETING = "CountersFragment.STATE_COUNTER_FOR_DELETING";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_COUNTER_FOR_DELETING, counterForDeleting);
    }

    @Override
    public void onDeleteClicked(Counter counter) {
        // The counter is held until the confirmation dialog answers in onYesClicked.
        counterForDeleting = counter;
        YesNoExtendedWarningDialog.open(getChildFragmentManager(), R.drawable.ic_no_counters, getString(R.string.counter_delete_confirmation), null, getString(R.string.delete), getString(R.string.cancel), RequestCodes.CODE_DELETE_COUNTER_DIALOG);
    }

    private void onTypeSelected(CounterTypeSelector selector) {
        controller.onTypeSelected(selector);
    }

    @Override
    public void onYesClicked(int requestCode) {
        // The pending counter is cleared after it is handed over.
        if (requestCode == RequestCodes.CODE_DELETE_COUNTER_DIALOG) {
            controller.deleteCounter(counterForDeleting);
            counterForDeleting = null;
        }
    }

    @Override
    public void onNoClicked(int requestCode) {
        // Resends with ignoreBigValues true, whereas the send button passes false.
        if (requestCode == RequestCodes.CODE_COUNTER_SEND_VALUE_DIALOG) {
            controller.sendValues(true);
        }
    }

    @Override
    public boolean onBackPressed() {
        // An expanded address panel consumes back by hiding; otherwise back is left to the caller.
        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            return true;
        }
        return false;
    }

    @Override
    public void onAddressSelected(ConfigurationItem address) {
        // The choice goes to the controller before the panel closes.
        controller.setSelectedAddress(address);
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    @Override
    public boolean clearStackBeforeOpen() {
        return true;
    }
}
