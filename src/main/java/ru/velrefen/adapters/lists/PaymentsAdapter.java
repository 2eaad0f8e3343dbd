/*
 * Shows a mixed payments list in a RecyclerView, with rows for addresses, single payments, a
 * no-payments placeholder and auto-payment switches that are either on or off. getItemViewType
 * turns the class of each item in getItems() into a FieldTypes ordinal. onCreateViewHolder turns
 * that ordinal back into the matching holder class, and onBindViewHolder casts item and holder by
 * the same ordinal. The four listeners are stored by setters and handed to holders only when a row
 * is bound.
 */
package ru.velrefen.adapters.lists;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.AddressPaymentInfo;
import ru.velrefen.adapters.adapter_items.AutoPaymentInfo;
import ru.velrefen.adapters.adapter_items.NoPayments;
import ru.velrefen.repository.models.AutoPayment;
import ru.velrefen.repository.models.Payment;
import ru.velrefen.view_holders.AutoPaymentOffViewHolder;
import ru.velrefen.view_holders.AutoPaymentOnViewHolder;
import ru.velrefen.view_holders.NoAccountPaymentsViewHolder;
import ru.velrefen.view_holders.PaymentViewHolder;
import ru.velrefen.view_holders.PaymentsAddressViewHolder;

public class PaymentsAdapter extends MainAdapter {

    /**
     * Passed to each address row at bind time; bind receives the field's current value, so a
     * listener set later reaches only rows bound after that.
     */
    private PaymentsAddressViewHolder.OnPayClickListener mOnPayClickListener;
    private PaymentViewHolder.OnRepeatPaymentClickListener mOnRepeatPaymentClickListener;
    /**
     * Auto-payment rows take two listener types, one per holder class, and which one a row gets
     * follows the on/off choice made in getItemViewType.
     */
    private AutoPaymentOffViewHolder.OnStateChangeListener onStateOffChangeListener;
    private AutoPaymentOnViewHolder.OnStateChangeListener onStateOnChangeListener;

    /**
     * View types are the ordinals of these constants, so a new constant needs a branch in
     * getItemViewType, onCreateViewHolder and onBindViewHolder alike.
     */
    enum FieldTypes {
        ADDRESS, PAYMENT, NO_PAYMENTS, AUTO_PAYMENT_ON, AUTO_PAYMENT_OFF
    }

    public PaymentsAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is an ordinal from getItemViewType, so values()[viewType] recovers the
        // constant; every item must be one of the recognised classes to yield a valid index.
        FieldTypes fieldType = FieldTypes.values()[viewType];
        RecyclerView.ViewHolder holder = null;
        switch (fieldType) {
            case ADDRESS:
                holder = new PaymentsAddressViewHolder(getInflater(), parent);
                break;
            case PAYMENT:
                // This holder gets an already inflated view. attachToRoot is false because
                // RecyclerView adds the row to the parent itself.
                holder = new PaymentViewHolder(inflater.inflate(R.layout.item_payment, parent, false));
                break;
            case NO_PAYMENTS:
                holder = new NoAccountPaymentsViewHolder(getInflater(), parent);
                break;
            case AUTO_PAYMENT_ON:
                holder = new AutoPaymentOnViewHolder(getInflater(), parent);
                break;
            case AUTO_PAYMENT_OFF:
                holder = new AutoPaymentOffViewHolder(getInflater(), parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = getItems().get(position);
        // Recomputing the type from the item gives the value that chose this holder's class, which
        // keeps the casts below paired.
        FieldTypes fieldType = FieldTypes.values()[getItemViewType(position)];
        switch (fieldType) {
            case ADDRESS:
                ((PaymentsAddressViewHolder) holder).bind(((AddressPaymentInfo) item), mOnPayClickListener);
                break;
            case PAYMENT:
                ((PaymentViewHolder) holder).bind((Payment) item, mOnRepeatPaymentClickListener);
                break;
            case NO_PAYMENTS:
                ((NoAccountPaymentsViewHolder) holder).bind(((NoPayments) item).getServiceType());
                break;
            case AUTO_PAYMENT_ON:
                ((AutoPaymentOnViewHolder) holder).bind(((AutoPaymentInfo) item), onStateOnChangeListener);
                break;
            case AUTO_PAYMENT_OFF:
                ((AutoPaymentOffViewHolder) holder).bind(((AutoPaymentInfo) item), onStateOffChangeListener);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItems().get(position);
        if (item instanceof AddressPaymentInfo) {
            return FieldTypes.ADDRESS.ordinal();
        } else if (item instanceof Payment) {
            return FieldTypes.PAYMENT.ordinal();
        } else if (item instanceof NoPayments) {
            return FieldTypes.NO_PAYMENTS.ordinal();
        } else if (item instanceof AutoPaymentInfo) {
            AutoPayment autoPayment = ((AutoPaymentInfo) item).getAutoPayment();
            // A missing auto-payment counts as off. A null value gives AUTO_PAYMENT_OFF, and only
            // a non-null one with isOn() true gives AUTO_PAYMENT_ON. Both kinds still bind the
            // whole AutoPaymentInfo.
            return autoPayment != null && autoPayment.isOn() ?
                    FieldTypes.AUTO_PAYMENT_ON.ordinal() : FieldTypes.AUTO_PAYMENT_OFF.ordinal();
        }
        return -1;
    }

    public void setOnPayClickListener(PaymentsAddressViewHolder.OnPayClickListener listener) {
        mOnPayClickListener = listener;
    }

    public void setOnStateOnChangeListener(AutoPaymentOnViewHolder.OnStateChangeListener onStateOnChangeListener) {
        this.onStateOnChangeListener = onStateOnChangeListener;
    }


    public void setOnStateOffChangeListener(AutoPaymentOffViewHolder.OnStateChangeListener onStateOffChangeListener) {
        this.onStateOffChangeListener = onStateOffChangeListener;
    }

    public void setOnRepeatPaymentClickListener(PaymentViewHolder.OnRepeatPaymentClickListener listener) {
        mOnRepeatPaymentClickListener = listener;
    }

}
