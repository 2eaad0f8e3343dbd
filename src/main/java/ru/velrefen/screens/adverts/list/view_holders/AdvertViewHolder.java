/*
 * Fills one advert row of the adverts list with the date, title, an optional category, an optional
 * first image and a comment counter. The constructor looks up the child views once and picks the
 * Glide transformation from a corner-radius dimension. bind then sets the content and visibility
 * of each optional part on every call, because a recycled holder still shows the previous advert.
 * The background tint stripes rows by the position the adapter passes in, and a tap hands the
 * advert to the adapter's listener.
 */
package ru.velrefen.screens.adverts.list.view_holders;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.repository.models.Advert;
import ru.velrefen.repository.models.AdvertCategory;

public class AdvertViewHolder extends RecyclerView.ViewHolder {

    private TextView dateTextView;
    private TextView titleTextView;
    private TextView categoryTextView;
    private ImageView imageView;
    private View commentContainerView;
    private TextView commentsCountTextView;

    private MultiTransformation multiTransformation;

    AdvertViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(createView(inflater, parent));
        dateTextView = itemView.findViewById(R.id.advert_date);
        titleTextView = itemView.findViewById(R.id.advert_title);
        categoryTextView = itemView.findViewById(R.id.advert_category);
        imageView = itemView.findViewById(R.id.advert_image);
        commentContainerView = itemView.findViewById(R.id.comment_container);
        commentsCountTextView = itemView.findViewById(R.id.comments_count);

        int cornerRadius = App.getContext().getResources().getDimensionPixelSize(R.dimen.radius_6);
        // A radius that resolves to 0 pixels leaves RoundedCorners out of the chain. Any other
        // value adds rounding after the crop.
        if (cornerRadius == 0) {
            multiTransformation = new MultiTransformation<>(new FitCenter(), new CenterCrop());
        } else {
            multiTransformation = new MultiTransformation<>(new FitCenter(), new CenterCrop(), new RoundedCorners(cornerRadius));
        }
    }

    public void bind(Advert advert, int position, AdvertsAdapter.OnAdvertClickListener listener) {
        Context context = App.getContext();

        // Odd positions get the shading colour and even ones the main colour. For example,
        // position 3 gives 3 % 2 == 1 and the shading colour. Both branches set a filter, so a
        // recycled row never keeps the other stripe's tint.
        if (position % 2 == 1) {
            itemView.getBackground().setColorFilter(ContextCompat.getColor(context,
                    R.color.on_bkg_shading_forced), PorterDuff.Mode.SRC_ATOP);
        } else {
            itemView.getBackground().setColorFilter(ContextCompat.getColor(context,
                    R.color.bkg_main_forced), PorterDuff.Mode.SRC_ATOP);
        }

        // The already parsed date object is used when present. Otherwise the raw post date string
        // is parsed through DatesHelper.initDates first.
        dateTextView.setText(advert.getPostDateObject() != null
                ? DatesHelper.getFormattedDate(advert.getPostDateObject())
                : DatesHelper.getFormattedDate(DatesHelper.initDates(advert.getPostDate())));
        // Visibility depends only on whether the raw post date is null, whichever branch above
        // produced the text.
        dateTextView.setVisibility(advert.getPostDate() == null ? View.GONE : View.VISIBLE);
        titleTextView.setText(advert.getTitle());
        AdvertCategory category = advert.getCategory();
        if (category != null) {
            categoryTextView.setText(category.getName());
            categoryTextView.setVisibility(View.VISIBLE);
        } else {
            categoryTextView.setVisibility(View.GONE);
        }

        String firstImageHref = advert.getFirstImageHref();
        // TextUtils.isEmpty treats both null and zero-length as no image. In that case the view is
        // set to GONE so the row collapses instead of showing the previous advert's picture.
        if (!TextUtils.isEmpty(firstImageHref)) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(firstImageHref)
                    .transform(multiTransformation)
                   .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // The click listener is set again on each bind so a tap reports the advert shown now, not
        // the one bound before recycling.
        itemView.setOnClickListener(c -> listener.onAdvertClicked(advert));

        // The comment block shows when comments are enabled or any exist. For example, comments
        // disabled with a count of 4 still shows "4". The title loses one line when the block
        // takes space.
        boolean hasComments = advert.isCommentsAvailable() || advert.getCommentsCount() > 0;
        commentContainerView.setVisibility(hasComments ? View.VISIBLE : View.GONE);
        titleTextView.setMaxLines(hasComments ? 2 : 3);
        // The count is written only while visible. When hidden, the text keeps whatever an earlier
        // bind left.
        if (hasComments) {
            commentsCountTextView.setText(String.valueOf(advert.getCommentsCount()));
        }
    }

    public static View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_advert, parent, false);
    }
}
