/*
 * Specializes BulkDebtSliderViewHolder for utilities by supplying BULK_UTILITIES_PAYMENT as the
 * payment type and summary_screen_hcu_header as the label resource. Layout and binding come from
 * the parent class.
 */
package ru.velrefen.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.velrefen.R;
import ru.velrefen.repository.models.PaymentInfo;

@SuppressWarnings("WeakerAccess,unused")
public class UtilitiesBulkDebtSliderViewHolder extends BulkDebtSliderViewHolder {
    public UtilitiesBulkDebtSliderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent);
    }

    @Override
    public PaymentInfo.Type getPaymentType() {
        return PaymentInfo.Type.BULK_UTILITIES_PAYMENT;
    }

    @Override
    public int getLabel() {
        return R.string.summary_screen_hcu_header;
    }
}
