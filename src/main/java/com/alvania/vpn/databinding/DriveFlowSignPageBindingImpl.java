/*
 * Concrete binding for drive_flow_sign_page. It maps eight views plus the root into a nine-slot
 * array, hands them to the parent constructor, and keeps one dirty-flag word that invalidateAll
 * sets and executeBindings clears under the object's lock. No values are bound, so a rebind pass
 * does nothing beyond clearing that flag.
 */
package com.alvania.vpn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alvania.vpn.R;

public class DriveFlowSignPageBindingImpl extends DriveFlowSignPageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots begin at 1 because the root takes slot 0; eight ids plus the root give the array
        // size of 9 passed to mapBindings.
        sViewsWithIds.put(R.id.drive_flow_close_btn, 1);
        sViewsWithIds.put(R.id.drive_flow_sign_title, 2);
        sViewsWithIds.put(R.id.drive_flow_sign_subtitle, 3);
        sViewsWithIds.put(R.id.drive_flow_sign_num, 4);
        sViewsWithIds.put(R.id.drive_flow_sign_line, 5);
        sViewsWithIds.put(R.id.drive_flow_sign_reward, 6);
        sViewsWithIds.put(R.id.drive_flow_sign_free_everyday, 7);
        sViewsWithIds.put(R.id.drive_flow_sign_recycle, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DriveFlowSignPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the nine slots from the view tree under root, using sViewsWithIds to
        // decide where each view goes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DriveFlowSignPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's name order: the ImageView from slot 1 comes first, and the
        // second argument, the free-everyday TextView, comes from slot 7.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.alvania.base.views.RecyclerViewReal) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag before setRootTag ties this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves a rebind pending so hasPendingBindings is true until executeBindings first runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used; any non-zero value means a rebind is due.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The all-ones start value also passes this test, so a new binding always reports
            // pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variableId and keeps nothing, because the class has no variable fields.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 local fields there is nothing to observe, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the same lock as invalidateAll keeps a concurrent invalidate from
            // being lost between the check and the clear.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
