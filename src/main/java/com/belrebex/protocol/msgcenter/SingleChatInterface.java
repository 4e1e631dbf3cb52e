/*
 * Dispatches server calls on the SingleChat facility to abstract handlers that a subclass
 * supplies. __process reads the leading count byte, picks a branch by method name, requires the
 * count to reach that method's argument total, and checks each field's type tag before reading it.
 * A handler runs only after all its arguments are read, so any failed check throws PackException
 * and no handler is called. Fields beyond the expected count are left unread. An unmatched method
 * name returns after the count byte with no call.
 */
package com.belrebex.protocol.msgcenter;

import com.belrebex.component.aace.client.BaseInterface;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;

/**
 * Receives the server's calls to the "SingleChat" facility. Creating an instance registers it; each
 * call's arguments are unpacked by position and handed to the method of the same name.
 */
public abstract class SingleChatInterface extends BaseInterface
{
    public SingleChatInterface()
    {
        // Uses the same facility name that SingleChatClient passes to invoke and asyncCall.
        super("SingleChat");
    }

    protected abstract void notifyMsg(String chatId, int type, byte[] msg, boolean needBack, long sendTime, long serverTime, boolean isBida);

    protected abstract void notifyInputStatus(String chatId, int status);

    protected abstract void sendInputStatus(String chatId, int status);

    @Override
    public void __process(String method, byte[] reqData) throws PackException
    {
        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(reqData);
        // Read before the name test, so it is consumed for every method, matched or not.
        byte eleCnt = pak.getByte();
        if ("notifyMsg".equals(method))
        {
            // Seven is the number of fields this branch reads; a larger count still passes.
            if (eleCnt < 7)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // chatId and msg share one expected tag, as do type and the two times, so only
            // position tells these fields apart.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            String chatId = pak.getString();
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
            long sendTime = pak.getLong();
            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            long serverTime = pak.getLong();
            if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            boolean isBida = pak.getBoolean();
            // Reached only when all seven reads succeed.
            notifyMsg(chatId, type, msg, needBack, sendTime, serverTime, isBida);
        }
        else if ("notifyInputStatus".equals(method))
        {
            // Needs two fields, chatId then status, checked the same way as in the notifyMsg
            // branch.
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            String chatId = pak.getString();
            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int status = pak.getInt();
            notifyInputStatus(chatId, status);
        }
        else if ("sendInputStatus".equals(method))
        {
            // Reads the same layout as notifyInputStatus; only the handler called differs.
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            String chatId = pak.getString();
            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int status = pak.getInt();
            sendInputStatus(chatId, status);
        }
    }
}
