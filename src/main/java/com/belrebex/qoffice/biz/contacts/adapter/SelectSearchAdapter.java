/*
 * Backs the list of mixed search results in a person and department picker: each ViewItem's type
 * chooses a row layout, a view holder and how the row is bound. getView inflates a row only when
 * no recycled view is supplied, then fills it per type, highlighting the current search key
 * through CoreHelper. Check marks are recomputed on every bind from the caller's selectedList,
 * defaultSelectedList and branchSet. Department rows never change selection themselves; their
 * clicks post EventSelectPerson on the default EventBus for a subscriber to act on.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Joiner;
import com.belrebex.base.R;
import com.belrebex.component.util.pinyin.NameUtils;
import com.belrebex.component.util.pinyin.NamePinyinUnit;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.avatar.GroupAvatarListView;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.main.adapter.GroupAvatarAdapter;
import com.belrebex.qoffice.biz.rolodex.index.RolodexSearchInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SelectSearchAdapter extends BaseAdapter {

    /**
     * Held by reference from the constructor; getCount treats null as zero rows, while getItem and
     * getItemViewType index it directly.
     */
    private List<ViewItem> data;
    private Context        context;
    private LayoutInflater inflater;
    private List<UserVo>   selectedList;
    private List<UserVo>   defaultSelectedList;
    /**
     * Passed to the CoreHelper check-state helpers; the value 1 also makes the department check
     * area ignore clicks.
     */
    private int            mode;
    /**
     * Picker filter type handed to CoreHelper; when CoreHelper.isEmailFilter accepts it, user rows
     * show an email line.
     */
    private int            mType;
    private int            selectMeType;
    /**
     * Tags of checked departments, compared against BranchVo.getTag(); the click listeners read it
     * at click time, so later changes by the caller are seen without a rebind.
     */
    private Set<String>    branchSet;
    /**
     * Search text that rows highlight; the constructor overwrites this default.
     */
    private String         key = "";

    public SelectSearchAdapter(Context context, String key, List<ViewItem> data, List<UserVo> selectedList, List<UserVo> defaultSelectedList, int mode, int
            type, int selectMeType, Set<String> branchSet) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.selectedList = selectedList;
        this.defaultSelectedList = defaultSelectedList;
        this.mode = mode;
        mType = type;
        this.key = key;
        this.selectMeType = selectMeType;
        this.branchSet = branchSet;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The raw ViewItem.type is used as the view type, so it must lie between 0 and
     * getViewTypeCount() - 1 for ListView recycling to accept it.
     */
    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Allows types 0 to 23; the highest type handled here is 22.
        return 24;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // view types are the values of ViewItem.type
        int type = getItemViewType(i);
        // Only fresh rows are inflated; a recycled view comes from a row of the same type, so its
        // tag already holds the matching holder.
        if (view == null) {
            switch (type) {
                case 0: {
                    view = inflater.inflate(R.layout.title_item, null);
                    view.setTag(new TitleViewHolder(view));
                    break;
                }
                // Five row kinds share the user layout: 1 and 21 bind a UserVo, 8 a phone contact,
                // 9 a rolodex card and 18 a user shown with a mobile number.
                case 1:
                case 21:
                case 8:
                case 9:
                case 18:
                    view = inflater.inflate(com.belrebex.uban.R.layout.select_search_user_item, null);
                    view.setTag(new UserViewHolder(view));
                    break;
                case 7:
                    view = inflater.inflate(R.layout.group_search_item, null);
                    view.setTag(new GroupViewHolder(view));
                    break;
                // These seven types are all "more results" rows; they differ only in the category
                // name bound below.
                case 4:
                case 3:
                case 19:
                case 14:
                case 22:
                case 5:
                case 16:
                    view = inflater.inflate(R.layout.more_item, null);
                    view.setTag(new MoreViewHolder(view));
                    break;
                case 15: {
                    view = inflater.inflate(com.belrebex.uban.R.layout.select_department_item, null);
                    view.setTag(new DeptViewHolder(view));
                    break;
                }
                // An unlisted type inflates nothing, and the bind switch has no case for it
                // either, so the incoming view is returned unchanged.
                default:
                    break;
            }
        }

        switch (type) {
            case 0: {
                TitleViewHolder holder = (TitleViewHolder) view.getTag();
                String title = data.get(i).title;
                holder.title.setText(title);
                break;
            }
            case 1:
            case 21: {
                UserViewHolder holder = (UserViewHolder) view.getTag();
                UserVo vo = data.get(i).userVo;

                // isFirstItem is set by whoever builds data; it shows the organisation name as a
                // header above the first user of each group of rows.
                if (data.get(i).isFirstItem) {
                    holder.headTV.setVisibility(View.VISIBLE);
                    holder.headTV.setText(vo.orgName);
                } else {
                    holder.headTV.setVisibility(View.GONE);
                }

                // Both branches set visibility explicitly because a recycled row may still show
                // the email of an earlier user.
                if (CoreHelper.isEmailFilter(mType)) {
                    if (!TextUtils.isEmpty(vo.email)) {
                        holder.numberTV.setVisibility(View.VISIBLE);
                        holder.numberTV.setText(vo.email);
                    } else {
                        holder.numberTV.setVisibility(View.GONE);
                    }

                } else {
                    holder.numberTV.setVisibility(View.GONE);
                }
                holder.avatarImg.setUserInfo(vo.name, String.valueOf(vo.uid));
                List<NamePinyinUnit> namePinyinUnits = vo.getNamePinyinUnits();
                // Filled by NameUtils.matchName; after a match, its contents are the part of the
                // name to highlight.
                StringBuffer sbMatch = new StringBuffer();
                String name = vo.name;

                // Applied before the name text is set, so the text set below is what the row
                // finally shows.
                CoreHelper.setUserItemState(holder.checkBox, holder.avatarImg, holder.nameTV, vo, mType, selectMeType);

                // Users found by name are matched through their pinyin units, so the highlight
                // comes from sbMatch rather than from the raw key; any other search type keeps the
                // plain name and highlights the key in the department name instead.
                if (vo.getSearchType() == UserVo.SearchType.User) {
                    if (NameUtils.matchName(namePinyinUnits, name, key, sbMatch)) {
                        CoreHelper.setBrandColorText(holder.nameTV, vo.name, sbMatch.toString());
                    } else {
                        holder.nameTV.setText(vo.name);
                    }
                    holder.branchNameTV.setText(vo.departName);
                } else {
                    holder.nameTV.setText(vo.name);
                    CoreHelper.setBrandColorText(holder.branchNameTV, vo.departName, key);
                }

                // Recomputed on every bind, since a recycled checkbox still holds the state of its
                // previous row.
                CoreHelper.setUserCheckState(holder.checkBox, vo, selectedList, defaultSelectedList, mode, mType);
                CoreHelper.setAdminTag(holder.imgBadge, vo);
                CoreHelper.setUserStatusText(holder.tvStatus, vo);
                break;
            }
            case 4: {
                MoreViewHolder holder = (MoreViewHolder) view.getTag();
                // Each "more" row formats its category name into the same search_more_category
                // string.
                String title = context.getString(R.string.search_more_category, context.getString(R.string.mobile_list));
                holder.name.setText(title);
                break;
            }
            case 14: {
                MoreViewHolder holder = (MoreViewHolder) view.getTag();
                String title = context.getString(R.string.search_more_category, context.getString(R.string.single_rolex));
                holder.name.setText(title);
                break;
            }
            case 3: {
                MoreViewHolder holder = (MoreViewHolder) view.getTag();
                String title = context.getString(R.string.search_more_category, context.getString(R.string.my_trib));
                holder.name.setText(title);
                break;
            }
            case 19: {
                MoreViewHolder holder = (MoreViewHolder) view.getTag();
                String title = context.getString(R.string.search_more_category, context.getString(R.string.my_friends));
                holder.name.setText(title);
                break;
            }
            case 22: {
                MoreViewHolder holder = (MoreViewHolder) view.getTag();
                String title = context.getString(R.string.search_more_category, context.getString(R.string.share_contacts));
                holder.name.setText(title);
                break;
            }
            case 5: {
                MoreViewHolder holder = (MoreViewHolder) view.getTag();
                String title = context.getString(R.string.search_more_category, context.getString(com.belrebex.uban.R.string.business_contacts));
                holder.name.setText(title);
                break;
            }
            case 7: {
                GroupViewHolder holder = (GroupViewHolder) view.getTag();
                // Group rows read tribItemVO; users feeds the avatar grid, and the member names
                // feed the subtitle.
                GroupVo vo = data.get(i).tribItemVO;
                List<GroupUser> users = vo.members;
                List<String> memberNames = vo.memberNames;

                List<String> matchList = new ArrayList<>();
                String content = "";
                // memberNames takes priority; GroupUser names are used only when memberNames is
                // null or empty. For example, key "an" with names Dan, Bo and Jane gives
                // "Dan、Jane"; contains is case-sensitive.
                if (memberNames != null && memberNames.size() > 0) {
                    for (String memberName : memberNames) {
                        if (memberName.contains(key)) {
                            matchList.add(memberName);
                        }
                    }
                    content = Joiner.on("、").join(matchList);
                } else if (users != null && users.size() > 0) {
                    matchList = new ArrayList<>();
                    for (GroupUser user : users) {
                        if (user.getUserName() != null && user.getUserName().contains(key)) {
                            matchList.add(user.getUserName());
                        }
                    }
                    content = Joiner.on("、").join(matchList);
                }
                CoreHelper.setBrandColorText(holder.titleTV, vo.name, key);

                // An empty match list clears the subtitle explicitly, so a recycled row does not
                // keep an earlier group's members.
                if (!TextUtils.isEmpty(content)) {
                    CoreHelper.setBrandColorText(holder.subTitleTV, context.getString(R.string.include, content), key);
                } else {
                    holder.subTitleTV.setText("");
                }

                // The avatar is built from the members list even when the subtitle came from
                // memberNames.
                displayAvatar(users, holder, vo.name, String.valueOf(vo.cid));
                break;
            }
            case 8: {
                UserViewHolder holder = (UserViewHolder) view.getTag();
                holder.headTV.setVisibility(View.GONE);
                holder.numberTV.setVisibility(View.GONE);
                Contacts contacts = data.get(i).mobileItemVO;
                holder.nameTV.setText(contacts.getName());
                holder.branchNameTV.setText(contacts.getPhoneNumber());
                holder.avatarImg.setUserInfo(contacts.getName(), null);
                // The state helpers get the ViewItem's userVo, not the Contacts object shown in
                // the row.
                CoreHelper.setUserItemState(holder.checkBox, holder.avatarImg, holder.nameTV, data.get(i).userVo, mType, selectMeType);

                // Highlights whichever field matched, using the contact's own match keywords
                // rather than key; other search types keep the plain texts set just above.
                switch (contacts.getSearchType()) {
                    default:
                        break;
                    case Name:
                        CoreHelper.setBrandColorText(holder.nameTV, contacts.getName(), contacts.getMatchKeywords().toString());
                        holder.branchNameTV.setText(contacts.getPhoneNumber());
                        break;
                    case Number:
                        holder.nameTV.setText(contacts.getName());
                        CoreHelper.setBrandColorText(holder.branchNameTV, contacts.getPhoneNumber(), contacts.getMatchKeywords().toString());
                        break;
                }

                CoreHelper.setUserCheckState(holder.checkBox, data.get(i).userVo, selectedList, defaultSelectedList, mode, mType);
                break;
            }

            case 9: {
                UserViewHolder holder = (UserViewHolder) view.getTag();
                holder.headTV.setVisibility(View.GONE);
                holder.numberTV.setVisibility(View.GONE);
                RolodexSearchInfo searchRolodexInfo = data.get(i).searchRolodexInfo;
                holder.avatarImg.setNameAndAvatarUrl(searchRolodexInfo.getName(),searchRolodexInfo.getCard().getHeadAddress());
                CoreHelper.setBrandColorText(holder.nameTV, searchRolodexInfo.getName(), key);
                // Selection state again comes from the ViewItem's userVo, while the name and
                // avatar come from the card.
                CoreHelper.setUserItemState(holder.checkBox, holder.avatarImg, holder.nameTV, data.get(i).userVo, mType, selectMeType);

                // The alternate subtitle, when present, replaces the normal subtitle; the key is
                // highlighted in either one.
                if (searchRolodexInfo.hasAlternateSubtitle()) {
                    CoreHelper.setBrandColorText(holder.branchNameTV, searchRolodexInfo.getAlternateSubtitle(), key);
                } else {
                    CoreHelper.setBrandColorText(holder.branchNameTV, searchRolodexInfo.getSubtitle(), key);
                }
                CoreHelper.setUserCheckState(holder.checkBox, data.get(i).userVo, selectedList, defaultSelectedList, mode, mType);
                break;
            }

            case 18: {

                UserViewHolder holder = (UserViewHolder) view.getTag();
                UserVo vo = data.get(i).userVo;
                holder.headTV.setVisibility(View.GONE);
                holder.numberTV.setVisibility(View.GONE);
                // Rows of this type show the user's mobile number where other user rows show the
                // department.
                holder.branchNameTV.setText(vo.mobile);
                holder.avatarImg.setUserInfo(vo.name, String.valueOf(vo.uid));
                CoreHelper.setUserItemState(holder.checkBox, holder.avatarImg, holder.nameTV, vo, mType, selectMeType);
                holder.nameTV.setText(vo.name);
                CoreHelper.setBrandColorText(holder.nameTV, vo.name, key);
                CoreHelper.setUserCheckState(holder.checkBox, vo, selectedList, defaultSelectedList, mode, mType);
                break;
            }
            // Department row: the check area toggles selection, and the "next" view opens the
            // department.
            case 15: {
                DeptViewHolder holder = (DeptViewHolder) view.getTag();
                final BranchVo branchVo = data.get(i).branchVo;
                // Same organisation header rule as user rows, taken from the branch's orgName.
                if (data.get(i).isFirstItem) {
                    holder.orgNameTV.setVisibility(View.VISIBLE);
                    holder.orgNameTV.setText(branchVo.orgName);
                } else {
                    holder.orgNameTV.setVisibility(View.GONE);
                }

                // Check state and the colour of the "next" control both come from branchSet, so
                // they change as soon as the set does and the row is rebound.
                CoreHelper.setBranchCheckState(holder.checkBox, branchSet, branchVo, mode);
                CoreHelper.setBranchTextColor(holder.next, branchSet, branchVo);
                CoreHelper.setBrandColorText(holder.nameTV, branchVo.name, key);
                // The branch is stored as the view's tag so the listener can read the row it is
                // attached to; the listener is replaced on each bind.
                holder.next.setTag(branchVo);
                holder.next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BranchVo clickedBranch = (BranchVo) view.getTag();
                        // Opening a department is posted only when neither the branch nor an
                        // ancestor reported by isParentChecked is already checked.
                        if (!CoreHelper.isParentChecked(branchSet, clickedBranch) && !branchSet.contains(clickedBranch.getTag())) {
                            EventSelectPerson eventSelectPerson = new EventSelectPerson();
                            eventSelectPerson.branchVo = branchVo;
                            EventBus.getDefault().post(eventSelectPerson);
                        }
                    }
                });


                holder.checkLayout.setTag(branchVo);
                holder.checkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With mode 1 the check area does nothing. Otherwise isAdd toggles: a
                        // branch whose tag is absent from branchSet is posted for adding, and one
                        // already present for removal. Clicks are ignored while an ancestor is
                        // checked.
                        if (mode != 1) {
                            BranchVo branchVo = (BranchVo) view.getTag();
                            if (!CoreHelper.isParentChecked(branchSet, branchVo)) {
                                EventSelectPerson eventSelectPerson = new EventSelectPerson();
                                eventSelectPerson.selectBranch = branchVo;
                                eventSelectPerson.isAdd = !branchSet.contains(branchVo.getTag());
                                EventBus.getDefault().post(eventSelectPerson);
                            }
                        }
                    }
                });
                break;
            }
            // The last case, so reaching the end of the switch needs no break.
            case 16: {
                MoreViewHolder holder = (MoreViewHolder) view.getTag();
                String title = context.getString(R.string.search_more_category, context.getString(R.string.department));
                holder.name.setText(title);
            }
        }
        return view;
    }


    /**
     * Only stores the key; rows use it the next time they are bound.
     */
    public void setKey(String key) {
        this.key = key;
    }


    /**
     * When users is null, nothing changes, so both avatar views keep whatever visibility the
     * previous bind of this row left.
     */
    private void displayAvatar(List<GroupUser> users, GroupViewHolder holder, String title, String cid) {
        if (users != null) {
            holder.groupAvatarImg.setVisibility(View.VISIBLE);
            holder.avatarImg.setVisibility(View.GONE);
            // A new GroupAvatarAdapter is created on every bind and attached to the grid before it
            // gets its data.
            GroupAvatarAdapter groupAvatarAdapter = new GroupAvatarAdapter(context);
            holder.groupAvatarImg.setAdapter(groupAvatarAdapter);
            // Exactly two members are padded to three with a placeholder whose user id is "0"; for
            // example, A and B become A, B and the placeholder. The padding goes into a new list,
            // so vo.members keeps two entries.
            if (users.size() == 2) {
                List<GroupUser> paddedUsers = new ArrayList<>();
                paddedUsers.addAll(users);
                GroupUser user = new GroupUser();
                user.setUserId
                        ("0");
                paddedUsers.add(user);
                users = paddedUsers;
            }
            groupAvatarAdapter.setData(users);
            groupAvatarAdapter.setListView(holder.groupAvatarImg);
            groupAvatarAdapter.refreshLayout();
        }
    }

    class TitleViewHolder {
        TextView title;

        TitleViewHolder(View contentView) {
            title = (TextView) contentView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Used by types 1, 21, 8, 9 and 18; lookups happen once per inflated row, and the avatar text
     * size of 10 is set here rather than on each bind.
     */
    class UserViewHolder {
        AvatarImageView avatarImg;
        TextView        nameTV;
        TextView        headTV;
        TextView        branchNameTV;
        CheckBox        checkBox;
        TextView        tvStatus;
        TextView        numberTV;
        ImageView       imgBadge;


        UserViewHolder(View contentView) {
            checkBox = (CheckBox) contentView.findViewById(R.id.check_box);
            nameTV = (TextView) contentView.findViewById(R.id.tv_title);
            headTV = (TextView) contentView.findViewById(R.id.tv_head_title);
            numberTV = (TextView) contentView.findViewById(com.belrebex.uban.R.id.tv_number);
            branchNameTV = (TextView) contentView.findViewById(R.id.tv_sub_title);
            avatarImg = (AvatarImageView) contentView.findViewById(R.id.img_avatar);
            avatarImg.setTextSize(10);
            tvStatus = (TextView) contentView.findViewById(com.belrebex.uban.R.id.tv_status);
            imgBadge = (ImageView) contentView.findViewById(R.id.img_badge);
        }
    }

    class GroupViewHolder {
        GroupAvatarListView groupAvatarImg;
        AvatarImageView     avatarImg;
        TextView            titleTV;
        TextView            subTitleTV;
        TextView            timeTV;


        GroupViewHolder(View contentView) {
            titleTV = (TextView) contentView.findViewById(R.id.tv_title);
            subTitleTV = (TextView) contentView.findViewById(R.id.tv_sub_title);
            timeTV = (TextView) contentView.findViewById(R.id.send_time);
            groupAvatarImg = (GroupAvatarListView) contentView.findViewById(R.id.img_group_avatar);
            avatarImg = (AvatarImageView) contentView.findViewById(R.id.img_single_avatar);
        }
    }

    class MoreViewHolder {
        TextView name;

        MoreViewHolder(View contentView) {
            name = (TextView) contentView.findViewById(com.belrebex.uban.R.id.name);
        }
    }

    /**
     * checkLayout takes the clicks that check a department, and next takes the clicks that open
     * it.
     */
    class DeptViewHolder {

        TextView orgNameTV;
        TextView nameTV;
        CheckBox checkBox;
        View     checkLayout;
        View     next;

        DeptViewHolder(View contentView) {
            orgNameTV = (TextView) contentView.findViewById(R.id.tv_head_title);
            nameTV = (TextView) contentView.findViewById(R.id.department_tv);
            checkBox = (CheckBox) contentView.findViewById(R.id.check_box);
            checkLayout = contentView.findViewById(com.belrebex.uban.R.id.check_layout);
            next = contentView.findViewById(com.belrebex.uban.R.id.department_next);
        }

    }
}
