/*
 * Holds a batch of ContrailInfo records plus a hasMore flag and converts it to and from the same
 * tagged layout, nesting each record's own encoding inside a list. size() adds each element's own
 * size(), so a change to ContrailInfo's layout flows through here without edits. unpackData builds
 * a fresh ContrailInfo for each element it reads.
 */
package com.belrebex.protocol.workingTrack;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class ContrailInfoList implements Packable
{
    /**
     * A null list is packed as one zero byte in place of the count. unpackData recreates it, so
     * after a successful read it is never null.
     */
    protected ArrayList<ContrailInfo> infos_;
    protected boolean hasMore_;

    public ContrailInfoList()
    {
        infos_ = new ArrayList<ContrailInfo>();
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(2);
        names.add("infos");
        names.add("hasMore");
        return names;
    }

    public ArrayList<ContrailInfo> getInfos()
    {
        return infos_;
    }

    public void setInfos(ArrayList<ContrailInfo> infos)
    {
        infos_ = infos;
    }

    public boolean getHasMore()
    {
        return hasMore_;
    }

    public void setHasMore(boolean hasMore)
    {
        hasMore_ = hasMore;
    }

    /**
     * The base of 4 is 1 count byte, 2 field tags and the element tag 6 written after the list's
     * tag 4. Elements add no tag here, because each one's size() already includes its own count
     * byte and tags.
     */
    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 2 fields
        int size = 4;
        if (infos_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(infos_.size());
            for (ContrailInfo e1 : infos_)
            {
                size += e1.size();
            }
        }
        // This 1 counts the hasMore_ value written by putBoolean.
        size += 1;
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 2);

        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (infos_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(infos_.size());
            for (ContrailInfo e2 : infos_)
            {
                // Each element writes its own count byte and field tags, so it can be read back
                // only through ContrailInfo.unpackData.
                e2.packData(pak);
            }
        }

        pak.putByte((byte) 1);
        pak.putBoolean(hasMore_);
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
        if (infos_ == null)
        {
            infos_ = new ArrayList<ContrailInfo>();
        }
        infos_.clear();
        int count3 = pak.getInt();
        if (count3 > 10485760 || count3 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        infos_.ensureCapacity(count3);
        // A PackException inside an element stops the loop and leaves infos_ holding the elements
        // completed so far.
        for (int icount3 = 0; icount3 < count3; icount3++)
        {
            ContrailInfo elem4 = new ContrailInfo();
            elem4.unpackData(pak);
            infos_.add(elem4);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        hasMore_ = pak.getBoolean();

        // skip fields added by newer protocol versions
        for (int i = 2; i < fieldCnt; i++)
        {
            // For example, fieldCnt 3 makes one skipField call, and fieldCnt 2 makes none.
            pak.skipField();
        }
    }
}
