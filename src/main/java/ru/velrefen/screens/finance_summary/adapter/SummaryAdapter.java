/*
 * Feeds the finance summary RecyclerView, turning a mixed list of items into five row kinds.
 * getItemViewType maps each item's class, and for a SummaryAccountsStatus its debts, to a
 * FieldTypes ordinal. onCreateViewHolder turns that ordinal back into a holder class, and
 * onBindViewHolder casts the item and holder to match. Listeners and the integration flag live in
 * fields set from outside, and the setters must be called before rows are created or bound for
 * their values to reach them.
 */
package ru.velrefen.screens.finance_summary.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.AddressHcuDebt;
import ru.velrefen.adapters.adapter_items.AddressRepairDebt;
import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.SummaryAccountsStatus;
import ru.velrefen.view_holders.BulkDebtSliderViewHolder;

public class SummaryAdapter extends MainAdapter {

    /**
     * Each constant's ordinal is the RecyclerView view type; getItemViewType uses ordinal() and
     * the adapter methods use values(), so both directions stay consistent if constants are
     * reordered.
     */
    enum FieldTypes {
        BULK_COMMON_PAYMENT_HEADER,
        BULK_SEPARATED_PAYMENT_HEADER,
        ADDRESS,
        HCU_DEBT,
        REPAIR_DEBT,
    }

    /**
     * This flag and the address click listener are read only when an address holder is created, so
     * changing them later does not reach rows that already exist.
     */
    private boolean isAccountSystemIntegrationEnable;
    private SummaryDebtViewHolder.OnActionListener mOnDebtActionListener;
    private BulkPaymentHeaderViewHolder.OnPayClickListener onCommonPayClickListener;
    private BulkDebtSliderViewHolder.OnPayClickListener onSeparatedPaymentClickListener;
    private SummaryAddressViewHolder.OnSummaryAddressClickListener onSummaryAddressClickListener;

    public SummaryAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // viewType comes from getItemViewType; the -1 it returns for an unknown item class would
        // make this array index throw.
        FieldTypes field = FieldTypes.values()[viewType];
        RecyclerView.ViewHolder viewHolder = null;
        switch (field) {
            case BULK_COMMON_PAYMENT_HEADER:
                viewHolder = new BulkPaymentHeaderViewHolder(getInflater(), viewGroup);
                break;
            case BULK_SEPARATED_PAYMENT_HEADER:
                viewHolder = new SummaryDebtsBannerViewHolder(getInflater(), viewGroup);
                break;
            case ADDRESS:
                viewHolder = new SummaryAddressViewHolder(inflater.inflate(R.layout.item_summary_address, viewGroup, false), isAccountSystemIntegrationEnable, onSummaryAddressClickListener);
                break;
            // Utility and repair debts share one holder class; the type passed at bind tells them
            // apart.
            case HCU_DEBT:
            case REPAIR_DEBT:
                viewHolder = new SummaryDebtViewHolder(getInflater(), viewGroup);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        FieldTypes field = FieldTypes.values()[getItemViewType(position)];
        Object item = getItems().get(position);
        switch (field) {
            case BULK_COMMON_PAYMENT_HEADER:
                // A common header binds the first status that has debt, checked as total, then
                // utilities, then repair. If none has debt, bind is not called and the recycled
                // holder keeps its old content.
                SummaryAccountsStatus accountsStatus = (SummaryAccountsStatus) item;
                if (accountsStatus.hasTotalDebt())
                    ((BulkPaymentHeaderViewHolder) viewHolder).bind(PaymentInfo.Type.BULK_TOTAL_PAYMENT, accountsStatus.getTotal(), onCommonPayClickListener);
                else if (accountsStatus.hasUtilitiesDebt())
                    ((BulkPaymentHeaderViewHolder) viewHolder).bind(PaymentInfo.Type.BULK_UTILITIES_PAYMENT, accountsStatus.getUtilities(), onCommonPayClickListener);
                else if (accountsStatus.hasRepairDebt())
                    ((BulkPaymentHeaderViewHolder) viewHolder).bind(PaymentInfo.Type.BULK_REPAIR_PAYMENT, accountsStatus.getRepair(), onCommonPayClickListener);
                break;
            case BULK_SEPARATED_PAYMENT_HEADER:
                ((SummaryDebtsBannerViewHolder) viewHolder).bind((SummaryAccountsStatus) item, onSeparatedPaymentClickListener);
                break;
            case ADDRESS:
                ((SummaryAddressViewHolder) viewHolder).bind((ConfigurationItem) item);
                break;
            // The debt and pay listener fields are read on every bind, so a setter call takes
            // effect on the next bind, unlike the address listener fixed at creation.
            case HCU_DEBT:
                ((SummaryDebtViewHolder) viewHolder).bind(((AddressHcuDebt) item).getConfigurationItem(), PaymentInfo.Type.UTILITIES, mOnDebtActionListener);
                break;
            case REPAIR_DEBT:
                ((SummaryDebtViewHolder) viewHolder).bind(((AddressRepairDebt) item).getConfigurationItem(), PaymentInfo.Type.REPAIR, mOnDebtActionListener);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItems().get(position);
        if (item instanceof SummaryAccountsStatus) {
            SummaryAccountsStatus accountsStatus = (SummaryAccountsStatus) item;
            // Debt on both utilities and repair gives the sliding banner with separate payments;
            // any other status gives the single common header. Example: debt only on repair gives
            // BULK_COMMON_PAYMENT_HEADER, and onBindViewHolder then binds BULK_REPAIR_PAYMENT
            // unless hasTotalDebt is true.
            if (accountsStatus.hasUtilitiesDebt() && accountsStatus.hasRepairDebt())
                return FieldTypes.BULK_SEPARATED_PAYMENT_HEADER.ordinal();
            return FieldTypes.BULK_COMMON_PAYMENT_HEADER.ordinal();
        } else if (item instanceof ConfigurationItem) {
            return FieldTypes.ADDRESS.ordinal();
        } else if (item instanceof AddressHcuDebt) {
            return FieldTypes.HCU_DEBT.ordinal();
        } else if (item instanceof AddressRepairDebt) {
            return FieldTypes.REPAIR_DEBT.ordinal();
        }
        return -1;
    }

    public void setAccountSystemIntegrationEnable(boolean accountSystemIntegrationEnable) {
        isAccountSystemIntegrationEnable = accountSystemIntegrationEnable;
    }

    public void setOnDebtActionListener(SummaryDebtViewHolder.OnActionListener onActionListener) {
        mOnDebtActionListener = onActionListener;
    }

    public void setOnCommonPayClickListener(BulkPaymentHeaderViewHolder.OnPayClickListener onPayClickListener) {
        onCommonPayClickListener = onPayClickListener;
    }

    public void setOnSeparatedPaymentClickListener(BulkDebtSliderViewHolder.OnPayClickListener onPayClickListener) {
        onSeparatedPaymentClickListener = onPayClickListener;
    }

    public void setOnSummaryAddressClickListener(SummaryAddressViewHolder.OnSummaryAddressClickListener onSummaryAddressClickListener) {
        this.onSummaryAddressClickListener = onSummaryAddressClickListener;
    }

}
