/*
 * Binds a letter-indexed list of phone or email contacts into phone_list_item rows for selection.
 * Each row gets a section header when the LetterIndex returns a non-negative section for its
 * position. The subtitle is email or mobile, chosen by the filter type, and the avatar is built
 * from the name alone. Selection and item state come from CoreHelper with the shared selected
 * lists, and the LetterIndex must index the same list as mList.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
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

public class SelectPhoneAdapter extends BaseListAdapter<UserVo> {

    private List<UserVo> selectedList;
    private List<UserVo> defaultSelectedList;
    /**
     * Queried for every position in getView, so it has to match mList whenever the list changes.
     */
    private LetterIndex shortNameIndexer;
    private int          mode;
    private int          type;
    private int          selectMeType;

    public SelectPhoneAdapter(Context context, List<UserVo> list, List<UserVo> selectedList, List<UserVo> defaultSelectedList,
                              int mode, int type, LetterIndex letterIndex, int selectMeType) {
        super(context, list);
        this.selectedList = selectedList;
        this.defaultSelectedList = defaultSelectedList;
        this.shortNameIndexer = letterIndex;
        this.mode = mode;
        this.type = type;
        this.selectMeType = selectMeType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parents) {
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
        // GONE is set explicitly because a recycled row may still carry a header from an earlier
        // position.
        if (section >= 0) {
            sectionLayout.setVisibility(View.VISIBLE);
            tvSection.setText(shortNameIndexer.getSectionTitle(section));
        } else {
            sectionLayout.setVisibility(View.GONE);
        }

        avatar.setTextSize(10);

        // The subtitle never looks at orgName. An email filter shows user.email and any other type
        // shows user.mobile.
        if (CoreHelper.isEmailFilter(type)) {
            tvSubTitle.setText(user.email);
        } else {
            tvSubTitle.setText(user.mobile);
        }

        // Every occurrence of the localized from_org string is removed from the name before it
        // reaches the avatar, and no uid is passed. user.name must be non-null here.
        if (user.name.contains(mContext.getString(com.belrebex.base.R.string.from_org))) {
            avatar.setUserInfo(user.name.replace(mContext.getString(com.belrebex.base.R.string.from_org), ""), null);
        } else {
            avatar.setUserInfo(user.name, null);
        }

        // The same pairing as the other adapters: check state from the selection lists, then item
        // state, which also receives tvTitle since its text is never set here.
        CoreHelper.setUserCheckState(checkBox, mList.get(position), selectedList, defaultSelectedList, mode, type);
        CoreHelper.setUserItemState(checkBox, avatar, tvTitle, mList.get(position), type, selectMeType);

        return convertView;
    }
}
