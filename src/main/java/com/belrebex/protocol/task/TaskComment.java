/*
 * Serializes a task comment to and from a tagged binary layout through MessagePacker. size()
 * predicts the byte count, packData writes the fields in the fixed order listed by names(), and
 * unpackData reads them back in that same order, checking each type tag. The three methods must
 * change together: a field added, removed or reordered in one and not the others breaks the
 * layout. unpackData overwrites this object in place and reuses its nested objects and lists.
 */
package com.belrebex.protocol.task;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * A comment on a task. toUser is the person replied to (empty uid for none); atUsers are the
 * people mentioned with @.
 * <p>
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class TaskComment implements Packable
{
    protected long commentId_;
    protected long taskId_;
    protected String content_;
    protected TaskUser fromUser_;
    protected TaskUser toUser_;
    /**
     * May be set to null through setAtUsers; packing then writes a single zero byte in place of
     * the element count.
     */
    protected ArrayList<TaskUser> atUsers_;
    protected ArrayList<TaskFile> files_;
    protected long createTime_;

    /**
     * Starts every reference field non-null, because size and packData call fromUser_ and toUser_
     * directly without a null check.
     */
    public TaskComment()
    {
        content_ = "";
        fromUser_ = new TaskUser();
        toUser_ = new TaskUser();
        atUsers_ = new ArrayList<TaskUser>();
        files_ = new ArrayList<TaskFile>();
    }

    /**
     * Builds a new list on each call, so callers may modify it; the order here is the order in
     * which the fields are written and read.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(8);
        names.add("commentId");
        names.add("taskId");
        names.add("content");
        names.add("fromUser");
        names.add("toUser");
        names.add("atUsers");
        names.add("files");
        names.add("createTime");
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

    public long getTaskId()
    {
        return taskId_;
    }

    public void setTaskId(long taskId)
    {
        taskId_ = taskId;
    }

    public String getContent()
    {
        return content_;
    }

    public void setContent(String content)
    {
        content_ = content;
    }

    public TaskUser getFromUser()
    {
        return fromUser_;
    }

    public void setFromUser(TaskUser fromUser)
    {
        fromUser_ = fromUser;
    }

    public TaskUser getToUser()
    {
        return toUser_;
    }

    public void setToUser(TaskUser toUser)
    {
        toUser_ = toUser;
    }

    public ArrayList<TaskUser> getAtUsers()
    {
        return atUsers_;
    }

    public void setAtUsers(ArrayList<TaskUser> atUsers)
    {
        atUsers_ = atUsers;
    }

    public ArrayList<TaskFile> getFiles()
    {
        return files_;
    }

    public void setFiles(ArrayList<TaskFile> files)
    {
        files_ = files;
    }

    public long getCreateTime()
    {
        return createTime_;
    }

    public void setCreateTime(long createTime)
    {
        createTime_ = createTime;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 8 fields and the element type byte of each list
        int size = 11;
        size += MessagePacker.longSize(commentId_);
        size += MessagePacker.longSize(taskId_);
        size += MessagePacker.stringSize(content_);
        size += fromUser_.size();
        size += toUser_.size();
        // A null list costs one byte here to match the single zero byte that packData writes for
        // it.
        if (atUsers_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(atUsers_.size());
            for (TaskUser e1 : atUsers_)
            {
                size += e1.size();
            }
        }
        if (files_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(files_.size());
            for (TaskFile e2 : files_)
            {
                size += e2.size();
            }
        }
        size += MessagePacker.longSize(createTime_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // The field count lets a reader skip any fields beyond the ones it knows.
        pak.putByte((byte) 8);

        // Tag 2 marks a long, 3 a string, 6 a nested record and 4 a list; a list tag is followed
        // by the type byte of its elements, here 6 for records.
        pak.putByte((byte) 2);
        pak.putLong(commentId_);

        pak.putByte((byte) 2);
        pak.putLong(taskId_);

        pak.putByte((byte) 3);
        pak.putString(content_);

        pak.putByte((byte) 6);
        fromUser_.packData(pak);

        pak.putByte((byte) 6);
        toUser_.packData(pak);

        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (atUsers_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(atUsers_.size());
            for (TaskUser e3 : atUsers_)
            {
                e3.packData(pak);
            }
        }

        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (files_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(files_.size());
            for (TaskFile e4 : files_)
            {
                e4.packData(pak);
            }
        }

        pak.putByte((byte) 2);
        pak.putLong(createTime_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        // Senders with fewer than the 8 known fields are rejected. Because fieldCnt is a signed
        // byte, a count above 127 reads as negative and is rejected too.
        if (fieldCnt < 8)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Reads the next field's tag and checks it against the expected type before reading the
        // value.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        commentId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        taskId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        content_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // A null left by setFromUser is replaced. Otherwise the existing TaskUser is filled in
        // place, so anyone holding that reference sees the new values.
        if (fromUser_ == null)
        {
            fromUser_ = new TaskUser();
        }
        fromUser_.unpackData(pak);

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (toUser_ == null)
        {
            toUser_ = new TaskUser();
        }
        toUser_.unpackData(pak);

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (atUsers_ == null)
        {
            atUsers_ = new ArrayList<TaskUser>();
        }
        // Clearing the reused list replaces its contents instead of appending to them, and any
        // list handed out by getAtUsers changes with it.
        atUsers_.clear();
        int count5 = pak.getInt();
        // Caps the count at 10485760 (10 × 1024 × 1024) and refuses negatives, so a corrupt count
        // cannot force a huge ensureCapacity allocation.
        if (count5 > 10485760 || count5 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        atUsers_.ensureCapacity(count5);
        // If an element fails to unpack, the exception leaves this object partly updated: the
        // earlier fields and the elements already added keep their new values.
        for (int icount5 = 0; icount5 < count5; icount5++)
        {
            TaskUser elem6 = new TaskUser();
            elem6.unpackData(pak);
            atUsers_.add(elem6);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (files_ == null)
        {
            files_ = new ArrayList<TaskFile>();
        }
        // Follows the same reuse-and-clear pattern as atUsers_, with the same count limit.
        files_.clear();
        int count7 = pak.getInt();
        if (count7 > 10485760 || count7 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        files_.ensureCapacity(count7);
        for (int icount7 = 0; icount7 < count7; icount7++)
        {
            TaskFile elem8 = new TaskFile();
            elem8.unpackData(pak);
            files_.add(elem8);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        createTime_ = pak.getLong();

        // skip fields added by newer protocol versions
        for (int i = 8; i < fieldCnt; i++)
        {
            // Each extra field is skipped by its own tag, so the packer stays aligned for whatever
            // follows this record.
            pak.skipField();
        }
    }
}
