/*
 * Converts app entries among protocol shortcuts, view objects and database entities. The abstract
 * single-item mappings are resolved through MapStruct's Mappers factory, and the concrete methods
 * are built on them. voToEntity wraps appInfovoToEntity and adds pinyin and the organisation id.
 * The list helpers stream over their input and return a new empty list whenever
 * CollectionUtils.isNotEmpty is false. entServerInfoToEnter flattens the hot and ct sections into
 * one entity list, tagging each entity with an appType.
 */
package com.belrebex.qoffice.biz.enterpriseserve.model.mapper;

import com.annimon.stream.function.Function;
import com.annimon.stream.Stream;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.pinyin.NameUtils;
import com.belrebex.core.db.entity.AppInfoEntity;
import com.belrebex.protocol.enterpriseserve.ChinaMobileInfo;
import com.belrebex.protocol.enterpriseserve.EntServerInfo;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.ChinaMobileInfoVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.EntServerInfoVO;
import com.belrebex.qoffice.biz.work.model.Shortcut;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

public abstract class EnterpriseServiceMapper {


    /**
     * Mappers.getMapper loads the class named after this one with an Impl suffix, so
     * EnterpriseServiceMapperImpl must keep that name in this package.
     */
    public static EnterpriseServiceMapper INSTANCE = Mappers.getMapper(EnterpriseServiceMapper.class);

    public abstract List<AppInfoVo> shortcutToVo(List<Shortcut> shortcuts);

    public abstract AppInfoVo shortcutToVo(Shortcut shortcut);

    public abstract AppInfoVo appInfoToVO(ShortCutVo vo);

    public abstract AppInfoVo entityToVo(AppInfoEntity entity);

    public abstract AppInfoVo appInfoToEntity(AppInfoEntity entity);

    public abstract AppInfoEntity appInfovoToEntity(AppInfoVo vo);

    /**
     * vo must not be null, because its name is read directly. The orgId that appInfovoToEntity
     * copied from the vo is replaced by the argument, and both pinyin forms are derived from the
     * name.
     */
    public AppInfoEntity voToEntity(AppInfoVo vo, long orgId) {
        AppInfoEntity entity = this.appInfovoToEntity(vo);
        entity.setShortPinYin(NameUtils.getShortPinYin(vo.getName()));
        entity.setPinYin(NameUtils.getPinYin(vo.getName()));
        entity.setOrgId(orgId);

        return entity;
    }

    /**
     * Each entity takes orgId and type from the arguments, replacing the vo's own orgId and
     * appType; output order matches input order.
     */
    public List<AppInfoEntity> voToEntitys(List<AppInfoVo> shortcuts, final long orgId, final int type) {
        return CollectionUtils.isNotEmpty(shortcuts) ? Stream.of(shortcuts)
                .map(new Function<AppInfoVo, AppInfoEntity>() {
                    @Override
                    public AppInfoEntity apply(AppInfoVo vo) {
                        AppInfoEntity entity = voToEntity(vo, orgId);
                        entity.setAppType(type);
                        return entity;
                    }
                }).toList() : new ArrayList<>();
    }

    /**
     * entityToVo copies orgId and appType as well, so each returned vo still shows which
     * organisation and section its row belongs to.
     */
    public List<AppInfoVo> entityToVos(List<AppInfoEntity> entities) {
        return CollectionUtils.isNotEmpty(entities) ? Stream.of(entities)
                .map(this::entityToVo).toList() : new ArrayList<>();
    }

    /**
     * Only the hot and ct lists are filled, so baseServerInfo stays null. Items go through
     * appInfoToVO, so they carry no orgId or appType.
     */
    public EntServerInfoVO entServerInfoToVO(EntServerInfo entServerInfo) {
        EntServerInfoVO result = new EntServerInfoVO();
        //热门应用
        List<ShortCutVo> hotList = entServerInfo.getHotServerInfo();
        //专区应用
        List<ShortCutVo> ctList = entServerInfo.getCtServerInfo();

        List<AppInfoVo> appInfoVos = CollectionUtils.isNotEmpty(hotList) ? Stream.of(hotList).map(shortCut -> appInfoToVO(shortCut)).toList() : new ArrayList<AppInfoVo>();
        List<AppInfoVo> ctShortCuts = CollectionUtils.isNotEmpty(ctList) ? Stream.of(ctList).map(shortCut -> appInfoToVO(shortCut)).toList() : new ArrayList<AppInfoVo>();
        result.hotServerInfo = appInfoVos;
        result.ctServerInfo = ctShortCuts;
        return result;
    }

    /**
     * Hot items get appType 3 and ct items get appType 2, and hot entries come first. For example,
     * two hot items and one ct item give three entities with types 3, 3, 2.
     */
    public List<AppInfoEntity> entServerInfoToEnter(EntServerInfoVO vo, final long orgId) {
        List<AppInfoEntity> hotEntity = new ArrayList<>();
        List<AppInfoEntity> emptyList = new ArrayList<>();

        List<AppInfoVo> hotList = vo.hotServerInfo;
        List<AppInfoVo> ctList = vo.ctServerInfo;

        if (CollectionUtils.isNotEmpty(hotList)) {
            hotEntity = Stream.of(hotList).map(new Function<AppInfoVo, AppInfoEntity>() {
                @Override
                public AppInfoEntity apply(AppInfoVo item) {
                    AppInfoEntity entity = voToEntity(item, orgId);
                    entity.setAppType(3);
                    return entity;
                }
            }).toList();
        }

        List<AppInfoEntity> ctEntity = CollectionUtils.isNotEmpty(ctList) ? Stream.of(ctList).map(new Function<AppInfoVo, AppInfoEntity>() {
            @Override
            public AppInfoEntity apply(AppInfoVo item) {
                AppInfoEntity entity = voToEntity(item, orgId);
                entity.setAppType(2);
                return entity;
            }
        }).toList() : emptyList;

        List<AppInfoEntity> result = new ArrayList<>();
        result.addAll(hotEntity);
        result.addAll(ctEntity);

        return result;
    }

    /**
     * Bill and flow are copied unchanged; appInfo becomes an empty list when the source list has
     * no items.
     */
    public ChinaMobileInfoVO chinaMobileToVO(ChinaMobileInfo chinaMobileInfo) {
        ChinaMobileInfoVO vo = new ChinaMobileInfoVO();
        List<ShortCutVo> appInfo = chinaMobileInfo.getAppInfo();
        List<AppInfoVo> appInfoVos = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(appInfo)) {
            appInfoVos = Stream.of(appInfo).map(shortCut -> appInfoToVO(shortCut)).toList();
        }
        vo.setBill(chinaMobileInfo.getBill());
        vo.setFlow(chinaMobileInfo.getFlow());
        vo.setAppInfo(appInfoVos);
        return vo;
    }
}
