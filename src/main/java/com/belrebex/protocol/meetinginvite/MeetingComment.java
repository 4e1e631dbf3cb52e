/*
 * Holds a record of five values: a long id, a nested MeetingSignMember, a string, a list of
 * MeetingAttachment and a long time. The nested member and each list element write their own count
 * byte and fields through their packData, so this record's bytes contain theirs in line, and
 * size() adds their size() results to match. MeetingInviteClient packs these as request arguments
 * and rebuilds them from replies with fresh instances, so size, packData and unpackData must agree
 * on every byte.
 */
package com.belrebex.protocol.meetinginvite;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class MeetingComment implements Packable
{
    protected long commentId_;
    protected MeetingSignMember fromUser_;
    protected String content_;
    protected ArrayList<MeetingAttachment> files_;
    protected long commentTime_;

    public MeetingComment()
    {
        // All reference fields start non-null, so a fresh instance can be sized and packed at
        // once.
        fromUser_ = new MeetingSignMember();
        content_ = "";
        files_ = new ArrayList<MeetingAttachment>();
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(5);
        names.add("commentId");
        names.add("fromUser");
        names.add("content");
        names.add("files");
        names.add("commentTime");
        return names;
    }

    public long getCommentId()
    {
        return commentId_;
    }

    public void setCommentId(long commentId)
    {
        commentId_ = commentId;
    }

    public MeetingSignMember getFromUser()
    {
        return fromUser_;
    }

    public void setFromUser(MeetingSignMember fromUser)
    {
        fromUser_ = fromUser;
    }

    public String getContent()
    {
        return content_;
    }

    public void setContent(String content)
    {
        content_ = content;
    }

    /**
     * Returns the live list, so changes through it change what the next size and packData see.
     */
    public ArrayList<MeetingAttachment> getFiles()
    {
        return files_;
    }

    public void setFiles(ArrayList<MeetingAttachment> files)
    {
        files_ = files;
    }

    public long getCommentTime()
    {
        return commentTime_;
    }

    public void setCommentTime(long commentTime)
    {
        commentTime_ = commentTime;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 5 fields
        int size = 7;
        // The 7 above is the count byte, the five field tags and the element-type byte written
        // after the list tag.
        size += MessagePacker.longSize(commentId_);
        size += fromUser_.size();
        size += MessagePacker.stringSize(content_);
        // A null list costs one byte, matching the single 0 byte packData writes in place of the
        // element count; an empty list instead costs intSize(0).
        if (files_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(files_.size());
            for (MeetingAttachment e1 : files_)
            {
                size += e1.size();
            }
        }
        size += MessagePacker.longSize(commentTime_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 5);

        pak.putByte((byte) 2);
        pak.putLong(commentId_);

        pak.putByte((byte) 6);
        fromUser_.packData(pak);

        pak.putByte((byte) 3);
        pak.putString(content_);

        pak.putByte((byte) 4);
        // The list tag 4 is followed by tag 6, the type of every element, before the count.
        pak.putByte((byte) 6);
        if (files_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(files_.size());
            for (MeetingAttachment e2 : files_)
            {
                e2.packData(pak);
            }
        }

        pak.putByte((byte) 2);
        pak.putLong(commentTime_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 5)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        commentId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // A null fromUser, possible after setFromUser(null), is replaced so the nested read has an
        // object to fill.
        if (fromUser_ == null)
        {
            fromUser_ = new MeetingSignMember();
        }
        fromUser_.unpackData(pak);

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        content_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (files_ == null)
        {
            files_ = new ArrayList<MeetingAttachment>();
        }
        // Cleared first, so unpacking into a reused instance replaces the old attachments instead
        // of appending to them.
        files_.clear();
        int count3 = pak.getInt();
        // A count below 0 or above 10485760 throws code 3 before ensureCapacity, so a bad count
        // never sizes the list; for example, -1 or 10485761 is rejected.
        if (count3 > 10485760 || count3 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        files_.ensureCapacity(count3);
        for (int icount3 = 0; icount3 < count3; icount3++)
        {
            MeetingAttachment elem4 = new MeetingAttachment();
            elem4.unpackData(pak);
            files_.add(elem4);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        commentTime_ = pak.getLong();

        // skip fields added by newer protocol versions
        for (int i = 5; i < fieldCnt; i++)
        {
            // With fieldCnt 7 from a newer sender, this runs for i 5 and 6 and skips two fields.
            pak.skipField();
        }
    }
}
