package com.belrebex.mail.model;

import android.net.Uri;

import com.fsck.k9.mail.Part;

import java.io.Serializable;

/**
 * One attachment (or inline picture) of a mail as the screens show it: its part, its name, its
 * size in bytes and the uri of its content saved on the phone.
 */
public class AttachmentInfo implements Serializable {
    public transient Part part;
    public String name;
    public String displayName;
    public String fileName;
    public long size;
    public transient Uri uri;

    public AttachmentInfo(Part part, String name, long size, Uri uri) {
        this.part = part;
        this.name = name;
        this.displayName = name;
        this.fileName = name;
        this.size = size;
        this.uri = uri;
    }
}
