/*
 * Shows a location trail on an AMap map with a list of timed positions, and starts, stops and
 * binds to TrailService, which records the trail. Once the map has loaded, refreshState checks
 * whether the service is already running. If it is, it asks the presenter for the stored trail,
 * which arrives in drawTrail; drawTrail redraws the trail and then binds to the service. While
 * bound, this activity is the service's TrailListener and gets live callbacks for the start point,
 * path changes, timed addresses, the countdown and the stop. The position list keeps a fixed first
 * child and a fixed last child: items are inserted before the last one, and clearing removes
 * everything between the two.
 */
package com.belrebex.qoffice.biz.trail.presenter;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.trail.TrailLocationHelper;
import com.belrebex.qoffice.biz.trail.TrailService;
import com.belrebex.qoffice.biz.trail.data.TrailRepository;
import com.belrebex.qoffice.biz.trail.model.TimedAddress;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;
import com.belrebex.qoffice.biz.trail.presenter.myreceived.TrailMyReceivedActivity;
import com.belrebex.qoffice.biz.trail.presenter.record.TrailRecordActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 轨迹识别界面, 负责：
 * 1. 显示轨迹地图和位置信息列表;
 * 2. 开启和停止轨迹识别服务;
 * 3. 导航到轨迹记录页面和抄送我的页面, 绑定轨迹识别服务;
 * 4. 显示轨迹识别剩余时长;
 * 5. 轨迹识别异常时显示提示
 */
public class TrailActivity extends SwipeBackActivity
        implements TrailService.TrailListener, TrailView {

    /**
     * Passed, as the same literal, by startTrailSetting; onActivityResult acts only on this code
     * together with RESULT_OK.
     */
    public static final int SETTING_REQUEST_CODE = 10001; //设置轨迹识别参数, 临时抄送请求码
    //轨迹识别结束后延时重置地图
    private static final long RESET_VIEW_DELAY = 300L;
    private ConfirmDialog stopDialog;             //停止轨迹识别对话框
    private TrailService trailService;            //轨迹识别服务
    /**
     * Set only when onServiceConnected arrives, not when bindService is called, and cleared on
     * disconnect or unbind; it guards both bind and unbind.
     */
    private boolean serviceBound;                 //轨迹识别服务是否绑定
    private AMap aMap;                            //高德地图服务
    /**
     * Null until onStart or onChanged assigns it; getLastLatLng depends on it.
     */
    private AMapLocation lastLocation;            //最后坐标, 更新地图绘制的时候使用
    private TrailPresenter presenter;             //主持器

    /**
     * The live line drawn by onChanged, replaced on each update and set back to null by
     * resetMapView.
     */
    private Polyline polyline;                    //轨迹识别行迹
    /**
     * Rebuilt by initPolylineOptions; addAll accumulates points onto it, so it is rebuilt before
     * each redraw.
     */
    private PolylineOptions polylineOptions;      //地图上绘制一条线

    @BindView(R.id.map)
    MapView mMapView;

    @BindView(R.id.ll_unopened_container)
    LinearLayout mUnopenedContainer; // 未开始追踪轨迹的页面

    @BindView(R.id.ll_abnormal_container)
    LinearLayout mAbnormalContainer; // 轨迹异常提示

    @BindView(R.id.rl_opened_container)
    RelativeLayout mOpenedContainer; // 已开始追踪轨迹的页面

    @BindView(R.id.txt_start_time)
    TextView txtStartTime;

    @BindView(R.id.txt_start_address)
    TextView txtStartAddress;

    @BindView(R.id.tv_countdown)
    TextView tvCountdown;         //轨迹识别剩余时长

    @BindView(R.id.sv_position_container)
    ScrollView mSvPositionContainer;

    @BindView(R.id.ll_position_container)
    LinearLayout mLlPositionContainer;

    /**
     * Waits until the map has loaded before deciding which layout to show and moving the camera.
     */
    private AMap.OnMapLoadedListener mapLoadedListener = this::refreshState;

    /**
     * 封装绑定服务的连接
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to TrailService.TrailBinder to reach the service instance
            // directly.
            trailService = ((TrailService.TrailBinder) service).getService();
            serviceBound = true;
            // From here on, the service calls back into this activity until unregister is called.
            trailService.register(TrailActivity.this);
            // A value of zero leaves the countdown hidden, for example when no time limit is
            // reported.
            if (trailService.getLeftMinute() != 0) {
                showCountdown(trailService.getLeftMinute());
            }
            // Makes the service the AMap location source, so the my-location dot follows the
            // service's fixes.
            aMap.setLocationSource(trailService);// 设置定位监听
            aMap.setMyLocationEnabled(true);// 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
            aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; trailService keeps its last reference.
            serviceBound = false;
        }
    };

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TrailActivity.class));
    }


    /**
     * 初始化Presenter和地图
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trail);
        ButterKnife.bind(this);
        presenter = new TrailPresenter();
        presenter.attachView(this);
        initBack();

        // AMap's MapView needs its lifecycle forwarded; onCreate has to run before initMap calls
        // getMap.
        mMapView.onCreate(savedInstanceState);
        initPolylineOptions();
        initMap();

        // 显示异常页面
        boolean isShow = PrefsStore.getInstance().getBooleanOrDefault("trail_is_show_abnormal", false);
        // A one-shot tip: once shown it is cleared, so it won't appear again on the next launch.
        if (isShow) {
            mAbnormalContainer.setVisibility(View.VISIBLE);
            PrefsStore.getInstance().putBooleanNow("trail_is_show_abnormal", false);
        }

        TrailRepository.getInstance().startSync(this);

        // 设置后面区域点击不能穿过
        mUnopenedContainer.setOnTouchListener(TrailActivity::consumeTouch);
    }

    /**
     * 消费所有触摸事件
     */
    static boolean consumeTouch(View view, MotionEvent event) {
        // Returning true marks every event as handled, so touches on the not-started overlay never
        // reach the map underneath.
        return true;
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // The guard keeps the map and its load listener from being set up twice.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.setOnMapLoadedListener(mapLoadedListener);
            configMapControls();
        }
    }

    /**
     * 判定TrailService是否存活, 显示轨迹未开启/开启;
     * 若轨迹开启, 加载轨迹; 否则定位当前位置
     */
    final void refreshState() {
        // Checks the running service by class name instead of serviceBound, because nothing is
        // bound yet when this runs after the map loads.
        if (DensityUtil.isServiceRunning(this, TrailService.class.getName())) {
            mOpenedContainer.setVisibility(View.VISIBLE);
            presenter.loadTrail();
        } else {
            mUnopenedContainer.setVisibility(View.VISIBLE);
            // Zoom 12 centers on the user at a fixed level; a value of 0 would keep the current
            // zoom.
            requestLocationPermission(12);
        }
    }

    /**
     * 实例化一条线的配置对象
     */
    private void initPolylineOptions() {
        polylineOptions = new PolylineOptions();
        polylineOptions.width(10.0F);
        polylineOptions.color(getResources().getColor(com.belrebex.base.R.color.c_success));
    }

    /**
     * 隐藏缩放控件和定位按钮
     */
    private void configMapControls() {
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState(outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Every map lifecycle call is forwarded before the service is unregistered and unbound.
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // Unregistering before unbinding stops the service from calling back into the destroyed
        // activity.
        if (trailService != null) {
            trailService.unregister();
        }
        unbindTrailService();
        presenter.detachView();
    }

    /**
     * 从设置页面确认开启后, 绑定并开启轨迹识别服务
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled settings page leaves the page unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SETTING_REQUEST_CODE:
                    // May be null when the settings page adds no recipients; bindTrailService then
                    // attaches nothing.
                    ArrayList<String> uids = data.getStringArrayListExtra("shareUids"); //轨迹识别抄送好友的Uids
                    // Binding delivers the uids to the service; starting it as well keeps it
                    // running after this activity unbinds.
                    bindTrailService(uids);                 // 绑定服务
                    startService(new Intent(this, TrailService.class)); // 开启服务
                    mOpenedContainer.setVisibility(View.VISIBLE);
                    mUnopenedContainer.setVisibility(View.GONE);
                    mAbnormalContainer.setVisibility(View.GONE); // 隐藏异常提示
                    PrefsStore.getInstance().putBooleanNow("trail_is_show_abnormal", false);
                    break;
            }
        }
    }

    /**
     * 若TrailService未绑定, 新建Intent, 若uids不为空, 附加轨迹抄送的uids
     */
    private void bindTrailService(ArrayList<String> uids) {
        // The uids only reach the service on the first bind; a call made while already bound does
        // nothing.
        if (!serviceBound) {
            Intent intent = new Intent(this, TrailService.class);
            if (uids != null) {
                intent.putStringArrayListExtra("shareUids", uids);
            }
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 解绑TrailService
     */
    private void unbindTrailService() {
        // The flag keeps unbindService from being called on a connection that isn't bound, which
        // Android rejects.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    /**
     * 使用ButterKnife配置点击事件
     */
    @OnClick({R.id.rl_start_locate, R.id.btn_stop_locate, R.id.btn_zoom_big, R.id.btn_zoom_small, R.id.btn_reset_location, R.id.fiw_received, R.id.fiw_record, R.id.ll_abnormal_container, com.belrebex.base.R.id.help_iv})
    void OnClick(View view) {
        switch (view.getId()) {
            // 开始定位
            case R.id.rl_start_locate:
                // startTrailSetting receives the grant result and acts only when it is true.
                TrailLocationHelper.requestLocationPermission(this).subscribe(this::startTrailSetting);
                break;
            // 停止定位
            case R.id.btn_stop_locate:
                showStopDialog();
                break;
            // 放大地图
            case R.id.btn_zoom_big:
                // getAdjustedZoom moves one level and stops at the map's limit; at the maximum of
                // 19, zooming in stays at 19.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(getAdjustedZoom(true)));
                break;
            // 缩小地图
            case R.id.btn_zoom_small:
                aMap.moveCamera(CameraUpdateFactory.zoomTo(getAdjustedZoom(false)));
                break;
            // 重新定位
            case R.id.btn_reset_location:
                // Zoom 0 recenters on the current location without changing the zoom.
                requestLocationPermission(0);
                break;
            // 抄送我的
            case R.id.fiw_received:
                TrailMyReceivedActivity.startActivity(this);
                break;
            // 轨迹记录
            case R.id.fiw_record:
                openRecordPage();
                break;
            // 轨迹异常
            case R.id.ll_abnormal_container:
                // Tapping the tip opens the record page, and openRecordPage hides the tip.
                openRecordPage();
                break;
            case com.belrebex.base.R.id.help_iv:
                CommonWebViewActivity.startActivity(TrailActivity.this, "https://statics.example/FAQ/workingTrack.html");
                break;
        }
    }

    /**
     * 有定位权限时打开轨迹识别设置, 统计事件 4321
     */
    private void startTrailSetting(Boolean granted) throws Exception {
        // When permission is denied, nothing happens.
        if (granted) {
            //若有权限, 显示轨迹识别设置
            TrailSettingActivity.startActivityForResult(this, 10001);
            MobclickAgent.onEvent(this, "trajectory_start_click");
            EventLogger.logEvent(4321);
        }
    }

    /**
     * 跳转到轨迹记录页面, 并隐藏轨迹识别异常提示
     */
    private void openRecordPage() {
        TrailRecordActivity.startActivity(this);
        mAbnormalContainer.setVisibility(View.GONE);
        PrefsStore.getInstance().putBooleanNow("trail_is_show_abnormal", false);
    }

    /**
     * 计算放大或缩小一级后的地图缩放级别, 不超出地图允许的范围
     */
    private float getAdjustedZoom(boolean isIncrease) {
        float zoom = aMap.getCameraPosition().zoom;
        if (isIncrease && zoom < aMap.getMaxZoomLevel()) {
            // Example: zoom 12 becomes 13 when zooming in; when zooming out from 10 it becomes 9.
            zoom++;
        } else if (!isIncrease && zoom > aMap.getMinZoomLevel()) {
            zoom--;
        }

        return zoom;
    }

    /**
     * 显示停止轨迹识别对话框, 用户点击确定时停止轨迹识别
     */
    private void showStopDialog() {
        // Created once and reused; its confirm action calls stopTrailing.
        if (stopDialog == null) {
            stopDialog = new ConfirmDialog(this, this::stopTrailing);
            stopDialog.setTitleAndMessage("", getString(R.string.confirm_stop_trail));
        }

        stopDialog.show();
    }

    /**
     * 执行停止轨迹识别的操作:
     * 1. 显示进度对话框;
     * 2. 调用TrailService#stopTrail()停止轨迹识别;
     * 3. 清空位置视图集合, 实际上从第2个元素开始删除, 并清除位置ScrollView的高度设置;
     * 统计事件 4322
     */
    final void stopTrailing() {
        // The progress dialog stays up until onStopped hides it.
        showProgressDialog();
        if (trailService != null) {
            trailService.stopTrail();
        }
        // onStopped calls unbindTrailService again; the serviceBound flag makes that second call
        // do nothing.
        unbindTrailService();
        clearPositionViews();
        MobclickAgent.onEvent(this, "trajectory_end_click");
        EventLogger.logEvent(4322);
    }

    /**
     * 移除所有位置视图
     */
    private void clearPositionViews() {
        // Example: with 6 children, 4 are removed starting at index 1, which leaves the fixed
        // first and last children.
        int size = mLlPositionContainer.getChildCount() - 2; // 跳过第一个和最后一个子 View
        mLlPositionContainer.removeViews(1, size);
        //重置位置列表容器高度
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mSvPositionContainer.setLayoutParams(params);
    }

    /**
     * 请求定位权限, 执行后续定位操作;
     * 若用户没有授权, 显示无权限对话框, 跳转到系统设置界面
     * @param zoomLevel 定位后的缩放级别, 0表示不改变缩放级别
     */
    private void requestLocationPermission(int zoomLevel) {
        // RxPermissions emits a single true only when both coarse and fine location are granted.
        new RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> onLocationPermissionResult(zoomLevel, granted));
    }

    /**
     * 有定位权限时定位并移动地图到当前位置, 否则打开权限对话框
     *
     * @param zoomLevel 定位后的缩放级别
     * @param accepted 是否有定位权限
     */
    private void onLocationPermissionResult(int zoomLevel, Boolean accepted) throws Exception {
        if (accepted) {
            //有定位权限, 定位坐标, 并移动地图
            TrailLocationHelper.requestLocation(this).compose(RxTransformers.observeMainTransformer()).subscribe(location -> moveCameraToLocation(zoomLevel, location), Throwable::printStackTrace);
        } else {
            //无定位权限, 显示权限对话框
            showPermissionDialog();
        }
    }

    /**
     * 移动地图到定位位置, 缩放级别为0时不改变缩放
     * @param zoomLevel 缩放级别
     * @param loc 定位坐标
     */
    private void moveCameraToLocation(int zoomLevel, AMapLocation loc) throws Exception {
        // Centers the map first and then zooms separately, so a zoom of 0 changes only the center.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(loc.getLatitude(), loc.getLongitude())));
        if (zoomLevel != 0) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        }
    }

    /**
     * 显示权限提示框
     */
    private void showPermissionDialog() {
        // A new dialog is built on each call; confirming it opens this app's system settings page.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setConfirmListener(this::openAppSettings);
        dialog.setMessage(getString(R.string.trail_permission_des));
        dialog.setConfirmText("开启");
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 打开系统应用权限设置
     */
    final void openAppSettings() {
        // Opens the system application details page for the fixed package URI.
        Uri packageURI = Uri.parse("package:com.example.representative");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        startActivity(intent);
    }

    /**
     * 获取LastLocation的位置
     */
    private LatLng getLastLatLng(){
        // Precondition: lastLocation is set, which onStart and onChanged do before they call this.
        return new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
    }

    /**
     * 轨迹识别开始时触发, 设置起始位置坐标，开始时间, 地址
     */
    @Override
    public void onStart(AMapLocation loc) {
        lastLocation = loc;
        // The start marker is anchored at its center, so the icon sits exactly on the point.
        aMap.addMarker(new MarkerOptions().position(getLastLatLng()).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_mark_begin)).anchor(0.5f, 0.5f));
        // loc.getTime() is an epoch time in milliseconds, formatted as date and time.
        txtStartTime.setText(TimeUtils.DATE_TIME_FORMAT.format(new Date(loc.getTime())));
        txtStartAddress.setText(loc.getAddress());
    }

    /**
     * 位置更新时重新绘制轨迹, 并移动地图到最后位置
     */
    @Override
    public void onChanged(List<AMapLocation> locations) {
        // 更新轨迹地图
        List<LatLng> latLngList = TrailLocationHelper.toLatLngList(locations);
        // The whole path is redrawn from the full list each time, so the previous line is removed
        // first to keep lines from stacking.
        if (polyline != null) {
            polyline.remove();
        }
        // Fresh options are needed because addAll would otherwise append these points to those of
        // the last update.
        initPolylineOptions();
        polylineOptions.addAll(latLngList);
        polyline = aMap.addPolyline(polylineOptions);
        // The last element is the newest fix; this assumes the list holds at least one location.
        lastLocation = locations.get(locations.size() - 1);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(getLastLatLng()));

    }

    /**
     * 新的定时位置: 添加到位置列表并标记到地图
     */
    @Override
    public void onTimedAddress(TimedAddress address) {
        addPositionItem(address);
        int childCount = mLlPositionContainer.getChildCount();
        // The child count includes the two fixed children, so 5 means the third position was just
        // added; the height is capped once at that point.
        if (childCount > 4) {
            if (childCount == 5) {
                setPositionListMaxHeight();
            }
            // Posted so that the scroll runs after the new child has been laid out.
            mSvPositionContainer.post(this::scrollToLatest);
        }
        // A flag marker is placed for each timed address, with the address as its title.
        aMap.addMarker(new MarkerOptions().position(new LatLng(
                address.getLat(), address.getLng())).icon(BitmapDescriptorFactory.fromResource(R.drawable.track_icon_flag)).anchor(0.5f, 0.5f))
                .setTitle(address.getAddr());
    }

    final void scrollToLatest() {
        mSvPositionContainer.fullScroll(View.FOCUS_DOWN);
    }

    @Override
    public void drawTrail(TrailRecord trailRecord) {
        // Draws a stored record: start marker, path, camera fit and position list, then binds for
        // live updates.
        List<AMapLocation> locations = trailRecord.getPathPoints();
        final AMapLocation startPoint = trailRecord.getStartPoint();
        aMap.addMarker(new MarkerOptions().position(new LatLng(startPoint.getLatitude(),
                startPoint.getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_mark_begin)).anchor(0.5f, 0.5f)).setTitle(startPoint.getAddress());
        //地图上绘制轨迹, 地图中心定在轨迹矩形区域中点上
        List<LatLng> latLngList = TrailLocationHelper.toLatLngList(locations);
        // Appends to the current options without rebuilding them.
        polylineOptions.addAll(latLngList);
        aMap.addPolyline(polylineOptions);
        LatLng[] bounds = TrailLocationHelper.computeBounds(latLngList);
        // computeBounds returns two corners; when they are equal there is no area to fit, so the
        // map instead locates the user at zoom 12.
        if ( !bounds[0].equals(bounds[1]) ){
            //若轨迹区域两角不同, 缩放后置于矩形区域中点
            Pair<Float, LatLng> zoomPair = aMap.calculateZoomToSpanLevel(50, 50, 50, 50, bounds[0], bounds[1]);
            LatLng center = zoomPair.second;
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(center.latitude, center.longitude)));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomPair.first));
        }else{
            //若轨迹区域两角相同, 定位当前位置
            requestLocationPermission(12);
        }
        // getStartTime is in milliseconds, like loc.getTime in onStart.
        txtStartTime.setText(TimeUtils.DATE_TIME_FORMAT.format(new Date(trailRecord.getStartTime())));
        txtStartAddress.setText(trailRecord.getStartPoint().getAddress());

        //添加位置信息节点到界面
        List<TimedAddress> positions= trailRecord.getContrailTag();  //记录标签点
        // When there are no tag points, the list and the flag markers are skipped.
        if(!CollectionUtils.isEmpty(positions)){
            int addCount = 0;
            for (TimedAddress position : positions) {
                addPositionItem(position);
                addCount ++;
                // Three items plus the two fixed children make 5 children, the same threshold
                // onTimedAddress uses to cap the height.
                if (addCount == 3) {
                    //调整位置列表区域高度
                    setPositionListMaxHeight();
                }
                //标记到地图中
                aMap.addMarker(new MarkerOptions().position(new LatLng(
                        position.getLat(), position.getLng())).icon(BitmapDescriptorFactory.fromResource(R.drawable.track_icon_flag)).anchor(0.5f, 0.5f))
                        .setTitle(position.getAddr());
            }

            // More than 4 children means at least three positions were added.
            if(mLlPositionContainer.getChildCount() > 4) {
                //布局完成后滚动到底部
                mSvPositionContainer.post(this::scrollToEnd);
            }
        }
        // Binds without uids so the running service can register this activity; it does nothing if
        // already bound.
        bindTrailService(null);

    }

    final void scrollToEnd() {
        mSvPositionContainer.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * 添加一条位置显示到位置列表中, 依次为时间和地址, 插在最后一个子View之前
     */
    private void addPositionItem(TimedAddress position) {
        // Inflated without a parent; the layout params are supplied to addView.
        View child = View.inflate(this, R.layout.item_trail_position, null);
        ((TextView) child.findViewById(R.id.txt_time)).setText(TimeUtils.formatTime(position.getTime()));
        ((TextView) child.findViewById(R.id.txt_address)).setText(TrailLocationHelper.formatLocationText(position.getAddr()));
        int childCount = mLlPositionContainer.getChildCount();
        // Index childCount - 1 puts the item before the fixed last child; example: with 3
        // children, the new item goes to index 2 and the last child moves to 3.
        mLlPositionContainer.addView(child, childCount - 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.item_position_height)));
    }

    /**
     * 将位置列表的高度设为最大高度
     */
    private void setPositionListMaxHeight() {
        ViewGroup.LayoutParams params = mSvPositionContainer.getLayoutParams();
        // A fixed height makes the list scroll instead of growing over the map.
        params.height = getResources().getDimensionPixelSize(R.dimen.position_max_height);
        mSvPositionContainer.setLayoutParams(params);
    }

    @Override
    public void onStopped() {
        // The dialog is hidden rather than dismissed, so it stays in stopDialog for reuse.
        if(stopDialog != null && stopDialog.isShowing()){
            stopDialog.hide();
        }
        hideProgressDialog();
        TrailRecordActivity.startActivity(this);
        unbindTrailService();
        //延时重置地图
        ThreadUtils.postDelayed(this::resetMapView, RESET_VIEW_DELAY);
    }

    final void resetMapView() {
        // Clears all markers and lines; nulling polyline stops a later onChanged from removing a
        // line that no longer exists.
        aMap.clear();
        polyline = null;
        mOpenedContainer.setVisibility(View.GONE);
        mUnopenedContainer.setVisibility(View.VISIBLE);
        tvCountdown.setVisibility(View.GONE);
    }

    /**
     * TrailService更新剩余时长时触发
     */
    @Override
    public void onTimeUpdate(int cutDownMin) {
        // The view update goes through ThreadUtils.post instead of touching tvCountdown directly.
        ThreadUtils.post(() -> updateCountdown(cutDownMin));
    }

    final void updateCountdown(int cutDownMin) {
        showCountdown(cutDownMin);
    }

    /**
     * Shared by onServiceConnected and the periodic updates; the text comes from the formatted
     * minute count.
     */
    private void showCountdown(int cutDownMin){
        tvCountdown.setVisibility(View.VISIBLE);
        tvCountdown.setText(getString(R.string.trail_countdown, TrailLocationHelper.formatDuration(cutDownMin)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // onDestroy unregisters and unbinds again; the serviceBound flag makes the second unbind
        // do nothing.
        if (trailService != null) {
            trailService.unregister();
        }
        unbindTrailService();
    }

    @Override
    public void showError(String errMsg) {
        // Presenter errors are shown as a toast.
        ToastUtils.show(this, errMsg);
    }
}
