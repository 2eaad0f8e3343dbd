/*
 * Hosts the screen that lists one meter's readings and lets the user enter, send, edit or delete
 * that meter. onCreate wires the RecyclerView adapter, swipe-to-refresh and send button to a
 * CounterValuesController. It passes the controller the counter, the period dates and the
 * send-by-email flag from the Intent, and only then attaches itself through onTakeView. The
 * controller drives the screen back through the CounterValuesViewOperations callbacks below.
 * Dialog answers and the results of started activities are routed back into the controller, and
 * the counter awaiting delete confirmation is kept in saved state so the answer still applies
 * after recreation.
 */
package ru.velrefen.screens.counters.values;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.paginate.Paginate;

import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.activities.NewCounterActivity;
import ru.velrefen.dialogs.AddValueResponseDialog;
import ru.velrefen.dialogs.EditCounterDialog;
import ru.velrefen.dialogs.YesNoExtendedDialog;
import ru.velrefen.dialogs.YesNoExtendedWarningDialog;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.InputsHelper;
import ru.velrefen.repository.models.Counter;
import ru.velrefen.repository.models.CounterData;
import ru.velrefen.repository.models.MeterIndicationDates;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.counters.list.CountersFragment;
import ru.velrefen.screens.counters.values.view_holders.CounterValuesAdapter;
import ru.velrefen.widgets.CounterEditableValueView;
import ru.velrefen.widgets.EmptyScreenWidget;
import ru.velrefen.widgets.NavigationSections;

public class CounterValuesActivity extends AppActivity implements CounterValuesViewOperations, EditCounterDialog.OnEditCounterClickedListener, YesNoExtendedDialog.ActionListener {

    /**
     * Number of rows from the list end at which Paginate asks the controller for the next page.
     */
    public static final int LOADING_THRESHOLD = 5;
    public static final String ARG_COUNTER = "CounterValuesActivity.ARG_COUNTER";
    public static final String ARG_JUST_CREATED = "CounterValuesActivity.ARG_JUST_CREATED";
    public final static String ARG_METER_PERIOD = "CounterValuesActivity.ARG_METER_PERIOD";
    public final static String ARG_IS_ABLE_SEND_METERS_EMAIL = "CounterValuesActivity.ARG_IS_ABLE_SEND_METERS_EMAIL";
    public static final String ARG_CONFIGURATION_ITEM_ID = "CounterValuesActivity.ARG_CONFIGURATION_ITEM";

    /**
     * Request code for the value-edit flow; its RESULT_OK result refreshes this list and also
     * tells the counters list fragment, if it is hosted here, to update its values.
     */
    private final int EDIT_VALUES_REQUEST = 1222;
    /**
     * Request code for NewCounterActivity started from onEditClicked; onActivityResult matches it
     * against CountersFragment.RESULT_COUNTER_UPDATED.
     */
    private final int EDIT_COUNTERS_REQUEST = 4783;

    private CounterValuesControllerOperations<CounterValuesViewOperations> controller;
    private RecyclerView recyclerView;
    private Button sendButton;
    private View sendButtonShadow;
    private ProgressBar sendButtonLoading;
    private Paginate paginate;
    private EmptyScreenWidget emptyScreen;
    private CounterValuesAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Counter chosen in onDeleteClicked, then consumed and cleared by onYesClicked.
     */
    private Counter counterForDeleting;
    private static final String STATE_COUNTER_FOR_DELETING = "CounterValuesActivity.STATE_COUNTER_FOR_DELETING";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so that a delete confirmation answered after recreation
        // still finds its counter.
        if (savedInstanceState != null) {
            counterForDeleting = savedInstanceState.getParcelable(STATE_COUNTER_FOR_DELETING);
        }
        recyclerView = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(App.getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CounterValuesAdapter(getLayoutInflater());
        // Row callbacks go straight to the controller: opening a row's input starts edit mode, and
        // each typed value is stored by its zero-based tariff position.
        adapter.setOnCounterValueActionListener(new CounterEditableValueView.OnCounterValueActionListener() {

            @Override
            public void onShowFace(Counter counter) {
                controller.setInEditMode(counter);
            }

            @Override
            public void onValueChanged(Counter counter, int position, String value) {
                controller.onValueChanged(counter, position, value);
            }
        });
        adapter.setOnEditCounterClickedListener(counter -> EditCounterDialog.open(CounterValuesActivity.this, counter));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(() -> controller.refreshData());
        emptyScreen = findViewById(R.id.empty_screen);
        emptyScreen.setVisibility(View.GONE);
        setToolbarTitle(getString(R.string.counter_screen_details_counter_label));
        sendButtonShadow = findViewById(R.id.send_button_shadow);
        sendButtonLoading = findViewById(R.id.send_button_loading);
        sendButton = findViewById(R.id.send_button);
        // The button stays hidden until the controller enters edit mode and calls
        // showSendValueButton.
        hideSendValueButton();
        boolean justCreated = false;
        // justCreated marks a controller made here, so onTakeView is told it runs after rotation
        // only when there is saved state and the controller was kept.
        if (controller == null) {
            controller = new CounterValuesController<>();
            justCreated = true;
        }
        // The counter and dates must be set before onTakeView, because onTakeView reads the
        // counter's number at once.
        controller.setCounter((Counter) getIntent().getParcelableExtra(ARG_COUNTER),
                getIntent().getBooleanExtra(ARG_JUST_CREATED, false));
        controller.setMeterIndicationDates((MeterIndicationDates) getIntent().getParcelableExtra(ARG_METER_PERIOD));
        controller.setAbleSendMetersEmail(getIntent().getBooleanExtra(ARG_IS_ABLE_SEND_METERS_EMAIL, true));
        controller.onTakeView(this, savedInstanceState != null && !justCreated);

        AnalyticsHelper.sendScreenEvent("Счетчик");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_COUNTER_FOR_DELETING, counterForDeleting);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_counter_values;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == EDIT_VALUES_REQUEST && resultCode == RESULT_OK) {
            controller.refreshData();
            // The counters list fragment is looked up by its navigation-section tag; if it is not
            // hosted here the lookup finds nothing and only this list reloads.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(NavigationSections.COUNTERS.name());
            if (fragment instanceof CountersFragment) {
                ((CountersFragment) fragment).updateCountersValues();
            }
        } else if (requestCode == EDIT_COUNTERS_REQUEST && resultCode == CountersFragment.RESULT_COUNTER_UPDATED) {
            controller.refreshData();
        } else {
            // Results not matched above, including non-OK results of the two requests, go to the
            // base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showEmptyScreen() {
        emptyScreen.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSendValueButton() {
        sendButton.setVisibility(View.GONE);
        sendButtonShadow.setVisibility(View.INVISIBLE);
        sendButtonLoading.setVisibility(View.GONE);
    }

    @Override
    public void hideSendValueLoading() {
        sendButtonLoading.setVisibility(View.GONE);
    }

    @Override
    public void showSendValuesWarning() {
        // The "no" answer forces the send and skips the unchanged-value check.
        YesNoExtendedDialog.open(getSupportFragmentManager(), R.drawable.ic_meter, null,
                getString(R.string.counter_dialog_text3), getString(R.string.counter_dialog_return),
                getString(R.string.counter_dialog_send), RequestCodes.CODE_COUNTER_SEND_VALUE_DIALOG);
    }

    @Override
    public void showSendValueButton() {
        sendButton.setVisibility(View.VISIBLE);
        sendButtonShadow.setVisibility(View.VISIBLE);
        sendButtonLoading.setVisibility(View.GONE);
        // The label depends on the ARG_IS_ABLE_SEND_METERS_EMAIL flag, which defaults to true when
        // the extra is absent.
        sendButton.setText(getString(controller.isAbleSendMetersEmail() ?
                R.string.send_value_button :
                R.string.save_value_button));
        sendButton.setOnClickListener(v -> {
            sendButtonLoading.setVisibility(View.VISIBLE);
            // This send is not forced, so unchanged values lead to showSendValuesWarning instead
            // of a request. The controller hides the spinner on that warning, on a validation
            // failure or on an error.
            controller.sendValue(false);
        });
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
        // Paginate adds a loading row at the list end and polls these callbacks, which all defer
        // to the controller's paging state.
        paginate = Paginate.with(recyclerView, callbacks)
                .setLoadingTriggerThreshold(LOADING_THRESHOLD)
                .addLoadingListItem(true)
                .build();
    }

    @Override
    public void unbindPagination() {
        // The null check covers a call made before bindPagination. The items are cleared so a
        // reload starts from an empty list.
        if (paginate != null) {
            paginate.unbind();
        }
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addItems(List<CounterData> data) {
        // The controller turns raw page data into display rows, adding header, placeholder and
        // year-separator rows. Rows are appended, so pages accumulate until they are cleared.
        adapter.addItems(controller.getItems(data));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearItems() {
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hidePaginationLoading() {
        // Null-guarded because these calls can arrive before bindPagination has built the
        // paginator.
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
        // Also stops the pull-to-refresh spinner, since refreshData goes through this path.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onValuesSent() {
        // Tells the calling screen the counter changed, even if the user then leaves with Back.
        setResult(CountersFragment.RESULT_COUNTER_UPDATED);
        InputsHelper.hideKeyboard(this);
        hideSendValueButton();
        // The controller is read into a local and null-checked before the list is reloaded with
        // the new reading.
        CounterValuesControllerOperations<CounterValuesViewOperations> controller = this.controller;
        if (controller != null) {
            controller.refreshData();
        }
    }

    @Override
    public void onEditClicked(Counter counter) {
        Intent intent = new Intent(this, NewCounterActivity.class);
        intent.putExtra("NewCounterActivity.EXTRA_COUNTER", counter);
        // -1 is passed when the screen was opened without a configuration item id.
        intent.putExtra("NewCounterActivity.EXTRA_ITEM_ID", getIntent().getLongExtra(ARG_CONFIGURATION_ITEM_ID, -1L));
        // The edited counter comes back through onActivityResult with EDIT_COUNTERS_REQUEST.
        startActivityForResult(intent, EDIT_COUNTERS_REQUEST);
    }

    @Override
    public void onDeleteClicked(Counter counter) {
        // The counter is kept until the confirmation dialog answers.
        counterForDeleting = counter;
        YesNoExtendedWarningDialog.open(getSupportFragmentManager(), R.drawable.ic_no_counters,
                getString(R.string.counter_delete_confirmation), null,
                getString(R.string.delete), getString(R.string.cancel), RequestCodes.CODE_DELETE_COUNTER_DIALOG);
    }

    @Override
    public void closeWithChanges() {
        // Uses the same result code as onValuesSent, so the caller also reloads after a deletion.
        setResult(CountersFragment.RESULT_COUNTER_UPDATED);
        finish();
    }

    @Override
    public void showAddValueMessage(String message) {
        AddValueResponseDialog.open(this, message);
    }

    @Override
    public void onYesClicked(int code) {
        // Answers from other dialogs are ignored here.
        if (code == RequestCodes.CODE_DELETE_COUNTER_DIALOG) {
            controller.deleteCounter(counterForDeleting);
            counterForDeleting = null;
        }
    }

    @Override
    public void onNoClicked(int code) {
        if (code == RequestCodes.CODE_COUNTER_SEND_VALUE_DIALOG) {
            controller.sendValue(true);
        }
    }
}
