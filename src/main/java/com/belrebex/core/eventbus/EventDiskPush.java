package com.belrebex.core.eventbus;

/**
 * A cloud disk file was shared with the user.
 */
public class EventDiskPush {
    public long fileId;
    public String cid;
    public int type;
    public long shareId;

    public EventDiskPush(long fileId, String cid, int type) {
        this.fileId = fileId;
        this.cid = cid;
        this.type = type;
    }
}
