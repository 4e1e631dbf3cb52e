/*
 * Stands in for com.fsck.k9.mail.internet.MessageExtractor of the K-9 mail library (not served):
 * reading the text of parts and sorting a message's parts into viewable text and attachments.
 */
package com.fsck.k9.mail.internet;

import com.fsck.k9.mail.Body;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Part;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MessageExtractor {

    /** The decoded text of a text part in its charset; null when the part has no body. */
    public static String getTextFromPart(Part part) throws MessagingException {
        if (part == null || part.getBody() == null) {
            return null;
        }
        Body body = part.getBody();
        try {
            InputStream in = body.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            String charset = MimeUtility.getHeaderParameter(part.getContentType(), "charset");
            Charset cs;
            try {
                cs = charset == null ? Charset.forName("UTF-8")
                        : Charset.forName(jakarta.mail.internet.MimeUtility.javaCharset(charset));
            } catch (Exception e) {
                cs = Charset.forName("UTF-8");
            }
            return new String(out.toByteArray(), cs);
        } catch (java.io.IOException e) {
            throw new MessagingException("Unable to read text part", e);
        }
    }

    /** The text/plain and text/html leaves that are not attachments. */
    public static List<Part> collectTextParts(Message message) throws MessagingException {
        List<Part> viewables = new ArrayList<>();
        findViewablesAndAttachments(message, viewables, new ArrayList<Part>());
        return viewables;
    }

    /**
     * Walks the tree: text leaves without an attachment disposition or file name are viewables,
     * every other leaf is an attachment. In multipart/alternative only the richest text is kept.
     */
    public static void findViewablesAndAttachments(Part part, List<Part> viewables, List<Part> attachments)
            throws MessagingException {
        String type = part.getMimeType();
        List<Part> children = MimeUtility.getChildren(part);
        if (!children.isEmpty()) {
            if ("multipart/alternative".equals(type)) {
                Part chosen = null;
                for (Part child : children) {
                    if ("text/html".equals(child.getMimeType())) {
                        chosen = child;
                    }
                }
                for (Part child : children) {
                    if (chosen == null || child.getMimeType().startsWith("multipart/")) {
                        findViewablesAndAttachments(child, viewables, attachments);
                    }
                }
                if (chosen != null && !viewables.contains(chosen)) {
                    viewables.add(chosen);
                }
            } else {
                for (Part child : children) {
                    findViewablesAndAttachments(child, viewables, attachments);
                }
            }
            return;
        }
        if (isViewable(part)) {
            viewables.add(part);
        } else if (part.getBody() != null || part instanceof MimeBodyPart) {
            attachments.add(part);
        }
    }

    private static boolean isViewable(Part part) {
        String type = part.getMimeType();
        if (!"text/plain".equals(type) && !"text/html".equals(type)) {
            return false;
        }
        String disposition = part.getDisposition();
        if (disposition != null && disposition.trim().toLowerCase(Locale.US).startsWith("attachment")) {
            return false;
        }
        return !(part instanceof MimeBodyPart) || ((MimeBodyPart) part).getFileName() == null;
    }
}
