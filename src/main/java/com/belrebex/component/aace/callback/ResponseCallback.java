package com.belrebex.component.aace.callback;

import com.belrebex.component.aace.handler.ResponseHandler;

/**
 * The name most generated callbacks implement; the same contract as ResponseHandler.
 */
public interface ResponseCallback extends ResponseHandler {
}
