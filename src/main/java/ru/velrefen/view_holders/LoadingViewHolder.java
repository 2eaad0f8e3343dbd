/*
 * Row holder that only inflates R.layout.item_loading through SelfInflatingViewHolder; it has no
 * bind method or data.
 */
package ru.velrefen.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.velrefen.R;

public class LoadingViewHolder extends SelfInflatingViewHolder {

    public LoadingViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(R.layout.item_loading, layoutInflater, parent);
    }

}
