/*
 * A PIN entry widget. A hidden EditText takes the typed digits, and a row of pin views shows
 * progress by setting the selected state on the first N of them. When the text reaches the
 * configured length the listener receives the PIN. showError marks every pin as wrong and shakes
 * the view. After one second a Handler message clears the marks, refocuses the field, opens the
 * keyboard and empties the input.
 */
package ru.velrefen.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.InputsHelper;

public class PinView extends RelativeLayout {

	public static final int PASSWORD_LENGTH = 4;
	/**
	 * Message code for the delayed message that ends the error state; only the handler below reads
	 * it.
	 */
	private final int HIDE_ERROR_MSG = 123;
	private int count = PASSWORD_LENGTH;
	private EditText hiddenEditText;
	private ViewGroup pinsContainer;
	private Handler mHandler;
	private OnPinCompleteListener mListener;
	private boolean mInsideLoop;

	public interface OnPinCompleteListener {
		void onPinCompleted(String pin);
	}

	public PinView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(getContext(), R.layout.widget_pins, this);

		hiddenEditText = findViewById(R.id.hidden_edit_text);
		pinsContainer = findViewById(R.id.pins_container);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PinView);
		int N = a.getIndexCount();
		for (int i = 0; i < N; ++i) {
			int attr = a.getIndex(i);
			switch (attr) {
				// first attribute of the PinView styleable: number of pins
				case 0:
					count = a.getInteger(attr, PASSWORD_LENGTH);
					break;
			}
		}
		a.recycle();

		// One pin view per expected digit, all starting unselected; the count comes from the XML
		// attribute or defaults to PASSWORD_LENGTH.
		LayoutInflater inflater = (LayoutInflater) App.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < count; i++) {
			View view = inflater.inflate(R.layout.item_pin, this, false);
			view.setSelected(false);

			pinsContainer.addView(view, i);
		}

		// Caps input at count characters, so the completion check below can match the length
		// exactly and never sees longer text.
		hiddenEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
		hiddenEditText.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				super.afterTextChanged(editable);
				// The flag keeps this block from running again while it is still running, e.g.
				// when the listener calls setText from inside onPinCompleted; while the view is
				// disabled, input neither completes nor redraws the pins.
				if (!mInsideLoop && isEnabled()) {
					mInsideLoop = true;

					if (editable.length() == count) {
						if (mListener != null) {
							mListener.onPinCompleted(editable.toString());
						}
					}

					updatePins(editable.length());

					mInsideLoop = false;
				}
			}
		});

		// Built with a callback on the constructing thread's looper; returning false leaves the
		// message to the default handling as well.
		mHandler = new Handler(msg -> {
			switch (msg.what) {
				case HIDE_ERROR_MSG:
					showError(false);
					hiddenEditText.post(() -> {
						hiddenEditText.requestFocus();
						InputsHelper.showKeyboard(hiddenEditText);
						setText("");
					});
					break;
			}
			return false;
		});
	}

	public PinView(Context context) {
		this(context, null);
	}

	public void setText(String text) {
		hiddenEditText.setText(text);
	}

	public void setOnPinCompleteListener(OnPinCompleteListener listener) {
		this.mListener = listener;
	}

	private void updatePins(int length) {
		// With count 4 and length 2 the first two pins are selected and the other two are cleared.
		int count = this.count;
		for (int i = 0; i < count; i++) {
			View view = pinsContainer.getChildAt(i);
			if (view != null) {
				view.setSelected(i < length);
			}
		}
	}

	public void showError() {
		showError(true);

		// Hiding the error, refocusing and clearing the text happen together after 1000 ms, so the
		// wrong PIN stays visible until then.
		mHandler.sendEmptyMessageDelayed(HIDE_ERROR_MSG, 1000);

		startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shaking));
	}

	private void showError(boolean show) {
		// Each pin layout must contain a wrong_pin view, and every pin is updated, not only those
		// already filled.
		for (int i = 0; i < count; i++) {
			pinsContainer.getChildAt(i)
					.findViewById(R.id.wrong_pin).setVisibility(show ? VISIBLE : GONE);
		}
	}
}
