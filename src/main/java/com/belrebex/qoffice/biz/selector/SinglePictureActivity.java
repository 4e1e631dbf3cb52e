package com.belrebex.qoffice.biz.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.belrebex.component.widget.photoview.PhotoView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.uban.R;

/**
 * Shows one picture (the latest photo a chat offers to send) full size, with the choice to send
 * the original. Send returns "editPath" (the picture) and "isOrigin"; a tap on the picture shows
 * or hides the bars.
 */
public class SinglePictureActivity extends SwipeBackActivity {
    private String path;
    private PhotoView photoView;
    private View titleBar;
    private View bottomBar;

    public static void startActivity(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, SinglePictureActivity.class);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_picture);
        initBack();
        path = getIntent().getStringExtra("path");
        photoView = (PhotoView) findViewById(R.id.show_album_image);
        titleBar = findViewById(R.id.title_bar);
        bottomBar = findViewById(R.id.bottom_bar);
        photoView.setOnPhotoTapListener(PhotoTapListener.create(this));
        // a small preview first; when it is shown, reloadPhoto loads the picture at full size
        photoView.loadImage(path, 300, null, SinglePictureListener.create(this));
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("editPath", path);
                intent.putExtra("isOrigin", ((CheckBox) findViewById(R.id.check_box)).isChecked());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /** Loads the picture at full size over what is shown. */
    void reloadPhoto() {
        photoView.loadImage(path, 1000, photoView.getDrawable(), null);
    }

    void onPhotoTap(View view, float x, float y) {
        int visibility = titleBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        titleBar.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
    }
}
