/*
 * Base RecyclerView holder that either inflates its own row layout from a resource id or wraps a
 * view that is already built.
 */
package ru.velrefen.view_holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings("WeakerAccess")
public class SelfInflatingViewHolder extends RecyclerView.ViewHolder {
    public SelfInflatingViewHolder(int resourceId, LayoutInflater inflater, ViewGroup parent) {
        super(createView(resourceId, inflater, parent));
    }

    public SelfInflatingViewHolder(View itemView) {
        super(itemView);
    }

    public static View createView(int resourceId, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false so that RecyclerView attaches the row itself. The parent is still
        // passed so the layout params are resolved against it.
        return inflater.inflate(resourceId, parent, false);
    }
}
