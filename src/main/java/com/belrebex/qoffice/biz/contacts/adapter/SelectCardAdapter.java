/*
 * Binds a letter-indexed list of UserVo contacts into phone_list_item rows for a selection screen.
 * Each getView call reuses or inflates a row and shows a section header when the LetterIndex
 * reports a section for that position. It picks a subtitle from the organization name or a contact
 * field. Check-box state and item appearance are left to CoreHelper, using the selected and
 * default-selected lists passed at construction. The adapter only reads those lists, so the owner
 * must call notifyDataSetChanged after changing them for visible rows to redraw.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.letter.LetterIndex;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.R;

import java.util.List;

public class SelectCardAdapter extends BaseListAdapter<UserVo> {

    /**
     * Shared by reference with the caller and only read here, through CoreHelper, to decide each
     * row's check state.
     */
    private List<UserVo> selectedList;
    private List<UserVo> defaultSelectedList;
    private int          mode;
    /**
     * Filter type: CoreHelper.isEmailFilter(type) chooses email over mobile for the fallback
     * subtitle, and the value is also passed to both CoreHelper state calls.
     */
    private int          type;
    private int          selectMeType;
    /**
     * Must index the same positions as mList, since getView asks it for a section at every
     * position.
     */
    private LetterIndex shortNameIndexer;

    public SelectCardAdapter(Context context, List<UserVo> list, List<UserVo> selectedList, List<UserVo> defaultSelectedList,
                             int mode, int type, LetterIndex letterIndex, int selectMeType) {
        super(context, list);
        this.selectedList = selectedList;
        this.defaultSelectedList = defaultSelectedList;
        this.mode = mode;
        this.type = type;
        this.selectMeType = selectMeType;
        this.shortNameIndexer = letterIndex;
    }

    @Override
    public int getCount() {
        // mList is not checked for null, so the constructor must receive a non-null list.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parents) {
        // Recycled rows keep their old content, so every field below is reset on each call to keep
        // another user's data from showing.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.phone_list_item, null);
        }

        UserVo user = mList.get(position);

        TextView tvTitle = ViewHolderUtils.get(convertView, com.belrebex.base.R.id.tv_title);
        TextView tvSubTitle = ViewHolderUtils.get(convertView, com.belrebex.base.R.id.tv_sub_title);
        AvatarImageView avatar = ViewHolderUtils.get(convertView, com.belrebex.base.R.id.img_avatar);
        CheckBox checkBox = ViewHolderUtils.get(convertView, com.belrebex.base.R.id.check_box);
        View sectionLayout = ViewHolderUtils.get(convertView, com.belrebex.base.R.id.section_layout);
        TextView tvSection = ViewHolderUtils.get(convertView, com.belrebex.base.R.id.contacts_list_item_section_tv);

        //设置section
        int section = shortNameIndexer.getSectionForPosition(position);
        // A negative section hides the header. The GONE branch matters because a recycled row may
        // still show a header from its earlier position.
        if (section >= 0) {
            sectionLayout.setVisibility(View.VISIBLE);
            tvSection.setText(shortNameIndexer.getSectionTitle(section));
        } else {
            sectionLayout.setVisibility(View.GONE);
        }

        String userInfo = user.orgName;

        // Fallback order is orgName if non-empty, else email under an email filter, else mobile.
        // For example, orgName "" with an email filter shows user.email. TextUtils.isEmpty treats
        // null as empty too.
        if (TextUtils.isEmpty(userInfo)) {
            if (CoreHelper.isEmailFilter(type)) {
                userInfo = user.email;
            } else {
                userInfo = user.mobile;
            }
        }

        tvSubTitle.setText(userInfo);

        avatar.setTextSize(10);
        avatar.setNameAndAvatarUrl(user.name, user.remark);
        // Selection comes from selectedList and defaultSelectedList under mode and type, and
        // appearance from type and selectMeType. tvTitle is never given text directly here; it is
        // only handed to setUserItemState.
        CoreHelper.setUserCheckState(checkBox, user, selectedList, defaultSelectedList, mode, type);
        CoreHelper.setUserItemState(checkBox, avatar, tvTitle, user, type, selectMeType);

        return convertView;
    }
}
