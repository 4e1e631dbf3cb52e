/*
 * Caches each organization's keys, as pairs of key id and key, in a table filtered by org id
 * through the shared DAO session. refresh builds the entities on the caller's thread and posts the
 * write to the handler given at construction; query reads synchronously.
 */
package com.belrebex.qoffice.biz.contacts.data;

import android.os.Handler;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.OrgKeyEntity;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.OrgKeyEntityDao;
import com.belrebex.qoffice.biz.contacts.model.OrgKeyVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业附属信息
 */

public class DbOrgKeyManager {
    private Handler mHandler;

    public DbOrgKeyManager(Handler handler) {
        mHandler = handler;
    }

    public List<OrgKeyVo> query(long orgId) {
        // Stays null when the session is missing or the org has no keys, so callers must handle
        // null.
        List<OrgKeyVo> orgKeyVoList = null;
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            List<OrgKeyEntity> entityList = daoSession.orgKeyDao().queryBuilder()
                    .where(OrgKeyEntityDao.Properties.OrgId.eq(orgId))
                    .list();

            if (entityList != null && entityList.size() > 0) {
                orgKeyVoList = new ArrayList<>();
                for (OrgKeyEntity entity : entityList) {
                    OrgKeyVo vo = new OrgKeyVo();
                    vo.setId(entity.getKeyId());
                    vo.setKey(entity.getKey());
                    orgKeyVoList.add(vo);
                }
            }
        }

        return orgKeyVoList;
    }

    /**
     * Adds or replaces rows but deletes none, so keys absent from the new list stay stored. A null
     * list does nothing, and an empty one posts a Runnable that writes nothing.
     */
    public void refresh(long orgId, List<OrgKeyVo> orgKeyVos) {
        if (orgKeyVos != null) {
            final List<OrgKeyEntity> dbList = new ArrayList<>();
            for (OrgKeyVo vo : orgKeyVos) {
                OrgKeyEntity entity = new OrgKeyEntity();
                // Tags each entity with orgId, the column that query filters on.
                entity.setOrgId(orgId);
                entity.setKey(vo.getKey());
                entity.setKeyId(vo.getId());
                dbList.add(entity);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                    if (daoSession != null && dbList.size() > 0) {
                        daoSession.orgKeyDao().insertOrReplaceInTx(dbList);
                    }
                }
            });
        }
    }
}
