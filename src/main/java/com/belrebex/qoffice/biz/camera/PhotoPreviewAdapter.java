/*
 * Binds a list of photo paths to small image rows, decoding each file downsampled; the decoding
 * helper is shared with the full-size preview pager.
 */
package com.belrebex.qoffice.biz.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belrebex.uban.R;

import java.util.List;

/**
 * Thumbnails of the photos taken so far, from the screen's own list of paths.
 */
public class PhotoPreviewAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The list is held, not copied, so changes made by its owner show up after
     * notifyDataSetChanged.
     */
    private final List<String> paths;

    public PhotoPreviewAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_preview, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.photo_iv);
        // Each call decodes the file again, even when convertView is reused.
        imageView.setImageBitmap(decodeThumbnail(paths.get(position), 160));
        return convertView;
    }

    /**
     * Decodes the picture at about the given size; null when the file is no picture.
     */
    static Bitmap decodeThumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while both halved sides stay at least size: a 4000x3000 photo stops
        // at 16 (250x187) for size 160 and at 2 (2000x1500) for size 1024; a file that is not a
        // picture leaves the sample at 1.
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
