/*
 * Groups and messages live in the shared ImState. A change such as a rename follows one path: look
 * the group up, refuse through memberCheck (null means go on) or the checks after it, change the
 * group under im.lock, call im.groupChanged, then call notice. notice packs the change into an
 * ImMessage, stores it as a normal group message and pushes it. Order decides who hears a change:
 * removeMember and destroy send the notice before the member or group is removed, so the one
 * leaving still gets it. push copies the member set under the lock and sends outside it.
 */
package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;
import com.belrebex.protocol.groupstruct.AckGroupMsg;
import com.belrebex.protocol.groupstruct.AddGroupMemberMsg;
import com.belrebex.protocol.groupstruct.CreateGroupMsg;
import com.belrebex.protocol.groupstruct.DestroyGroupMsg;
import com.belrebex.protocol.groupstruct.GroupInfo;
import com.belrebex.protocol.groupstruct.GroupMsgInfo;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.protocol.groupstruct.JoinGroupMsg;
import com.belrebex.protocol.groupstruct.KickoutMemberMsg;
import com.belrebex.protocol.groupstruct.ModifyGroupInfoBoolMsg;
import com.belrebex.protocol.groupstruct.ModifyGroupInfoStrMsg;
import com.belrebex.protocol.groupstruct.ModifyGroupNameMsg;
import com.belrebex.protocol.groupstruct.OptGroupMsg;
import com.belrebex.protocol.groupstruct.QuitGroupMsg;
import com.belrebex.protocol.msgstruct.AckMessage;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.RevokeMessage;
import com.belrebex.stubserver.Args;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.StubServer;
import com.belrebex.stubserver.Store;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server replacement for the "GroupChat" facility (GroupChatClient): group chats over ImState.
 * sendMsg stores the sender's bytes and pushes them to the other members
 * (GroupChatImpl.notifyMsg); the members' delivery acks (type 2) are taken, not stored. The
 * changes of a group (create 61, name 62, members added 64, member removed 67, quit 68, destroy
 * 69, notice 71, owner 74, back mask 75, join 76) become group messages of type 1 holding an ImMessage of that type with
 * its struct, as PushGroupMessage and MessageVo read them: stored in the history and pushed to
 * the members but the one who made the change. A read ack sends the sender a receipt (type 2,
 * AckMessage status 2 with the count still unread).
 * Refusals (ErrorCodeUtil.handleGroupError): 601 no such group, 602 not a member, 603 not the
 * creator, 605 wrong group token, 607 joined already, 610 no such user or not a member, 612 not an
 * organisation admin, 622 no such message, 623 the message asked no receipt, 628 revoke by another than the
 * sender.
 */
public class GroupChatFacility extends Facility {

    static final int GROUP_NOT_EXIST = 601;
    static final int NOT_MEMBER = 602;
    static final int NOT_CREATOR = 603;
    static final int INVALID_TOKEN = 605;
    static final int HAD_JOINED = 607;
    static final int NO_USER = 610;
    static final int NO_AUTHORITY = 612;
    static final int NO_MESSAGE = 622;
    static final int NOT_NEED_FEEDBACK = 623;
    static final int NOT_SENDER = 628;

    /** The group types of GroupInfo: a chat group, and a department's group. */
    static final int TYPE_CHAT = 1;
    static final int TYPE_DEPARTMENT = 2;

    private static final int AVATAR_USERS = 5;

    private final ImState im;

    public GroupChatFacility(ImState im) {
        super("GroupChat");
        this.im = im;
        onLoggedIn("sendMsg", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return sendMsg(call);
            }
        });
        onLoggedIn("getJoinedGroups", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getJoinedGroups(call);
            }
        });
        onLoggedIn("joinGroup", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return joinGroup(call);
            }
        });
        onLoggedIn("getGroupBaseInfo", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getGroupBaseInfo(call);
            }
        });
        onLoggedIn("getMsgByDesc", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getMsgByDesc(call);
            }
        });
        onLoggedIn("ackReadMsg", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return ackReadMsg(call);
            }
        });
        onLoggedIn("setBackMask", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return setBackMask(call);
            }
        });
        onLoggedIn("createGroup", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return createGroup(call);
            }
        });
        onLoggedIn("getGroupMembers", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getGroupMembers(call);
            }
        });
        onLoggedIn("getMsgUnreadMembers", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getMsgUnreadMembers(call);
            }
        });
        onLoggedIn("quitGroup", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return quitGroup(call);
            }
        });
        onLoggedIn("destroyGroup", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return destroyGroup(call);
            }
        });
        onLoggedIn("modifyGroupName", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return modifyGroupName(call);
            }
        });
        onLoggedIn("modifyGroupNotice", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return modifyGroupNotice(call);
            }
        });
        onLoggedIn("createDepartmentGroup", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return createDepartmentGroup(call);
            }
        });
        onLoggedIn("destroyDepartmentGroup", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return destroyDepartmentGroup(call);
            }
        });
        onLoggedIn("reportChat", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return reportChat(call);
            }
        });
        onLoggedIn("addMembers", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return addMembers(call);
            }
        });
        onLoggedIn("removeMember", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return removeMember(call);
            }
        });
        onLoggedIn("transferGroup", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return transferGroup(call);
            }
        });
    }

    /** sendMsg(groupId, type, msg, needBack, isBida) -> msgId, sendTime. */
    private Reply sendMsg(Call call) throws PackException {
        Store.User sender = call.login().user;
        long groupId = call.args().number(0);
        int type = call.args().integer(1);
        byte[] body = call.args().bytes(2);
        boolean needBack = call.args().bool(3);
        boolean isBida = call.args().bool(4);
        ImState.Group group = im.group(groupId);
        if (group == null) {
            return Reply.status(GROUP_NOT_EXIST);
        }
        if (!isMember(group, sender.cyUid)) {
            return Reply.status(NOT_MEMBER);
        }
        if (type == ImState.TYPE_FEEDBACK) {
            AckMessage ack = new AckMessage();
            if (!MessagePacker.unpack(body, ack)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            ImState.Message acked = im.message(ack.getMsgId());
            long time = acked == null ? System.currentTimeMillis() : acked.time;
            return Reply.ok(new Fields().number(ack.getMsgId()).number(time));
        }
        if (type == ImState.TYPE_REVOKE) {
            RevokeMessage revoke = new RevokeMessage();
            if (!MessagePacker.unpack(body, revoke)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            ImState.Message revoked = im.message(revoke.getMsgId());
            if (revoked == null || revoked.groupId != groupId) {
                return Reply.status(NO_MESSAGE);
            }
            if (!revoked.from.equals(sender.cyUid)) {
                return Reply.status(NOT_SENDER);
            }
        }
        ImState.Message message = im.addGroupMessage(group, sender.cyUid, type, body, needBack, isBida);
        push(call.server(), group, message);
        return Reply.ok(new Fields().number(message.id).number(message.time));
    }

    /**
     * getJoinedGroups(version, type) -> isAll, groups, newVersion: the whole list of the user's
     * groups each time (GroupManager replaces its cache with it), and the version of the groups.
     */
    private Reply getJoinedGroups(Call call) throws PackException {
        call.args().number(0);
        call.args().integer(1);
        ArrayList<GroupInfo> infos = new ArrayList<>();
        synchronized (im.lock) {
            for (ImState.Group group : im.groupsOf(call.login().user.cyUid)) {
                infos.add(info(group, AVATAR_USERS));
            }
        }
        return Reply.ok(new Fields().bool(true).structList(infos).number(im.groupVersion()));
    }

    /**
     * joinGroup(groupId, userName, code, inviterName), from a group's QR code: it carries the
     * sharer's id and the group token, which AddGroupActivity hands on as code and inviterName.
     * The token must be the group's and the sharer a member.
     */
    private Reply joinGroup(Call call) throws PackException {
        Store.User joiner = call.login().user;
        long groupId = call.args().number(0);
        String code = call.args().string(2);
        String inviter = call.args().string(3);
        ImState.Group group = im.group(groupId);
        if (group == null) {
            return Reply.status(GROUP_NOT_EXIST);
        }
        String sharer = group.token.equals(inviter) ? code : group.token.equals(code) ? inviter : null;
        if (sharer == null || !isMember(group, sharer)) {
            return Reply.status(INVALID_TOKEN);
        }
        synchronized (im.lock) {
            if (group.members.containsKey(joiner.cyUid)) {
                return Reply.status(HAD_JOINED);
            }
            group.members.put(joiner.cyUid, joiner.name);
        }
        im.groupChanged();
        JoinGroupMsg join = new JoinGroupMsg();
        join.setUserId(joiner.cyUid);
        join.setUserName(joiner.name);
        join.setFromId(sharer);
        join.setFromName(group.members.get(sharer));
        notice(call, group, 76, join);
        return Reply.ok();
    }

    /**
     * getGroupBaseInfo(groupId, creatorId, groupToken, memberCount): the group shown from its QR
     * code, to anyone holding its token, with up to memberCount members.
     */
    private Reply getGroupBaseInfo(Call call) throws PackException {
        long groupId = call.args().number(0);
        String token = call.args().string(2);
        int memberCount = call.args().integer(3);
        ImState.Group group = im.group(groupId);
        if (group == null) {
            return Reply.status(GROUP_NOT_EXIST);
        }
        if (!group.token.equals(token) && !isMember(group, call.login().user.cyUid)) {
            return Reply.status(INVALID_TOKEN);
        }
        synchronized (im.lock) {
            return Reply.ok(new Fields().struct(info(group, memberCount)));
        }
    }

    /**
     * getMsgByDesc(groupId, startMsgId, count) -> msgs, hasMore: the newest messages older than
     * startMsgId (0: the newest), newest first.
     */
    private Reply getMsgByDesc(Call call) throws PackException {
        String user = call.login().user.cyUid;
        long groupId = call.args().number(0);
        long start = call.args().number(1);
        int count = call.args().integer(2);
        ImState.Group group = im.group(groupId);
        if (group == null) {
            return Reply.status(GROUP_NOT_EXIST);
        }
        if (!isMember(group, user)) {
            return Reply.status(NOT_MEMBER);
        }
        List<ImState.Message> chat = im.groupChat(user, groupId);
        ArrayList<GroupMsgInfo> page = new ArrayList<>();
        boolean hasMore = false;
        for (int i = chat.size() - 1; i >= 0; i--) {
            ImState.Message message = chat.get(i);
            if (start != 0 && message.id >= start) {
                continue;
            }
            if (page.size() == count) {
                hasMore = true;
                break;
            }
            page.add(msgInfo(message));
        }
        return Reply.ok(new Fields().structList(page).bool(hasMore));
    }

    /** ackReadMsg(acks) -> the ids of the messages this ack read. */
    private Reply ackReadMsg(Call call) throws PackException {
        String reader = call.login().user.cyUid;
        List<AckGroupMsg> acks = RequestStructs.readList(call.args(), 0, new RequestStructs.Factory<AckGroupMsg>() {
            @Override
            public AckGroupMsg create() {
                return new AckGroupMsg();
            }
        });
        ArrayList<Long> readIds = new ArrayList<>();
        for (AckGroupMsg ack : acks) {
            ImState.Message message = im.message(ack.getMsgId());
            if (message == null || message.groupId != ack.getGroupId() || !im.read(message, reader)) {
                continue;
            }
            readIds.add(message.id);
            ImState.Group group = im.group(message.groupId);
            if (message.wantsReceipt() && group != null) {
                AckMessage receipt = new AckMessage();
                receipt.setMsgId(message.id);
                receipt.setStatus(2);
                receipt.setCount(im.unreadCount(message));
                call.server().push(message.from, "GroupChat", "notifyMsg", notifyBody(group.id, reader,
                        ImState.TYPE_FEEDBACK, MessagePacker.pack(receipt), false, 0, System.currentTimeMillis(), false));
            }
        }
        return Reply.ok(new Fields().numberList(readIds));
    }

    /** setBackMask(groupId, mask): the group's chat background mask, for all its members. */
    private Reply setBackMask(Call call) throws PackException {
        long groupId = call.args().number(0);
        boolean mask = call.args().bool(1);
        ImState.Group group = im.group(groupId);
        Reply refused = memberCheck(group, call.login().user.cyUid);
        if (refused != null) {
            return refused;
        }
        synchronized (im.lock) {
            group.backMask = mask;
        }
        im.groupChanged();
        ModifyGroupInfoBoolMsg change = new ModifyGroupInfoBoolMsg();
        change.setValue(mask);
        notice(call, group, 75, change);
        return Reply.ok();
    }

    /** createGroup(members, groupName, isSecurity) -> groupId; members are the others. */
    private Reply createGroup(Call call) throws PackException {
        Store.User creator = call.login().user;
        List<GroupUser> users = RequestStructs.readList(call.args(), 0, new RequestStructs.Factory<GroupUser>() {
            @Override
            public GroupUser create() {
                return new GroupUser();
            }
        });
        String name = call.args().string(1);
        boolean security = call.args().bool(2);
        Map<String, String> members = new LinkedHashMap<>();
        for (GroupUser user : users) {
            Store.User member = call.store().userByCyUid(user.getUserId());
            if (member == null) {
                return Reply.status(NO_USER);
            }
            if (!member.cyUid.equals(creator.cyUid)) {
                members.put(member.cyUid, member.name);
            }
        }
        ImState.Group group = im.createGroup(name, creator.cyUid, creator.name, security, TYPE_CHAT,
                call.store().org.id, 0);
        synchronized (im.lock) {
            group.members.putAll(members);
        }
        CreateGroupMsg created = new CreateGroupMsg();
        created.setUserId(creator.cyUid);
        created.setUserName(creator.name);
        created.setGroupName(name);
        created.setMemberList(users(members));
        created.setIsSecurity(security);
        notice(call, group, 61, created);
        return Reply.ok(new Fields().number(group.id));
    }

    /** getGroupMembers(groupId) -> every member. */
    private Reply getGroupMembers(Call call) throws PackException {
        ImState.Group group = im.group(call.args().number(0));
        Reply refused = memberCheck(group, call.login().user.cyUid);
        if (refused != null) {
            return refused;
        }
        synchronized (im.lock) {
            return Reply.ok(new Fields().structList(users(group.members)));
        }
    }

    /** getMsgUnreadMembers(groupId, msgId) -> the members yet to read it, whether an SMS went (0). */
    private Reply getMsgUnreadMembers(Call call) throws PackException {
        long groupId = call.args().number(0);
        ImState.Group group = im.group(groupId);
        Reply refused = memberCheck(group, call.login().user.cyUid);
        if (refused != null) {
            return refused;
        }
        ImState.Message message = im.message(call.args().number(1));
        if (message == null || message.groupId != groupId) {
            return Reply.status(NO_MESSAGE);
        }
        if (!message.wantsReceipt()) {
            return Reply.status(NOT_NEED_FEEDBACK);
        }
        Map<String, String> unread = new LinkedHashMap<>();
        for (String uid : im.unreadMembers(message)) {
            Store.User user = call.store().userByCyUid(uid);
            unread.put(uid, user == null ? "" : user.name);
        }
        return Reply.ok(new Fields().structList(users(unread)).number(0));
    }

    /** quitGroup(groupId): the creator's place passes to the next member; the last one ends it. */
    private Reply quitGroup(Call call) throws PackException {
        Store.User user = call.login().user;
        ImState.Group group = im.group(call.args().number(0));
        Reply refused = memberCheck(group, user.cyUid);
        if (refused != null) {
            return refused;
        }
        String newCreator = null;
        synchronized (im.lock) {
            group.members.remove(user.cyUid);
            if (group.members.isEmpty()) {
                im.removeGroup(group.id);
                return Reply.ok();
            }
            if (group.creatorId.equals(user.cyUid)) {
                newCreator = group.members.keySet().iterator().next();
                group.creatorId = newCreator;
            }
        }
        im.groupChanged();
        QuitGroupMsg quit = new QuitGroupMsg();
        quit.setUserId(user.cyUid);
        quit.setUserName(user.name);
        notice(call, group, 68, quit);
        if (newCreator != null) {
            OptGroupMsg owner = new OptGroupMsg();
            owner.setUserId(newCreator);
            owner.setUserName(group.members.get(newCreator));
            notice(call, group, 74, owner);
        }
        return Reply.ok();
    }

    /** destroyGroup(groupId): by its creator only. */
    private Reply destroyGroup(Call call) throws PackException {
        Store.User user = call.login().user;
        ImState.Group group = im.group(call.args().number(0));
        Reply refused = memberCheck(group, user.cyUid);
        if (refused != null) {
            return refused;
        }
        if (!group.creatorId.equals(user.cyUid)) {
            return Reply.status(NOT_CREATOR);
        }
        destroy(call, group);
        return Reply.ok();
    }

    private void destroy(Call call, ImState.Group group) {
        DestroyGroupMsg destroyed = new DestroyGroupMsg();
        destroyed.setUserId(call.login().user.cyUid);
        notice(call, group, 69, destroyed);
        im.removeGroup(group.id);
    }

    /** modifyGroupName(groupId, groupName): by any member. */
    private Reply modifyGroupName(Call call) throws PackException {
        Store.User user = call.login().user;
        ImState.Group group = im.group(call.args().number(0));
        String name = call.args().string(1);
        Reply refused = memberCheck(group, user.cyUid);
        if (refused != null) {
            return refused;
        }
        synchronized (im.lock) {
            group.name = name;
        }
        im.groupChanged();
        ModifyGroupNameMsg change = new ModifyGroupNameMsg();
        change.setUserId(user.cyUid);
        change.setUserName(user.name);
        change.setGroupName(name);
        notice(call, group, 62, change);
        return Reply.ok();
    }

    /** modifyGroupNotice(groupId, notice): by the creator, who alone may edit it in the app. */
    private Reply modifyGroupNotice(Call call) throws PackException {
        Store.User user = call.login().user;
        ImState.Group group = im.group(call.args().number(0));
        String notice = call.args().string(1);
        Reply refused = memberCheck(group, user.cyUid);
        if (refused != null) {
            return refused;
        }
        if (!group.creatorId.equals(user.cyUid)) {
            return Reply.status(NOT_CREATOR);
        }
        synchronized (im.lock) {
            group.notice = notice;
        }
        im.groupChanged();
        ModifyGroupInfoStrMsg change = new ModifyGroupInfoStrMsg();
        change.setUserId(user.cyUid);
        change.setUserName(user.name);
        change.setValue(notice);
        notice(call, group, 71, change);
        return Reply.ok();
    }

    /**
     * createDepartmentGroup(orgId, departmentId) -> groupId: an admin makes the group of a
     * department and the departments under it; the one already there is answered again.
     */
    private Reply createDepartmentGroup(Call call) throws PackException {
        Store.User admin = call.login().user;
        long orgId = call.args().number(0);
        long departmentId = call.args().number(1);
        Store.Department department = department(call.store(), departmentId);
        if (orgId != call.store().org.id || department == null) {
            return Reply.status(GROUP_NOT_EXIST);
        }
        if (!admin.admin) {
            return Reply.status(NO_AUTHORITY);
        }
        ImState.Group existing = im.departmentGroup(orgId, departmentId);
        if (existing != null) {
            return Reply.ok(new Fields().number(existing.id));
        }
        ImState.Group group = im.createGroup(department.name, admin.cyUid, admin.name, false, TYPE_DEPARTMENT,
                orgId, departmentId);
        Map<String, String> members = new LinkedHashMap<>();
        for (Store.User user : call.store().users) {
            if (under(call.store(), user.deptId, departmentId)) {
                members.put(user.cyUid, user.name);
            }
        }
        synchronized (im.lock) {
            group.members.putAll(members);
        }
        AddGroupMemberMsg added = new AddGroupMemberMsg();
        added.setUserId(admin.cyUid);
        added.setUserName(admin.name);
        synchronized (im.lock) {
            added.setMemberList(users(group.members));
        }
        added.setNotactiveList(new ArrayList<GroupUser>());
        added.setIsNew(true);
        added.setIsActivate(false);
        added.setGroupName(group.name);
        added.setCreatorId(admin.cyUid);
        added.setGroupNotice(group.notice);
        added.setType(TYPE_DEPARTMENT);
        added.setOrgId(orgId);
        added.setDepartmentId(departmentId);
        notice(call, group, 64, added);
        return Reply.ok(new Fields().number(group.id));
    }

    /** destroyDepartmentGroup(orgId, departmentId) -> the id of the group ended. */
    private Reply destroyDepartmentGroup(Call call) throws PackException {
        long orgId = call.args().number(0);
        long departmentId = call.args().number(1);
        if (!call.login().user.admin) {
            return Reply.status(NO_AUTHORITY);
        }
        ImState.Group group = im.departmentGroup(orgId, departmentId);
        if (group == null) {
            return Reply.status(GROUP_NOT_EXIST);
        }
        destroy(call, group);
        return Reply.ok(new Fields().number(group.id));
    }

    /** reportChat(cid, type, answer, text): kept for the operators. */
    private Reply reportChat(Call call) throws PackException {
        Args args = call.args();
        ImState.Report report = new ImState.Report(call.login().user.cyUid, args.string(0), args.integer(1),
                args.string(2), args.string(3));
        synchronized (im.lock) {
            im.reports.add(report);
        }
        return Reply.ok();
    }

    /** addMembers(groupId, members): any member adds users; those in the group already are skipped. */
    private Reply addMembers(Call call) throws PackException {
        Store.User actor = call.login().user;
        ImState.Group group = im.group(call.args().number(0));
        List<GroupUser> users = RequestStructs.readList(call.args(), 1, new RequestStructs.Factory<GroupUser>() {
            @Override
            public GroupUser create() {
                return new GroupUser();
            }
        });
        Reply refused = memberCheck(group, actor.cyUid);
        if (refused != null) {
            return refused;
        }
        Map<String, String> added = new LinkedHashMap<>();
        for (GroupUser user : users) {
            Store.User member = call.store().userByCyUid(user.getUserId());
            if (member == null) {
                return Reply.status(NO_USER);
            }
            if (!isMember(group, member.cyUid)) {
                added.put(member.cyUid, member.name);
            }
        }
        if (added.isEmpty()) {
            return Reply.status(HAD_JOINED);
        }
        AddGroupMemberMsg change = new AddGroupMemberMsg();
        synchronized (im.lock) {
            group.members.putAll(added);
            change.setUserId(actor.cyUid);
            change.setUserName(actor.name);
            change.setMemberList(users(added));
            change.setNotactiveList(new ArrayList<GroupUser>());
            change.setIsNew(false);
            change.setIsActivate(false);
            change.setGroupName(group.name);
            change.setCreatorId(group.creatorId);
            change.setGroupNotice(group.notice);
            change.setType(group.type);
            change.setOrgId(group.orgId);
            change.setDepartmentId(group.departmentId);
        }
        im.groupChanged();
        notice(call, group, 64, change);
        return Reply.ok();
    }

    /** removeMember(groupId, userId, userName): the creator takes a member out; told to all, the member too. */
    private Reply removeMember(Call call) throws PackException {
        Store.User actor = call.login().user;
        ImState.Group group = im.group(call.args().number(0));
        String uid = call.args().string(1);
        Reply refused = memberCheck(group, actor.cyUid);
        if (refused != null) {
            return refused;
        }
        if (!group.creatorId.equals(actor.cyUid)) {
            return Reply.status(NOT_CREATOR);
        }
        if (uid.equals(actor.cyUid) || !isMember(group, uid)) {
            return Reply.status(NO_USER);
        }
        KickoutMemberMsg change = new KickoutMemberMsg();
        change.setUserId(actor.cyUid);
        change.setUserName(actor.name);
        change.setMemberId(uid);
        change.setMemberName(group.members.get(uid));
        notice(call, group, 67, change);
        synchronized (im.lock) {
            group.members.remove(uid);
        }
        im.groupChanged();
        return Reply.ok();
    }

    /** transferGroup(groupId, userId, userName): the creator hands the group to another member. */
    private Reply transferGroup(Call call) throws PackException {
        Store.User actor = call.login().user;
        ImState.Group group = im.group(call.args().number(0));
        String uid = call.args().string(1);
        Reply refused = memberCheck(group, actor.cyUid);
        if (refused != null) {
            return refused;
        }
        if (!group.creatorId.equals(actor.cyUid)) {
            return Reply.status(NOT_CREATOR);
        }
        if (uid.equals(actor.cyUid) || !isMember(group, uid)) {
            return Reply.status(NO_USER);
        }
        synchronized (im.lock) {
            group.creatorId = uid;
        }
        im.groupChanged();
        OptGroupMsg owner = new OptGroupMsg();
        owner.setUserId(uid);
        owner.setUserName(group.members.get(uid));
        notice(call, group, 74, owner);
        return Reply.ok();
    }

    // ---- helpers

    private boolean isMember(ImState.Group group, String uid) {
        synchronized (im.lock) {
            return group.members.containsKey(uid);
        }
    }

    private Reply memberCheck(ImState.Group group, String uid) {
        if (group == null) {
            return Reply.status(GROUP_NOT_EXIST);
        }
        if (!isMember(group, uid)) {
            return Reply.status(NOT_MEMBER);
        }
        return null;
    }

    /** Stores a change of the group as its message and pushes it to the members but the actor. */
    private void notice(Call call, ImState.Group group, int type, Packable change) {
        Store.User actor = call.login().user;
        ImMessage message = new ImMessage();
        message.setType(type);
        message.setMessage(MessagePacker.pack(change));
        message.setExtdata(new byte[0]);
        message.setUserName(actor.name);
        message.setSeqId(0);
        ImState.Message stored = im.addGroupMessage(group, actor.cyUid, ImState.TYPE_NORMAL,
                MessagePacker.pack(message), false, false);
        push(call.server(), group, stored);
    }

    /** notifyMsg(groupId, fromId, type, msg, needBack, msgId, sendTime, isBida) to the others. */
    private void push(StubServer server, ImState.Group group, ImState.Message message) {
        List<String> members;
        synchronized (im.lock) {
            members = new ArrayList<>(group.members.keySet());
        }
        byte[] body = notifyBody(group.id, message.from, message.type, message.body, message.needBack, message.id,
                message.time, message.isBida);
        for (String member : members) {
            if (!member.equals(message.from)) {
                server.push(member, "GroupChat", "notifyMsg", body);
            }
        }
    }

    private static byte[] notifyBody(long groupId, String from, int type, byte[] msg, boolean needBack, long msgId,
                                     long sendTime, boolean isBida) {
        return new Fields().number(groupId).string(from).number(type).bytes(msg).bool(needBack).number(msgId)
                .number(sendTime).bool(isBida).toBytes();
    }

    /** Call with im.lock held. */
    private static GroupInfo info(ImState.Group group, int avatarUsers) {
        GroupInfo info = new GroupInfo();
        info.setGroupId(group.id);
        info.setGroupName(group.name);
        info.setGroupToken(group.token);
        info.setCreatorId(group.creatorId);
        ArrayList<GroupUser> users = users(group.members);
        info.setAvatarUser(new ArrayList<>(users.subList(0, Math.min(Math.max(avatarUsers, 0), users.size()))));
        info.setAllMemberCount(group.members.size());
        info.setIsMute(0);
        info.setIsTopChat(0);
        info.setIsSecurity(group.security);
        info.setType(group.type);
        info.setGroupNotice(group.notice);
        info.setOrgId(group.orgId);
        info.setDepartmentId(group.departmentId);
        info.setChatBackgroudAvatar("");
        info.setBackMask(group.backMask);
        return info;
    }

    private GroupMsgInfo msgInfo(ImState.Message message) {
        GroupMsgInfo info = new GroupMsgInfo();
        info.setMsgId(message.id);
        info.setFromUserId(message.from);
        info.setMsgType(message.type);
        info.setMsg(message.body);
        info.setSendTime(message.time);
        info.setUnreadCount(message.wantsReceipt() ? im.unreadCount(message) : 0);
        info.setNeedFeedBack(message.needBack);
        info.setIsBida(message.isBida);
        return info;
    }

    private static ArrayList<GroupUser> users(Map<String, String> members) {
        ArrayList<GroupUser> users = new ArrayList<>();
        for (Map.Entry<String, String> member : members.entrySet()) {
            GroupUser user = new GroupUser();
            user.setUserId(member.getKey());
            user.setUserName(member.getValue());
            user.setIsActivate(true);
            users.add(user);
        }
        return users;
    }

    private static Store.Department department(Store store, long id) {
        for (Store.Department department : store.departments) {
            if (department.id == id) {
                return department;
            }
        }
        return null;
    }

    /** Whether department deptId is ancestor or the department itself. */
    private static boolean under(Store store, long deptId, long ancestor) {
        Store.Department department = department(store, deptId);
        while (department != null) {
            if (department.id == ancestor) {
                return true;
            }
            department = department.parentId == department.id ? null : department(store, department.parentId);
        }
        return false;
    }
}
