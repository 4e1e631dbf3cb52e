package com.belrebex.component.aace.callback;

import com.belrebex.component.aace.handler.ResponseHandler;

/**
 * The name some generated callbacks implement; the same contract as ResponseHandler.
 */
public interface AaceCallback extends ResponseHandler {
}
