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

/**
 * Binding for activity_tenant_info. The layout has no variables or expressions, so only view
 * lookup and the dirty flag do any work.
 */
public class ActivityTenantInfoBindingImpl extends ActivityTenantInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, tagged
        // "layout/activity_tenant_info_0", so the ids take slots 1 to 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.last_name_layout, 1);
        sViewsWithIds.put(R.id.last_name, 2);
        sViewsWithIds.put(R.id.first_name_layout, 3);
        sViewsWithIds.put(R.id.first_name, 4);
        sViewsWithIds.put(R.id.patronymic_name_layout, 5);
        sViewsWithIds.put(R.id.patronymic_name, 6);
        sViewsWithIds.put(R.id.patronymic_warning, 7);
        sViewsWithIds.put(R.id.birthdate, 8);
        sViewsWithIds.put(R.id.email_layout, 9);
        sViewsWithIds.put(R.id.email, 10);
        sViewsWithIds.put(R.id.license, 11);
        sViewsWithIds.put(R.id.next_button, 12);
    }

    public ActivityTenantInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root plus 12 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ActivityTenantInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. Each cast index equals the slot in sViewsWithIds.
        super(bindingComponent, root, 0
                , (EditText) bindings[8]
                , (EditText) bindings[10]
                , (TextInputLayout) bindings[9]
                , (EditText) bindings[4]
                , (TextInputLayout) bindings[3]
                , (EditText) bindings[2]
                , (TextInputLayout) bindings[1]
                , (TextView) bindings[11]
                , (Button) bindings[12]
                , (EditText) bindings[6]
                , (TextInputLayout) bindings[5]
                , (TextView) bindings[7]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag that was used to locate the root during mapping.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        synchronized (this) {
            // Only reads and resets the flags. There are no expressions to apply.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
