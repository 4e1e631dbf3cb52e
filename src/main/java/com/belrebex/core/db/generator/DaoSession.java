/*
 * Adds four DAOs on top of those BaseDaoSession sets up. For each one, the constructor clones the
 * master's shared config, gives the clone an identity scope of the session's type, builds the DAO
 * on it and registers it under its entity class. Cloning keeps this session's cache apart from
 * every other session created by the same master. clear() therefore has to empty both the base
 * scopes and these four.
 */
package com.belrebex.core.db.generator;

import java.util.Map;

import com.belrebex.core.db.entity.OrderPhoneEntity;
import com.belrebex.core.db.entity.VoteEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The session DbManager.getDaoSession() returns: every DAO of {@link BaseDaoSession} plus the task,
 * task comment, order-phone and vote DAOs, which only callers holding a DaoSession use.
 */
public class DaoSession extends BaseDaoSession {

    private final DaoConfig taskEntityDaoConfig;
    private final DaoConfig orderPhoneEntityDaoConfig;
    private final DaoConfig commentEntityDaoConfig;
    private final DaoConfig voteEntityDaoConfig;

    private final TaskEntityDao taskEntityDao;
    private final OrderPhoneEntityDao orderPhoneEntityDao;
    private final CommentEntityDao commentEntityDao;
    private final VoteEntityDao voteEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db, type, daoConfigMap);

        // get returns null for a class that DaoMaster never registered, and the clone() call would
        // then throw, so each of these four DAOs must be in DaoMaster's constructor.
        taskEntityDaoConfig = daoConfigMap.get(TaskEntityDao.class).clone();
        // Scoping the clone rather than the shared map entry keeps the cache private to this
        // session.
        taskEntityDaoConfig.initIdentityScope(type);

        orderPhoneEntityDaoConfig = daoConfigMap.get(OrderPhoneEntityDao.class).clone();
        orderPhoneEntityDaoConfig.initIdentityScope(type);

        commentEntityDaoConfig = daoConfigMap.get(CommentEntityDao.class).clone();
        commentEntityDaoConfig.initIdentityScope(type);

        voteEntityDaoConfig = daoConfigMap.get(VoteEntityDao.class).clone();
        voteEntityDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all four configs are scoped, and each one receives this
        // session.
        taskEntityDao = new TaskEntityDao(taskEntityDaoConfig, this);
        orderPhoneEntityDao = new OrderPhoneEntityDao(orderPhoneEntityDaoConfig, this);
        commentEntityDao = new CommentEntityDao(commentEntityDaoConfig, this);
        voteEntityDao = new VoteEntityDao(voteEntityDaoConfig, this);

        // Registering by entity class lets the session's generic insert, load and delete calls
        // pick the right DAO from an object's class.
        registerDao(TaskEntity.class, taskEntityDao);
        registerDao(OrderPhoneEntity.class, orderPhoneEntityDao);
        registerDao(CommentEntity.class, commentEntityDao);
        registerDao(VoteEntity.class, voteEntityDao);
    }

    /**
     * Empties every identity cache, so later loads read fresh rows; objects already handed out are
     * left unchanged.
     */
    public void clear() {
        super.clear();
        taskEntityDaoConfig.clearIdentityScope();
        orderPhoneEntityDaoConfig.clearIdentityScope();
        commentEntityDaoConfig.clearIdentityScope();
        voteEntityDaoConfig.clearIdentityScope();
    }

    public TaskEntityDao getTaskEntityDao() {
        return taskEntityDao;
    }

    public OrderPhoneEntityDao getOrderPhoneEntityDao() {
        return orderPhoneEntityDao;
    }

    public CommentEntityDao getCommentEntityDao() {
        return commentEntityDao;
    }

    public VoteEntityDao getVoteEntityDao() {
        return voteEntityDao;
    }

}
