package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.belrebex.core.db.generator.ContactEntity;
import com.belrebex.core.util.PrefsStore;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The version maps of the contacts sync (organisation id to version), kept in the user's
 * preferences as JSON and cached in memory until recycle (logout):
 * <ul>
 * <li>getOrgVerMap: the organisation versions whose departments are stored;</li>
 * <li>getUserVerMap: the member-list version each organisation was last fully pulled at;</li>
 * <li>getDirectVerMap: the version of the people placed directly under each organisation;</li>
 * <li>getVerMap(key): any other map by its key ("latestorgvermap", "orgactivevermap", ...).</li>
 * </ul>
 * Every getter returns a map the caller may change and hand back to the matching setter.
 * getContent gives the text a colleague is found by in the search index.
 */
public enum ContactHelper {
    INSTANCE;

    static final String KEY_ORG_VERSIONS = "orgvermap";
    static final String KEY_USER_VERSIONS = "orguservermap";
    static final String KEY_DIRECT_VERSIONS = "directvermap";

    private final Map<String, TreeMap<Long, Long>> cache = new HashMap<>();

    public synchronized TreeMap<Long, Long> getVerMap(String key) {
        TreeMap<Long, Long> map = cache.get(key);
        if (map == null) {
            map = PrefsStore.getInstance().getObject(key, new TypeToken<TreeMap<Long, Long>>() {
            }.getType());
            if (map == null) {
                map = new TreeMap<>();
            }
            cache.put(key, map);
        }
        return new TreeMap<>(map);
    }

    /** A null map clears the stored one. */
    public synchronized void setVerMap(String key, TreeMap<Long, Long> map) {
        if (map == null) {
            cache.remove(key);
            PrefsStore.getInstance().remove(key);
        } else {
            TreeMap<Long, Long> copy = new TreeMap<>(map);
            cache.put(key, copy);
            PrefsStore.getInstance().putObject(key, copy);
        }
    }

    public TreeMap<Long, Long> getOrgVerMap() {
        return getVerMap(KEY_ORG_VERSIONS);
    }

    public void updateOrgVerMap(TreeMap<Long, Long> map) {
        setVerMap(KEY_ORG_VERSIONS, map);
    }

    public TreeMap<Long, Long> getUserVerMap() {
        return getVerMap(KEY_USER_VERSIONS);
    }

    public void setUserVerMap(TreeMap<Long, Long> map) {
        setVerMap(KEY_USER_VERSIONS, map);
    }

    public TreeMap<Long, Long> getDirectVerMap() {
        return getVerMap(KEY_DIRECT_VERSIONS);
    }

    /** Forgets the cached maps (the next user's preferences are read afresh). */
    public synchronized void recycle() {
        cache.clear();
    }

    /**
     * The fields a colleague is searched by, separated by '|': the name, then the numbers
     * ("张三|13800001111|8001").
     */
    public String getContent(ContactEntity entity) {
        return join(entity.getName(), entity.getMobile(), entity.getOtherMobile(), entity.getShortNum(),
                entity.getShortNum2(), entity.getWorkPhone(), entity.getWorkPhone2(), entity.getHomePhone(),
                entity.getPersonalCellPhone(), entity.getVirtualCellPhone());
    }

    static String join(String... fields) {
        StringBuilder builder = new StringBuilder();
        for (String field : fields) {
            if (TextUtils.isEmpty(field)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('|');
            }
            builder.append(field.replace('|', ' '));
        }
        return builder.toString();
    }
}
