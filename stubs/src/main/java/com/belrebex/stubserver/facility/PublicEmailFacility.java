package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Server replacement for the "PublicEmail" facility (PublicEmailClient): the mail server settings
 * of each domain, kept in memory under "&lt;domain&gt;_imap" or "&lt;domain&gt;_pop3" as the JSON
 * the app sends (incoming, inPort, inIsSsl, outgoing, outPort, outIsSsl, nameIsMail). getValue
 * answers the settings ("" for an unknown key) and whether a user rather than an admin stored them.
 * Status 400 for a key of another form or settings without servers or with a port out of range.
 * Seeded from stubserver/publicemail.json on the class path, as an admin stored them: the
 * organisation's domain on the local mail server's test ports (SMTP 3025, IMAP 3143, POP3 3110).
 */
public class PublicEmailFacility extends Facility {

    static final int BAD_REQUEST = 400;
    static final String SEED = "/stubserver/publicemail.json";

    private static final class Entry {
        final String value;
        final boolean byUser;

        Entry(String value, boolean byUser) {
            this.value = value;
            this.byUser = byUser;
        }
    }

    private final Map<String, Entry> settings = new HashMap<>();

    public PublicEmailFacility() {
        super("PublicEmail");
        seed();
        onLoggedIn("getValue", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getValue(call);
            }
        });
        onLoggedIn("setValue", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return setValue(call);
            }
        });
    }

    private void seed() {
        InputStream in = PublicEmailFacility.class.getResourceAsStream(SEED);
        if (in == null) {
            return;
        }
        try (InputStreamReader reader = new InputStreamReader(in, "UTF-8")) {
            for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(reader).getAsJsonObject().entrySet()) {
                settings.put(key(entry.getKey()), new Entry(entry.getValue().toString(), false));
            }
        } catch (IOException e) {
            throw new IllegalStateException(SEED + " does not read", e);
        }
    }

    private synchronized Reply getValue(Call call) throws PackException {
        Entry entry = settings.get(key(call.args().string(0)));
        return Reply.ok(new Fields().string(entry == null ? "" : entry.value).bool(entry != null && entry.byUser));
    }

    private synchronized Reply setValue(Call call) throws PackException {
        String key = key(call.args().string(0));
        String value = call.args().string(1);
        if (!(key.endsWith("_imap") || key.endsWith("_pop3")) || key.length() <= 5 || !valid(value)) {
            return Reply.status(BAD_REQUEST);
        }
        settings.put(key, new Entry(value, !call.login().user.admin));
        return Reply.ok();
    }

    /** Domains are kept in lower case. */
    private static String key(String key) {
        return key.trim().toLowerCase();
    }

    private static boolean valid(String json) {
        try {
            JsonObject config = new JsonParser().parse(json).getAsJsonObject();
            return !text(config, "incoming").isEmpty() && !text(config, "outgoing").isEmpty()
                    && port(config, "inPort") && port(config, "outPort");
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String text(JsonObject config, String name) {
        return config.has(name) && !config.get(name).isJsonNull() ? config.get(name).getAsString().trim() : "";
    }

    private static boolean port(JsonObject config, String name) {
        int port = config.has(name) ? config.get(name).getAsInt() : 0;
        return port > 0 && port < 65536;
    }
}
