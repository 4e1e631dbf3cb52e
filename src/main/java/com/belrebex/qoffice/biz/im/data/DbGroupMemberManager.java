package com.belrebex.qoffice.biz.im.data;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.GroupMemberDao;
import com.belrebex.core.db.generator.GroupMemberEntity;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stored members of chat groups, one row a member (uid) of a group: saving a member again
 * replaces its row. Members come in the order they were last saved. Without a database session,
 * reads give an empty list and writes do nothing.
 */
public class DbGroupMemberManager {

    private GroupMemberDao dao() {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        return session != null ? session.getGroupMemberDao() : null;
    }

    private static List<GroupMemberVo> toVos(List<GroupMemberEntity> entities) {
        List<GroupMemberVo> vos = new ArrayList<>(entities.size());
        for (GroupMemberEntity entity : entities) {
            vos.add(new GroupMemberVo().setFromDb(entity));
        }
        return vos;
    }

    public void save(List<GroupMemberVo> vos) {
        GroupMemberDao dao = dao();
        if (dao != null) {
            List<GroupMemberEntity> entities = new ArrayList<>(vos.size());
            for (GroupMemberVo vo : vos) {
                entities.add(vo.getFromDb());
            }
            dao.insertOrReplaceInTx(entities);
        }
    }

    /** All members of the group. */
    public List<GroupMemberVo> queryByGroupId(Long groupId) {
        GroupMemberDao dao = dao();
        if (dao == null) {
            return Collections.emptyList();
        }
        return toVos(dao.queryBuilder().where(GroupMemberDao.Properties.GroupId.eq(groupId))
                .orderAsc(GroupMemberDao.Properties.Id).list());
    }

    /** The first limit members of the group, as a group avatar shows them. */
    public List<GroupMemberVo> queryMembers(long groupId, int limit) {
        GroupMemberDao dao = dao();
        if (dao == null) {
            return Collections.emptyList();
        }
        return toVos(dao.queryBuilder().where(GroupMemberDao.Properties.GroupId.eq(groupId))
                .orderAsc(GroupMemberDao.Properties.Id).limit(limit).list());
    }

    public void deleteMember(long groupId, String uid) {
        GroupMemberDao dao = dao();
        if (dao != null) {
            dao.queryBuilder().where(GroupMemberDao.Properties.GroupId.eq(groupId), GroupMemberDao.Properties.Uid.eq(uid))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            dao.detachAll();
        }
    }

    public void deleteAll(long groupId) {
        GroupMemberDao dao = dao();
        if (dao != null) {
            dao.queryBuilder().where(GroupMemberDao.Properties.GroupId.eq(groupId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            dao.detachAll();
        }
    }
}
