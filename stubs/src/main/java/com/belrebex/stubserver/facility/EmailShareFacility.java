package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.QiniuFormUpload;
import com.belrebex.stubserver.Reply;

/**
 * Server replacement for the "EmailShare" facility's uploads of attachments and images
 * (AttachmentUploader): shareFile("<md5>.<ext>") and shareImg("<md5>") answer an upload token for
 * the key <md5> (see QiniuFormUpload) and the URL the bytes are downloaded from (fkey); when bytes
 * under that key are already on the file server the token is empty and nothing need be sent.
 * 701 refuses a name that doesn't start with an MD5.
 */
public class EmailShareFacility extends Facility {

    static final int PARAM_ERROR = 701;

    public EmailShareFacility() {
        super("EmailShare");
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
}
