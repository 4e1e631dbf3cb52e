package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Server replacement for the "PublicEmail" facility (PublicEmailClient): the mail server settings
 * of each domain, kept in memory under "&lt;domain&gt;_imap" or "&lt;domain&gt;_pop3" as the JSON
 * the app sends (incoming, inPort, inIsSsl, outgoing, outPort, outIsSsl, nameIsMail). getValue
 * answers the settings ("" for an unknown key) and whether a user rather than an admin stored them.
 * Status 400 for a key of another form or settings without servers or with a port out of range.
 */
public class PublicEmailFacility extends Facility {

    static final int BAD_REQUEST = 400;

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
