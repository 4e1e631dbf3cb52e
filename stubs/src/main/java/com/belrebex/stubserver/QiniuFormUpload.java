package com.belrebex.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Server replacement for the Qiniu upload host that the app's UploadManager (qiniu-android-sdk)
 * posts to: a form upload, POST / as multipart/form-data with the fields token, key and file,
 * answered with {"key": .., "hash": ..} (the Qiniu etag of the bytes), the bytes then being given
 * back by the file server's sfs/download?fileId=<key>. Tokens are Qiniu upload tokens minted by
 * token(..): "<accessKey>:<urlsafe base64 HMAC-SHA1 of the policy>:<urlsafe base64 policy>", the
 * policy {"scope":"<bucket>:<key>","deadline":<seconds>}; a token that doesn't verify, has
 * expired or names another key is answered 401. The app reaches this host when its
 * Configuration's zone is new FixedZone(new String[]{"127.0.0.1:<http port>"}).
 */
public class QiniuFormUpload implements HttpHandler {

    public static final String BUCKET = "stub";
    private static final String ACCESS_KEY = "stubserver";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int BLOCK = 4 * 1024 * 1024;
    private static final byte[] SECRET = new byte[20];

    static {
        new SecureRandom().nextBytes(SECRET);
    }

    private final StubServer server;

    public QiniuFormUpload(StubServer server) {
        this.server = server;
    }

    /** An upload token for key, valid for the given seconds. */
    public static String token(String key, long validSeconds) {
        long deadline = System.currentTimeMillis() / 1000 + validSeconds;
        String policy = "{\"scope\":\"" + BUCKET + ":" + key + "\",\"deadline\":" + deadline + "}";
        String encoded = base64(policy.getBytes(UTF8));
        return ACCESS_KEY + ":" + base64(sign(encoded)) + ":" + encoded;
    }

    /** The key the token allows, or null when it doesn't verify or has expired. */
    static String allowedKey(String token) {
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !ACCESS_KEY.equals(parts[0])
                || !MessageDigest.isEqual(base64(sign(parts[2])).getBytes(UTF8), parts[1].getBytes(UTF8))) {
            return null;
        }
        String policy = new String(Base64.getUrlDecoder().decode(parts[2]), UTF8);
        com.google.gson.JsonObject json = new com.google.gson.JsonParser().parse(policy).getAsJsonObject();
        if (json.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            return null;
        }
        String scope = json.get("scope").getAsString();
        return scope.startsWith(BUCKET + ":") ? scope.substring(BUCKET.length() + 1) : null;
    }

    private static byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
            return mac.doFinal(data.getBytes(UTF8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    /** Qiniu's etag: 0x16 + SHA-1 of the bytes, or 0x96 + SHA-1 of the 4 MB blocks' SHA-1s. */
    public static String etag(byte[] data) {
        try {
            if (data.length <= BLOCK) {
                return base64(prefixed((byte) 0x16, MessageDigest.getInstance("SHA-1").digest(data)));
            }
            ByteArrayOutputStream sums = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += BLOCK) {
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                sha1.update(data, offset, Math.min(BLOCK, data.length - offset));
                sums.write(sha1.digest());
            }
            return base64(prefixed((byte) 0x96, MessageDigest.getInstance("SHA-1").digest(sums.toByteArray())));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] prefixed(byte prefix, byte[] digest) {
        byte[] out = new byte[digest.length + 1];
        out[0] = prefix;
        System.arraycopy(digest, 0, out, 1, digest.length);
        return out;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (!"POST".equals(exchange.getRequestMethod()) || !"/".equals(exchange.getRequestURI().getPath()) || at < 0) {
            FileServer.send(exchange, 404, new byte[0]);
            return;
        }
        String boundary = type.substring(at + "boundary=".length()).replace("\"", "").trim();
        Map<String, byte[]> form = parts(FileServer.read(exchange.getRequestBody()), boundary);
        byte[] token = form.get("token");
        byte[] key = form.get("key");
        byte[] file = form.get("file");
        if (token == null || file == null) {
            reply(exchange, 400, "{\"error\":\"token and file are required\"}");
            return;
        }
        String allowed = allowedKey(new String(token, UTF8));
        String name = key == null ? allowed : new String(key, UTF8);
        if (allowed == null || !allowed.equals(name)) {
            reply(exchange, 401, "{\"error\":\"bad token\"}");
            return;
        }
        server.files().put(name, file);
        reply(exchange, 200, "{\"key\":\"" + name + "\",\"hash\":\"" + etag(file) + "\"}");
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        FileServer.send(exchange, status, json.getBytes(UTF8));
    }

    /** The fields of a multipart/form-data body by name. */
    private static Map<String, byte[]> parts(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(UTF8);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headers = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headers);
            int blank = indexOf(body, "\r\n\r\n".getBytes(UTF8), headers);
            if (next < 0 || blank < 0 || blank > next) {
                break;
            }
            String head = new String(body, headers, blank - headers, UTF8);
            int nameAt = head.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = head.substring(nameAt + 6, head.indexOf('"', nameAt + 6));
                parts.put(name, Arrays.copyOfRange(body, blank + 4, next - 2));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
