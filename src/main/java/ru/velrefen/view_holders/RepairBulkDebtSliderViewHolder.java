/*
 * Repair variant of BulkDebtSliderViewHolder. Its two overrides supply the BULK_REPAIR_PAYMENT
 * type and the summary_screen_repair_header label, and the constructor passes straight to the
 * parent.
 */
package ru.velrefen.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.velrefen.R;
import ru.velrefen.repository.models.PaymentInfo;

public class RepairBulkDebtSliderViewHolder extends BulkDebtSliderViewHolder {

    public RepairBulkDebtSliderViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(layoutInflater, parent);
    }

    @Override
    public PaymentInfo.Type getPaymentType() {
        return PaymentInfo.Type.BULK_REPAIR_PAYMENT;
    }

    @Override
    public int getLabel() {
        return R.string.summary_screen_repair_header;
    }

}
