package com.belrebex.protocol.webstatus;

import com.belrebex.component.aace.client.BaseInterface;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;

/**
 * Receives the server's calls to the "WebStatus" facility. Creating an instance registers it; each
 * call's arguments are unpacked by position and handed to the method of the same name.
 */
public abstract class WebStatusInterface extends BaseInterface
{
    public WebStatusInterface()
    {
        super("WebStatus");
    }

    protected abstract void notifyWebStatus(boolean isLogin, boolean isNotify);

    @Override
    public void __process(String method, byte[] reqData) throws PackException
    {
        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(reqData);
        byte eleCnt = pak.getByte();
        if ("notifyWebStatus".equals(method))
        {
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            boolean isLogin = pak.getBoolean();
            if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            boolean isNotify = pak.getBoolean();
            notifyWebStatus(isLogin, isNotify);
        }
    }
}
