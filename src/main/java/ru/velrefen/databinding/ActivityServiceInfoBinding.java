/*
 * Gives typed access to the nineteen views with ids in the activity_service_info layout, among
 * them a WebView, a RecyclerView, two ImageViews, two FrameLayouts, two LinearLayouts, four plain
 * View backgrounds and an ItemsCounterView from ru.velrefen.widgets. An inflate overload inflates
 * R.layout.activity_service_info through ViewDataBinding, and bind wraps a root already inflated
 * from that layout. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent(). ActivityServiceInfoBindingImpl numbers the views 1 to 19
 * in layout order, keeps the root LinearLayout in slot 0 private, and passes the views to the
 * constructor in field name order.
 */
package ru.velrefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.R;
import ru.velrefen.widgets.ItemsCounterView;

/**
 * Binding for R.layout.activity_service_info. Each field holds the view with the matching id
 * and is set once, in the constructor.
 */
public abstract class ActivityServiceInfoBinding extends ViewDataBinding {
    /**
     * Slot 18, yet the first constructor parameter, since parameters follow field names while
     * slots follow the layout.
     */
    @NonNull
    public final TextView contractOfferText;

    @NonNull
    public final Button createRequestButton;

    /**
     * Typed only as View, from slot 15.
     */
    @NonNull
    public final View descriptionShader;

    @NonNull
    public final TextView expandButton;

    @NonNull
    public final FrameLayout imagesContainer;

    @NonNull
    public final View imagesScrollerBackground;

    /**
     * Slot 17, just before contractOfferText at 18 and createRequestButton at 19.
     */
    @NonNull
    public final ItemsCounterView itemsCounter;

    @NonNull
    public final TextView priceDescription;

    /**
     * A WebView in slot 14. Loading its content is left to the caller.
     */
    @NonNull
    public final WebView serviceDescription;

    /**
     * Slot 1, the first view after the root.
     */
    @NonNull
    public final LinearLayout serviceInfoContainer;

    @NonNull
    public final TextView serviceName;

    @NonNull
    public final View serviceNameBackground;

    /**
     * Slot 11. servicePriceValue and priceDescription follow at 12 and 13.
     */
    @NonNull
    public final LinearLayout servicePriceContainer;

    @NonNull
    public final TextView servicePriceValue;

    /**
     * Slot 2, with serviceTitleIcon at 3, right after serviceInfoContainer at 1.
     */
    @NonNull
    public final View serviceTitleContainerBackground;

    @NonNull
    public final ImageView serviceTitleIcon;

    /**
     * Slot 8, between imagesScrollerBackground at 7 and singleImageContainer at 9 in layout order.
     */
    @NonNull
    public final RecyclerView severalImagesScroller;

    @NonNull
    public final ImageView singleImage;

    /**
     * Slot 9, one before singleImage at 10, though it is the last constructor parameter.
     */
    @NonNull
    public final FrameLayout singleImageContainer;

    /**
     * Subclasses pass the views by position, so this parameter order must match the casts in
     * ActivityServiceInfoBindingImpl.
     */
    protected ActivityServiceInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView contractOfferText,
            Button createRequestButton,
            View descriptionShader,
            TextView expandButton,
            FrameLayout imagesContainer,
            View imagesScrollerBackground,
            ItemsCounterView itemsCounter,
            TextView priceDescription,
            WebView serviceDescription,
            LinearLayout serviceInfoContainer,
            TextView serviceName,
            View serviceNameBackground,
            LinearLayout servicePriceContainer,
            TextView servicePriceValue,
            View serviceTitleContainerBackground,
            ImageView serviceTitleIcon,
            RecyclerView severalImagesScroller,
            ImageView singleImage,
            FrameLayout singleImageContainer) {
        // The constructor only stores references. Swapping two arguments of the same type, such as
        // two of the TextView parameters, would still compile but would bind the wrong views.
        super(_bindingComponent, _root, _localFieldCount);
        this.contractOfferText = contractOfferText;
        this.createRequestButton = createRequestButton;
        this.descriptionShader = descriptionShader;
        this.expandButton = expandButton;
        this.imagesContainer = imagesContainer;
        this.imagesScrollerBackground = imagesScrollerBackground;
        this.itemsCounter = itemsCounter;
        this.priceDescription = priceDescription;
        this.serviceDescription = serviceDescription;
        this.serviceInfoContainer = serviceInfoContainer;
        this.serviceName = serviceName;
        this.serviceNameBackground = serviceNameBackground;
        this.servicePriceContainer = servicePriceContainer;
        this.servicePriceValue = servicePriceValue;
        this.serviceTitleContainerBackground = serviceTitleContainerBackground;
        this.serviceTitleIcon = serviceTitleIcon;
        this.severalImagesScroller = severalImagesScroller;
        this.singleImage = singleImage;
        this.singleImageContainer = singleImageContainer;
    }

    @NonNull
    public static ActivityServiceInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityServiceInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // With a null root, attachToRoot has no effect because there is no parent to attach to.
        return ViewDataBinding.<ActivityServiceInfoBinding>inflateInternal(inflater, R.layout.activity_service_info, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityServiceInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityServiceInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Leaves the layout detached, so the caller adds getRoot() to a parent.
        return ViewDataBinding.<ActivityServiceInfoBinding>inflateInternal(inflater, R.layout.activity_service_info, null, false, component);
    }

    public static ActivityServiceInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityServiceInfoBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from activity_service_info.
        return (ActivityServiceInfoBinding) bind(component, view, R.layout.activity_service_info);
    }
}
