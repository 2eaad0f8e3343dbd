/*
 * Binds address suggestions to list rows, showing each address followed by its city and a marker
 * for registered addresses. Row taps are forwarded to the one optional listener set through
 * setOnAddressClickListener.
 */
package ru.velrefen.screens.login.tenant_info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.velrefen.R;
import ru.velrefen.repository.models.AddressSuggestion;

public class AddressSuggestionsAdapter extends ArrayAdapter<AddressSuggestion> {

    /**
     * Null until a listener is set; until then row taps do nothing.
     */
    @Nullable
    private OnAddressClickListener mOnAddressClickListener;

    public AddressSuggestionsAdapter(@NonNull Context context, int resource, @NonNull List<AddressSuggestion> objects) {
        super(context, resource, objects);
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated only when no recycled view is passed; otherwise the given view is
        // rebound in place.
        if (convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_address_suggestion, parent, false);
        }
        AddressSuggestion address = getItem(position);
        // GONE rather than INVISIBLE, so unregistered rows leave no empty space for the marker.
        convertView.findViewById(R.id.verified_container).setVisibility(address.isRegistered() ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(ru.velrefen.smartrsk.android.R.id.address)).setText(String.format("%s, %s", address.getValue(), address.getData().getCity()));
        // The click listener is replaced on every bind, so a recycled row reports the item at its
        // current position, not the one it first showed.
        convertView.setOnClickListener(v -> {
            if (mOnAddressClickListener != null) {
                mOnAddressClickListener.onAddressClicked(address);
            }
        });
        return convertView;
    }

    public void setOnAddressClickListener(@Nullable OnAddressClickListener onAddressClickListener) {
        mOnAddressClickListener = onAddressClickListener;
    }
    public interface OnAddressClickListener {
        void onAddressClicked(AddressSuggestion address);
    }
}
