/*
 * Holds two lists of ShortCutVo entries and converts them to and from the packer's field layout.
 * Each list goes out as its tag pair, its count and then each element's own packData output.
 * unpackData reads them back in the same order, hotServerInfo first. Callers size a buffer with
 * size() before packData, so the two methods must change together.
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
public class EntServerInfo implements Packable
{
    protected ArrayList<ShortCutVo> hotServerInfo_;
    protected ArrayList<ShortCutVo> ctServerInfo_;

    /**
     * Both lists start empty rather than null, so a new record packs two zero-length lists.
     */
    public EntServerInfo()
    {
        hotServerInfo_ = new ArrayList<ShortCutVo>();
        ctServerInfo_ = new ArrayList<ShortCutVo>();
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(2);
        names.add("hotServerInfo");
        names.add("ctServerInfo");
        return names;
    }

    public ArrayList<ShortCutVo> getHotServerInfo()
    {
        return hotServerInfo_;
    }

    /**
     * The given list is kept by reference, so unpackData later clears and refills it in place.
     */
    public void setHotServerInfo(ArrayList<ShortCutVo> hotServerInfo)
    {
        hotServerInfo_ = hotServerInfo;
    }

    public ArrayList<ShortCutVo> getCtServerInfo()
    {
        return ctServerInfo_;
    }

    public void setCtServerInfo(ArrayList<ShortCutVo> ctServerInfo)
    {
        ctServerInfo_ = ctServerInfo;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 2 fields
        int size = 5;
        // The 5 is 1 count byte plus the two tag bytes of each list. Each null list adds the one
        // zero byte packData writes instead of its count and elements; with both lists null, size
        // is 5 + 1 + 1 = 7.
        if (hotServerInfo_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(hotServerInfo_.size());
            for (ShortCutVo e1 : hotServerInfo_)
            {
                size += e1.size();
            }
        }
        if (ctServerInfo_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(ctServerInfo_.size());
            for (ShortCutVo e2 : ctServerInfo_)
            {
                size += e2.size();
            }
        }
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 2);

        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        // A null list is written as one zero byte in place of the count and elements;
        // ctServerInfo_ below is handled the same way.
        if (hotServerInfo_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(hotServerInfo_.size());
            for (ShortCutVo e3 : hotServerInfo_)
            {
                e3.packData(pak);
            }
        }

        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (ctServerInfo_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(ctServerInfo_.size());
            for (ShortCutVo e4 : ctServerInfo_)
            {
                e4.packData(pak);
            }
        }
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        // Fewer than 2 fields means a known list is missing, so the record is rejected before
        // anything is read.
        if (fieldCnt < 2)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // A null list is replaced before reading, and clear() drops whatever an earlier unpack or
        // a setter left, so the result holds only this message's elements.
        if (hotServerInfo_ == null)
        {
            hotServerInfo_ = new ArrayList<ShortCutVo>();
        }
        hotServerInfo_.clear();
        int count5 = pak.getInt();
        // Counts outside 0 to 10485760 are refused before ensureCapacity reserves room for them.
        if (count5 > 10485760 || count5 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        hotServerInfo_.ensureCapacity(count5);
        for (int icount5 = 0; icount5 < count5; icount5++)
        {
            // Each element is a new ShortCutVo that reads its own nested layout from the same
            // packer, so when the loop ends the packer stands at the next field.
            ShortCutVo elem6 = new ShortCutVo();
            elem6.unpackData(pak);
            hotServerInfo_.add(elem6);
        }

        // If this check or anything in ctServerInfo_ throws, hotServerInfo_ already holds the
        // newly read entries, leaving the record partly updated.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (ctServerInfo_ == null)
        {
            ctServerInfo_ = new ArrayList<ShortCutVo>();
        }
        ctServerInfo_.clear();
        int count7 = pak.getInt();
        if (count7 > 10485760 || count7 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        ctServerInfo_.ensureCapacity(count7);
        for (int icount7 = 0; icount7 < count7; icount7++)
        {
            ShortCutVo elem8 = new ShortCutVo();
            elem8.unpackData(pak);
            ctServerInfo_.add(elem8);
        }

        // skip fields added by newer protocol versions
        for (int i = 2; i < fieldCnt; i++)
        {
            // With fieldCnt 4, i takes the values 2 and 3, so two unknown trailing fields are
            // skipped; with 2 the loop does nothing.
            pak.skipField();
        }
    }
}
