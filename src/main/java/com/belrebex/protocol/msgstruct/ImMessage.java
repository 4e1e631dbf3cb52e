/*
 * Moves one message between a MessagePacker and five fields: an int type, two byte arrays, a user
 * name string and a long sequence id. A caller sets the fields and packs, or unpacks and reads
 * them back. Tag 3 is written before both byte arrays and the string, so these three are told
 * apart only by their position in the fixed order. Tag 2 likewise covers both the int and the
 * long.
 */
package com.belrebex.protocol.msgstruct;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class ImMessage implements Packable
{
    protected int type_;
    /**
     * Both byte arrays are kept by reference: the setters store the caller's array and the getters
     * return the stored one, with no copy on either side.
     */
    protected byte[] message_;
    protected byte[] extdata_;
    protected String userName_;
    protected long seqId_;

    public ImMessage()
    {
        // Empty arrays and an empty string stand in for "no value" so that size and packData can
        // run on a new object; type_ and seqId_ start at zero.
        message_ = new byte[0];
        extdata_ = new byte[0];
        userName_ = "";
    }

    public static ArrayList<String> names()
    {
        // A new list on each call, sized to its five entries; the order must match packData and
        // unpackData, so reordering one means reordering all three.
        ArrayList<String> names = new ArrayList<String>(5);
        names.add("type");
        names.add("message");
        names.add("extdata");
        names.add("userName");
        names.add("seqId");
        return names;
    }

    public int getType()
    {
        return type_;
    }

    public void setType(int type)
    {
        type_ = type;
    }

    public byte[] getMessage()
    {
        return message_;
    }

    public void setMessage(byte[] message)
    {
        message_ = message;
    }

    public byte[] getExtdata()
    {
        return extdata_;
    }

    public void setExtdata(byte[] extdata)
    {
        extdata_ = extdata;
    }

    public String getUserName()
    {
        return userName_;
    }

    public void setUserName(String userName)
    {
        userName_ = userName;
    }

    public long getSeqId()
    {
        return seqId_;
    }

    public void setSeqId(long seqId)
    {
        seqId_ = seqId;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 5 fields
        int size = 6;
        size += MessagePacker.intSize(type_);
        size += MessagePacker.bytesSize(message_);
        size += MessagePacker.bytesSize(extdata_);
        size += MessagePacker.stringSize(userName_);
        size += MessagePacker.longSize(seqId_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // The leading count is five, one for each field below; adding a field means raising it,
        // adding one to the 6 in size, and appending the field last.
        pak.putByte((byte) 5);

        pak.putByte((byte) 2);
        pak.putInt(type_);

        pak.putByte((byte) 3);
        pak.putBytes(message_);

        pak.putByte((byte) 3);
        pak.putBytes(extdata_);

        pak.putByte((byte) 3);
        pak.putString(userName_);

        pak.putByte((byte) 2);
        pak.putLong(seqId_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        // Fewer than five fields means a known field is missing, so the method throws before it
        // reads or changes anything.
        if (fieldCnt < 5)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each read is guarded by its own tag check; if one fails, the fields read before it keep
        // their new values while the later ones keep their old ones.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        type_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        message_ = pak.getBytes();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        extdata_ = pak.getBytes();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        userName_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        seqId_ = pak.getLong();

        // skip fields added by newer protocol versions
        for (int i = 5; i < fieldCnt; i++)
        {
            // A count of 7 runs this for i = 5 and 6, skipping two unknown trailing fields; a
            // count of 5 skips nothing.
            pak.skipField();
        }
    }
}
