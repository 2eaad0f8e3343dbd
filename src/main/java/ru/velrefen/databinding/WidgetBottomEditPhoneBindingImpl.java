/*
 * Concrete binding for the phone editing layout. The public constructor maps the inflated tree
 * into a nine-slot array, and the private one casts each slot into the matching parent field.
 * After that, only one dirty bit remains: invalidateAll sets it and asks for a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is set. No variable or
 * observable is bound, so none of these calls touch a view.
 */
package ru.velrefen.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ru.velrefen.R;

public class WidgetBottomEditPhoneBindingImpl extends WidgetBottomEditPhoneBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots run from 1 to 8, and slot 0 is reserved for the root. The disclaimer and
        // cancelButton ids come from a different package's R class, so that package must declare
        // them for this block to compile.
        sViewsWithIds.put(R.id.drag_panel, 1);
        sViewsWithIds.put(R.id.scroll, 2);
        sViewsWithIds.put(R.id.sendButton, 3);
        sViewsWithIds.put(ru.velrefen.smartrsk.android.R.id.disclaimer, 4);
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(ru.velrefen.smartrsk.android.R.id.cancelButton, 6);
        sViewsWithIds.put(R.id.phoneEnterLayout, 7);
        sViewsWithIds.put(R.id.phoneEnter, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public WidgetBottomEditPhoneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 9 means the root plus the eight mapped views; for example, bindings[8] is the
        // MaskedEditText and bindings[3] is the send button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private WidgetBottomEditPhoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's parameters are in alphabetical field order, so the slots are read out of
        // order: cancelButton (slot 6) first, title (slot 5) last. The two lists must stay in
        // step, or a cast fails or the wrong view lands in a field.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (br.com.sapereaude.maskedEditText.MaskedEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, which the mapping step has read, before setRootTag links this
        // binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // By this point the all-ones field value has been set, and invalidateAll lowers it to 0x1
        // before the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Writing under the lock keeps this from interleaving with the read-and-reset in
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Right after construction, 0x1 makes this true, and it stays true until
            // executeBindings resets the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is reported as set, and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing happen together under the lock, so an invalidateAll racing with
            // this call is not half applied.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were given to super, so no change coming through here leads to a
        // rebind.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
