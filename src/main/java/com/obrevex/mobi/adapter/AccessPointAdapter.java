/*
 * Binds the access point list to rows that show a signal icon, the ssid, a security label and a
 * tag, with setAccessPoints putting the free points before the others. A click goes to
 * SessionManager.connectAp when the point has a carrier hotspot record, and otherwise to the
 * listener if one is set. A long press starts WifiDetailActivity with the ssid, a 0–100 signal
 * level, the security label and the network id.
 */
package com.obrevex.mobi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevex.mobi.R;
import com.obrevex.mobi.activity.WifiDetailActivity;
import com.obrevex.mobi.impl.AccessPoint;
import com.obrevex.mobi.manager.SessionManager;
import com.obrevex.mobi.view.WifiSecurityLabels;

import java.util.ArrayList;
import java.util.List;

/**
 * The scanned access points, free ones first. A tap on a carrier hotspot goes to the session, any
 * other tap to the listener; a long press opens the detail screen.
 */
public class AccessPointAdapter extends RecyclerView.Adapter<AccessPointAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Starts empty, so getItemCount is 0 before the first setAccessPoints.
     */
    private List<AccessPoint> accessPoints = new ArrayList<>();
    private OnItemClickListener listener;

    public AccessPointAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies free into a new list before appending others, so the caller's lists are left
     * unchanged, and then redraws everything. Example: free [A] and others [B, C] give rows A, B,
     * C.
     */
    public void setAccessPoints(List<AccessPoint> free, List<AccessPoint> others) {
        accessPoints = new ArrayList<>(free);
        accessPoints.addAll(others);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_access_point, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AccessPoint ap = accessPoints.get(position);
        // The label is computed once per bind and reused for both the row text and the detail
        // intent.
        final String security = WifiSecurityLabels.getSecurityLabel(activity, ap.getSecurity(), ap.getPskType());
        // The signal level selects which level of the icon's drawable is shown.
        holder.signalImage.setImageLevel(ap.getSignalLevel());
        holder.ssidText.setText(ap.getSsid());
        holder.securityText.setText(security);
        holder.tagText.setText(getTag(ap));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A carrier hotspot never reaches the listener, even when one is set.
                if (ap.getWifiinAp() != null) {
                    SessionManager.getInstance().connectAp(activity, ap.getWifiinAp());
                } else if (listener != null) {
                    listener.onItemClick(ap);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(activity, WifiDetailActivity.class);
                intent.putExtra("ssid", ap.getSsid());
                // With 101 levels, calculateSignalLevel maps the rssi to 0..100, a scale separate
                // from the getSignalLevel value used for the row icon.
                intent.putExtra("signalLevel", WifiManager.calculateSignalLevel(ap.getRssi(), 101));
                intent.putExtra("security", security);
                intent.putExtra("networkId", ap.getNetworkId());
                activity.startActivity(intent);
                return true;
            }
        });
    }

    /**
     * The first match wins, in this order: carrier, 360, password library, saved (networkId not
     * -1), then open security. For example, a saved open network shows "已保存", not "免费", and a
     * secured network with none of these marks gets an empty tag.
     */
    private static String getTag(AccessPoint ap) {
        if (ap.getWifiinAp() != null) {
            return "运营商热点";
        } else if (ap.is360Wifi()) {
            return "360免费";
        } else if (ap.isFromPasswordLibrary()) {
            return "密码库";
        } else if (ap.getNetworkId() != -1) {
            return "已保存";
        }
        return ap.getSecurity() == AccessPoint.SECURITY_NONE ? "免费" : "";
    }

    @Override
    public int getItemCount() {
        return accessPoints.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView signalImage;
        TextView ssidText;
        TextView securityText;
        TextView tagText;

        ViewHolder(View view) {
            super(view);
            signalImage = (ImageView) view.findViewById(R.id.iv_signal);
            ssidText = (TextView) view.findViewById(R.id.tv_ssid);
            securityText = (TextView) view.findViewById(R.id.tv_security);
            tagText = (TextView) view.findViewById(R.id.tv_tag);
        }
    }

    /**
     * Receives only taps on points without a carrier hotspot record.
     */
    public interface OnItemClickListener {
        void onItemClick(AccessPoint accessPoint);
    }
}
