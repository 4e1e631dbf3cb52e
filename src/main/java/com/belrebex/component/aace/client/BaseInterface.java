package com.belrebex.component.aace.client;

import com.belrebex.component.aace.NodeDispatcher;
import com.belrebex.component.aace.packer.PackException;

/**
 * Base of the generated interfaces that the server calls (pushes): creating one registers it for
 * its facility, and each push to that facility reaches __process on one push thread, in order.
 */
public abstract class BaseInterface {

    protected BaseInterface(String facility) {
        NodeDispatcher.getInstance().register(facility, this);
    }

    /** Unpacks reqData (a call's body) by method and calls the matching notify method. */
    public abstract void __process(String method, byte[] reqData) throws PackException;
}
