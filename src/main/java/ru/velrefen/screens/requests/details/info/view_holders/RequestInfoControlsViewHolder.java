/*
 * Binds the controls row of a request's detail screen: a rating bar, a set-rating button and a
 * send-back-for-revision action. A factory inflates the view binding and hands it to a private
 * constructor. The constructor tints the send-back button and, on one API level only, adjusts the
 * rating bar before any binding happens. bind then sets visibility from the request's state and
 * routes user actions to the two listener interfaces, either of which may be null.
 */
package ru.velrefen.screens.requests.details.info.view_holders;

import android.graphics.PorterDuff;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSeekBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.databinding.ItemRequestInfoControlsBinding;
import ru.velrefen.repository.models.RateInfo;
import ru.velrefen.repository.models.Request;

public class RequestInfoControlsViewHolder extends RecyclerView.ViewHolder {
    private ItemRequestInfoControlsBinding binding;

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches the item view
     * itself.
     */
    static RequestInfoControlsViewHolder getInstance(LayoutInflater inflater, ViewGroup parent) {
        ItemRequestInfoControlsBinding binding = ItemRequestInfoControlsBinding.inflate(inflater, parent, false);
        return new RequestInfoControlsViewHolder(binding);
    }

    private RequestInfoControlsViewHolder(ItemRequestInfoControlsBinding binding) {
        super(binding.getRoot());
        this.binding = binding;

        // On API 24 the rating bar's touch offset is adjusted through reflection
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            // Only API 24 exactly takes this path; if the field is absent or not writable, the
            // stack trace is printed and construction carries on with the bar unchanged.
            try {
                Field mTouchProgressOffsetField = AbsSeekBar.class.getDeclaredField("mTouchProgressOffset");
                mTouchProgressOffsetField.setAccessible(true);
                mTouchProgressOffsetField.set(binding.rating, 0.6f);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // SRC_ATOP tints the drawable's visible pixels with the accent color while keeping its
        // shape.
        binding.sendBackForRevisionButton.setColorFilter(ContextCompat.getColor(App.getContext(), R.color.on_bkg_accent),
                PorterDuff.Mode.SRC_ATOP);
    }

    public void bind(Request request,
                     OnSendBackForRevisionClickListener onSendBackForRevisionClickListener,
                     RequestRatingViewHolder.OnSetRatingClickListener onSetRatingClickListener) {
        binding.ratingContainer.setVisibility(request.getClientStatus() == Request.Status.CLOSED ? View.GONE : View.VISIBLE);

        // Any rating above zero is handled, whether or not the user set it. It is rounded (3.5
        // becomes 4), stored on the request, reported, and then reset to zero. That reset fires
        // this listener again with 0, which the rating > 0 check ignores, so it does not loop.
        binding.rating.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (onSetRatingClickListener != null && rating > 0f) {
                if (request.getRateInfo() == null) {
                    request.setRateInfo(new RateInfo(Math.round(rating)));
                } else {
                    request.getRateInfo().setValue(Math.round(rating));
                }
                onSetRatingClickListener.onSetRatingClicked(request);
                ratingBar.setRating(0f);
            }
        });
        binding.setRating.setOnClickListener(v -> {
            if (onSetRatingClickListener != null) {
                onSetRatingClickListener.onSetRatingClicked(request);
            }
        });

        // The send-back action shows only when the request is not actual.
        binding.sendBackForRevisionContainer.setVisibility(request.isActual() ? View.GONE : View.VISIBLE);
        binding.sendBackForRevisionContainer.setOnClickListener(v -> {
            if (onSendBackForRevisionClickListener != null) {
                onSendBackForRevisionClickListener.onSendBackForRevisionClicked(request);
            }
        });
    }

    public interface OnSendBackForRevisionClickListener {
        void onSendBackForRevisionClicked(Request request);
    }
}
