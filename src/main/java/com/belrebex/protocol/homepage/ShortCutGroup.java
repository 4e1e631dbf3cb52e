/*
 * Holds one record of nine values (a long id, a string, a list of ShortCutVo entries and six ints)
 * and moves it to and from a MessagePacker. packData writes the fields in a fixed order, size()
 * predicts the byte count of that write, and unpackData reads the same order back, handing each
 * list entry to ShortCutVo so the nested records use the same scheme. The three wire methods and
 * names() must change together: adding, removing or reordering a field in one but not the others
 * makes size() disagree with the written bytes or makes unpackData fail its type checks.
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
public class ShortCutGroup implements Packable
{
    /**
     * Written under tag 2, the same tag as the int fields, but with putLong; unpackData must read
     * it back with getLong at the same position.
     */
    protected long shortCutGroupId_;
    protected String name_;
    protected int isRename_;
    protected int isDelete_;
    protected int isEdit_;
    /**
     * May be set to null; size() and packData then encode it as one zero byte instead of a count
     * followed by elements.
     */
    protected ArrayList<ShortCutVo> shortCuts_;
    protected int sequence_;
    protected int isWhitePanel_;
    protected int type_;

    /**
     * name_ and the list start non-null so a new object can be sized and packed at once; the id
     * and the ints start at zero.
     */
    public ShortCutGroup()
    {
        name_ = "";
        shortCuts_ = new ArrayList<ShortCutVo>();
    }

    /**
     * Builds a new list on each call, so callers may change it freely; the entry order is the wire
     * order used by packData and unpackData.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(9);
        names.add("shortCutGroupId");
        names.add("name");
        names.add("isRename");
        names.add("isDelete");
        names.add("isEdit");
        names.add("shortCuts");
        names.add("sequence");
        names.add("isWhitePanel");
        names.add("type");
        return names;
    }

    public long getShortCutGroupId()
    {
        return shortCutGroupId_;
    }

    public void setShortCutGroupId(long shortCutGroupId)
    {
        shortCutGroupId_ = shortCutGroupId;
    }

    public String getName()
    {
        return name_;
    }

    public void setName(String name)
    {
        name_ = name;
    }

    public int getIsRename()
    {
        return isRename_;
    }

    public void setIsRename(int isRename)
    {
        isRename_ = isRename;
    }

    public int getIsDelete()
    {
        return isDelete_;
    }

    public void setIsDelete(int isDelete)
    {
        isDelete_ = isDelete;
    }

    public int getIsEdit()
    {
        return isEdit_;
    }

    public void setIsEdit(int isEdit)
    {
        isEdit_ = isEdit;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in the next size() and
     * packData.
     */
    public ArrayList<ShortCutVo> getShortCuts()
    {
        return shortCuts_;
    }

    public void setShortCuts(ArrayList<ShortCutVo> shortCuts)
    {
        shortCuts_ = shortCuts;
    }

    public int getSequence()
    {
        return sequence_;
    }

    public void setSequence(int sequence)
    {
        sequence_ = sequence;
    }

    public int getIsWhitePanel()
    {
        return isWhitePanel_;
    }

    public void setIsWhitePanel(int isWhitePanel)
    {
        isWhitePanel_ = isWhitePanel;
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
     * The base of 11 is the count byte, one tag byte for each of the 9 fields, and the extra byte
     * that packData writes right after the list tag.
     */
    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 9 fields
        int size = 11;
        size += MessagePacker.longSize(shortCutGroupId_);
        size += MessagePacker.stringSize(name_);
        size += MessagePacker.intSize(isRename_);
        size += MessagePacker.intSize(isDelete_);
        size += MessagePacker.intSize(isEdit_);
        // Mirrors packData's null branch: one byte for null, otherwise the size of the count plus
        // each entry's own size(), so a list of two shortcuts adds intSize(2) plus both entry
        // sizes.
        if (shortCuts_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(shortCuts_.size());
            for (ShortCutVo e1 : shortCuts_)
            {
                size += e1.size();
            }
        }
        size += MessagePacker.intSize(sequence_);
        size += MessagePacker.intSize(isWhitePanel_);
        size += MessagePacker.intSize(type_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 9);

        pak.putByte((byte) 2);
        pak.putLong(shortCutGroupId_);

        pak.putByte((byte) 3);
        pak.putString(name_);

        pak.putByte((byte) 2);
        pak.putInt(isRename_);

        pak.putByte((byte) 2);
        pak.putInt(isDelete_);

        pak.putByte((byte) 2);
        pak.putInt(isEdit_);

        // The list field carries two bytes before its data, the list tag and a second byte; size()
        // counts that second byte in its base of 11.
        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (shortCuts_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(shortCuts_.size());
            for (ShortCutVo e2 : shortCuts_)
            {
                e2.packData(pak);
            }
        }

        pak.putByte((byte) 2);
        pak.putInt(sequence_);

        pak.putByte((byte) 2);
        pak.putInt(isWhitePanel_);

        pak.putByte((byte) 2);
        pak.putInt(type_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // The count is a signed byte, so a count from 128 to 255 reads back negative and is
        // rejected by the same check as a count below 9.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 9)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each tag is checked before its value is read, so input whose order or types differ fails
        // at the first mismatch, and fields read before it keep their new values.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        shortCutGroupId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        name_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isRename_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isDelete_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isEdit_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // The existing list is reused and emptied, so unpacking replaces earlier contents rather
        // than appending to them.
        if (shortCuts_ == null)
        {
            shortCuts_ = new ArrayList<ShortCutVo>();
        }
        shortCuts_.clear();
        int count3 = pak.getInt();
        // The count is bounded before ensureCapacity, so a negative or oversized value fails with
        // a length error instead of reserving that much space.
        if (count3 > 10485760 || count3 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        shortCuts_.ensureCapacity(count3);
        // Each entry is a new ShortCutVo; if one fails to unpack, the exception leaves the list
        // holding only the entries read before it.
        for (int icount3 = 0; icount3 < count3; icount3++)
        {
            ShortCutVo elem4 = new ShortCutVo();
            elem4.unpackData(pak);
            shortCuts_.add(elem4);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        sequence_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isWhitePanel_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        type_ = pak.getInt();

        // skip fields added by newer protocol versions
        for (int i = 9; i < fieldCnt; i++)
        {
            // Extra fields are passed over so that whatever is read after this record starts at
            // the right place.
            pak.skipField();
        }
    }
}
