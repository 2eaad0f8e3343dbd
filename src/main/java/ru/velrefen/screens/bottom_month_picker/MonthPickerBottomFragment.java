/*
 * Bottom-sheet fragment that lets the user pick a month no earlier than a minimum date. The
 * minimum date travels in the arguments bundle via setMinDate and is read once, when the
 * controller is first created in onCreateViewCustom. The controller outlives view recreation while
 * the fragment stays attached, gets the view in onCreateViewCustom, and is released in onDetach.
 * Row clicks go from the adapter to onMonthClicked, which forwards the date to the parent fragment
 * or else the activity, whichever implements OnMonthClickListener.
 */
package ru.velrefen.screens.bottom_month_picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;

import ru.velrefen.R;
import ru.velrefen.screens.base.AppFragment;

public class MonthPickerBottomFragment extends AppFragment
        implements MonthPickerBottomViewOperations {

    private static final String ARG_MIN_DATE = "ARG_MIN_DATE";

    private MonthListAdapter adapter;
    private RecyclerView recyclerView;

    private MonthPickerBottomControllerOperations<MonthPickerBottomViewOperations> controller;

    /**
     * Reuses any existing arguments bundle so other arguments stored there are kept. Only takes
     * effect for a controller created after this call.
     */
    public void setMinDate(Date minDate) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putSerializable(ARG_MIN_DATE, minDate);
        setArguments(arguments);
    }

    @Override
    public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState, View resultView) {
        recyclerView = resultView.findViewById(R.id.list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MonthListAdapter(getLayoutInflater());
        adapter.setOnMonthClickListener(this::onMonthClicked);
        recyclerView.setAdapter(adapter);

        // A controller kept from an earlier view is reused, so its month list and minimum date
        // survive view recreation.
        if (controller == null) {
            Date minDate = (Date) getArguments().getSerializable(ARG_MIN_DATE);
            controller = new MonthPickerBottomController<>(minDate);
        }
        // isRestored is true when the fragment is being rebuilt from saved state.
        controller.onTakeView(this, savedInstanceState != null);
    }

    private void onMonthClicked(Date date) {
        // The parent fragment wins over the activity. If neither implements the listener, the
        // click is dropped.
        if (getParentFragment() != null && getParentFragment() instanceof OnMonthClickListener) {
            ((OnMonthClickListener) getParentFragment()).onMonthClicked(date);
        } else if (getActivity() != null && getActivity() instanceof OnMonthClickListener) {
            ((OnMonthClickListener) getActivity()).onMonthClicked(date);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the controller makes the next onCreateViewCustom build a new one from the
        // arguments.
        if (controller != null) {
            controller.onLossView();
            controller = null;
        }
    }

    @Override
    public void showDates(List<Date> dates) {
        // The whole list is replaced, so a full refresh is signalled rather than per-item changes.
        adapter.setItems(dates);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_bottom_months_picker;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public boolean clearStackBeforeOpen() {
        return false;
    }

    public interface OnMonthClickListener {
        void onMonthClicked(Date date);
    }
}
