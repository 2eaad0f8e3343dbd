/*
 * Concrete binding for activity_add_address_request_form. mapBindings fills a 17-slot array from
 * the inflated tree, guided by a static table that gives slots 1 to 16 to views with ids. The
 * private constructor hands those slots to the parent fields and keeps the root LinearLayout in
 * slot 0 to itself. No variables or observed fields exist, so a binding pass only clears the
 * pending flag.
 */
package ru.velrefen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import ru.velrefen.R;
import ru.velrefen.widgets.FilteringAutoCompleteTextView;

public class ActivityAddAddressRequestFormBindingImpl extends ActivityAddAddressRequestFormBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.default_header, 1);
        sViewsWithIds.put(R.id.last_name_layout, 2);
        sViewsWithIds.put(R.id.last_name, 3);
        sViewsWithIds.put(R.id.first_name_layout, 4);
        sViewsWithIds.put(R.id.first_name, 5);
        sViewsWithIds.put(R.id.patronymic_name_layout, 6);
        sViewsWithIds.put(R.id.patronymic_name, 7);
        sViewsWithIds.put(R.id.patronymic_warning, 8);
        sViewsWithIds.put(R.id.city_layout, 9);
        // This id comes from a different package's R class. It must equal the id on the address
        // view in the layout, or mapBindings leaves slot 10 null and address is null.
        sViewsWithIds.put(ru.velrefen.smartrsk.android.R.id.address, 10);
        sViewsWithIds.put(R.id.addressWarning, 11);
        sViewsWithIds.put(R.id.flat, 12);
        sViewsWithIds.put(R.id.email_layout, 13);
        sViewsWithIds.put(R.id.email, 14);
        sViewsWithIds.put(R.id.license, 15);
        sViewsWithIds.put(R.id.next_button, 16);
    }

    public ActivityAddAddressRequestFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array length, one more than the highest slot, 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ActivityAddAddressRequestFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FilteringAutoCompleteTextView) bindings[10], (TextView) bindings[11], (TextInputLayout) bindings[9],
                (TextView) bindings[1], (EditText) bindings[14], (TextInputLayout) bindings[13], (EditText) bindings[5],
                (TextInputLayout) bindings[4], (EditText) bindings[12], (EditText) bindings[3], (TextInputLayout) bindings[2],
                (TextView) bindings[15], (Button) bindings[16], (EditText) bindings[7], (TextInputLayout) bindings[6], (TextView) bindings[8]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root is the only view found without an id. Its tag was used to locate it and is
        // cleared here.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings has run once after construction or after an invalidateAll
            // call.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the flags in one locked step so a concurrent invalidateAll is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
