/*
 * Inflates an address row and fills it from a configuration item. The item name goes into the
 * apartment text, and a marker appears only when the item has meters without values.
 */
package ru.velrefen.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.velrefen.R;
import ru.velrefen.repository.models.ConfigurationItem;

public class AddressSelectorView extends RelativeLayout {

    private TextView apartment;
    private View marker;

    public AddressSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.widget_address_selector, this);

        apartment =  findViewById(R.id.apartment);
        marker = findViewById(R.id.marker);
    }

    public AddressSelectorView(Context context) {
        this(context, null);
    }

    public void bind(@NonNull ConfigurationItem item, @Nullable AddressSelectorView.OnAddressClickListener listener) {
        apartment.setText(item.getName());
        // Each bind replaces the row's click listener. With a null listener the row stays
        // clickable but does nothing.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onAddressClicked();
            }
        });
        // For example, a count of 2 shows the marker, while 0 sets it to GONE so it takes no space
        // in the row.
        marker.setVisibility(item.getMetersWithoutValuesCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public interface OnAddressClickListener {
        void onAddressClicked();
    }
}
