/*
 * Lists the invoices of one request and lets the user open or pay each of them. setInfo stores the
 * request id in the arguments, and onCreateViewCustom passes it to a RequestInvoicesController.
 * The controller calls back showBaseConfigurationItem to build the adapter, then showRequest or
 * showEmpty with the data. Row clicks start the invoice info or invoice payment activity for a
 * result, and a successful payment makes the controller reload the list.
 */
package ru.velrefen.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.activities.InvoiceInfoActivity;
import ru.velrefen.activities.InvoicePaymentActivity;
import ru.velrefen.adapters.lists.InvoicesAdapter;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controller_operations.RequestInvoicesControllerOperations;
import ru.velrefen.mvc.controllers.RequestInvoicesController;
import ru.velrefen.mvc.view_operations.RequestInvoicesViewOperations;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Invoice;
import ru.velrefen.repository.models.Request;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetActivity;
import ru.velrefen.view_holders.InvoiceViewHolder;
import ru.velrefen.widgets.EmptyScreenWidget;

public class RequestInvoicesFragment extends PlaceholderFragment implements RequestInvoicesViewOperations, InvoiceViewHolder.OnInvoiceClickListener {

    /**
     * Stored as a long; onCreateViewCustom treats -1 as absent.
     */
    public static final String ARG_REQUEST_ID = "RequestId";

    private EmptyScreenWidget emptyScreen;

    private RecyclerView recyclerView;
    private View invoiceAlert;

    private InvoicesAdapter adapter;

    private View progress;
    private RequestInvoicesControllerOperations<RequestInvoicesViewOperations> controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_request_inovices;
    }

    @Override
    public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container,
                                   @Nullable Bundle savedInstanceState, View rootView) {
        progress = rootView.findViewById(R.id.progress);
        emptyScreen = rootView.findViewById(R.id.empty_screen);
        emptyScreen.setVisibility(View.GONE);
        recyclerView = rootView.findViewById(R.id.request_info_list);
        invoiceAlert = rootView.findViewById(R.id.invoice_alert);
        LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
        recyclerView.setLayoutManager(layoutManager);

        if (controller == null) {
            controller = new RequestInvoicesController<>();
        }
        {
            Bundle args = getArguments();
            if (args != null) {
                // -1 is the not-set marker, so no id is passed in that case and the controller
                // keeps whatever id it already holds.
                long id = args.getLong(ARG_REQUEST_ID, -1);
                if (id != -1) {
                    controller.setRequestId(id);
                }
            }
        }
        // The flag tells the controller whether the view is being restored from saved state.
        controller.onTakeView(this, savedInstanceState != null);
        AnalyticsHelper.sendScreenEvent("Список счетов");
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
    public void showBaseConfigurationItem(ConfigurationItem configurationItem) {
        // Builds a new adapter on each call. showRequest fills this adapter, so the controller
        // must call this method first.
        adapter = new InvoicesAdapter(getLayoutInflater(), configurationItem);
        adapter.setOnInvoiceClickListener(RequestInvoicesFragment.this);
        recyclerView.setAdapter(adapter);
    }

    public void setInfo(long requestId) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putLong(ARG_REQUEST_ID, requestId);
        setArguments(args);
    }

    @Override
    public String getTitle() {
        return getString(R.string.bills_title);
    }

    @Override
    public void showRequest(Request request) {
        invoiceAlert.setVisibility(View.VISIBLE);
        // Clears before adding, so a reload after payment replaces the rows instead of appending
        // duplicates.
        adapter.getItems().clear();
        adapter.addItems(request.getInvoices());
        adapter.notifyDataSetChanged();
        emptyScreen.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // Only the placeholder and the alert change; the list and progress views keep their
        // current state.
        emptyScreen.setVisibility(View.VISIBLE);
        invoiceAlert.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public boolean clearStackBeforeOpen() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Invoices reload only when the pay screen returns 1213. Results for 1252
        // and other codes go to super.
        if (RequestCodes.CODE_PAYMENT == requestCode && PaymentBaseWidgetActivity.RESULT_PAYMENT_SUCCEEDED == resultCode) {
            controller.reloadInvoices();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onInvoiceClicked(Invoice invoice) {
        // This request code is not handled in onActivityResult, so its result goes to super.
        startActivityForResult(new Intent(getActivity(), InvoiceInfoActivity.class).putExtra("ARG_INVOICE_ID", invoice.getId()),
                1252);
    }

    @Override
    public void onPayButtonClicked(Invoice invoice) {
        // The invoice goes under the ARG_USER extra. A succeeded result on this code triggers
        // reloadInvoices.
        startActivityForResult(new Intent(getActivity(), InvoicePaymentActivity.class).putExtra("ARG_USER", invoice),
                RequestCodes.CODE_PAYMENT);
    }
}
