package com.belrebex.stubserver;

import com.belrebex.component.aace.packer.MessagePacker;

/**
 * Server replacement: the body of a reply, the service's status followed by its fields.
 */
public class Reply {

    private final int status;
    private final Fields fields;

    private Reply(int status, Fields fields) {
        this.status = status;
        this.fields = fields;
    }

    public static Reply ok(Fields fields) {
        return new Reply(0, fields);
    }

    public static Reply ok() {
        return new Reply(0, new Fields());
    }

    /** A status without fields, e.g. a refusal. */
    public static Reply status(int status) {
        return new Reply(status, new Fields());
    }

    public static Reply status(int status, Fields fields) {
        return new Reply(status, fields);
    }

    public int getStatus() {
        return status;
    }

    public byte[] toBytes() {
        byte[] data = new byte[MessagePacker.intSize(status) + fields.size()];
        MessagePacker packer = new MessagePacker();
        packer.setPackBuffer(data);
        packer.putInt(status);
        fields.pack(packer);
        return data;
    }
}
