package ru.velrefen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.velrefen.R;
import ru.velrefen.widgets.ActiveSlidingUpPanel;
import ru.velrefen.widgets.EmptyScreenWidget;

/**
 * Binding for fragment_adverts_list. The layout has no variables or expressions, so only view
 * lookup and the dirty flag do any work.
 */
public class FragmentAdvertsListBindingImpl extends FragmentAdvertsListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, tagged
        // "layout/fragment_adverts_list_0", so the ids take slots 1 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipe_refresh_layout, 1);
        sViewsWithIds.put(R.id.adverts_list, 2);
        sViewsWithIds.put(R.id.empty_screen, 3);
        sViewsWithIds.put(R.id.get_access_button, 4);
        sViewsWithIds.put(R.id.progress, 5);
        sViewsWithIds.put(R.id.sliding_parent, 6);
    }

    public FragmentAdvertsListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus 6 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentAdvertsListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. Each cast index equals the slot in sViewsWithIds.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[2]
                , (EmptyScreenWidget) bindings[3]
                , (Button) bindings[4]
                , (ProgressBar) bindings[5]
                , (ActiveSlidingUpPanel) bindings[0]
                , (RelativeLayout) bindings[6]
                , (SwipeRefreshLayout) bindings[1]);
        // Clears the layout tag that was used to locate the root during mapping.
        this.slidingLayout.setTag(null);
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
