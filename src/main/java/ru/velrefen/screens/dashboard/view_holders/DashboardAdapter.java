/*
 * Drives the dashboard RecyclerView. Each item in the inherited list is classified by its runtime
 * class into a FieldTypes constant, and that constant's ordinal is the RecyclerView view type.
 * onCreateViewHolder maps the ordinal back to a holder class. onBindViewHolder casts both the
 * holder and the item to the matching types and passes in the click listener stored for that row
 * kind. Listeners are kept in fields and read at bind time, so a listener set after a row is bound
 * reaches it only when that row is bound again.
 */
package ru.velrefen.screens.dashboard.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.DashboardAdverts;
import ru.velrefen.adapters.adapter_items.DebtsExtraButton;
import ru.velrefen.adapters.adapter_items.ExtraButton;
import ru.velrefen.adapters.adapter_items.NewsExtraButton;
import ru.velrefen.adapters.adapter_items.Powered;
import ru.velrefen.adapters.adapter_items.RateAppData;
import ru.velrefen.adapters.adapter_items.ServiceExtraButton;
import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.repository.models.DebtsList;
import ru.velrefen.repository.models.Service;
import ru.velrefen.screens.services.list.view_holders.ExtraButtonViewHolder;
import ru.velrefen.view_holders.PoweredViewHolder;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class DashboardAdapter extends MainAdapter {

    /**
     * The view type is the constant's ordinal, and both directions of the mapping go through
     * values(). Reordering the constants changes the numbers but keeps the mapping consistent.
     */
    enum FieldTypes {
        PAYMENT,
        PAYMENTS,
        ALL_DEBTS,
        NEWS_BANNER,
        ALL_NEWS,
        SERVICES,
        ALL_SERVICES,
        RATE_APP,
        POWERED,
    }

    private DebtViewHolder.OnPayClickListener debtPayClickListener;
    private RateAppViewHolder.OnRateClickListener mOnRateClickListener;
    private PopularServiceViewHolder.OnServiceClickListener onServiceClickListener;
    private ExtraButtonViewHolder.OnExtraClickListener onMoreNewsClickListener;
    private ExtraButtonViewHolder.OnExtraClickListener onMoreDebtsClickListener;
    private ExtraButtonViewHolder.OnExtraClickListener onMoreServicesClickListener;
    private PoweredViewHolder.OnPoweredClickListener onPoweredClickListener;

    /**
     * Held only so that news banner rows can host their advert pages in this fragment's child
     * fragment manager.
     */
    private Fragment fragment;

    public DashboardAdapter(LayoutInflater layoutInflater, Fragment fragment) {
        super(layoutInflater);
        this.fragment = fragment;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SelfInflatingViewHolder holder = null;
        // viewType is an ordinal produced by getItemViewType. Every current constant has a case
        // below, so holder is set for any valid ordinal.
        switch (FieldTypes.values()[viewType]) {
            case PAYMENT:
                // A single debt uses DebtViewHolder directly with the one-debt layout. Several
                // debts get a horizontal list of DebtViewHolders inside
                // ManyDebtsDashboardPaymentViewHolder.
                holder = new DebtViewHolder(R.layout.item_dashboard_payment_one_debt, getInflater(), parent);
                break;
            case PAYMENTS:
                holder = new ManyDebtsDashboardPaymentViewHolder(getInflater(), parent);
                break;
            case NEWS_BANNER:
                holder = new NewsBannerViewHolder(getInflater(), parent, fragment);
                break;
            case SERVICES:
                holder = new PopularServiceViewHolder(getInflater(), parent);
                break;
            case RATE_APP:
                holder = new RateAppViewHolder(getInflater(), parent);
                break;
            case POWERED:
                holder = new PoweredViewHolder(getInflater(), parent);
                break;
            // The three show-all rows share one holder class. They differ only in the item and the
            // listener bound in onBindViewHolder.
            case ALL_NEWS:
            case ALL_DEBTS:
            case ALL_SERVICES:
                holder = new ExtraButtonViewHolder(getInflater(), parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from this same item, so the casts below match the class that
        // getItemViewType tested for this position.
        final Object itemForBinding = getItems().get(position);
        switch (FieldTypes.values()[getItemViewType(position)]) {
            // PAYMENT is chosen only when the list holds exactly one debt, so get(0) is that debt.
            case PAYMENT:
                ((DebtViewHolder) holder)
                        .bind(((DebtsList) itemForBinding).getDebtsList().get(0), debtPayClickListener);
                break;
            case PAYMENTS:
                ((ManyDebtsDashboardPaymentViewHolder) holder)
                        .bind((DebtsList) itemForBinding, debtPayClickListener);
                break;
            case SERVICES:
                ((PopularServiceViewHolder) holder).bind((Service) itemForBinding, onServiceClickListener);
                break;
            // Rate-app and powered rows carry no item data; only their listener is bound.
            case RATE_APP:
                ((RateAppViewHolder) holder).bind(mOnRateClickListener);
                break;
            case POWERED:
                ((PoweredViewHolder) holder).bind(onPoweredClickListener);
                break;
            // The holder receives the advert list taken out of the DashboardAdverts item.
            case NEWS_BANNER:
                ((NewsBannerViewHolder) holder).bind(((DashboardAdverts) itemForBinding).getAdverts());
                break;
            // Each show-all row gets its own listener, selected by the item's class in
            // getItemViewType: NewsExtraButton gives ALL_NEWS, DebtsExtraButton gives ALL_DEBTS
            // and ServiceExtraButton gives ALL_SERVICES.
            case ALL_NEWS:
                ((ExtraButtonViewHolder) holder).bind((ExtraButton) itemForBinding, onMoreNewsClickListener);
                break;
            case ALL_DEBTS:
                ((ExtraButtonViewHolder) holder).bind((ExtraButton) itemForBinding, onMoreDebtsClickListener);
                break;
            case ALL_SERVICES:
                ((ExtraButtonViewHolder) holder).bind((ExtraButton) itemForBinding, onMoreServicesClickListener);
                break;
        }
    }

    public void setOnRateClickListener(RateAppViewHolder.OnRateClickListener onRateClickListener) {
        mOnRateClickListener = onRateClickListener;
    }

    /**
     * Tests the item's class in order and returns the first match's ordinal. A DebtsList is split
     * by its size: exactly one debt gives PAYMENT, and two or more give PAYMENTS. For example, a
     * DebtsList of three entries returns PAYMENTS.ordinal(), which is 1.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = getItems().get(position);
        if (item instanceof Service) {
            return FieldTypes.SERVICES.ordinal();
        } else if (item instanceof ServiceExtraButton) {
            return FieldTypes.ALL_SERVICES.ordinal();
        } else if (item instanceof DebtsExtraButton) {
            return FieldTypes.ALL_DEBTS.ordinal();
        } else if (item instanceof DashboardAdverts) {
            return FieldTypes.NEWS_BANNER.ordinal();
        } else if (item instanceof NewsExtraButton) {
            return FieldTypes.ALL_NEWS.ordinal();
        } else if (item instanceof RateAppData) {
            return FieldTypes.RATE_APP.ordinal();
        } else if (item instanceof Powered) {
            return FieldTypes.POWERED.ordinal();
        } else if (item instanceof DebtsList) {
            DebtsList debtsList = ((DebtsList) item);
            if (debtsList.getDebtsList().size() == 1) {
                return FieldTypes.PAYMENT.ordinal();
            } else if (debtsList.getDebtsList().size() > 1) {
                return FieldTypes.PAYMENTS.ordinal();
            }
        }
        // Reached for an empty DebtsList or any unlisted class. -1 is no valid index into
        // values(), so both onCreateViewHolder and onBindViewHolder throw for it, and such items
        // must not be put in the list.
        return -1;
    }

    public void setOnServiceClickListener(PopularServiceViewHolder.OnServiceClickListener onServiceClickListener) {
        this.onServiceClickListener = onServiceClickListener;
    }

    public void setOnPoweredClickListener(PoweredViewHolder.OnPoweredClickListener onPoweredClickListener) {
        this.onPoweredClickListener = onPoweredClickListener;
    }

    public void setDebtPayClickListener(DebtViewHolder.OnPayClickListener debtPayClickListener) {
        this.debtPayClickListener = debtPayClickListener;
    }

    public void setOnMoreNewsClickListener(ExtraButtonViewHolder.OnExtraClickListener onMoreNewsClickListener) {
        this.onMoreNewsClickListener = onMoreNewsClickListener;
    }

    public void setOnMoreDebtsClickListener(ExtraButtonViewHolder.OnExtraClickListener onMoreDebtsClickListener) {
        this.onMoreDebtsClickListener = onMoreDebtsClickListener;
    }

    public void setOnMoreServicesClickListener(ExtraButtonViewHolder.OnExtraClickListener onMoreServicesClickListener) {
        this.onMoreServicesClickListener = onMoreServicesClickListener;
    }
}
