package com.belrebex.qoffice.biz.vote.data;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.VoteEntity;
import com.belrebex.core.db.generator.DaoSession;
import com.belrebex.core.db.generator.VoteEntityDao;
import com.belrebex.qoffice.biz.vote.model.VoteVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The local copy of the vote list, newest vote first. Without an open database writes do nothing
 * and queries give an empty list.
 */
public class DbVoteManager {

    /** The rows the server hands out per page. */
    static final int PAGE_SIZE = 20;

    private VoteEntityDao dao() {
        DaoSession session = DbManager.getInstance().getDaoSession();
        return session != null ? session.getVoteEntityDao() : null;
    }

    /** The first page from the server replaces every stored vote. */
    public void refreshVotes(List<VoteEntity> votes) {
        VoteEntityDao dao = dao();
        if (dao != null) {
            dao.deleteAll();
            dao.insertOrReplaceInTx(votes);
        }
    }

    /** A later page is added to the stored votes (a vote already stored is replaced). */
    public void appendVotes(List<VoteEntity> votes) {
        VoteEntityDao dao = dao();
        if (dao != null) {
            dao.insertOrReplaceInTx(votes);
        }
    }

    public void insertVote(VoteEntity vote) {
        VoteEntityDao dao = dao();
        if (dao != null) {
            dao.insertOrReplace(vote);
        }
    }

    public void deleteVote(long voteId) {
        VoteEntityDao dao = dao();
        if (dao != null) {
            dao.deleteByKey(voteId);
        }
    }

    public void updateVoteStatus(long voteId, int userStatus, int voteStatus) {
        VoteEntityDao dao = dao();
        if (dao != null) {
            dao.getDatabase().execSQL("UPDATE " + VoteEntityDao.TABLENAME + " SET "
                            + VoteEntityDao.Properties.UserStatus.columnName + " = ?, "
                            + VoteEntityDao.Properties.VoteStatus.columnName + " = ? WHERE "
                            + VoteEntityDao.Properties.VoteId.columnName + " = ?",
                    new Object[]{userStatus, voteStatus, voteId});
            dao.detachAll();
        }
    }

    /** The page the vote list starts from: the stored votes of the same offset as loadVoteList's. */
    public List<VoteVo> queryVotesByType(Integer type) {
        return queryVotes(PAGE_SIZE, type);
    }

    /** At most count votes, skipping the first offset, newest first. */
    public List<VoteVo> queryVotes(int count, int offset) {
        List<VoteVo> vos = new ArrayList<>();
        VoteEntityDao dao = dao();
        if (dao == null) {
            return vos;
        }
        List<VoteEntity> entities = dao.queryBuilder()
                .orderDesc(VoteEntityDao.Properties.CreatedTime)
                .limit(count).offset(offset).list();
        for (VoteEntity entity : entities) {
            vos.add(toVo(entity));
        }
        return vos;
    }

    static VoteVo toVo(VoteEntity entity) {
        VoteVo vo = new VoteVo();
        vo.voteId = entity.getVoteId();
        vo.subject = entity.getSubject();
        vo.userId = entity.getUserId();
        vo.userName = entity.getUserName();
        vo.createTime = entity.getCreatedTime();
        vo.endTime = entity.getEndTime();
        vo.status = entity.getUserStatus();
        vo.optType = entity.getOptType();
        vo.isCreatorIncluded = entity.getIsCreatorIncluded();
        return vo;
    }
}
