/*
 * Draws the daily sign-in cards in a horizontal RecyclerView from a list that the caller owns and
 * refills. Each card's look depends on its state and position. A true card shows the claim style,
 * a false card at position 0 shows a check mark, and any other false card is greyed out. Day
 * labels are the model's cardtime at position 0, "tomorrow" at position 1, and MM/dd dates two and
 * three days ahead at positions 2 and 3. Taps on a card's background go to the listener the holder
 * copied when it was created.
 */
package com.alvania.vpn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alvania.base.model.FlowF1CardModel;
import com.alvania.vpn.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DriveSignFlowAdapter extends RecyclerView.Adapter<DriveSignFlowAdapter.ViewHolder> {


    /**
     * This is the caller's list object itself, so the caller's later changes appear after a notify
     * or a new setAdapter. It must be set before the adapter is attached, because getItemCount
     * reads it.
     */
    private List<FlowF1CardModel> mFlowCardModels;
    private OnItemClickListener mClickListener;
    private Context mContext;

    public DriveSignFlowAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps a reference to data rather than copying it, so the field ends up equal to whatever is
     * passed in.
     */
    public void setProductList(List<FlowF1CardModel> data) {
        if (mFlowCardModels == null) {
            mFlowCardModels = new ArrayList<>();
        }
        mFlowCardModels = data;

    }

    @NonNull
    @Override
    public DriveSignFlowAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.drive_flow_sign_item, parent, false);
        // The current mClickListener is copied into the holder here; later calls to
        // setmClickListener reach only holders created afterwards.
        return new ViewHolder(view, mClickListener);

    }

    @Override
    public void onBindViewHolder(@NonNull DriveSignFlowAdapter.ViewHolder holder, final int position) {

        // A state of true means the card can be claimed now, so it gets the bright image and the
        // claim button style.
        if (mFlowCardModels.get(position).getState()) {
            holder.flow_bg.setBackground(mContext.getDrawable(R.drawable.drive_flow_item_unsign_bg));
            holder.ace_flow_img.setImageResource(R.drawable.drive_flow_sign_bright);
            holder.claim_btn.setBackground(mContext.getDrawable(R.drawable.drive_unsign_btn));
            holder.claim_btn.setTextColor(mContext.getResources().getColor(R.color.drive_color_ffffff));
            holder.claim_btn.setText(mContext.getString(R.string.drive_flow_claim));
        } else {
            // A false card at position 0 means today's reward was already taken, so it shows a
            // bright check mark; later false cards are future days and are drawn greyed out.
            if (position == 0) {
                holder.flow_bg.setBackground(mContext.getDrawable(R.drawable.drive_flow_item_signed_bg));
                holder.ace_flow_img.setImageResource(R.drawable.drive_flow_sign_bright);
                holder.claim_btn.setBackground(mContext.getDrawable(R.drawable.drive_signed_btn));
                holder.claim_btn.setTextColor(mContext.getResources().getColor(R.color.drive_color_ffffff));
                holder.claim_btn.setText("✓");
            } else {
                holder.flow_bg.setBackground(mContext.getDrawable(R.drawable.drive_flow_item_nocan_sign_bg));
                holder.ace_flow_img.setImageResource(R.drawable.drive_flow_sign_gray);
                holder.claim_btn.setBackground(mContext.getDrawable(R.drawable.drive_nocan_sign_btn));
                holder.claim_btn.setTextColor(mContext.getResources().getColor(R.color.drive_color_33ffffff));
                holder.claim_btn.setText(mContext.getString(R.string.drive_flow_claim));
            }
        }
        // Only positions 0 to 3 get a day label here.
        if (position == 0) {
            holder.ace_flow_day.setText(mFlowCardModels.get(position).getCardtime() + "");
        } else if (position == 1) {
            holder.ace_flow_day.setText(mContext.getString(R.string.drive_flow_tomorrow));
        } else if (position == 2) {
            // SimpleDateFormat uses the device's default locale and time zone, so the date follows
            // local time.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd");
            Date date = new Date();
            // 172800000 ms is 2 × 24 × 3600 × 1000, so the label is the month and day two days
            // from now.
            date.setTime(System.currentTimeMillis() + 172800000);
            String failDate = simpleDateFormat.format(date);
            holder.ace_flow_day.setText(failDate);
        } else if (position == 3) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd");
            Date date = new Date();
            // 259200000 ms is three days, so position 3 shows the date three days from now.
            date.setTime(System.currentTimeMillis() + 259200000);
            String failDate = simpleDateFormat.format(date);
            holder.ace_flow_day.setText(failDate);
        }

        // Shows the flownum text exactly as the activity built it, for example "20 MB".
        holder.ace_flow_num.setText(mFlowCardModels.get(position).getFlownum());

    }


    @Override
    public int getItemCount() {
        // Throws if setProductList was never called before the RecyclerView asks for the count.
        return mFlowCardModels.size();
    }


    /**
     * Finds the card views once per holder; only the card background flow_bg is made clickable,
     * not claim_btn itself.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ConstraintLayout flow_bg;
        private TextView ace_flow_day;
        private TextView ace_flow_num;
        private ImageView ace_flow_img;
        private TextView claim_btn;

        private OnItemClickListener mListener;

        public ViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            mListener = listener;
            flow_bg = itemView.findViewById(R.id.flow_bg);
            ace_flow_day = itemView.findViewById(R.id.drive_flow_day);
            ace_flow_img = itemView.findViewById(R.id.drive_flow_img);
            ace_flow_num = itemView.findViewById(R.id.drive_flow_num);
            claim_btn = itemView.findViewById(R.id.drive_claim_btn);
            flow_bg.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the holder's current position to the listener it copied when it was created.
            mListener.onItemClick(v, getPosition());
        }
    }

    /**
     * Takes effect only for holders created after this call, because each holder copies the
     * listener in onCreateViewHolder.
     */
    public void setmClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
