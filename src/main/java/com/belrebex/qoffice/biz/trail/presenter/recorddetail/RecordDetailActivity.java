/*
 * Shows one trail record on a map with its summary text. onCreate reads the record id and type
 * from the launch intent, attaches a presenter and prepares the map. Only when the map reports
 * that it has loaded does loadRecord ask the presenter for the record. The presenter answers
 * through showTrailRecord, which keeps the record, draws checkpoint flags, start and end markers
 * and the path polyline, fits the camera and fills the text views. The stored record and the
 * stored map centre are later read by the share button and the reset-view button.
 */
package com.belrebex.qoffice.biz.trail.presenter.recorddetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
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
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.UserSession;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.ImTrailVo;
import com.belrebex.qoffice.biz.trail.TrailLocationHelper;
import com.belrebex.qoffice.biz.trail.model.TimedAddress;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RecordDetailActivity extends SwipeBackActivity implements RecordDetailView {

    // bundle key
    public static final String RECORD_ID = "recordId";
    public static final String RECORD_TYPE = "recordType";
    /**
     * Passed unchanged to the presenter as the type argument of the trail record request.
     */
    public static final int TYPE_SERVER = 0;
    public static final int TYPE_LOCAL = 1;

    private long recordId;
    private int recordType;
    private RecordDetailPresenter presenter;
    /**
     * Null until initMap takes it from the MapView; the null guard there keeps the listener and UI
     * settings from being applied twice.
     */
    private AMap aMap;
    /**
     * Built once in initPolyline; drawRecord appends the path points to it before adding it to the
     * map.
     */
    private PolylineOptions polylineOptions;
    /**
     * Set by showTrailRecord and read by the share button, so the share handler relies on a record
     * having arrived first.
     */
    private TrailRecord trailRecord;
    // 记录地图起始中心点
    private LatLng centerLatLng;

    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.txt_start_time)
    TextView mTxtStartTime;
    @BindView(R.id.txt_start_address)
    TextView mTxtStartAddress;
    @BindView(R.id.txt_end_time)
    TextView mTxtEndTime;
    @BindView(R.id.txt_end_address)
    TextView mTxtEndAddress;
    @BindView(R.id.txt_distance)
    TextView mTxtDistance;
    @BindView(R.id.txt_consume_time)
    TextView mTxtConsumeTime;
    @BindView(R.id.btn_share_to_chat)
    TextView mTxtShareToChat;
    @BindView(R.id.ll_position_container)
    LinearLayout mLlPositionContainer;
    @BindView(R.id.sv_position_container)
    ScrollView mSvPositionContainer;
    @BindView(R.id.rl_container)
    RelativeLayout mRlContainer;
    @BindView(R.id.txt_cross_day)
    TextView mTxtCrossDay;
    @BindView(R.id.txt_abnormal_close)
    TextView mTxtAbnormalClose;

    /**
     * Launch method
     *
     * @param context
     * @param recordId
     * @param recordType
     */
    public static void startActivity(Context context, long recordId, int recordType) {
        // The extras use RECORD_ID and RECORD_TYPE, the same keys onCreate reads back.
        Intent intent = new Intent(context, RecordDetailActivity.class);
        intent.putExtra(RECORD_ID, recordId);
        intent.putExtra(RECORD_TYPE, recordType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail);
        ButterKnife.bind(this);
        initBack();

        presenter = new RecordDetailPresenter();
        presenter.attachView(this);

        // A missing extra gives id 0 and type 0, and type 0 is TYPE_SERVER.
        recordId = getIntent().getLongExtra(RECORD_ID, 0);
        recordType = getIntent().getIntExtra(RECORD_TYPE, 0);

        // The map SDK needs MapView.onCreate with the saved state before getMap is used in
        // initMap; the other lifecycle overrides forward to the MapView for the same reason.
        mMapView.onCreate(savedInstanceState);
        initPolyline();
        initMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // The map view is destroyed first, and then the presenter is detached from this view.
        presenter.detachView();
    }

    private void initPolyline() {
        polylineOptions = new PolylineOptions();
        polylineOptions.width(10);
        // The width and colour apply to the whole recorded path line.
        polylineOptions.color(getResources().getColor(com.belrebex.base.R.color.c_success));
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
            // The listener field is set by its initialiser when the activity is constructed,
            // before onCreate runs, so it is already non-null here.
            aMap.setOnMapLoadedListener(this.mapLoadedListener);
            setupMapUi();
        }
    }

    /**
     * Created with this activity during construction; its only job is to call loadRecord when the
     * map has loaded.
     */
    private AMap.OnMapLoadedListener mapLoadedListener = MapLoadedHandler.create(this);

    /**
     * Called from MapLoadedHandler, so the record is requested only once the map can take markers
     * and camera moves; the info container is revealed at the same moment, before the data
     * arrives.
     */
    final void loadRecord() {
        presenter.loadTrailRecord(recordId, recordType);
        mRlContainer.setVisibility(View.VISIBLE);
    }

    private void setupMapUi() {
        UiSettings settings = aMap.getUiSettings();
        // The built-in zoom and my-location controls are hidden; the layout's own zoom and reset
        // buttons, handled in mapBtnOnClick, take their place.
        settings.setZoomControlsEnabled(false);
        settings.setMyLocationButtonEnabled(false);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void showTrailRecord(TrailRecord trailRecord) {
        // Stored before drawing so the share button can build its message from this record.
        this.trailRecord = trailRecord;
        drawRecord(trailRecord);
        showRecordInfo(trailRecord);
    }

    @OnClick({R.id.btn_share_to_chat})
    void shareToChat(View view) {
        switch (view.getId()) {
            case R.id.btn_share_to_chat:
                // The forward message carries a summary of the stored record (id, start and end
                // times, start and end addresses, distance and close type), and the chat picker is
                // opened with it.
                ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
                forwardMessageVo.setType(29);
                ImTrailVo imTrailVo = new ImTrailVo();
                imTrailVo.setRecordId(trailRecord.getRecordId());
                imTrailVo.setStartTime(trailRecord.getStartTime());
                imTrailVo.setEndTime(trailRecord.getEndTime());
                imTrailVo.setStartAddress(trailRecord.getStartPoint().getAddress());
                imTrailVo.setEndAddress(trailRecord.getEndPoint().getAddress());
                imTrailVo.setDistance(trailRecord.getDistance());
                imTrailVo.setCloseType(trailRecord.getCloseType());
                forwardMessageVo.setTrailVo(imTrailVo);
                SelectChatActivity.startActivity(this, forwardMessageVo, false);
                MobclickAgent.onEvent(this, "trajectory_my_record_share_click");
                EventLogger.logEvent(4326);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.btn_zoom_big, R.id.btn_zoom_small, R.id.btn_reset_location})
    void mapBtnOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_zoom_big:
                // 放大
                aMap.moveCamera(CameraUpdateFactory.zoomTo(adjustZoom(true)));
                break;
            case R.id.btn_zoom_small:
                // 缩小
                aMap.moveCamera(CameraUpdateFactory.zoomTo(adjustZoom(false)));
                break;
            case R.id.btn_reset_location:
                // 重置视野
                if (centerLatLng == null) {
                    break;
                }
                // Only the camera target changes; the current zoom level is kept.
                LatLng latLng = new LatLng(centerLatLng.latitude, centerLatLng.longitude);
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                break;
            default:
                break;
        }
    }

    /**
     * Steps the current zoom by one level toward the map's limit. For example, at zoom 10 with a
     * maximum of 19, zooming in gives 11. A zoom already at or past the relevant limit is returned
     * unchanged.
     */
    private float adjustZoom(boolean large) {
        float zoom = aMap.getCameraPosition().zoom;
        if (large && zoom < aMap.getMaxZoomLevel()) {
            return zoom + 1;
        } else if (!large && zoom > aMap.getMinZoomLevel()) {
            return zoom - 1;
        }

        return zoom;
    }

    private void drawRecord(TrailRecord trailRecord) {
        // draw markers
        if (UserSession.getInstance().getUserId().equals(trailRecord.getCreatorUid())) {
            mTxtShareToChat.setVisibility(View.VISIBLE);
        }
        List<TimedAddress> timedAddressList = trailRecord.getContrailTag();
        // Each checkpoint gets both a row in the position list and a flag marker on the map.
        if (!CollectionUtils.isEmpty(timedAddressList)) {
            int index = 0;
            for (TimedAddress timedAddress : timedAddressList) {
                addPositionItem(timedAddress);
                index++;
                // After the fifth row the scroll view gets a fixed maximum height. index equals 5
                // only once, so this runs at most once, and lists of four or fewer rows keep the
                // layout's height.
                if (index == 5) {
                    setPositionMaxHeight();
                }
                // Flag, start and end markers are all anchored at their icon centre (0.5, 0.5),
                // and each marker's title is its stored address.
                Marker marker = aMap.addMarker(new MarkerOptions().position(new LatLng(timedAddress.getLat(),
                        timedAddress.getLng())).icon(BitmapDescriptorFactory.fromResource(R.drawable.track_icon_flag))
                        .anchor(0.5f, 0.5f));
                marker.setTitle(timedAddress.getAddr());
            }
        }
        // draw track
        List<AMapLocation> pathPoints = trailRecord.getPathPoints();
        AMapLocation startPoint = trailRecord.getStartPoint();
        Marker marker1 = aMap.addMarker(new MarkerOptions().position(new LatLng(startPoint.getLatitude(), startPoint
                .getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_mark_begin)).anchor(0.5f, 0.5f));
        marker1.setTitle(startPoint.getAddress());

        // The converted path points become the polyline and are also the input for the camera
        // bounds below.
        List<LatLng> latLngList = TrailLocationHelper.toLatLngList(pathPoints);
        polylineOptions.addAll(latLngList);
        aMap.addPolyline(polylineOptions);

        AMapLocation endPoint = trailRecord.getEndPoint();
        Marker marker2 = aMap.addMarker(new MarkerOptions().position(new LatLng(endPoint.getLatitude(), endPoint
                .getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_mark_end)).anchor(0.5f, 0.5f));
        marker2.setTitle(endPoint.getAddress());

        // layout
        LatLng[] latLng = TrailLocationHelper.computeBounds(latLngList);
        if (!latLng[0].equals(latLng[1])) {
            // With a padding of 50 on each side, the SDK returns both the zoom that fits the span
            // and the centre of that span.
            Pair<Float, LatLng> pair = aMap.calculateZoomToSpanLevel(50, 50, 50, 50, latLng[0], latLng[1]);
            centerLatLng = pair.second;
            aMap.moveCamera(CameraUpdateFactory.zoomTo(pair.first));
        } else {
            // A path at a single spot cannot be fitted, so a fixed zoom of 12 is used and the
            // centre is that spot.
            centerLatLng = latLng[0];
            aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
        }
        // The chosen centre stays in centerLatLng, so the reset button returns the camera to this
        // same view.
        LatLng latLngCenter = new LatLng(centerLatLng.latitude, centerLatLng.longitude);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLngCenter));
    }

    /**
     * 显示关于记录的信息
     *
     * @param trailRecord
     */
    private void showRecordInfo(TrailRecord trailRecord) {
        mTxtStartTime.setText(TimeUtils.formatTime(trailRecord.getStartTime()));
        mTxtStartAddress.setText(TrailLocationHelper.formatAddress(trailRecord.getStartPoint()));
        mTxtEndTime.setText(TimeUtils.formatTime(trailRecord.getEndTime()));
        mTxtEndAddress.setText(TrailLocationHelper.formatAddress(trailRecord.getEndPoint()));
        // 保留一位小数
        mTxtDistance.setText(getString(R.string.trail_distance_des1, DensityUtil.formatDecimal(trailRecord.getDistance(), 1)));
        // The duration is the end timestamp minus the start timestamp.
        mTxtConsumeTime.setText(TimeUtils.formatDuration(trailRecord.getEndTime() - trailRecord.getStartTime()));
        if (TrailLocationHelper.isDifferentDay(trailRecord.getStartTime(), trailRecord.getEndTime())) {
            mTxtCrossDay.setVisibility(View.VISIBLE);
        }
        // Close type 1 shows mTxtAbnormalClose and turns the end time and the cross-day label red;
        // other values leave them unchanged.
        if (trailRecord.getCloseType() == 1) {
            mTxtAbnormalClose.setVisibility(View.VISIBLE);
            mTxtEndTime.setTextColor(getResources().getColor(com.belrebex.base.R.color.red));
            mTxtCrossDay.setTextColor(getResources().getColor(com.belrebex.base.R.color.red));
        }
    }

    /**
     * 添加中间打卡点
     *
     * @param timedAddress
     */
    private void addPositionItem(TimedAddress timedAddress) {
        // Inflated with no parent, so the row's layout params come only from the addView call
        // below.
        View view = View.inflate(this, R.layout.item_trail_position, null);
        TextView txtTime = view.findViewById(R.id.txt_time);
        txtTime.setText(TimeUtils.formatTime(timedAddress.getTime()));
        TextView txtAddress = view.findViewById(R.id.txt_address);
        txtAddress.setText(TrailLocationHelper.formatLocationText(timedAddress.getAddr()));
        // Rows go in at count - 2 so the container's last two children stay at the end. With only
        // those two present, the first row lands at index 0 and the next at 1, so rows keep list
        // order. The container must hold at least those two children.
        int count = mLlPositionContainer.getChildCount();
        // 插入到最后两个子视图之前
        mLlPositionContainer.addView(view, count - 2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.item_position_height)));
    }

    /**
     * 设置打卡点上限高度
     */
    private void setPositionMaxHeight() {
        ViewGroup.LayoutParams lp = mSvPositionContainer.getLayoutParams();
        // Only the height is replaced; the scroll view's other layout parameters are kept.
        lp.height = getResources().getDimensionPixelSize(R.dimen.detail_position_max_height);
        mSvPositionContainer.setLayoutParams(lp);
    }
}
