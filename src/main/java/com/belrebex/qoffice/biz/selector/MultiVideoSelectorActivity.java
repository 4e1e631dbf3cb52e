/*
 * Shows the gallery's videos in a grid, where the user ticks up to a maximum and sends their paths
 * back. It reuses the picture picker's layout and maximum key and hides the album button and the
 * original checkbox. The videos come from VideoQuery once, in onCreate. The selected list, kept in
 * tap order, decides both what the adapter draws as ticked and what send returns.
 */
package com.belrebex.qoffice.biz.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.selector.adapter.VideoAdapter;
import com.belrebex.qoffice.biz.selector.media.VideoQuery;
import com.belrebex.qoffice.biz.selector.support.VideoItem;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks videos of the phone's gallery, up to a maximum, for the cloud disk. The chosen files come
 * back under "VideoUrls" (String[]).
 */
public class MultiVideoSelectorActivity extends SwipeBackActivity {
    private int maxCount;
    private final List<VideoItem> videos = new ArrayList<>();
    /**
     * Kept in tap order, which is also the order of the returned paths; membership tests use
     * VideoItem's equals.
     */
    private final List<VideoItem> selected = new ArrayList<>();
    private VideoAdapter adapter;
    private TextView sendButton;

    public static void startActivityForDisk(Activity activity, int requestCode, int max, Fragment fragment, String dirName) {
        Intent intent = new Intent(activity, MultiVideoSelectorActivity.class);
        intent.putExtra(MultiPictureSelectorActivity.EXTRA_MAX, max);
        intent.putExtra("dirName", dirName);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_picture_selector);
        initBack();
        // At least 1: the intent's value, or 9 when it is absent.
        maxCount = Math.max(1, getIntent().getIntExtra(MultiPictureSelectorActivity.EXTRA_MAX, 9));
        String dirName = getIntent().getStringExtra("dirName");
        if (!TextUtils.isEmpty(dirName)) {
            ((TextView) findViewById(R.id.tv_title)).setText(dirName);
        }
        findViewById(R.id.picture_album).setVisibility(View.GONE);
        findViewById(R.id.check_box).setVisibility(View.GONE);
        List<VideoItem> found = VideoQuery.getInstance().queryVideos();
        // A null query result leaves the grid empty rather than failing.
        if (found != null) {
            videos.addAll(found);
        }
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(videos.get((Integer) v.getTag()));
            }
        };
        // Only the first listener, tied to the check, is supplied; the other arguments are null
        // and 0.
        adapter = new VideoAdapter(this, videos, toggle, null, 0);
        adapter.setSelectChecker(new VideoAdapter.SelectChecker() {
            @Override
            public boolean isSelect(VideoItem video) {
                // The adapter asks this for each video it draws, so the ticks always follow the
                // selected list.
                return selected.contains(video);
            }
        });
        ((GridView) findViewById(R.id.picture_grid)).setAdapter(adapter);
        sendButton = (TextView) findViewById(R.id.btn_ok);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        updateSendButton();
    }

    private void toggle(VideoItem video) {
        // Unticking is always allowed; ticking past the maximum shows a toast and leaves
        // everything as it was.
        if (selected.contains(video)) {
            selected.remove(video);
        } else if (selected.size() >= maxCount) {
            ToastUtils.show(this, getString(R.string.picture_select_max, maxCount));
            return;
        } else {
            selected.add(video);
        }
        adapter.notifyDataSetChanged();
        updateSendButton();
    }

    private void updateSendButton() {
        sendButton.setText(getString(R.string.send) + "(" + selected.size() + "/" + maxCount + ")");
        // Shows the count over the maximum, such as (1/5). The button is disabled while nothing is
        // ticked, so send normally returns at least one path.
        sendButton.setEnabled(!selected.isEmpty());
    }

    private void send() {
        String[] paths = new String[selected.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = selected.get(i).getPath();
        }
        Intent intent = new Intent();
        // The key here is VideoUrls, not the bitmapUrls of the picture picker; callers must read
        // the matching one.
        intent.putExtra("VideoUrls", paths);
        intent.putExtra("isSelectDirManual", false);
        setResult(RESULT_OK, intent);
        finish();
    }
}
