/*
 * Moves one stored application message between a MessagePacker and four fields: a long id, an int
 * type, the message bytes and a long send time. A caller sets the fields and packs, or unpacks and
 * reads them. The same tag 2 precedes the two longs and the int, and only the byte array gets tag
 * 3. The field order is therefore what separates msgId, msgType and sendTime on the wire.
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
public class OfflineAppMsgRecord implements Packable
{
    protected long msgId_;
    protected int msgType_;
    /**
     * Stored and returned by reference, so the caller and this object share one array after setMsg
     * or getMsg.
     */
    protected byte[] msg_;
    protected long sendTime_;

    public OfflineAppMsgRecord()
    {
        // Starts msg_ as an empty array instead of null; msgId_, msgType_ and sendTime_ start at
        // zero until set or unpacked.
        msg_ = new byte[0];
    }

    public static ArrayList<String> names()
    {
        // A new list each time with its four names in wire order; callers may change it without
        // affecting this class.
        ArrayList<String> names = new ArrayList<String>(4);
        names.add("msgId");
        names.add("msgType");
        names.add("msg");
        names.add("sendTime");
        return names;
    }

    public long getMsgId()
    {
        return msgId_;
    }

    public void setMsgId(long msgId)
    {
        msgId_ = msgId;
    }

    public int getMsgType()
    {
        return msgType_;
    }

    public void setMsgType(int msgType)
    {
        msgType_ = msgType;
    }

    public byte[] getMsg()
    {
        return msg_;
    }

    public void setMsg(byte[] msg)
    {
        msg_ = msg;
    }

    public long getSendTime()
    {
        return sendTime_;
    }

    public void setSendTime(long sendTime)
    {
        sendTime_ = sendTime;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 4 fields
        int size = 5;
        size += MessagePacker.longSize(msgId_);
        size += MessagePacker.intSize(msgType_);
        size += MessagePacker.bytesSize(msg_);
        size += MessagePacker.longSize(sendTime_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // Four fields follow; the reader rejects any count under four and skips any fields past
        // the fourth.
        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(msgId_);

        pak.putByte((byte) 2);
        pak.putInt(msgType_);

        pak.putByte((byte) 3);
        pak.putBytes(msg_);

        pak.putByte((byte) 2);
        pak.putLong(sendTime_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        // The count is a signed byte, and a value under four aborts decoding before any field of
        // this object changes.
        if (fieldCnt < 4)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Reads proceed in the packData order; a failed tag check on a later field leaves the
        // earlier ones already replaced.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        msgId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        msgType_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        msg_ = pak.getBytes();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        sendTime_ = pak.getLong();

        // skip fields added by newer protocol versions
        for (int i = 4; i < fieldCnt; i++)
        {
            // With a count of 5 this runs once, for i = 4, skipping the single unknown trailing
            // field.
            pak.skipField();
        }
    }
}
