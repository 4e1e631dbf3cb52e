package com.belrebex.qoffice.biz.contacts.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrebex.core.widget.avatar.AvatarImageView;

/**
 * Holder of one avatar in the row of selected people.
 */
public class MyViewHolder extends RecyclerView.ViewHolder {
    public AvatarImageView imageView;

    public MyViewHolder(View itemView) {
        super(itemView);
    }
}
