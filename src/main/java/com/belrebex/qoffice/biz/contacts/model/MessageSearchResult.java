package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.protocol.groupstruct.GroupUser;

import java.util.List;

/**
 * The messages of one conversation that a search found: the conversation (cid, name, members for
 * a group), how many matched, and per match its id, text and time; lastMessage and sendTime are
 * those of the first match.
 */
public class MessageSearchResult {
    public String cid;
    public String name;
    public int count;
    public int messageType;
    public String lastMessage;
    public long sendTime;
    public List<GroupUser> members;
    public List<String> mids;
    public List<String> messages;
    public List<Long> times;
}
