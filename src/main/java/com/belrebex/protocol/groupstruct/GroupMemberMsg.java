package com.belrebex.protocol.groupstruct;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class GroupMemberMsg implements Packable
{
    protected ArrayList<GroupUser> memberList_;

    public GroupMemberMsg()
    {
        memberList_ = new ArrayList<GroupUser>();
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(1);
        names.add("memberList");
        return names;
    }

    public ArrayList<GroupUser> getMemberList()
    {
        return memberList_;
    }

    public void setMemberList(ArrayList<GroupUser> memberList)
    {
        memberList_ = memberList;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 1 fields
        int size = 3;
        if (memberList_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(memberList_.size());
            for (GroupUser e1 : memberList_)
            {
                size += e1.size();
            }
        }
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 1);

        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (memberList_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(memberList_.size());
            for (GroupUser e2 : memberList_)
            {
                e2.packData(pak);
            }
        }
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 1)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (memberList_ == null)
        {
            memberList_ = new ArrayList<GroupUser>();
        }
        memberList_.clear();
        int count3 = pak.getInt();
        if (count3 > 10485760 || count3 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        memberList_.ensureCapacity(count3);
        for (int icount3 = 0; icount3 < count3; icount3++)
        {
            GroupUser elem4 = new GroupUser();
            elem4.unpackData(pak);
            memberList_.add(elem4);
        }

        // skip fields added by newer protocol versions
        for (int i = 1; i < fieldCnt; i++)
        {
            pak.skipField();
        }
    }
}
