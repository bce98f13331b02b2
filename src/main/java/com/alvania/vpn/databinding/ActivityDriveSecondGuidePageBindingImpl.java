/*
 * Ties the second guide page's layout to typed view references. A static table gives each of ten
 * view ids a slot in an eleven-entry array, with slot 0 holding the root. The library fills that
 * array from the inflated tree, and the constructor hands the slots to the superclass. The layout
 * has no variables, so a rebind only clears a dirty flag guarded by this object's lock:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reads it.
 */
package com.alvania.vpn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alvania.vpn.R;

public class ActivityDriveSecondGuidePageBindingImpl extends ActivityDriveSecondGuidePageBinding  {

    /**
     * Null because this layout pulls in no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers start at 1 because slot 0 is kept for the root view. The array size of 11
        // passed in the constructor is these ten ids plus the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.yaya_guide_close, 1);
        sViewsWithIds.put(R.id.drive_center_guide_info, 2);
        sViewsWithIds.put(R.id.tv_drive_guide_band, 3);
        sViewsWithIds.put(R.id.tv_drive_guide_device, 4);
        sViewsWithIds.put(R.id.tv_drive_guide_level, 5);
        sViewsWithIds.put(R.id.tv_drive_guide_network, 6);
        sViewsWithIds.put(R.id.tv_drive_guide_service, 7);
        sViewsWithIds.put(R.id.drive_second_guide_pay_info, 8);
        sViewsWithIds.put(R.id.drive_second_guide_pay_btn, 9);
        sViewsWithIds.put(R.id.drive_second_guide_sign_btn, 10);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityDriveSecondGuidePageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityDriveSecondGuidePageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. Slot 2, the
        // ConstraintLayout, goes first, and slot 1, the ImageView, goes last. Each cast must match
        // the view's type in the layout, or construction throws.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared before setRootTag links the root to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means a rebind is pending. Bit 0x1 is the only flag this
                // layout uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so executing the bindings only marks them as done.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
