package com.belrebex.qoffice.biz.login.data.impl;

import com.belrebex.component.aace.client.BaseInterface;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.ArrayList;

/**
 * Receives the "HwLogin" pushes: notifyHwToken hands over the signed-in user's hw token and the
 * codes of the user's enterprises, which AccountManager keeps for the work and service requests
 * and the web pages.
 */
public class PushHwLogin extends BaseInterface {

    public PushHwLogin() {
        super("HwLogin");
    }

    @Override
    public void __process(String method, byte[] reqData) throws PackException {
        if (!"notifyHwToken".equals(method)) {
            return;
        }
        MessagePacker packer = new MessagePacker();
        packer.setUnpackBuffer(reqData);
        packer.getFieldCount();
        packer.getField();
        String hwToken = packer.getString();
        packer.getField();
        int count = packer.getInt();
        ArrayList<String> ecCodes = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ecCodes.add(packer.getString());
        }
        AccountManager.getInstance().setHwToken(hwToken);
        AccountManager.getInstance().setEcCodes(ecCodes);
    }
}
