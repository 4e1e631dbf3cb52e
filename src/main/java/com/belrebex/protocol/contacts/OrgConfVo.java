/*
 * Carries an organisation's configuration: a boolean, a string, a list of long ids and an int
 * mask. The list is the only field with nested structure. packData writes its tag, then an
 * element-type byte, a count and the bare longs. unpackData reads the same shape back into the
 * object's own list, and size() counts each of those pieces.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class OrgConfVo implements Packable
{
    protected boolean msgEncryptOpen_;
    protected String msgEncryptContent_;
    /**
     * Non-null after construction and after unpackData, but the setter can store null. size and
     * packData each have a branch for null.
     */
    protected ArrayList<Long> hideMobileDepts_;
    protected int contactsMask_;

    public OrgConfVo()
    {
        msgEncryptContent_ = "";
        hideMobileDepts_ = new ArrayList<Long>();
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(4);
        names.add("msgEncryptOpen");
        names.add("msgEncryptContent");
        names.add("hideMobileDepts");
        names.add("contactsMask");
        return names;
    }

    public boolean getMsgEncryptOpen()
    {
        return msgEncryptOpen_;
    }

    public void setMsgEncryptOpen(boolean msgEncryptOpen)
    {
        msgEncryptOpen_ = msgEncryptOpen;
    }

    public String getMsgEncryptContent()
    {
        return msgEncryptContent_;
    }

    public void setMsgEncryptContent(String msgEncryptContent)
    {
        msgEncryptContent_ = msgEncryptContent;
    }

    /**
     * Returns the held list itself, not a copy. A list passed to the setter is cleared and
     * refilled in place by the next unpackData.
     */
    public ArrayList<Long> getHideMobileDepts()
    {
        return hideMobileDepts_;
    }

    public void setHideMobileDepts(ArrayList<Long> hideMobileDepts)
    {
        hideMobileDepts_ = hideMobileDepts;
    }

    public int getContactsMask()
    {
        return contactsMask_;
    }

    public void setContactsMask(int contactsMask)
    {
        contactsMask_ = contactsMask;
    }

    /**
     * The base of 6 is the count byte, four tag bytes and the list's element-type byte written
     * after its tag.
     */
    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 4 fields
        int size = 6;
        // One byte for the boolean value.
        size += 1;
        size += MessagePacker.stringSize(msgEncryptContent_);
        // A null list is counted as the single zero byte that packData writes for it.
        if (hideMobileDepts_ == null)
        {
            size += 1;
        }
        else
        {
            // The count prefix plus every element. Elements have no tag of their own, matching the
            // loop in packData.
            size += MessagePacker.intSize(hideMobileDepts_.size());
            for (Long e1 : hideMobileDepts_)
            {
                size += MessagePacker.longSize(e1);
            }
        }
        size += MessagePacker.intSize(contactsMask_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 4);

        pak.putByte((byte) 1);
        pak.putBoolean(msgEncryptOpen_);

        pak.putByte((byte) 3);
        pak.putString(msgEncryptContent_);

        pak.putByte((byte) 4);
        // Element-type byte: tag 2, the same tag used for long fields, written once for the whole
        // list.
        pak.putByte((byte) 2);
        if (hideMobileDepts_ == null)
        {
            // One zero byte instead of an int count, which size() counts as 1.
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(hideMobileDepts_.size());
            for (Long e2 : hideMobileDepts_)
            {
                pak.putLong(e2);
            }
        }

        pak.putByte((byte) 2);
        pak.putInt(contactsMask_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 4)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        msgEncryptOpen_ = pak.getBoolean();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        msgEncryptContent_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Rebuilt if a setter stored null, then cleared so that a reused object holds only the
        // decoded elements.
        if (hideMobileDepts_ == null)
        {
            hideMobileDepts_ = new ArrayList<Long>();
        }
        hideMobileDepts_.clear();
        int count3 = pak.getInt();
        // Counts outside 0 to 10485760 are rejected before any capacity is reserved. A count of 0
        // leaves the list empty.
        if (count3 > 10485760 || count3 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        hideMobileDepts_.ensureCapacity(count3);
        for (int icount3 = 0; icount3 < count3; icount3++)
        {
            // Elements are bare longs read one after another. Each is boxed into the list in wire
            // order.
            long elem4 = pak.getLong();
            hideMobileDepts_.add(elem4);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        contactsMask_ = pak.getInt();

        // skip fields added by newer protocol versions
        for (int i = 4; i < fieldCnt; i++)
        {
            // Skips fields past the fourth. For example, a count of 5 skips one after
            // contactsMask.
            pak.skipField();
        }
    }
}
