/*
 * Carries the single argument that EnterpriseServeClient packs for serverList: ten scalar fields,
 * namely seven strings, one long and two ints, sent in a fixed order. size() tells the caller how
 * large a buffer packData needs, and packData writes each field behind a one-byte tag. unpackData
 * reads the fields back strictly by position, so the order in names(), size(), packData and
 * unpackData must stay the same.
 */
package com.belrebex.protocol.enterpriseserve;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class EntServerParam implements Packable
{
    protected String uid_;
    protected String mobile_;
    /**
     * orgId_ goes out with tag 2 like the two int fields, but it is written with putLong and read
     * with getLong.
     */
    protected long orgId_;
    protected int apiVer_;
    protected String hwToken_;
    protected String appVersion_;
    protected String os_;
    protected String language_;
    protected String ecids_;
    protected int orgType_;

    /**
     * The seven strings start empty, while orgId_, apiVer_ and orgType_ keep the Java default of
     * 0, so a new record packs zeros for them.
     */
    public EntServerParam()
    {
        uid_ = "";
        mobile_ = "";
        hwToken_ = "";
        appVersion_ = "";
        os_ = "";
        language_ = "";
        ecids_ = "";
    }

    /**
     * Returns a new list on each call, in wire order, so position i names the field that packData
     * writes i-th.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(10);
        names.add("uid");
        names.add("mobile");
        names.add("orgId");
        names.add("apiVer");
        names.add("hwToken");
        names.add("appVersion");
        names.add("os");
        names.add("language");
        names.add("ecids");
        names.add("orgType");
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

    public String getMobile()
    {
        return mobile_;
    }

    public void setMobile(String mobile)
    {
        mobile_ = mobile;
    }

    public long getOrgId()
    {
        return orgId_;
    }

    public void setOrgId(long orgId)
    {
        orgId_ = orgId;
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

    public String getAppVersion()
    {
        return appVersion_;
    }

    public void setAppVersion(String appVersion)
    {
        appVersion_ = appVersion;
    }

    public String getOs()
    {
        return os_;
    }

    public void setOs(String os)
    {
        os_ = os;
    }

    public String getLanguage()
    {
        return language_;
    }

    public void setLanguage(String language)
    {
        language_ = language;
    }

    public String getEcids()
    {
        return ecids_;
    }

    public void setEcids(String ecids)
    {
        ecids_ = ecids;
    }

    public int getOrgType()
    {
        return orgType_;
    }

    public void setOrgType(int orgType)
    {
        orgType_ = orgType;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 10 fields
        int size = 11;
        size += MessagePacker.stringSize(uid_);
        size += MessagePacker.stringSize(mobile_);
        size += MessagePacker.longSize(orgId_);
        size += MessagePacker.intSize(apiVer_);
        size += MessagePacker.stringSize(hwToken_);
        size += MessagePacker.stringSize(appVersion_);
        size += MessagePacker.stringSize(os_);
        size += MessagePacker.stringSize(language_);
        size += MessagePacker.stringSize(ecids_);
        size += MessagePacker.intSize(orgType_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // unpackData requires at least this count, so writing fewer fields here would make this
        // class reject its own output.
        pak.putByte((byte) 10);

        pak.putByte((byte) 3);
        pak.putString(uid_);

        pak.putByte((byte) 3);
        pak.putString(mobile_);

        // Tag 2 marks both the long orgId_ and the int apiVer_, so a reader tells them apart only
        // by position.
        pak.putByte((byte) 2);
        pak.putLong(orgId_);

        pak.putByte((byte) 2);
        pak.putInt(apiVer_);

        pak.putByte((byte) 3);
        pak.putString(hwToken_);

        pak.putByte((byte) 3);
        pak.putString(appVersion_);

        pak.putByte((byte) 3);
        pak.putString(os_);

        pak.putByte((byte) 3);
        pak.putString(language_);

        pak.putByte((byte) 3);
        pak.putString(ecids_);

        pak.putByte((byte) 2);
        pak.putInt(orgType_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // fieldCnt is a signed byte; any count below 10 is rejected before a single field is
        // touched.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 10)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each tag is checked before its value is read, so a string where a number is expected
        // stops the read with a type error.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        uid_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        mobile_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // A type error in any later field leaves uid_, mobile_ and orgId_ already overwritten, so
        // after a PackException the record mixes new and old values.
        orgId_ = pak.getLong();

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
        appVersion_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        os_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        language_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        ecids_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // orgType_ is the last known field; anything after it is accounted for only through
        // fieldCnt.
        orgType_ = pak.getInt();

        // skip fields added by newer protocol versions
        for (int i = 10; i < fieldCnt; i++)
        {
            // With fieldCnt 12, i takes the values 10 and 11, so two trailing fields are skipped.
            pak.skipField();
        }
    }
}
