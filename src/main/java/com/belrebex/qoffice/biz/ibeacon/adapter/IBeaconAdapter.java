/*
 * Shows a list of beacon records in a RecyclerView, one row per record with its device id
 * formatted into a MAC label and a connect label. Tapping the connect label opens the detail
 * screen for that row's record and records two analytics events. setData swaps in a new list and
 * redraws every row, and a null list shows no rows.
 */
package com.belrebex.qoffice.biz.ibeacon.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.qoffice.biz.ibeacon.IBeaconDetailActivity;
import com.belrebex.qoffice.biz.ibeacon.model.IBeaconVo;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * The adapter is raw, so onBindViewHolder has to cast; the cast holds because createHolder is the
 * only place holders are built.
 */
public class IBeaconAdapter extends RecyclerView.Adapter {
    private List<IBeaconVo> data;
    private Activity activity;

    public IBeaconAdapter(List<IBeaconVo> data, Activity activity) {
        this.data = data;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((IBeaconHolder) holder, position);
    }

    public IBeaconHolder createHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params while leaving
        // the RecyclerView to attach the row.
        return new IBeaconHolder(LayoutInflater.from(activity).inflate(R.layout.item_ibeacon, parent, false));
    }

    /**
     * A new click listener is set on every bind, so a recycled row always opens the record now at
     * its position.
     */
    public void bindHolder(IBeaconHolder holder, int position) {
        IBeaconVo vo = data.get(position);

        holder.mTxtMac.setText(activity.getString(R.string.ibeacon_mac, vo.getDeviceId()));

        holder.mTxtConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemConnectClick(vo, v);
            }
        });
    }

    /**
     * Opens the detail screen first, then reports the click to the analytics agent and the event
     * logger.
     */
    private void onItemConnectClick(IBeaconVo vo, View view) {
        IBeaconDetailActivity.startActivity(activity, vo, 10002);
        //友盟统计
        MobclickAgent.onEvent(activity, "contact_ibeacon_click");
        EventLogger.logEvent(984);

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so bindHolder is never reached and never calls data.get
        // on null.
        return data == null ? 0 : data.size();
    }

    class IBeaconHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_mac)
        TextView mTxtMac;
        @BindView(R.id.txt_connect)
        TextView mTxtConnect;

        public IBeaconHolder(View itemView) {
            super(itemView);

            // Fills the annotated fields from itemView; this must happen here, before bindHolder
            // reads mTxtMac or mTxtConnect.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Keeps the caller's list reference as is. notifyDataSetChanged redraws all rows rather than
     * animating single changes.
     */
    public void setData(List<IBeaconVo> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
