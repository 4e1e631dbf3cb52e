/*
 * Scans for iBeacon devices for one organisation and lists the ones found. onCreate reads orgId
 * from the intent, attaches the scan presenter and checks Bluetooth. The scan starts either at
 * once or when request 10001 comes back with RESULT_OK. startScan puts the view into its scanning
 * state, spins the icon and calls presenter.scan. The presenter answers through showIBeacons,
 * showEmpty, showReScan and showError. A RESULT_OK for REQUEST_CODE_SAVE_IBEACON is passed on to
 * the caller and closes this screen.
 */
package com.belrebex.qoffice.biz.ibeacon;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.BluetoothUtils;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.ibeacon.adapter.IBeaconAdapter;
import com.belrebex.qoffice.biz.ibeacon.model.IBeaconVo;
import com.belrebex.qoffice.biz.ibeacon.presenter.IBeaconScanPresenter;
import com.belrebex.qoffice.biz.ibeacon.presenter.IBeaconScanView;
import com.belrebex.uban.R;

import java.util.List;

public class AddIBeaconActivity extends SwipeBackActivity implements IBeaconScanView {

    /**
     * Matched in onActivityResult: a RESULT_OK reply with this code is forwarded to the caller as
     * RESULT_OK and this screen finishes.
     */
    public static final int REQUEST_CODE_SAVE_IBEACON = 10002;

    @BindView(R.id.title_layout)
    RelativeLayout mTitleLayout;
    @BindView(R.id.img_icon)
    ImageView mImgIcon;
    @BindView(R.id.txt_intro)
    TextView mTxtIntro;
    @BindView(R.id.txt_suggest)
    TextView mTxtSuggest;
    @BindView(com.belrebex.base.R.id.help_iv)
    View mHelpView;
    @BindView(R.id.ll_no_result)
    LinearLayout mLlNoResult;
    @BindView(R.id.txt_rescan)
    TextView mTxtRescan;
    @BindView(R.id.btn_rescan)
    Button mBtnRescan;
    @BindView(R.id.txt_device_count)
    TextView mTxtDeviceCount;
    @BindView(R.id.rv_result)
    RecyclerView mRvResult;
    @BindView(R.id.ll_result)
    LinearLayout mLlResult;

    /**
     * Created on the first non-empty scan result and then reused; later results only replace its
     * data.
     */
    IBeaconAdapter adapter;

    private IBeaconScanPresenter presenter;
    /**
     * Read from the "orgId" extra, 0 when absent, and passed to every scan.
     */
    private long orgId;

    /**
     * Built once by initAnimator inside startScan. showIBeacons and showEmpty cancel it, so they
     * are only expected after startScan has run.
     */
    private ObjectAnimator rotateAnimator;

    /**
     * Uses startActivityForResult so the caller gets RESULT_OK after a save, or RESULT_CANCELED on
     * back.
     */
    public static void startActivity(Activity activity, long orgId, int requestCode) {
        Intent intent = new Intent(activity, AddIBeaconActivity.class);
        intent.putExtra("orgId", orgId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ibeacon);
        ButterKnife.bind(this);
        initBack();
        this.orgId = this.getIntent().getLongExtra("orgId", 0L);

        // The presenter must be attached and initialised before checkBluetooth, because
        // checkBluetooth can call startScan, which calls presenter.scan.
        presenter = new IBeaconScanPresenter();
        presenter.attachView(this);
        presenter.init(this);
        checkBluetooth();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The scan is stopped while the view is still attached, then detached.
        presenter.stopScan();
        presenter.detachView();
    }

    /**
     * Without Bluetooth support the screen shows a toast and closes. If ensureEnabled returns
     * true, the scan starts now. Otherwise it waits for request 10001 in onActivityResult.
     */
    private void checkBluetooth() {
        if (!BluetoothUtils.isSupported()) {
            ToastUtils.show(this, getString(R.string.not_support_bluetooth));
            finish();
        } else if (BluetoothUtils.ensureEnabled(this, 10001)) {
            startScan();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code is ignored. A refused Bluetooth request leaves the screen idle
        // with no scan.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {
                startScan();
            } else if (requestCode == REQUEST_CODE_SAVE_IBEACON) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Resets every view that showIBeacons and showEmpty change: the panels, texts, margins, icon
     * image and size. This lets a rescan start from the same state as the first scan.
     */
    private void startScan() {
        mLlNoResult.setVisibility(View.VISIBLE);
        mLlResult.setVisibility(View.GONE);
        mTxtRescan.setVisibility(View.GONE);
        mHelpView.setVisibility(View.GONE);

        mTxtIntro.setText(getString(R.string.scanning));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTxtIntro.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.ibeacon_txt_margin_top);
        mTxtIntro.setLayoutParams(layoutParams);

        mTxtSuggest.setText(getString(R.string.open_bluetooth_suggest));

        mImgIcon.setImageDrawable(getResources().getDrawable(R.drawable.ibeacon_2));
        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) mImgIcon.getLayoutParams();
        iconParams.width = getResources().getDimensionPixelSize(R.dimen.ibeacon_intro_width);
        iconParams.height = getResources().getDimensionPixelSize(R.dimen.ibeacon_intro_height);
        iconParams.topMargin = getResources().getDimensionPixelSize(R.dimen.ibeacon_intro_margin_top);
        mImgIcon.setLayoutParams(iconParams);

        initAnimator();
        rotateAnimator.start();

        presenter.scan(orgId);
    }

    /**
     * Runs only the first time. The rotation goes from 0 to 360 degrees every 1000 ms, repeats
     * forever, and turns at a constant speed because the interpolator is linear.
     */
    private void initAnimator() {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(mImgIcon, "rotation", 0f, 360f);
            rotateAnimator.setDuration(1000);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void showIBeacons(List<IBeaconVo> iBeaconList) {
        // A null or empty list changes nothing, so the icon keeps spinning. The empty outcome
        // arrives through showEmpty instead.
        if (CollectionUtils.isEmpty(iBeaconList)) {
            return;
        }

        rotateAnimator.cancel();
        mLlNoResult.setVisibility(View.GONE);
        mLlResult.setVisibility(View.VISIBLE);

        // The list size fills the format string; for example, 3 beacons give the
        // "search_to_device" text with 3.
        mTxtDeviceCount.setText(getString(R.string.search_to_device, iBeaconList.size()));

        // The layout manager is set only once, together with the adapter.
        if (adapter == null) {
            adapter = new IBeaconAdapter(iBeaconList, this);
            mRvResult.setLayoutManager(new LinearLayoutManager(this));
            mRvResult.setAdapter(adapter);
        } else {
            adapter.setData(iBeaconList);
        }
    }

    @Override
    public void showReScan(boolean needBluetooth) {
        if (needBluetooth) {
            mTxtRescan.setVisibility(View.GONE);
            mBtnRescan.setVisibility(View.VISIBLE);
        } else {
            mTxtRescan.setVisibility(View.VISIBLE);
            mBtnRescan.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the no-result panel, swaps in the empty-scan texts, shows the help icon and stops the
     * spin.
     */
    @Override
    public void showEmpty() {
        mTxtIntro.setText(getString(R.string.scan_empty));
        mTxtSuggest.setText(getString(R.string.confirm_device_on));
        mHelpView.setVisibility(View.VISIBLE);

        rotateAnimator.cancel();
    }

    @OnClick({R.id.txt_rescan, R.id.btn_rescan, com.belrebex.base.R.id.help_iv})
    void onClickBtn(View view) {
        switch (view.getId()) {
            case R.id.txt_rescan:
            case R.id.btn_rescan:
                // The button is hidden before checkBluetooth; startScan hides the rescan text and
                // help icon.
                mBtnRescan.setVisibility(View.GONE);
                checkBluetooth();
                break;
            case com.belrebex.base.R.id.help_iv:
                // A help dialog with only a confirm button.
                ConfirmDialog dialog = new ConfirmDialog(this, null);
                dialog.setCustomView(LayoutInflater.from(this).inflate(R.layout.ibeacon_dialog_intro, null));
                dialog.setConfirmText(getString(com.belrebex.base.R.string.i_know));
                dialog.setTitle(getString(R.string.ibeacon_how_open));
                dialog.setShowCancel(false);
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Leaving through the back view reports RESULT_CANCELED to the caller.
            case R.id.back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }
}
