/*
 * Shows a list of ConfigurationItem addresses handed in through the fragment arguments and reports
 * a tapped entry to whichever parent fragment or activity implements AddressSelectionListener.
 * setInfo stores the list under ARG_ADDRESSES, and onCreateViewCustom reads it back from the
 * arguments when the view is built, so setInfo is called before the view is created.
 */
package ru.velrefen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.screens.base.AppFragment;
import ru.velrefen.screens.services.list.view_holders.BottomAddressAdapter;

public class AddressesBottomFragment extends AppFragment implements MVC.ViewOperations {

    public static final String ARG_ADDRESSES = "ARG_CATEGORIES";

    public void setInfo(List<ConfigurationItem> addresses) {
        Bundle args = getArguments();

        if (args == null) {
            args = new Bundle();
        }

        // The raw cast means the list passed in has to be an ArrayList at runtime, or this line
        // throws ClassCastException.
        args.putParcelableArrayList(ARG_ADDRESSES, (ArrayList) addresses);

        setArguments(args);
    }

    @Override
    public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        RecyclerView recyclerView = view.findViewById(R.id.list);

        recyclerView.setLayoutManager(new LinearLayoutManager(App.getContext()));

        BottomAddressAdapter adapter = new BottomAddressAdapter(inflater);

        adapter.setOnItemClickListener(configurationItem -> {
            // The parent fragment is asked first, so it receives the selection even when the
            // activity also listens. If neither one implements the interface, the click is
            // dropped.
            if (getParentFragment() != null && getParentFragment() instanceof AddressSelectionListener) {
                ((AddressSelectionListener) getParentFragment()).onAddressSelected(configurationItem);
            } else if (getActivity() != null && getActivity() instanceof AddressSelectionListener) {
                ((AddressSelectionListener) getActivity()).onAddressSelected(configurationItem);
            }
        });

        recyclerView.setAdapter(adapter);

        adapter.setItems(getArguments().getParcelableArrayList(ARG_ADDRESSES));
        // The adapter is already attached, so it is told that its whole data set changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean clearStackBeforeOpen() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_bottom_addresses;
    }

    /**
     * Callback for the host that reacts to a chosen address.
     */
    public interface AddressSelectionListener {
        void onAddressSelected(ConfigurationItem configurationItem);
    }
}
