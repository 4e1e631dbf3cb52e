/*
 * Keeps the local table of cloud disk file rows in step with server listings and with transfers,
 * always scoped to the current org from AccountManager. syncDirFiles runs on the caller's thread
 * and mirrors one fetched directory listing: it upserts every listed file, then prunes rows of
 * that directory the listing no longer holds. The single-row writes saveToDir, updateProgress and
 * deleteFile are posted to the handler given at construction, so they run later, one at a time in
 * posting order on that handler's thread. The read methods query on the caller's thread and return
 * an empty result when no DAO session exists.
 */
package com.belrebex.qoffice.biz.clouddisk.manager;

import android.os.Handler;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.DiskFileEntity;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.DiskFileEntityDao;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.mapper.CloudDiskMapper;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class DiskFileLocalStore {
    /**
     * Handler that runs each posted write; because every posted write goes through it, those
     * writes run one after another and not alongside each other.
     */
    private Handler mainHandler;

    public DiskFileLocalStore(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    /**
     * Upserts each row of list and then deletes the unlisted rows under parentId; entities in list
     * that are new are inserted as the same objects.
     */
    public void syncDirFiles(final String parentId, int type, final List<DiskFileEntity> list) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            List<String> reqIds = new ArrayList<>();
            DiskFileEntityDao mDiskFileEntityDao = daoSession.getDiskFileEntityDao();
            for (DiskFileEntity entity : list) {
                reqIds.add(entity.getFileId());
                // An existing row is matched on file id, org, type and file type; a hit keeps its
                // other local columns, such as progress and state, and takes only name, parent and
                // path from the listing.
                DiskFileEntity next = mDiskFileEntityDao.queryBuilder().where(DiskFileEntityDao.Properties.FileId.eq(entity.getFileId()),
                        new org.greenrobot.greendao.query.WhereCondition[]{DiskFileEntityDao.Properties.OrgId.eq(AccountManager.getInstance().getCurrentOrgId()),
                        DiskFileEntityDao.Properties.Type.eq(entity.getType()),
                        DiskFileEntityDao.Properties.FileType.eq(entity.getFileType())}).build().unique();
                if (next != null) {
                    next.setName(entity.getName());
                    next.setParentDirId(parentId);
                    next.setPath(entity.getPath());
                    daoSession.getDiskFileEntityDao().update(next);
                } else {
                    // New rows are stamped with the current org and the listed parent so the
                    // org- and parent-scoped queries find them.
                    entity.setOrgId(AccountManager.getInstance().getCurrentOrgId());
                    entity.setParentDirId(parentId);
                    daoSession.getDiskFileEntityDao().insert(entity);
                }
            }
            // Pruning covers rows in parentId for this org whose id was not listed and whose
            // CleanupMark is null, narrowed by file type below. Example: listing {A, B} with local
            // rows A, B and C of that type in this parent deletes C, while a row with CleanupMark
            // set survives.
            org.greenrobot.greendao.query.QueryBuilder<DiskFileEntity> builder = mDiskFileEntityDao.queryBuilder().where(DiskFileEntityDao.Properties.FileId.notIn(reqIds),
                    new org.greenrobot.greendao.query.WhereCondition[]{DiskFileEntityDao.Properties.ParentDirId.eq(parentId),
                    DiskFileEntityDao.Properties.OrgId.eq(AccountManager.getInstance().getCurrentOrgId()),
                    DiskFileEntityDao.Properties.CleanupMark.isNull()});
            // Type 6 takes in the file types 4 and 3.
            if (type == 6) {
                builder.whereOr(DiskFileEntityDao.Properties.FileType.eq(4), DiskFileEntityDao.Properties.FileType.eq(3), new org.greenrobot.greendao.query.WhereCondition[0]);
            } else {
                builder.where(DiskFileEntityDao.Properties.FileType.eq(type), new org.greenrobot.greendao.query.WhereCondition[0]);
            }
            // Deletes in SQL without detaching, so entity objects already held in the session's
            // identity scope stay in memory.
            builder.buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Records one file under parentId on the handler thread; unlike syncDirFiles the match ignores
     * Type, and a matched row keeps its stored path.
     */
    public void saveToDir(final String parentId, final DiskFileEntity fileEntity) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    DiskFileEntity next = daoSession.getDiskFileEntityDao().queryBuilder().where(DiskFileEntityDao.Properties.FileId.eq(fileEntity.getFileId()),
                            new org.greenrobot.greendao.query.WhereCondition[]{DiskFileEntityDao.Properties.OrgId.eq(AccountManager.getInstance().getCurrentOrgId()),
                            DiskFileEntityDao.Properties.FileType.eq(fileEntity.getFileType())}).build().unique();
                    if (next != null) {
                        next.setName(fileEntity.getName());
                        next.setParentDirId(parentId);
                        daoSession.getDiskFileEntityDao().update(next);
                    } else {
                        // The caller's entity itself is stamped and inserted, so afterwards it
                        // carries the current org and parentId.
                        fileEntity.setOrgId(AccountManager.getInstance().getCurrentOrgId());
                        fileEntity.setParentDirId(parentId);
                        daoSession.getDiskFileEntityDao().insert(fileEntity);
                    }
                }
            }
        });
    }

    public void updateProgress(final DiskFileEntity fileEntity) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    // Several rows can share this file id and type, so all of them are fetched and
                    // given the same progress and state; FileType is not part of this match.
                    List<DiskFileEntity> list = daoSession.getDiskFileEntityDao()
                            .queryBuilder().where(DiskFileEntityDao.Properties.FileId.eq(fileEntity.getFileId()),
                                    new org.greenrobot.greendao.query.WhereCondition[]{DiskFileEntityDao.Properties.OrgId.eq(AccountManager.getInstance().getCurrentOrgId()),
                                    DiskFileEntityDao.Properties.Type.eq(fileEntity.getType())})
                            .build().list();
                    if (!CollectionUtils.isEmpty(list)) {
                        for (DiskFileEntity diskFileEntity : list) {
                            diskFileEntity.setProgress(fileEntity.getProgress());
                            diskFileEntity.setState(fileEntity.getState());
                        }
                        // One transaction for the whole batch; an empty match writes nothing, and
                        // every other column keeps its stored value.
                        daoSession.getDiskFileEntityDao().updateInTx(list);
                    }
                }
            }
        });
    }

    public void deleteFile(final DiskFileEntity fileEntity) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    // The row is matched on file id, parent dir, file type and org, all taken from
                    // fileEntity, so its parentDirId must be set for the row to be found; no match
                    // deletes nothing.
                    DiskFileEntity entity = daoSession.getDiskFileEntityDao().queryBuilder().where(DiskFileEntityDao.Properties.FileId.eq(fileEntity.getFileId()),
                            new org.greenrobot.greendao.query.WhereCondition[]{DiskFileEntityDao.Properties.ParentDirId.eq(fileEntity.getParentDirId()),
                            DiskFileEntityDao.Properties.FileType.eq(fileEntity.getFileType()),
                            DiskFileEntityDao.Properties.OrgId.eq(AccountManager.getInstance().getCurrentOrgId())})
                            .build().unique();
                    if (entity != null)
                        daoSession.getDiskFileEntityDao().delete(entity);
                }
            }
        });
    }

    /**
     * Substring search over file names across every directory of the current org, highest SortKey
     * first. For "rep" the pattern is %rep%, and any % or _ inside queryText keeps its LIKE
     * meaning.
     */
    public List<DiskFileInfoVo> searchByName(String queryText) {
        List<DiskFileEntity> list = new ArrayList<>();

        final BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            list = daoSession.getDiskFileEntityDao()
                    .queryBuilder()
                    .where(DiskFileEntityDao.Properties.Name.like("%" + queryText + "%"),
                            new org.greenrobot.greendao.query.WhereCondition[]{DiskFileEntityDao.Properties.OrgId.eq(AccountManager.getInstance().getCurrentOrgId())})
                    .orderDesc(new org.greenrobot.greendao.Property[]{DiskFileEntityDao.Properties.SortKey}).build().list();
        }
        // With no session the empty list still goes through the mapper, so callers get an empty
        // result rather than null.
        return CloudDiskMapper.INSTANCE.DiskEntitytoDiskVos(list);
    }

    /**
     * Lists the rows directly under dirId for the current org, highest SortKey first, as entities
     * rather than view objects.
     */
    public List<DiskFileEntity> queryDirFiles(String dirId, int type) {
        List<DiskFileEntity> list = new ArrayList<>();
        final BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            org.greenrobot.greendao.query.QueryBuilder<DiskFileEntity> builder = daoSession.getDiskFileEntityDao().queryBuilder().where(DiskFileEntityDao.Properties.ParentDirId.eq(dirId),
                    new org.greenrobot.greendao.query.WhereCondition[]{DiskFileEntityDao.Properties.OrgId.eq(AccountManager.getInstance().getCurrentOrgId())})
                    .orderDesc(new org.greenrobot.greendao.Property[]{DiskFileEntityDao.Properties.SortKey});
            // Same file-type filter as the pruning step of syncDirFiles, so reading a type back
            // shows the set a sync of that type refreshed.
            if (type == 6) {
                builder.whereOr(DiskFileEntityDao.Properties.FileType.eq(4), DiskFileEntityDao.Properties.FileType.eq(3), new org.greenrobot.greendao.query.WhereCondition[0]);
            } else {
                builder.where(DiskFileEntityDao.Properties.FileType.eq(type), new org.greenrobot.greendao.query.WhereCondition[0]);
            }
            list = builder.build().list();
        }

        return list;
    }
}
