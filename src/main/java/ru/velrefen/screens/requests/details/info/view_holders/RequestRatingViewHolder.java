/*
 * Displays a request's existing rating and comment in read-only form, with an edit action for
 * requests that are not closed. The bar is made an indicator once in the constructor, so users
 * cannot change the stars here. bind fills the values and wires the edit action to the same
 * listener type the controls row uses.
 */
package ru.velrefen.screens.requests.details.info.view_holders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.databinding.ItemRequestRatingBinding;
import ru.velrefen.repository.models.Request;

public class RequestRatingViewHolder extends RecyclerView.ViewHolder {
    private ItemRequestRatingBinding binding;

    static RequestRatingViewHolder getInstance(LayoutInflater inflater, ViewGroup parent) {
        ItemRequestRatingBinding binding = ItemRequestRatingBinding.inflate(inflater, parent, false);
        return new RequestRatingViewHolder(binding);
    }

    private RequestRatingViewHolder(ItemRequestRatingBinding binding) {
        super(binding.getRoot());
        this.binding = binding;

        this.binding.rating.setIsIndicator(true);
    }

    public void bind(Request request, OnSetRatingClickListener listener) {
        // bind requires getRateInfo() to be non-null.
        binding.rating.setRating(request.getRateInfo().getValue());
        String comment = request.getRateInfo().getComment();
        if (TextUtils.isEmpty(comment)) {
            binding.ratingComment.setVisibility(View.GONE);
        } else {
            binding.ratingComment.setText(comment);
            binding.ratingComment.setVisibility(View.VISIBLE);
        }
        // For closed requests the edit view is hidden and no new listener is set, so a recycled
        // holder may keep an older listener on the hidden view.
        binding.editComment.setVisibility(request.getClientStatus() == Request.Status.CLOSED
                ? View.GONE : View.VISIBLE);
        if (request.getClientStatus() != Request.Status.CLOSED) {
            binding.editComment.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSetRatingClicked(request);
                }
            });
        }
    }

    public interface OnSetRatingClickListener {
        void onSetRatingClicked(Request request);
    }
}
