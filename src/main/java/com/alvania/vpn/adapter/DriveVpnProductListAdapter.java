/*
 * Shows purchasable products as tappable cards in a RecyclerView, filling each card from a
 * GoogleProductDrivevpnModel and styling it by the model's check flag. A tap on the card root goes
 * through ViewHolder.onClick to the OnItemClickListener given to setmClickListener.
 * select(position) rewrites the check flags on the shared models and redraws every row, so
 * onBindViewHolder restyles the cards from those flags. The listener should be set before any
 * holder is created, because each holder captures it once at creation.
 */
package com.alvania.vpn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvania.base.model.GoogleProductDrivevpnModel;
import com.alvania.vpn.R;

import java.util.ArrayList;
import java.util.List;

public class DriveVpnProductListAdapter extends RecyclerView.Adapter<DriveVpnProductListAdapter.ViewHolder> {
    /**
     * Holds the caller's list reference, not a copy, so check flags changed by select land on the
     * caller's own model objects.
     */
    private List<GoogleProductDrivevpnModel> mPayProductList;
    private Context mContext;



    public DriveVpnProductListAdapter(Context context, List<GoogleProductDrivevpnModel>dataList){
        this.mContext=context;
        if(mPayProductList==null){
            mPayProductList =new ArrayList<>();
        }
        // Replaces the list created just above, so the adapter reads and mutates the list passed
        // in.
        this.mPayProductList =dataList;
    }

    /**
     * Read only in onCreateViewHolder; holders created before setmClickListener keep the earlier
     * value.
     */
    private OnItemClickListener mClickListener;

    public void  setmClickListener(OnItemClickListener litener){
        this.mClickListener = litener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drivevpn_pay_product,parent,false);
        // The holder keeps this listener for its lifetime, so replacing mClickListener later does
        // not reach holders that already exist.
        return new ViewHolder(view,mClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the "drive_year" product shows the yaya_product_hot badge and, when its discount
        // text is non-empty, the save label. Every other product hides both. Because holders are
        // recycled, each branch sets visibility explicitly so a reused card does not keep the
        // badge from an earlier row.
        if(mPayProductList.get(position).getThirdPartyId().equals("drive_year")){
            holder.yaya_product_hot.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty treats null and "" alike, so either one hides the save label.
            if (TextUtils.isEmpty(mPayProductList.get(position).getDiscount())) {
                holder.tv_save.setVisibility(View.GONE);
                holder.drive_pay_bottom_save.setBackground(mContext.getDrawable(R.drawable.drive_pay_nosave_bg));
            } else {
                holder.tv_save.setVisibility(View.VISIBLE);
                holder.drive_pay_bottom_save.setBackground(mContext.getDrawable(R.drawable.drive_pay_save_bg));
                holder.tv_save.setText(mPayProductList.get(position).getDiscount());
            }
        }else{
            holder.yaya_product_hot.setVisibility(View.GONE);
            holder.tv_save.setVisibility(View.GONE);

        }
        holder.tv_average_price.setText(mPayProductList.get(position).getRealMoney());
        // Prefixing "" turns the divisor into a String, so it is shown as text; an int passed
        // directly to setText would be taken as a string resource id.
        holder.tv_product_name_2.setText(""+mPayProductList.get(position).getProductDivisor());
        holder.tv_product_name_unit.setText(mPayProductList.get(position).getName());
        // Joins getDanwei, getCostPrice and getPoint, then "/" and getName, with no separators;
        // parts "A", "12", "34" and "B" give "A1234/B".
        holder.drive_price_bottom.setText(mPayProductList.get(position).getDanwei()
                +mPayProductList.get(position).getCostPrice()
                +mPayProductList.get(position).getPoint()+"/"+mPayProductList.get(position).getName());

        // The check flag sets the final bottom background and overrides the one chosen above. A
        // checked "drive_year" card gets the save background even with an empty discount, other
        // checked cards get the select background, and every unchecked card gets the no-save
        // background. The discount branch therefore only decides the save label's visibility and
        // text.
        if (mPayProductList.get(position).getCheck()) {
            // Focusable and pressed state follow the check flag, together with the card background
            // swap.
            holder.re_root.setFocusable(true);
            holder.re_root.setPressed(true);
            holder.re_root.setBackground(mContext.getDrawable(R.drawable.drivevpn_pay_card_select_bg));
            if (mPayProductList.get(position).getThirdPartyId().equals("drive_year")) {
                holder.drive_pay_bottom_save.setBackground(mContext.getDrawable(R.drawable.drive_pay_save_bg));
            } else {
                holder.drive_pay_bottom_save.setBackground(mContext.getDrawable(R.drawable.drive_pay_select_bg));
            }
        } else {
            holder.re_root.setFocusable(false);
            holder.re_root.setPressed(false);
            holder.re_root.setBackground(mContext.getDrawable(R.drawable.drivevpn_pay_card_unselect_bg));
            holder.drive_pay_bottom_save.setBackground(mContext.getDrawable(R.drawable.drive_pay_nosave_bg));
        }
    }



    @Override
    public int getItemCount() {
        return  mPayProductList.size();
    }

    /**
     * Only an unchecked target changes the flags: it becomes checked and every other item is
     * unchecked. An already checked target leaves all flags as they are. Either way,
     * notifyDataSetChanged rebinds every row. Flags [true,false,false] with select(2) become
     * [false,false,true]; select(0) leaves them unchanged.
     */
    public void select(int position) {
        if (!mPayProductList.get(position).getCheck()) {
            mPayProductList.get(position).setCheck(true);
            for(int i=0;i<mPayProductList.size();i++){
              if(i!=position){
                  mPayProductList.get(i).setCheck(false);
              }
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }



    /**
     * Finds the card's views once at creation and passes clicks on the card root to the shared
     * listener.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{
        private final OnItemClickListener mListener;
        public TextView drive_price_bottom,tv_product_name_unit,tv_product_name_2;
        private LinearLayout drive_pay_bottom_save;
        private final ImageView yaya_product_hot;
        public TextView tv_average_price,tv_save;
        public RelativeLayout re_root;


        public ViewHolder(View itemView, OnItemClickListener mClick){
            super(itemView);
            this.mListener = mClick;
            drive_price_bottom = itemView.findViewById(R.id.drive_price_bottom);
            tv_product_name_unit=itemView.findViewById(R.id.tv_product_name_unit);
            tv_product_name_2=itemView.findViewById(R.id.tv_product_name_2);
            drive_pay_bottom_save=itemView.findViewById(R.id.drive_pay_bottom_save);
            yaya_product_hot=itemView.findViewById(R.id.yaya_product_hot);
            tv_average_price=itemView.findViewById(R.id.tv_average_price);
            tv_save=itemView.findViewById(R.id.tv_save);
            re_root=itemView.findViewById(R.id.re_root);
            // The click target is the re_root card, not the whole itemView.
            re_root.setOnClickListener(this);
            // Shrinks the card to 98% on press and restores it on release or cancel. Returning
            // false lets the click listener still receive the event.
            re_root.setOnTouchListener((v, event) -> {
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    re_root.setScaleX(0.98f);
                    re_root.setScaleY(0.98f);

                }else if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
                    re_root.setScaleX(1);
                    re_root.setScaleY(1);
                }
                return false;
            });

        }



        @Override
        public void onClick(View view) {
            // Passes the clicked card root and the holder's position at click time.
            mListener.onItemClick(view,getPosition());
        }

    }

    /**
     * Callback that receives the clicked view and its list position.
     */
    public interface  OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
