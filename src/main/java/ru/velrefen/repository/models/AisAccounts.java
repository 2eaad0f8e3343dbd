package ru.velrefen.repository.models;

import java.util.List;

/**
 * Answer of the account search: the accounts found in the accounting system for the number.
 */
public class AisAccounts {

    private List<AisAccount> accounts;

    public List<AisAccount> getAccounts() {
        return accounts;
    }
}
