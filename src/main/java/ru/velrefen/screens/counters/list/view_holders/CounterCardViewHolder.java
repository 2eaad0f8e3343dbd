/*
 * Binds one counter's combined info into a list card: icon, number, name, a status row, an
 * editable value widget and an entry-period line. bind reads the Counter and its
 * MeterIndicationDate. It picks the status icon, tint, background and text from whether the
 * counter has an actual value. Value edits go both to the outer listener and into the counter's
 * own new value. Edit state (in-edit-mode flag, new value) lives on the Counter object, not in the
 * holder, so a recycled card rebuilds it from the model on every bind.
 */
package ru.velrefen.screens.counters.list.view_holders;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Date;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.CounterComplexInfo;
import ru.velrefen.databinding.ItemCounterCardBinding;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.helpers.ImagesHelper;
import ru.velrefen.repository.models.Counter;
import ru.velrefen.repository.models.CounterData;
import ru.velrefen.repository.models.MeterIndicationDate;
import ru.velrefen.widgets.CounterEditableValueView;

public class CounterCardViewHolder extends RecyclerView.ViewHolder {

    private ItemCounterCardBinding binding;

    /**
     * Factory used by the adapter; it inflates with attachToRoot false because RecyclerView
     * attaches item views itself.
     */
    static CounterCardViewHolder getInstance(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent) {
        return new CounterCardViewHolder(ItemCounterCardBinding.inflate(inflater, parent, false));
    }

    private CounterCardViewHolder(@NonNull ItemCounterCardBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        // The value widget is switched to its card layout once per holder, before any bind can
        // give it data.
        this.binding.counterEditableValue.setLayout(R.layout.widget_counter_value_card);
    }

    public void bind(CounterComplexInfo counterComplexInfo,
                     final OnCounterCardActionListener onCounterCardActionListener) {
        // Strings, drawables and colors come from the application context rather than the item
        // view's context.
        Context application = App.getContext();
        final Counter counter = counterComplexInfo.getCounter();

        binding.counterIcon.setImageResource(counter.getType().getIconRes());
        binding.counterNumber.setText(counter.getNumberText());

        // This single flag drives the check or waiting icon, its tint and the status row
        // background together.
        final boolean hasActualValue = counter.hasActualValue();

        binding.statusIcon.setImageDrawable(
                application.getResources().getDrawable(hasActualValue ? R.drawable.ic_check : R.drawable.ic_waiting_counter)
        );
        ImagesHelper.tintImageView(binding.statusIcon, hasActualValue ? R.color.statuses_success : R.color.statuses_waiting);
        // The filter is set on every bind in both cases, so a recycled card never keeps the colour
        // of the counter it showed before.
        binding.statusLayout.getBackground().setColorFilter(ContextCompat.getColor(application, hasActualValue ? R.color.bkg_main_basic : R.color.bkg_emphasis_basic), PorterDuff.Mode.SRC_ATOP);

        final MeterIndicationDate meterIndicationDate = counterComplexInfo.getMeterIndicationDate();

        // The status row is shown again on every bind, since a recycled card may have hidden it.
        binding.statusLayout.setVisibility(View.VISIBLE);
        // Four outcomes: waiting with a strict limited window shows a deadline; waiting otherwise
        // hides the row; a present value shows "processing" with its settlement period; anything
        // else shows the counter's own status text. For example, getTo() of 25 shows day 25 with
        // the current month's full name.
        if (!hasActualValue && counter.isCorrectSettingsForAddValue()) {
            // A deadline text needs a known window that is not the whole month and a strict
            // period; every other waiting case hides the row.
            if (meterIndicationDate != null && !meterIndicationDate.allMonthPeriod() && counterComplexInfo.isHasStrictPeriod()) {
                binding.statusLayout.setVisibility(View.VISIBLE);
                final Calendar cal = Calendar.getInstance();
                // The deadline always uses today's month, unlike showEditableValuesPeriod, which
                // may move to the next month.
                binding.status.setText(application.getString(
                        R.string.counter_screen_status_waiting,
                        meterIndicationDate.getTo(),
                        DatesHelper.getFormattedFullMonth(cal.getTime())));
            } else binding.statusLayout.setVisibility(View.GONE);
        } else if (hasActualValue) {
            // This relies on getLastValue() being set whenever hasActualValue() is true.
            final Date settlementPeriod = counter.getLastValue().getSettlementPeriod();
            binding.status.setText(application.getString(R.string.counter_screen_status_processing, DatesHelper.getFormattedDateWithTextMonth(settlementPeriod)));
        } else binding.status.setText(counter.getStatus());

        binding.counterName.setText(counter.getName());
        // TextUtils.isEmpty is true for null and for "", so either case hides the name instead of
        // leaving a blank line.
        binding.counterName.setVisibility(TextUtils.isEmpty(counter.getName()) ? View.GONE : View.VISIBLE);
        // System counters get no options button, so they never reach onEditClicked from the card.
        binding.optionsButton.setVisibility(counter.isSystem() ? View.GONE : View.VISIBLE);

        // Click listeners are replaced on each bind and capture this bind's counter, so a recycled
        // card reports the item it now shows.
        binding.optionsButton.setOnClickListener(view -> {
            if (onCounterCardActionListener != null)
                onCounterCardActionListener.onEditClicked(counter);
        });

        binding.counterEditableValue.setOnCounterValueActionListener(new CounterEditableValueView.OnCounterValueActionListener() {
            @Override
            public void onShowFace(Counter shownCounter) {
                if (onCounterCardActionListener != null)
                    onCounterCardActionListener.onShowFaceClicked(shownCounter);
                // Opening the editor hides the period line and marks the counter as editing, so
                // the next bind of this item keeps the editor open and the period hidden.
                binding.period.setVisibility(View.GONE);
                counter.setInEditMode(true);
            }

            @Override
            public void onValueChanged(Counter changedCounter, int position, String value) {
                if (onCounterCardActionListener != null)
                    onCounterCardActionListener.onValueChanged(changedCounter, position, value);
                // Typed values are also stored on the counter, so they survive recycling. The
                // widget's zero-based position becomes a one-based index: position 0 sets value 1.
                if (counter.getNewValue() == null)
                    counter.setNewValue(new CounterData());
                counter.getNewValue().setValue(position + 1, value);
            }
        });

        // When a new value exists, a CounterData built from it is shown; otherwise the last value
        // is. The editor opens when the counter is editing or a new value is required.
        binding.counterEditableValue.setCounterData(
                counter,
                counter.getNewValue() != null ? new CounterData(counter.getNewValue()) : counter.getLastValue(),
                meterIndicationDate,
                counter.isInEditMode() || counter.isNewValueRequired()
        );
        // The entry period is shown only when no new value is required and the editor is not open.
        binding.period.setVisibility(!counter.isNewValueRequired() && !counter.isInEditMode() ? View.VISIBLE : View.GONE);
        // This condition matches the one for the visibility line above, so the period text is only
        // filled when that line is visible.
        if (!counter.isNewValueRequired() && !counter.isInEditMode()) showEditableValuesPeriod(meterIndicationDate);

        binding.moreValuesButton.setOnClickListener(view -> {
            if (onCounterCardActionListener != null)
                onCounterCardActionListener.onMoreValuesClicked(counter);
        });
    }

    /**
     * Fills the period line as "from From to To of month". It is hidden when there is no date or
     * the period is the whole month. If today is past To, the next month is named: for window
     * 20–25, the 28th names next month and the 22nd names this month. Calendar.add rolls December
     * into January of the next year.
     */
    private void showEditableValuesPeriod(final MeterIndicationDate meterIndicationDate) {
        Context application = App.getContext();
        binding.period.setVisibility(meterIndicationDate == null || meterIndicationDate.allMonthPeriod() ? View.GONE : View.VISIBLE);
        if (meterIndicationDate != null && !meterIndicationDate.allMonthPeriod()) {
            final Calendar cal = Calendar.getInstance();
            int day = cal.get(Calendar.DAY_OF_MONTH);
            if (!meterIndicationDate.allMonthPeriod() && day > meterIndicationDate.getTo()) cal.add(Calendar.MONTH, 1);
            binding.period.setText(application.getString(
                    R.string.counter_screen_add_value_from_to,
                    meterIndicationDate.getFrom(),
                    meterIndicationDate.getTo(),
                    DatesHelper.getFormattedFullMonth(cal.getTime())));
        }
    }

    /**
     * Callbacks from the card to the screen; every call in bind is null-checked, so a null
     * listener is allowed.
     */
    public interface OnCounterCardActionListener {
        void onValueChanged(final Counter counter, final int position, final String newValue);

        void onShowFaceClicked(final Counter counter);

        void onEditClicked(final Counter counter);

        void onMoreValuesClicked(final Counter counter);
    }
}
