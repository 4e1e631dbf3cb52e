package com.belrebex.component.aace.model;

/**
 * A package sent over the connection other than a reply: a call from the client (TYPE_CALL), a
 * call from the server to an interface the client registered (TYPE_PUSH, seq 0: no reply), or the
 * client's goodbye before it closes a logged-in connection (TYPE_LOGOUT, no fields).
 */
public class SndPkgNode {

    public static final int TYPE_CALL = 1;
    public static final int TYPE_REPLY = 2;
    public static final int TYPE_PUSH = 3;
    public static final int TYPE_LOGOUT = 4;

    private final int type;
    private final int seq;
    private final String facility;
    private final String method;
    private final byte[] data;

    public SndPkgNode(int type) {
        this(type, 0, "", "", new byte[0]);
    }

    public SndPkgNode(int type, int seq, String facility, String method, byte[] data) {
        this.type = type;
        this.seq = seq;
        this.facility = facility;
        this.method = method;
        this.data = data == null ? new byte[0] : data;
    }

    public int getType() {
        return type;
    }

    public int getSeq() {
        return seq;
    }

    public String getFacility() {
        return facility;
    }

    public String getMethod() {
        return method;
    }

    public byte[] getData() {
        return data;
    }
}
