/*
 * Converts between GroupVo and the GroupEntity rows of the greenDAO GroupDao, keyed by the group's
 * numeric conversation id. Every method fetches the DAO again through dao(), so each call uses
 * whatever session DbManager holds at that moment. Reads build a fresh GroupVo for each row
 * through setFromDb, and writes turn a GroupVo into a row through getFromDb.
 */
package com.belrebex.qoffice.biz.im.data;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.GroupDao;
import com.belrebex.core.db.generator.GroupEntity;
import com.belrebex.qoffice.biz.im.model.GroupVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stored chat groups, one row a group keyed by its conversation id: saving a group again
 * replaces its row. Without a database session, reads give null or an empty list and writes do
 * nothing.
 */
public class DbGroupManager {

    /**
     * The session is looked up on every call and not kept, so a missing session gives a null DAO,
     * which each caller checks.
     */
    private GroupDao dao() {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        return session != null ? session.getGroupDao() : null;
    }

    /**
     * Keeps the order of the entities, creating one new GroupVo for each.
     */
    private static List<GroupVo> toVos(List<GroupEntity> entities) {
        List<GroupVo> vos = new ArrayList<>(entities.size());
        for (GroupEntity entity : entities) {
            GroupVo vo = new GroupVo();
            vo.setFromDb(entity);
            vos.add(vo);
        }
        return vos;
    }

    public void save(GroupVo vo) {
        GroupDao dao = dao();
        if (dao != null) {
            // insertOrReplace keys on the row id, so a group saved again overwrites its earlier
            // row.
            dao.insertOrReplace(vo.getFromDb());
        }
    }

    public void saveAll(List<GroupVo> vos) {
        GroupDao dao = dao();
        if (dao != null) {
            List<GroupEntity> entities = new ArrayList<>(vos.size());
            for (GroupVo vo : vos) {
                entities.add(vo.getFromDb());
            }
            // All rows are written in one transaction rather than one by one.
            dao.insertOrReplaceInTx(entities);
        }
    }

    public void delete(long cid) {
        GroupDao dao = dao();
        if (dao != null) {
            // Deleting a cid that is not stored changes no rows.
            dao.deleteByKey(cid);
        }
    }

    /** Null when the group is not stored. */
    public GroupVo query(long cid) {
        GroupDao dao = dao();
        // Loads by primary key, the same key that save writes.
        GroupEntity entity = dao != null ? dao.load(cid) : null;
        if (entity == null) {
            return null;
        }
        GroupVo vo = new GroupVo();
        vo.setFromDb(entity);
        return vo;
    }

    public List<GroupVo> queryAll() {
        GroupDao dao = dao();
        return dao != null ? toVos(dao.loadAll()) : Collections.<GroupVo>emptyList();
    }

    public List<GroupVo> queryByIds(List<Long> cids) {
        GroupDao dao = dao();
        // An empty id list returns at once without running a query.
        if (dao == null || cids.isEmpty()) {
            return Collections.emptyList();
        }
        // The query has no order clause, so the result does not follow the order of cids.
        return toVos(dao.queryBuilder().where(GroupDao.Properties.Id.in(cids)).list());
    }

    /** The secure-chat group, or null when none is stored. */
    public GroupVo getSecurityGroup() {
        GroupDao dao = dao();
        if (dao == null) {
            return null;
        }
        // limit(1) takes the first row marked secure. If several are marked, the query does not
        // fix which one that is.
        List<GroupEntity> entities = dao.queryBuilder().where(GroupDao.Properties.IsSecurity.eq(true)).limit(1).list();
        return entities.isEmpty() ? null : toVos(entities).get(0);
    }
}
