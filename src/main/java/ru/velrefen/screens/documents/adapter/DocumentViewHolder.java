/*
 * Binds one document row in a list: it shows the date, the name and an unread marker, and loads an
 * optional preview image. The constructor inflates the row layout and looks up its child views. It
 * also builds the image transformation chain and reads the auth token once, and every later bind
 * call on this recycled holder reuses all of these. Preview images are fetched through Glide with
 * an auth header added to the request.
 */
package ru.velrefen.screens.documents.adapter;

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
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import okhttp3.OkHttpClient;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.Document;

class DocumentViewHolder extends RecyclerView.ViewHolder {
    private TextView date;
    private TextView name;
    private ImageView image;
    private View unreadNotificationView;
    private MultiTransformation multiTransformation;
    private OkHttpClient client;
    private String authToken;

    DocumentViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(createView(inflater, parent));
        date = itemView.findViewById(R.id.date);
        name = itemView.findViewById(R.id.name);
        image = itemView.findViewById(R.id.image);
        unreadNotificationView = itemView.findViewById(R.id.unread_notification);

        // The transformation is built once per holder. When the corner-radius dimension resolves
        // to 0 pixels, RoundedCorners is left out and images are only fitted and cropped.
        int mRadius = App.getContext().getResources().getDimensionPixelSize(R.dimen.radius_6);
        if (mRadius == 0) {
            multiTransformation = new MultiTransformation<>(new FitCenter(), new CenterCrop());
        } else {
            multiTransformation = new MultiTransformation<>(new FitCenter(), new CenterCrop(), new RoundedCorners(mRadius));
        }
        // The token is captured at construction. A holder created before the stored token changes
        // keeps sending the earlier value.
        authToken = LocalRepository.getInstance().getAuthToken();
    }

    public void bind(Document document, int position, DocumentsAdapter.OnFileClickListener listener) {
        Context context = App.getContext();
        // Rows alternate tints by position. For example, position 3 (odd) gets the shading colour
        // and position 4 gets the main background colour. The tint is reapplied on every bind
        // because recycled rows keep their previous filter.
        if (position % 2 == 1) {
            itemView.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.on_bkg_shading_forced), PorterDuff.Mode.SRC_ATOP);
        } else {
            itemView.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.bkg_main_forced), PorterDuff.Mode.SRC_ATOP);
        }

        date.setText(DatesHelper.getFormattedDateTime(document.getDate()));
        name.setText(document.getName());
        unreadNotificationView.setVisibility(document.isViewedByClient() ? View.GONE : View.VISIBLE);

        // TextUtils.isEmpty treats both null and "" as no preview, and in that case the image view
        // is hidden.
        if (!TextUtils.isEmpty(document.getPreviewUrl())) {
            image.setVisibility(View.VISIBLE);

            // The preview URL is requested with the auth token in a header, so previews that need
            // authorisation can still load.
            LazyHeaders.Builder headers = new LazyHeaders.Builder()
                    .addHeader("X-Auth-Tenant-Token", authToken);

            GlideUrl imageUrl = new GlideUrl(document.getPreviewUrl(), headers.build());

            Glide.with(context)
                    .load(imageUrl)
                    .transform(multiTransformation)
                    .into(image);
        } else {
            image.setVisibility(View.GONE);
        }

        // The click handler is replaced on every bind, so a recycled row reports the document it
        // currently shows.
        itemView.setOnClickListener(v -> listener.onFileClicked(document));
    }

    public static View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_file, parent, false);
    }
}
