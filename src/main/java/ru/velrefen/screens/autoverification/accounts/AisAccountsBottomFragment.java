/*
 * Shows the address-choice bottom sheet, with one toggle button per AisAccount and header and
 * button texts for one or many addresses, and reports the user's answer. The account list travels
 * in the fragment arguments, and the controller is built from it when the view is created. The
 * controller holds the selection and calls back updateSelection, acceptAccount and declineAccount.
 * The result goes to the parent fragment if it implements AccountSelectedListener, otherwise to
 * the activity.
 */
package ru.velrefen.screens.autoverification.accounts;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.R;
import ru.velrefen.databinding.WidgetBottomAccountsBinding;
import ru.velrefen.repository.models.AisAccount;
import ru.velrefen.screens.base.AppFragment;

public class AisAccountsBottomFragment extends AppFragment implements AisAccountsBottomViewOperations {

    public static final String TAG = "ru.velrefen.screens.autoverification.accounts.AisAccountsBottomFragment";
    public static final String EXTRA_ACCOUNTS_DATA = "AisAccountsBottomFragment.EXTRA_ACCOUNTS_DATA";

    private AisAccountsBottomControllerOperations<AisAccountsBottomViewOperations> controller;
    private WidgetBottomAccountsBinding binding;

    public void setInfo(List<AisAccount> accounts) {
        // Keeps any arguments already set and adds the list; the cast needs the list to be an
        // ArrayList at runtime.
        Bundle args = getArguments();
        if (args == null)
            args = new Bundle();
        args.putParcelableArrayList(EXTRA_ACCOUNTS_DATA, (ArrayList<? extends Parcelable>) accounts);
        setArguments(args);
    }

    @Override
    public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View contentView) {
        binding.acceptButton.setOnClickListener(view -> {
            // Before accepting, copies the checked toggle into the controller; if several are
            // checked, the last one in container order wins.
            for (int i = 0; i < binding.addressesContainer.getChildCount(); i++) {
                View button = binding.addressesContainer.getChildAt(i);
                if (button instanceof ToggleButton) {
                    ToggleButton toggleButton = (ToggleButton) button;
                    if (toggleButton.isChecked()) {
                        controller.chooseAccount((AisAccount) button.getTag());
                    }
                }
            }
            controller.accept();
        });
        binding.declineButton.setOnClickListener(view -> controller.decline());

        // Built from the list stored by setInfo, so setInfo must run before the fragment shows; an
        // existing controller is reused.
        if (controller == null) {
            controller = new AisAccountsBottomController<>(getArguments().getParcelableArrayList(EXTRA_ACCOUNTS_DATA));
        }
        controller.onTakeView(this, savedInstanceState != null);
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        binding = WidgetBottomAccountsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the controller makes the next view creation rebuild it from the arguments, with
        // the first account preselected again.
        if (controller != null) {
            controller.onLossView();
            controller = null;
        }
    }

    @Override
    public void showSingleAddress(List<AisAccount> accounts) {
        binding.header.setText(R.string.address_options_title_one);
        binding.acceptButton.setText(R.string.address_options_accept_button_one);
        binding.declineButton.setText(R.string.address_options_decline_button_one);
        showAddresses(accounts);
    }

    @Override
    public void showManyAddresses(List<AisAccount> accounts) {
        binding.header.setText(R.string.address_options_title_many);
        binding.acceptButton.setText(R.string.address_options_accept_button_many);
        binding.declineButton.setText(R.string.address_options_decline_button_many);
        showAddresses(accounts);
    }

    @Override
    public boolean clearStackBeforeOpen() {
        return false;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void declineAccount() {
        // The parent fragment takes precedence over the activity; if neither implements
        // AccountSelectedListener, the decline goes nowhere.
        if (getParentFragment() != null && getParentFragment() instanceof AccountSelectedListener) {
            ((AccountSelectedListener) getParentFragment()).declineSelectedAccount();
        } else if (getActivity() != null && getActivity() instanceof AccountSelectedListener) {
            ((AccountSelectedListener) getActivity()).declineSelectedAccount();
        }
    }

    @Override
    public void updateSelection(AisAccount selectedAccount) {
        for (int i = 0; i < binding.addressesContainer.getChildCount(); i++) {
            View button = binding.addressesContainer.getChildAt(i);
            if (button instanceof ToggleButton) {
                ToggleButton toggleButton = (ToggleButton) button;
                // Checks only the toggle whose tag equals the account and unchecks the rest, so
                // the toggles act as a single choice; the match uses AisAccount.equals.
                toggleButton.setChecked(button.getTag().equals(selectedAccount));
            }
        }
    }

    @Override
    public void acceptAccount(AisAccount account) {
        if (getParentFragment() != null && getParentFragment() instanceof AccountSelectedListener) {
            ((AccountSelectedListener) getParentFragment()).onAccountSelected(account);
        } else if (getActivity() != null && getActivity() instanceof AccountSelectedListener) {
            ((AccountSelectedListener) getActivity()).onAccountSelected(account);
        }
    }

// private

    private void showAddresses(List<AisAccount> accounts) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) return;

        for (int i = 0; i < accounts.size(); i++) {
            AisAccount account = accounts.get(i);
            // Each button carries its account as a tag, which the accept listener and
            // updateSelection read back; the on, off and plain texts are all the address, so the
            // label never changes with the state.
            ToggleButton button = (ToggleButton) inflater.inflate(R.layout.item_address_option,
                    binding.addressesContainer,
                    false);
            button.setOnClickListener(view -> onAccountClicked(account));
            button.setTag(account);
            button.setTextOn(account.getFullAddress());
            button.setTextOff(account.getFullAddress());
            button.setText(account.getFullAddress());
            // Inserting at index i keeps the list order and places the buttons before any children
            // the container already had.
            binding.addressesContainer.addView(button, i);
        }
    }

    private void onAccountClicked(AisAccount account) {
        // The controller stores the choice and calls updateSelection, which unchecks the other
        // toggles.
        controller.chooseAccount(account);
    }

    /**
     * Implemented by the parent fragment or the activity to receive the user's answer.
     */
    public interface AccountSelectedListener {
        void declineSelectedAccount();

        void onAccountSelected(AisAccount account);
    }

}
