/*
 * Gives typed entry points for the third_app_drivevpn_dialog layout: each inflate overload
 * inflates the layout, and bind wraps an existing view. The one-argument and three-argument forms
 * pass the default binding component to the deprecated overloads, which cast the result of
 * inflateInternal or bind to this type.
 */
package com.alvania.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alvania.vpn.R;

public abstract class ThirdAppDrivevpnDialogBinding extends ViewDataBinding {
    /**
     * Inflates with the default component. attachToRoot decides whether the new view is added to
     * root or only uses root for layout parameters.
     */
    @NonNull
    public static ThirdAppDrivevpnDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ThirdAppDrivevpnDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ThirdAppDrivevpnDialogBinding)inflateInternal(inflater, R.layout.third_app_drivevpn_dialog, root, attachToRoot, component);
    }
    @NonNull
    public static ThirdAppDrivevpnDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ThirdAppDrivevpnDialogBinding inflate(LayoutInflater inflater, @Nullable Object component) {
        // Passes a null root and false, so the returned view is not attached anywhere and the
        // caller must add it.
        return (ThirdAppDrivevpnDialogBinding)inflateInternal(inflater, R.layout.third_app_drivevpn_dialog, null, false, component);
    }
    /**
     * The view must come from third_app_drivevpn_dialog; the cast in the overload below relies on
     * that.
     */
    @NonNull
    public static ThirdAppDrivevpnDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ThirdAppDrivevpnDialogBinding bind(View view, @Nullable Object component) {
        return (ThirdAppDrivevpnDialogBinding)bind(component, view, R.layout.third_app_drivevpn_dialog);
    }
    /**
     * Subclasses pass the number of observed local fields to ViewDataBinding.
     */
    protected ThirdAppDrivevpnDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
