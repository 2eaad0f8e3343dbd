/*
 * Row holder that only inflates R.layout.item_no_services through SelfInflatingViewHolder, with no
 * data binding.
 */
package ru.velrefen.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.velrefen.R;

public class NoServicesViewHolder extends SelfInflatingViewHolder {

    public NoServicesViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(R.layout.item_no_services, layoutInflater, parent);
    }

}
