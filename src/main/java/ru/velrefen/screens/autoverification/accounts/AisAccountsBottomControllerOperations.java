package ru.velrefen.screens.autoverification.accounts;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AisAccount;

/**
 * Actions of the address-choice panel. The chosen account is kept until accept or decline.
 */
interface AisAccountsBottomControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {
    void chooseAccount(AisAccount account);

    void accept();

    void decline();
}
