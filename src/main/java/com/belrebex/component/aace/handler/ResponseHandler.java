package com.belrebex.component.aace.handler;

import com.belrebex.component.aace.model.ResponseNode;

/**
 * Receives the reply of an asynchronous call (see BaseClient.asyncCall), on a worker thread.
 */
public interface ResponseHandler {

    void __process(ResponseNode response);
}
