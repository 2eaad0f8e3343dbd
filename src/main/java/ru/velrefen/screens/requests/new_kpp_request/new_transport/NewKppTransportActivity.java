/*
 * Hosts the screen where a vehicle is entered, or picked from kept vehicles, before its details
 * are filled in. The list shows the plate-entry row first, then a header and the kept vehicles.
 * Row callbacks go straight to the controller, which decides what is drawn and whether continue is
 * enabled. Continue opens the details screen, and a successful result from it is passed back to
 * this screen's caller. The controller is stored through StateSaver under TAG when the activity is
 * destroyed.
 */
package ru.velrefen.screens.requests.new_kpp_request.new_transport;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.dialogs.DeleteKppTransportDialog;
import ru.velrefen.screens.requests.new_kpp_request.new_visitor.KppTransportViewHolder;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.repository.models.CachedTransport;
import ru.velrefen.repository.models.CachedVisitor;
import ru.velrefen.repository.models.CachedTransportHeader;
import ru.velrefen.repository.models.Service;
import ru.velrefen.repository.models.Transport;
import ru.velrefen.repository.models.Visitor;
import ru.velrefen.screens.base.AppActivity;

public class NewKppTransportActivity extends AppActivity implements NewKppTransportViewOperations,
        DeleteKppTransportDialog.DeleteKppTransportDialogActionsListener {
    public static final String TAG = NewKppTransportActivity.class.getName();
    public static final String EXTRA_SERVICE = "NewKppUserActivity.EXTRA_SERVICE";
    public static final String EXTRA_TRANSPORT = "NewKppTransportActivity.EXTRA_TRANSPORT";
    /**
     * Request code for the details screen, matched in onActivityResult.
     */
    private static final int REQUEST_TRANSPORT_DETAILS = 1254;

    private NewKppTransportControllerOperations<NewKppTransportViewOperations> controller;
    private StateSaver<NewKppTransportControllerOperations<NewKppTransportViewOperations>> stateSaver;
    private Button continueButton;
    private NewKppTransportAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getString(R.string.kpp_screen_add_transport));
        continueButton = findViewById(R.id.continue_button);
        continueButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, NewKppTransportDetailsActivity.class);
            // The transport is read from the controller at click time, so it holds the latest
            // plate and switch state.
            intent.putExtra(EXTRA_TRANSPORT, controller.getTransport());
            // The service is forwarded unchanged; the details screen uses it to decide whether to
            // show the e-mail field.
            intent.putExtra(EXTRA_SERVICE, getIntent().<Service>getParcelableExtra(EXTRA_SERVICE));
            startActivityForResult(intent, REQUEST_TRANSPORT_DETAILS);
        });

        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(App.getContext()));
        adapter = new NewKppTransportAdapter(getLayoutInflater());
        adapter.setOnTransportInfoChangedListener(new KppNewTransportViewHolder.OnTransportInfoChangedListener() {
            @Override
            public void onTransportNumberChanged(String number) {
                controller.onTransportNumberChanged(number);
            }

            @Override
            public void onInternationalTypeChanged(boolean isInternational) {
                controller.onInternationalTypeChanged(isInternational);
            }
        });
        adapter.setCachedTransportClickListener(new KppTransportViewHolder.KppTransportClickListener() {
            @Override
            public void onEditClicked(Transport transport) {
                controller.onCachedTransportSelected(transport);
            }

            @Override
            public void onDeleteClicked(Transport transport) {
                // Deletion waits for the dialog, which calls onDeleteTransportConfirmed on this
                // activity.
                DeleteKppTransportDialog.open(NewKppTransportActivity.this, transport);
            }
        });
        list.setAdapter(adapter);

        stateSaver = new StateSaver<>(getSupportFragmentManager());

        if (controller == null) {
            // A controller stored by an earlier instance's onDestroy is reused, keeping its
            // transport and loaded list. A new one is made only when none is stored.
            controller = stateSaver.get(TAG);
            if (controller == null) {
                controller = new NewKppTransportController<>();
            }
        }
        Transport transport = getIntent().getParcelableExtra(EXTRA_TRANSPORT);
        if (transport != null) {
            // A transport from the caller replaces the controller's before the view is taken, so
            // the first draw shows it.
            controller.setTransport(transport);
        }
        controller.onTakeView(this, savedInstanceState != null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is stored for the next instance, and the field is cleared so this
        // instance no longer calls it.
        stateSaver.put(TAG, controller);
        controller = null;
    }

    @Override
    public void onDeleteTransportConfirmed(Transport transport) {
        controller.deleteCachedTransport(transport);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void updateContinueButton(boolean isEnabled) {
        continueButton.setEnabled(isEnabled);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_new_kpp_guest;
    }

    @Override
    public int getToolbarTextColor() {
        return R.color.on_bkg_main_forced;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public void showNewTransportInfo(Transport transportInfo) {
        // The plate row is always put back at index 0, which showCachedTransports relies on.
        adapter.removeItemsByType(Transport.class);
        adapter.getItems().add(0, transportInfo);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCachedTransports(List<CachedTransport> transports) {
        adapter.removeItemsByType(CachedTransportHeader.class);
        adapter.removeItemsByType(CachedTransport.class);
        List<Object> objects = adapter.getItems();
        // The header goes at index 1, right after the plate row. The list must already hold at
        // least one item, or the insert throws.
        objects.add(1, new CachedTransportHeader());
        objects.addAll(transports);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed details screen ends this one, handing its data with the finished
        // transport back to the caller. A cancel leaves the user here.
        if(resultCode == RESULT_OK && requestCode == REQUEST_TRANSPORT_DETAILS) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
