/*
 * Moves an orgId, a keyId, a msgType and an opaque byte array between a MessagePacker and this
 * object's fields. A caller either fills the fields with the setters and then packs, or unpacks
 * and then reads the getters. The two directions share nothing but the four fields, so one object
 * can serve either way. The writer puts tag 2 before the long and both ints, and tag 3 before the
 * byte array.
 */
package com.belrebex.protocol.msgstruct;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class EncMessage implements Packable
{
    protected long orgId_;
    protected int keyId_;
    protected int msgType_;
    /**
     * Held by reference: setContent keeps the caller's array and getContent returns that same
     * array, so editing it later changes what the next packData writes.
     */
    protected byte[] content_;

    public EncMessage()
    {
        // Starts as an empty array rather than null so a new object can be sized and packed at
        // once; the three numeric fields start at zero.
        content_ = new byte[0];
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(4);
        names.add("orgId");
        names.add("keyId");
        names.add("msgType");
        names.add("content");
        return names;
    }

    public long getOrgId()
    {
        return orgId_;
    }

    public void setOrgId(long orgId)
    {
        orgId_ = orgId;
    }

    public int getKeyId()
    {
        return keyId_;
    }

    public void setKeyId(int keyId)
    {
        keyId_ = keyId;
    }

    public int getMsgType()
    {
        return msgType_;
    }

    public void setMsgType(int msgType)
    {
        msgType_ = msgType;
    }

    public byte[] getContent()
    {
        return content_;
    }

    public void setContent(byte[] content)
    {
        content_ = content;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 4 fields
        int size = 5;
        size += MessagePacker.longSize(orgId_);
        size += MessagePacker.intSize(keyId_);
        size += MessagePacker.intSize(msgType_);
        size += MessagePacker.bytesSize(content_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // Must equal the number of fields written below, because unpackData compares it with four
        // and uses it to decide how many trailing fields to skip.
        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(orgId_);

        pak.putByte((byte) 2);
        pak.putInt(keyId_);

        pak.putByte((byte) 2);
        pak.putInt(msgType_);

        pak.putByte((byte) 3);
        pak.putBytes(content_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 4)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Fields are checked and read one at a time, so a type mismatch on a later field leaves
        // the earlier fields already overwritten on this object.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        orgId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        keyId_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        msgType_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        content_ = pak.getBytes();

        // skip fields added by newer protocol versions
        for (int i = 4; i < fieldCnt; i++)
        {
            // With a count of 6, for example, i takes the values 4 and 5 and two trailing fields
            // are skipped; with exactly 4 the loop does not run.
            pak.skipField();
        }
    }
}
