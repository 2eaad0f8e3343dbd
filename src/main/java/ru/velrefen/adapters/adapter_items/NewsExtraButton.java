package ru.velrefen.adapters.adapter_items;

import ru.velrefen.R;

/**
 * Dashboard button under the news banner that opens all news; its label is always the
 * show_all_news string.
 */
public class NewsExtraButton extends ExtraButton {

    public NewsExtraButton() {
        super(R.string.show_all_news);
    }
}
