/*
 * Shows a rating-and-comment form for one request and sends it through a
 * SetRequestReviewController. setData stores the request in the arguments, and a new controller is
 * given that request. The controller supplies a Review through showForm, and user edits are
 * written straight into that Review. On success the fragment removes the state saved under
 * RequestsFragment.TAG and closes two fragments.
 */
package ru.velrefen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.util.Locale;

import ru.velrefen.R;
import ru.velrefen.databinding.FragmentSetRequestReviewBinding;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.InputsHelper;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.mvc.controller_operations.SetRequestReviewControllerOperations;
import ru.velrefen.mvc.controllers.SetRequestReviewController;
import ru.velrefen.mvc.view_operations.SetRequestReviewViewOperations;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.Review;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.requests.list.RequestsFragment;
import ru.velrefen.widgets.SimpleTextWatcher;

public class SetRequestReviewFragment extends PlaceholderFragment implements SetRequestReviewViewOperations {

    public static final String ARG_REQUEST = "ARG_REQUEST";

    FragmentSetRequestReviewBinding binding;

    private SetRequestReviewControllerOperations<SetRequestReviewViewOperations> controller;

    public void setData(Request request) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putParcelable(ARG_REQUEST, request);
        setArguments(args);
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentSetRequestReviewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container,
                                   @Nullable Bundle savedInstanceState, View rootView) {
        if (controller == null) {
            controller = new SetRequestReviewController<>();
            // The request is set only when the controller is new. getArguments() is used without a
            // null branch here, so setData must run before the view is created.
            controller.setRequest(getArguments().getParcelable(ARG_REQUEST));
        }
        controller.onTakeView(this, savedInstanceState != null);
        AnalyticsHelper.sendScreenEvent("Оценка заявки");
    }

    @Override
    public void showForm(Review review) {
        // Initial values are set before the listeners are attached, so they do not trigger the
        // listeners or the Review setters.
        binding.rating.setRating(review.getRating());
        binding.comment.setText(review.getComment());

        // Each change writes the comment into the given Review at once instead of reading the
        // field at send time.
        binding.comment.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                review.setComment(s.toString());
                updateButton();
            }
        });

        binding.rating.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            // The bar's float is rounded, so 3.5 becomes 4 and 2.4 becomes 2.
            review.setRating(Math.round(rating));
            updateButton();
        });

        updateButton();

        binding.sendButton.setOnClickListener(v -> controller.sendReview());
    }

    private void updateButton() {
        // Sending needs a rating above zero; the comment may stay empty.
        binding.sendButton.setEnabled(binding.rating.getRating() > 0);
    }

    @Override
    public boolean clearStackBeforeOpen() {
        return false;
    }

    @Override
    public String getTitle() {
        Request request = getArguments().getParcelable(ARG_REQUEST);
        // For request id 42 this gives the title text followed by " №42"; Locale.US keeps the
        // number in ASCII digits.
        return request == null ? getString(R.string.request_review_title)
                : String.format(Locale.US, "%s №%d", getString(R.string.request_review_title), request.getId());
    }

    @Override
    public void closeWithSuccess(Review review) {
        // Removes the state saved under RequestsFragment.TAG before leaving.
        new StateSaver<>(getActivity().getSupportFragmentManager()).remove(RequestsFragment.TAG);
        MainActivity activity = getMainActivity();
        InputsHelper.hideKeyboard(activity);
        // Called twice, so this fragment and the one beneath it are both closed.
        activity.closeLastFragment();
        activity.closeLastFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (controller != null) {
            controller.onLossView();
            controller = null;
        }
    }
}
