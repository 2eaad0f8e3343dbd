/*
 * Fragment that shows one advert card (title, post date and first image) and opens the advert's
 * details screen when tapped. newInstance stores the Advert as a Parcelable argument, onCreateView
 * reads it back and fills the inflated layout, and the Glide transform built in the constructor
 * shapes the image. Without arguments or without an advert, the layout is returned with no content
 * bound.
 */
package ru.velrefen.screens.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.repository.models.Advert;
import ru.velrefen.screens.adverts.details.AdvertDetailsActivity;

public class DashboardAdvertFragment extends Fragment {

    /**
     * Key under which newInstance stores the Advert and onCreateView reads it back.
     */
    public static final String ARG_ADVERT = "ARG_ADVERT";

    /**
     * Built once per fragment instance and reused for every image load in onCreateView.
     */
    private MultiTransformation multiTransformation;

    public DashboardAdvertFragment() {
        // With a radius of 0, RoundedCorners is left out, so the chain is only FitCenter then
        // CenterCrop.
        int defaultCornerRadius = App.getContext().getResources().getDimensionPixelSize(R.dimen.radius_6);
        if (defaultCornerRadius == 0) {
            this.multiTransformation = new MultiTransformation<>(new FitCenter(), new CenterCrop());
        } else {
            this.multiTransformation = new MultiTransformation<>(new FitCenter(), new CenterCrop(), new RoundedCorners(defaultCornerRadius));
        }
    }

    /**
     * The advert goes into the arguments Bundle, which survives fragment recreation, while the
     * no-argument constructor stays available to the framework.
     */
    public static DashboardAdvertFragment newInstance(Advert advert) {
        DashboardAdvertFragment fragment = new DashboardAdvertFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_ADVERT, advert);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_advert, container, false);
        TextView advertTitle = view.findViewById(R.id.advert_title);
        TextView advertDate = view.findViewById(R.id.advert_date);
        ImageView advertImage = view.findViewById(R.id.advert_image);
        ImageView imageShading = view.findViewById(R.id.image_shading);

        Bundle args = getArguments();
        if (args != null) {
            Advert advert = args.getParcelable(ARG_ADVERT);
            if (advert != null) {

                // Image and shading are made visible first; later only a missing image link hides
                // the image, and the shading stays visible.
                advertImage.setVisibility(View.VISIBLE);
                imageShading.setVisibility(View.VISIBLE);

                advertTitle.setText(advert.getTitle());
                advertDate.setText(DatesHelper.getFormattedDate(advert.getPostDateObject()));

                String imageHref = advert.getFirstImageHref();
                if (!TextUtils.isEmpty(imageHref)) {
                    // Glide.with(this) ties the image request to this fragment's lifecycle.
                    Glide.with(this)
                            .load(imageHref)
                            .transform(multiTransformation)
                            .into(advertImage);
                } else {
                    advertImage.setVisibility(View.GONE);
                }

                view.setOnClickListener(v-> {
                    // Sends an analytics event with the advert title as its label.
                    AnalyticsHelper.sendEvent("Главный экран", "main: Переход на страничку новости", advert.getTitle());

                    Bundle arguments = new Bundle();

                    // The id travels inside a nested Bundle stored under ARG_NAVIGATION_BUNDLE,
                    // and these keys are plain strings, so they must match what
                    // AdvertDetailsActivity reads.
                    arguments.putLong("MainActivity.ENTITY_ID_TO_OPEN_EXTRA", advert.getId());

                    startActivity(new Intent(getActivity(), AdvertDetailsActivity.class).putExtra("ARG_NAVIGATION_BUNDLE", arguments));
                });
            }
        }

        return view;
    }
}
