/*
 * Carries a list of GroupUser records and an int count through the packer. The list goes out as
 * the tag 4, a byte 6, the element count and then each GroupUser's own packed form, so every
 * element brings its own count byte and tags; the int follows under tag 2. unpackData rebuilds the
 * list with a fresh GroupUser per element, then reads the int.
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
public class UnactivatedMemberMsg implements Packable
{
    protected ArrayList<GroupUser> users_;
    /**
     * Stored and packed as set; nothing here ties it to users_.size().
     */
    protected int count_;

    public UnactivatedMemberMsg()
    {
        users_ = new ArrayList<GroupUser>();
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(2);
        names.add("users");
        names.add("count");
        return names;
    }

    public ArrayList<GroupUser> getUsers()
    {
        return users_;
    }

    public void setUsers(ArrayList<GroupUser> users)
    {
        users_ = users;
    }

    public int getCount()
    {
        return count_;
    }

    public void setCount(int count)
    {
        count_ = count;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 2 fields
        int size = 4;
        // The base of 4 is the count byte, the tag 4 and byte 6 before the list, and the tag 2
        // before count_; a null list adds 1 for the single zero byte packData writes in place of
        // an element count.
        if (users_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(users_.size());
            for (GroupUser e1 : users_)
            {
                size += e1.size();
            }
        }
        size += MessagePacker.intSize(count_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 2);

        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (users_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(users_.size());
            for (GroupUser e2 : users_)
            {
                e2.packData(pak);
            }
        }

        pak.putByte((byte) 2);
        pak.putInt(count_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 2)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (users_ == null)
        {
            users_ = new ArrayList<GroupUser>();
        }
        // Reuses the existing list, creating one only if it was set to null, and empties it so no
        // element from an earlier unpack remains.
        users_.clear();
        int count3 = pak.getInt();
        // Rejects a negative count or one above 10485760 before ensureCapacity reserves room for
        // that many elements.
        if (count3 > 10485760 || count3 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        users_.ensureCapacity(count3);
        for (int icount3 = 0; icount3 < count3; icount3++)
        {
            // Each element reads its own count byte and skips its own extra fields, so a longer
            // GroupUser layout does not disturb the rest of this record.
            GroupUser elem4 = new GroupUser();
            elem4.unpackData(pak);
            users_.add(elem4);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        count_ = pak.getInt();

        // skip fields added by newer protocol versions
        for (int i = 2; i < fieldCnt; i++)
        {
            pak.skipField();
        }
    }
}
