package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Server replacement for the "OpenApi" facility: checkJsapiSignature(signature, orgId, appId,
 * timestamp, nonce, url) checks the signature a web app's page sends with its JS-API config:
 * the lowercase hex SHA-1 of
 * "appId=<appId>&nonce=<nonce>&orgId=<orgId>&timestamp=<timestamp>&url=<url>&secret=<secret>"
 * with the app's secret (Store.App.secret) and the page's URL without its #fragment; the
 * timestamp (seconds or milliseconds) must lie within 10 minutes of now.
 * Refusals: 1003 no such web app, 1004 another organisation or a wrong signature, 1005 a
 * timestamp out of the window.
 */
public class OpenApiFacility extends Facility {

    static final int NO_APP = 1003;
    static final int REFUSED = 1004;
    static final int EXPIRED = 1005;
    static final long WINDOW = 10 * 60 * 1000L;

    public OpenApiFacility() {
        super("OpenApi");
        onLoggedIn("checkJsapiSignature", this::checkJsapiSignature);
    }

    /** The signature of a page's config for an app with the secret. */
    public static String sign(String secret, long orgId, int appId, long timestamp, String nonce, String url) {
        int hash = url.indexOf('#');
        String page = hash < 0 ? url : url.substring(0, hash);
        String text = "appId=" + appId + "&nonce=" + nonce + "&orgId=" + orgId + "&timestamp=" + timestamp
                + "&url=" + page + "&secret=" + secret;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply checkJsapiSignature(Call call) throws PackException {
        String signature = call.args().string(0);
        long orgId = call.args().number(1);
        int appId = call.args().integer(2);
        long timestamp = call.args().number(3);
        String nonce = call.args().string(4);
        String url = call.args().string(5);
        Store.App app = call.store().appById(String.valueOf(appId));
        if (app == null || app.secret.isEmpty()) {
            return Reply.status(NO_APP);
        }
        if (orgId != call.store().org.id) {
            return Reply.status(REFUSED);
        }
        long millis = timestamp < 100000000000L ? timestamp * 1000 : timestamp;
        if (Math.abs(System.currentTimeMillis() - millis) > WINDOW) {
            return Reply.status(EXPIRED);
        }
        byte[] expected = sign(app.secret, orgId, appId, timestamp, nonce, url).getBytes(StandardCharsets.UTF_8);
        if (!MessageDigest.isEqual(expected, signature.toLowerCase().getBytes(StandardCharsets.UTF_8))) {
            return Reply.status(REFUSED);
        }
        return Reply.ok();
    }
}
