/*
 * Decodes one incoming server call and hands its values to a subclass. __process reads a count
 * byte from the request buffer and acts only when the method is notifyMsg. It then reads eight
 * tagged values in a fixed order and passes them, in that order, to the abstract notifyMsg. Any
 * count or tag mismatch throws PackException before the subclass sees anything.
 */
package com.belrebex.protocol.groupchat;

import com.belrebex.component.aace.client.BaseInterface;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;

/**
 * Receives the server's calls to the "GroupChat" facility. Creating an instance registers it; each
 * call's arguments are unpacked by position and handed to the method of the same name.
 */
public abstract class GroupChatImpl extends BaseInterface
{
    public GroupChatImpl()
    {
        super("GroupChat");
    }

    /**
     * Subclasses implement this; it runs only after all eight values have been read and
     * type-checked.
     */
    public abstract void notifyMsg(long groupId, String fromId, int type, byte[] msg, boolean needBack, long msgId, long sendTime, boolean isBida);

    @Override
    public void __process(String method, byte[] reqData) throws PackException
    {
        // A fresh packer for each call, so separate calls never share a read position.
        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(reqData);
        byte eleCnt = pak.getByte();
        // Any other method name is ignored without error; only the count byte has been consumed by
        // then.
        if ("notifyMsg".equals(method))
        {
            // Fewer than eight fields raises PACK_LENGTH_ERROR; a count above eight passes, and
            // the extra trailing fields are left unread.
            if (eleCnt < 8)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Each getField call takes the next tag, which must match before the value is read;
            // the long and int values here share tag 2.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            long groupId = pak.getLong();
            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            String fromId = pak.getString();
            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int type = pak.getInt();
            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            byte[] msg = pak.getBytes();
            if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            boolean needBack = pak.getBoolean();
            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            long msgId = pak.getLong();
            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            long sendTime = pak.getLong();
            if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            boolean isBida = pak.getBoolean();
            notifyMsg(groupId, fromId, type, msg, needBack, msgId, sendTime, isBida);
        }
    }
}
