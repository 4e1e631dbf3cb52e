/*
 * Each method builds a fresh target object and copies the four holiday fields one by one: id,
 * time, name and description. Callers reach the methods through the shared INSTANCE, since the
 * class holds no other fields.
 */
package com.belrebex.qoffice.biz.workbench.model.holiday.mapper;

import com.belrebex.core.db.entity.HolidayEntity;
import com.belrebex.protocol.holiday.HolidayDetail;
import com.belrebex.qoffice.biz.workbench.model.holiday.HolidayVo;

/**
 * Converts a holiday between its view object, its local row (keyed by the holiday id) and the
 * server's HolidayDetail. Every method returns null for null input.
 */
public class HolidayMapper {

    public static final HolidayMapper INSTANCE = new HolidayMapper();

    public HolidayVo db2Vo(HolidayEntity entity) {
        if (entity == null) {
            return null;
        }
        HolidayVo vo = new HolidayVo();
        // The row id is boxed and may be null. In that case setHolidayId is skipped and the view's
        // id stays 0.
        if (entity.getId() != null) {
            vo.setHolidayId(entity.getId());
        }
        vo.setHolidayTime(entity.getHolidayTime());
        vo.setHolidayName(entity.getHolidayName());
        vo.setHolidayDesc(entity.getHolidayDesc());
        return vo;
    }

    public HolidayEntity vo2Db(HolidayVo vo) {
        if (vo == null) {
            return null;
        }
        // The view's primitive id is always passed, so a view that never got an id writes 0 into
        // the row's key, not null.
        return new HolidayEntity(vo.getHolidayId(), vo.getHolidayTime(), vo.getHolidayName(), vo.getHolidayDesc());
    }

    public HolidayVo ace2Vo(HolidayDetail detail) {
        if (detail == null) {
            return null;
        }
        HolidayVo vo = new HolidayVo();
        // Unlike db2Vo, the server id is copied with no null check.
        vo.setHolidayId(detail.getId());
        vo.setHolidayTime(detail.getHolidayTime());
        vo.setHolidayName(detail.getHolidayName());
        vo.setHolidayDesc(detail.getHolidayDesc());
        return vo;
    }
}
