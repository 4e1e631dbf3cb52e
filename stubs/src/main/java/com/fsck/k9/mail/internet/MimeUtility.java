/*
 * Stands in for com.fsck.k9.mail.internet.MimeUtility of the K-9 mail library (not served): finding
 * parts by type and reading header parameters, over Jakarta Mail.
 */
package com.fsck.k9.mail.internet;

import com.fsck.k9.mail.Part;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jakarta.mail.Multipart;
import jakarta.mail.internet.ParameterList;

public class MimeUtility {

    /** The first part (depth first, the part itself included) of this type, or null. */
    public static Part findFirstPartByMimeType(Part part, String mimeType) {
        if (part == null) {
            return null;
        }
        if (mimeType.equalsIgnoreCase(part.getMimeType())) {
            return part;
        }
        for (Part child : getChildren(part)) {
            Part found = findFirstPartByMimeType(child, mimeType);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A parameter of a header value such as {@code attachment; filename="a.pdf"}, or null. */
    public static String getHeaderParameter(String header, String name) {
        if (header == null) {
            return null;
        }
        int semi = header.indexOf(';');
        if (semi < 0) {
            return null;
        }
        try {
            ParameterList list = new ParameterList(header.substring(semi));
            return list.get(name.toLowerCase(Locale.US));
        } catch (Exception e) {
            return null;
        }
    }

    /** The body parts of a multipart message or part; empty for a leaf. */
    static List<Part> getChildren(Part part) {
        jakarta.mail.Part jp = null;
        if (part instanceof MimeMessage) {
            jp = ((MimeMessage) part).getMimeContent();
        } else if (part instanceof MimeBodyPart) {
            jp = ((MimeBodyPart) part).getJakartaPart();
        }
        if (jp == null) {
            return Collections.emptyList();
        }
        try {
            if (!jp.isMimeType("multipart/*")) {
                return Collections.emptyList();
            }
            Object content = jp.getContent();
            if (!(content instanceof Multipart)) {
                return Collections.emptyList();
            }
            Multipart mp = (Multipart) content;
            List<Part> children = new ArrayList<>();
            for (int i = 0; i < mp.getCount(); i++) {
                children.add(new MimeBodyPart(mp.getBodyPart(i)));
            }
            return children;
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }
}
