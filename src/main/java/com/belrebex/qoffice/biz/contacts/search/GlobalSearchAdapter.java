/*
 * Binds the rows of a mixed global search result list, where each ViewItem's integer type picks
 * both the row layout and which of its fields is read (user, group, chat record, phone contact,
 * card, department, friend, matched phone contact or app). getView creates a layout and holder
 * only for a fresh row, then a second switch fills the holder and highlights the search key
 * through CoreHelper.setBrandColorText. setData is the entry point for new results: it stores the
 * rows and key, asks the friend data source for the status of each matched phone contact, and
 * refreshes the list. Numbers on user rows pass through hidePhone and then setImageMobile, which
 * decide masking and whether the call icon works, and status taps on matched phone contacts go to
 * an optional MoreAction.
 */
package com.belrebex.qoffice.biz.contacts.search;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.R;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.pinyin.NameUtils;
import com.belrebex.component.util.pinyin.NamePinyinUnit;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.avatar.GroupAvatarListView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.MessageSearchResult;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.friends.data.FriendDataSource;
import com.belrebex.qoffice.biz.friends.data.FriendStatus;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.friends.model.Friend;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.adapter.GroupAvatarAdapter;
import com.belrebex.qoffice.biz.rolodex.index.RolodexSearchInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Rows are recycled per view type, so a convertView only comes back for a row of the same type;
 * the bind branches therefore set text and visibility explicitly instead of relying on layout
 * defaults.
 */
public class GlobalSearchAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Rows in display order, replaced as a whole by setData; getItem, getItemViewType and getView
     * index it without a null check, so it must be non-null whenever getCount reports rows.
     */
    private List<ViewItem> data;
    private Activity context;
    private FriendDataSource manager;
    /**
     * Current search text, used both for highlighting and for plain substring matching of numbers,
     * member names and custom fields; only setData changes it.
     */
    private String key = "";
    /**
     * Friend status per uid for matched phone contact rows (type 20), rebuilt in setData from the
     * uids that getPhoneList collects; a uid absent from the map reads as null in getView.
     */
    private Map<String, FriendStatus> phoneContactStateMap = new HashMap<>();
    /**
     * Receiver for status button taps on type 20 rows; while it is null those taps do nothing.
     */
    private MoreAction moreAction;

    /**
     * The activity serves for inflating, string and color lookups, and for starting chats and
     * calls; the friend data source is fetched once here and reused by each setData.
     */
    public GlobalSearchAdapter(Activity context, List<ViewItem> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.manager = AppContext.getInstance().getFriendDataSource();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any results arrive.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each type must lie in 0 to 23 because getViewTypeCount returns 24 and the list view
        // keeps one recycle pool per type number.
        return data.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Has to stay above the largest type in use; a new row type beyond 23 needs this raised.
        return 24;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Two phases: the first switch builds a view and holder only when nothing is recycled, the
        // second binds this row's data into the holder found in the tag.
        int type = getItemViewType(position);
        // Each type always maps to the same holder class, which keeps the casts in the bind switch
        // valid; a type with no case here (17, for one) gets an empty View with no tag and has no
        // bind branch either.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.title_item, null);
                    convertView.setTag(new TitleViewHolder(convertView));
                    break;
                case 1:
                // Types 1 and 21 share the user layout; binding differs only in that 21 skips the
                // presence status.
                case 21:
                    convertView = inflater.inflate(com.belrebex.uban.R.layout.simple_list_item_1, null);
                    convertView.setTag(new UserViewHolder(convertView));
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 12:
                case 13:
                case 14:
                case 16:
                case 19:
                case 22:
                    // All the "see more" types share one layout; which category label it shows is
                    // decided in the bind switch.
                    convertView = inflater.inflate(R.layout.more_item, null);
                    convertView.setTag(new MoreViewHolder(convertView));
                    break;
                case 6:
                    convertView = inflater.inflate(R.layout.service_phone_item, null);
                    convertView.setTag(new PhoneViewHolder(convertView));
                    break;
                case 7:
                case 10:
                case 11:
                    convertView = inflater.inflate(R.layout.group_search_item, null);
                    convertView.setTag(new GroupViewHolder(convertView));
                    break;
                case 8:
                case 20:
                    convertView = inflater.inflate(com.belrebex.uban.R.layout.simple_list_item_3, null);
                    MobileViewHolder viewHolder = new MobileViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    // Hidden once when created; type 8 views are only reused for type 8 rows,
                    // while type 20 binding switches the label on again each time.
                    viewHolder.status.setVisibility(View.GONE);
                    break;
                case 9:
                    convertView = inflater.inflate(com.belrebex.uban.R.layout.search_list_item_rolodex, null);
                    convertView.setTag(new RolodexViewHolder(convertView));
                    break;
                case 15:
                    convertView = inflater.inflate(R.layout.dept_search_item, null);
                    convertView.setTag(new DeptViewHolder(convertView));
                    break;
                case 18:
                    convertView = inflater.inflate(com.belrebex.uban.R.layout.simple_list_item_3, null);
                    MobileViewHolder friendHolder = new MobileViewHolder(convertView);
                    convertView.setTag(friendHolder);
                    friendHolder.status.setVisibility(View.GONE);
                    break;
                case 23:
                    convertView = inflater.inflate(com.belrebex.uban.R.layout.simple_list_item_for_app, null);
                    convertView.setTag(new AppViewHolder(convertView));
                    break;
                default:
                    convertView = new View(context);
                    break;
            }
        }
        // Bind phase: reads the ViewItem field that matches the type; the other fields of that
        // item are not touched.
        switch (type) {
            case 0:
                TitleViewHolder titleViewHolder = (TitleViewHolder) convertView.getTag();
                titleViewHolder.title.setText(data.get(position).title);
                break;
            case 1:
            case 21:
                final UserViewHolder userViewHolder = (UserViewHolder) convertView.getTag();
                final UserVo userItemVO = data.get(position).userVo;
                // The organisation header appears only on the row flagged as the first of its
                // organisation, so a run of users under one organisation shows the name once.
                if (data.get(position).isFirstItem) {
                    userViewHolder.orgNameTV.setVisibility(View.VISIBLE);
                    userViewHolder.orgNameTV.setText(userItemVO.orgName);
                } else {
                    userViewHolder.orgNameTV.setVisibility(View.GONE);
                }

                // Re-created on every bind so the listener captures this row's user; opens a
                // single chat by uid with chat type 1.
                userViewHolder.imgChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatDetailActivity.startActivity(context, String.valueOf(userItemVO.uid), userItemVO.name, 1);
                    }
                });
                userViewHolder.avatarImg.setUserInfo(userItemVO.name, String.valueOf(userItemVO.uid));
                List<NamePinyinUnit> searchUnit = userItemVO.getNamePinyinUnits();
                StringBuffer matchChar = new StringBuffer();
                String displayNum = "";
                String displayName = userItemVO.name;
                // For user-type matches the code tries, in order: pinyin match on the name, a
                // number that contains the key, then digit-only custom field values containing the
                // key; other search types fall to the else branch that highlights the department
                // instead.
                if (userItemVO.getSearchType() == UserVo.SearchType.User) {
                    // When the name matches, matchChar receives the part of the name to highlight,
                    // and the number column shows the first non-empty number with no highlight.
                    if (NameUtils.matchPinyin(searchUnit, displayName, key, matchChar)) {
                        CoreHelper.setBrandColorText(userViewHolder.nameTV,
                                userItemVO.name, matchChar.toString());
                        //显示号码的逻辑 --start--
                        displayNum = getDisplayNum(userItemVO);
                        userViewHolder.numberTV.setText(displayNum);
                        //显示号码的逻辑 --end--
                    } else {
                        // Looks for the first number that contains the key; for example with key
                        // "0001", an empty virtual number and mobile "13800001111", the mobile is
                        // returned and its matching digits are highlighted.
                        displayNum = getDisplayNum(userItemVO, key);
                        if (!TextUtils.isEmpty(displayNum)) {
                            CoreHelper.setBrandColorText(userViewHolder.numberTV, displayNum, key);
                        } else {
                            // No phone field contains the key, so the match may come from custom
                            // fields, which hold a JSON object of string values.
                            if (!TextUtils.isEmpty(userItemVO.customField)) {
                                // The first non-empty number is set first, so a parse failure or a
                                // custom field with no hit still leaves a number on screen.
                                userViewHolder.numberTV.setText(getDisplayNum(userItemVO));
                                try {
                                    Gson gson = new Gson();
                                    // Parsed into a TreeMap, so entries are walked in key order;
                                    // when several digit-only values contain the key, the one
                                    // whose key sorts last is what numberTV ends up showing.
                                    Map<String, String> customeMap = gson.fromJson(userItemVO.customField, new
                                            TypeToken<TreeMap<String, String>>() {
                                            }.getType());
                                    if (customeMap != null && !customeMap.isEmpty()) {
                                        for (Map.Entry<String, String> entry : customeMap.entrySet()) {
                                            if (!TextUtils.isEmpty(entry.getValue()) && TextUtils.isDigitsOnly(entry.getValue()) && entry.getValue().contains(key)) {
                                                CoreHelper.setBrandColorText(userViewHolder.numberTV, entry.getValue(), key);
                                            }
                                        }
                                    }
                                } catch (Exception ignorred) {
                                }
                                // displayNum goes back to the first non-empty number, so masking
                                // and the call icon below use a real phone field rather than the
                                // custom field value that may be on screen.
                                displayNum = getDisplayNum(userItemVO);
                            } else {
                                displayNum = getDisplayNum(userItemVO);
                                userViewHolder.numberTV.setText(displayNum);

                            }
                        }
                        // The name is shown without highlight because the match came from a number
                        // or custom field.
                        userViewHolder.nameTV.setText(userItemVO.name);
                    }
                    userViewHolder.branchNameTV.setText(userItemVO.departName);
                } else {
                    // Non-user search types matched on the department, so the name and number are
                    // plain and the department name is highlighted.
                    userViewHolder.nameTV.setText(userItemVO.name);
                    //显示号码的逻辑 --start--
                    displayNum = getDisplayNum(userItemVO);
                    userViewHolder.numberTV.setText(displayNum);
                    //显示号码的逻辑 --end--
                    CoreHelper.setBrandColorText(userViewHolder.branchNameTV,
                            userItemVO.departName, key);
                }
                // Admin badge is applied for both user types; the presence status that follows
                // only for type 1.
                CoreHelper.setAdminTag(userViewHolder.imgBadge, userItemVO);
                if (type != 21)
                    CoreHelper.setUserStatus(userViewHolder.avatarImg, userItemVO);
                // hidePhone shows a masked number from displayNum in numberTV when the
                // mobile may not be shown. Its result greys out the call icon and leaves the call
                // handler unset.
                boolean phoneCheck = hidePhone(userViewHolder.numberTV, displayNum, userItemVO.orgId,
                        String.valueOf(userItemVO.uid));
                // Runs after hidePhone so the icon colour and click handler follow its result; an
                // empty displayNum hides the icon whatever hidePhone returned.
                setImageMobile(userViewHolder, displayNum, displayName, String.valueOf(userItemVO.uid), phoneCheck);
                break;
            case 2:
                MoreViewHolder contactsViewHolder = (MoreViewHolder) convertView.getTag();
                // Each "see more" row formats the shared search_more_category string with its own
                // category name.
                contactsViewHolder.name.setText(context.getString(R.string.search_more_category, context.getString(R.string.public_service_phone)));
                break;
            case 3:
                MoreViewHolder groupViewHolder = (MoreViewHolder) convertView.getTag();
                groupViewHolder.name.setText(context.getString(R.string.search_more_category, context.getString(R.string.my_trib)));
                break;
            case 4:
                MoreViewHolder mobileViewHolder = (MoreViewHolder) convertView.getTag();
                mobileViewHolder.name.setText(context.getString(R.string.search_more_category, context.getString(R.string.mobile_list)));
                break;
            case 5:
                MoreViewHolder phoneViewHolder = (MoreViewHolder) convertView.getTag();
                phoneViewHolder.name.setText(context.getString(R.string.search_more_category, context.getString(com.belrebex.uban.R.string.business_contacts)));
                break;
            case 6:
                PhoneViewHolder serviceViewHolder = (PhoneViewHolder) convertView.getTag();
                ServiceVO publicItemVO = data.get(position).publicItemVO;
                // Service numbers are shown in full, and the call icon passes an empty uid and is
                // never greyed out.
                serviceViewHolder.subTitleTV.setText(publicItemVO.phone);
                CoreHelper.setBrandColorText(serviceViewHolder.titleTV, publicItemVO.subService, key);
                setImageMobile(serviceViewHolder.imgMobile, publicItemVO.phone, publicItemVO.subService, "", false);
                break;
            case 12:
                MoreViewHolder messageViewHolder = (MoreViewHolder) convertView.getTag();
                messageViewHolder.name.setText(context.getString(R.string.search_more_category, context.getString(R.string.single_chat_record)));
                break;
            case 13:
                MoreViewHolder groupMessageViewHolder = (MoreViewHolder) convertView.getTag();
                groupMessageViewHolder.name.setText(context.getString(R.string.search_more_category, context.getString(R.string.group_chat_record)));
                break;
            case 14:
                MoreViewHolder rolexViewHolder = (MoreViewHolder) convertView.getTag();
                rolexViewHolder.name.setText(context.getString(R.string.search_more_category, context.getString(R.string.single_rolex)));
                break;
            case 16:
                MoreViewHolder deptViewHolder = (MoreViewHolder) convertView.getTag();
                deptViewHolder.name.setText(context.getString(R.string.search_more_category, context.getString(R.string.department)));
                break;
            case 19:
                MoreViewHolder friendViewHolder = (MoreViewHolder) convertView.getTag();
                friendViewHolder.name.setText(context.getString(R.string.search_more_category, context.getString(R.string.my_friends)));
                break;
            case 22:
                MoreViewHolder shareViewHolder = (MoreViewHolder) convertView.getTag();
                shareViewHolder.name.setText(context.getString(R.string.search_more_category,
                        context.getString(R.string.share_contacts)));
                break;
            case 7:
                // Group row: the subtitle lists only the members whose names contain the key,
                // joined with "、".
                GroupViewHolder gViewHolder = (GroupViewHolder) convertView.getTag();
                GroupVo groupItemVO = data.get(position).tribItemVO;
                List<GroupUser> users = groupItemVO.members;
                List<String> contains = groupItemVO.memberNames;
                List<String> containsNames = new ArrayList<>();
                String membersS = "";
                // memberNames is preferred; members is the fallback and entries with a null user
                // name are skipped. For example names ["Li Lei", "Han Mei", "Lily"] with key "Li"
                // give "Li Lei、Lily"; the match is case-sensitive.
                if (contains != null && contains.size() > 0) {
                    for (int i = 0; i < contains.size(); i++) {
                        if (contains.get(i).contains(key)) {
                            containsNames.add(contains.get(i));
                        }
                    }
                    membersS = Joiner.on("、").join(containsNames);
                } else if (users != null && users.size() > 0) {
                    for (int i = 0; i < users.size(); i++) {
                        if (users.get(i).getUserName() != null) {
                            if (users.get(i).getUserName().contains(key)) {
                                containsNames.add(users.get(i).getUserName());
                            }
                        }
                    }
                    membersS = Joiner.on("、").join(containsNames);
                }
                CoreHelper.setBrandColorText(gViewHolder.titleTV, groupItemVO.name, key);
                // The subtitle is cleared when no member name matches, so a recycled view does not
                // keep another group's member list.
                if (!TextUtils.isEmpty(membersS)) {
                    CoreHelper.setBrandColorText(gViewHolder.subTitleTV, context.getString(R.string.include, membersS), key);
                } else {
                    gViewHolder.subTitleTV.setText("");
                }
                // Builds the composite avatar from members; with a null members list the avatar
                // views are left as the recycled view had them.
                displayAvatar(users, gViewHolder, groupItemVO.name, String.valueOf(groupItemVO.cid));
                break;
            case 10:
            case 11:
                GroupViewHolder messageHolder = (GroupViewHolder) convertView.getTag();
                ViewItem messageItem = data.get(position);
                MessageSearchResult messageVO = messageItem.messageVO;
                String messageCid = messageVO.cid;
                String messageName = messageVO.name;
                String lastMessage = messageVO.lastMessage;
                int messageType = messageVO.messageType;
                int messageCount = messageVO.count;
                // Type 10 is a single chat: it hides the group avatar, shows the one-person avatar
                // keyed by the conversation id, and never calls displayAvatar.
                if (messageItem.type == 10) {
                    messageHolder.groupAvatarImg.setVisibility(View.GONE);
                    messageHolder.avatarImg.setVisibility(View.VISIBLE);
                    messageHolder.titleTV.setText(messageName);
                    messageHolder.avatarImg.setUserInfo(messageName, messageCid);
                    // Several hits in one conversation show a count summary instead of the message
                    // text; break leaves the outer switch right away.
                    if (messageCount > 1) {
                        messageHolder.subTitleTV.setText(context.getString(R.string.n_chat_record, messageCount));
                        break;
                    }
                    CoreHelper.setBrandColorText(messageHolder.subTitleTV, lastMessage, key);
                    break;
                }
                // Type 11 is a group chat: same subtitle rule as type 10, with the composite
                // avatar built from the result's members.
                if (messageItem.type == 11) {
                    messageHolder.titleTV.setText(messageName);
                    if (messageCount > 1) {
                        messageHolder.subTitleTV.setText(context.getString(R.string.n_chat_record, messageCount));
                    } else {
                        CoreHelper.setBrandColorText(messageHolder.subTitleTV, lastMessage, key);
                    }
                    displayAvatar(messageVO.members, messageHolder, messageName, messageVO.cid);
                }
                break;
            case 8:
                MobileViewHolder contactsHolder = (MobileViewHolder) convertView.getTag();
                // Phone book contact: the search type decides whether the name or the number is
                // highlighted with the matched keywords; any other search type keeps the plain
                // text set just above.
                Contacts itemVO = data.get(position).mobileItemVO;
                contactsHolder.titleTV.setText(itemVO.getName());
                contactsHolder.subTitleTV.setText(itemVO.getPhoneNumber());
                contactsHolder.avatarImg.setUserInfo(itemVO.getName(), null);
                switch (itemVO.getSearchType()) {
                    case Name:
                        CoreHelper.setBrandColorText(contactsHolder.titleTV, itemVO.getName(), itemVO.getMatchKeywords().toString());
                        contactsHolder.subTitleTV.setText(itemVO.getPhoneNumber());
                        break;
                    case Number:
                        contactsHolder.titleTV.setText(itemVO.getName());
                        CoreHelper.setBrandColorText(contactsHolder.subTitleTV, itemVO.getPhoneNumber(), itemVO.getMatchKeywords().toString());
                        break;
                }
                setImageMobile(contactsHolder.imgMobile, itemVO.getPhoneNumber(), itemVO.getName(), "", false);
                break;
            case 9:
                RolodexViewHolder rolodexViewHolder = (RolodexViewHolder) convertView.getTag();
                // Business card row: name and organisation are highlighted with the key.
                RolodexSearchInfo info = data.get(position).searchRolodexInfo;
                rolodexViewHolder.avatarImg.setNameAndAvatarUrl(info.getName(), info.getCard().getHeadAddress());
                CoreHelper.setBrandColorText(rolodexViewHolder.name, info.getName(), key);
                CoreHelper.setBrandColorText(rolodexViewHolder.org, info.getOrgName(), key);

                // The third line shows the phone when the phone is what matched, otherwise the job
                // title, highlighted either way.
                if (info.isPhoneMatched()) {
                    CoreHelper.setBrandColorText(rolodexViewHolder.phoneOrjob, info.getPhone(), key);
                } else
                    CoreHelper.setBrandColorText(rolodexViewHolder.phoneOrjob, info.getJob(), key);
                // Card rows pass an empty uid and are never masked; an empty phone hides the call
                // icon.
                setImageMobile(rolodexViewHolder.imgMobile, info.getPhone(), info.getName(), "", false);
                break;
            case 15:
                DeptViewHolder deptItemViewHolder = (DeptViewHolder) convertView.getTag();
                // Department row: organisation header only on the first department of its group,
                // with the department name highlighted.
                BranchVo branchVo = data.get(position).branchVo;
                if (data.get(position).isFirstItem) {
                    deptItemViewHolder.orgNameTV.setVisibility(View.VISIBLE);
                    deptItemViewHolder.orgNameTV.setText(branchVo.orgName);
                } else {
                    deptItemViewHolder.orgNameTV.setVisibility(View.GONE);
                }
                CoreHelper.setBrandColorText(deptItemViewHolder.nameTV, branchVo.name, key);
                break;
            case 18:
                MobileViewHolder friendMobileViewHolder = (MobileViewHolder) convertView.getTag();
                // Friend row: same layout and highlighting as type 8, but the call carries the
                // friend's uid.
                Friend friend = data.get(position).friend;
                friendMobileViewHolder.titleTV.setText(friend.getName());
                friendMobileViewHolder.subTitleTV.setText(friend.getMobile());
                friendMobileViewHolder.avatarImg.setUserInfo(friend.getName(), null);
                switch (friend.getSearchType()) {
                    case Name:
                        CoreHelper.setBrandColorText(friendMobileViewHolder.titleTV, friend.getName(), friend.getMatchKeywords().toString());
                        friendMobileViewHolder.subTitleTV.setText(friend.getMobile());
                        break;
                    case Number:
                        friendMobileViewHolder.titleTV.setText(friend.getName());
                        CoreHelper.setBrandColorText(friendMobileViewHolder.subTitleTV, friend.getMobile(), friend.getMatchKeywords().toString());
                        break;
                }
                setImageMobile(friendMobileViewHolder.imgMobile, friend.getMobile(), friend.getName(), friend.getUid(), false);
                break;
            case 20:
                MobileViewHolder phoneContactsHolder = (MobileViewHolder) convertView.getTag();
                ContactsMatchedVo contactsMatchedVo = data.get(position).contactsMatchedVo;
                // Null when the uid was not in the last map built by setData; that case shows the
                // "added" label below.
                FriendStatus friendStatus = phoneContactStateMap.get(contactsMatchedVo.getUid());
                phoneContactsHolder.titleTV.setText(contactsMatchedVo.getName());
                phoneContactsHolder.subTitleTV.setText(contactsMatchedVo.getMobile());
                phoneContactsHolder.avatarImg.setUserInfo(contactsMatchedVo
                        .getName(), contactsMatchedVo.getUid());
                phoneContactsHolder.status.setVisibility(View.VISIBLE);
                // Background and text colour are reset before the state is applied, because a
                // recycled type 20 view may still carry the UnInvited button styling.
                phoneContactsHolder.status.setBackgroundDrawable(null);
                phoneContactsHolder.status.setTextColor(context.getResources().getColor(R.color.s_text_sub_main_color));
                ColorStateList colors = context.getResources().getColorStateList(R.color.appinfo_order_selector);
                // Three labels: Sended shows plain "sent" text, UnInvited is styled as a tappable
                // button with a selector colour, and any other value, null included, shows
                // "added".
                if (friendStatus == FriendStatus.Sended) {
                    phoneContactsHolder.status.setText(context.getString(R.string.has_been_sent));
                } else if (friendStatus == FriendStatus.UnInvited) {
                    phoneContactsHolder.status.setText(context.getString(R.string.has_been_unsent));
                    phoneContactsHolder.status.setTextColor(colors);
                    phoneContactsHolder.status.setBackgroundResource(R.drawable.appinfo_order);
                } else {
                    phoneContactsHolder.status.setText(context.getString(R.string.has_been_add));
                }
                phoneContactsHolder.status.setVisibility(View.VISIBLE);
                // The listener captures the contact and status from this bind, so a tap reports
                // the state shown until the list is rebound.
                phoneContactsHolder.status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (moreAction != null)
                            moreAction.onBtnStatusClick(contactsMatchedVo, friendStatus);
                    }
                });

                // Highlights either the name or the mobile with the contact's matched keywords,
                // depending on what the search hit.
                switch (contactsMatchedVo.getSearchType()) {
                    case Name:
                        CoreHelper.setBrandColorText(phoneContactsHolder.titleTV, contactsMatchedVo
                                .getName(), contactsMatchedVo.getMatchKeywords().toString());
                        phoneContactsHolder.subTitleTV.setText(contactsMatchedVo.getMobile());
                        break;
                    case Number:
                        phoneContactsHolder.titleTV.setText(contactsMatchedVo.getName());
                        CoreHelper.setBrandColorText(phoneContactsHolder.subTitleTV, contactsMatchedVo.getMobile(),
                                contactsMatchedVo.getMatchKeywords().toString());
                        break;
                }
                setImageMobile(phoneContactsHolder.imgMobile, contactsMatchedVo.getMobile(), contactsMatchedVo.getName(),
                        contactsMatchedVo.getUid(), false);
                break;
            case 23:
                AppViewHolder appViewHolder = (AppViewHolder) convertView.getTag();
                AppInfoVo appInfoVo = data.get(position).appInfo;
                // App row: a null app leaves the recycled view unchanged.
                if (appInfoVo != null) {
                    StringBuffer matchedString = new StringBuffer();
                    // A pinyin match highlights the matched part of the name; otherwise the raw
                    // key is highlighted.
                    if (NameUtils.matchPinyin(appInfoVo.getPinyinUnits(), appInfoVo.getName(), key, matchedString)) {
                        CoreHelper.setBrandColorText(appViewHolder.titleTV, appInfoVo.getName(), matchedString.toString());
                    } else {
                        CoreHelper.setBrandColorText(appViewHolder.titleTV, appInfoVo.getName(), key);
                    }
                    appViewHolder.avatar.setVisibility(View.VISIBLE);
                    appViewHolder.avatar.setImageURI(appInfoVo.getIcon());
                }
                break;
        }
        return convertView;
    }

    /**
     * This returns true when isPhoneVisible refuses the given uid string. In that case the number
     * is shown masked.
     */
    private boolean hidePhone(TextView textView, String phone, long orgId, final String num) {
        boolean notJoined = !AccountManager.getInstance().isPhoneVisible(num);
        if (notJoined) {
            // The masked text replaces whatever text or highlight the number field already had, so
            // this must run after the number has been set.
            textView.setText(ClipboardUtils.maskPhone(phone));
        }
        return notJoined;
    }

    /**
     * Convenience overload for user rows; it forwards the holder's call icon to the main
     * setImageMobile.
     */
    private void setImageMobile(UserViewHolder holder, final String num, final String name, final String
            uid, boolean hidePhone) {
        setImageMobile(holder.imgMobile, num, name, uid, hidePhone);
    }

    private void setImageMobile(FontIcon imgMobile, final String num, final String name, final String uid, boolean
            hidePhone) {
        // An empty number hides the icon; a hidden phone shows a grey icon with its listener
        // removed, so a recycled row cannot keep an older call handler; otherwise the icon uses
        // the brand colour and calls.
        if (!TextUtils.isEmpty(num)) {
            imgMobile.setVisibility(View.VISIBLE);
            if (hidePhone) {
                imgMobile.setTextColor(context.getResources().getColor(R.color.c_cc));
                imgMobile.setOnClickListener(null);
            } else {
                imgMobile.setTextColor(context.getResources().getColor(com.belrebex.mail.R.color.c_brand));
                // The lambda captures this row's number, name and uid; rows without a user pass an
                // empty uid.
                imgMobile.setOnClickListener(v -> CoreHelper.callPhoneWithNames(context, num, name, uid));
            }
        } else
            imgMobile.setVisibility(View.GONE);
    }

    /**
     * Switches the holder to the composite group avatar and fills it from users; when users is
     * null nothing is changed.
     */
    private void displayAvatar(List<GroupUser> users, GroupViewHolder viewHolder, String name, String cid) {
        if (users != null) {
            viewHolder.groupAvatarImg.setVisibility(View.VISIBLE);
            viewHolder.avatarImg.setVisibility(View.GONE);
            // A fresh adapter is attached on every bind, so no avatar data carries over from the
            // row this view showed before.
            GroupAvatarAdapter groupAvatarAdapter = new GroupAvatarAdapter(context);
            viewHolder.groupAvatarImg.setAdapter(groupAvatarAdapter);
            List<GroupUser> groupUsers = users;
            if (users.size() == 2) {
                //两人时补一个 id 为 "0" 的占位用户
                groupUsers = new ArrayList<>();
                groupUsers.addAll(users);
                GroupUser groupUser = new GroupUser();
                groupUser.setUserId("0");
                groupUsers.add(groupUser);
            }
            groupAvatarAdapter.setData(groupUsers);
            groupAvatarAdapter.setListView(viewHolder.groupAvatarImg);
            groupAvatarAdapter.refreshLayout();
        }
    }

    private String getDisplayNum(UserVo vo) {
        // Returns the first non-empty number in fixed priority: virtual, mobile, home, work,
        // second work, short, second short, else an empty string; for example an empty virtual
        // number and mobile "13800001111" return the mobile.
        return !TextUtils.isEmpty(vo.virtualCellPhone) ? vo.virtualCellPhone : !TextUtils.isEmpty
                (vo.mobile) ? vo.mobile : !TextUtils.isEmpty(vo.homePhone) ? vo.homePhone : !TextUtils.isEmpty(vo
                .workPhone) ? vo.workPhone : !TextUtils.isEmpty(vo.workPhone2) ? vo.workPhone2 : !TextUtils.isEmpty
                (vo.shortNum) ? vo.shortNum : !TextUtils.isEmpty(vo.shortNum2) ? vo.shortNum2 : "";
    }

    private String getDisplayNum(UserVo vo, String key) {
        // Same priority as the one-argument version but returns the first number that contains the
        // key; null fields are skipped, and an empty string means no number contains it.
        return vo.virtualCellPhone != null && vo.virtualCellPhone.contains(key) ? vo.virtualCellPhone : (vo.mobile
                != null && vo.mobile.contains(key)) ? vo.mobile : (vo.homePhone != null && vo.homePhone.contains
                (key)) ? vo.homePhone : (vo.workPhone != null && vo.workPhone.contains(key)) ? vo.workPhone : (vo
                .workPhone2 != null && vo.workPhone2.contains(key)) ? vo.workPhone2 : (vo.shortNum != null && vo
                .shortNum.contains(key)) ? vo.shortNum : (vo.shortNum2 != null && vo.shortNum2.contains(key)) ? vo
                .shortNum2 : "";
    }

    /**
     * Must be called with each new result set, since it is the only place the key and the friend
     * status map change; the list refreshes after both are updated.
     */
    public void setData(List<ViewItem> data, String key) {
        this.data = data;
        this.key = key;
        try {
            // Any failure, including a null list, is logged and leaves the previous status map in
            // place.
            phoneContactStateMap = manager.getMatchedMap(getPhoneList(data));
        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the map object itself, so callers see and share the adapter's current map rather
     * than a copy.
     */
    public Map<String, FriendStatus> getPhoneContactStateMap() {
        return phoneContactStateMap;
    }

    /**
     * Replaces any earlier receiver; pass null to ignore status taps.
     */
    public void setMoreAction(MoreAction action){
        this.moreAction = action;
    }

    /**
     * Holder for section title rows (type 0).
     */
    class TitleViewHolder {
        TextView title;

        TitleViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder for user rows; the chat button is forced visible here and the avatar's fallback text
     * is sized to 10.
     */
    class UserViewHolder {
        TextView orgNameTV;
        TextView nameTV;
        TextView branchNameTV;
        TextView numberTV;
        AvatarImageView avatarImg;
        TextView tvStatus;
        ImageView imgBadge;
        FontIcon imgMobile;
        View imgChat;

        UserViewHolder(View view) {
            orgNameTV = (TextView) view.findViewById(R.id.tv_head_title);
            nameTV = (TextView) view.findViewById(R.id.tv_title);
            branchNameTV = (TextView) view.findViewById(R.id.tv_sub_title);
            numberTV = (TextView) view.findViewById(com.belrebex.uban.R.id.tv_number);
            avatarImg = (AvatarImageView) view.findViewById(R.id.img_avatar);
            avatarImg.setTextSize(10);
            tvStatus = (TextView) view.findViewById(com.belrebex.uban.R.id.tv_status);
            imgBadge = (ImageView) view.findViewById(R.id.img_badge);
            imgMobile = (FontIcon) view.findViewById(R.id.img_mobile);
            imgChat = view.findViewById(com.belrebex.uban.R.id.img_chat);
            imgChat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holder for service phone rows (type 6).
     */
    class PhoneViewHolder {
        TextView titleTV;
        TextView subTitleTV;
        FontIcon imgMobile;

        PhoneViewHolder(View view) {
            titleTV = (TextView) view.findViewById(R.id.tv_title);
            subTitleTV = (TextView) view.findViewById(R.id.tv_sub_title);
            imgMobile = (FontIcon) view.findViewById(R.id.img_mobile);
        }
    }

    /**
     * Shared by groups and chat records: it holds both the composite and the single avatar, and
     * binding shows one and hides the other.
     */
    class GroupViewHolder {
        TextView titleTV;
        TextView subTitleTV;
        TextView timeTV;
        GroupAvatarListView groupAvatarImg;
        AvatarImageView avatarImg;

        GroupViewHolder(View view) {
            titleTV = (TextView) view.findViewById(R.id.tv_title);
            subTitleTV = (TextView) view.findViewById(R.id.tv_sub_title);
            timeTV = (TextView) view.findViewById(R.id.send_time);
            groupAvatarImg = (GroupAvatarListView) view.findViewById(R.id.img_group_avatar);
            avatarImg = (AvatarImageView) view.findViewById(R.id.img_single_avatar);
        }
    }

    /**
     * Holder for the "see more" rows, which only carry a category label.
     */
    class MoreViewHolder {
        TextView name;

        MoreViewHolder(View view) {
            name = (TextView) view.findViewById(com.belrebex.uban.R.id.name);
        }
    }

    /**
     * Holder for phone book, friend and matched phone contact rows; the status label is used only
     * by type 20.
     */
    class MobileViewHolder {
        TextView titleTV;
        TextView status;
        TextView subTitleTV;
        AvatarImageView avatarImg;
        FontIcon imgMobile;

        MobileViewHolder(View view) {
            titleTV = (TextView) view.findViewById(R.id.tv_title);
            status = (TextView) view.findViewById(com.belrebex.uban.R.id.status);
            subTitleTV = (TextView) view.findViewById(R.id.tv_sub_title);
            avatarImg = (AvatarImageView) view.findViewById(R.id.img_avatar);
            avatarImg.setTextSize(10);
            imgMobile = (FontIcon) view.findViewById(R.id.img_mobile);
        }
    }

    /**
     * Holder for business card rows; the third line shows either phone or job.
     */
    class RolodexViewHolder {
        TextView name;
        TextView org;
        TextView phoneOrjob;
        AvatarImageView avatarImg;
        FontIcon imgMobile;

        RolodexViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.tv_title);
            org = (TextView) view.findViewById(R.id.tv_sub_title);
            phoneOrjob = (TextView) view.findViewById(com.belrebex.uban.R.id.tv_number_or_job);
            avatarImg = (AvatarImageView) view.findViewById(R.id.img_avatar);
            avatarImg.setTextSize(10);
            imgMobile = (FontIcon) view.findViewById(R.id.img_mobile);
        }
    }

    /**
     * Holder for department rows, with an optional organisation header.
     */
    class DeptViewHolder {
        TextView orgNameTV;
        TextView nameTV;

        DeptViewHolder(View view) {
            orgNameTV = (TextView) view.findViewById(R.id.tv_head_title);
            nameTV = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    /**
     * Collects the uids of matched phone contact rows (type 20) in list order for the status
     * lookup in setData; other types are skipped, and duplicates are kept.
     */
    private List<String> getPhoneList(List<ViewItem> data) {
        List<String> items = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            ViewItem item = data.get(i);
            if (item.type == 20) {
                items.add(item.contactsMatchedVo.getUid());
            }
        }

        return items;
    }

    /**
     * Holder for app rows; the icon is loaded from the app's icon address by the drawee view.
     */
    class AppViewHolder {
        TextView titleTV;
        SimpleDraweeView avatar;
        AppViewHolder(View view) {
            titleTV = (TextView) view.findViewById(R.id.tv_title);
            avatar = (SimpleDraweeView) view.findViewById(R.id.img_avatar);
        }
    }

    /**
     * 通讯录匹配回调
     */
    public interface MoreAction {

        /**
         * 添加状态
         */
        void onBtnStatusClick(ContactsMatchedVo matchedVo, FriendStatus friendStatus);
    }
}
