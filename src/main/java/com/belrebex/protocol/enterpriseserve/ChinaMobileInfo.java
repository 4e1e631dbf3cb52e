/*
 * Holds a list of ShortCutVo entries and two strings, and converts them to and from the packer's
 * field layout. Callers size a buffer with size() and then call packData into it. unpackData fills
 * an existing instance from a reader, replacing the list contents and both strings. The list goes
 * out as its count followed by each element's own packData output, so every ShortCutVo is nested
 * inside this record's bytes.
 */
package com.belrebex.protocol.enterpriseserve;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import com.belrebex.protocol.homepage.ShortCutVo;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class ChinaMobileInfo implements Packable
{
    protected ArrayList<ShortCutVo> appInfo_;
    protected String bill_;
    protected String flow_;

    /**
     * Starts with an empty list and empty strings, so a new record packs as three fields without
     * taking any null branch.
     */
    public ChinaMobileInfo()
    {
        appInfo_ = new ArrayList<ShortCutVo>();
        bill_ = "";
        flow_ = "";
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(3);
        names.add("appInfo");
        names.add("bill");
        names.add("flow");
        return names;
    }

    public ArrayList<ShortCutVo> getAppInfo()
    {
        return appInfo_;
    }

    /**
     * Stores the given list itself, so a later unpackData clears and refills the caller's list in
     * place.
     */
    public void setAppInfo(ArrayList<ShortCutVo> appInfo)
    {
        appInfo_ = appInfo;
    }

    public String getBill()
    {
        return bill_;
    }

    public void setBill(String bill)
    {
        bill_ = bill;
    }

    public String getFlow()
    {
        return flow_;
    }

    public void setFlow(String flow)
    {
        flow_ = flow;
    }

    /**
     * The 5 splits into 1 count byte, the 2 tag bytes packData writes for the list (4 and 6), and
     * 1 tag byte for each of the two strings.
     */
    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 3 fields
        int size = 5;
        // A null list costs one byte, matching the single zero byte packData writes in its place.
        if (appInfo_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(appInfo_.size());
            for (ShortCutVo e1 : appInfo_)
            {
                size += e1.size();
            }
        }
        size += MessagePacker.stringSize(bill_);
        size += MessagePacker.stringSize(flow_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 3);

        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        // A null list is sent as one zero byte where the count and elements would otherwise go.
        if (appInfo_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(appInfo_.size());
            for (ShortCutVo e2 : appInfo_)
            {
                e2.packData(pak);
            }
        }

        pak.putByte((byte) 3);
        pak.putString(bill_);

        pak.putByte((byte) 3);
        pak.putString(flow_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // Fewer than 3 fields means a known field is missing, so the record is rejected before any
        // field is read.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 3)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // A null list left by setAppInfo is replaced, and clear() drops earlier contents so
        // elements do not pile up across calls.
        if (appInfo_ == null)
        {
            appInfo_ = new ArrayList<ShortCutVo>();
        }
        appInfo_.clear();
        int count3 = pak.getInt();
        // Counts outside 0 to 10485760 are refused before ensureCapacity, so a bad count cannot
        // force a huge allocation.
        if (count3 > 10485760 || count3 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        appInfo_.ensureCapacity(count3);
        for (int icount3 = 0; icount3 < count3; icount3++)
        {
            ShortCutVo elem4 = new ShortCutVo();
            elem4.unpackData(pak);
            appInfo_.add(elem4);
        }

        // Fields already read stay assigned if a later check throws, so after a PackException the
        // record may be partly updated.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        bill_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        flow_ = pak.getString();

        // skip fields added by newer protocol versions
        for (int i = 3; i < fieldCnt; i++)
        {
            // With fieldCnt 5, i takes the values 3 and 4, so two trailing fields are skipped;
            // with 3 the loop does nothing.
            pak.skipField();
        }
    }
}
