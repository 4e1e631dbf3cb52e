package com.belrebex.component.aace.model;

/**
 * The reply to a call: the transport's return code (0 when the server answered; -90001 timeout,
 * -90002 connection lost, -90003 no such facility, -90004 no such method, -90006 unreadable call,
 * -90007 no server reachable) and the body, which starts with the service's own status.
 */
public class ResponseNode {

    private final int seq;
    private final int retcode;
    private final byte[] rspdata;

    public ResponseNode(int seq, int retcode, byte[] rspdata) {
        this.seq = seq;
        this.retcode = retcode;
        this.rspdata = rspdata;
    }

    public int getSeq() {
        return seq;
    }

    public int getRetcode() {
        return retcode;
    }

    public byte[] getRspdata() {
        return rspdata;
    }
}
