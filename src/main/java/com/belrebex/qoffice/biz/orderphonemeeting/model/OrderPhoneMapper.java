/*
 * Declares the conversions between three shapes of an order: the protocol objects (OrderInfo,
 * OrderBasicInfo, OrderDetail, OrderCreator, OrderMember), the view objects OrderPhoneVo and
 * OrderMemberVo, and the database row OrderPhoneEntity. OrderPhoneMapperImpl implements the
 * abstract methods and is reached through INSTANCE. The concrete database methods wrap _db2Vo and
 * _vo2Db. The entity keeps the members list and the creator as JSON strings, so these wrappers
 * decode or encode those two fields after the plain fields are copied.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.model;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.db.entity.OrderPhoneEntity;
import com.belrebex.protocol.orderphonemeeting.OrderBasicInfo;
import com.belrebex.protocol.orderphonemeeting.OrderCreator;
import com.belrebex.protocol.orderphonemeeting.OrderDetail;
import com.belrebex.protocol.orderphonemeeting.OrderInfo;
import com.belrebex.protocol.orderphonemeeting.OrderMember;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

public abstract class OrderPhoneMapper {
    /**
     * MapStruct's Mappers.getMapper loads and instantiates the class named after this one with an
     * Impl suffix, here OrderPhoneMapperImpl, so callers never construct the mapper themselves.
     */
    public static OrderPhoneMapper INSTANCE = Mappers.getMapper(OrderPhoneMapper.class);

    public abstract OrderPhoneVo ace2Vo(OrderInfo ace);

    public abstract OrderPhoneVo basicInfo2Vo(OrderBasicInfo orderBasicInfo);

    public abstract List<OrderPhoneVo> ListbasicInfo2Vo(List<OrderBasicInfo> orderBasicInfo);

    protected abstract OrderPhoneVo _db2Vo(OrderPhoneEntity db);

    public OrderPhoneVo db2Vo(OrderPhoneEntity db) {
        // The generated step copies the scalar columns only; members and creator are then parsed
        // from the entity's JSON text.
        OrderPhoneVo phoneVo = _db2Vo(db);
        // An anonymous TypeToken subclass keeps the List<OrderMemberVo> element type that erasure
        // would otherwise lose, so Gson decodes the array into OrderMemberVo objects rather than
        // generic maps.
        phoneVo.setMembers(DensityUtil.fromJson(db.getMembers(), new TypeToken<List<OrderMemberVo>>() {
        }));
        phoneVo.setCreator(DensityUtil.fromJson(db.getCreator(), OrderMemberVo.class));
        return phoneVo;
    }

    public List<OrderPhoneVo> listDb2Vo(List<OrderPhoneEntity> db) {
        // A null list maps to null and an empty one to an empty list; otherwise entries map one to
        // one in the same order.
        if (db == null) return null;

        List<OrderPhoneVo> phoneVos = new ArrayList<>();
        for (OrderPhoneEntity phone : db) {
            phoneVos.add(db2Vo(phone));
        }
        return phoneVos;
    }

    protected abstract OrderPhoneEntity _vo2Db(OrderPhoneVo vo);

    public OrderPhoneEntity vo2Db(OrderPhoneVo vo) {
        // Reverse of db2Vo: scalar fields come first, then members and creator are written back as
        // JSON strings for the entity.
        OrderPhoneEntity db = _vo2Db(vo);
        db.setMembers(DensityUtil.toJson(vo.getMembers()));
        db.setCreator(DensityUtil.toJson(vo.getCreator()));
        return db;
    }

    public List<OrderPhoneEntity> listVo2Db(List<OrderPhoneVo> vo) {
        // Same null and ordering rules as listDb2Vo.
        if (vo == null) return null;

        List<OrderPhoneEntity> dbs = new ArrayList<>();
        for (OrderPhoneVo orderPhoneVo : vo) {
            dbs.add(vo2Db(orderPhoneVo));
        }
        return dbs;
    }


    public abstract OrderDetail vo2Ace(OrderPhoneVo vo);

    public abstract OrderCreator creatorVo2Ace(OrderMemberVo vo);

    public abstract OrderMemberVo creatorAce2Vo(OrderCreator ace);

    public abstract OrderMember memberVo2Ace(OrderMemberVo vo);

    public abstract OrderMemberVo memberAce2Vo(OrderMember ace);

    public abstract PhoneMemberVo member2Member(OrderMemberVo member);

    public abstract List<PhoneMemberVo> member2MemberList(List<OrderMemberVo> member);
}
