/*
 * Packs an id, an orgId, a nested YPFileInfo and a list of YPShareUserInfo entries into one
 * record, each entry written and read by its own packData and unpackData in list order. The list
 * is the only field with extra framing: a list tag, an element tag, then a count before the
 * entries, or a single zero byte in place of the count when users_ is null.
 */
package com.belrebex.protocol.yunpanstruct;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class YPUserShareToInfo implements Packable
{
    protected long id_;
    protected long orgId_;
    protected YPFileInfo info_;
    protected ArrayList<YPShareUserInfo> users_;

    /**
     * Both references start non-null so size() and packData work on a fresh instance; the list
     * starts empty.
     */
    public YPUserShareToInfo()
    {
        info_ = new YPFileInfo();
        users_ = new ArrayList<YPShareUserInfo>();
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(4);
        names.add("id");
        names.add("orgId");
        names.add("info");
        names.add("users");
        return names;
    }

    public long getId()
    {
        return id_;
    }

    public void setId(long id)
    {
        id_ = id;
    }

    public long getOrgId()
    {
        return orgId_;
    }

    public void setOrgId(long orgId)
    {
        orgId_ = orgId;
    }

    public YPFileInfo getInfo()
    {
        return info_;
    }

    public void setInfo(YPFileInfo info)
    {
        info_ = info;
    }

    public ArrayList<YPShareUserInfo> getUsers()
    {
        return users_;
    }

    public void setUsers(ArrayList<YPShareUserInfo> users)
    {
        users_ = users;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 4 fields
        int size = 6;
        // The starting 6 is 1 count byte, 4 field tags and the extra element-tag byte that the
        // users field writes after its own tag: 1 + 4 + 1.
        size += MessagePacker.longSize(id_);
        size += MessagePacker.longSize(orgId_);
        size += info_.size();
        if (users_ == null)
        {
            // A null list is packed as one zero byte, so it counts 1 here instead of an int count.
            size += 1;
        }
        else
        {
            // Example: two users cost intSize(2) plus the size() of each of the two entries.
            size += MessagePacker.intSize(users_.size());
            for (YPShareUserInfo e1 : users_)
            {
                size += e1.size();
            }
        }
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(id_);

        pak.putByte((byte) 2);
        pak.putLong(orgId_);

        pak.putByte((byte) 6);
        info_.packData(pak);

        // The list field writes two tag bytes, 4 for the list and then 6 for its elements, which
        // are nested records.
        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (users_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(users_.size());
            for (YPShareUserInfo e2 : users_)
            {
                e2.packData(pak);
            }
        }
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 4)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        id_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        orgId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (info_ == null)
        {
            info_ = new YPFileInfo();
        }
        info_.unpackData(pak);

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // The existing list is cleared and refilled rather than replaced, so a list returned
        // earlier by getUsers changes with each unpack.
        if (users_ == null)
        {
            users_ = new ArrayList<YPShareUserInfo>();
        }
        users_.clear();
        int count3 = pak.getInt();
        // A negative count, or one above 10485760, is rejected with the length error before
        // ensureCapacity can reserve space for it.
        if (count3 > 10485760 || count3 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        users_.ensureCapacity(count3);
        for (int icount3 = 0; icount3 < count3; icount3++)
        {
            // Each entry is a new object that runs its own count check and trailing-field skip, so
            // entries from a newer sender with extra fields still parse.
            YPShareUserInfo elem4 = new YPShareUserInfo();
            elem4.unpackData(pak);
            users_.add(elem4);
        }

        // skip fields added by newer protocol versions
        for (int i = 4; i < fieldCnt; i++)
        {
            // The skip runs after the list so that the packer ends just past this record.
            pak.skipField();
        }
    }
}
