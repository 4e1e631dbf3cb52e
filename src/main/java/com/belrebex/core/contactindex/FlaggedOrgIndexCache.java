/*
 * Fills a fresh index from the flagged org table. Each row with flag 1 is added by id and name,
 * then the index becomes the live one, so the base loadIndex keeps it open.
 */
package com.belrebex.core.contactindex;

import com.belrebex.component.index.NativeIndex;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.FlaggedOrgEntity;

import java.util.List;

public class FlaggedOrgIndexCache extends BaseIndexCache<String> {
    public FlaggedOrgIndexCache(String indexName, int indexMode) {
        super(indexName, indexMode);
    }

    @Override
    protected void onLoad(NativeIndex index) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            List<FlaggedOrgEntity> entities = daoSession.getFlaggedOrgDao().queryBuilder().build().list();
            // With no session or a null list the index is not stored, and the caller closes it.
            if (entities != null) {
                for (FlaggedOrgEntity tmp : entities) {
                    if (tmp.getFlag() == 1) {
                        index.add(tmp.getId(), tmp.getName());
                    }
                }
                this.index = index;
            }
        }
    }

}
