/*
 * Shows a category's picture as one row of the adverts list. The constructor inflates the row,
 * finds its image view and builds a fit-then-crop Glide transformation, and bind loads the
 * category file's URL into that view.
 */
package ru.velrefen.screens.adverts.list.view_holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.repository.models.AdvertCategory;

public class AdvertCategoryPictureViewHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;

    private MultiTransformation multiTransformation;

    AdvertCategoryPictureViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(createView(inflater, parent));
        imageView = itemView.findViewById(R.id.advert_image);

        // This transformation is built once per holder and reused on every bind, so a recycled row
        // applies the same FitCenter-then-CenterCrop chain without allocating it again.
        multiTransformation= new MultiTransformation<>(new FitCenter(), new CenterCrop());
    }

    public void bind(@NonNull AdvertCategory advertCategory) {
        Glide.with(App.getContext())
                .load(advertCategory.getFile().getUrl())
                .transform(multiTransformation)
                .into(imageView);
    }

    /**
     * This is static so the constructor can pass the inflated view to super before any field
     * exists. Passing false for attachToRoot leaves adding the view to RecyclerView.
     */
    public static View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_advert_category_picture, parent, false);
    }
}
