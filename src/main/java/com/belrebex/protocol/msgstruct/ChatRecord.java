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
public class ChatRecord implements Packable
{
    protected String chatId_;
    protected int chatType_;
    protected long lastMsgId_;

    public ChatRecord()
    {
        chatId_ = "";
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(3);
        names.add("chatId");
        names.add("chatType");
        names.add("lastMsgId");
        return names;
    }

    public String getChatId()
    {
        return chatId_;
    }

    public void setChatId(String chatId)
    {
        chatId_ = chatId;
    }

    public int getChatType()
    {
        return chatType_;
    }

    public void setChatType(int chatType)
    {
        chatType_ = chatType;
    }

    public long getLastMsgId()
    {
        return lastMsgId_;
    }

    public void setLastMsgId(long lastMsgId)
    {
        lastMsgId_ = lastMsgId;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 3 fields
        int size = 4;
        size += MessagePacker.stringSize(chatId_);
        size += MessagePacker.intSize(chatType_);
        size += MessagePacker.longSize(lastMsgId_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 3);

        pak.putByte((byte) 3);
        pak.putString(chatId_);

        pak.putByte((byte) 2);
        pak.putInt(chatType_);

        pak.putByte((byte) 2);
        pak.putLong(lastMsgId_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 3)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        chatId_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        chatType_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        lastMsgId_ = pak.getLong();

        // skip fields added by newer protocol versions
        for (int i = 3; i < fieldCnt; i++)
        {
            pak.skipField();
        }
    }
}
