/*
 * Shows a debts summary: a bulk payment header built from SummaryAccountsStatus, followed by
 * address rows and per-address utility or repair debt rows. getItemViewType picks the header kind
 * from which debts the status holds. onBindViewHolder picks the payment type and amount for the
 * common header. HCU_DEBT and REPAIR_DEBT share one holder class and differ only in the
 * PaymentInfo.Type passed at bind. The three listeners are stored by setters and handed to holders
 * at bind time.
 */
package ru.velrefen.adapters.lists;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.velrefen.adapters.adapter_items.AddressHcuDebt;
import ru.velrefen.adapters.adapter_items.AddressRepairDebt;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.SummaryAccountsStatus;
import ru.velrefen.view_holders.BulkDebtSliderViewHolder;
import ru.velrefen.view_holders.BulkPaymentHeaderViewHolder;
import ru.velrefen.view_holders.SelfInflatingViewHolder;
import ru.velrefen.view_holders.SummaryAddressViewHolder;
import ru.velrefen.view_holders.SummaryDebtViewHolder;
import ru.velrefen.view_holders.SummaryDebtsBannerViewHolder;

public class SummaryAdapter extends MainAdapter {

    /**
     * Used by the common header, which offers one payment type at a time.
     */
    private BulkPaymentHeaderViewHolder.OnPayClickListener onCommonPayClickListener;
    /**
     * Given to the banner that is shown when a status holds both utilities and repair debt.
     */
    private BulkDebtSliderViewHolder.OnPayClickListener onSeparatedPaymentClickListener;
    private SummaryDebtViewHolder.OnActionListener mOnDebtActionListener;

    /**
     * Ordinals of these constants are the view types, so order and count here must agree with
     * every switch below.
     */
    enum FieldTypes {
        BULK_COMMON_PAYMENT_HEADER, BULK_SEPARATED_PAYMENT_HEADER, ADDRESS, HCU_DEBT, REPAIR_DEBT
    }

    public SummaryAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FieldTypes fieldType = FieldTypes.values()[viewType];
        SelfInflatingViewHolder holder = null;

        switch (fieldType) {
            case BULK_COMMON_PAYMENT_HEADER:
                holder = new BulkPaymentHeaderViewHolder(getInflater(), parent);
                break;
            case BULK_SEPARATED_PAYMENT_HEADER:
                holder = new SummaryDebtsBannerViewHolder(getInflater(), parent);
                break;
            case ADDRESS:
                holder = new SummaryAddressViewHolder(getInflater(), parent);
                break;
            // Both debt kinds build the same holder class; what tells them apart is the type
            // passed in onBindViewHolder.
            case HCU_DEBT:
            case REPAIR_DEBT:
                holder = new SummaryDebtViewHolder(getInflater(), parent);
                break;
        }

        return (RecyclerView.ViewHolder) (Object) holder;
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is derived again from the item, giving the value that picked this holder's
        // class, so the casts below line up.
        FieldTypes fieldType = FieldTypes.values()[getItemViewType(position)];
        Object item = getItems().get(position);

        switch (fieldType) {
            case BULK_COMMON_PAYMENT_HEADER:
                SummaryAccountsStatus accountsStatus = (SummaryAccountsStatus) item;
                PaymentInfo.Type paymentType = null;
                PaymentInfo paymentInfo = null;
                // Priority is total, then utilities, then repair. For example, a status with no
                // total debt but with utilities debt binds as BULK_UTILITIES_PAYMENT with
                // getUtilities(). When hasTotalDebt() is true, the total is used whatever else is
                // set.
                if (accountsStatus.hasTotalDebt()) {
                    paymentType = PaymentInfo.Type.BULK_TOTAL_PAYMENT;
                    paymentInfo = accountsStatus.getTotal();
                } else if (accountsStatus.hasUtilitiesDebt()) {
                    paymentType = PaymentInfo.Type.BULK_UTILITIES_PAYMENT;
                    paymentInfo = accountsStatus.getUtilities();
                } else if (accountsStatus.hasRepairDebt()) {
                    paymentType = PaymentInfo.Type.BULK_REPAIR_PAYMENT;
                    paymentInfo = accountsStatus.getRepair();
                }
                // With no debt of any of the three kinds, bind is skipped and the holder keeps its
                // current content.
                if (paymentType != null) {
                    ((BulkPaymentHeaderViewHolder) (Object) holder).bind(paymentType, paymentInfo, onCommonPayClickListener);
                }
                break;
            case BULK_SEPARATED_PAYMENT_HEADER:
                ((SummaryDebtsBannerViewHolder) (Object) holder).bind(((SummaryAccountsStatus) item), onSeparatedPaymentClickListener);
                break;
            case ADDRESS:
                ((SummaryAddressViewHolder) (Object) holder).bind((ConfigurationItem) item);
                break;
            case HCU_DEBT:
                ((SummaryDebtViewHolder) (Object) holder).bind(((AddressHcuDebt) item).getConfigurationItem(), PaymentInfo.Type.UTILITIES, mOnDebtActionListener);
                break;
            case REPAIR_DEBT:
                ((SummaryDebtViewHolder) (Object) holder).bind(((AddressRepairDebt) item).getConfigurationItem(), PaymentInfo.Type.REPAIR, mOnDebtActionListener);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItems().get(position);
        if (item instanceof SummaryAccountsStatus) {
            SummaryAccountsStatus summaryDebt = (SummaryAccountsStatus) item;
            // Example: utilities and repair debt both true gives the separated banner. Either one
            // alone, or neither, gives the common header, whose bind then chooses among total,
            // utilities and repair.
            return summaryDebt.hasUtilitiesDebt() && summaryDebt.hasRepairDebt()
                    ? FieldTypes.BULK_SEPARATED_PAYMENT_HEADER.ordinal()
                    : FieldTypes.BULK_COMMON_PAYMENT_HEADER.ordinal();
        } else if (item instanceof ConfigurationItem) {
            return FieldTypes.ADDRESS.ordinal();
        } else if (item instanceof AddressHcuDebt) {
            return FieldTypes.HCU_DEBT.ordinal();
        } else if (item instanceof AddressRepairDebt) {
            return FieldTypes.REPAIR_DEBT.ordinal();
        }
        return -1;
    }

    public void setOnDebtActionListener(SummaryDebtViewHolder.OnActionListener onDebtActionListener) {
        mOnDebtActionListener = onDebtActionListener;
    }

    public void setOnCommonPayClickListener(BulkPaymentHeaderViewHolder.OnPayClickListener onPayClickListener) {
        this.onCommonPayClickListener = onPayClickListener;
    }

    public void setOnSeparatedPaymentClickListener(BulkDebtSliderViewHolder.OnPayClickListener onPayClickListener) {
        this.onSeparatedPaymentClickListener = onPayClickListener;
    }
}
