/*
 * Lists VPN server nodes in a RecyclerView. refresh copies a non-empty list into the adapter's own
 * list, and setSelectServer records the chosen server. Neither method notifies the RecyclerView,
 * so the caller must do that. Each row's update draws the flag, title, optional subtitle,
 * selection style, group label and paid marker. The flag comes from a bundled asset when one
 * decodes, and from a remote image otherwise, both loaded with Glide.
 */
package com.alvania.vpn.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvania.base.model.DrivevpnCountryNodeModel;
import com.alvania.base.settings.AppDriveSettings;
import com.alvania.vpn.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DriveVpnNodeAdapter extends RecyclerView.Adapter<DriveVpnNodeAdapter.ServerNodeViewHolder> {

    /**
     * The adapter's own list, so later changes to the list passed to refresh do not affect it.
     */
    private List<DrivevpnCountryNodeModel> mServers = new ArrayList<>();
    private DrivevpnCountryNodeModel mSelectServer;
    private Context mContext;

    public DriveVpnNodeAdapter(Context context) {
        mContext = context;
    }

    /**
     * Null or empty input is ignored, so the previous servers stay; nothing is notified here.
     */
    public void refresh(List<DrivevpnCountryNodeModel> servers) {
        if (servers != null && servers.size() > 0) {
            mServers.clear();
            mServers.addAll(servers);
        }
    }

    /**
     * Rows compare webId against this server on their next bind; null gives every row the
     * unselected style.
     */
    public void setSelectServer(DrivevpnCountryNodeModel server) {
        mSelectServer = server;
    }

    @NonNull
    @Override
    public ServerNodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_drivevpn_server_node, parent, false);
        return new ServerNodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServerNodeViewHolder holder, int position) {
        // Any exception while updating a row is printed and swallowed, so one bad model stops that
        // row part way instead of crashing the list.
        try {
            holder.update(mServers.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A position at or past the end returns null. A negative position throws inside the try, is
     * caught, and also returns null.
     */
    public DrivevpnCountryNodeModel getServer(int position) {
        try {
            return position < mServers.size() ? mServers.get(position) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mServers.size();
    }

    public final class ServerNodeViewHolder extends RecyclerView.ViewHolder {
        public ImageView serverNodeFlagImg;
        public ImageView serverNodeCheck;

        public TextView serverNodeName;
        public TextView serverNodeType;
        public TextView serverNodeNameTwo;
        public ConstraintLayout re_item_server;
        public ImageView drivePayNodeImg;

        public ServerNodeViewHolder(View itemView) {
            super(itemView);
            serverNodeFlagImg = itemView.findViewById(R.id.server_node_flag_img);
            re_item_server = itemView.findViewById(R.id.item_server_master);
            serverNodeCheck = itemView.findViewById(R.id.server_node_selected);

            serverNodeName = itemView.findViewById(R.id.server_node_name);
            serverNodeNameTwo = itemView.findViewById(R.id.server_node_name_2);
            serverNodeType = itemView.findViewById(R.id.server_node_type);
            drivePayNodeImg = itemView.findViewById(R.id.drive_paynode_img);
        }

        public void update(DrivevpnCountryNodeModel model) {
            // Prefer the bundled flag asset, fall back to the remote one
            String imageName = model.getCountryCode()+".png";
            if (getImageFromAssetsFile(imageName) != null){
                Glide.with(serverNodeFlagImg.getContext()).load("file:///android_asset/" + model.getCountryCode()+ ".png").into(serverNodeFlagImg);
            }else {
                // The remote image is keyed by the same country code.
                Glide.with(serverNodeFlagImg.getContext()).load("https://cdn.example/flags/rectangular/" + model.getCountryCode() + ".png").into(serverNodeFlagImg);
            }

            serverNodeName.setText(model.getTitle());
            // TextUtils.isEmpty also treats null as empty, so a missing subtitle hides the second
            // line.
            if (TextUtils.isEmpty(model.getSubtitle())) {
                serverNodeNameTwo.setVisibility(View.GONE);
            } else {
                serverNodeNameTwo.setVisibility(View.VISIBLE);
                serverNodeNameTwo.setText(model.getSubtitle());
            }

            if (mSelectServer == null) {
                re_item_server.setBackground(mContext.getResources().getDrawable(R.drawable.drivevpn_node_item_unselect_bg));
                serverNodeCheck.setImageResource(R.drawable.drivevpn_node_unselect);
            } else {
                // A row is selected when its webId equals the chosen server's. A null webId on the
                // model throws here, and onBindViewHolder catches it.
                if (model.getWebId().equals(mSelectServer.getWebId())) {
                    re_item_server.setBackground(mContext.getResources().getDrawable(R.drawable.drivevpn_node_item_select_bg));
                    serverNodeCheck.setImageResource(R.drawable.drivevpn_node_select);
                } else {
                    re_item_server.setBackground(mContext.getResources().getDrawable(R.drawable.drivevpn_node_item_unselect_bg));
                    serverNodeCheck.setImageResource(R.drawable.drivevpn_node_unselect);
                }
            }

            // The group name is shown only when the model asks for it; otherwise the view is
            // removed from layout.
            if (model.getGroupShow()) {
                serverNodeType.setVisibility(View.VISIBLE);
                serverNodeType.setText(model.getGroupname());
            } else {
                serverNodeType.setVisibility(View.GONE);
            }

            // The paid marker is hidden when the stored VIP state is 1 or the node's listType is
            // 0. For example, VIP state 0 with listType 1 shows it.
            if (AppDriveSettings.INSTANCE.getVipState() == 1 || model.getListType() == 0) {
                drivePayNodeImg.setVisibility(View.GONE);
            } else {
                drivePayNodeImg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns null when the asset cannot be opened (the IOException is caught) or does not decode.
     * It serves only as an existence check for the flag asset.
     */
    private Bitmap getImageFromAssetsFile(String fileName) {
        Bitmap image = null;

        AssetManager am = mContext.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;

    }
}
