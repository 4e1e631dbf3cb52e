/*
 * Shows a grid of picture slots in which each bound slot is either a picture with a delete control
 * or the add control, as chosen by getItemViewType from the pictures array and the capped count in
 * getItemCount. Every item view is forced to a square of itemSize pixels. One caller-supplied
 * listener serves the add control and every delete control. Each delete control is tagged with its
 * picture's string, so the listener can tell which picture was pressed.
 */
package com.belrebex.qoffice.biz.setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belrebex.component.widget.magicimage.MagicImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class FeedbackRecycleAdapter extends RecyclerView.Adapter {

    /**
     * May be null, which is handled like an empty array: a single slot holding the add control.
     */
    private String[] pictures;

    private Context context = null;

    private int itemSize = 0;

    private View.OnClickListener clickListener = null;

    public FeedbackRecycleAdapter(String[] pictures, int itemSize, View.OnClickListener clickListener) {
        this.pictures = pictures;
        this.itemSize = itemSize;
        this.clickListener = clickListener;
    }

    /**
     * Only swaps the array and does not itself notify the adapter, so the list shows the change
     * after the next rebind.
     */
    public void setPictures(String[] pictures) {
        this.pictures = pictures;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout root's own params are dropped and the square
        // params set below take their place.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_pic_item, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
        // Kept for onBindViewHolder, which needs resources; RecyclerView creates a holder before
        // binding it, so this is set by then.
        context = parent.getContext();
        view.setLayoutParams(layoutParams);
        return new PicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PicViewHolder) {
            PicViewHolder picViewHolder = (PicViewHolder) holder;
            // Each branch sets all three views' visibility, so a recycled picture holder can turn
            // back into an add slot and the reverse.
            if (getItemViewType(position) == 1) {
                picViewHolder.deleteView.setVisibility(View.GONE);
                picViewHolder.picView.setVisibility(View.GONE);
                picViewHolder.addView.setVisibility(View.VISIBLE);
                picViewHolder.addView.setOnClickListener(clickListener);
            } else if (getItemViewType(position) == 2) {
                picViewHolder.deleteView.setVisibility(View.VISIBLE);
                picViewHolder.picView.setVisibility(View.VISIBLE);
                picViewHolder.addView.setVisibility(View.GONE);
                // Indexing pictures by position is in range because type 2 only occurs for
                // positions below pictures.length.
                picViewHolder.picView.loadImage(pictures[position], 300,
                        context.getResources().getDrawable(com.belrebex.base.R.drawable.xx_ic_slt), null);
                picViewHolder.deleteView.setTag(pictures[position]);
                picViewHolder.deleteView.setOnClickListener(clickListener);
            }

        }
    }

    // At most 8 items; while fewer than 8 pictures exist, one extra slot holds the add button
    @Override
    public int getItemCount() {
        // Example: 3 pictures give 4 slots; 8 or more give 8 with no add slot, and pictures past
        // the eighth are not shown.
        int count = 8;
        if (pictures != null) {
            if (pictures.length < 8) {
                count = pictures.length + 1;
            }
            return count;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (pictures == null || pictures.length == 0) {
            return 1;
        }
        // With fewer pictures than slots, the last slot is the add control; for 3 pictures and 4
        // slots, position 3 is type 1 and positions 0 to 2 are type 2.
        if (pictures.length < getItemCount()) {
            if (position >= getItemCount() - 1) {
                return 1;
            }
        }
        return 2;
    }

    class PicViewHolder extends RecyclerView.ViewHolder {

        MagicImageView picView;
        ImageView deleteView;
        FontIcon addView;

        public PicViewHolder(View itemView) {
            super(itemView);
            picView = (MagicImageView) itemView.findViewById(R.id.pic_view);
            deleteView = (ImageView) itemView.findViewById(R.id.pic_delete);
            addView = (FontIcon) itemView.findViewById(R.id.pic_add_view);
        }
    }
}
