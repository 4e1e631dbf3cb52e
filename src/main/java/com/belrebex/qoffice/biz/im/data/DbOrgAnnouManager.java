package com.belrebex.qoffice.biz.im.data;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.OrgAnnouEntity;
import com.belrebex.core.db.generator.BaseDaoSession;

/**
 * Writes back the stored announcements of an organisation, such as the read mark set when one is
 * opened. Without a database session nothing is written.
 */
public class DbOrgAnnouManager {

    public void update(OrgAnnouEntity entity) {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        if (session != null) {
            session.getOrgAnnouEntityDao().insertOrReplace(entity);
        }
    }
}
