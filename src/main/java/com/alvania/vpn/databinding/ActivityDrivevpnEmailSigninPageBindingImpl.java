/*
 * Binds the email sign-in page's layout to the nine typed view fields declared in its superclass.
 * Nine ids are mapped to slots 1 through 9, and slot 0 holds the root, so mapBindings fills a
 * ten-entry array that the private constructor spreads into those fields. A dirty flag tracks
 * pending rebinds under the object's lock. Because the layout has no variables or observed fields,
 * a rebind does nothing but clear that flag.
 */
package com.alvania.vpn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alvania.vpn.R;

public class ActivityDrivevpnEmailSigninPageBindingImpl extends ActivityDrivevpnEmailSigninPageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The order of the ids sets which array slot each view gets, and the constructor's indices
        // must agree with it.
        sViewsWithIds.put(R.id.drivevpn_singin_back, 1);
        sViewsWithIds.put(R.id.drivevpn_login_email, 2);
        sViewsWithIds.put(R.id.drivevpn_email_clear, 3);
        sViewsWithIds.put(R.id.drivevpn_login_password, 4);
        sViewsWithIds.put(R.id.drivevpn_pwd_eye, 5);
        sViewsWithIds.put(R.id.drivevpn_login_error_tip, 6);
        sViewsWithIds.put(R.id.drivevpn_btn_signin, 7);
        sViewsWithIds.put(R.id.drivevpn_singin_to_register, 8);
        sViewsWithIds.put(R.id.drivevpn_sign_policy_link, 9);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityDrivevpnEmailSigninPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 10 is the nine mapped ids plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityDrivevpnEmailSigninPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass parameter order. For example, slot 7, the sign-in
        // button, fills drivevpnBtnSignin, the first field, and slot 1, the back image, fills
        // drivevpnSinginBack, the eighth.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.EditText) bindings[4]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, once all the fields are set, so that the first rebind sees a complete
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // The layout has no variables, so every id is reported as accepted and the value is
        // dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes no fields, so a change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag makes hasPendingBindings return false until invalidateAll runs
            // again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
