/*
 * A quantity stepper that shows the count and the unit price as one label, with minus and plus
 * buttons and an editable field for typing a count directly. The value is kept at or above a
 * minimum and, when the maximum is non-negative, at or below it. Every change, whether from a
 * button, typing, a bound setter or a new price, ends in updateView. updateView redraws the label,
 * enables or disables the buttons, shows the minimum-count hint and reports the total price to the
 * listener.
 */
package ru.velrefen.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ru.velrefen.R;
import ru.velrefen.helpers.StringsHelper;

public class ItemsCounterView extends RelativeLayout {

	private Button mCounterMinus;
	private Button mCounterPlus;
	private EditText mCounterEditText;
	private TextView mCounterText;
	/**
	 * Starts at 1, matching the default minimum, so a fresh view is already within range before
	 * any setter runs.
	 */
	private int mCounterValue = 1;
	private PriceChangeListener mPriceChangeListener;
	private float mItemPrice;
	private int mCounterMinValue = 1;
	// negative value means no upper limit
	private int mCounterMaxValue = -1;
	private View mMinCountContainer;
	private TextView mItemMinCountValue;

	public interface PriceChangeListener {
		void onTotalPriceChanged(float totalPrice);
	}

	public ItemsCounterView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(getContext(), R.layout.widget_items_counter, this);

		mCounterMinus = findViewById(R.id.counter_minus);
		mCounterPlus = findViewById(R.id.counter_plus);
		mCounterEditText = findViewById(R.id.counter_edit_text);
		mCounterText = findViewById(R.id.counter_text);
		mMinCountContainer = findViewById(R.id.min_count_container);
		mItemMinCountValue = findViewById(R.id.item_min_count_value);

		// Runs before any listener can be set, so this first render notifies no one; a listener
		// only hears about later changes.
		updateView();

		mCounterMinus.setOnClickListener(view -> {
			// The click guards match the enabled states set in updateView, so a click that still
			// arrives on a disabled button changes nothing.
			if (mCounterValue > mCounterMinValue) {
				mCounterValue--;
				stopEditMode();
				updateView();
			}
		});

		mCounterPlus.setOnClickListener(view -> {
			if (mCounterMaxValue < 0 || mCounterValue < mCounterMaxValue) {
				mCounterValue++;
				stopEditMode();
				updateView();
			}
		});

		// Tapping the label hides it and shows an empty, focused edit field; the text watcher
		// below turns each typed number into the stored value.
		mCounterText.setOnClickListener(v -> {
			if (mCounterText.getVisibility() == View.VISIBLE) {
				mCounterText.setVisibility(View.GONE);
				mCounterEditText.setText("");
				mCounterEditText.setVisibility(View.VISIBLE);
				mCounterEditText.requestFocus();
			}
		});

		// Losing focus brings the label back showing the stored value, so text that never parsed
		// is dropped and the last valid count stays.
		mCounterEditText.setOnFocusChangeListener((v, hasFocus) -> {
			if (mCounterEditText.getVisibility() == View.VISIBLE &&
					!hasFocus) {
				stopEditMode();
				updateView();
			}
		});

		mCounterEditText.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				try {
					// Each keystroke that parses updates the value at once, raised to the minimum
					// if below it. Empty or non-numeric text keeps the previous value.
					mCounterValue = Math.max(Integer.parseInt(text.toString()), mCounterMinValue);
					updateView();
				} catch (NumberFormatException ignored) {
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				super.afterTextChanged(editable);
				// Input above the maximum is rewritten to the maximum. Input below the minimum
				// stays as typed so more digits can follow. Changing the editable runs
				// onTextChanged again, which stores the clamped value.
				try {
					int value = Integer.parseInt(editable.toString());
					if (mCounterMaxValue >= 0 && value > mCounterMaxValue) {
						editable.clear();
						editable.append(String.valueOf(mCounterMaxValue));
					}
				} catch (NumberFormatException ignored) {
				}
			}
		});
	}

	public ItemsCounterView(Context context) {
		this(context, null);
	}

	private void stopEditMode() {
		mCounterText.setVisibility(View.VISIBLE);
		mCounterEditText.setVisibility(View.GONE);
	}

	public void setMinValue(int minValue) {
		mCounterMinValue = minValue;

		// A new minimum pulls the current count up, e.g. min 5 with count 2 gives count 5.
		if (mCounterValue < mCounterMinValue) {
			mCounterValue = mCounterMinValue;
		}
		updateView();
	}

	public void setMaxValue(int maxValue) {
		mCounterMaxValue = maxValue;

		// A negative maximum means no limit, so only a non-negative one lowers the count, e.g. max
		// 3 with count 7 gives 3.
		if (mCounterMaxValue >= 0 && mCounterValue > mCounterMaxValue) {
			mCounterValue = mCounterMaxValue;
		}
		updateView();
	}

	public void setItemPrice(float itemPrice) {
		mItemPrice = itemPrice;
		updateView();
	}

	public float getTotalPrice() {
		// Unit price times count, e.g. 3 items at 12.5 give 37.5.
		return mCounterValue * mItemPrice;
	}

	public String getCounterValueStr() {
		return String.valueOf(mCounterValue);
	}

	public int getCounterValue() {
		return mCounterValue;
	}

	public void setPriceChangeListener(PriceChangeListener priceChangeListener) {
		mPriceChangeListener = priceChangeListener;
	}

	private void updateView() {
		Context context = getRootView().getContext();

		SpannableStringBuilder text = new SpannableStringBuilder(getCounterValueStr());
		text.append(" x ").append(StringsHelper.getFormattedPrice(mItemPrice, "0.##", true));
		// The span starts after the count digits, so only the " x price" part gets the secondary
		// colour; for "3 x 12.5" it covers indexes 1 to the end.
		text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.on_bkg_additional_basic)),
				getCounterValueStr().length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mCounterText.setText(text);

		mCounterMinus.setEnabled(mCounterValue > mCounterMinValue);
		mCounterPlus.setEnabled(mCounterMaxValue < 0 || mCounterValue < mCounterMaxValue);

		// The hint is shown only when at least two items are required, since a minimum of 1 needs
		// no notice.
		mMinCountContainer.setVisibility(mCounterMinValue <= 1 ? GONE : VISIBLE);
		if (mCounterMinValue > 1) {
			mItemMinCountValue.setText(String.valueOf(mCounterMinValue));
		}

		// Fires on every redraw, even when the total did not change, so listeners should tolerate
		// repeated equal values.
		if (mPriceChangeListener != null) {
			mPriceChangeListener.onTotalPriceChanged(getTotalPrice());
		}
	}
}
