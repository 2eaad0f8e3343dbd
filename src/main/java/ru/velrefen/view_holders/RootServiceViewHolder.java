/*
 * Binds one Service to a tile that shows its name and its remote icon, and forwards clicks on the
 * tile to a listener. The isSelected flag switches the icon tint, the plate background and the
 * text color between a selected look and an unselected look.
 */
package ru.velrefen.view_holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.ImagesHelper;
import ru.velrefen.repository.models.Service;

@SuppressWarnings("WeakerAccess")
public class RootServiceViewHolder extends SelfInflatingViewHolder {
    private TextView name;
    private ImageView icon;
    private View servicesPlate;

    public RootServiceViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_root_service, inflater, parent);

        name = itemView.findViewById(R.id.service_name);
        icon = itemView.findViewById(R.id.field_icon);
        servicesPlate = itemView.findViewById(R.id.service_plate_parent);
    }

    /**
     * Each visual property takes one of two values chosen by isSelected, so a recycled tile is
     * fully restyled on every bind. A null listener still installs a click handler, but clicks
     * then do nothing.
     */
    public void bind(Service service, boolean isSelected, OnServiceClickListener listener) {
        name.setText(service.getName());

        Context context = App.getContext();

        ImagesHelper.showServiceIcon(icon, service.getIconUrl());
        // The tint is applied on every bind rather than once, because the same ImageView is reused
        // for both selected and unselected tiles.
        ImagesHelper.tintImageView(icon, isSelected ? R.color.on_bkg_main_on_photo : R.color.on_bkg_additional_basic);

        servicesPlate.setBackgroundResource(isSelected ? R.drawable.root_service_selected_background :
                R.drawable.root_service_background);

        name.setTextColor(ContextCompat.getColor(context,
                isSelected ? R.color.on_bkg_main_basic : R.color.on_bkg_additional_basic));

        itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onServiceClicked(service);
            }
        });
    }

    public interface OnServiceClickListener {
        void onServiceClicked(Service service);
    }
}
