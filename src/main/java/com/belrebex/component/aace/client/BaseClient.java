package com.belrebex.component.aace.client;

import com.belrebex.component.aace.NodeDispatcher;
import com.belrebex.component.aace.handler.ResponseHandler;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Base of the generated clients: sends a call to a facility's method over the one connection.
 *
 * replay: the call needs the logged-in session, so a missing connection is opened with the session
 * restored (ConnectionHandler.getChannel(.., true)), and a call whose connection was lost before
 * the reply is sent once more on a new one. Calls made before logging in pass false.
 */
public class BaseClient {

    /** Sends the call and waits up to timeout milliseconds for its reply. */
    public ResponseNode invoke(String facility, String method, byte[] reqData, int timeout, boolean replay) {
        return NodeDispatcher.getInstance().call(facility, method, reqData, timeout, replay);
    }

    /**
     * Sends the call on a worker thread and hands the reply (or the transport's error code) to
     * cb.__process there; cb may be null when the reply doesn't matter. False when the call could
     * not be queued.
     */
    public boolean asyncCall(String facility, String method, byte[] reqData, ResponseHandler cb, int timeout,
                             boolean replay) {
        return NodeDispatcher.getInstance().asyncCall(facility, method, reqData, cb, timeout, replay);
    }
}
