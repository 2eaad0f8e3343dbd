package ru.velrefen.repository.models;

import java.util.List;

/**
 * Router answer with the addresses matching a typed query.
 */
public class AddressesSuggestions {

    private List<AddressSuggestion> suggestions;

    public List<AddressSuggestion> getSuggestions() {
        return suggestions;
    }
}
