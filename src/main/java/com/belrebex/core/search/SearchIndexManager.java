package com.belrebex.core.search;

import com.belrebex.core.contactindex.ContactIndexCache;
import com.belrebex.core.contactindex.FlaggedIndexCache;
import com.belrebex.core.contactindex.GroupIndexCache;
import com.belrebex.core.contactindex.ShareUserIndexCache;

/**
 * The search indexes of people, shared contacts, groups and messages; each is made on first use
 * and kept for the app's life.
 */
public final class SearchIndexManager {

    public static final SearchIndexManager INSTANCE = new SearchIndexManager();
    /** The same as {@link #INSTANCE}. */
    public static final SearchIndexManager instance = INSTANCE;

    private static final int INDEX_MODE = 0;

    private ContactIndexCache normalIndex;
    private ShareUserIndexCache shareIndex;
    private GroupIndexCache groupSearch;
    private FlaggedIndexCache messageSearch;

    private SearchIndexManager() {
    }

    /** Colleagues of the user's organisations. */
    public synchronized ContactIndexCache getNormalIndex() {
        if (normalIndex == null) {
            normalIndex = new ContactIndexCache("contact_index", INDEX_MODE);
        }
        return normalIndex;
    }

    /** People of organisations shared with the user's. */
    public synchronized ShareUserIndexCache getShareIndex() {
        if (shareIndex == null) {
            shareIndex = new ShareUserIndexCache("share_index", INDEX_MODE);
        }
        return shareIndex;
    }

    /** Groups by name and member names. */
    public synchronized GroupIndexCache getGroupSearch() {
        if (groupSearch == null) {
            groupSearch = new GroupIndexCache("group_index", INDEX_MODE);
        }
        return groupSearch;
    }

    /** Messages of the conversations. */
    public synchronized FlaggedIndexCache getMessageSearch() {
        if (messageSearch == null) {
            messageSearch = new FlaggedIndexCache("message_index", INDEX_MODE);
        }
        return messageSearch;
    }
}
