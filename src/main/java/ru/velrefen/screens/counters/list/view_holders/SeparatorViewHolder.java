/*
 * Holder for a divider row whose layout the caller chooses.
 */
package ru.velrefen.screens.counters.list.view_holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.velrefen.R;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

class SeparatorViewHolder extends SelfInflatingViewHolder {

    private View mSeparatorView;

    SeparatorViewHolder(int layoutRes, @NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        super(layoutRes, inflater, parent);
        mSeparatorView = itemView.findViewById(R.id.separator);
    }

    public void bind(int position) {
        // Setting visibility both ways means a recycled holder moved off position 0 shows its line
        // again.
        mSeparatorView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }
}
