package com.belrebex.protocol.friendcenter;

import com.belrebex.component.aace.client.BaseInterface;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;

/**
 * Receives the server's calls to the "FriendCenter" facility. Creating an instance registers it; each
 * call's arguments are unpacked by position and handed to the method of the same name.
 */
public abstract class FriendCenterInterface extends BaseInterface
{
    public FriendCenterInterface()
    {
        super("FriendCenter");
    }

    protected abstract void notifyModify(int type, String uid);

    @Override
    public void __process(String method, byte[] reqData) throws PackException
    {
        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(reqData);
        byte eleCnt = pak.getByte();
        if ("notifyModify".equals(method))
        {
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int type = pak.getInt();
            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            String uid = pak.getString();
            notifyModify(type, uid);
        }
    }
}
