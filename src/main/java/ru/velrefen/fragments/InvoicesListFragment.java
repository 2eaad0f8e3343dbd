/*
 * Abstract base for a paged invoice list, driven by an InvoicesController through the
 * PaymentListViewOperations callbacks. The controller first calls showBaseConfigurationItem, which
 * creates the adapter. Each later page then comes through showPayments or addItems, where
 * invoicesByMonths inserts month headers. Between pages, lastInvoice and the adapter's items carry
 * over the month of the last appended row. Paginate asks the controller for more pages, and
 * swipe-to-refresh refreshes it. A navigation bundle can open one invoice's details once. Coming
 * back from the details or payment screen reloads the pages and refreshes the badges.
 */
package ru.velrefen.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.paginate.Paginate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.activities.InvoiceInfoActivity;
import ru.velrefen.activities.InvoicePaymentActivity;
import ru.velrefen.adapters.adapter_items.Month;
import ru.velrefen.adapters.lists.InvoicesAdapter;
import ru.velrefen.mvc.controller_operations.PaymentListControllerOperations;
import ru.velrefen.mvc.controllers.InvoicesController;
import ru.velrefen.mvc.view_operations.PaymentListViewOperations;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Invoice;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.view_holders.InvoiceViewHolder;
import ru.velrefen.widgets.EmptyScreenWidget;

public abstract class InvoicesListFragment extends PlaceholderFragment implements PaymentListViewOperations, InvoiceViewHolder.OnInvoiceClickListener, BillsTabFragment.ScreenWithNavigationBundle {

    public static final String NAVIGATION_BUNDLE_ARG = "InvoicesListFragment.NAVIGATION_BUNDLE_ARG";
    /**
     * Paginate calls onLoadMore when the list scrolls within this many rows of its end.
     */
    public static final int LOADING_THRESHOLD = 5;
    private PaymentListControllerOperations<PaymentListViewOperations> controller;
    private View progress;
    private EmptyScreenWidget emptyScreen;
    private SwipeRefreshLayout swipeRefreshLayout;
    private InvoicesAdapter adapter;
    private RecyclerView recyclerView;
    private Paginate paginate;
    /**
     * Last invoice of the most recent non-empty page. It lets the next page skip a header when
     * that page starts in the same month.
     */
    private Invoice lastInvoice;

    public InvoicesListFragment() {
    }

    @Override
    public void setInfo(Bundle info) {
        Bundle args = getArguments();

        if (args == null) {
            args = new Bundle();
        }

        args.putBundle(NAVIGATION_BUNDLE_ARG, info);
        setArguments(args);
    }

    @Override
    public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        this.progress = view.findViewById(R.id.progress);
        this.emptyScreen = view.findViewById(R.id.empty_screen);
        // Both stay hidden until the controller asks for them.
        emptyScreen.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this::refreshData);

        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // A controller kept on this instance is reused, but init and onTakeView still run for each
        // new view.
        if (controller == null) {
            controller = new InvoicesController<>();
        }

        controller.init();
        controller.onTakeView(this, false);

        if (getArguments() != null) {
            Bundle bundle = getArguments().getBundle(NAVIGATION_BUNDLE_ARG);

            if (bundle != null) {
                int openScreen = bundle.getInt("MainActivity.INNER_SECTION_NAVIGATION_EXTRA", -1);

                // Only inner section 546 is handled here. Other values leave the bundle in place.
                if (openScreen == 546) {
                    long id = bundle.getLong("MainActivity.ENTITY_ID_TO_OPEN_EXTRA", -1);

                    // A missing id falls back to -1, so nothing opens, but the bundle is still
                    // cleared below.
                    if (id >= 0) {
                        Intent intent = new Intent(getContext(), InvoiceInfoActivity.class);

                        intent.putExtra("ARG_INVOICE_ID", id);
                        intent.putExtra("MainActivity.OPEN_FROM_PUSH_EXTRA", true);

                        startActivity(intent);
                    }

                    // Clearing the bundle makes the deep link fire once, not on every view
                    // re-creation.
                    getArguments().putBundle(NAVIGATION_BUNDLE_ARG, null);
                }
            }
        }
    }

    @Override
    public void showBaseConfigurationItem(ConfigurationItem configurationItem) {
        // Every later list call goes through this adapter, so the controller has to call this
        // first.
        adapter = new InvoicesAdapter(getActivity().getLayoutInflater(), configurationItem);
        adapter.setOnInvoiceClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (controller != null) {
            controller.onLossView();
            controller = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1252 is the request code from onInvoiceClicked and CODE_PAYMENT is the one from
        // onPayButtonClicked. In both cases the list is reloaded whatever the result code is.
        if (requestCode == 1252 || requestCode == RequestCodes.CODE_PAYMENT) {
            controller.init();
            controller.reloadPages();
            MainActivity.refreshBadges(this);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void refreshData() {
        controller.refreshData();
        MainActivity.refreshBadges(this);
    }

    @Override
    public void hideRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showPayments(List<Invoice> invoices) {
        // New rows are appended, and existing pages stay.
        adapter.addItems(invoicesByMonths(invoices));
        adapter.notifyDataSetChanged();

        // The count includes month headers, so the empty screen shows only when the adapter holds
        // nothing at all.
        if (adapter.getItemCount() == 0) {
            showEmptyScreen();
        } else {
            hideEmptyScreen();
        }

        // An empty page leaves lastInvoice as it was, so grouping still continues from the earlier
        // page.
        if (invoices.size() > 0) {
            lastInvoice = invoices.get(invoices.size() - 1);
        }
    }

    /**
     * Walks the invoices in order and adds a Month header before each one whose month or year
     * differs from the last dated invoice. For months A, A, B the result is Month(A), inv1, inv2,
     * Month(B), inv3.
     */
    private List<Object> invoicesByMonths(List<Invoice> invoices) {
        List<Object> objects = new ArrayList<>();
        Calendar lastCalendar = null;

        Date lastDate;

        // The previous page's month is used only while the adapter still has rows. After a clear,
        // the first dated invoice gets a fresh header.
        if (lastInvoice != null && adapter.getItems().size() > 0 && (lastDate = lastInvoice.getCreatedDateObject()) != null) {
            lastCalendar = Calendar.getInstance();
            lastCalendar.setTime(lastDate);
        }

        for (int i = 0; i < invoices.size(); i++) {
            Invoice invoice = invoices.get(i);
            Date createdDate = invoice.getCreatedDateObject();
            Calendar calendar;

            // An invoice with no created date is added without a header and does not change
            // lastCalendar.
            if (createdDate != null) {
                if (lastCalendar == null) {
                    objects.add(new Month(createdDate));
                    lastCalendar = Calendar.getInstance();
                    lastCalendar.setTime(createdDate);
                } else {
                    calendar = Calendar.getInstance();
                    calendar.setTime(createdDate);

                    // The year is compared too, so the same month in different years still gets a
                    // new header.
                    if (calendar.get(Calendar.MONTH) != lastCalendar.get(Calendar.MONTH)
                            || calendar.get(Calendar.YEAR) != lastCalendar.get(Calendar.YEAR)) {
                        objects.add(new Month(createdDate));
                        lastCalendar = Calendar.getInstance();
                        lastCalendar.setTime(createdDate);
                    }
                }
            }

            objects.add(invoice);
        }

        return objects;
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

        // addLoadingListItem adds a loading row at the list's end while more data is expected.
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

        // Unbinding also empties the list, so the next bindPagination starts from no rows.
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addItems(List<Invoice> invoices) {
        showPayments(invoices);
    }

    @Override
    public void clearItems() {
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hidePaginationLoading() {
        if (paginate != null) {
            // Telling Paginate there is no more data removes its loading row.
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
        this.progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        this.progress.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyScreen() {
        this.emptyScreen.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyScreen() {
        this.emptyScreen.setVisibility(View.GONE);
    }

    @Override
    public void onInvoiceClicked(Invoice invoice) {
        Intent intent = new Intent(getActivity(), InvoiceInfoActivity.class);

        intent.putExtra("ARG_INVOICE_ID", invoice.getId());

        // The request code 1252 is matched in onActivityResult to reload after the details screen
        // closes.
        startActivityForResult(intent, 1252);
    }

    @Override
    public void onPayButtonClicked(Invoice invoice) {
        Intent intent = new Intent(getActivity(), InvoicePaymentActivity.class);

        // The whole invoice is passed under the "ARG_USER" key.
        intent.putExtra("ARG_USER", invoice);

        startActivityForResult(intent, RequestCodes.CODE_PAYMENT);
    }

    @Override
    public boolean clearStackBeforeOpen() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invoices_list;
    }
}
