package com.belrebex.qoffice.biz.im.data;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * The stored messages of one kind of chat, one table a kind. A message is known by its messageId:
 * saving it again replaces its row. Lists come oldest first. Without a database session, reads
 * give null or an empty list and writes do nothing.
 */
public abstract class DbMessageManager<E> {

    /** Page size of queryBefore, the same as the first page a chat loads. */
    static final int PAGE_SIZE = 20;

    private final Property cid;
    private final Property messageId;
    private final Property type;
    private final Property sendTime;

    DbMessageManager(Property cid, Property messageId, Property type, Property sendTime) {
        this.cid = cid;
        this.messageId = messageId;
        this.type = type;
        this.sendTime = sendTime;
    }

    abstract AbstractDao<E, Long> dao(BaseDaoSession session);

    abstract MessageVo toVo(E entity);

    abstract E toEntity(MessageVo vo);

    private AbstractDao<E, Long> dao() {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        return session != null ? dao(session) : null;
    }

    private List<MessageVo> toVos(List<E> entities) {
        List<MessageVo> vos = new ArrayList<>(entities.size());
        for (E entity : entities) {
            vos.add(toVo(entity));
        }
        return vos;
    }

    /** Null when no message has this id. */
    public MessageVo queryById(long id) {
        AbstractDao<E, Long> dao = dao();
        if (dao == null) {
            return null;
        }
        E entity = dao.queryBuilder().where(messageId.eq(id)).unique();
        return entity != null ? toVo(entity) : null;
    }

    /** The stored copies of the given messages, found by their ids. */
    public List<MessageVo> queryByList(List<MessageVo> vos) {
        AbstractDao<E, Long> dao = dao();
        if (dao == null || vos.isEmpty()) {
            return Collections.emptyList();
        }
        List<Long> ids = new ArrayList<>(vos.size());
        for (MessageVo vo : vos) {
            ids.add(vo.messageId);
        }
        return toVos(dao.queryBuilder().where(messageId.in(ids)).orderAsc(sendTime).list());
    }

    /** The messages of one type in a chat, such as its files or pictures. */
    public List<MessageVo> queryMessagesByType(String chatId, int messageType) {
        AbstractDao<E, Long> dao = dao();
        if (dao == null) {
            return Collections.emptyList();
        }
        return toVos(dao.queryBuilder().where(cid.eq(chatId), type.eq(messageType)).orderAsc(sendTime).list());
    }

    /** The last count messages of a chat. */
    public List<MessageVo> queryLatest(String chatId, int count) {
        AbstractDao<E, Long> dao = dao();
        if (dao == null) {
            return Collections.emptyList();
        }
        List<MessageVo> vos = toVos(dao.queryBuilder().where(cid.eq(chatId))
                .orderDesc(sendTime).limit(count).list());
        Collections.reverse(vos);
        return vos;
    }

    /** One page of the messages of a chat older than the message with the given id. */
    public List<MessageVo> queryBefore(String chatId, long id) {
        AbstractDao<E, Long> dao = dao();
        if (dao == null) {
            return Collections.emptyList();
        }
        List<MessageVo> vos = toVos(dao.queryBuilder().where(cid.eq(chatId), messageId.lt(id))
                .orderDesc(sendTime).limit(PAGE_SIZE).list());
        Collections.reverse(vos);
        return vos;
    }

    /** The messages of a chat sent after the given time. */
    public List<MessageVo> queryAfter(String chatId, long time) {
        AbstractDao<E, Long> dao = dao();
        if (dao == null) {
            return Collections.emptyList();
        }
        return toVos(dao.queryBuilder().where(cid.eq(chatId), sendTime.gt(time)).orderAsc(sendTime).list());
    }

    public void insertOrUpdate(MessageVo vo) {
        AbstractDao<E, Long> dao = dao();
        if (dao != null) {
            dao.insertOrReplace(toEntity(vo));
        }
    }

    public void insertOrUpdateAll(List<MessageVo> vos) {
        AbstractDao<E, Long> dao = dao();
        if (dao != null) {
            List<E> entities = new ArrayList<>(vos.size());
            for (MessageVo vo : vos) {
                entities.add(toEntity(vo));
            }
            dao.insertOrReplaceInTx(entities);
        }
    }

    /** Stores vo in place of the message that had oldId, as when the server gives a sent message its id. */
    public void replaceById(long oldId, MessageVo vo) {
        AbstractDao<E, Long> dao = dao();
        if (dao != null) {
            dao.getDatabase().beginTransaction();
            try {
                dao.queryBuilder().where(messageId.eq(oldId)).buildDelete().executeDeleteWithoutDetachingEntities();
                dao.insertOrReplace(toEntity(vo));
                dao.getDatabase().setTransactionSuccessful();
            } finally {
                dao.getDatabase().endTransaction();
            }
            dao.detachAll();
        }
    }

    public void deleteById(long id) {
        AbstractDao<E, Long> dao = dao();
        if (dao != null) {
            dao.queryBuilder().where(messageId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
            dao.detachAll();
        }
    }

    public void deleteByIds(List<Long> ids) {
        AbstractDao<E, Long> dao = dao();
        if (dao != null && !ids.isEmpty()) {
            dao.queryBuilder().where(messageId.in(ids)).buildDelete().executeDeleteWithoutDetachingEntities();
            dao.detachAll();
        }
    }
}
