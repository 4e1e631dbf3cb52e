/*
 * Adapts a list of picture messages to grid cells, each showing a thumbnail in a SimpleDraweeView.
 * getView starts from the message's content as the image uri. It switches to a file uri when the
 * message is an image message whose picture path exists on disk.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.uban.R;

import java.io.File;
import java.util.List;

/**
 * Thumbnails of the picture messages of one period: the local file when it is still there, else
 * the message's url.
 */
public class PictureGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<MessageVo> messages;

    public PictureGridAdapter(Context context, List<MessageVo> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_picture_grid, parent, false);
        }
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.image);
        MessageVo message = messages.get(position);
        // The message content serves as the remote uri when no local file can be used.
        String uri = message.content;
        if (message instanceof ImageMessageVo && ((ImageMessageVo) message).picture != null) {
            String path = ((ImageMessageVo) message).picture.getPath();
            // The file check runs on each bind, so a picture deleted later falls back to the
            // content uri.
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                uri = "file://" + path;
            }
        }
        // An empty uri leaves the image view as it is.
        if (!TextUtils.isEmpty(uri)) {
            image.setImageURI(Uri.parse(uri));
        }
        return convertView;
    }
}
