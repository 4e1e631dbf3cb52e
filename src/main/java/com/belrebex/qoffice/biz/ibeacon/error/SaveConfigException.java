package com.belrebex.qoffice.biz.ibeacon.error;

/**
 * Writing the configuration to a beacon (or connecting to it for that) failed. ErrorHandler
 * reports it under SAVE_ERROR_CODE with this message.
 */
public class SaveConfigException extends Exception {
    public static final int SAVE_ERROR_CODE = 999;

    public SaveConfigException(String message) {
        super(message);
    }
}
