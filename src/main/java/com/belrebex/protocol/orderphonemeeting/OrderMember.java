/*
 * Holds one invited member of an order, with four strings, three flags and a time, and converts it
 * to and from the tagged MessagePacker layout. OrderBasicInfo and OrderDetail pack a list of these
 * and add each member's size() to their own. unpackData reads the eight fields back in packData's
 * order, checks each tag, and throws PackException on a short count or a mismatched tag. The
 * fields read before a failure keep their new values.
 */
package com.belrebex.protocol.orderphonemeeting;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class OrderMember implements Packable
{
    protected String uid_;
    protected String name_;
    protected String mobile_;
    protected boolean isRead_;
    protected boolean isRefuse_;
    protected boolean isDelete_;
    protected String reason_;
    protected long refuseTime_;

    /**
     * The strings start empty so that a fresh member hands stringSize and putString a real string.
     * The flags start false and refuseTime_ starts at 0.
     */
    public OrderMember()
    {
        uid_ = "";
        name_ = "";
        mobile_ = "";
        reason_ = "";
    }

    /**
     * Returns a new list on each call, in the same order packData writes the fields.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(8);
        names.add("uid");
        names.add("name");
        names.add("mobile");
        names.add("isRead");
        names.add("isRefuse");
        names.add("isDelete");
        names.add("reason");
        names.add("refuseTime");
        return names;
    }

    public String getUid()
    {
        return uid_;
    }

    public void setUid(String uid)
    {
        uid_ = uid;
    }

    public String getName()
    {
        return name_;
    }

    public void setName(String name)
    {
        name_ = name;
    }

    public String getMobile()
    {
        return mobile_;
    }

    public void setMobile(String mobile)
    {
        mobile_ = mobile;
    }

    public boolean getIsRead()
    {
        return isRead_;
    }

    public void setIsRead(boolean isRead)
    {
        isRead_ = isRead;
    }

    public boolean getIsRefuse()
    {
        return isRefuse_;
    }

    public void setIsRefuse(boolean isRefuse)
    {
        isRefuse_ = isRefuse;
    }

    public boolean getIsDelete()
    {
        return isDelete_;
    }

    public void setIsDelete(boolean isDelete)
    {
        isDelete_ = isDelete;
    }

    public String getReason()
    {
        return reason_;
    }

    public void setReason(String reason)
    {
        reason_ = reason;
    }

    public long getRefuseTime()
    {
        return refuseTime_;
    }

    public void setRefuseTime(long refuseTime)
    {
        refuseTime_ = refuseTime;
    }

    /**
     * The starting 9 is the count byte and eight tag bytes. Each flag then adds 1 byte for its
     * value, so an all-empty member with refuseTime_ 0 is 12 plus four stringSize("") results and
     * longSize(0).
     */
    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 8 fields
        int size = 9;
        size += MessagePacker.stringSize(uid_);
        size += MessagePacker.stringSize(name_);
        size += MessagePacker.stringSize(mobile_);
        size += 1;
        size += 1;
        size += 1;
        size += MessagePacker.stringSize(reason_);
        size += MessagePacker.longSize(refuseTime_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 8);

        pak.putByte((byte) 3);
        pak.putString(uid_);

        pak.putByte((byte) 3);
        pak.putString(name_);

        pak.putByte((byte) 3);
        pak.putString(mobile_);

        // The three flags are written back to back under tag 1, in the order isRead, isRefuse,
        // isDelete. The reader assigns them by position, so swapping two here swaps them on the
        // reading side.
        pak.putByte((byte) 1);
        pak.putBoolean(isRead_);

        pak.putByte((byte) 1);
        pak.putBoolean(isRefuse_);

        pak.putByte((byte) 1);
        pak.putBoolean(isDelete_);

        pak.putByte((byte) 3);
        pak.putString(reason_);

        pak.putByte((byte) 2);
        pak.putLong(refuseTime_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        // A count below 8 throws code 3 before any field changes. Since members are read in a
        // loop, this stops the whole list read.
        if (fieldCnt < 8)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        uid_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        name_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        mobile_ = pak.getString();

        // The three flag tags are checked one by one, so a wrong tag on isRefuse leaves isRead
        // already replaced.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isRead_ = pak.getBoolean();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isRefuse_ = pak.getBoolean();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isDelete_ = pak.getBoolean();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        reason_ = pak.getString();

        // refuseTime_ is read with getLong under tag 2, matching the putLong in packData.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        refuseTime_ = pak.getLong();

        // skip fields added by newer protocol versions
        for (int i = 8; i < fieldCnt; i++)
        {
            // With fieldCnt 10 the loop skips two fields, so the next member in an enclosing list
            // starts at the right byte.
            pak.skipField();
        }
    }
}
