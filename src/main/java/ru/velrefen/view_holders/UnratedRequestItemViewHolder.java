/*
 * Binds a Request into a plain view wrapper rather than a RecyclerView holder. It shows the
 * request's id label and service name, colors the service plate background with the service color,
 * and shows a tinted service icon.
 */
package ru.velrefen.view_holders;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.ImagesHelper;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.Service;

public class UnratedRequestItemViewHolder {
    private View servicePlate;
    private ImageView serviceIcon;
    private TextView requestId;
    private TextView serviceName;

    public UnratedRequestItemViewHolder(View itemView) {
        servicePlate = itemView.findViewById(R.id.service_plate_parent);
        serviceIcon = itemView.findViewById(R.id.service_icon);
        requestId = itemView.findViewById(R.id.request_id);
        serviceName = itemView.findViewById(R.id.service_name);
    }

    public void bind(Request request) {
        // iconUrl is filled only from a service. Without one, the name is cleared and the icon
        // call receives this initial value.
        String iconUrl = "";

        requestId.setText(request.getIdLabel());

        Service service = request.getService();
        if (service != null) {
            serviceName.setText(service.getName());
            iconUrl = service.getIconUrl();
            // The filter is applied to the background drawable itself with SRC_ATOP. This replaces
            // the drawable's color with the service color while keeping its shape.
            servicePlate.getBackground().setColorFilter(service.getColor(), PorterDuff.Mode.SRC_ATOP);
        } else {
            serviceName.setText("");
        }
        // The on_bkg_emphasis_category color filter is set on the icon view before ImagesHelper
        // loads the image into it.
        serviceIcon.setColorFilter(ContextCompat.getColor(App.getContext(), R.color.on_bkg_emphasis_category), PorterDuff.Mode.SRC_ATOP);
        ImagesHelper.showAndTintServiceIcon(serviceIcon, iconUrl);
    }
}
