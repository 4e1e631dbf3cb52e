/*
 * Holds one group chat message and packs it to, and unpacks it from, MessagePacker's tagged
 * format. The message is made of its id, sender, type, raw payload bytes, send time, unread count
 * and two flags. The eight fields are written and read in names() order, and size() sums the same
 * bytes so the output length is known before packing. There is no nested list, so each size term
 * covers a single value.
 */
package com.belrebex.protocol.groupstruct;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class GroupMsgInfo implements Packable
{
    protected long msgId_;
    protected String fromUserId_;
    protected int msgType_;
    /**
     * The raw payload travels under tag 3, the same tag the string fields use, and is written with
     * putBytes and read with getBytes.
     */
    protected byte[] msg_;
    protected long sendTime_;
    protected int unreadCount_;
    protected boolean needFeedBack_;
    protected boolean isBida_;

    /**
     * fromUserId_ starts empty and msg_ as a zero-length array; numbers start at 0 and flags at
     * false.
     */
    public GroupMsgInfo()
    {
        fromUserId_ = "";
        msg_ = new byte[0];
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(8);
        names.add("msgId");
        names.add("fromUserId");
        names.add("msgType");
        names.add("msg");
        names.add("sendTime");
        names.add("unreadCount");
        names.add("needFeedBack");
        names.add("isBida");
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

    public String getFromUserId()
    {
        return fromUserId_;
    }

    public void setFromUserId(String fromUserId)
    {
        fromUserId_ = fromUserId;
    }

    public int getMsgType()
    {
        return msgType_;
    }

    public void setMsgType(int msgType)
    {
        msgType_ = msgType;
    }

    /**
     * Returns the stored array itself, so changes to its bytes change what is packed next.
     */
    public byte[] getMsg()
    {
        return msg_;
    }

    /**
     * Stores the given array reference without copying it.
     */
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

    public int getUnreadCount()
    {
        return unreadCount_;
    }

    public void setUnreadCount(int unreadCount)
    {
        unreadCount_ = unreadCount;
    }

    public boolean getNeedFeedBack()
    {
        return needFeedBack_;
    }

    public void setNeedFeedBack(boolean needFeedBack)
    {
        needFeedBack_ = needFeedBack;
    }

    public boolean getIsBida()
    {
        return isBida_;
    }

    public void setIsBida(boolean isBida)
    {
        isBida_ = isBida;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 8 fields
        int size = 9;
        // The starting 9 is 1 count byte plus the 8 field tags; with no list there is no extra
        // header byte.
        size += MessagePacker.longSize(msgId_);
        size += MessagePacker.stringSize(fromUserId_);
        size += MessagePacker.intSize(msgType_);
        // The payload is measured with bytesSize, paired with putBytes rather than stringSize,
        // even though it uses tag 3.
        size += MessagePacker.bytesSize(msg_);
        size += MessagePacker.longSize(sendTime_);
        size += MessagePacker.intSize(unreadCount_);
        // One byte each for needFeedBack_ and isBida_.
        size += 1;
        size += 1;
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // Count 8 tells unpackData how many tagged fields follow.
        pak.putByte((byte) 8);

        pak.putByte((byte) 2);
        pak.putLong(msgId_);

        pak.putByte((byte) 3);
        pak.putString(fromUserId_);

        pak.putByte((byte) 2);
        pak.putInt(msgType_);

        pak.putByte((byte) 3);
        // Tag 3 is used again here, now for raw bytes; strings and bytes are told apart only by
        // field position.
        pak.putBytes(msg_);

        pak.putByte((byte) 2);
        pak.putLong(sendTime_);

        pak.putByte((byte) 2);
        pak.putInt(unreadCount_);

        pak.putByte((byte) 1);
        pak.putBoolean(needFeedBack_);

        pak.putByte((byte) 1);
        pak.putBoolean(isBida_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // The count is a signed byte, so a value above 127 reads as negative and fails the check;
        // fewer than 8 means required fields are absent.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 8)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // msgId_ and sendTime_ are longs while msgType_ and unreadCount_ are ints, yet all use tag
        // 2, so only field position decides which getter reads them.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        msgId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        fromUserId_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        msgType_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Replaces msg_ with the array that getBytes returns.
        msg_ = pak.getBytes();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        sendTime_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        unreadCount_ = pak.getInt();

        // The two flags close the record under tag 1; any fields after them are skipped below.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        needFeedBack_ = pak.getBoolean();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isBida_ = pak.getBoolean();

        // skip fields added by newer protocol versions
        for (int i = 8; i < fieldCnt; i++)
        {
            // With fieldCnt 10, this runs for i 8 and 9 and discards two trailing fields.
            pak.skipField();
        }
    }
}
