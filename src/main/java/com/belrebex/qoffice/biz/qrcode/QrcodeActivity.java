/*
 * Full-screen camera scanner that decodes codes continuously and hands each result to
 * QrcodeResultHandler, asking that this activity close once the handler navigates away. Entry goes
 * through startActivity, which requests the camera permission and opens the screen only when it is
 * granted. The handler's busy flag is checked on each decode and cleared in onRestart, so repeated
 * frames of one code do not trigger several actions.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.belrebex.base.R;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.qoffice.biz.contacts.mycard.ShowCodeActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 扫一扫
 */
public class QrcodeActivity extends AppBaseActivity {

    private CompoundBarcodeView barcodeView;
    private QrcodeResultHandler resultHandler;

    private BarcodeCallback scanCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // Continuous decoding reports the same code on many frames; only the first is handled
            // until the flag is cleared.
            if (!resultHandler.isHandling()) {
                EventLogger.logEvent(112);
                MobclickAgent.onEvent(QrcodeActivity.this, "qrcodenoresult");
                resultHandler.handleResult(result.getText(), true);
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };

    /**
     * Nothing opens on denial; CameraPermissionConsumer forwards the granted flag to
     * launchIfGranted.
     */
    public static void startActivity(Activity activity) {
        new RxPermissions(activity).request(Manifest.permission.CAMERA).subscribe(CameraPermissionConsumer.of(activity));
    }

    static void launchIfGranted(Activity activity, Boolean granted) throws Exception {
        if (granted) {
            activity.startActivity(new Intent(activity, QrcodeActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qrcode);

        initBack();

        resultHandler = new QrcodeResultHandler(this);

        barcodeView = (CompoundBarcodeView) findViewById(R.id.barcode_scanner);
        barcodeView.decodeContinuous(scanCallback);
        // This intent is built only to carry the prompt text into the scanner view's settings.
        Intent intent = new Intent();
        intent.putExtra("PROMPT_MESSAGE", getString(R.string.qrcode_text));
        barcodeView.initializeFromIntent(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.erwei_code) {
            ShowCodeActivity.startActivity(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera runs only between resume and pause.
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from a screen the handler opened without finishing this one re-enables
        // scanning.
        resultHandler.setHandling(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets each key first; only keys it does not consume reach the default
        // handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

}
