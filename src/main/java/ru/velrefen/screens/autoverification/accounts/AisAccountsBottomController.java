/*
 * Keeps the offered accounts and the currently selected one for the address-choice sheet. On
 * attach it picks the one-address or many-address layout and preselects the first account. accept
 * then hands the stored selection to the view, and decline only notifies the view.
 */
package ru.velrefen.screens.autoverification.accounts;

import androidx.annotation.NonNull;

import java.util.List;

import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.repository.models.AisAccount;

class AisAccountsBottomController<V extends AisAccountsBottomViewOperations> extends MainController<V>
        implements AisAccountsBottomControllerOperations<V> {

    private List<AisAccount> aisAccounts;
    private AisAccount selectedAccount;

    AisAccountsBottomController(@NonNull List<AisAccount> accounts) {
        this.aisAccounts = accounts;
    }

    @Override
    public void onTakeView(V view, boolean viewRestored) {
        super.onTakeView(view, viewRestored);
        AnalyticsHelper.sendScreenEvent("Автоверификация: выбор адреса");
        if (aisAccounts != null) {
            if (aisAccounts.size() == 1) {
                getView().showSingleAddress(aisAccounts);
            } else {
                getView().showManyAddresses(aisAccounts);
            }
            // Preselects the first account, so accept returns it even if the user taps nothing;
            // this relies on the list holding at least one entry.
            chooseAccount(aisAccounts.get(0));
        }
    }

    @Override
    public void chooseAccount(AisAccount account) {
        // The selection is stored even without a view, so a later accept still returns it.
        selectedAccount = account;
        if (isViewAttached())
            getView().updateSelection(account);
    }

    @Override
    public void accept() {
        if (isViewAttached())
            getView().acceptAccount(selectedAccount);
    }

    @Override
    public void decline() {
        if (isViewAttached())
            getView().declineAccount();
    }
}
