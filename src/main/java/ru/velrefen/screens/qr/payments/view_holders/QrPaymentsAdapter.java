/*
 * Shows a mixed item list from MainAdapter as three kinds of row. getItemViewType picks the kind
 * from the item's class, onCreateViewHolder builds the matching holder, and onBindViewHolder casts
 * both the holder and the item by that same kind. The adapter holds the four listeners set through
 * its setters. Payment rows read them when tapped, while the header and show-all rows get them at
 * bind time.
 */
package ru.velrefen.screens.qr.payments.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.ExtraButton;
import ru.velrefen.adapters.adapter_items.PaymentLoadMore;
import ru.velrefen.adapters.adapter_items.QrHeader;
import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.repository.models.QrPayment;
import ru.velrefen.screens.services.list.view_holders.ExtraButtonViewHolder;
import ru.velrefen.view_holders.PaymentViewHolder;

/**
 * QR payments: an optional header with the scan and manual-entry buttons, the payments, and an
 * optional "show all" row.
 */
public class QrPaymentsAdapter extends MainAdapter {

    /**
     * View type ids; getItemViewType, onCreateViewHolder and onBindViewHolder must all use the
     * same mapping, or a holder is cast to the wrong class.
     */
    private static final int QR_HEADER = 0;
    private static final int QR_PAYMENT = 1;
    private static final int LOAD_MORE = 2;

    private QrButtonViewHolder.OnQrButtonClickListener onQrButtonClickListener;
    private OnQrPaymentClickListener onQrPaymentClickListener;
    private OnQrPaymentClickListener onQrRepeatPaymentClickListener;
    private ExtraButtonViewHolder.OnExtraClickListener onShowAllQrPaymentsButtonClickListener;

    public QrPaymentsAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than the header or load-more falls through to a payment row.
        switch (viewType) {
            case QR_HEADER:
                return new QrButtonViewHolder(getInflater(), parent);
            case LOAD_MORE:
                return new ExtraButtonViewHolder(getInflater(), parent);
            case QR_PAYMENT:
            default:
                return new PaymentViewHolder(getInflater().inflate(R.layout.item_payment, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = getItems().get(position);

        // The kind is worked out again from the item, so it always matches the holder that
        // onCreateViewHolder built for this position.
        switch (getItemViewType(position)) {
            // The listener is passed by value here, so one set after binding reaches the header
            // only once it is bound again.
            case QR_HEADER:
                ((QrButtonViewHolder) holder).bind(onQrButtonClickListener);
                break;
            case LOAD_MORE:
                ((ExtraButtonViewHolder) holder).bind(new ExtraButton(R.string.show_all_qr_payments),
                        onShowAllQrPaymentsButtonClickListener);
                break;
            case QR_PAYMENT:
                // Every item that is not a header or load-more row must be a QrPayment for this
                // cast to hold.
                QrPayment payment = (QrPayment) item;
                ((PaymentViewHolder) holder).bind(payment, repeated -> {
                    // The holder's argument is ignored and the payment captured at bind time is
                    // reported; the field is read on tap, so a null listener makes the tap do
                    // nothing.
                    if (onQrRepeatPaymentClickListener != null) {
                        onQrRepeatPaymentClickListener.onQrPaymentClick(payment);
                    }
                });
                // The whole row opens the payment; set on every bind so a recycled row reports
                // the payment it shows now.
                holder.itemView.setOnClickListener(v -> {
                    if (onQrPaymentClickListener != null) {
                        onQrPaymentClickListener.onQrPaymentClick(payment);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, [QrHeader, p1, p2, PaymentLoadMore] gives types 0, 1, 1, 2.
        Object item = getItems().get(position);

        // Anything that is not a header or the load-more row is treated as a payment.
        if (item instanceof QrHeader) {
            return QR_HEADER;
        } else if (item instanceof PaymentLoadMore) {
            return LOAD_MORE;
        } else {
            return QR_PAYMENT;
        }
    }

    public void setOnQrButtonClickListener(QrButtonViewHolder.OnQrButtonClickListener onQrButtonClickListener) {
        this.onQrButtonClickListener = onQrButtonClickListener;
    }

    public void setOnQrPaymentClickListener(OnQrPaymentClickListener onQrPaymentClickListener) {
        this.onQrPaymentClickListener = onQrPaymentClickListener;
    }

    public void setOnQrRepeatPaymentClickListener(OnQrPaymentClickListener onQrRepeatPaymentClickListener) {
        this.onQrRepeatPaymentClickListener = onQrRepeatPaymentClickListener;
    }

    public void setOnShowAllQrPaymentsButtonClickListener(ExtraButtonViewHolder.OnExtraClickListener listener) {
        this.onShowAllQrPaymentsButtonClickListener = listener;
    }

    /**
     * Used both for tapping a payment row and for repeating that payment.
     */
    public interface OnQrPaymentClickListener {
        void onQrPaymentClick(QrPayment payment);
    }
}
