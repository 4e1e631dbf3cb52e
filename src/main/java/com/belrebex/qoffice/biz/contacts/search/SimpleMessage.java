/*
 * Holds one message found by search, in a form that can travel through intent extras to
 * MessageListActivity. There, a null members list marks a single chat and a non-null one marks a
 * group chat. transformMembers copies protocol group users into the nested serializable GroupUser.
 * compareTo sorts the newest sendTime first.
 */
package com.belrebex.qoffice.biz.contacts.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimpleMessage implements Serializable, Comparable<SimpleMessage> {

    public String name;

    public String message;

    public String mid;

    public String cid;
    /**
     * MessageListActivity treats null as a single chat. transformMembers returns null for an empty
     * list too, so an empty group also reads as a single chat.
     */
    public List<GroupUser> members;
    public long sendTime;

    /**
     * Uses only its argument, not this message. A null or empty input returns null, not an empty
     * list. For example, two protocol users give a list of two GroupUser objects with the same ids
     * and names.
     */
    public List<GroupUser> transformMembers(List<com.belrebex.protocol.groupstruct.GroupUser> members) {
        List<GroupUser> users = null;
        if (members != null && members.size() > 0) {
            users = new ArrayList<>();
            for (com.belrebex.protocol.groupstruct.GroupUser u : members) {
                users.add(new GroupUser(u.getUserId(), u.getUserName()));
            }
        }
        return users;
    }


    /**
     * Keeps only the user id and name, so the members list can be serialized with the message.
     */
    public static class GroupUser implements Serializable {

        public GroupUser(String userId, String username) {
            this.userId = userId;
            this.username = username;
        }

        private String userId;

        private String username;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * Orders newer messages first. For example, a sendTime of 200 against 100 returns -1, so the
     * 200 message sorts first. It returns 0 for equal send times, and a message sorts before null.
     */
    @Override
    public int compareTo(SimpleMessage another) {
        if (another == null)
            return -1;
        return Long.compare(another.sendTime, sendTime);
    }
}
