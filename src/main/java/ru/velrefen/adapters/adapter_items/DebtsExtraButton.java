package ru.velrefen.adapters.adapter_items;

import ru.velrefen.R;

/**
 * Dashboard button under the debts that opens the finance section; its label is always the
 * show_all_debts string.
 */
public class DebtsExtraButton extends ExtraButton {

    public DebtsExtraButton() {
        super(R.string.show_all_debts);
    }
}
