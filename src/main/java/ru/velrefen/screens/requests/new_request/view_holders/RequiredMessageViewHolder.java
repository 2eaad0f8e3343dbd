/*
 * Row holder that passes a fixed required-message layout to its base class; it looks up no views
 * and has no bind step.
 */
package ru.velrefen.screens.requests.new_request.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.velrefen.R;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

class RequiredMessageViewHolder extends SelfInflatingViewHolder {

    RequiredMessageViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_required_text, inflater, parent);
    }
}
