/*
 * Base screen for a paginated, pull-to-refresh list of receipts; subclasses supply the controller
 * through getController. onCreate wires the list and the refresh gesture, then calls onTakeView.
 * After that the controller drives the screen through the ReceiptsViewOperations callbacks, and
 * Paginate asks it for further pages. Tapping a receipt that has a file logs an analytics event
 * and opens the file in PdfViewerActivity.
 */
package ru.velrefen.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.paginate.Paginate;

import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.lists.ReceiptsAdapter;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.mvc.controller_operations.ReceiptsControllerOperations;
import ru.velrefen.mvc.view_operations.ReceiptsViewOperations;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.HashAttachment;
import ru.velrefen.repository.models.PersonalAccountReceipt;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.pdf_viewer.PdfViewerActivity;

public abstract class ReceiptsActivity extends AppActivity implements ReceiptsViewOperations {
    /**
     * Same string as PaymentsActivity.ARG_CONFIGURATION_ITEM; read in onCreate to build the
     * controller.
     */
    public static final String ARG_CONFIGURATION_ITEM = "ReceiptsActivity.ARG_CONFIGURATION_ITEM";
    /**
     * Paginate requests the next page once the list is scrolled to within 5 items of its end.
     */
    public static final int LOADING_THRESHOLD = 5;

    /**
     * Private here, unlike in PaymentsActivity, so subclasses reach it only through getController.
     */
    private ReceiptsControllerOperations<ReceiptsViewOperations> controller;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ReceiptsAdapter adapter;
    private Paginate paginate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_refreshed_list;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.summary_screen_receipts_title));

        recyclerView = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(App.getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ReceiptsAdapter(getLayoutInflater());
        adapter.setOnReceiptActionListener(this::onReceiptClickListener);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(() -> controller.refreshData());

        boolean isFistCreateView = false;

        // A controller is built only when none exists, from the intent's ConfigurationItem.
        if (controller == null) {
            isFistCreateView = true;
            controller = getController((ConfigurationItem) getIntent().getParcelableExtra(ARG_CONFIGURATION_ITEM));
        }

        // True only when state is being restored and the controller was not created just above.
        controller.onTakeView(this, savedInstanceState != null && !isFistCreateView);
    }
    /**
     * Each subclass returns the controller for its receipt type, built from the given item.
     */
    public abstract ReceiptsControllerOperations<ReceiptsViewOperations> getController(ConfigurationItem item);

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.onLossView();
            controller = null;
        }
    }

    @Override
    public void bindPagination() {
        // Each callback delegates to the controller, which tracks page loading and whether the
        // last page has arrived.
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
    public void addItems(List<PersonalAccountReceipt> items) {
        // Unlike the payments screen, the controller also receives the rows already in the adapter
        // together with the new page; its result is appended.
        adapter.addItems(controller.getItems(adapter.getItems(), items));
        adapter.notifyDataSetChanged();

    }

    @Override
    public void clearItems() {
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hidePaginationLoading() {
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
        // Also stops the pull-to-refresh spinner.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void onReceiptClickListener(PersonalAccountReceipt receipt) {
        // Receipts without a file are ignored, and no event is sent for them.
        if (receipt != null && receipt.getReceiptFile() != null) {
            AnalyticsHelper.sendEvent("Меню 'Финансы'-'Адреса'",
                    "fin_addresses: Открыта квитанция",
                    DatesHelper.getFormattedMonthWithYear(receipt.getReceiptDate()));
            HashAttachment file = receipt.getReceiptFile();
            if (file != null) {
                PdfViewerActivity.open(this, file.getOriginUrl(), file.getName());
            }
        }
    }
}
