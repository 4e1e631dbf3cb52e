/*
 * Carries a subtask's id, content, status, subtask count and two TaskUser records, and reads and
 * writes them in the packed-record format. Scalars are written as a tag byte and a put call, while
 * each TaskUser gets a tag byte and then its own size, packData and unpackData, so its layout
 * nests inside this one. size(), packData, unpackData and names() list the six fields in one order
 * and must change together.
 */
package com.belrebex.protocol.task;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * A subtask as its parent lists it.
 * <p>
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class TaskBrief implements Packable
{
    protected long taskId_;
    protected String content_;
    protected int status_;
    protected int subTaskCount_;
    protected TaskUser creator_;
    protected TaskUser charger_;

    /**
     * Leaves no reference null, so a fresh object can be sized and packed at once; the numeric
     * fields start at zero.
     */
    public TaskBrief()
    {
        content_ = "";
        creator_ = new TaskUser();
        charger_ = new TaskUser();
    }

    /**
     * Builds a new list per call, in wire order; the pack and unpack code never consult it.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(6);
        names.add("taskId");
        names.add("content");
        names.add("status");
        names.add("subTaskCount");
        names.add("creator");
        names.add("charger");
        return names;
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

    public int getStatus()
    {
        return status_;
    }

    public void setStatus(int status)
    {
        status_ = status;
    }

    public int getSubTaskCount()
    {
        return subTaskCount_;
    }

    public void setSubTaskCount(int subTaskCount)
    {
        subTaskCount_ = subTaskCount;
    }

    public TaskUser getCreator()
    {
        return creator_;
    }

    public void setCreator(TaskUser creator)
    {
        creator_ = creator;
    }

    public TaskUser getCharger()
    {
        return charger_;
    }

    public void setCharger(TaskUser charger)
    {
        charger_ = charger;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 6 fields
        int size = 7;
        // taskId_ is a long and the others ints, so longSize and intSize must follow each field's
        // type just as packData uses putLong and putInt.
        size += MessagePacker.longSize(taskId_);
        size += MessagePacker.stringSize(content_);
        size += MessagePacker.intSize(status_);
        size += MessagePacker.intSize(subTaskCount_);
        // Both TaskUser sizes are added without a null check, so a null from setCreator or
        // setCharger throws here and in packData.
        size += creator_.size();
        size += charger_.size();
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // Six fields follow; a reader that knows fewer skips the rest, as the loop at the end of
        // unpackData does.
        pak.putByte((byte) 6);

        // Tag 2 precedes both the long taskId and the int fields, so the reader tells their widths
        // apart by position, not by tag.
        pak.putByte((byte) 2);
        pak.putLong(taskId_);

        pak.putByte((byte) 3);
        pak.putString(content_);

        pak.putByte((byte) 2);
        pak.putInt(status_);

        pak.putByte((byte) 2);
        pak.putInt(subTaskCount_);

        pak.putByte((byte) 6);
        creator_.packData(pak);

        pak.putByte((byte) 6);
        charger_.packData(pak);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        // A sender with fewer than six fields is rejected, not filled with defaults; a count over
        // 127 reads as negative and fails too.
        if (fieldCnt < 6)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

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

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        status_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        subTaskCount_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Recreated only when a setter left it null; otherwise the existing TaskUser is refilled
        // in place and callers holding it see the change.
        if (creator_ == null)
        {
            creator_ = new TaskUser();
        }
        creator_.unpackData(pak);

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (charger_ == null)
        {
            charger_ = new TaskUser();
        }
        // A PackException from the nested unpack propagates after taskId_, content_, status_,
        // subTaskCount_ and creator_ have already been overwritten.
        charger_.unpackData(pak);

        // skip fields added by newer protocol versions
        for (int i = 6; i < fieldCnt; i++)
        {
            // With fieldCnt 8 the loop skips two trailing fields after charger; new fields belong
            // after charger, since one inserted earlier breaks older readers' tag checks.
            pak.skipField();
        }
    }
}
