/*
 * Fills a three-column picture grid from a list of ImageItem entries. Position 0 can be a camera
 * tile, and every other cell shows a thumbnail, a checkbox and, when selected, its 1-based order
 * in selectedPaths. The caller owns both lists and both click listeners. Each clickable view
 * carries its position as a tag, so a listener reads the tag to find the item. With selectMode 1,
 * all selection UI is hidden.
 */
package com.belrebex.qoffice.biz.selector.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.component.widget.magicimage.MagicImageView;
import com.belrebex.qoffice.biz.selector.support.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class SelectedImageAdapter extends BaseAdapter {

    private Context context;
    private List<ImageItem> items;
    private ArrayList<String> selectedPaths;
    private OnClickListener checkClickListener;
    private OnClickListener itemClickListener;

    /**
     * When this is 1, the checkbox, order number and overlay are all hidden. Any other value shows
     * them.
     */
    private int selectMode;

    /**
     * Side length in pixels of one square cell: screen width minus the padding on both sides,
     * divided by three. For example, a 1080 px width with 30 px padding gives (1080 - 60) / 3 =
     * 340.
     */
    private int itemSize;

    public SelectedImageAdapter(Context context, List<ImageItem> items, ArrayList<String> selectedPaths,
                                OnClickListener checkClickListener, OnClickListener itemClickListener, int selectMode) {
        this.context = context;
        this.items = items;
        this.selectedPaths = selectedPaths;
        this.checkClickListener = checkClickListener;
        this.itemClickListener = itemClickListener;
        this.selectMode = selectMode;
        itemSize = (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.picture_select_padding) * 2) / 3;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.isEmpty() ? i : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the position, not the ImageItem's id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null){
            view = View.inflate(context, com.belrebex.uban.R.layout.multi_picture_selector_selected_item,null);
        }

        View frameLayout = ViewHolderUtils.get(view, com.belrebex.uban.R.id.layout);
        View checkbox = ViewHolderUtils.get(view, com.belrebex.uban.R.id.image_checkbox);
        TextView imageCount = ViewHolderUtils.get(view, com.belrebex.uban.R.id.image_count);
        MagicImageView imageView = ViewHolderUtils.get(view, com.belrebex.uban.R.id.image_item);


        // The same square size is applied to the image, overlay and camera tile on every bind,
        // since reused views may come from any position.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
        imageView.setLayoutParams(relativeParams);
        frameLayout.setLayoutParams(relativeParams);
        ImageItem imageItem = items.get(i);
        View cameraView = ViewHolderUtils.get(view, com.belrebex.uban.R.id.multi_camera);
        cameraView.setLayoutParams(relativeParams);

        // An empty first item stands for the camera entry
        if (imageItem.getId() == 0 && TextUtils.isEmpty(imageItem.getPath()) && i == 0) {
            checkbox.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            cameraView.setVisibility(View.VISIBLE);
            // The camera tile and the thumbnails share itemClickListener, and both carry the
            // position as their tag.
            cameraView.setTag(i);
            cameraView.setOnClickListener(itemClickListener);
        }else {
            cameraView.setVisibility(View.GONE);
            checkbox.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            imageView.loadImage(imageItem.getPath(), 300,
                    context.getResources().getDrawable(com.belrebex.base.R.drawable.xx_ic_slt), null);
            imageView.setTag(i);
            imageView.setOnClickListener(itemClickListener);
        }


        if (selectMode == 1) {
            checkbox.setVisibility(View.GONE);
            imageCount.setVisibility(View.GONE);
            frameLayout.setVisibility(View.GONE);
        } else {

            checkbox.setOnClickListener(checkClickListener);

            // A select state of 1 shows the item's index in selectedPaths plus one, found by
            // comparing paths. A path at index 2 shows 3, and if a path appears more than once,
            // the last match wins.
            if (imageItem.getSelectState() == 1) {
                int size = selectedPaths.size();
                for (int j = 0; j < size; j++) {
                    if (imageItem.getPath().equals(selectedPaths.get(j))) {
                        imageCount.setText(String.valueOf(j + 1));
                    }
                }

                imageCount.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.VISIBLE);
            }else {
                // Clears the number so a reused view does not keep a previous cell's order.
                imageCount.setText("");
                imageCount.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
            }

            // The checkbox tag is the position, which checkClickListener uses to find the item.
            checkbox.setTag(i);
        }

        return view;
    }
}
