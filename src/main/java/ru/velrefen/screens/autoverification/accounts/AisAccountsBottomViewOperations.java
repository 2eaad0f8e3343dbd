/*
 * Describes what the address-choice controller asks of its view: the one-address or many-address
 * layout, marking the selection, and reporting accept or decline.
 */
package ru.velrefen.screens.autoverification.accounts;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AisAccount;

interface AisAccountsBottomViewOperations extends MVC.ViewOperations {
    void showSingleAddress(List<AisAccount> accounts);

    void showManyAddresses(List<AisAccount> accounts);

    void declineAccount();

    void updateSelection(AisAccount selectedAccount);

    void acceptAccount(AisAccount selectedAccount);
}
