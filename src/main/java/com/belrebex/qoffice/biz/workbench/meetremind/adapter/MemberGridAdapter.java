/*
 * Grid list adapter that shows each member as a square avatar with its name. The constructor
 * derives a single item size from the screen width and two dimensions, and getView applies it to
 * every avatar it binds, reusing convertView when one is given and otherwise inflating member_item
 * without a parent.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.workbench.model.MemberAble;

import java.util.List;

public class MemberGridAdapter extends BaseListAdapter<MemberAble> {

    private int itemSize;

    public MemberGridAdapter(Context context, List<MemberAble> list) {
        super(context, list);
        // Example: a 1080 px wide screen, margin 16 and spacing 8 give 1080 - 32 - 80 = 968, and
        // 968 / 5 = 193 after integer division, so each avatar gets one fifth of what remains.
        int cap = context.getResources().getDisplayMetrics().widthPixels;
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.group_member_padding);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.group_member_margin);
        int width = cap - 2 * margin - 10 * spacing;
        itemSize = width / 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, com.belrebex.uban.R.layout.member_item, null);
        }

        MemberAble resourceVo = mList.get(position);
        ImageView deleteView = (ImageView) ViewHolderUtils.get(convertView, R.id.group_member_delete);
        AvatarImageView avatarView = (AvatarImageView) ViewHolderUtils.get(convertView, R.id.group_member_avatar);
        // Width and height are set on every bind, so a reused view gets the square size too.
        ViewGroup.LayoutParams layoutParams = avatarView.getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        avatarView.setLayoutParams(layoutParams);
        avatarView.setUserInfo(resourceVo.getName(), resourceVo.getUid());
        ((TextView) ViewHolderUtils.get(convertView, R.id.group_member_name)).setText(resourceVo.getName());
        // The delete badge is hidden on every bind, so this adapter never shows removal.
        deleteView.setVisibility(View.GONE);
        return convertView;
    }
}
