/*
 * Fills a list of group members for picking. Each row shows a letter header when its first letter
 * differs from the row above, then the avatar, the name, a tag and a check box. The screen
 * supplies the members and a LetterIndexer that notifyDataSetChanged refreshes before redrawing.
 * Through the setters it also gives the organisation id and the map of picked members, which
 * getView reads on each bind. The tag marks organisation admins when the type is 5 and otherwise
 * marks inactive members; the check box is hidden when maxCount is 1.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.letter.LetterIndexer;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.List;
import java.util.Map;

/**
 * The members of a group to pick from, sorted by name, with the first letter shown above each run
 * of members starting with it. A check box shows who is picked, unless only one may be picked
 * (maxCount 1), where a tap acts at once. When picking managers (type 5) the organisation's admins
 * are marked.
 */
public class MemberAdapter extends BaseAdapter {

    /**
     * In this mode, rows of organisation admins get the admin tag.
     */
    private static final int TYPE_MANAGER = 5;

    private final Context context;
    private final List<GroupMemberVo> members;
    private final LetterIndexer letterIndexer;
    private final int maxCount;
    private final int type;
    /**
     * 0 until setOrgId is called; the admin check uses whatever value is set when a row binds.
     */
    private long orgId;
    /**
     * Keyed by uid as a number; null leaves every box unchecked.
     */
    private Map<Long, GroupMemberVo> selectedMembers;

    public MemberAdapter(Context context, List<GroupMemberVo> members, LetterIndexer letterIndexer, int maxCount, int type) {
        this.context = context;
        this.members = members;
        this.letterIndexer = letterIndexer;
        this.maxCount = maxCount;
        this.type = type;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public void setSelectedMembers(Map<Long, GroupMemberVo> selectedMembers) {
        this.selectedMembers = selectedMembers;
    }

    @Override
    public void notifyDataSetChanged() {
        // The indexer is updated before the views are asked to redraw.
        letterIndexer.update();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static String letterOf(GroupMemberVo member) {
        // Pinyin wins over the name, and anything not starting with A to Z goes under "#": "zhang"
        // gives Z, "3M" gives #, and an empty key gives #.
        String key = !TextUtils.isEmpty(member.pinyin) ? member.pinyin : member.name;
        if (TextUtils.isEmpty(key)) {
            return "#";
        }
        char c = Character.toUpperCase(key.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_member, parent, false);
        }
        GroupMemberVo member = members.get(position);
        TextView letter = (TextView) convertView.findViewById(R.id.letter);
        String current = letterOf(member);
        // A header appears only on the first of a run of equal letters, so the rows must come
        // sorted by the same key: rows "an", "bo", "bi" show A, B and then no header.
        if (position == 0 || !current.equals(letterOf(members.get(position - 1)))) {
            letter.setVisibility(View.VISIBLE);
            letter.setText(current);
        } else {
            letter.setVisibility(View.GONE);
        }
        ((AvatarImageView) convertView.findViewById(R.id.avatar)).setUserInfo(member.name, member.uid);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(member.name);
        TextView tag = (TextView) convertView.findViewById(R.id.tag);
        // The admin tag takes precedence over the not-active tag.
        if (type == TYPE_MANAGER && AccountManager.getInstance().isOrgAdmin(orgId, member.uid)) {
            tag.setVisibility(View.VISIBLE);
            tag.setText(R.string.im_member_admin);
        } else if (!member.isActive) {
            tag.setVisibility(View.VISIBLE);
            tag.setText(R.string.im_member_not_active);
        } else {
            tag.setVisibility(View.GONE);
        }
        CheckBox check = (CheckBox) convertView.findViewById(com.belrebex.base.R.id.check_box);
        if (maxCount == 1) {
            check.setVisibility(View.GONE);
        } else {
            check.setVisibility(View.VISIBLE);
            // A non-empty uid must be numeric text, since Long.valueOf throws otherwise; an empty
            // uid is left unchecked.
            check.setChecked(selectedMembers != null && !TextUtils.isEmpty(member.uid)
                    && selectedMembers.containsKey(Long.valueOf(member.uid)));
        }
        return convertView;
    }
}
