package com.belrebex.component.aace.connect;

import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.model.SndPkgNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;

/**
 * The framing on the connection, used by the client and by the server replacement alike.
 *
 * A frame is a 4-byte big-endian length and that many bytes of package. A package starts with its
 * type byte (SndPkgNode.TYPE_*), then, packed with MessagePacker's number and string encodings:
 * for a reply the sequence number of the call and the return code, for any other package the
 * sequence number (0 for a push), the facility and the method name; the rest of the package is the
 * body (the request or the reply bytes).
 */
public final class PackageCodec {

    /** Largest package accepted from the wire. */
    private static final int MAX_PACKAGE = 64 * 1024 * 1024;

    private PackageCodec() {
    }

    public static byte[] encode(SndPkgNode node) {
        int head = 1 + MessagePacker.intSize(node.getSeq()) + MessagePacker.stringSize(node.getFacility())
                + MessagePacker.stringSize(node.getMethod());
        byte[] frame = new byte[4 + head + node.getData().length];
        MessagePacker packer = new MessagePacker();
        packer.setPackBuffer(frame);
        putLength(packer, frame.length - 4);
        packer.putByte((byte) node.getType());
        packer.putInt(node.getSeq());
        packer.putString(node.getFacility());
        packer.putString(node.getMethod());
        System.arraycopy(node.getData(), 0, frame, 4 + head, node.getData().length);
        return frame;
    }

    public static byte[] encode(ResponseNode node) {
        byte[] body = node.getRspdata() == null ? new byte[0] : node.getRspdata();
        int head = 1 + MessagePacker.intSize(node.getSeq()) + MessagePacker.intSize(node.getRetcode());
        byte[] frame = new byte[4 + head + body.length];
        MessagePacker packer = new MessagePacker();
        packer.setPackBuffer(frame);
        putLength(packer, frame.length - 4);
        packer.putByte((byte) SndPkgNode.TYPE_REPLY);
        packer.putInt(node.getSeq());
        packer.putInt(node.getRetcode());
        System.arraycopy(body, 0, frame, 4 + head, body.length);
        return frame;
    }

    private static void putLength(MessagePacker packer, int length) {
        packer.putByte((byte) (length >>> 24));
        packer.putByte((byte) (length >>> 16));
        packer.putByte((byte) (length >>> 8));
        packer.putByte((byte) length);
    }

    /** Reads one package; null when the other side closed the connection between packages. */
    public static byte[] readPackage(ReadableByteChannel channel) throws IOException {
        ByteBuffer length = ByteBuffer.allocate(4);
        if (!readFully(channel, length, true)) {
            return null;
        }
        int size = length.getInt(0);
        if (size < 1 || size > MAX_PACKAGE) {
            throw new IOException("bad package length " + size);
        }
        ByteBuffer data = ByteBuffer.allocate(size);
        readFully(channel, data, false);
        return data.array();
    }

    private static boolean readFully(ReadableByteChannel channel, ByteBuffer buffer, boolean eofAllowed)
            throws IOException {
        while (buffer.hasRemaining()) {
            if (channel.read(buffer) < 0) {
                if (eofAllowed && buffer.position() == 0) {
                    return false;
                }
                throw new EOFException();
            }
        }
        return true;
    }

    /** Decodes a package: a ResponseNode for a reply, a SndPkgNode for anything else. */
    public static Object decode(byte[] data) throws PackException {
        MessagePacker packer = new MessagePacker();
        packer.setUnpackBuffer(data);
        int type = packer.getByte();
        int seq = packer.getInt();
        if (type == SndPkgNode.TYPE_REPLY) {
            int retcode = packer.getInt();
            return new ResponseNode(seq, retcode, rest(data, packer.position()));
        }
        String facility = packer.getString();
        String method = packer.getString();
        return new SndPkgNode(type, seq, facility, method, rest(data, packer.position()));
    }

    private static byte[] rest(byte[] data, int from) {
        byte[] body = new byte[data.length - from];
        System.arraycopy(data, from, body, 0, body.length);
        return body;
    }
}
