package ru.velrefen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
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

/**
 * Binding for fragment_request_chat. The layout has no variables or expressions, so only view
 * lookup and the dirty flag do any work.
 */
public class FragmentRequestChatBindingImpl extends FragmentRequestChatBinding {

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
        // "layout/fragment_request_chat_0", so the ids take slots 1 to 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.empty_screen, 2);
        sViewsWithIds.put(R.id.scroll_to_bottom_button, 3);
        sViewsWithIds.put(R.id.comments_disabled, 4);
        sViewsWithIds.put(R.id.new_comment_form, 5);
        sViewsWithIds.put(R.id.photos_line_parent, 6);
        sViewsWithIds.put(R.id.images_scroller, 7);
        sViewsWithIds.put(R.id.add_attachment_button, 8);
        sViewsWithIds.put(R.id.comment_text, 9);
        sViewsWithIds.put(R.id.send_comment_button, 10);
        sViewsWithIds.put(R.id.send_icon, 11);
    }

    public FragmentRequestChatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root plus 11 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private FragmentRequestChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. Each cast index equals the slot in sViewsWithIds.
        super(bindingComponent, root, 0
                , (ImageView) bindings[8]
                , (EditText) bindings[9]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
                , (RecyclerView) bindings[7]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[6]
                , (RecyclerView) bindings[1]
                , (ImageView) bindings[3]
                , (FrameLayout) bindings[10]
                , (ImageView) bindings[11]);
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
