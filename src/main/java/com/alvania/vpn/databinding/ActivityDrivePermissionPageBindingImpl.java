/*
 * Binds the permission page layout. mapBindings fills an 11-slot array using the static id table,
 * and the private constructor casts those slots into the ten typed fields of
 * ActivityDrivePermissionPageBinding, with slot 0 as the root ConstraintLayout. No variables or
 * observed fields exist, so binding work is limited to a dirty flag. The flag is held in
 * mDirtyFlags under the instance lock: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is non-zero.
 */
package com.alvania.vpn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alvania.vpn.R;

public class ActivityDrivePermissionPageBindingImpl extends ActivityDrivePermissionPageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers follow the views' order in the table and must match the bindings[] indices
        // read in the constructor; for example, drivevpn_permission_close maps to slot 1 and
        // becomes drivevpnPermissionClose.
        sViewsWithIds.put(R.id.drivevpn_permission_close, 1);
        sViewsWithIds.put(R.id.drivevpn_permission_title, 2);
        sViewsWithIds.put(R.id.drivevpn_permission_info, 3);
        sViewsWithIds.put(R.id.con_app_usestate, 4);
        sViewsWithIds.put(R.id.img_app_usestate, 5);
        sViewsWithIds.put(R.id.con_app_over_otherapps, 6);
        sViewsWithIds.put(R.id.img_app_over_otherapps, 7);
        sViewsWithIds.put(R.id.con_app_battery, 8);
        sViewsWithIds.put(R.id.drivevpn_app_battery, 9);
        sViewsWithIds.put(R.id.drivevpn_permission_btn, 10);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityDrivePermissionPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 11 slots: the root at slot 0 plus the ten ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityDrivePermissionPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: slot 8
        // (con_app_battery) comes first as conAppBattery, slot 1 comes sixth as
        // drivevpnPermissionClose, and slot 5 comes last as imgAppUsestate.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag attaches this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit marks the whole layout dirty; nothing finer is tracked.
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
        // No variables exist, so the value is ignored and true is returned for any variableId.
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
            // With nothing bound to views, executing bindings only resets the flag, so
            // hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
