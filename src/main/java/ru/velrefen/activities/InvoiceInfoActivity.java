/*
 * Shows one invoice as a list and leads to its payment and attachment screens. onCreate takes back
 * a controller kept in StateSaver under TAG, or builds one for the invoice id from the intent, and
 * attaches this view. onResume has the controller load the invoice. The controller then calls
 * back: showBaseConfigurationItem creates the adapter and its click handlers, and showInfo fills
 * that adapter, so showBaseConfigurationItem has to run first. onDestroy hands the controller back
 * to StateSaver so the next instance of the screen reuses it.
 */
package ru.velrefen.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.InvoiceButtons;
import ru.velrefen.adapters.adapter_items.InvoiceDetailsHeader;
import ru.velrefen.adapters.lists.InvoiceInfoAdapter;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.ImagesHelper;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.mvc.controller_operations.InvoiceInfoControllerOperations;
import ru.velrefen.mvc.controllers.InvoiceInfoController;
import ru.velrefen.mvc.view_operations.InvoiceInfoViewOperations;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Invoice;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.pdf_viewer.PdfViewerActivity;

public class InvoiceInfoActivity extends AppActivity implements InvoiceInfoViewOperations {

    public static final String EXTRA_INVOICE_ID = "ARG_INVOICE_ID";
    public static final String TAG = InvoiceInfoActivity.class.getName();

    private View progress;
    private RecyclerView recyclerView;
    private InvoiceInfoAdapter adapter;
    private ImageView serviceIcon;
    private View contentView;

    private StateSaver<InvoiceInfoControllerOperations<InvoiceInfoViewOperations>> stateSaver;
    private InvoiceInfoControllerOperations<InvoiceInfoViewOperations> controller;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progress = findViewById(R.id.progress);
        serviceIcon = findViewById(R.id.service_icon);
        recyclerView = findViewById(R.id.recycler_view);
        contentView = findViewById(R.id.content);

        final Context context = App.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The id is -1 when the extra is absent, and the title then reads "№ -1" until showInfo
        // replaces it with the bill number.
        long invoiceId = getIntent().getLongExtra(EXTRA_INVOICE_ID, -1);
        setToolbarTitle(String.format(Locale.US, "№ %d", invoiceId));

        stateSaver = new StateSaver<>(getSupportFragmentManager());
        // A controller stored by an earlier instance's onDestroy is taken back before a new one is
        // built, so any loaded state carries over to the new instance.
        if (controller == null) {
            controller = stateSaver.get(TAG);
            if (controller == null) {
                controller = new InvoiceInfoController<>(invoiceId);
            }
        }
        // The flag tells the controller whether the activity is being recreated from saved state.
        controller.onTakeView(this, savedInstanceState != null);

        AnalyticsHelper.sendScreenEvent("Счет");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The invoice loads again on every resume, including the return from the payment screen,
        // so the shown data reflects any payment made there.
        controller.loadInvoice();
    }

    @Override
    public void showBaseConfigurationItem(ConfigurationItem baseConfigurationItem, long invoiceNumber) {
        adapter = new InvoiceInfoAdapter(getLayoutInflater(), baseConfigurationItem);
        adapter.setOnPayClickListener(action -> controller.onPayClicked(action));
        // An attachment tap first sends the analytics event and then opens the viewer, with a file
        // name such as "<invoice_details> 42.pdf" built from the number passed in here.
        adapter.setOnAttachmentClickListener(attachment -> {
            controller.sendReceiptViewEventToGa();
            PdfViewerActivity.open(this, attachment.getUrl(), String.format(Locale.US,"%s %d.pdf", getString(R.string.invoice_details), invoiceNumber));
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showPayScreen(Invoice invoice) {
        // RESULT_OK is set before the payment screen opens, so the caller receives it even if the
        // user backs out of payment.
        setResult(RESULT_OK);
        startActivity(new Intent(InvoiceInfoActivity.this, InvoicePaymentActivity.class)
                .putExtra(InvoicePaymentActivity.ARG_INVOICE, invoice));
    }

    @Override
    public void showInfo(Invoice invoice) {
        boolean isOpenFromPush = getIntent().getBooleanExtra("MainActivity.OPEN_FROM_PUSH_EXTRA", false);
        if(isOpenFromPush) {
            AnalyticsHelper.sendEvent("Меню 'Финансы'-'Услуги'",
                    "fin_additional: Открыт счет из пуша", invoice.getTitle());
        }

        setToolbarTitle(String.format(Locale.US, "№ %s", invoice.getBillNumber()));
        // The rows are ordered as the invoice, then a header and the bill services only when that
        // list is non-empty, and the buttons row last.
        List<Object> items = new ArrayList<>();
        items.add(invoice);
        if (invoice.getBillServices() != null && invoice.getBillServices().size() > 0) {
            items.add(new InvoiceDetailsHeader());
            items.addAll(invoice.getBillServices());
        }
        items.add(new InvoiceButtons(invoice));

        // The payment service basis takes precedence over the ticket basis. With neither, the icon
        // URL stays empty and the colour stays white.
        String iconUrl = "";
        int backgroundColor = Color.WHITE;

        if(invoice.getPaymentServiceBasis() != null){
            iconUrl = invoice.getPaymentServiceBasis().getIconUrl();
            backgroundColor = invoice.getPaymentServiceBasis().getColor();
        } else if(invoice.getPaymentTicketBasis() != null && invoice.getPaymentTicketBasis().getService() != null) {
            iconUrl = invoice.getPaymentTicketBasis().getService().getIconUrl();
            backgroundColor = invoice.getPaymentTicketBasis().getService().getColor();
        }
        // White leaves the layout background untouched. Any other colour is laid over it with
        // SRC_ATOP.
        if (backgroundColor != Color.WHITE) {
            findViewById(R.id.background).getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
        }
        ImagesHelper.showServiceIcon(serviceIcon, iconUrl);
        ImagesHelper.tintImageView(serviceIcon, R.color.on_bkg_main_forced);
        adapter.setItems(items);
        // The whole list is rebound on each load because setItems replaces every row.
        adapter.notifyDataSetChanged();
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
    public void hideContent() {
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is stored before the field is cleared, so the next instance's onCreate
        // can find it under TAG.
        stateSaver.put(TAG, controller);
        controller = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_invoice_info;
    }

    @Override
    public int getToolbarTextColor() {
        return R.color.on_bkg_main_forced;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }
}
