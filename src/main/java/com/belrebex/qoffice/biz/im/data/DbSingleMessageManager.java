/*
 * Binds DbMessageManager to the FlaggedOrgDao table for single-chat messages, passing the four
 * columns its queries filter and sort on. The conversions go through MessageVo's single entity
 * methods.
 */
package com.belrebex.qoffice.biz.im.data;

import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.FlaggedOrgDao;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import org.greenrobot.greendao.AbstractDao;

/** The stored messages of single (one to one) chats. */
public class DbSingleMessageManager extends DbMessageManager<FlaggedOrgEntity> {

    public DbSingleMessageManager() {
        // The cid, messageId, type and sendTime columns of the single-chat table feed every query
        // in the base class.
        super(FlaggedOrgDao.Properties.Cid, FlaggedOrgDao.Properties.MessageId, FlaggedOrgDao.Properties.Type,
                FlaggedOrgDao.Properties.SendTime);
    }

    @Override
    AbstractDao<FlaggedOrgEntity, Long> dao(BaseDaoSession session) {
        return session.getFlaggedOrgDao();
    }

    @Override
    MessageVo toVo(FlaggedOrgEntity entity) {
        // The stored type picks the MessageVo subclass before setSingleFromDb fills it, so each
        // row comes back as the subclass for its type.
        MessageVo vo = MessageVo.getMessageVo(entity.getType());
        vo.setSingleFromDb(entity);
        return vo;
    }

    @Override
    FlaggedOrgEntity toEntity(MessageVo vo) {
        return vo.getSingleFromDb();
    }
}
