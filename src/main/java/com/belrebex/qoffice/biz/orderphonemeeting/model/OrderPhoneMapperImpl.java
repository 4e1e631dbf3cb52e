/*
 * Implements each conversion of OrderPhoneMapper by copying fields one setter at a time. Each
 * mapping method returns null for a null source. Each list method returns null for a null list and
 * otherwise maps element by element in order, so a null element becomes a null entry. Private
 * helpers reach nested protocol data by walking OrderInfo to its detail without throwing on a
 * missing link. Member lists pass through memberAce2Vo and memberVo2Ace. Creators use the creator
 * pair, which carries fewer fields.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.model;

import com.belrebex.core.db.entity.OrderPhoneEntity;
import com.belrebex.protocol.orderphonemeeting.OrderBasicInfo;
import com.belrebex.protocol.orderphonemeeting.OrderCreator;
import com.belrebex.protocol.orderphonemeeting.OrderDetail;
import com.belrebex.protocol.orderphonemeeting.OrderInfo;
import com.belrebex.protocol.orderphonemeeting.OrderMember;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import java.util.ArrayList;
import java.util.List;

public class OrderPhoneMapperImpl extends OrderPhoneMapper {
    @Override
    public OrderPhoneVo ace2Vo(OrderInfo ace) {
        OrderPhoneVo phoneVo = null;
        if ( ace != null ) {
            phoneVo = new OrderPhoneVo();
            phoneVo.setCreator( creatorAce2Vo( infoDetailCreator( ace ) ) );
            phoneVo.setSubject( infoDetailSubject( ace ) );
            phoneVo.setMembers( orderMemberArrayListToOrderMemberVoList( infoDetailMembers( ace ) ) );
            phoneVo.setBeginTime( infoDetailBeginTime( ace ) );
            phoneVo.setRemindMin( infoDetailRemindMin( ace ) );
            phoneVo.setRemindType( infoDetailRemindType( ace ) );
            phoneVo.setCreateTime( ace.getCreateTime() );
            phoneVo.setStatus( ace.getStatus() );
            phoneVo.setMeetingId( ace.getMeetingId() );
            phoneVo.setCancelTime( ace.getCancelTime() );
        }

        return phoneVo;
    }

    @Override
    public OrderPhoneVo basicInfo2Vo(OrderBasicInfo orderBasicInfo) {
        OrderPhoneVo phoneVo = null;
        if ( orderBasicInfo != null ) {
            phoneVo = new OrderPhoneVo();
            phoneVo.setOrderId( orderBasicInfo.getOrderId() );
            phoneVo.setSubject( orderBasicInfo.getSubject() );
            phoneVo.setBeginTime( orderBasicInfo.getBeginTime() );
            phoneVo.setCreator( creatorAce2Vo( orderBasicInfo.getCreator() ) );
            phoneVo.setMembers( orderMemberArrayListToOrderMemberVoList( orderBasicInfo.getMembers() ) );
            phoneVo.setStatus( orderBasicInfo.getStatus() );
            phoneVo.setMeetingId( orderBasicInfo.getMeetingId() );
        }

        return phoneVo;
    }

    @Override
    public List<OrderPhoneVo> ListbasicInfo2Vo(List<OrderBasicInfo> orderBasicInfo) {
        if ( orderBasicInfo == null ) {
            return null;
        }

        List<OrderPhoneVo> list = new ArrayList<OrderPhoneVo>();
        for ( OrderBasicInfo orderBasicInfo1 : orderBasicInfo ) {
            list.add( basicInfo2Vo( orderBasicInfo1 ) );
        }

        return list;
    }
    
    @Override
    protected OrderPhoneVo _db2Vo(OrderPhoneEntity db) {
        OrderPhoneVo phoneVo = null;
        if ( db != null ) {
            phoneVo = new OrderPhoneVo();
            phoneVo.setOrderId( db.getOrderId() );
            phoneVo.setSubject( db.getSubject() );
            phoneVo.setBeginTime( db.getBeginTime() );
            phoneVo.setRemindMin(db.getRemindMin());
            phoneVo.setRemindType( db.getRemindType() );
            phoneVo.setCreateTime( db.getCreateTime() );
            phoneVo.setStatus( db.getStatus() );
            phoneVo.setMeetingId( db.getMeetingId() );
            phoneVo.setCancelTime( db.getCancelTime() );
        }
        return phoneVo;
    }
    
    @Override
    protected OrderPhoneEntity _vo2Db(OrderPhoneVo vo) {
        OrderPhoneEntity orderPhoneEntity = null;
        if ( vo != null ) {
            orderPhoneEntity = new OrderPhoneEntity();
            orderPhoneEntity.setOrderId( vo.getOrderId() );
            orderPhoneEntity.setCreateTime( vo.getCreateTime() );
            orderPhoneEntity.setStatus( vo.getStatus() );
            orderPhoneEntity.setMeetingId( vo.getMeetingId() );
            orderPhoneEntity.setCancelTime( vo.getCancelTime() );
            orderPhoneEntity.setSubject( vo.getSubject() );
            orderPhoneEntity.setBeginTime( vo.getBeginTime() );
            orderPhoneEntity.setRemindMin(vo.getRemindMin());
            orderPhoneEntity.setRemindType(vo.getRemindType());
        }
        return orderPhoneEntity;
    }

    @Override
    public OrderDetail vo2Ace(OrderPhoneVo vo) {
        OrderDetail orderDetail = null;
        if ( vo != null ) {
            orderDetail = new OrderDetail();
            orderDetail.setSubject( vo.getSubject() );
            orderDetail.setBeginTime( vo.getBeginTime() );
            orderDetail.setRemindMin(vo.getRemindMin() );
            orderDetail.setRemindType( vo.getRemindType() );
            orderDetail.setCreator( creatorVo2Ace( vo.getCreator() ) );
            orderDetail.setMembers(orderMemberVoListToOrderMemberArrayList(vo.getMembers()));
        }
        return orderDetail;
    }

    @Override
    public OrderCreator creatorVo2Ace(OrderMemberVo vo) {
        OrderCreator orderCreator = null;
        if ( vo != null ) {
            orderCreator = new OrderCreator();
            orderCreator.setUid( vo.getUid() );
            orderCreator.setName( vo.getName() );
            orderCreator.setMobile( vo.getMobile() );
            orderCreator.setIsDelete( vo.getIsDelete() );
        }
        return orderCreator;
    }

    @Override
    public OrderMemberVo creatorAce2Vo(OrderCreator ace) {
        OrderMemberVo orderMemberVo = null;
        if ( ace != null ) {
            orderMemberVo = new OrderMemberVo();
            orderMemberVo.setUid( ace.getUid() );
            orderMemberVo.setName( ace.getName() );
            orderMemberVo.setMobile( ace.getMobile() );
            orderMemberVo.setIsDelete(ace.getIsDelete());
        }
        return orderMemberVo;
    }

    @Override
    public OrderMember memberVo2Ace(OrderMemberVo vo) {
        OrderMember orderMember = null;
        if ( vo != null ) {
            orderMember = new OrderMember();
            orderMember.setUid( vo.getUid() );
            orderMember.setName( vo.getName() );
            orderMember.setMobile( vo.getMobile() );
            orderMember.setIsRead( vo.getIsRead() );
            orderMember.setIsRefuse( vo.getIsRefuse() );
            orderMember.setIsDelete( vo.getIsDelete() );
            orderMember.setReason( vo.getReason() );
            orderMember.setRefuseTime( vo.getRefuseTime() );
        }
        return orderMember;
    }

    @Override
    public OrderMemberVo memberAce2Vo(OrderMember ace) {
        OrderMemberVo orderMemberVo = null;
        if ( ace != null ) {
            orderMemberVo = new OrderMemberVo();
            orderMemberVo.setUid( ace.getUid() );
            orderMemberVo.setName( ace.getName() );
            orderMemberVo.setMobile( ace.getMobile() );
            orderMemberVo.setIsRead( ace.getIsRead() );
            orderMemberVo.setIsRefuse( ace.getIsRefuse() );
            orderMemberVo.setIsDelete( ace.getIsDelete() );
            orderMemberVo.setReason( ace.getReason() );
            orderMemberVo.setRefuseTime( ace.getRefuseTime() );
        }
        return orderMemberVo;
    }

    @Override
    public PhoneMemberVo member2Member(OrderMemberVo member) {
        PhoneMemberVo phoneMemberVo = null;
        if ( member != null ) {
            phoneMemberVo = new PhoneMemberVo();
            phoneMemberVo.setPhone( member.getMobile() );
            phoneMemberVo.setUserId( member.getUid() );
            phoneMemberVo.setName( member.getName() );
        }
        return phoneMemberVo;
    }

    @Override
    public List<PhoneMemberVo> member2MemberList(List<OrderMemberVo> member) {
        if ( member == null ) {
            return null;
        }

        List<PhoneMemberVo> list = new ArrayList<PhoneMemberVo>();
        for ( OrderMemberVo orderMemberVo : member ) {
            list.add( member2Member( orderMemberVo ) );
        }

        return list;
    }

    /**
     * Returns ArrayList rather than List to match the protocol's member list, which
     * detail.getMembers returns as an ArrayList in infoDetailMembers.
     */
    protected ArrayList<OrderMember> orderMemberVoListToOrderMemberArrayList(List<OrderMemberVo> list) {
        if ( list == null ) {
            return null;
        }

        ArrayList<OrderMember> arrayList = new ArrayList<OrderMember>();
        for ( OrderMemberVo orderMemberVo : list ) {
            arrayList.add( memberVo2Ace( orderMemberVo ) );
        }

        return arrayList;
    }

    /**
     * Null-safe walk along orderInfo, detail and creator. A missing OrderInfo or detail yields
     * null instead of a NullPointerException, and creatorAce2Vo then turns that into a null
     * creator.
     */
    private OrderCreator infoDetailCreator(OrderInfo orderInfo) {
        if ( orderInfo == null ) {
            return null;
        }
        OrderDetail detail = orderInfo.getDetail();
        if ( detail == null ) {
            return null;
        }
        OrderCreator creator = detail.getCreator();
        if ( creator == null ) {
            return null;
        }
        return creator;
    }

    /**
     * Same null-safe walk, ending at the subject.
     */
    private String infoDetailSubject(OrderInfo orderInfo) {
        if ( orderInfo == null ) {
            return null;
        }
        OrderDetail detail = orderInfo.getDetail();
        if ( detail == null ) {
            return null;
        }
        String subject = detail.getSubject();
        if ( subject == null ) {
            return null;
        }
        return subject;
    }

    /**
     * Returns the protocol's own list, not a copy. orderMemberArrayListToOrderMemberVoList then
     * builds new OrderMemberVo objects from it, so the view object does not share it.
     */
    private ArrayList<OrderMember> infoDetailMembers(OrderInfo orderInfo) {
        if ( orderInfo == null ) {
            return null;
        }
        OrderDetail detail = orderInfo.getDetail();
        if ( detail == null ) {
            return null;
        }
        ArrayList<OrderMember> members = detail.getMembers();
        if ( members == null ) {
            return null;
        }
        return members;
    }

    /**
     * Shared by ace2Vo and basicInfo2Vo. A list of two OrderMember values gives two new
     * OrderMemberVo objects in the same order.
     */
    protected List<OrderMemberVo> orderMemberArrayListToOrderMemberVoList(ArrayList<OrderMember> list) {
        if ( list == null ) {
            return null;
        }

        List<OrderMemberVo> list1 = new ArrayList<OrderMemberVo>();
        for ( OrderMember orderMember : list ) {
            list1.add( memberAce2Vo( orderMember ) );
        }

        return list1;
    }

    /**
     * A missing OrderInfo or detail gives 0L, the same value as a detail whose begin time is 0, so
     * the result alone cannot tell the two apart.
     */
    private long infoDetailBeginTime(OrderInfo orderInfo) {
        if ( orderInfo == null ) {
            return 0L;
        }
        OrderDetail detail = orderInfo.getDetail();
        if ( detail == null ) {
            return 0L;
        }
        long beginTime = detail.getBeginTime();
        return beginTime;
    }

    /**
     * Falls back to 0 when there is no OrderInfo or detail, like infoDetailBeginTime.
     */
    private int infoDetailRemindMin(OrderInfo orderInfo) {
        if ( orderInfo == null ) {
            return 0;
        }
        OrderDetail detail = orderInfo.getDetail();
        if ( detail == null ) {
            return 0;
        }
        int remindMin = detail.getRemindMin();
        return remindMin;
    }

    /**
     * Same 0 fallback: a missing detail reads as remind type 0.
     */
    private int infoDetailRemindType(OrderInfo orderInfo) {
        if ( orderInfo == null ) {
            return 0;
        }
        OrderDetail detail = orderInfo.getDetail();
        if ( detail == null ) {
            return 0;
        }
        int remindType = detail.getRemindType();
        return remindType;
    }
}
