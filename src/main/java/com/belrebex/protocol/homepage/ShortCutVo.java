/*
 * Holds one shortcut record of 17 values (four longs, five strings and eight ints) and converts it
 * to and from a MessagePacker. It is a flat record with no nested lists, and ShortCutGroup sizes,
 * packs and unpacks each of its list entries by calling these three methods on it. size(),
 * packData and unpackData walk the 17 fields in one shared order, so a change to a field's type or
 * position must be made in all three, and in names(), together.
 */
package com.belrebex.protocol.homepage;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class ShortCutVo implements Packable
{
    /**
     * The four long fields are shortCutId_, siteId_, accountId_ and gId_. They share tag 2 with
     * the int fields, so the tag check cannot tell them apart, and each position's getLong or
     * getInt call must match what packData wrote there.
     */
    protected long shortCutId_;
    /**
     * One of five string fields (appId_, name_, icon_, target_, desc_), each written under tag 3.
     */
    protected String appId_;
    protected String name_;
    protected String icon_;
    protected int type_;
    protected int targetType_;
    protected String target_;
    protected int parentId_;
    protected int sequence_;
    protected int appSrc_;
    protected int rGet_;
    protected String desc_;
    protected int isNew_;
    protected long siteId_;
    protected long accountId_;
    protected int tokenType_;
    protected long gId_;

    /**
     * The five strings start empty rather than null, so a new entry can be sized and packed at
     * once; every number starts at zero.
     */
    public ShortCutVo()
    {
        appId_ = "";
        name_ = "";
        icon_ = "";
        target_ = "";
        desc_ = "";
    }

    /**
     * Returns a new list on each call; its 17 entries follow the wire order, so the nth name
     * labels the nth field packData writes.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(17);
        names.add("shortCutId");
        names.add("appId");
        names.add("name");
        names.add("icon");
        names.add("type");
        names.add("targetType");
        names.add("target");
        names.add("parentId");
        names.add("sequence");
        names.add("appSrc");
        names.add("rGet");
        names.add("desc");
        names.add("isNew");
        names.add("siteId");
        names.add("accountId");
        names.add("tokenType");
        names.add("gId");
        return names;
    }

    public long getShortCutId()
    {
        return shortCutId_;
    }

    public void setShortCutId(long shortCutId)
    {
        shortCutId_ = shortCutId;
    }

    public String getAppId()
    {
        return appId_;
    }

    public void setAppId(String appId)
    {
        appId_ = appId;
    }

    public String getName()
    {
        return name_;
    }

    public void setName(String name)
    {
        name_ = name;
    }

    public String getIcon()
    {
        return icon_;
    }

    public void setIcon(String icon)
    {
        icon_ = icon;
    }

    public int getType()
    {
        return type_;
    }

    public void setType(int type)
    {
        type_ = type;
    }

    public int getTargetType()
    {
        return targetType_;
    }

    public void setTargetType(int targetType)
    {
        targetType_ = targetType;
    }

    public String getTarget()
    {
        return target_;
    }

    public void setTarget(String target)
    {
        target_ = target;
    }

    public int getParentId()
    {
        return parentId_;
    }

    public void setParentId(int parentId)
    {
        parentId_ = parentId;
    }

    public int getSequence()
    {
        return sequence_;
    }

    public void setSequence(int sequence)
    {
        sequence_ = sequence;
    }

    public int getAppSrc()
    {
        return appSrc_;
    }

    public void setAppSrc(int appSrc)
    {
        appSrc_ = appSrc;
    }

    public int getRGet()
    {
        return rGet_;
    }

    public void setRGet(int rGet)
    {
        rGet_ = rGet;
    }

    public String getDesc()
    {
        return desc_;
    }

    public void setDesc(String desc)
    {
        desc_ = desc;
    }

    public int getIsNew()
    {
        return isNew_;
    }

    public void setIsNew(int isNew)
    {
        isNew_ = isNew;
    }

    public long getSiteId()
    {
        return siteId_;
    }

    public void setSiteId(long siteId)
    {
        siteId_ = siteId;
    }

    public long getAccountId()
    {
        return accountId_;
    }

    public void setAccountId(long accountId)
    {
        accountId_ = accountId;
    }

    public int getTokenType()
    {
        return tokenType_;
    }

    public void setTokenType(int tokenType)
    {
        tokenType_ = tokenType;
    }

    public long getGId()
    {
        return gId_;
    }

    public void setGId(long gId)
    {
        gId_ = gId;
    }

    /**
     * 18 is the count byte plus one tag byte for each of the 17 fields, with no extra bytes
     * because no field is a list; the value sizes are added after it.
     */
    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 17 fields
        int size = 18;
        // Each line uses the size function that matches the writer used for the same field in
        // packData: longSize for putLong, stringSize for putString and intSize for putInt. A
        // mismatch would make size() disagree with the bytes actually written.
        size += MessagePacker.longSize(shortCutId_);
        size += MessagePacker.stringSize(appId_);
        size += MessagePacker.stringSize(name_);
        size += MessagePacker.stringSize(icon_);
        size += MessagePacker.intSize(type_);
        size += MessagePacker.intSize(targetType_);
        size += MessagePacker.stringSize(target_);
        size += MessagePacker.intSize(parentId_);
        size += MessagePacker.intSize(sequence_);
        size += MessagePacker.intSize(appSrc_);
        size += MessagePacker.intSize(rGet_);
        size += MessagePacker.stringSize(desc_);
        size += MessagePacker.intSize(isNew_);
        size += MessagePacker.longSize(siteId_);
        size += MessagePacker.longSize(accountId_);
        size += MessagePacker.intSize(tokenType_);
        // gId_ is the last field, so this total covers the whole record; ShortCutGroup.size() adds
        // it once for each entry in its list.
        size += MessagePacker.longSize(gId_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // The count byte tells a reader how many tagged fields follow, including any fields it
        // does not know.
        pak.putByte((byte) 17);

        pak.putByte((byte) 2);
        pak.putLong(shortCutId_);

        pak.putByte((byte) 3);
        pak.putString(appId_);

        pak.putByte((byte) 3);
        pak.putString(name_);

        pak.putByte((byte) 3);
        pak.putString(icon_);

        pak.putByte((byte) 2);
        pak.putInt(type_);

        pak.putByte((byte) 2);
        pak.putInt(targetType_);

        pak.putByte((byte) 3);
        pak.putString(target_);

        pak.putByte((byte) 2);
        pak.putInt(parentId_);

        pak.putByte((byte) 2);
        pak.putInt(sequence_);

        pak.putByte((byte) 2);
        pak.putInt(appSrc_);

        pak.putByte((byte) 2);
        pak.putInt(rGet_);

        pak.putByte((byte) 3);
        pak.putString(desc_);

        pak.putByte((byte) 2);
        pak.putInt(isNew_);

        // siteId_, accountId_ and gId_ are written with putLong, although their tag is the same as
        // that of the putInt fields around them.
        pak.putByte((byte) 2);
        pak.putLong(siteId_);

        pak.putByte((byte) 2);
        pak.putLong(accountId_);

        pak.putByte((byte) 2);
        pak.putInt(tokenType_);

        pak.putByte((byte) 2);
        pak.putLong(gId_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // The count is a signed byte, so counts above 127 read back negative and fail here
        // together with counts below 17.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 17)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Fields are assigned as they are read, so a type mismatch part way through throws after
        // the earlier fields of this object have already been replaced.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        shortCutId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        appId_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        name_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        icon_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        type_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        targetType_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        target_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        parentId_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        sequence_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        appSrc_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        rGet_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        desc_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isNew_ = pak.getInt();

        // The three trailing long fields are read with getLong to match the putLong calls in
        // packData; the tag alone does not show whether a long or an int was written.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        siteId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        accountId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        tokenType_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        gId_ = pak.getLong();

        // skip fields added by newer protocol versions
        for (int i = 17; i < fieldCnt; i++)
        {
            // Fields beyond the 17 known ones are passed over without being stored, so the next
            // read, such as the following entry in a ShortCutGroup list, starts after this record.
            pak.skipField();
        }
    }
}
