/*
 * Holds one order as a summary entry and converts it to and from the tagged MessagePacker layout.
 * size() predicts the byte count, packData writes the fields in the order names() lists them, and
 * unpackData reads them back in that same order. unpackData checks each tag and throws
 * PackException on short or mismatched input. The nested creator and each member are packed by
 * OrderCreator and OrderMember, so a change to either changes this record's size. Fields are
 * overwritten as they are read, so a failed unpack can leave the object partly updated.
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
public class OrderBasicInfo implements Packable
{
    protected long orderId_;
    protected String subject_;
    protected long beginTime_;
    protected OrderCreator creator_;
    protected ArrayList<OrderMember> members_;
    protected int status_;
    protected String meetingId_;

    /**
     * creator_ and members_ start as objects because size() calls creator_.size() and packData
     * calls creator_.packData without a null check. The two strings start empty rather than null.
     */
    public OrderBasicInfo()
    {
        subject_ = "";
        creator_ = new OrderCreator();
        members_ = new ArrayList<OrderMember>();
        meetingId_ = "";
    }

    /**
     * Returns a new list on each call, in the same order packData writes the fields, so index i
     * names the i-th packed field.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(7);
        names.add("orderId");
        names.add("subject");
        names.add("beginTime");
        names.add("creator");
        names.add("members");
        names.add("status");
        names.add("meetingId");
        return names;
    }

    public long getOrderId()
    {
        return orderId_;
    }

    public void setOrderId(long orderId)
    {
        orderId_ = orderId;
    }

    public String getSubject()
    {
        return subject_;
    }

    public void setSubject(String subject)
    {
        subject_ = subject;
    }

    public long getBeginTime()
    {
        return beginTime_;
    }

    public void setBeginTime(long beginTime)
    {
        beginTime_ = beginTime;
    }

    public OrderCreator getCreator()
    {
        return creator_;
    }

    public void setCreator(OrderCreator creator)
    {
        creator_ = creator;
    }

    /**
     * Returns the live list, so a caller's changes show up in the next size() and packData.
     */
    public ArrayList<OrderMember> getMembers()
    {
        return members_;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and a later unpackData clears and refills
     * that same list. A null list is packed as a single 0 byte.
     */
    public void setMembers(ArrayList<OrderMember> members)
    {
        members_ = members;
    }

    public int getStatus()
    {
        return status_;
    }

    public void setStatus(int status)
    {
        status_ = status;
    }

    public String getMeetingId()
    {
        return meetingId_;
    }

    public void setMeetingId(String meetingId)
    {
        meetingId_ = meetingId;
    }

    /**
     * Adds one term per field in packData order. The starting 9 also covers the extra byte
     * packData writes after the list tag. A null members_ counts 1 byte, matching the single 0
     * byte packData writes; otherwise the member count and each member's own size are added.
     */
    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 7 fields
        int size = 9;
        size += MessagePacker.longSize(orderId_);
        size += MessagePacker.stringSize(subject_);
        size += MessagePacker.longSize(beginTime_);
        size += creator_.size();
        if (members_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(members_.size());
            for (OrderMember e1 : members_)
            {
                size += e1.size();
            }
        }
        size += MessagePacker.intSize(status_);
        size += MessagePacker.stringSize(meetingId_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // The field count comes first so that a reader can tell how many tagged fields follow and
        // skip any it does not know.
        pak.putByte((byte) 7);

        pak.putByte((byte) 2);
        pak.putLong(orderId_);

        pak.putByte((byte) 3);
        pak.putString(subject_);

        pak.putByte((byte) 2);
        pak.putLong(beginTime_);

        pak.putByte((byte) 6);
        creator_.packData(pak);

        pak.putByte((byte) 4);
        // The list tag is followed by one more byte before the count, and size() counts it in its
        // starting 9.
        pak.putByte((byte) 6);
        if (members_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(members_.size());
            for (OrderMember e2 : members_)
            {
                e2.packData(pak);
            }
        }

        pak.putByte((byte) 2);
        pak.putInt(status_);

        pak.putByte((byte) 3);
        pak.putString(meetingId_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // A count below 7 means a known field is missing, so reading stops with code 3 before any
        // field changes.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 7)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each field must carry the tag that packData writes for it. A mismatch throws code 5, and
        // the fields read before it keep their new values.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        orderId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        subject_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        beginTime_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // A null creator, which setCreator(null) can leave behind, is replaced so that the nested
        // record has an object to fill.
        if (creator_ == null)
        {
            creator_ = new OrderCreator();
        }
        creator_.unpackData(pak);

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // The existing list is reused and cleared, so old members never mix with the incoming
        // ones.
        if (members_ == null)
        {
            members_ = new ArrayList<OrderMember>();
        }
        members_.clear();
        int count3 = pak.getInt();
        // A negative count, or one above 10485760, is rejected before ensureCapacity, which would
        // otherwise try to reserve a backing array of that size.
        if (count3 > 10485760 || count3 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        members_.ensureCapacity(count3);
        for (int icount3 = 0; icount3 < count3; icount3++)
        {
            // Each member is added only after its own unpackData returns. If one throws, members_
            // keeps the members read before it.
            OrderMember elem4 = new OrderMember();
            elem4.unpackData(pak);
            members_.add(elem4);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        status_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        meetingId_ = pak.getString();

        // skip fields added by newer protocol versions
        for (int i = 7; i < fieldCnt; i++)
        {
            // With fieldCnt 9, for example, the loop runs for i = 7 and 8 and skips two trailing
            // fields. With exactly 7 it skips none.
            pak.skipField();
        }
    }
}
