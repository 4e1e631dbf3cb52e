/*
 * Shows a plain list of UserVo members as select_member_item rows with an avatar, a name view and
 * a check box, with no section headers. Each row's avatar is filled from the member's name and
 * uid. CoreHelper sets the check state from the selected and default-selected lists and the item
 * state from type and selectMeType. The same call receives tvName, which is never given text here.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.R;

import java.util.List;

public class SelectMemberAdapter extends BaseListAdapter<UserVo> {

    private List<UserVo> selectedList;
    private List<UserVo> defaultSelectedList;
    private int          mode;
    private int          type;
    private int          selectMeType;

    public SelectMemberAdapter(Context context, List<UserVo> list, List<UserVo> selectedList,
                               List<UserVo> defaultSelectedList, int mode, int type, int selectMeType) {
        super(context, list);
        this.selectedList = selectedList;
        this.defaultSelectedList = defaultSelectedList;
        this.mode = mode;
        this.type = type;
        this.selectMeType = selectMeType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parents) {
        if (convertView == null) {
            // The row is inflated once and every field below is rebound on each call, so a
            // recycled row never keeps another member's data.
            convertView = View.inflate(mContext, R.layout.select_member_item, null);
        }

        UserVo memberVo = mList.get(position);

        AvatarImageView avatar = ViewHolderUtils.get(convertView, R.id.select_member_item_avatar);
        avatar.setTextSize(10);
        TextView tvName = ViewHolderUtils.get(convertView, R.id.select_member_item_name);
        // String.valueOf always yields text, so a uid of 0 is passed as "0" rather than null.
        avatar.setUserInfo(memberVo.name, String.valueOf(memberVo.uid));

        CheckBox checkBox = ViewHolderUtils.get(convertView, com.belrebex.base.R.id.check_box);
        CoreHelper.setUserCheckState(checkBox, memberVo, selectedList, defaultSelectedList, mode, type);
        CoreHelper.setUserItemState(checkBox, avatar, tvName, memberVo, type, selectMeType);

        return convertView;
    }
}
