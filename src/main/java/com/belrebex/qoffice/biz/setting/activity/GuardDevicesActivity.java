/*
 * Lists the devices returned by LoginService and lets the user remove any device except this
 * phone, which is matched by comparing each device's IMEI with the one DensityUtil reports. The
 * list is only requested when a network connection exists. On success the header and footer are
 * added and a DeviceAdapter is bound over the returned list. Each delete asks for confirmation,
 * calls deleteGuardDevice, and on success removes that device from the same list the adapter shows
 * before refreshing it.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.login.data.LoginService;
import com.belrebex.uban.R;

import java.util.ArrayList;

public class GuardDevicesActivity extends SwipeBackActivity {

    private ListView deviceList;
    private DeviceAdapter deviceAdapter;

    /**
     * This phone's IMEI, used to mark its own row and hide that row's delete button.
     */
    private String currentImei;

    private LoginService loginData;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, GuardDevicesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_devices);
        currentImei = DensityUtil.getDeviceImei(this);
        loginData = AppContext.getInstance().getLoginService();
        // Without a connection no request is made and no progress is shown, so the list stays
        // without an adapter.
        if (NetworkUtils.isNetworkConnected(this)){
            showProgressDialog();
            loginData.loadGuardDevices(new DataCallback<ArrayList<GuardDevice>>(this) {
                @Override
                public void onDataSuccess(ArrayList<GuardDevice> guardDevices) {
                    hideProgressDialog();
                    // The header and footer are added before setAdapter, which older Android
                    // versions of ListView require.
                    initDeviceList();
                    deviceAdapter = new DeviceAdapter(GuardDevicesActivity.this, guardDevices);
                    deviceList.setAdapter(deviceAdapter);
                    deviceAdapter.notifyDataSetChanged();
                }

                @Override
                public void onException(int errorCode, String errorMsg) {
                    // The progress dialog is hidden before the base class handles the error.
                    hideProgressDialog();
                    super.onException(errorCode, errorMsg);
                }
            });
        }
        initBack();
    }

    private void initDeviceList() {
        deviceList = (ListView)findViewById(R.id.device_list_view);
        View headView = LayoutInflater.from(this).inflate(R.layout.guard_device_list_header,null);
        View footerView = LayoutInflater.from(this).inflate(R.layout.guard_device_list_footer,null);
        deviceList.addHeaderView(headView);
        deviceList.addFooterView(footerView);
    }

    /**
     * Adapter over the list returned by the load; delete callbacks remove devices from this same
     * list, so a refresh picks up the change.
     */
    class DeviceAdapter extends BaseAdapter{

        public DeviceAdapter(Context context, ArrayList<GuardDevice> devices){
            this.context = context;
            this.devices = devices;
        }

        private Context     context;

        private ArrayList<GuardDevice> devices;

        @Override
        public int getCount() {
            return devices.size();
        }

        /**
         * Returns the position rather than the device; rows read devices directly by position.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DeviceViewHolder viewHolder = null;
            // The holder is stored in the view's tag when the row is inflated and fetched again on
            // reuse; its fields are looked up again below on every bind.
            if (convertView == null){
                convertView = View.inflate(context, R.layout.item_guard_devices, null);
                viewHolder = new DeviceViewHolder();
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (DeviceViewHolder)convertView.getTag();
            }
            viewHolder.deleteView = (TextView)convertView.findViewById(R.id.delete_device);
            viewHolder.signalView = (TextView)convertView.findViewById(R.id.signal_of_devices);
            viewHolder.modelView = (TextView)convertView.findViewById(R.id.device_model);
            viewHolder.loginTimeView = (TextView)convertView.findViewById(R.id.lastest_time_login);
            // The current phone's row shows the signal label and no delete button, so it cannot be
            // removed from here.
            if (devices.get(position).getImei().equals(currentImei)){
                viewHolder.signalView.setVisibility(View.VISIBLE);
                viewHolder.deleteView.setVisibility(View.GONE);
            }else{
                viewHolder.signalView.setVisibility(View.GONE);
                viewHolder.deleteView.setVisibility(View.VISIBLE);
                // Only rows for other devices get a delete listener; a reused view that becomes
                // the current phone's row keeps its old listener, but its delete button is hidden.
                viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfirmDialog confirmDialog = new ConfirmDialog(GuardDevicesActivity.this, new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The server delete uses the device at the position captured when
                                // this row was bound. The same device is removed locally on
                                // success.
                                final GuardDevice device = devices.get(position);
                                loginData.deleteGuardDevice(device.getImei(), new DataCallback<Void>(GuardDevicesActivity.this) {
                                    @Override
                                    public void onDataSuccess(Void aVoid) {
                                        // The device is removed by object rather than by index, so
                                        // the object sent to the server is the one removed
                                        // locally.
                                        devices.remove(device);
                                        // Invalidating the list and notifying the adapter makes
                                        // the removed row disappear and recalculates which row is
                                        // last.
                                        deviceList.invalidate();
                                        DeviceAdapter.this.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onProgress(Object data, int progress) {
                                    }

                                    @Override
                                    public void onException(int errorCode, String errorMsg) {
                                        super.onException(errorCode, errorMsg);
                                    }
                                });
                            }
                        });
                        // The title is blank, and the confirmation question is shown through an
                        // inflated TextView set as the dialog's custom view.
                        confirmDialog.setTitle("");
                        TextView textView = (TextView)LayoutInflater.from(GuardDevicesActivity.this).inflate(R.layout.dialog_text_view, null);
                        textView.setText(getString(R.string.setting_commonly_devices_ensure_delete));
                        confirmDialog.setCustomView(textView);
                        confirmDialog.show();

                    }
                });
            }
            viewHolder.modelView.setText(devices.get(position).getModel());
            // The login time is multiplied by 1000L to turn seconds into milliseconds; the long
            // literal forces 64-bit arithmetic, so a value such as 1,600,000,000 seconds does not
            // overflow an int.
            viewHolder.loginTimeView.setText(TimeUtils.formatTime(devices.get(position).getLastLoginTime() * 1000L));
            // The last device row hides its divider; getCount does not include the header and
            // footer, so the footer does not count as the last row.
            if (position == getCount() - 1){
                convertView.findViewById(R.id.split_line).setVisibility(View.INVISIBLE);
            }else{
                convertView.findViewById(R.id.split_line).setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Holds the four text views of a device row, kept in the row view's tag.
     */
    class DeviceViewHolder{
        TextView deleteView;
        TextView signalView;
        TextView modelView;
        TextView loginTimeView;
    }
}
