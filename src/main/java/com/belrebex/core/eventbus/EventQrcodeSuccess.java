/*
 * Carries the QR-code login outcome as one flag, set by its only constructor.
 */
package com.belrebex.core.eventbus;

/**
 * A QR-code login finished.
 */
public class EventQrcodeSuccess {
    public boolean isSuccess;

    public EventQrcodeSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
