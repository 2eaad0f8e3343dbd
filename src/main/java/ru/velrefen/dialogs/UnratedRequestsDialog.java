/*
 * Shows unrated requests as a stack of swipeable cards with one rating bar under them. Choosing
 * stars sends a rating for the top card, and when the server accepts it the card is animated off
 * the stack. The request list travels in the fragment arguments, is read in onViewCreated and
 * given to the card adapter, and the rating listener indexes the same list by the stack's top
 * index. After each swipe the rating bar is cleared, and when the top index sits at the last list
 * position the host is told that all requests are rated. Button clicks and that event go to the
 * parent fragment if there is one, otherwise to the activity, when it implements the listener
 * interface, and then the dialog closes.
 */
package ru.velrefen.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.SwipeDirection;

import java.util.ArrayList;

import ru.velrefen.R;
import ru.velrefen.adapters.lists.UnratedRequestAdapter;
import ru.velrefen.databinding.DialogUnratedRequestsBinding;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.model_operations.RequestModelOperations;
import ru.velrefen.mvc.models.RequestModel;
import ru.velrefen.repository.models.RateInfo;
import ru.velrefen.repository.models.Request;

public class UnratedRequestsDialog extends BaseDialog {
    public static final String TAG = UnratedRequestsDialog.class.getName();
    public static final String ARG_REQUESTS_LIST = "UnratedRequestsDialog.ARG_REQUESTS_LIST";

    /**
     * Times in milliseconds. The overlay starts fading in after OVERLAY_DELAY and takes
     * OVERLAY_DURATION, so it is fully shown at 600 ms, which is when the rotation and translation
     * start (each uses a fixed 600 ms delay) and run for MOVE_DURATION.
     */
    private static final int OVERLAY_DELAY = 300;
    private static final int OVERLAY_DURATION = 300;
    private static final int MOVE_DURATION = 800;

    private DialogUnratedRequestsBinding binding;

    /**
     * Sends each rating to the backend through setRequestRating, which reports either success or a
     * throwable.
     */
    private RequestModelOperations requestModel = new RequestModel();

    private CardStackView cardStackView;
    private ArrayList<Request> requests;
    private UnratedRequestAdapter requestAdapter;

    /**
     * show() throws IllegalStateException once the activity has saved its state; the exception is
     * swallowed, so the dialog is simply not shown then.
     */
    public static void open(AppCompatActivity activity, ArrayList<Request> requests) {
        try {
            UnratedRequestsDialog dialog = UnratedRequestsDialog.newInstance(requests);
            dialog.show(activity.getSupportFragmentManager(), TAG);
        } catch (IllegalStateException ignored) { }
    }

    /**
     * Using the child fragment manager makes this fragment the dialog's parent fragment, so the
     * button and all-rated callbacks go to it rather than to the activity.
     */
    public static void open(Fragment fragment, ArrayList<Request> requests) {
        try {
            UnratedRequestsDialog dialog = UnratedRequestsDialog.newInstance(requests);
            dialog.show(fragment.getChildFragmentManager(), TAG);
        } catch (IllegalStateException ignored) { }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog itself is created, which is why it is called from
        // onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AnimatedDialogsTheme);
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        // The binding is kept in a field because click handlers, the rating listener and the swipe
        // callback read its views later.
        binding = DialogUnratedRequestsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // The window size is set in onStart because the dialog window exists by then;
                // MATCH_PARENT in both directions makes the dialog fill the screen.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createCustomView(inflater, container);
        cardStackView = binding.cardStackView;
        binding.neverAskButton.setOnClickListener(v -> neverAskClicked());
        binding.cancelButton.setOnClickListener(v -> onCloseClicked());
        // Back presses and taps outside do not close the dialog, so it closes only through the two
        // buttons or after every request is rated.
        setCancelable(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The listener also fires when onSwipeFinished resets the bar to 0; Math.round then gives
        // 0, and the mark > 0 check ignores it. A user value of 3.5 rounds to 4.
        binding.rating.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            int mark = Math.round(rating);
            if (mark > 0) {
                // Locks the bar so further taps cannot send a second rating for the same card;
                // rateRequest unlocks it on failure, and onSwipeFinished unlocks it after the
                // swipe.
                binding.rating.setIsIndicator(true);
                Request request = requests.get(cardStackView.getTopIndex());
                rateRequest(request, mark);
            }
        });

        // The listener above reads this list only when the user taps a star, which happens after
        // this assignment.
        requests = getArguments().getParcelableArrayList(ARG_REQUESTS_LIST);

        requestAdapter = new UnratedRequestAdapter(getContext());
        requestAdapter.addAll(requests);
        cardStackView = binding.cardStackView;
        cardStackView.setAdapter(requestAdapter);

        AnalyticsHelper.sendScreenEvent("\u0411\u044b\u0441\u0442\u0440\u0430\u044f \u043e\u0446\u0435\u043d\u043a\u0430 \u0437\u0430\u044f\u0432\u043a\u0438");
    }

    /**
     * On success it logs the mark and swipes the top card off. On failure it only unlocks the
     * rating bar, so the same card stays on top and the user can rate it again.
     */
    public void rateRequest(Request request, int mark) {
        requestModel.setRequestRating(request.getId(), new RateInfo(mark), successFlag -> {
            AnalyticsHelper.sendEvent(
                    "\u041a\u0430\u0442\u0430\u043b\u043e\u0433 \u0443\u0441\u043b\u0443\u0433",
                    "ticket: \u041e\u0446\u0435\u043d\u0435\u043d\u0430 \u0437\u0430\u044f\u0432\u043a\u0430",
                    String.valueOf(mark)
            );
            // Marks above 3 swipe the card to the right, the rest to the left
            if (mark > 3) {
                // +20 degrees of rotation and 2000 px of horizontal travel push the card well past
                // the screen edge; a mark of 4 or 5 takes this branch, and a mark of 1 to 3 uses
                // the mirrored values below.
                swipe(20f, 2000f, SwipeDirection.Right);
            } else {
                swipe(-20f, -2000f, SwipeDirection.Left);
            }
        }, throwable -> binding.rating.setIsIndicator(false));

    }

    /**
     * Putting the list in the arguments lets the fragment get it back when Android recreates the
     * dialog.
     */
    private static UnratedRequestsDialog newInstance(ArrayList<Request> requests) {
        UnratedRequestsDialog whatIsThisDialog = new UnratedRequestsDialog();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList(ARG_REQUESTS_LIST, requests);

        whatIsThisDialog.setArguments(arguments);
        return whatIsThisDialog;
    }

    /**
     * When a parent fragment exists, only it is asked; the activity is not consulted even if the
     * parent lacks the interface. The listener is called before dismiss, and an
     * IllegalStateException from dismissing after a state save is swallowed.
     */
    private void neverAskClicked() {
        try {
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null) {
                if (parentFragment instanceof UnratedRequestsDialogActionListener) {
                    ((UnratedRequestsDialogActionListener) parentFragment).onNeverAskClicked();
                }
            } else {
                FragmentActivity activity = getActivity();

                if (activity instanceof UnratedRequestsDialogActionListener) {
                    ((UnratedRequestsDialogActionListener) activity).onNeverAskClicked();
                }
            }
            dismiss();
        } catch (IllegalStateException ignored) { }
    }

    /**
     * Routes the close button the same way as neverAskClicked: parent fragment first, otherwise
     * the activity, then dismiss.
     */
    private void onCloseClicked() {
        try {
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null) {
                if (parentFragment instanceof UnratedRequestsDialogActionListener) {
                    ((UnratedRequestsDialogActionListener) parentFragment).onCloseClicked();
                }
            } else {
                FragmentActivity activity = getActivity();

                if (activity instanceof UnratedRequestsDialogActionListener) {
                    ((UnratedRequestsDialogActionListener) activity).onCloseClicked();
                }
            }
            dismiss();
        } catch (IllegalStateException ignored) { }
    }

    /**
     * Called from onSwipeFinished after the last card; it notifies the host and closes the dialog.
     */
    private void onAllRated() {
        try {
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null) {
                if (parentFragment instanceof UnratedRequestsDialogActionListener) {
                    ((UnratedRequestsDialogActionListener) parentFragment).onAllRated();
                }
            } else {
                FragmentActivity activity = getActivity();

                if (activity instanceof UnratedRequestsDialogActionListener) {
                    ((UnratedRequestsDialogActionListener) activity).onAllRated();
                }
            }
            dismiss();
        } catch (IllegalStateException ignored) { }
    }

    /**
     * Builds two animator sets, an overlay fade and a combined rotation and slide, and hands both
     * to the card stack together with the direction. With an empty list there is no top card to
     * animate, so it returns at once.
     */
    private void swipe(float rotate, float translate, SwipeDirection swipeDirection) {
        if (requests.isEmpty()) {
            return;
        }

        // Overlayの表示
        View target = cardStackView.getTopView();
        // The overlay belongs to the current top card's view, so the fade applies only to the card
        // being rated.
        View overlay = cardStackView.getTopView().getOverlayContainer();

        // alpha 0 to 1 from 300 ms to 600 ms after the start.
        ObjectAnimator overlayAnimator = ObjectAnimator.ofFloat(overlay, "alpha", 0f, 1f);
        overlayAnimator.setStartDelay(OVERLAY_DELAY);
        overlayAnimator.setDuration(OVERLAY_DURATION);
        AnimatorSet overlaySet = new AnimatorSet();
        overlaySet.playTogether(overlayAnimator);

        // Rotation
        PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat("rotation", rotate);
        ValueAnimator rotateAnimator = ObjectAnimator.ofPropertyValuesHolder(target, rotation);
        rotateAnimator.setStartDelay(600);
        rotateAnimator.setDuration(MOVE_DURATION);

        // TranslationX
        PropertyValuesHolder translation = PropertyValuesHolder.ofFloat("translationX", 0, translate);
        ValueAnimator translationAnimator = ObjectAnimator.ofPropertyValuesHolder(target, translation);
        translationAnimator.setStartDelay(600);
        translationAnimator.setDuration(MOVE_DURATION);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(rotateAnimator, translationAnimator);

        // Only the translation animator has a listener. The rotation has the same delay and
        // duration, so both end at 600 + 800 = 1400 ms after the start and one callback is enough.
        translationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onSwipeFinished();
            }
        });

        cardStackView.swipe(swipeDirection, animatorSet, overlaySet);
    }

    /**
     * Unlocks and clears the rating bar for the next card; the reset to 0 goes through the rating
     * listener, which ignores it. The end check compares the top index with the last list
     * position, e.g. index 2 in a list of 3.
     */
    private void onSwipeFinished() {
        binding.rating.setIsIndicator(false);
        binding.rating.setRating(0);

        if (cardStackView.getTopIndex() == requests.size() - 1) {
            onAllRated();
        }
    }

    /**
     * Implemented by the parent fragment or, when there is none, by the activity; a host that does
     * not implement it gets no callbacks, but the dialog still closes.
     */
    public interface UnratedRequestsDialogActionListener {

        void onNeverAskClicked();

        void onCloseClicked();

        void onAllRated();
    }
}
