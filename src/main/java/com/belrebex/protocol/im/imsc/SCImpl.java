/*
 * Decodes calls the server makes on this client and dispatches each one to an abstract handler
 * that a subclass implements. The argument count and each type tag are checked before a value is
 * read. A short or mistyped request therefore throws PackException, and no handler runs.
 */
package com.belrebex.protocol.im.imsc;

import com.belrebex.component.aace.client.BaseInterface;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;

/**
 * Receives the server's calls to the "IMSC" facility. Creating an instance registers it; each
 * call's arguments are unpacked by position and handed to the method of the same name.
 */
public abstract class SCImpl extends BaseInterface
{
    public SCImpl()
    {
        super("IMSC");
    }

    public abstract void forceDisconnect(int type);

    public abstract void renewLoginSession(int uid, byte[] session);

    public abstract void logoff();

    @Override
    public void __process(String method, byte[] reqData) throws PackException
    {
        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(reqData);
        // The count byte is read before the method name is compared. Every request consumes it,
        // including logoff. A method name that matches no branch returns without any error.
        byte eleCnt = pak.getByte();
        if ("forceDisconnect".equals(method))
        {
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int type = pak.getInt();
            forceDisconnect(type);
        }
        else if ("renewLoginSession".equals(method))
        {
            // Both arguments must be present. A larger count is accepted, and any fields after the
            // two known ones are left unread.
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int uid = pak.getInt();
            // The session tag is checked only after uid has been read, so the arguments must
            // arrive in this positional order.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            byte[] session = pak.getBytes();
            renewLoginSession(uid, session);
        }
        else if ("logoff".equals(method))
        {
            logoff();
        }
    }
}
