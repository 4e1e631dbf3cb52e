package com.belrebex.qoffice.biz.orderphonemeeting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.uban.R;

/**
 * Finds the avatar, state text, name text and delete icon inside a member cell and assigns them to
 * the MemberViewHolder's fields. Each lookup fails if its id is missing or has another view type.
 * unbind clears all four fields and the target, so the holder must not touch those views
 * afterwards, and a second call throws IllegalStateException.
 */
public class OrderPhoneMemberAdapter$MemberViewHolder_ViewBinding<T extends OrderPhoneMemberAdapter.MemberViewHolder> implements Unbinder {
    protected T target;

    public OrderPhoneMemberAdapter$MemberViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", AvatarImageView.class);
        target.stateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'stateTv'", TextView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        target.deleteIv = Utils.findRequiredViewAsType(source, R.id.delete_iv, "field 'deleteIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.avatarView = null;
        target.stateTv = null;
        target.nameTv = null;
        target.deleteIv = null;

        // Nulling target is what the check above relies on to catch a repeated unbind.
        this.target = null;
    }
}
