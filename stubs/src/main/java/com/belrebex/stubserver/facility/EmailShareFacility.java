package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.Emailshare.EmailShareRsp;
import com.belrebex.protocol.Emailshare.FileInfo;
import com.belrebex.stubserver.Args;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.QiniuFormUpload;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Server replacement for the "EmailShare" facility (EmailShareClient), its shareMail call: keeps a
 * mail shared into a chat (sender, subject, body, inline pictures by MD5) under its emailKey, puts
 * its page (subject, sender, body) in the file store and answers that link, and for each inline
 * picture not seen before an upload target: the file server's sfs/upload/file, signed for the
 * sharer's latest login. A picture already asked for gets no target. Sharing the same mail again
 * answers the same link. Status 400 for a mail without a key.
 * Its uploads of attachments and images (AttachmentUploader): shareFile("<md5>.<ext>") and
 * shareImg("<md5>") answer an upload token for the key <md5> (see QiniuFormUpload) and the URL the
 * bytes are downloaded from (fkey); when bytes under that key are already on the file server the
 * token is empty and nothing need be sent. 701 refuses a name that doesn't start with an MD5.
 */
public class EmailShareFacility extends Facility {

    static final int BAD_REQUEST = 400;
    static final int PARAM_ERROR = 701;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final class Share {
        String sharer;
        String fromName;
        String fromAddress;
        String subject;
        String body;
        String url;
        List<String> imageMd5s = new ArrayList<>();
    }

    private final Map<String, Share> shares = new LinkedHashMap<>();
    private final Set<String> knownImages = new HashSet<>();

    public EmailShareFacility() {
        super("EmailShare");
        onLoggedIn("shareMail", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return shareMail(call);
            }
        });
        onLoggedIn("shareFile", call -> share(call, call.args().string(0)));
        onLoggedIn("shareImg", call -> share(call, call.args().string(0)));
    }

    private Reply share(Call call, String name) throws PackException {
        int dot = name.indexOf('.');
        String md5 = (dot < 0 ? name : name.substring(0, dot)).toLowerCase();
        if (!md5.matches("[0-9a-f]{32}")) {
            return Reply.status(PARAM_ERROR, new Fields().string("").string(""));
        }
        String token = call.server().files().get(md5) == null ? QiniuFormUpload.token(md5, 3600) : "";
        return Reply.ok(new Fields().string(token).string(call.server().files().downloadUrl(md5)));
    }

    /** shareMail(req): req is fromName, fromAddress, subject, body, emailKey, images. */
    private synchronized Reply shareMail(Call call) throws PackException {
        Args req = call.args().struct(0);
        String emailKey = req.string(4).trim();
        if (emailKey.isEmpty()) {
            return Reply.status(BAD_REQUEST);
        }
        Store.User user = call.login().user;
        String key = user.cyUid + "/" + emailKey;
        Share share = shares.get(key);
        if (share == null) {
            share = new Share();
            share.sharer = user.cyUid;
            share.fromName = req.string(0);
            share.fromAddress = req.string(1);
            share.subject = req.string(2);
            share.body = req.string(3);
            share.url = call.server().files().publish(page(share).getBytes(UTF8));
            shares.put(key, share);
        }
        share.imageMd5s.clear();
        ArrayList<FileInfo> images = new ArrayList<>();
        for (Object element : req.list(5)) {
            if (!(element instanceof Args)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            Args in = (Args) element;
            FileInfo image = new FileInfo();
            image.setName(in.string(0));
            image.setFilePath(in.string(1));
            image.setFileMd5(in.string(2));
            share.imageMd5s.add(image.getFileMd5());
            image.setUrl(knownImages.add(image.getFileMd5()) ? uploadTarget(call, user) : "");
            images.add(image);
        }
        EmailShareRsp rsp = new EmailShareRsp();
        rsp.setUrl(share.url);
        rsp.setImages(images);
        return Reply.ok(new Fields().struct(rsp));
    }

    /** The page of a shared mail: its subject, its sender and its body (the mail's HTML). */
    private static String page(Share share) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(share.subject)
                + "</title></head><body><h3>" + escape(share.subject) + "</h3><p>" + escape(share.fromName)
                + " &lt;" + escape(share.fromAddress) + "&gt;</p>" + share.body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The file server's upload, signed as FileServer checks it: md5(business token + uid + ts). */
    private static String uploadTarget(Call call, Store.User user) {
        Store.LoginSession login = call.store().latestLogin(user.cyUid);
        String ts = String.valueOf(login.timestamp);
        return call.server().getFileUrl() + "sfs/upload/file?uid=" + user.cyUid + "&ts=" + ts
                + "&token=" + md5(login.businessToken + user.cyUid + ts);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
