/*
 * Fills a three-column grid with video thumbnails from a list of VideoItem entries, each with a
 * checkbox icon, a selection overlay and a duration label. Selection is not stored here: a
 * SelectChecker, set by the caller through setSelectChecker, decides for each video. It must
 * therefore be set before rows are bound unless selectMode is 1. Clicks go to the caller's
 * listeners with the position as the view tag, and a missing item listener falls back to the
 * checkbox listener.
 */
package com.belrebex.qoffice.biz.selector.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.component.widget.magicimage.MagicImageView;
import com.belrebex.qoffice.biz.selector.support.VideoItem;

import java.util.List;

public class VideoAdapter extends BaseAdapter {

    private Context context;
    private List<VideoItem> videos;
    /**
     * Read in getView on every bind when selectMode is not 1, so a null value there throws
     * NullPointerException.
     */
    private SelectChecker selectChecker;
    private OnClickListener checkClickListener;
    private OnClickListener itemClickListener;

    private int selectMode;

    private int itemSize;

    /**
     * Bitmap cache keyed by string and bounded in bytes. Its capacity is one sixth of the heap
     * limit, so a 256 MB limit gives about 42.7 MB, and each entry counts its bitmap's byte size.
     */
    private LruCache thumbnailCache;
    public VideoAdapter(Context context, List<VideoItem> videos, OnClickListener checkClickListener, OnClickListener itemClickListener, int selectMode) {
        this.context = context;
        this.videos = videos;
        this.checkClickListener = checkClickListener;
        // When no item listener is given, taps on the thumbnail go to the same handler as taps on
        // the checkbox.
        if (itemClickListener == null){
            this.itemClickListener = this.checkClickListener;
        }else {
            this.itemClickListener = itemClickListener;
        }

        this.selectMode = selectMode;
        itemSize = (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.picture_select_padding) * 2) / 3;
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 6;
        thumbnailCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {

                // Sizes entries in bytes, the same unit the capacity is computed in.
                return bitmapSize(key, value);
            }
            protected int bitmapSize(String url,Bitmap bitmap) {
                // 在每次存入缓存的时候调用
                return bitmap.getByteCount();
            }
        };
    }


    @Override
    public int getCount() {
        return videos.size();
    }

    public void setSelectChecker(SelectChecker selectChecker) {
        this.selectChecker = selectChecker;
    }

    @Override
    public Object getItem(int i) {
        return videos.isEmpty() ? i : videos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null){
            view = View.inflate(context, com.belrebex.uban.R.layout.multi_video_selector_selected_item,null);
        }

        LinearLayout frameLayout = ViewHolderUtils.get(view, com.belrebex.uban.R.id.layout);
        ImageView checkbox = ViewHolderUtils.get(view, com.belrebex.uban.R.id.image_checkbox);
        TextView durationText = ViewHolderUtils.get(view, com.belrebex.uban.R.id.duration);
        MagicImageView imageView = ViewHolderUtils.get(view, com.belrebex.uban.R.id.image_item);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
        imageView.setLayoutParams(relativeParams);
        frameLayout.setLayoutParams(relativeParams);
        VideoItem video = videos.get(i);
        View cameraView = ViewHolderUtils.get(view, com.belrebex.uban.R.id.multi_camera);
        cameraView.setLayoutParams(relativeParams);
        // The camera tile is always hidden here, because this grid has no camera entry.
        cameraView.setVisibility(View.GONE);
        checkbox.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        // The thumbnail is loaded from the video's own path, not from its stored thumbnail path.
        imageView.loadVideoThumbnail(video.getPath(), 300,
                context.getResources().getDrawable(com.belrebex.uban.R.drawable.uc_video_jiazai), null);
        imageView.setTag(i);
        imageView.setOnClickListener(itemClickListener);


        if (selectMode == 1) {
            checkbox.setVisibility(View.GONE);
        } else {

            checkbox.setOnClickListener(checkClickListener);

            // Swaps the checkbox icon between the selected and unselected drawables, and shows the
            // overlay only when the video is selected.
            if (selectChecker.isSelect(video)) {
                checkbox.setImageResource(R.drawable.contacts_select);
                frameLayout.setVisibility(View.VISIBLE);
            }else {
                checkbox.setImageResource(R.drawable.contacts_unselect);
                frameLayout.setVisibility(View.GONE);
            }

            checkbox.setTag(i);
        }
        // The duration label is set in every mode, including selectMode 1.
        durationText.setText(formatDuration(video.getDuration()));
        return view;
    }

    /**
     * Implemented by the caller to report whether a given video is currently selected.
     */
    public interface SelectChecker {
        boolean isSelect(VideoItem video);
    }


    /**
     * Turns milliseconds into [h:]mm:ss. Hours are left out when zero and are not padded, while
     * minutes and seconds are padded to two digits. For example, 3725000 gives 1:02:05 and 65000
     * gives 01:05.
     */
    public String formatDuration(long duration) {
        StringBuilder time = new StringBuilder();
        time.append(duration / (1000 * 60 * 60) == 0 ? "" : duration / (1000 * 60 * 60) + ":");
        // Minutes are taken from what remains after whole hours, so 3725000 leaves 125000 ms,
        // which is 2 minutes and shows as 02:.
        time.append(duration % (1000 * 60 * 60) / (1000 * 60) == 0 ? "00:" : duration % (1000 * 60 * 60) / (1000 * 60) >= 10 ? duration % (1000 * 60 * 60) / (1000 * 60) + ":" : "0" + duration % (1000 * 60 * 60) / (1000 * 60) + ":");
        time.append(duration % 60000 / 1000 == 0 ? "00" : duration % (1000 * 60) / 1000 >= 10 ? duration % (1000 * 60) / 1000 + "" : "0" + duration % (1000 * 60) / 1000);
        return time.toString();
    }
}
