/*
 * Draws a category card with a name, an optional minimum price, an optional parent-category label,
 * and either a remote image or a tinted icon. The image transform is built once per holder in the
 * constructor. Each bind sets both visual branches, background filter and label colour, so
 * recycled cards do not keep the look of the previous item. Taps on the whole card go to a
 * listener passed at bind time.
 */
package ru.velrefen.screens.services.list.view_holders;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.ImagesHelper;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.models.Service;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class CategoryViewHolder extends SelfInflatingViewHolder {

    private TextView nameView;
    private TextView categoryView;
    private ImageView iconView;
    private TextView priceView;
    private View backgroundView;
    private View serviceImageContainer;
    private ImageView serviceImage;

    private MultiTransformation multiTransformation;

    CategoryViewHolder(LayoutInflater inflater,
                       ViewGroup container) {
        super(R.layout.item_category, inflater, container);

        nameView = itemView.findViewById(R.id.service_name);
        categoryView = itemView.findViewById(R.id.service_category);
        iconView = itemView.findViewById(R.id.service_icon);
        priceView = itemView.findViewById(R.id.service_price);
        backgroundView = itemView.findViewById(R.id.service_plate_background);
        serviceImageContainer = itemView.findViewById(R.id.service_image_container);
        serviceImage = itemView.findViewById(R.id.service_image);
        // Reads the corner radius in pixels once. The rounding step is added only when it is
        // positive, so a zero radius gives the fit-and-crop pair alone.
        int radius = App.getContext().getResources().getDimensionPixelSize(R.dimen.radius_6);
        if (radius == 0) {
            multiTransformation =
                    new MultiTransformation<>(new FitCenter(), new CenterCrop());
        } else {
            multiTransformation =
                    new MultiTransformation<>(new FitCenter(), new CenterCrop(), new RoundedCorners(radius));
        }

    }

    public void bind(Service service, OnServiceClickListener listener) {
        Context context = App.getContext();
        String imageUrl = service.getFileUrl();

        // An empty or null image URL hides the image container and switches to the icon branch.
        serviceImageContainer.setVisibility(TextUtils.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context)
                    .load(imageUrl)
                    .transform(multiTransformation)
                    .into(serviceImage);

            // Removes any tint left by the icon branch, so the image card keeps its plain
            // background.
            backgroundView.getBackground().clearColorFilter();

            categoryView.setTextColor(ContextCompat.getColor(context, R.color.on_bkg_additional_basic));
        } else {
            ImagesHelper.showServiceIcon(iconView, service.getIconUrl());

            ImagesHelper.tintImageView(iconView, R.color.on_bkg_main_basic);
            // Tints the background with the emphasis card colour; the image branch clears this
            // filter again.
            backgroundView.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.bkg_emphasis_card_basic), PorterDuff.Mode.SRC_ATOP);
            categoryView.setTextColor(ContextCompat.getColor(context, R.color.on_bkg_main_basic));
        }

        nameView.setText(service.getName());

        // Hides the price when the minimum price in the category is 0 or below. The text is still
        // set, using the "0.##" pattern, which drops trailing zero decimals.
        priceView.setVisibility(service.getMinPriceInCategory() > 0 ? View.VISIBLE : View.GONE);
        priceView.setText(context.getString(R.string.service_min_price_label,
                StringsHelper.getFormattedPrice(service.getMinPriceInCategory(), "0.##", true)));

        // The parent label shows only for services that have a parent, and its text is set only
        // then.
        categoryView.setVisibility(service.getParent() != null ? View.VISIBLE : View.GONE);
        if (service.getParent() != null) {
            categoryView.setText(service.getParent().getName());
        }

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
