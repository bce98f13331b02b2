/*
 * Concrete binding for the registration layout. It finds the views once, passes them to the parent
 * constructor and then keeps only a dirty-flag word, since executeBindings reads no values and
 * sets no view properties. A static table maps each view id to a slot in the array that
 * mapBindings fills, with slot 0 holding the root, and the private constructor reads the views
 * back by slot number. A rebind cycle only sets mDirtyFlags in invalidateAll and clears it in
 * executeBindings, both under the object's lock.
 */
package com.alvania.vpn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alvania.vpn.R;

public class ActivityEmailDriveRegisterPageBindingImpl extends ActivityEmailDriveRegisterPageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots start at 1 because mapBindings keeps slot 0 for the root; the highest slot, 16, is
        // why the public constructor asks for an array of 17.
        sViewsWithIds.put(R.id.drive_register_close, 1);
        sViewsWithIds.put(R.id.drive_register_title, 2);
        sViewsWithIds.put(R.id.con_drivevpn_register_email, 3);
        sViewsWithIds.put(R.id.drivevpn_register_email, 4);
        sViewsWithIds.put(R.id.drivevpn_register_email_clear, 5);
        sViewsWithIds.put(R.id.con_drivevpn_register_password, 6);
        sViewsWithIds.put(R.id.drivevpn_register_password, 7);
        sViewsWithIds.put(R.id.drivevpn_register_pweye, 8);
        sViewsWithIds.put(R.id.con_drivevpn_register_pwdtwo, 9);
        sViewsWithIds.put(R.id.drivevpn_register_con_password, 10);
        sViewsWithIds.put(R.id.drivevpn_register_pweye_two, 11);
        sViewsWithIds.put(R.id.drivevpn_register_error_tip, 12);
        sViewsWithIds.put(R.id.drivevpn_register_btn, 13);
        sViewsWithIds.put(R.id.drivevpn_register_to_login, 14);
        sViewsWithIds.put(R.id.tv_register_accept_link, 15);
        sViewsWithIds.put(R.id.drivevpn_register_policy_link, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityEmailDriveRegisterPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and returns the 17-slot array, placing each view
        // listed in sViewsWithIds at its slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityEmailDriveRegisterPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's name-sorted parameter order, not slot order: the first,
        // the email container, comes from slot 3, and the last, the accept-link TextView, comes
        // from slot 15.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[16]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag; setRootTag on the next line then ties this binding to the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves a rebind pending from the start, so hasPendingBindings reports true until the
        // first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used; both this value and the all-ones start value read as dirty.
                mDirtyFlags = 0x1L;
        }
        // requestRebind asks ViewDataBinding to schedule a pass that ends in executeBindings
        // rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts, so the all-ones start value also reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variableId without storing the value; the class has no variable
        // fields to receive one.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, because the parent was given 0 local fields, so no field change
        // ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock pairs with invalidateAll: a concurrent invalidate either
            // lands before this clear or sets the flag again after it.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
