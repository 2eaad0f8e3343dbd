package ru.velrefen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.velrefen.R;
import ru.velrefen.widgets.EmptyScreenWidget;

/**
 * Binding for fragment_requests_list. The layout has no variables or expressions, so only view
 * lookup and the dirty flag do any work.
 */
public class FragmentRequestsListBindingImpl extends FragmentRequestsListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;
    @NonNull
    private final FrameLayout mboundView0;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, tagged
        // "layout/fragment_requests_list_0", so the ids take slots 1 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipe_refresh_layout, 1);
        sViewsWithIds.put(R.id.requests_list, 2);
        sViewsWithIds.put(R.id.empty_screen, 3);
        sViewsWithIds.put(R.id.progress, 4);
        sViewsWithIds.put(R.id.fab, 5);
    }

    public FragmentRequestsListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root plus 5 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentRequestsListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. Each cast index equals the slot in sViewsWithIds.
        super(bindingComponent, root, 0
                , (EmptyScreenWidget) bindings[3]
                , (FloatingActionButton) bindings[5]
                , (ProgressBar) bindings[4]
                , (RecyclerView) bindings[2]
                , (SwipeRefreshLayout) bindings[1]);
        this.mboundView0 = (FrameLayout) bindings[0];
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
