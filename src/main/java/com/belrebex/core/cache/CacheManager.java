package com.belrebex.core.cache;

import com.belrebex.core.contactindex.ContactIndexCache;
import com.belrebex.core.db.generator.FriendRequest;
import com.belrebex.core.search.SearchIndexManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Caches kept for the app's life: the colleague index that synced contacts go into, and the
 * friend suggestions made from phone contacts, by user id.
 */
public final class CacheManager {

    public static final CacheManager INSTANCE = new CacheManager();

    private final Map<String, FriendRequest> friends = new LinkedHashMap<>();

    private CacheManager() {
    }

    public ContactIndexCache getContactsCache() {
        return SearchIndexManager.INSTANCE.getNormalIndex();
    }

    public synchronized void cacheFriend(FriendRequest record) {
        if (record != null) {
            friends.put(record.getUid(), record);
        }
    }

    public synchronized void removeFriendCache(String uid) {
        friends.remove(uid);
    }
}
