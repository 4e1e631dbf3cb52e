package com.belrebex.core.contactindex;

import com.belrebex.core.search.SearchIndex;
import com.belrebex.core.search.SearchIndexManager;

/**
 * Drives the indexing that follows a contacts sync: the colleague index and the department index.
 */
public final class ContactIndexManager {

    public static final ContactIndexManager INSTANCE = new ContactIndexManager();

    private final ContactIndexer contactIndexer = new ContactIndexer();
    private final SearchIndexer searchIndexer = new SearchIndexer();

    private ContactIndexManager() {
    }

    public ContactIndexer getContactIndexer() {
        return contactIndexer;
    }

    public SearchIndexer getSearchIndexer() {
        return searchIndexer;
    }

    /** The colleague index. */
    public static final class ContactIndexer {
        private final IndexTask indexTask = new IndexTask();

        /** The batches of synced contacts still waiting to be indexed. */
        public IndexTask getIndexTask() {
            return indexTask;
        }

        /** Builds the index anew from the contacts stored now (after organisations were left). */
        public void reset() {
            SearchIndexManager.INSTANCE.getNormalIndex().rebuild();
        }
    }

    /** The pending work of the colleague index. */
    public static final class IndexTask {
        public void cancel() {
            SearchIndexManager.INSTANCE.getNormalIndex().cancelPending();
        }
    }

    /** The department index. */
    public static final class SearchIndexer {
        /** Builds the department index anew from the stored organisation structure. */
        public void update() {
            SearchIndex.INSTANCE.getSearcher().rebuild();
        }
    }
}
