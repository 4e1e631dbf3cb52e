/*
 * Carries an organisation id and a list of department ids as a packable record, so it can travel
 * inside protocol messages. size, packData and unpackData handle the fields in one shared order,
 * orgId then departments, so a change to a field has to be made in all three and in names() alike.
 * The department list is held by reference: the getter hands out the live list, and unpackData
 * refills that same list in place.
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
public class UserOrgDepartment implements Packable
{
    protected long orgId_;
    /**
     * May be null after setDepartments(null). Packing then writes a single 0 byte in place of the
     * count, and unpackData replaces the null with a new list.
     */
    protected ArrayList<Long> departments_;

    public UserOrgDepartment()
    {
        departments_ = new ArrayList<Long>();
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(2);
        names.add("orgId");
        names.add("departments");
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

    public ArrayList<Long> getDepartments()
    {
        return departments_;
    }

    public void setDepartments(ArrayList<Long> departments)
    {
        departments_ = departments;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 2 fields
        int size = 4;
        size += MessagePacker.longSize(orgId_);
        if (departments_ == null)
        {
            // Matches the lone 0 byte that packData writes for a null list.
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(departments_.size());
            for (Long e1 : departments_)
            {
                size += MessagePacker.longSize(e1);
            }
        }
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(orgId_);

        // The list tag is followed by the tag of its elements and then the element count.
        pak.putByte((byte) 4);
        pak.putByte((byte) 2);
        if (departments_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(departments_.size());
            for (Long e2 : departments_)
            {
                pak.putLong(e2);
            }
        }
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // fieldCnt is a signed byte, so a count above 127 reads as negative and also fails this
        // check.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 2)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        orgId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (departments_ == null)
        {
            departments_ = new ArrayList<Long>();
        }
        // Cleared so that a reused object does not append to departments left from an earlier
        // unpack.
        departments_.clear();
        int count3 = pak.getInt();
        // Rejects a negative or oversized count before ensureCapacity allocates room for it.
        if (count3 > 10485760 || count3 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        departments_.ensureCapacity(count3);
        for (int icount3 = 0; icount3 < count3; icount3++)
        {
            long elem4 = pak.getLong();
            departments_.add(elem4);
        }

        // skip fields added by newer protocol versions
        for (int i = 2; i < fieldCnt; i++)
        {
            // With fieldCnt 4, i runs 2 and 3, so two trailing fields are skipped and the reader
            // ends at the end of this record.
            pak.skipField();
        }
    }
}
