/*
 * Base RecyclerView adapter that holds a LayoutInflater and one mutable list of mixed-type items,
 * which subclasses read through getItems. setItems replaces the contents in place, addItems
 * appends or inserts, and removeItemsByType removes matching items. Only removeItemsByType calls
 * notifyDataSetChanged, so callers of the other mutators must notify the adapter themselves.
 */
package ru.velrefen.adapters.lists;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected LayoutInflater inflater;
    protected List<Object> items;

    public MainAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public List<Object> getItems() {
        // items is null only if a subclass sets the protected field to null; in that case an empty
        // list is created on demand.
        if (items == null) {
            items = new ArrayList<>();
        }

        return items;
    }

    public void setItems(List<?> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            // Clears and refills the adapter's own list instead of storing the argument, so the
            // caller's list is never shared and a null argument leaves the list empty.
            this.items.clear();
        }

        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void addItems(List<?> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        // Unlike setItems, the argument must not be null here, because ArrayList.addAll throws
        // NullPointerException on null.
        this.items.addAll(items);
    }

    public void addItems(int index, List<?> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        // index must be between 0 and the current size inclusive, or addAll throws
        // IndexOutOfBoundsException.
        this.items.addAll(index, items);
    }

    public <T> void removeItemsByType(Class<T> itemType) {
        Iterator<Object> iterator = items.iterator();

        while (iterator.hasNext()) {
            // isAssignableFrom also matches subclasses, so removing ExtraButton items also drops
            // ServiceExtraButton items.
            if (itemType.isAssignableFrom(iterator.next().getClass())) {
                iterator.remove();
            }
        }

        notifyDataSetChanged();
    }

}
