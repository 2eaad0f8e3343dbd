/*
 * An ExtraButton whose label is always the show_all_services string resource.
 */
package ru.velrefen.adapters.adapter_items;

import ru.velrefen.R;

public class ServiceExtraButton extends ExtraButton {

    public ServiceExtraButton() {
        super(R.string.show_all_services);
    }

}
