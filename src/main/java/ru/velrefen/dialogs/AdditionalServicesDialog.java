/*
 * Offers a list of additional services in a titleless dialog. open passes the list through the
 * fragment arguments as a parcelable ArrayList. onViewCreated reads it back into an
 * AdditionalServicesAdapter shown in a vertical RecyclerView. Tapping a service sends an analytics
 * event with the service name and starts ServiceInfoActivity with the service id, leaving the
 * dialog open. The later button only dismisses; the never button first records the choice in
 * LocalRepository, then dismisses.
 */
package ru.velrefen.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.R;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.Service;
import ru.velrefen.screens.services.details.ServiceInfoActivity;
import ru.velrefen.screens.services.list.view_holders.AdditionalServicesAdapter;

public class AdditionalServicesDialog extends DialogFragment {

    public static final String TAG = AdditionalServicesDialog.class.getName();
    public static final String ARG_SERVICES_LIST = "AdditionalServicesDialog.ARG_SERVICES_LIST";

    public static void open(FragmentManager fragmentManager, List<Service> services) {
        newInstance(services).show(fragmentManager, TAG);
    }

    private static AdditionalServicesDialog newInstance(List<Service> transports) {
        AdditionalServicesDialog dialog = new AdditionalServicesDialog();
        Bundle args = new Bundle();
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        args.putParcelableArrayList(ARG_SERVICES_LIST, (ArrayList<? extends android.os.Parcelable>) transports);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to be called before the window gets its content, so it happens here
        // rather than after the view is created.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.dialog_additional_services, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.later_button).setOnClickListener((v) -> onLaterClicked());
        view.findViewById(R.id.never_button).setOnClickListener((v) -> onNeverClicked());

        AdditionalServicesAdapter adapter = new AdditionalServicesAdapter(getLayoutInflater());
        adapter.setOnServiceClickListener(this::onServiceSelected);
        // Arguments are set by newInstance, so getArguments() is non-null for dialogs opened
        // through open.
        adapter.setItems(getArguments().getParcelableArrayList(ARG_SERVICES_LIST));

        RecyclerView recyclerView = getView().findViewById(R.id.services);
        // setHasFixedSize lets the list skip re-measuring itself when adapter contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void onServiceSelected(Service service) {
        // The service name is the event's third value, so each service shows up separately in
        // analytics.
        AnalyticsHelper.sendEvent("Меню 'Финансы'-'Адреса'", "fin_addresses_by_ci: Отмечена доп.услуга на экране оплаты", service.getName());

        // The dialog is not dismissed, so the user comes back to the same list after the activity
        // closes.
        startActivity(new Intent(getActivity(), ServiceInfoActivity.class)
                .putExtra("NewRequestActivity.EXTRA_SERVICE_ID", service.getId())
                .putExtra("startSource", "SOURCE_PAYMENTS"));
    }

    private void onLaterClicked() {
        // dismiss can throw IllegalStateException, for example after the host has saved its state;
        // the exception is swallowed so a late tap does not crash.
        try {
            dismiss();
        } catch (IllegalStateException e) {
            //ignored
        }
    }

    private void onNeverClicked() {
        try {
            // The hide preference is written before dismiss, so the choice is kept even if dismiss
            // throws.
            LocalRepository.getInstance().setHideAdditionalServices();
            dismiss();
        } catch (IllegalStateException e) {
            //ignored
        }
    }
}
