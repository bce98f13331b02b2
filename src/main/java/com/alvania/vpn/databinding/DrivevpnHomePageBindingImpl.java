/*
 * Binds the home-page layout's views to typed fields. The public constructor walks the inflated
 * view tree once and collects 46 views into an array by slot index. The private constructor then
 * casts each one to its widget type and passes it to the superclass. The id table places views in
 * slots 2 to 45, and slots 0 and 1 come from the views' binding tags. No variables or observed
 * fields exist, so the dirty-flag cycle (invalidateAll, then requestRebind, then executeBindings)
 * only clears the flag and never changes a view.
 */
package com.alvania.vpn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvania.vpn.R;

public class DrivevpnHomePageBindingImpl extends DrivevpnHomePageBinding  {

    /**
     * Null, so no included layout gets its own child binding; include_error is reached only as a
     * plain View through the id table below.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Each number must match
     * the index the private constructor reads, for example R.id.nav_view goes to slot 43, which is
     * cast to NavigationView.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots here start at 2 because slot 0 (the root drawer) and slot 1 are not in this table;
        // mapBindings fills those from the views' binding tags.
        sViewsWithIds.put(R.id.include_error, 2);
        sViewsWithIds.put(R.id.smart_home, 3);
        sViewsWithIds.put(R.id.img_smart_home_earth, 4);
        sViewsWithIds.put(R.id.smart_left_more, 5);
        sViewsWithIds.put(R.id.smart_home_right_vip_bg, 6);
        sViewsWithIds.put(R.id.smart_home_right_vip, 7);
        sViewsWithIds.put(R.id.drivevpn_relative_newuser, 8);
        sViewsWithIds.put(R.id.drivevpn_lin_day, 9);
        sViewsWithIds.put(R.id.tv_drive_day, 10);
        sViewsWithIds.put(R.id.tv_drive_hour, 11);
        sViewsWithIds.put(R.id.tv_drive_mins, 12);
        sViewsWithIds.put(R.id.drivevpn_lin_sec, 13);
        sViewsWithIds.put(R.id.tv_drive_sec, 14);
        sViewsWithIds.put(R.id.drivevpn_newuser_currency, 15);
        sViewsWithIds.put(R.id.drivevpn_newuser_price, 16);
        sViewsWithIds.put(R.id.drivevpn_newuser_first_month, 17);
        sViewsWithIds.put(R.id.tv_upload, 18);
        sViewsWithIds.put(R.id.drivevpn_img_upload_anim, 19);
        sViewsWithIds.put(R.id.drivevpn_lottie_upload_anim, 20);
        sViewsWithIds.put(R.id.drivevpn_lin_down, 21);
        sViewsWithIds.put(R.id.tv_downing, 22);
        sViewsWithIds.put(R.id.drivevpn_img_down_anim, 23);
        sViewsWithIds.put(R.id.drivevpn_lottie_down_anim, 24);
        sViewsWithIds.put(R.id.smart_switch_pink, 25);
        sViewsWithIds.put(R.id.drive_lottie_meter_anim, 26);
        sViewsWithIds.put(R.id.lin_con, 27);
        sViewsWithIds.put(R.id.smart_bottom_vpncon_state, 28);
        sViewsWithIds.put(R.id.smart_coning_dot, 29);
        sViewsWithIds.put(R.id.smart_home_vpn_time, 30);
        sViewsWithIds.put(R.id.drivevpn_start_connect_btn, 31);
        sViewsWithIds.put(R.id.drivevpn_start_btn_bg, 32);
        sViewsWithIds.put(R.id.img_smart_switch_start, 33);
        sViewsWithIds.put(R.id.drive_home_lin_flow, 34);
        sViewsWithIds.put(R.id.drive_home_user_flow, 35);
        sViewsWithIds.put(R.id.home_node_header, 36);
        sViewsWithIds.put(R.id.smart_home_location, 37);
        sViewsWithIds.put(R.id.server_node_flag_img, 38);
        sViewsWithIds.put(R.id.smart_home_bottom_counyrt_name, 39);
        sViewsWithIds.put(R.id.smart_home_bottom_node_name, 40);
        sViewsWithIds.put(R.id.server_node_selected, 41);
        sViewsWithIds.put(R.id.mRecyclerView, 42);
        sViewsWithIds.put(R.id.nav_view, 43);
        sViewsWithIds.put(R.id.smart_sidebar_logout, 44);
        sViewsWithIds.put(R.id.tv_version, 45);
    }

    /**
     * mapBindings allocates 46 slots, one for each index from 0 to 45, the highest number in the
     * id table. Adding a view means adding a table entry, raising this count and adding the
     * matching cast below, or the slot stays null.
     */
    public DrivevpnHomePageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    private DrivevpnHomePageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. The casts follow the superclass
        // constructor's parameter order, not slot order, and each must match the widget type in
        // the layout, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (com.airbnb.lottie.LottieAnimationView) bindings[26]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[13]
            , (com.airbnb.lottie.LottieAnimationView) bindings[24]
            , (com.airbnb.lottie.LottieAnimationView) bindings[20]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[33]
            , (android.view.View) bindings[2]
            , (android.widget.LinearLayout) bindings[27]
            , (com.alvania.base.views.RecyclerViewReal) bindings[42]
            , (com.google.android.material.navigation.NavigationView) bindings[43]
            , (com.alvania.base.views.RoundImageView) bindings[38]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[37]
            , (com.alvania.vpn.util.MyRelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.Chronometer) bindings[30]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[44]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[45]
            );
        // Clears the binding tags that mapBindings read on the tagged views; setRootTag then links
        // the root view to this binding so it can be found from the view later.
        this.drawer.setTag(null);
        this.smartHomeLocationNode.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    /**
     * A single bit, 0x1, is enough because nothing here is bound to variables; requestRebind
     * schedules executeBindings, which clears it again.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads the flags under the same lock that invalidateAll and executeBindings use to write
     * them, so a pending rebind is not missed.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ignores both arguments and returns true for any variable id.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Returning false means no change to an observed object ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the dirty flags to 0, so hasPendingBindings becomes false; no view is written.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
