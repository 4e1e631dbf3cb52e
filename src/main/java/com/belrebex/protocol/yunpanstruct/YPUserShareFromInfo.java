/*
 * Packs an orgId, a uid, a name and a nested YPFileInfo into one record. The nested record is
 * written inline by its own packData and read back by its own unpackData, and the outer size()
 * adds the inner size(), so the two classes' layouts give one total that matches the bytes
 * written.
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
public class YPUserShareFromInfo implements Packable
{
    protected long orgId_;
    protected String uid_;
    protected String name_;
    protected YPFileInfo info_;

    /**
     * info_ starts as an empty YPFileInfo so size() and packData have an object to call on a fresh
     * instance.
     */
    public YPUserShareFromInfo()
    {
        uid_ = "";
        name_ = "";
        info_ = new YPFileInfo();
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(4);
        names.add("orgId");
        names.add("uid");
        names.add("name");
        names.add("info");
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

    public YPFileInfo getInfo()
    {
        return info_;
    }

    public void setInfo(YPFileInfo info)
    {
        info_ = info;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 4 fields
        int size = 5;
        size += MessagePacker.longSize(orgId_);
        size += MessagePacker.stringSize(uid_);
        size += MessagePacker.stringSize(name_);
        // The nested record adds its whole size(), including its own count byte and tags; only the
        // tag 6 in front of it is among the 5 counted above.
        size += info_.size();
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(orgId_);

        pak.putByte((byte) 3);
        pak.putString(uid_);

        pak.putByte((byte) 3);
        pak.putString(name_);

        // Tag 6 comes before the nested record, which then writes its own count byte and fields
        // directly after it.
        pak.putByte((byte) 6);
        info_.packData(pak);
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
        orgId_ = pak.getLong();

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

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // After a setInfo(null), info_ is recreated here so the nested unpack has a target; an
        // existing object is refilled in place rather than replaced.
        if (info_ == null)
        {
            info_ = new YPFileInfo();
        }
        info_.unpackData(pak);

        // skip fields added by newer protocol versions
        for (int i = 4; i < fieldCnt; i++)
        {
            // Skipping the extra fields after the nested record keeps the stream aligned for what
            // follows this record.
            pak.skipField();
        }
    }
}
