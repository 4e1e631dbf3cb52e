/*
 * Shows the user's custom smiles in a four-per-row grid, with two modes switched by setMode. In
 * normal mode an extra last cell (view type 0) follows the smiles. In edit mode only the smiles
 * are shown, and those found in selectedSmiles display a flag. Every cell is tagged with its
 * adapter position and shares one click listener, which tells cells apart by that tag and by
 * isEditMode. The smile and selection lists are held by reference, so the caller's changes to them
 * appear after a notify.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.db.entity.CustomSmileEntity;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.uban.R;

import java.io.File;
import java.util.List;

/**
 * 自定义表情管理
 */
public class CustomSmileEditAdapter extends RecyclerView.Adapter {
    private int itemSize = 0;
    private List<CustomSmileEntity> customSmiles;

    /**
     * mode starts at 0, so a new adapter begins in normal mode.
     */
    private int mode;// 0 普通显示模式 1 编辑模式

    private List<CustomSmileEntity> selectedSmiles;//如果是编辑模式 选中的表情

    private View.OnClickListener clickListener;

    public CustomSmileEditAdapter(Activity activity, List<CustomSmileEntity> customSmiles, List<CustomSmileEntity> selectedSmiles, View.OnClickListener clickListener) {
        this.customSmiles = customSmiles;
        this.selectedSmiles = selectedSmiles;
        this.clickListener = clickListener;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        width = width - DensityUtil.dip2px(activity, 4);
        // Cells are square, a quarter of the screen width less 4 dp: on a 1080 px screen where 4
        // dp is 12 px, that gives (1080 - 12) / 4 = 267 px.
        this.itemSize = width / 4;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Everything is rebound because mode changes the item count, the view types and the flag
        // visibility.
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return mode == 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customsmile_edit_item, null);
        GridLayoutManager.LayoutParams params =
                new GridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize);
        view.setLayoutParams(params);
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            // For type 0 the smile view is replaced by the extra-cell layout, which reuses the
            // same layout params.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customsmile_show_top_item, null);
            view.setLayoutParams(params);
            holder = new CustomSmileTopViewHolder(view);
        } else {
            holder = new CustomSmileViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
        if (holder0 instanceof CustomSmileViewHolder) {
            CustomSmileViewHolder holder = (CustomSmileViewHolder) holder0;
            CustomSmileEntity smile = customSmiles.get(position);
            // The position tag lets the shared click listener find which smile, or the extra cell,
            // was tapped.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(clickListener);


            String url = smile.getUrl();
            // A local copy of the image is used instead of the remote url when its path is set and
            // the file exists.
            if (!TextUtils.isEmpty(smile.getPath()) && new File(smile.getPath()).exists()) {
                url = "file://" + smile.getPath();
            }

            CoreHelper.showImage(url,
                    smile.getIsGif(), holder.image, false);

            // The flag shows only in edit mode, and only for smiles found in selectedSmiles,
            // matched by equals.
            if (mode == 1 && selectedSmiles.contains(customSmiles.get(position))) {
                holder.flag.setVisibility(View.VISIBLE);
            } else {
                holder.flag.setVisibility(View.GONE);
            }

        }

        if (holder0 instanceof CustomSmileTopViewHolder) {
            CustomSmileTopViewHolder holder = (CustomSmileTopViewHolder) holder0;
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(clickListener);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // In normal mode the last position is always the extra cell; in edit mode every cell is a
        // smile.
        if (mode != 1 && position == getItemCount() - 1) {
            return 0;
        }

        return 1;
    }

    @Override
    public int getItemCount() {

        // In edit mode the count is the number of smiles. In normal mode it is the number of
        // smiles plus one, or just 1 when the list is null or empty, so that single cell is the
        // extra cell.
        int size = 1;
        if (mode == 1) {
            size = customSmiles.size();
        } else {
            if (customSmiles != null && customSmiles.size() != 0) {
                size = customSmiles.size() + 1;//添加一个添加表情按钮
            }
        }

        return size;
    }

    private class CustomSmileViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        ImageView flag;

        public CustomSmileViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image_item);
            flag = (ImageView) itemView.findViewById(R.id.image_flag);
        }
    }

    private class CustomSmileTopViewHolder extends RecyclerView.ViewHolder {

        public CustomSmileTopViewHolder(View itemView) {
            super(itemView);
        }
    }


}
