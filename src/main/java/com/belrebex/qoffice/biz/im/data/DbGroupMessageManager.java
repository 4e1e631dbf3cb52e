/*
 * Binds DbMessageManager to the FlaggedDao table for group-chat messages, passing the four columns
 * its queries filter and sort on. The conversions go through MessageVo's group entity methods.
 */
package com.belrebex.qoffice.biz.im.data;

import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.FlaggedDao;
import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import org.greenrobot.greendao.AbstractDao;

/** The stored messages of group chats. */
public class DbGroupMessageManager extends DbMessageManager<FlaggedEntity> {

    public DbGroupMessageManager() {
        // The cid, messageId, type and sendTime columns of the group table feed every query in the
        // base class.
        super(FlaggedDao.Properties.Cid, FlaggedDao.Properties.MessageId, FlaggedDao.Properties.Type,
                FlaggedDao.Properties.SendTime);
    }

    @Override
    AbstractDao<FlaggedEntity, Long> dao(BaseDaoSession session) {
        return session.getFlaggedDao();
    }

    @Override
    MessageVo toVo(FlaggedEntity entity) {
        // The stored type picks the MessageVo subclass before setGroupFromDb fills it, so each row
        // comes back as the subclass for its type.
        MessageVo vo = MessageVo.getMessageVo(entity.getType());
        vo.setGroupFromDb(entity);
        return vo;
    }

    @Override
    FlaggedEntity toEntity(MessageVo vo) {
        return vo.getGroupFromDb();
    }
}
