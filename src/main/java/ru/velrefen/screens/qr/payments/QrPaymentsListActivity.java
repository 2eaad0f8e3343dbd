/*
 * Shows the user's receipt payments as an endlessly scrolling list with pull-to-refresh, while the
 * controller it creates does the loading and calls back into this view. Paginate asks the
 * controller for the next page when scrolling nears the end, and it reads the loading and finished
 * state from the controller. Tapping a payment opens its receipt details. Repeating a payment
 * opens the new-receipt form with the payment converted to QrData and waits for a result under the
 * QR pay request code.
 */
package ru.velrefen.screens.qr.payments;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.paginate.Paginate;

import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.repository.models.QrData;
import ru.velrefen.repository.models.QrPayment;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.qr.QrReceiptActivity;
import ru.velrefen.screens.qr.new_receipt.QrNewReceiptActivity;
import ru.velrefen.screens.qr.payments.view_holders.QrPaymentsAdapter;

public class QrPaymentsListActivity extends AppActivity implements QrPaymentsListViewOperations {
    /**
     * The next page is requested once the user scrolls within five items of the end of the list.
     */
    public static final int LOADING_THRESHOLD = 5;
    private QrPaymentsListControllerOperations<QrPaymentsListViewOperations> controller;
    private RecyclerView recyclerView;
    private QrPaymentsAdapter adapter;
    private Paginate paginate;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.qr_payments_title));
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this::refreshData);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new QrPaymentsAdapter(getLayoutInflater());
        adapter.setOnQrPaymentClickListener(this::onShowQrPayment);
        adapter.setOnQrRepeatPaymentClickListener(this::qrRepeatPaymentClicked);
        recyclerView.setAdapter(adapter);
        // The rotated flag passed on is true whenever the activity is being restored from saved
        // state.
        if (controller == null)
            controller = new QrPaymentsListController<>();
        controller.onTakeView(this, savedInstanceState != null);
        AnalyticsHelper.sendScreenEvent("Платежи по квитанциям (по своб.реквизитам)");
    }

    public void refreshData() {
        controller.refreshData();
    }

    private void onShowQrPayment(QrPayment item) {
        Intent intent = new Intent(this, QrReceiptActivity.class);
        intent.putExtra("QrReceiptActivity.EXTRA_PAYMENT", item);
        startActivity(intent);
    }

    private void qrRepeatPaymentClicked(QrPayment payment) {
        Intent intent = new Intent(this, QrNewReceiptActivity.class);
        // The payment is converted to QrData and passed under the repeated-payment key.
        intent.putExtra("QrNewReceiptActivity.EXTRA_REPEATED_PAYMENT", new QrData(payment));
        startActivityForResult(intent, RequestCodes.CODE_QR_PAY);
    }

    @Override
    public void bindPagination() {
        // Every callback only delegates, so the paging state lives in the controller and not in
        // this activity.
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
        // The loading row is added as an extra list item at the bottom while more data is
        // expected.
        paginate = Paginate.with(recyclerView, callbacks)
                .setLoadingTriggerThreshold(LOADING_THRESHOLD)
                .addLoadingListItem(true)
                .build();
    }

    @Override
    public void unbindPagination() {
        // The null check covers an unbind before any bind. The items are cleared as well, so a
        // later bind starts from an empty list.
        if (paginate != null)
            paginate.unbind();
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addItems(List<QrPayment> payments) {
        adapter.addItems(payments);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearItems() {
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hidePaginationLoading() {
        // Turning off the more-data flag removes the bottom loading row and stops further load
        // requests.
        if (paginate != null)
            paginate.setHasMoreDataToLoad(false);
    }

    @Override
    public void showPaginationLoading() {
        if (paginate != null)
            paginate.setHasMoreDataToLoad(true);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        // Both indicators are hidden because a load may have been started by the dialog path or by
        // a swipe.
        hideLoadingDialog();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_payments;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }
}
