/*
 * Holds a vote's subject, its option texts, a nested VoteParam and a list of VoteUser attenders,
 * and converts them to and from the packer's tagged layout. A caller sizes a buffer with size(),
 * fills it with packData, and a reader calls unpackData on a record whose fields it overwrites in
 * place. The nested VoteParam and each VoteUser are written by their own packData, so their bytes
 * sit inline inside this record's bytes. unpackData throws PackException on a short field count, a
 * wrong tag or a list length outside 0 to 10485760.
 */
package com.belrebex.protocol.votesrv;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class VoteBasicInfo implements Packable
{
    protected String subject_;
    protected ArrayList<String> voteOptions_;
    protected VoteParam voteParam_;
    protected ArrayList<VoteUser> attenders_;

    /**
     * Starts every field non-null so that size and packData find no null reference on a fresh
     * record; the nested VoteParam starts with zero and false values.
     */
    public VoteBasicInfo()
    {
        subject_ = "";
        voteOptions_ = new ArrayList<String>();
        voteParam_ = new VoteParam();
        attenders_ = new ArrayList<VoteUser>();
    }

    /**
     * Gives the field names in the order packData writes them. A new list is built on each call,
     * so a caller may change it without affecting the next result.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(4);
        names.add("subject");
        names.add("voteOptions");
        names.add("voteParam");
        names.add("attenders");
        return names;
    }

    public String getSubject()
    {
        return subject_;
    }

    public void setSubject(String subject)
    {
        subject_ = subject;
    }

    /**
     * Returns the record's own list, not a copy, so adding to it changes what the next size and
     * packData produce.
     */
    public ArrayList<String> getVoteOptions()
    {
        return voteOptions_;
    }

    public void setVoteOptions(ArrayList<String> voteOptions)
    {
        voteOptions_ = voteOptions;
    }

    public VoteParam getVoteParam()
    {
        return voteParam_;
    }

    public void setVoteParam(VoteParam voteParam)
    {
        voteParam_ = voteParam;
    }

    public ArrayList<VoteUser> getAttenders()
    {
        return attenders_;
    }

    public void setAttenders(ArrayList<VoteUser> attenders)
    {
        attenders_ = attenders;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 4 fields
        int size = 7;
        size += MessagePacker.stringSize(subject_);
        // A null list still takes one byte, which matches the single zero byte that packData
        // writes for it.
        if (voteOptions_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(voteOptions_.size());
            for (String e1 : voteOptions_)
            {
                size += MessagePacker.stringSize(e1);
            }
        }
        // voteParam_ is used without a null check here and in packData, so it must be set before
        // sizing or packing.
        size += voteParam_.size();
        if (attenders_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(attenders_.size());
            for (VoteUser e2 : attenders_)
            {
                // Each attender adds its full size, including its own count byte and tags.
                size += e2.size();
            }
        }
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // The count byte of 4 tells the reader how many fields follow. unpackData skips any fields
        // beyond the ones it knows.
        pak.putByte((byte) 4);

        pak.putByte((byte) 3);
        pak.putString(subject_);

        // A list field carries two tag bytes: 4 for the list, then the element tag, here 3 as for
        // the string subject.
        pak.putByte((byte) 4);
        pak.putByte((byte) 3);
        if (voteOptions_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(voteOptions_.size());
            for (String e3 : voteOptions_)
            {
                pak.putString(e3);
            }
        }

        // Tag 6 marks a nested record, whose own count byte and tags follow inline.
        pak.putByte((byte) 6);
        voteParam_.packData(pak);

        pak.putByte((byte) 4);
        // The elements are nested records, so the element tag is 6, and each VoteUser writes its
        // own count byte.
        pak.putByte((byte) 6);
        if (attenders_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(attenders_.size());
            for (VoteUser e4 : attenders_)
            {
                e4.packData(pak);
            }
        }
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // fieldCnt is a signed byte, so a count above 127 reads as negative and also fails the
        // check below.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 4)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each tag is checked before its value is read. If a check throws, the fields read before
        // it already hold the new values.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        subject_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // A null list left by a setter is replaced; an existing list is cleared and reused, so a
        // caller holding it sees the new contents.
        if (voteOptions_ == null)
        {
            voteOptions_ = new ArrayList<String>();
        }
        voteOptions_.clear();
        int count5 = pak.getInt();
        // The count is bounded before ensureCapacity, so a damaged count such as -1 or 20000000
        // fails here instead of reserving a huge array.
        if (count5 > 10485760 || count5 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        voteOptions_.ensureCapacity(count5);
        for (int icount5 = 0; icount5 < count5; icount5++)
        {
            String elem6 = pak.getString();
            voteOptions_.add(elem6);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // As with the lists, a null nested record is replaced; otherwise the existing VoteParam is
        // filled in place.
        if (voteParam_ == null)
        {
            voteParam_ = new VoteParam();
        }
        voteParam_.unpackData(pak);

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (attenders_ == null)
        {
            attenders_ = new ArrayList<VoteUser>();
        }
        attenders_.clear();
        int count7 = pak.getInt();
        if (count7 > 10485760 || count7 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        attenders_.ensureCapacity(count7);
        for (int icount7 = 0; icount7 < count7; icount7++)
        {
            // Each attender is a fresh VoteUser, so no two elements share state.
            VoteUser elem8 = new VoteUser();
            elem8.unpackData(pak);
            attenders_.add(elem8);
        }

        // skip fields added by newer protocol versions
        for (int i = 4; i < fieldCnt; i++)
        {
            // For example, a fieldCnt of 6 runs this twice, for i equal to 4 and 5, and drops two
            // trailing fields.
            pak.skipField();
        }
    }
}
