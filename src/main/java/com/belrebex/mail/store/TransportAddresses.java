package com.belrebex.mail.store;

import com.belrebex.core.util.PrefsStore;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Remembers which recipient addresses the mail server refused and which it took, so the compose
 * screen can warn about an address that failed before. An address taken later is no longer an
 * error, and the other way round.
 */
public class TransportAddresses {
    private static final String ERROR_KEY = "mail_error_addresses";
    private static final String NORMAL_KEY = "mail_normal_addresses";

    private static Set<String> load(String key) {
        Set<String> set = PrefsStore.getInstance().getObject(key, new TypeToken<LinkedHashSet<String>>() {
        }.getType());
        return set == null ? new LinkedHashSet<String>() : set;
    }

    private static synchronized void record(List<String> addresses, String addTo, String removeFrom) {
        if (addresses == null || addresses.isEmpty()) {
            return;
        }
        Set<String> add = load(addTo);
        Set<String> remove = load(removeFrom);
        for (String address : addresses) {
            String a = address.toLowerCase();
            add.add(a);
            remove.remove(a);
        }
        PrefsStore.getInstance().putObject(addTo, add);
        PrefsStore.getInstance().putObject(removeFrom, remove);
    }

    public static void recordErrorAddresses(List<String> addresses) {
        record(addresses, ERROR_KEY, NORMAL_KEY);
    }

    public static void recordNormalAddresses(List<String> addresses) {
        record(addresses, NORMAL_KEY, ERROR_KEY);
    }

    public static boolean isErrorAddress(String address) {
        return address != null && load(ERROR_KEY).contains(address.toLowerCase());
    }
}
