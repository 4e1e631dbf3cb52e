/*
 * startActivity passes the picture's address, its local path and the edit flag as extras, then
 * waits for a result. onCreate shows the address if one is set, else the path, and shows the
 * delete and replace buttons only when editable. Delete answers at once. Replace opens the
 * single-picture selector and answers only when that returns a picture. Back closes without
 * setting a result.
 */
package com.belrebex.qoffice.biz.vote;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.uban.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows the picture of a vote option, from its address or from a local file. When editable it can
 * remove the picture (answering "type" 1) or replace it with one from the gallery ("type" 2 with
 * the new file in "url"). Answers under request code 1001.
 */
public class VoteShowImageActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Package visible so a caller in this package can match the result it gets under this code.
     */
    static final int REQUEST_CODE = 1001;
    private static final int REQUEST_PICTURE = 123;

    public static void startActivity(Activity activity, String url, String localPath, boolean editable) {
        Intent intent = new Intent(activity, VoteShowImageActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("path", localPath);
        intent.putExtra("editable", editable);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_show_image);
        String url = getIntent().getStringExtra("url");
        String path = getIntent().getStringExtra("path");
        // An empty or missing address falls back to the local path, and if both are empty the
        // image stays blank.
        String address = TextUtils.isEmpty(url) ? path : url;
        SimpleDraweeView image = (SimpleDraweeView) findViewById(R.id.vote_image);
        if (!TextUtils.isEmpty(address)) {
            image.setImageURI(Uri.parse(address));
        }
        boolean editable = getIntent().getBooleanExtra("editable", false);
        View delete = findViewById(R.id.vote_image_delete);
        View replace = findViewById(R.id.vote_image_replace);
        delete.setVisibility(editable ? View.VISIBLE : View.GONE);
        replace.setVisibility(editable ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(this);
        replace.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vote_image_delete) {
            Intent data = new Intent();
            data.putExtra("type", 1);
            setResult(RESULT_OK, data);
            finish();
        } else if (id == R.id.vote_image_replace) {
            // The selector's answer comes back in onActivityResult under REQUEST_PICTURE.
            MultiPictureSelectorActivity.startSingleActivity(this, REQUEST_PICTURE);
        } else if (id == R.id.back) {
            // No result is set, so the caller receives a cancelled result.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection, or one with no paths, leaves this screen open with its result
        // unset.
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null) {
            String[] paths = data.getStringArrayExtra("bitmapUrls");
            if (paths != null && paths.length > 0) {
                Intent result = new Intent();
                result.putExtra("type", 2);
                // Only the first selected path is used.
                result.putExtra("url", paths[0]);
                setResult(RESULT_OK, result);
                finish();
            }
        }
    }
}
