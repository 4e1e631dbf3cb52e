/*
 * Holds one login record (rdUid, name, mobile, region and an optional errMsg) and converts it to
 * and from the tagged MessagePacker format that RDLoginClient reads with unpackData. size and
 * packData must agree: both treat an empty errMsg_ as absent and emit four fields, or five
 * otherwise. unpackData accepts four or more fields, reads errMsg only when a fifth is present and
 * skips any beyond it.
 */
package com.belrebex.protocol.rdlogin;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

public class RDLoginInfo implements Packable
{
    protected int    rdUid_;
    protected String name_;
    protected String mobile_;
    protected String region_;
    /**
     * Defaults to empty, which size and packData treat as absent, so a record with no error packs
     * as four fields.
     */
    protected String errMsg_ = "";
    
    /**
     * Field names in wire order, with errMsg last as the optional fifth.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> ret = new ArrayList<String>(5);
        ret.add("rdUid");
        ret.add("name");
        ret.add("mobile");
        ret.add("region");
        ret.add("errMsg");

        return ret;
    }

    public int getRdUid()
    {
        return rdUid_;
    }

    public void setRdUid(int rdUid)
    {
        rdUid_ = rdUid;
    }

    public String getName()
    {
        return name_;
    }

    public void setName(String name)
    {
        name_ = name;
    }

    public String getMobile()
    {
        return mobile_;
    }

    public void setMobile(String mobile)
    {
        mobile_ = mobile;
    }

    public String getRegion()
    {
        return region_;
    }

    public void setRegion(String region)
    {
        region_ = region;
    }

    public String getErrMsg()
    {
        return errMsg_;
    }

    public void setErrMsg(String errMsg)
    {
        errMsg_ = errMsg;
    }

    @Override
    public int size()
    {
        byte elemCnt = 4;
        
        if (!( "".equals(errMsg_) ))
            elemCnt = 5;
        
        // Count byte plus four tags; a non-empty errMsg adds one more tag byte and its string size
        // below.
        int packSize = 5;
        packSize += MessagePacker.intSize(rdUid_);
        packSize += MessagePacker.stringSize(name_);
        packSize += MessagePacker.stringSize(mobile_);
        packSize += MessagePacker.stringSize(region_);
        if (elemCnt == 4)
            return packSize;
        packSize++;
        packSize += MessagePacker.stringSize(errMsg_);
        return packSize;
    }

    @Override
    public void packData(MessagePacker pack)
    {
        // Starts at 5 and drops to 4 on an empty errMsg, matching the test in size so the two
        // agree on the byte count.
        byte elemCnt = 5;
        
        if ("".equals(errMsg_))
            elemCnt = 4;

        pack.putByte(elemCnt);

        byte tmpType = 2;

        pack.putByte(tmpType);
        pack.putInt(rdUid_);

        tmpType = 3;
    
        pack.putByte(tmpType);
        pack.putString(name_);

        tmpType = 3;
    
        pack.putByte(tmpType);
        pack.putString(mobile_);

        tmpType = 3;
    
        pack.putByte(tmpType);
        pack.putString(region_);

        if (elemCnt == 4)
            return;

        tmpType = 3;
    
        pack.putByte(tmpType);
        pack.putString(errMsg_);
    }

    @Override
    public void unpackData(MessagePacker pack) throws PackException
    {
        // Fewer than four fields is rejected before any field is read. Exactly four is valid and
        // leaves errMsg_ unchanged, so a reused object keeps its earlier errMsg.
        byte fieldCnt = pack.getByte();
        if (fieldCnt < 4)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if(!MessagePacker.matchType(pack.getField().type, (byte) 2)) 
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        rdUid_ = pack.getInt();
        
        if(!MessagePacker.matchType(pack.getField().type, (byte) 3)) 
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        name_ = pack.getString();

        if(!MessagePacker.matchType(pack.getField().type, (byte) 3)) 
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        mobile_ = pack.getString();

        if(!MessagePacker.matchType(pack.getField().type, (byte) 3)) 
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        region_ = pack.getString();

        // Each later field is checked for tag 3 before its string is read.
        if (5 <= fieldCnt)
        {
            
            if(!MessagePacker.matchType(pack.getField().type, (byte) 3)) 
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            errMsg_ = pack.getString();

        }

        // skip fields added by newer protocol versions
        for (int i = 5; i < fieldCnt; i++)
        {
            pack.skipField();
        }
    }
}
