/*
 * Holds the full view of one vote: its id, the user id and name, the creation time, the status, a
 * nested VoteBasicInfo, and the two integer lists optionCounts and mySelection. size, packData and
 * unpackData all walk these eight fields in one fixed order. unpackData fills this record in place
 * and hands the nested record to VoteBasicInfo.unpackData, so both levels advance the same packer
 * position. A wrong tag, a short field count or a list length outside 0 to 10485760 ends unpacking
 * with a PackException.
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
public class VoteDetail implements Packable
{
    protected long voteId_;
    protected String userId_;
    protected String userName_;
    protected long createTime_;
    protected int status_;
    protected VoteBasicInfo basicInfo_;
    protected ArrayList<Integer> optionCounts_;
    protected ArrayList<Integer> mySelection_;

    /**
     * Strings start empty and the nested record and lists start non-null, while voteId_,
     * createTime_ and status_ keep 0, so size and packData find no null reference on a fresh
     * record.
     */
    public VoteDetail()
    {
        userId_ = "";
        userName_ = "";
        basicInfo_ = new VoteBasicInfo();
        optionCounts_ = new ArrayList<Integer>();
        mySelection_ = new ArrayList<Integer>();
    }

    /**
     * Gives the eight names in the order packData writes the fields. A fresh list is returned on
     * each call.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(8);
        names.add("voteId");
        names.add("userId");
        names.add("userName");
        names.add("createTime");
        names.add("status");
        names.add("basicInfo");
        names.add("optionCounts");
        names.add("mySelection");
        return names;
    }

    public long getVoteId()
    {
        return voteId_;
    }

    public void setVoteId(long voteId)
    {
        voteId_ = voteId;
    }

    public String getUserId()
    {
        return userId_;
    }

    public void setUserId(String userId)
    {
        userId_ = userId;
    }

    public String getUserName()
    {
        return userName_;
    }

    public void setUserName(String userName)
    {
        userName_ = userName;
    }

    public long getCreateTime()
    {
        return createTime_;
    }

    public void setCreateTime(long createTime)
    {
        createTime_ = createTime;
    }

    public int getStatus()
    {
        return status_;
    }

    public void setStatus(int status)
    {
        status_ = status;
    }

    public VoteBasicInfo getBasicInfo()
    {
        return basicInfo_;
    }

    public void setBasicInfo(VoteBasicInfo basicInfo)
    {
        basicInfo_ = basicInfo;
    }

    /**
     * Returns the live list, not a copy; changes to it are packed on the next packData.
     */
    public ArrayList<Integer> getOptionCounts()
    {
        return optionCounts_;
    }

    public void setOptionCounts(ArrayList<Integer> optionCounts)
    {
        optionCounts_ = optionCounts;
    }

    public ArrayList<Integer> getMySelection()
    {
        return mySelection_;
    }

    public void setMySelection(ArrayList<Integer> mySelection)
    {
        mySelection_ = mySelection;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 8 fields
        int size = 11;
        // The 11 above is 1 count byte, plus one tag for each of the six single fields, plus two
        // tags for each of the two lists: 1 + 6 + 2 × 2.
        size += MessagePacker.longSize(voteId_);
        size += MessagePacker.stringSize(userId_);
        size += MessagePacker.stringSize(userName_);
        size += MessagePacker.longSize(createTime_);
        size += MessagePacker.intSize(status_);
        // basicInfo_ must be non-null here and in packData. Its size includes its own nested count
        // byte and tags.
        size += basicInfo_.size();
        if (optionCounts_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(optionCounts_.size());
            for (Integer e1 : optionCounts_)
            {
                // Each element is unboxed for intSize, so the list must hold no null elements.
                size += MessagePacker.intSize(e1);
            }
        }
        if (mySelection_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(mySelection_.size());
            for (Integer e2 : mySelection_)
            {
                size += MessagePacker.intSize(e2);
            }
        }
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // Eight fields follow. A reader that knows fewer fields ends in a PackException, and a
        // reader that knows more fields can skip the extras.
        pak.putByte((byte) 8);

        pak.putByte((byte) 2);
        pak.putLong(voteId_);

        pak.putByte((byte) 3);
        pak.putString(userId_);

        pak.putByte((byte) 3);
        pak.putString(userName_);

        // createTime_ is a long written under the same tag 2 as the int status_ below. The tag
        // does not give the width, so the reader relies on the field's position to choose getLong
        // or getInt.
        pak.putByte((byte) 2);
        pak.putLong(createTime_);

        pak.putByte((byte) 2);
        pak.putInt(status_);

        // Tag 6 marks a nested record. VoteBasicInfo then writes its own count byte and tagged
        // fields inline.
        pak.putByte((byte) 6);
        basicInfo_.packData(pak);

        // A list carries two tags: 4 for the list, then 2 for its int elements.
        pak.putByte((byte) 4);
        pak.putByte((byte) 2);
        if (optionCounts_ == null)
        {
            // The single zero byte written for a null list matches the 1 that size adds for it.
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(optionCounts_.size());
            for (Integer e3 : optionCounts_)
            {
                pak.putInt(e3);
            }
        }

        pak.putByte((byte) 4);
        pak.putByte((byte) 2);
        if (mySelection_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(mySelection_.size());
            for (Integer e4 : mySelection_)
            {
                pak.putInt(e4);
            }
        }
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // The count is a signed byte, so a value above 127 reads as negative and fails the check
        // below.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 8)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Fields are assigned as they are read. If a later tag check throws, the earlier fields
        // already hold the new values and the rest keep the old ones.
        voteId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        userId_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        userName_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        createTime_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        status_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // A null nested record is replaced; otherwise the existing VoteBasicInfo is refilled in
        // place.
        if (basicInfo_ == null)
        {
            basicInfo_ = new VoteBasicInfo();
        }
        basicInfo_.unpackData(pak);

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (optionCounts_ == null)
        {
            optionCounts_ = new ArrayList<Integer>();
        }
        // The existing list is cleared and reused, so a caller holding a reference to it sees the
        // new contents.
        optionCounts_.clear();
        int count5 = pak.getInt();
        // The bound is checked before ensureCapacity, so a damaged count such as -5 or 11000000
        // fails instead of reserving a huge array.
        if (count5 > 10485760 || count5 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        optionCounts_.ensureCapacity(count5);
        for (int icount5 = 0; icount5 < count5; icount5++)
        {
            // Values are autoboxed into Integer as they are added.
            int elem6 = pak.getInt();
            optionCounts_.add(elem6);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (mySelection_ == null)
        {
            mySelection_ = new ArrayList<Integer>();
        }
        mySelection_.clear();
        int count7 = pak.getInt();
        if (count7 > 10485760 || count7 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        mySelection_.ensureCapacity(count7);
        for (int icount7 = 0; icount7 < count7; icount7++)
        {
            int elem8 = pak.getInt();
            mySelection_.add(elem8);
        }

        // skip fields added by newer protocol versions
        for (int i = 8; i < fieldCnt; i++)
        {
            // For example, a fieldCnt of 10 runs this loop for i equal to 8 and 9 and skips the
            // two extra fields.
            pak.skipField();
        }
    }
}
