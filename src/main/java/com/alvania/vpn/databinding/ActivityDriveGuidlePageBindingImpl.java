/*
 * Binds the guide page layout. mapBindings fills a slot array using the static id table, and the
 * private constructor casts those slots into the typed fields of ActivityDriveGuidlePageBinding,
 * with slot 0 as the root ConstraintLayout. The binding declares no variables and observes no
 * fields, so a rebind only clears the dirty flag. mDirtyFlags, guarded by the instance lock,
 * drives hasPendingBindings: invalidateAll sets it and requests a rebind, and executeBindings
 * clears it.
 */
package com.alvania.vpn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alvania.vpn.R;

public class ActivityDriveGuidlePageBindingImpl extends ActivityDriveGuidlePageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot number must match the bindings[] index the constructor reads for that view;
        // R.id.viewpager goes to slot 1, which is passed as the ViewPager argument.
        sViewsWithIds.put(R.id.viewpager, 1);
        sViewsWithIds.put(R.id.imageGuideLine, 2);
        sViewsWithIds.put(R.id.drivevpn_guide_close, 3);
        sViewsWithIds.put(R.id.tv_basic, 4);
        sViewsWithIds.put(R.id.ll, 5);
        sViewsWithIds.put(R.id.drivevpn_guide_pay_btn, 6);
        sViewsWithIds.put(R.id.drivevpn_guide_vip_signbtn, 7);
        sViewsWithIds.put(R.id.drivevpn_first_guide_pay_info, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityDriveGuidlePageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 9 slots: the root at slot 0 plus the eight ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityDriveGuidlePageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so slot 8 comes first
        // as drivevpnFirstGuidePayInfo and slot 1 comes last as viewpager.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag, then setRootTag attaches this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit marks the whole layout dirty, which is enough because nothing finer
                // is tracked.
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
        // No variables exist, so nothing is stored and the result is true for any variableId.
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
            // Nothing is bound to views, so executing bindings only marks them as done.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
