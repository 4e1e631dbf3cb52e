package com.belrebex.stubserver.facility;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Server replacement: the chat data that SingleChat, GroupChat and OfflineMsg share while the
 * server runs: the messages of single and group chats as the senders' bytes (bodies stay
 * encrypted with the organisation's key, the server only stores and forwards them), who has read
 * them, the groups and their members, and each user's read and cleared marks per chat.
 * Guarded by its own lock: the facilities call it from the connections' threads.
 */
public final class ImState {

    /** Message types the server itself looks into. */
    static final int TYPE_NORMAL = 1;
    static final int TYPE_FEEDBACK = 2;
    static final int TYPE_REVOKE = 6;

    /** A stored message; to is the peer of a single chat, groupId the group of a group chat. */
    static final class Message {
        final long id;
        final String from;
        final String to;
        final long groupId;
        final int type;
        final byte[] body;
        final boolean needBack;
        final boolean isBida;
        final long time;
        /** The members that have not read it yet (for the peer of a single chat: empty once read). */
        final Set<String> unread = new LinkedHashSet<>();

        Message(long id, String from, String to, long groupId, int type, byte[] body, boolean needBack,
                boolean isBida, long time) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.groupId = groupId;
            this.type = type;
            this.body = body;
            this.needBack = needBack;
            this.isBida = isBida;
            this.time = time;
        }

        boolean wantsReceipt() {
            return needBack || isBida;
        }
    }

    /** A group chat: members in the order they joined, the creator first. */
    static final class Group {
        final long id;
        String name;
        final String token;
        String creatorId;
        final boolean security;
        final int type;
        String notice = "";
        final long orgId;
        final long departmentId;
        boolean backMask;
        final Map<String, String> members = new java.util.LinkedHashMap<>();

        Group(long id, String name, String token, String creatorId, boolean security, int type, long orgId,
              long departmentId) {
            this.id = id;
            this.name = name;
            this.token = token;
            this.creatorId = creatorId;
            this.security = security;
            this.type = type;
            this.orgId = orgId;
            this.departmentId = departmentId;
        }
    }

    /** A report of a chat (reportChat). */
    static final class Report {
        final String reporter;
        final String chatId;
        final int type;
        final String answer;
        final String text;

        Report(String reporter, String chatId, int type, String answer, String text) {
            this.reporter = reporter;
            this.chatId = chatId;
            this.type = type;
            this.answer = answer;
            this.text = text;
        }
    }

    final Object lock = new Object();

    private final List<Message> singles = new ArrayList<>();
    private final Map<Long, Message> byId = new HashMap<>();
    private final Map<Long, List<Message>> groupMessages = new HashMap<>();
    private final Map<Long, Group> groups = new java.util.LinkedHashMap<>();
    /** Per user and chat: messages up to this id count as read (cleared unread count). */
    private final Map<String, Long> readUpTo = new HashMap<>();
    /** Per user and chat: messages up to this id were deleted from the user's history. */
    private final Map<String, Long> clearedUpTo = new HashMap<>();
    /** Per user: chats the user removed from the conversation list. */
    private final Map<String, Set<String>> hidden = new HashMap<>();
    final List<Report> reports = new ArrayList<>();

    private long lastMessageId;
    /**
     * Group ids are never given twice in one process, even by servers started one after another
     * (as tests do), just as a real server never reuses one: an app that still knows a group by
     * its id must not take a new group for it.
     */
    private static final java.util.concurrent.atomic.AtomicLong NEXT_GROUP_ID =
            new java.util.concurrent.atomic.AtomicLong(500000001L);
    private long groupVersion = 1;
    private final SecureRandom random = new SecureRandom();

    /**
     * A new message id: ids grow with time and have at least 15 digits, which is how the app
     * tells a server id from its own local ids (the time in ms).
     */
    long nextMessageId() {
        synchronized (lock) {
            lastMessageId = Math.max(lastMessageId + 1, System.currentTimeMillis() * 100);
            return lastMessageId;
        }
    }

    // ---- single chats

    Message addSingle(String from, String to, int type, byte[] body, boolean needBack, boolean isBida) {
        synchronized (lock) {
            Message message = new Message(nextMessageId(), from, to, 0, type, body, needBack, isBida,
                    System.currentTimeMillis());
            if (type != TYPE_FEEDBACK) {
                message.unread.add(to);
            }
            singles.add(message);
            byId.put(message.id, message);
            showAgain(to, from);
            return message;
        }
    }

    Message message(long id) {
        synchronized (lock) {
            return byId.get(id);
        }
    }

    /** The messages between user and peer, oldest first, without those the user deleted. */
    List<Message> singleChat(String user, String peer) {
        synchronized (lock) {
            long cleared = mark(clearedUpTo, user, peer);
            List<Message> chat = new ArrayList<>();
            for (Message message : singles) {
                boolean between = message.from.equals(user) && message.to.equals(peer)
                        || message.from.equals(peer) && message.to.equals(user);
                if (between && message.id > cleared) {
                    chat.add(message);
                }
            }
            return chat;
        }
    }

    /** The messages others sent the user that the user has not read nor cleared, oldest first. */
    List<Message> unreadSingles(String user) {
        synchronized (lock) {
            List<Message> unread = new ArrayList<>();
            for (Message message : singles) {
                if (message.to.equals(user) && message.id > mark(readUpTo, user, message.from)
                        && message.id > mark(clearedUpTo, user, message.from)
                        && (message.type == TYPE_FEEDBACK || message.unread.contains(user))) {
                    unread.add(message);
                }
            }
            return unread;
        }
    }

    /**
     * The user cleared the unread count of the chat with peer up to message id upTo. The
     * messages stay unread for their receipts until the user acks them (ackReadMsg).
     */
    void markRead(String user, String peer, long upTo) {
        synchronized (lock) {
            raise(readUpTo, user, peer, upTo);
        }
    }

    /** The user read the message; false when it wasn't unread for the user. */
    boolean read(Message message, String user) {
        synchronized (lock) {
            return message.unread.remove(user);
        }
    }

    int unreadCount(Message message) {
        synchronized (lock) {
            return message.unread.size();
        }
    }

    List<String> unreadMembers(Message message) {
        synchronized (lock) {
            return new ArrayList<>(message.unread);
        }
    }

    /** The newest message id of the chat between user and peer, 0 for none. */
    long lastSingleId(String user, String peer) {
        synchronized (lock) {
            long last = 0;
            for (Message message : singles) {
                if (message.from.equals(user) && message.to.equals(peer)
                        || message.from.equals(peer) && message.to.equals(user)) {
                    last = Math.max(last, message.id);
                }
            }
            return last;
        }
    }

    void hideChat(String user, String chatId, long lastId) {
        synchronized (lock) {
            Set<String> chats = hidden.get(user);
            if (chats == null) {
                chats = new LinkedHashSet<>();
                hidden.put(user, chats);
            }
            chats.add(chatId);
            raise(readUpTo, user, chatId, lastId);
        }
    }

    void clearChat(String user, String chatId, long lastId) {
        synchronized (lock) {
            hideChat(user, chatId, lastId);
            raise(clearedUpTo, user, chatId, lastId);
        }
    }

    boolean isHidden(String user, String chatId) {
        synchronized (lock) {
            Set<String> chats = hidden.get(user);
            return chats != null && chats.contains(chatId);
        }
    }

    /** A new message in a chat puts it back in the user's list. */
    private void showAgain(String user, String chatId) {
        Set<String> chats = hidden.get(user);
        if (chats != null) {
            chats.remove(chatId);
        }
    }

    long cleared(String user, String chatId) {
        synchronized (lock) {
            return mark(clearedUpTo, user, chatId);
        }
    }

    private static long mark(Map<String, Long> marks, String user, String chatId) {
        Long mark = marks.get(user + "|" + chatId);
        return mark == null ? 0 : mark;
    }

    private static void raise(Map<String, Long> marks, String user, String chatId, long upTo) {
        String key = user + "|" + chatId;
        Long mark = marks.get(key);
        if (mark == null || mark < upTo) {
            marks.put(key, upTo);
        }
    }

    // ---- groups

    Group createGroup(String name, String creatorId, String creatorName, boolean security, int type, long orgId,
                      long departmentId) {
        synchronized (lock) {
            byte[] bytes = new byte[8];
            random.nextBytes(bytes);
            StringBuilder token = new StringBuilder();
            for (byte b : bytes) {
                token.append(String.format("%02x", b & 0xFF));
            }
            Group group = new Group(NEXT_GROUP_ID.getAndIncrement(), name, token.toString(), creatorId, security, type, orgId,
                    departmentId);
            group.members.put(creatorId, creatorName);
            groups.put(group.id, group);
            groupMessages.put(group.id, new ArrayList<Message>());
            groupVersion++;
            return group;
        }
    }

    Group group(long id) {
        synchronized (lock) {
            return groups.get(id);
        }
    }

    Group departmentGroup(long orgId, long departmentId) {
        synchronized (lock) {
            for (Group group : groups.values()) {
                if (group.type == 2 && group.orgId == orgId && group.departmentId == departmentId) {
                    return group;
                }
            }
            return null;
        }
    }

    List<Group> groupsOf(String user) {
        synchronized (lock) {
            List<Group> joined = new ArrayList<>();
            for (Group group : groups.values()) {
                if (group.members.containsKey(user)) {
                    joined.add(group);
                }
            }
            return joined;
        }
    }

    void removeGroup(long id) {
        synchronized (lock) {
            groups.remove(id);
            groupVersion++;
        }
    }

    /** Call after changing a group's members or data: joined-group lists move to a new version. */
    void groupChanged() {
        synchronized (lock) {
            groupVersion++;
        }
    }

    long groupVersion() {
        synchronized (lock) {
            return groupVersion;
        }
    }

    Message addGroupMessage(Group group, String from, int type, byte[] body, boolean needBack, boolean isBida) {
        synchronized (lock) {
            Message message = new Message(nextMessageId(), from, null, group.id, type, body, needBack, isBida,
                    System.currentTimeMillis());
            for (String member : group.members.keySet()) {
                if (!member.equals(from)) {
                    message.unread.add(member);
                }
                showAgain(member, String.valueOf(group.id));
            }
            groupMessages.get(group.id).add(message);
            byId.put(message.id, message);
            return message;
        }
    }

    /** The group's messages, oldest first, without those the user deleted. */
    List<Message> groupChat(String user, long groupId) {
        synchronized (lock) {
            List<Message> all = groupMessages.get(groupId);
            List<Message> chat = new ArrayList<>();
            if (all != null) {
                long cleared = mark(clearedUpTo, user, String.valueOf(groupId));
                for (Message message : all) {
                    if (message.id > cleared) {
                        chat.add(message);
                    }
                }
            }
            return chat;
        }
    }

    long lastGroupId(long groupId) {
        synchronized (lock) {
            List<Message> all = groupMessages.get(groupId);
            return all == null || all.isEmpty() ? 0 : all.get(all.size() - 1).id;
        }
    }
}
