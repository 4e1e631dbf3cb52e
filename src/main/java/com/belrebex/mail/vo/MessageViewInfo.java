package com.belrebex.mail.vo;

import com.belrebex.mail.model.AttachmentInfo;
import com.fsck.k9.mail.Part;

import java.util.ArrayList;
import java.util.List;

/**
 * A mail made ready to show: for each container (the mail itself) its HTML text, its MIME root and
 * its attachments.
 */
public class MessageViewInfo {
    public final List<MessageViewContainer> containers = new ArrayList<>();

    public static class MessageViewContainer {
        public String text;
        public Part rootPart;
        public List<AttachmentInfo> attachments;

        public MessageViewContainer(String text, Part rootPart, List<AttachmentInfo> attachments) {
            this.text = text;
            this.rootPart = rootPart;
            this.attachments = attachments;
        }
    }
}
