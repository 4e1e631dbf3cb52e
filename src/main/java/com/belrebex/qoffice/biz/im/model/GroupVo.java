/*
 * Holds one group conversation and converts it from a database GroupEntity, to a new GroupEntity,
 * and from a network GroupInfo. The member list is kept as GroupUser objects, which the database
 * stores as one JSON string. Equality and hashCode depend only on cid. compareTo orders groups by
 * the first character of name.
 */
package com.belrebex.qoffice.biz.im.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.JsonUtil;
import com.belrebex.component.util.pinyin.NameUtils;
import com.belrebex.core.db.generator.GroupEntity;
import com.belrebex.protocol.groupstruct.GroupInfo;
import com.belrebex.protocol.groupstruct.GroupUser;

import java.util.ArrayList;
import java.util.List;

public class GroupVo implements Comparable<GroupVo> {
    public long cid;
    public int type;
    public String name;
    public long departmentId;
    public long orgId;
    public boolean isNotification;
    /**
     * From the network this is the avatar user list, while memberCount comes from a separate
     * all-member count, so the two need not match.
     */
    public List<GroupUser> members;
    public String chatBackgroud;
    public String groupToken;
    public boolean isTop;
    public String createId;
    public long memberVersion;//群成员版本号
    public int memberCount;
    public List<String> memberNames;
    public String pinyin;
    public boolean backMask;
    public boolean isSecurit;
    public String notice;

    /**
     * Copies every stored column. members is parsed from JSON only when the stored string is
     * non-empty; otherwise the current list is kept.
     */
    public void setFromDb(GroupEntity g) {
        cid = g.getId();
        isNotification = g.getIsNotification();
        name = g.getName();
        String personal = g.getMembers();
        if (!TextUtils.isEmpty(personal)) {
            // The anonymous TypeToken subclass keeps the generic type ArrayList<GroupUser>, so
            // Gson builds GroupUser elements rather than untyped maps.
            members = JsonUtil.fromJson(personal, new TypeToken<ArrayList<GroupUser>>() {
            }.getType());
        }
        chatBackgroud = g.getChatBackground();
        this.isTop = g.getIsTop();
        groupToken = g.getGroupToken();
        memberVersion = g.getMemberVersion();
        createId = g.getCreateId();
        memberCount = g.getMemberCount();
        pinyin = g.getPinyin();
        isSecurit = g.getIsSecurity();
        type = g.getType();
        notice = g.getNotice();
        orgId = g.getOrgId();
        departmentId = g.getDepartmentId();
        backMask = g.getBackMask();
    }

    /**
     * Builds a new entity, boxing primitives through the casts. members is written as JSON of a
     * copied ArrayList only when the list is non-empty, so a null or empty list leaves the
     * entity's members unset.
     */
    public GroupEntity getFromDb() {
        GroupEntity groupEntity = new GroupEntity();
        groupEntity.setId((Long) cid);
        groupEntity.setIsNotification((Boolean) isNotification);
        groupEntity.setName(name);
        if (members != null && members.size() > 0) {
            ArrayList<GroupUser> list = new ArrayList<>();
            list.addAll(members);
            groupEntity.setMembers(JsonUtil.toJson(list));
        }
        groupEntity.setPinyin(pinyin);
        groupEntity.setChatBackground(chatBackgroud);
        groupEntity.setGroupToken(groupToken);
        groupEntity.setIsTop((Boolean) this.isTop);
        groupEntity.setCreateId(createId);
        groupEntity.setMemberVersion((Long) memberVersion);
        groupEntity.setMemberCount((Integer) memberCount);
        groupEntity.setIsSecurity((Boolean) isSecurit);
        groupEntity.setType((Integer) type);
        groupEntity.setNotice(notice);
        groupEntity.setOrgId(orgId);
        groupEntity.setDepartmentId(departmentId);
        groupEntity.setBackMask(backMask);
        return groupEntity;
    }

    /**
     * Maps network ints to booleans, with 1 meaning true (isMute to isNotification, isTopChat to
     * isTop), and derives pinyin from the new name. memberVersion is not set here and keeps its
     * previous value.
     */
    public void setFromNet(GroupInfo groupInfo) {
        chatBackgroud = groupInfo.getChatBackgroudAvatar();
        createId = groupInfo.getCreatorId();
        cid = groupInfo.getGroupId();
        name = groupInfo.getGroupName();
        groupToken = groupInfo.getGroupToken();
        isNotification = groupInfo.getIsMute() == 1;
        isTop = groupInfo.getIsTopChat() == 1;
        members = groupInfo.getAvatarUser();
        memberCount = groupInfo.getAllMemberCount();
        pinyin = NameUtils.getPinyin(name);
        isSecurit = groupInfo.getIsSecurity();
        type = groupInfo.getType();
        notice = groupInfo.getGroupNotice();
        orgId = groupInfo.getOrgId();
        departmentId = groupInfo.getDepartmentId();
        backMask = groupInfo.getBackMask();
    }

    /**
     * Two groups are equal when both cids are 0, or when both share the same non-zero cid; other
     * fields are ignored. Example: cids 5 and 5 are equal, 0 and 0 are equal, and 0 and 5 are not.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;

        if (o == null || !(o instanceof GroupVo)) {
            return result;
        }

        GroupVo g = (GroupVo) o;

        if (0 == this.cid && 0 == g.cid || 0 != this.cid && this.cid == g.cid) {
            result = true;
        }

        return result;
    }

    /**
     * Folds the 64-bit cid into an int by XOR of its high and low halves, as Long.hashCode does,
     * so equal cids give equal hashes as equals requires. Example: cid 0x100000002 gives 1 ^ 2 =
     * 3.
     */
    @Override
    public int hashCode() {
        return (int) (cid ^ (cid >>> 32));
    }

    /**
     * Compares only the first character of name. Equal first characters give 0. A smaller first
     * character gives 1, so the order runs from higher to lower characters, and "b..." comes
     * before "a...". A non-empty name sorts ahead of an empty one, and an empty name on this side
     * returns 1, or 0 when both names are empty.
     */
    @Override
    public int compareTo(GroupVo s) {
        int re = 1;
        if (!TextUtils.isEmpty(name)) {
            if (TextUtils.isEmpty(s.name)) {
                return -1;
            } else if (name.charAt(0) == s.name.charAt(0)) {
                return 0;
            } else if (name.charAt(0) < s.name.charAt(0)) {
                return 1;
            } else {
                return -1;
            }
        } else if (TextUtils.isEmpty(s.name)) {
            return 0;
        }
        return re;
    }
}
