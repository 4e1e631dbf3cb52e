/*
 * Turns a stored MailMessage into a MessageViewInfo with exactly one container. parse loads the
 * body from the local folder if needed, joins the viewable parts into one HTML string, and saves
 * each attachment part under cache/mail_parts/<account uuid>/<message id>/. It then points cid:
 * links at those saved files. getInlinePictures runs parse and keeps the image parts that have a
 * Content-ID. A saved file that is not empty is reused, so opening the same mail again does not
 * rewrite it.
 */
package com.belrebex.mail.message;

import android.content.Context;
import android.net.Uri;

import com.belrebex.mail.model.AttachmentInfo;
import com.belrebex.mail.model.ImapPart;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.mail.util.TextConverter;
import com.belrebex.mail.vo.MessageViewInfo;
import com.fsck.k9.mail.Body;
import com.fsck.k9.mail.FetchProfile;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Part;
import com.fsck.k9.mail.internet.MessageExtractor;
import com.fsck.k9.mail.internet.MimeBodyPart;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Makes a stored mail ready to show: its text as one HTML page and its attachments, each saved to
 * a file in the cache (so it has a uri and a size). Inline pictures (parts with a Content-ID) are
 * attachments too; the HTML points at their files instead of cid: links.
 */
public class MailContentParser {

    public static MessageViewInfo parse(Context context, MailMessage message) throws MessagingException {
        // The body is fetched only for a mail that is in the store (id > 0) and has no body yet. A
        // mail with id 0 is parsed as it is.
        if (!message.isBodyLoaded() && message.getId() > 0) {
            FetchProfile fp = new FetchProfile();
            fp.add(FetchProfile.Item.BODY);
            message.getLocalFolder().fetch(Collections.singletonList(message), fp, null);
        }
        List<Part> viewables = new ArrayList<>();
        List<Part> parts = new ArrayList<>();
        // If the body is still missing, both lists stay empty, and the result has empty text and
        // no attachments.
        if (message.isBodyLoaded()) {
            MessageExtractor.findViewablesAndAttachments(message, viewables, parts);
        }
        StringBuilder html = new StringBuilder();
        for (Part part : viewables) {
            String text = MessageExtractor.getTextFromPart(part);
            if (text == null) {
                continue;
            }
            // HTML parts are appended unchanged and all other viewables are converted from text.
            // Several viewables are joined in order into one page.
            html.append("text/html".equals(part.getMimeType()) ? text : TextConverter.textToHtml(text));
        }
        String text = html.toString();
        // The directory is per account and per message id, so two mails with attachments of the
        // same name do not overwrite each other's files.
        File dir = new File(context.getCacheDir(), "mail_parts" + File.separator
                + message.getAccount().getUuid() + File.separator + message.getId());
        List<AttachmentInfo> attachments = new ArrayList<>();
        for (int i = 0; i < parts.size(); i++) {
            Part part = parts.get(i);
            // A part that is not a MimeBodyPart is wrapped in a MimeBodyPart built from the whole
            // message's MIME content. Its file name is then read from that wrapper.
            ImapPart imapPart = new ImapPart(part instanceof MimeBodyPart ? (MimeBodyPart) part
                    : new MimeBodyPart(message.getMimeContent()), message);
            String name = imapPart.getFileName();
            if (name == null || name.trim().length() == 0) {
                // Example: an unnamed third part of type image/jpeg is named "attachment3.jpg".
                name = "attachment" + (i + 1) + extensionOf(part.getMimeType());
            }
            // The index prefix keeps two parts named "a.pdf" apart ("0-a.pdf", "1-a.pdf"). The
            // characters \ / : * ? " < > | become _, so "a/b.txt" is saved as "0-a_b.txt", while
            // the displayed name stays "a/b.txt".
            File file = save(part.getBody(), dir, i + "-" + name.replaceAll("[\\\\/:*?\"<>|]", "_"));
            Uri uri = file == null ? null : Uri.fromFile(file);
            // A part without a body gets size 0 and a null uri.
            attachments.add(new AttachmentInfo(imapPart, name, file == null ? 0 : file.length(), uri));
            String cid = part.getContentId();
            if (cid != null && uri != null) {
                // Every "cid:<id>" in the page is replaced by the saved file's uri, so the page
                // shows the local picture. This happens only when a file was written.
                text = text.replace("cid:" + cid, uri.toString());
            }
        }
        MessageViewInfo info = new MessageViewInfo();
        info.containers.add(new MessageViewInfo.MessageViewContainer(text, message, attachments));
        return info;
    }

    /** The inline pictures (attachments with a Content-ID) of a mail. */
    public static ArrayList<AttachmentInfo> getInlinePictures(Context context, Part rootPart) {
        ArrayList<AttachmentInfo> pictures = new ArrayList<>();
        if (!(rootPart instanceof MailMessage)) {
            return pictures;
        }
        try {
            for (AttachmentInfo info : parse(context, (MailMessage) rootPart).containers.get(0).attachments) {
                // Only parts that have a Content-ID and an image/ type count. A Content-ID part of
                // another type, or a named image without a Content-ID, is left out.
                if (info.part.getContentId() != null && info.part.getMimeType().startsWith("image/")) {
                    pictures.add(info);
                }
            }
        } catch (MessagingException e) {
            // parse fails before the loop adds anything, so a failure gives an empty list.
            return pictures;
        }
        return pictures;
    }

    private static String extensionOf(String mimeType) {
        if (mimeType == null) {
            return "";
        }
        int slash = mimeType.indexOf('/');
        // Takes the subtype after the slash in lower case. A type with no slash gives "".
        String sub = slash >= 0 ? mimeType.substring(slash + 1).toLowerCase(Locale.US) : "";
        if ("jpeg".equals(sub)) {
            return ".jpg";
        }
        // Only a subtype of 1 to 5 lowercase letters or digits becomes an extension.
        // "application/pdf" gives ".pdf", "text/plain" gives ".plain", and
        // "application/vnd.ms-excel" gives "".
        return sub.matches("[a-z0-9]{1,5}") ? "." + sub : "";
    }

    /** Writes the body once; a file already saved is kept. Null when the part has no body. */
    private static File save(Body body, File dir, String fileName) throws MessagingException {
        if (body == null) {
            return null;
        }
        File file = new File(dir, fileName);
        // An existing empty file counts as not saved and is written again.
        if (file.exists() && file.length() > 0) {
            return file;
        }
        // The directory must exist before FileOutputStream can create the file.
        dir.mkdirs();
        try {
            InputStream in = body.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at end of stream, which ends the loop.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                // The finally block closes the streams whether or not the copy succeeds.
                out.close();
                in.close();
            }
        } catch (IOException e) {
            // Read and write errors become a MessagingException, so callers of parse handle a
            // single exception type.
            throw new MessagingException("Unable to save attachment " + fileName, e);
        }
        return file;
    }
}
