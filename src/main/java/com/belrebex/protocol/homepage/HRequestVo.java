/*
 * Carries the thirteen caller values sent as the first argument of each HomepageService request
 * and turns them into and from the packed field layout. HomepageServiceClient asks size() for the
 * length, allocates that many bytes and then calls packData, so the two methods must cover the
 * same fields in the same order with the same size functions. unpackData reads the layout back
 * field by field into this object.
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
public class HRequestVo implements Packable
{
    protected long orgId_;
    protected String uid_;
    protected String moible_;
    protected String outUid_;
    protected int apiVer_;
    protected String hwToken_;
    protected String ecids_;
    protected String os_;
    protected int orgType_;
    protected String language_;
    protected String appVersion_;
    protected String feature_;
    protected int type_;

    /**
     * All nine strings start empty, not null, so a request built with the default constructor can
     * be sized and packed at once; orgId_, apiVer_, orgType_ and type_ start at 0.
     */
    public HRequestVo()
    {
        uid_ = "";
        moible_ = "";
        outUid_ = "";
        hwToken_ = "";
        ecids_ = "";
        os_ = "";
        language_ = "";
        appVersion_ = "";
        feature_ = "";
    }

    /**
     * Returns a new list on each call, and its order is each field's position on the wire.
     * Renaming an entry has no effect on packing, but a reorder must be made here, in size, in
     * packData and in unpackData together.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(13);
        names.add("orgId");
        names.add("uid");
        names.add("moible");
        names.add("outUid");
        names.add("apiVer");
        names.add("hwToken");
        names.add("ecids");
        names.add("os");
        names.add("orgType");
        names.add("language");
        names.add("appVersion");
        names.add("feature");
        names.add("type");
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

    public String getMoible()
    {
        return moible_;
    }

    public void setMoible(String moible)
    {
        moible_ = moible;
    }

    public String getOutUid()
    {
        return outUid_;
    }

    public void setOutUid(String outUid)
    {
        outUid_ = outUid;
    }

    public int getApiVer()
    {
        return apiVer_;
    }

    public void setApiVer(int apiVer)
    {
        apiVer_ = apiVer;
    }

    public String getHwToken()
    {
        return hwToken_;
    }

    public void setHwToken(String hwToken)
    {
        hwToken_ = hwToken;
    }

    public String getEcids()
    {
        return ecids_;
    }

    public void setEcids(String ecids)
    {
        ecids_ = ecids;
    }

    public String getOs()
    {
        return os_;
    }

    public void setOs(String os)
    {
        os_ = os;
    }

    public int getOrgType()
    {
        return orgType_;
    }

    public void setOrgType(int orgType)
    {
        orgType_ = orgType;
    }

    public String getLanguage()
    {
        return language_;
    }

    public void setLanguage(String language)
    {
        language_ = language;
    }

    public String getAppVersion()
    {
        return appVersion_;
    }

    public void setAppVersion(String appVersion)
    {
        appVersion_ = appVersion;
    }

    public String getFeature()
    {
        return feature_;
    }

    public void setFeature(String feature)
    {
        feature_ = feature;
    }

    public int getType()
    {
        return type_;
    }

    public void setType(int type)
    {
        type_ = type;
    }

    /**
     * With every field at its default, the total is 14 plus longSize(0), four intSize(0) and nine
     * stringSize(""), whatever MessagePacker reports for those. A mismatch with packData would
     * leave the allocated buffer too short or with unused trailing bytes.
     */
    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 13 fields
        int size = 14;
        size += MessagePacker.longSize(orgId_);
        size += MessagePacker.stringSize(uid_);
        size += MessagePacker.stringSize(moible_);
        size += MessagePacker.stringSize(outUid_);
        size += MessagePacker.intSize(apiVer_);
        size += MessagePacker.stringSize(hwToken_);
        size += MessagePacker.stringSize(ecids_);
        size += MessagePacker.stringSize(os_);
        size += MessagePacker.intSize(orgType_);
        size += MessagePacker.stringSize(language_);
        size += MessagePacker.stringSize(appVersion_);
        size += MessagePacker.stringSize(feature_);
        size += MessagePacker.intSize(type_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // Writes the field count first. A reader whose layout has fewer fields uses it to skip the
        // extra ones, so it must match the thirteen fields written below.
        pak.putByte((byte) 13);

        // orgId_ is a long but gets the same tag 2 as the int fields. Its width comes from
        // putLong, and unpackData reads it back with getLong after checking for tag 2.
        pak.putByte((byte) 2);
        pak.putLong(orgId_);

        pak.putByte((byte) 3);
        pak.putString(uid_);

        pak.putByte((byte) 3);
        pak.putString(moible_);

        pak.putByte((byte) 3);
        pak.putString(outUid_);

        pak.putByte((byte) 2);
        pak.putInt(apiVer_);

        pak.putByte((byte) 3);
        pak.putString(hwToken_);

        pak.putByte((byte) 3);
        pak.putString(ecids_);

        pak.putByte((byte) 3);
        pak.putString(os_);

        pak.putByte((byte) 2);
        pak.putInt(orgType_);

        pak.putByte((byte) 3);
        pak.putString(language_);

        pak.putByte((byte) 3);
        pak.putString(appVersion_);

        pak.putByte((byte) 3);
        pak.putString(feature_);

        pak.putByte((byte) 2);
        pak.putInt(type_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // A byte is signed, so counts above 127 read as negative and are rejected here as too
        // short.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 13)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Fields are checked and assigned one at a time, so a type mismatch partway through throws
        // after the earlier fields have already been replaced.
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
        moible_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        outUid_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        apiVer_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        hwToken_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        ecids_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        os_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        orgType_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        language_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        appVersion_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        feature_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // type_ is the last known field; anything the sender placed after it is covered by the
        // count read at the start.
        type_ = pak.getInt();

        // skip fields added by newer protocol versions
        for (int i = 13; i < fieldCnt; i++)
        {
            // Runs fieldCnt - 13 times: a count of 15 skips two fields, so the packer ends past
            // this record and the caller can read what follows it.
            pak.skipField();
        }
    }
}
