/*
 * Binds a counter's header row: number, type icon and color, name, a status badge, the
 * verification deadline and an options button. It fills the view binding created by getInstance
 * and reads everything from a CounterComplexInfo, mostly from its Counter. The status text depends
 * on whether the counter has an actual value, whether its settings allow adding a value and
 * whether a strict add period shorter than the whole month exists. The edit listener is captured
 * on each bind and only called when it is non-null.
 */
package ru.velrefen.screens.counters.values.view_holders;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Date;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.CounterComplexInfo;
import ru.velrefen.databinding.ItemCounterDataBinding;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.helpers.ImagesHelper;
import ru.velrefen.repository.models.Counter;
import ru.velrefen.repository.models.MeterIndicationDate;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class CountersInfoViewHolder extends SelfInflatingViewHolder {

    public interface OnEditCounterClickedListener {
        void onEditClicked(Counter counter);
    }

    private ItemCounterDataBinding binding;

    /**
     * Inflates without attaching to the parent because RecyclerView attaches rows itself; the
     * private constructor makes this factory the only way to build the holder.
     */
    static CountersInfoViewHolder getInstance(LayoutInflater inflater, ViewGroup parent) {
        return new CountersInfoViewHolder(ItemCounterDataBinding.inflate(inflater, parent, false));
    }

    private CountersInfoViewHolder(ItemCounterDataBinding binding) {
        super(binding.getRoot());

        this.binding = binding;
    }

    public void bind(CounterComplexInfo counterComplexInfo, OnEditCounterClickedListener onEditCounterClickedListener) {
        // The application context supplies strings, drawables and colors, not the parent view's
        // context.
        Context context = App.getContext();
        final Counter counter = counterComplexInfo.getCounter();

        binding.counterNumber.setText(counter.getNumberText());

        // Without a type, the icon and type views are cleared.
        if (counter.getType() != null) {
            binding.counterIcon.setImageResource(counter.getType().getIconRes());
            binding.counterType.setText(counter.getType().getNameRes());
            binding.counterType.setTextColor(ContextCompat.getColor(App.getContext(), counter.getType().getColorRes()));
        } else {
            binding.counterIcon.setImageDrawable(null);
            binding.counterType.setText(null);
        }

        binding.counterName.setText(counter.getName());
        // A null or empty name hides the name view so that it takes no space.
        binding.counterName.setVisibility(TextUtils.isEmpty(counter.getName()) ? View.GONE : View.VISIBLE);

        final boolean hasActualValue = counter.hasActualValue();
        // Icon, tint and badge background all switch on the same flag: a check with the success
        // tint on the basic background, or the waiting icon with the waiting tint on the emphasis
        // background.
        binding.statusIcon.setImageDrawable(context.getResources().getDrawable(hasActualValue ? R.drawable.ic_check : R.drawable.ic_waiting_counter));
        ImagesHelper.tintImageView(binding.statusIcon, hasActualValue ? R.color.statuses_success : R.color.statuses_waiting);
        binding.statusLayout.getBackground().setColorFilter(ContextCompat.getColor(context, hasActualValue ? R.color.bkg_main_basic : R.color.bkg_emphasis_basic), PorterDuff.Mode.SRC_ATOP);

        MeterIndicationDate meterIndicationDate = counterComplexInfo.getMeterIndicationDate();
        // The badge is made visible first because a recycled holder may have hidden it in an
        // earlier bind; only the branch below hides it again.
        binding.statusLayout.setVisibility(View.VISIBLE);
        if (!hasActualValue && counter.isCorrectSettingsForAddValue()) {
            // With no period, a period covering the whole month, or no strict period, there is no
            // deadline to show, so the badge is hidden.
            if (meterIndicationDate == null || meterIndicationDate.allMonthPeriod() || !counterComplexInfo.isHasStrictPeriod()) {
                binding.statusLayout.setVisibility(View.GONE);
            } else {
                binding.statusLayout.setVisibility(View.VISIBLE);
                // Calendar.getInstance() holds the current time, so the month named in the waiting
                // text is today's month, placed after meterIndicationDate.getTo().
                Calendar calendar = Calendar.getInstance();
                binding.status.setText(context.getString(R.string.counter_screen_status_waiting, meterIndicationDate.getTo(),
                        DatesHelper.getFormattedFullMonth(calendar.getTime())));
            }
        } else if (hasActualValue) {
            // With an actual value, the text names the settlement period of the last value,
            // formatted with a textual month.
            Date date = counter.getLastValue().getSettlementPeriod();
            binding.status.setText(context.getString(R.string.counter_screen_status_processing, DatesHelper.getFormattedDateWithTextMonth(date)));
        } else {
            // Remaining case: no actual value and settings not correct for adding a value, so the
            // counter's own status string is shown.
            binding.status.setText(counter.getStatus());
        }

        if (counter.isAttorney()) {
            Date deadline = counter.getAttorneyDeadlineObject();
            String deadlineText = App.getContext().getString(R.string.counter_screen_verification_date, DatesHelper.getFormattedDate(deadline));
            binding.attorneyDate.setText(deadlineText);
            // A deadline strictly after now uses the hold color; one at or before now uses the
            // alert color, like a counter without verification.
            binding.attorneyDate.setTextColor(ContextCompat.getColor(App.getContext(), deadline.after(new Date()) ? R.color.statuses_hold : R.color.statuses_alert));
        } else {
            binding.attorneyDate.setText(R.string.counter_screen_no_verification);
            binding.attorneyDate.setTextColor(ContextCompat.getColor(App.getContext(), R.color.statuses_alert));
        }

        // System counters hide the options button, so it cannot be tapped even though the listener
        // below is still set.
        binding.optionsButton.setVisibility(counter.isSystem() ? View.GONE : View.VISIBLE);
        // Replaced on every bind so that the click acts on this row's counter, not on a counter
        // from an earlier use of the holder.
        binding.optionsButton.setOnClickListener(v -> {
            if (onEditCounterClickedListener != null) {
                onEditCounterClickedListener.onEditClicked(counter);
            }
        });
    }
}
