/*
 * Previews a photo file named by the caller and lets the user keep or discard it. The caller
 * starts it with startActivityForResult, onCreate reads the file name and rotation back from the
 * extras, and onClick turns the user's choice into the activity result before closing.
 */
package com.belrebex.qoffice.biz.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belrebex.component.util.FileUtils;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.uban.R;

/**
 * Shows the watermarked photo just taken. "Use" returns RESULT_OK, which closes the photo screen
 * too; "retake" deletes the photo and goes back to the camera.
 */
public class WaterPictureShowActivity extends SwipeBackActivity implements View.OnClickListener {
    private String fileName;

    /**
     * Packs the arguments into extras; cameraFacing travels under the key rotation2. requestCode
     * is what the calling activity later gets in onActivityResult.
     */
    public static void startActivityForResult(Activity activity, int position, String fileName, int rotation, int cameraFacing, int requestCode) {
        Intent intent = new Intent(activity, WaterPictureShowActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("fileName", fileName);
        intent.putExtra("rotation", rotation);
        intent.putExtra("rotation2", cameraFacing);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_picture_show);
        fileName = getIntent().getStringExtra("fileName");
        ImageView pictureIv = (ImageView) findViewById(R.id.picture_iv);
        pictureIv.setImageBitmap(PhotoPreviewAdapter.decodeThumbnail(fileName, 1024));
        // The picture may still have to be turned to stand upright.
        pictureIv.setRotation(getIntent().getIntExtra("rotation", 0));
        findViewById(R.id.retake_tv).setOnClickListener(this);
        findViewById(R.id.use_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other view id still reaches finish below with no result set, which Android reports
        // to the caller as RESULT_CANCELED while the file stays on disk.
        if (v.getId() == R.id.use_tv) {
            setResult(RESULT_OK);
        } else if (v.getId() == R.id.retake_tv) {
            FileUtils.deleteFile(fileName);
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
