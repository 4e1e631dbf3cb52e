/*
 * Holds a full order, that is its id, the nested OrderDetail, creation and cancel times, status
 * and meeting id. It converts these to and from the tagged MessagePacker layout. size() adds
 * detail_.size() to its own terms, packData writes the detail inline after its tag, and unpackData
 * fills the existing detail in place. Reading checks the field count and each tag in packData's
 * order and throws PackException on a mismatch, and the fields read before the failure keep their
 * new values.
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
public class OrderInfo implements Packable
{
    protected long orderId_;
    protected OrderDetail detail_;
    protected long createTime_;
    protected int status_;
    protected String meetingId_;
    protected long cancelTime_;

    /**
     * detail_ starts as an OrderDetail because size() and packData call into it without a null
     * check. meetingId_ starts empty.
     */
    public OrderInfo()
    {
        detail_ = new OrderDetail();
        meetingId_ = "";
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(6);
        names.add("orderId");
        names.add("detail");
        names.add("createTime");
        names.add("status");
        names.add("meetingId");
        names.add("cancelTime");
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

    public OrderDetail getDetail()
    {
        return detail_;
    }

    /**
     * Stores the given object rather than a copy, and unpackData later fills that same object in
     * place.
     */
    public void setDetail(OrderDetail detail)
    {
        detail_ = detail;
    }

    public long getCreateTime()
    {
        return createTime_;
    }

    public void setCreateTime(long createTime)
    {
        createTime_ = createTime;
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

    public long getCancelTime()
    {
        return cancelTime_;
    }

    public void setCancelTime(long cancelTime)
    {
        cancelTime_ = cancelTime;
    }

    /**
     * The starting 7 is the count byte and six tag bytes. Unlike OrderDetail there is no list
     * here, so there is no extra byte. The nested detail adds its full size(), including its own
     * count and tags.
     */
    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 6 fields
        int size = 7;
        size += MessagePacker.longSize(orderId_);
        size += detail_.size();
        size += MessagePacker.longSize(createTime_);
        size += MessagePacker.intSize(status_);
        size += MessagePacker.stringSize(meetingId_);
        size += MessagePacker.longSize(cancelTime_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 6);

        pak.putByte((byte) 2);
        pak.putLong(orderId_);

        // The detail is written inline with its own field count, so a reader has to consume the
        // whole nested record before it reaches createTime_.
        pak.putByte((byte) 6);
        detail_.packData(pak);

        pak.putByte((byte) 2);
        pak.putLong(createTime_);

        // status_ is an int written under tag 2, the same tag as the longs around it, so only its
        // position tells the reader to use getInt.
        pak.putByte((byte) 2);
        pak.putInt(status_);

        pak.putByte((byte) 3);
        pak.putString(meetingId_);

        pak.putByte((byte) 2);
        pak.putLong(cancelTime_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        // A count below 6 throws code 3 before anything is read. Higher counts pass, and the extra
        // fields are skipped after cancelTime_.
        if (fieldCnt < 6)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        orderId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // A null detail left by setDetail(null) is replaced so that the nested unpack has an
        // object to fill.
        if (detail_ == null)
        {
            detail_ = new OrderDetail();
        }
        detail_.unpackData(pak);

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        createTime_ = pak.getLong();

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

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        cancelTime_ = pak.getLong();

        // skip fields added by newer protocol versions
        for (int i = 6; i < fieldCnt; i++)
        {
            // With fieldCnt 8 this skips two fields, which leaves the packer just past this record
            // for any enclosing reader.
            pak.skipField();
        }
    }
}
