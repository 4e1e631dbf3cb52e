/*
 * Runs a camera capture screen that either collects up to a set number of plain photos or takes
 * one watermarked picture, then hands file paths back to the caller through setResult. The static
 * launchers request the CAMERA permission and pass count or watermark extras; onCreate reads those
 * extras, parses the watermark JSON into WaterInfo and builds the views. Shot taps go to the
 * CameraManager singleton, whose onCapture callback either opens WaterPictureShowActivity or
 * appends to picPaths, the shared list behind the preview strip. onActivityResult merges what the
 * preview, album and watermark pages send back, and accelerometer readings, registered only
 * between onResume and onPause, trigger autofocus when the phone comes to rest.
 */
package com.belrebex.qoffice.biz.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belrebex.base.R;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.camera.model.WaterInfo;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

public class CameraNewActivity extends SwipeBackActivity implements SensorEventListener, View.OnClickListener, CaptureCallback {

    private TextView flashText; // 闪光灯
    private TextView scanSkillText; // 拍摄技巧
    private TextView cancelButton; // 取消拍摄
    private TextView finishButton; // 拍摄完成
    private ImageView shotButton; // 拍摄
    private HorizontalListView photoPreviewList; // 图片缩略图
    private PhotoPreviewAdapter photoAdapter;
    private View uploadPhotoView; //相册图标
    /**
     * Index of the flash mode the next tap applies, cycling 0, 1, 2 through flashModeOn,
     * flashModeOff and flashModeAuto; setupViews starts it at flashModeOn.
     */
    private int flashMode;
    private ConfirmDialog deleteDialog;
    /**
     * Replaced by the "count" extra in onCreate; a value of 1 switches to single-shot mode, where
     * the preview strip is hidden and each capture opens a full preview instead.
     */
    private int maxCount = 9; //最多可拍张数
    private MaskSurfaceView maskSurfaceView;
    private LinearLayout waterView;
    /**
     * Paths of captured or selected pictures; this list backs the preview adapter, so any change
     * must be followed by PhotoListRefresh to redraw the strip.
     */
    private ArrayList<String> picPaths = new ArrayList<>();
    private final int previewRequestCode = 11; // 请求预览图片
    private final int waterRequestCode = 12; // 请求预览单张图片
    private final int flashModeOn = 0; //打开
    private final int flashModeOff = 1; //关闭
    private final int flashModeAuto = 2; //自动
    /**
     * Set when an accelerometer axis jumps past its threshold; cleared, together with a focus
     * call, once a later reading is still again.
     */
    private boolean isMoving;
    private boolean hasWatermark;
    private String waterData;
    private String filePath;
    private WaterInfo waterInfo;
    /**
     * Request code passed by startActivityWithWaterMark; it is reused for the watermark page so
     * that page's RESULT_OK can be recognized in onActivityResult.
     */
    private int requestCode = 0;

    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Stops the first reading from being compared against the zero defaults below, which would
     * look like a large movement.
     */
    private boolean firstSensorReading = true;
    private float lastX = 0, lastY = 0, lastZ = 0;

    public static void startActivity(Activity act, int requestCode) {
        Intent intent = new Intent(act, CameraNewActivity.class);
        start(act, intent, requestCode);
    }

    public static void startActivityWithWaterMark(Activity act, String data, String path, int requestCode) {
        Intent intent = new Intent(act, CameraNewActivity.class);
        intent.putExtra("waterdata", data);
        intent.putExtra("filepath", path);
        intent.putExtra("haswater", true);
        intent.putExtra("requestCode", requestCode);
        start(act, intent, requestCode);
    }

    public static void startActivity(Activity act, int nums, int requestCode) {
        Intent intent = new Intent(act, CameraNewActivity.class);
        intent.putExtra("count", nums);
        start(act, intent, requestCode);
    }

    /**
     * Nothing is launched if the user denies CAMERA, so the caller gets no result at all in that
     * case.
     */
    public static void start(Activity act, Intent intent, int requestCode) {
        new RxPermissions(act)
                .request(new String[]{Manifest.permission.CAMERA})
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        act.startActivityForResult(intent, requestCode);
                    }

                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On devices without a camera the user sees a toast and the screen closes before any
        // layout is set, so none of the view fields are initialised.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_back_camera), Toast.LENGTH_LONG).show();
            super.finish();
        } else {
            // The extras must be read before setContentView and initViews, because initViews
            // branches on hasWatermark.
            maxCount = getIntent().getIntExtra("count", 9); //取出可拍总数
            hasWatermark = getIntent().getBooleanExtra("haswater", false);
            filePath = getIntent().getStringExtra("filepath");
            requestCode = getIntent().getIntExtra("requestCode", 0);
            waterData = getIntent().getStringExtra("waterdata");
            waterInfo = new WaterInfo();
            // If the JSON fails to parse, the watermark is dropped entirely and the screen falls
            // back to plain capture.
            if (!TextHelper.isBlankOrNull(waterData)) {
                try {
                    Gson gson = new Gson();
                    waterInfo = gson.fromJson(waterData, WaterInfo.class);
                } catch (Exception e) {
                    waterInfo = null;
                    hasWatermark = false;
                }
            }
            setContentView(R.layout.activity_camera_main);
            initViews();
            setupViews();
            showWaterItems();
        }
    }

    private void initViews() {
        flashText = (TextView) findViewById(R.id.tv_camera_flash);
        scanSkillText = (TextView) findViewById(R.id.tv_camera_scan_skill);
        cancelButton = (TextView) findViewById(R.id.camera_cancel_button);
        finishButton = (TextView) findViewById(R.id.camera_buttom_right);
        shotButton = (ImageView) findViewById(R.id.camera_shot_btn);
        photoPreviewList = (HorizontalListView) findViewById(R.id.hlv_photo_preview);
        uploadPhotoView = findViewById(R.id.im_camera_buttom_right_photo);
        waterView = (LinearLayout) findViewById(R.id.water_view);
        // Watermark mode turns the scan-skill button into a toggle, hides the album entry and the
        // notice, and stretches the surface to the display.
        if (hasWatermark) {
            scanSkillText.setText(getResources().getString(R.string.change));
            waterView.setVisibility(View.VISIBLE);
            findViewById(R.id.camera_notice).setVisibility(View.GONE);
            findViewById(R.id.camera_settinglayout).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            findViewById(R.id.camera_view).setBackgroundDrawable(null);
            uploadPhotoView.setVisibility(View.GONE);
            maskSurfaceView = (MaskSurfaceView) findViewById(R.id.surfaceview);
            maskSurfaceView.initSurface();
            // Posted so the surface's layout params exist first; for example, a layout-param
            // height of 2200 on a 1920-pixel display gives a topMargin of 280 and a height of
            // 1920.
            maskSurfaceView.post(new Runnable() {

                @Override
                public void run() {
                    RelativeLayout.LayoutParams masks = (android.widget.RelativeLayout.LayoutParams) maskSurfaceView.getLayoutParams();
                    masks.topMargin = maskSurfaceView.getLayoutParams().height - CameraNewActivity.this.getWindowManager().getDefaultDisplay().getHeight();
                    masks.height = CameraNewActivity.this.getWindowManager().getDefaultDisplay().getHeight();
                    masks.width = CameraNewActivity.this.getWindowManager().getDefaultDisplay().getWidth();
                    maskSurfaceView.setLayoutParams(masks);
                }
            });
        }
    }

    private void setupViews() {
        flashText.setOnClickListener(this);
        scanSkillText.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        shotButton.setOnClickListener(this);
        uploadPhotoView.setOnClickListener(this);

        // Only the lookup happens here; the listener is attached in onResume and removed in
        // onPause.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        flashMode = flashModeOn;
        // The adapter is created only in multi-shot mode; tapping a thumbnail opens the full
        // preview, whose result arrives under previewRequestCode.
        if (maxCount != 1) {
            photoAdapter = new PhotoPreviewAdapter(this, picPaths);
            photoPreviewList.setAdapter(photoAdapter);
            photoPreviewList.setDividerWidth(4);
            photoPreviewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PhotoPreviewActivity.startActivity(CameraNewActivity.this, position, picPaths, previewRequestCode);
                }
            });
        } else {//只拍一张时隐藏列表和按钮
            initRetake();
        }
        // Confirming deletes every captured file through FileUtils and then closes the screen.
        deleteDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteAllPic();
                finish();
            }
        });
        deleteDialog.setTitleAndMessage(getString(R.string.camera_delete_photos_dialog_title), getString(R.string.camera_delete_photos_dialog_content));
    }

    /**
     * 显示水印内容
     */
    private void showWaterItems() {
        // Without a usable item list the watermark flag is cleared, so later shot taps and
        // captures take the plain path.
        if (hasWatermark && waterInfo != null && waterInfo.getList() != null) {
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Position 0 pins the watermark strip to the top of the preview; any other value pins
            // it to the bottom.
            if (waterInfo.getPosition() == 0) {
                params.addRule(android.widget.RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            } else {

                params.addRule(android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            }
            waterView.setLayoutParams(params);

            for (int i = 0; i < waterInfo.getList().size(); i++) {
                WaterInfo.Info info = waterInfo.getList().get(i);
                // Null entries are skipped; when the icon bitmap is missing, the item still shows
                // its text with an empty image.
                if (info != null) {
                    View item = getLayoutInflater().inflate(R.layout.camera_water_item, null);
                    ImageView icon = (ImageView) item.findViewById(R.id.icon);
                    TextView text = (TextView) item.findViewById(R.id.text);
                    Bitmap bitmap = WaterIconLoader.load(info.getIcon());
                    if (bitmap != null) {
                        icon.setImageBitmap(bitmap);
                    }
                    text.setText(info.getData());
                    waterView.addView(item);
                }
            }
            waterView.setTag(waterInfo.getPosition());
        } else {
            hasWatermark = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera_flash:
                toggleFlash();
                break;
            case R.id.tv_camera_scan_skill:
                // In watermark mode this button calls the surface's toggleScan instead of opening
                // the tips page.
                if (hasWatermark) {
                    maskSurfaceView.toggleScan();
                } else {
                    CommonWebViewActivity.startActivity(this, "file:///android_asset/index.html", getResources().getString(R.string.camera_scan_skill));
                }
                break;
            case R.id.camera_cancel_button: // 取消拍摄
                // Confirmation is asked only when photos exist, since the dialog deletes them.
                if (picPaths.size() > 0) {
                    deleteDialog.show();
                } else {
                    finish();
                }
                break;
            case R.id.camera_shot_btn: // 拍摄照片
                MobclickAgent.onEvent(CameraNewActivity.this, "namecard_pic_takephotos");
                // Capture is refused once the list holds exactly maxCount paths; for example, with
                // maxCount 9 the tenth tap shows the limit toast.
                if (picPaths == null || picPaths.size() != maxCount) {
                    // The watermark view's drawing cache is handed to CameraManager together with
                    // the strip position and the target file path; both branches report back
                    // through onCapture.
                    if (hasWatermark && waterInfo != null) {
                        // 开启水印视图的绘图缓存
                        waterView.setDrawingCacheEnabled(true);
                        // 设置图片质量
                        waterView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                        int waterPosition = 0;
                        if (waterInfo != null) {
                            waterPosition = waterInfo.getPosition();
                        }
                        CameraManager.getInstance().takePicture(waterView.getDrawingCache(), waterPosition, filePath, this);
                    } else {
                        CameraManager.getInstance().takePicture(this);
                    }
                } else {
                    ToastUtils.show(CameraNewActivity.this, getString(R.string.camera_limit));
                }

                break;
            case R.id.im_camera_buttom_right_photo://打开相册
                MobclickAgent.onEvent(CameraNewActivity.this, "namecard_pic_pictureupload");

                // Album picks return under request code 10001 and replace the current list.
                MultiPictureSelectorActivity.startActivityForRolodex(this, 0, 10001, maxCount, false);
                break;
            case R.id.camera_buttom_right: // 拍摄完成
                MobclickAgent.onEvent(CameraNewActivity.this, "namecard_pic_finish");

                // The paths are attached to the launching intent and returned with RESULT_OK.
                Intent mIntent = getIntent();
                mIntent.putStringArrayListExtra("urls", picPaths);
                setResult(Activity.RESULT_OK, mIntent);

                finish();
                break;
        }
    }

    /**
     * 切换闪光灯
     */
    private void toggleFlash() {
        switch (flashMode) {
            case flashModeOn:
                CameraManager.getInstance().setFlashMode(CameraManager.FlashMode.ON);
                flashText.setText(R.string.camera_flash_start);
                break;
            case flashModeOff:
                CameraManager.getInstance().setFlashMode(CameraManager.FlashMode.OFF);
                flashText.setText(R.string.camera_flash_close);
                break;
            case flashModeAuto:
                CameraManager.getInstance().setFlashMode(CameraManager.FlashMode.AUTO);
                flashText.setText(R.string.camera_flash_auto);
                break;
            default:
                break;
        }

        // The mode advances after it is applied, so flashMode always names the next mode: the
        // first tap applies ON and moves to 1, and the third applies AUTO and wraps from 2 to 0.
        flashMode = (flashMode + 1) % 3;
    }

    @Override
    public void onCapture(boolean isSuccess, String fileName, int rotation, int cameraFacing) {
        // A failed capture is ignored and no message is shown.
        if (isSuccess) {
            if (hasWatermark) {
                // Watermarked shots are not added to picPaths; the watermark page returns its
                // result under this.requestCode, which onActivityResult treats as final.
                int position = 1;
                if (waterInfo != null) {
                    position = waterInfo.getPosition();
                }
                WaterPictureShowActivity.startActivityForResult(this, position, fileName, rotation, cameraFacing, requestCode);
            } else {
                picPaths.add(fileName);
                // Single-shot mode opens a preview of the one photo; otherwise the strip scrolls
                // to the newest thumbnail, at index size minus one.
                if (maxCount == 1) {
                    PhotoPreviewActivity.startActivity(this, 0, picPaths, waterRequestCode, true);
                } else {
                    PhotoListRefresh(true, picPaths.size() - 1);
                }
            }
        }
    }

    /**
     * 图片列表更新
     * haveCenter 是否居中显示
     */
    public void PhotoListRefresh(boolean haveCenter, int position) {
        // An empty list restores the starting state: the strip and finish button are hidden and
        // the album icon is shown.
        if (picPaths == null || picPaths.size() == 0) {
            photoPreviewList.setVisibility(View.GONE);
            finishButton.setVisibility(View.GONE);
            uploadPhotoView.setVisibility(View.VISIBLE);
            return;
        }

        photoPreviewList.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.VISIBLE);
        uploadPhotoView.setVisibility(View.GONE);
        photoAdapter.notifyDataSetChanged();
        if (haveCenter) {
            photoPreviewList.setSelection(position);
        }
        // The finish label shows the count; for example, three photos give the camera_finish text
        // followed by (3).
        String buttomText = getString(R.string.camera_finish) + "(" + picPaths.size() + ")";
        finishButton.setText(buttomText);
    }

    /**
     * 名片重拍
     */
    public void initRetake() {
        // Hides every list-related control; this is used both for single-shot setup and after a
        // single-shot preview asks for a retake.
        finishButton.setVisibility(View.GONE);
        uploadPhotoView.setVisibility(View.GONE);
        photoPreviewList.setVisibility(View.GONE);
    }

    /**
     * 删除单张图片
     */
    public void deletePic(int position) {
        MobclickAgent.onEvent(CameraNewActivity.this, "namecard_pic_picdelete");
        // The file is removed before the list entry so the index still points at the right path;
        // the refresh does not re-center the strip.
        FileUtils.deleteFile(picPaths.get(position));
        picPaths.remove(position);
        PhotoListRefresh(false, 0);
    }

    /**
     * 删除全部图片
     */
    public void deleteAllPic() {
        // Deletes every file and then clears the list, but does not redraw the strip.
        for (int i = 0; i < picPaths.size(); i++) {
            FileUtils.deleteFile(picPaths.get(i));
        }
        picPaths.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check runs before the switch: a successful watermark-page result closes this screen
        // with RESULT_OK and no extras, and the switch below still runs for the same code.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }

        switch (requestCode) {
            case previewRequestCode:
                // A result of 0 equals Activity.RESULT_CANCELED.
                if (resultCode == 0)//未做操作达到效果同取消
                    return;
                if (resultCode == Activity.RESULT_OK) {
                    // The preview returns the full edited list, which replaces picPaths, together
                    // with the position to re-center on.
                    ArrayList<String> path = data.getStringArrayListExtra("data_back");

                    picPaths.clear();
                    for (int i = 0; i < path.size(); i++)
                        picPaths.add(path.get(i));
                    PhotoListRefresh(true, data.getIntExtra("data_position", 0));
                } else if (resultCode == 3) {
                    picPaths.clear();
                    PhotoListRefresh(false, 0);
                } else if (resultCode == 4) {
                    ArrayList<String> path = data.getStringArrayListExtra("data_back");
                    Intent mIntent = getIntent();
                    if (path.size() != 0) {
                        mIntent.putStringArrayListExtra("urls", path);
                        setResult(Activity.RESULT_OK, mIntent);
                    }
                    finish();
                }
                break;
            case 10001://本地相册返回图片
                if (resultCode == RESULT_OK) {
                    // Album results arrive as a String array under "bitmapUrls"; when present they
                    // replace picPaths and are returned at once, so an album pick ends the
                    // session.
                    if (data.getStringArrayExtra("bitmapUrls") != null) {
                        picPaths.clear();
                        Collections.addAll(picPaths, data.getStringArrayExtra("bitmapUrls"));
                        Intent mIntent = getIntent();
                        mIntent.putStringArrayListExtra("urls", picPaths);
                        setResult(Activity.RESULT_OK, mIntent);
                        finish();
                    }

                }
                break;
            case waterRequestCode://单张预览页返回，重拍处理
                // Result 4 is handled the same way as above, but for the single-shot preview;
                // results 0 and 3 clear the one photo and return to the capture-only layout.
                if (resultCode == 4) {
                    ArrayList<String> path = data.getStringArrayListExtra("data_back");
                    Intent mIntent = getIntent();
                    if (path.size() != 0) {
                        mIntent.putStringArrayListExtra("urls", path);
                        setResult(Activity.RESULT_OK, mIntent);
                    }
                    finish();
                } else if (resultCode == 0 || resultCode == 3) {
                    picPaths.clear();
                    initRetake();
                }
                break;
        }


    }

    @Override
    public void onBackPressed() {
        // Back discards the session by deleting every captured file before the default handling
        // closes the screen.
        deleteAllPic();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onSensorChanged(SensorEvent e) {
        // Readings that arrive before the camera is ready are ignored, so firstSensorReading stays
        // true until then.
        if (CameraManager.getInstance().isReady) {
            float x = e.values[SensorManager.DATA_X];
            float y = e.values[SensorManager.DATA_Y];
            float z = e.values[SensorManager.DATA_Z];

            if (firstSensorReading) {
                firstSensorReading = false;
                lastX = x;
                lastY = y;
                lastZ = z;
            }

            // For example, a change of 1.5 on x marks the phone as moving; a later reading whose
            // changes are all below 1, 1 and 0.7 clears the flag and focuses once.
            float disX = Math.abs(lastX - x);
            float disY = Math.abs(lastY - y);
            float disZ = Math.abs(lastZ - z);

            if (disX > 1 || disY > 1 || disZ > 0.7) {
                isMoving = true;
            }

            // 手机由移动转为静止时自动对焦
            if (isMoving) {
                if (disX < 1 && disY < 1 && disZ < 0.7) {
                    isMoving = false;
                    CameraManager.getInstance().focus();
                }
            }

            // Each reading is compared with the one just before it, not with a resting position.
            lastX = x;
            lastY = y;
            lastZ = z;

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the accelerometer is only listened to while
        // the screen is in the foreground.
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }
}
