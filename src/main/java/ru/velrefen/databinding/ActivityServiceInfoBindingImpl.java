/*
 * Holds the view references for the service info screen and keeps the data binding library's
 * rebind bookkeeping for a layout with nothing to bind. The public constructor has mapBindings
 * walk the inflated tree once and fill a 20-slot array using sViewsWithIds. The private
 * constructor casts each slot and hands the views to the parent class. After that, invalidateAll
 * sets mDirtyFlags and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reports whether it is non-zero.
 */
package ru.velrefen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.R;
import ru.velrefen.widgets.ItemsCounterView;

/**
 * Binding for activity_service_info. The layout has no variables or expressions, so only view
 * lookup and the dirty flag do any work.
 */
public class ActivityServiceInfoBindingImpl extends ActivityServiceInfoBinding {

    /**
     * Null because the layout includes no other layouts, so mapBindings finds views by id alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so the binding counts as pending; the constructor's call to
     * invalidateAll replaces this with 0x1.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, tagged
        // "layout/activity_service_info_0", so the ids take slots 1 to 19.
        sViewsWithIds = new SparseIntArray();
        // Each slot number here must match the index cast in the private constructor;
        // service_info_container lands in bindings[1] and is cast to LinearLayout, so renumbering
        // a slot without changing its cast throws ClassCastException or passes the wrong view.
        sViewsWithIds.put(R.id.service_info_container, 1);
        sViewsWithIds.put(R.id.service_title_container_background, 2);
        sViewsWithIds.put(R.id.service_title_icon, 3);
        sViewsWithIds.put(R.id.service_name_background, 4);
        sViewsWithIds.put(R.id.service_name, 5);
        sViewsWithIds.put(R.id.images_container, 6);
        sViewsWithIds.put(R.id.images_scroller_background, 7);
        sViewsWithIds.put(R.id.several_images_scroller, 8);
        sViewsWithIds.put(R.id.single_image_container, 9);
        sViewsWithIds.put(R.id.single_image, 10);
        sViewsWithIds.put(R.id.service_price_container, 11);
        sViewsWithIds.put(R.id.service_price_value, 12);
        sViewsWithIds.put(R.id.price_description, 13);
        sViewsWithIds.put(R.id.service_description, 14);
        sViewsWithIds.put(R.id.description_shader, 15);
        sViewsWithIds.put(R.id.expand_button, 16);
        sViewsWithIds.put(R.id.items_counter, 17);
        sViewsWithIds.put(R.id.contract_offer_text, 18);
        sViewsWithIds.put(R.id.create_request_button, 19);
    }

    public ActivityServiceInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots: the root plus 19 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    /**
     * Arguments follow the parent constructor's parameter order, not slot order, so the first one
     * is bindings[18].
     */
    private ActivityServiceInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. Each cast index equals the slot in sViewsWithIds.
        super(bindingComponent, root, 0
                , (TextView) bindings[18]
                , (Button) bindings[19]
                , (View) bindings[15]
                , (TextView) bindings[16]
                , (FrameLayout) bindings[6]
                , (View) bindings[7]
                , (ItemsCounterView) bindings[17]
                , (TextView) bindings[13]
                , (WebView) bindings[14]
                , (LinearLayout) bindings[1]
                , (TextView) bindings[5]
                , (View) bindings[4]
                , (LinearLayout) bindings[11]
                , (TextView) bindings[12]
                , (View) bindings[2]
                , (ImageView) bindings[3]
                , (RecyclerView) bindings[8]
                , (ImageView) bindings[10]
                , (FrameLayout) bindings[9]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and requests a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single flag bit is enough because the layout has no variables to track.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // For example, flags of 0x1 after construction give true, and 0 after executeBindings
            // give false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted and the value is ignored, since the layout declares no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor observes zero fields, so no field change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags under one lock means an invalidateAll racing with this
        // pass is either consumed here or left set for the next pass, never lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
