package com.belrebex.qoffice.biz.rolodex.model;

/**
 * State of a card picture sent to the recognition service. BCardInfo.status stores the name
 * (toString) of one of these.
 */
public enum UploadStatus {
    /** The picture is being sent. */
    upload,
    /** The service took the picture; the recognised card is on the server. */
    upload_succeed,
    /** The picture could not be sent. */
    upload_failed,
    /** The service took the picture but read no card from it. */
    identified_failed
}
