/*
 * Forwards the debt-card actions of SummaryDebtViewHolder to the SummaryFragment it holds. Receipt
 * clicks and single payment go to the fragment and its controller. Auto-payment info opens the
 * repair or utilities payments activity for a result.
 */
package ru.velrefen.fragments;

import android.content.Intent;

import ru.velrefen.activities.RepairPaymentsActivity;
import ru.velrefen.activities.UtilitiesPaymentsActivity;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.view_holders.SummaryDebtViewHolder;

class SummaryFragment$1 implements SummaryDebtViewHolder.OnActionListener {
    final SummaryFragment summaryFragment;

    SummaryFragment$1(SummaryFragment summaryfragment) {
        summaryFragment = summaryfragment;
    }

    public void onReceiptClickListener(ConfigurationItem confItem, PaymentInfo.Type repair) {
        summaryFragment.showConfigurationItemReceipts(confItem, repair);
    }

    public void onAutoPaymentInfoClickListener(ConfigurationItem confItem, PaymentInfo.Type type) {
        // Only REPAIR and UTILITIES open a screen, and any other type does nothing. Both branches
        // pass the item under the same extra key and use request code 12244.
        switch (type) {
            case REPAIR: {
                summaryFragment.startActivityForResult(new Intent(summaryFragment.getContext(), RepairPaymentsActivity.class)
                        .putExtra("ReceiptsActivity.ARG_CONFIGURATION_ITEM", confItem), 12244);
                break;
            }
            case UTILITIES:
                summaryFragment.startActivityForResult(new Intent(summaryFragment.getContext(), UtilitiesPaymentsActivity.class)
                        .putExtra("ReceiptsActivity.ARG_CONFIGURATION_ITEM", confItem), 12244);
                break;
        }
    }

    public void onPayClickListener(ConfigurationItem confItem, PaymentInfo.Type repair) {
        // Reads the fragment's controller field at click time, so it uses whichever controller the
        // fragment currently holds.
        summaryFragment.controller.onSinglePay(confItem, repair);
    }
}
