/*
 * Implements the abstract single-item mappings and the shortcut list mapping as explicit
 * field-by-field copies through getters and setters. Every single-item method returns null for
 * null input; otherwise it builds a fresh target and copies matching properties. The methods
 * differ in which fields they carry: orgId, appType and isNew are each copied by some methods and
 * skipped by others. Because of this, a value can be lost on a round trip, and the concrete
 * helpers in EnterpriseServiceMapper set orgId and appType afterwards.
 */
package com.belrebex.qoffice.biz.enterpriseserve.model.mapper;

import com.belrebex.core.db.entity.AppInfoEntity;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseServiceMapperImpl extends EnterpriseServiceMapper {

    /**
     * Copies sixteen properties from the protocol shortcut. orgId and appType are not set here, so
     * voToEntity, voToEntitys and entServerInfoToEnter supply them when these vos later become
     * entities.
     */
    @Override
    public AppInfoVo appInfoToVO(ShortCutVo shortCutVo) {
        if (shortCutVo == null) {
            return null;
        }

        AppInfoVo appInfoVo = new AppInfoVo();

        appInfoVo.setTargetType(shortCutVo.getTargetType());
        appInfoVo.setTarget(shortCutVo.getTarget());
        appInfoVo.setName(shortCutVo.getName());
        appInfoVo.setIcon(shortCutVo.getIcon());
        appInfoVo.setParentId(shortCutVo.getParentId());
        appInfoVo.setSequence(shortCutVo.getSequence());
        appInfoVo.setType(shortCutVo.getType());
        appInfoVo.setAppId(shortCutVo.getAppId());
        appInfoVo.setAppSrc(shortCutVo.getAppSrc());
        appInfoVo.setRGet(shortCutVo.getRGet());
        appInfoVo.setDesc(shortCutVo.getDesc());
        appInfoVo.setIsNew(shortCutVo.getIsNew());
        appInfoVo.setSiteId(shortCutVo.getSiteId());
        appInfoVo.setAccountId(shortCutVo.getAccountId());
        appInfoVo.setShortCutId(shortCutVo.getShortCutId());
        appInfoVo.setTokenType(shortCutVo.getTokenType());

        return appInfoVo;
    }

    /**
     * Returns a view object, not an entity. It copies the same eighteen fields as entityToVo,
     * including orgId and appType.
     */
    @Override
    public AppInfoVo appInfoToEntity(AppInfoEntity appInfoEntity) {
        if (appInfoEntity == null) {
            return null;
        }

        AppInfoVo appInfoVo = new AppInfoVo();

        appInfoVo.setTargetType(appInfoEntity.getTargetType());
        appInfoVo.setTarget(appInfoEntity.getTarget());
        appInfoVo.setName(appInfoEntity.getName());
        appInfoVo.setIcon(appInfoEntity.getIcon());
        appInfoVo.setParentId(appInfoEntity.getParentId());
        appInfoVo.setSequence(appInfoEntity.getSequence());
        appInfoVo.setType(appInfoEntity.getType());
        appInfoVo.setAppId(appInfoEntity.getAppId());
        appInfoVo.setAppSrc(appInfoEntity.getAppSrc());
        appInfoVo.setRGet(appInfoEntity.getRGet());
        appInfoVo.setDesc(appInfoEntity.getDesc());
        appInfoVo.setIsNew(appInfoEntity.getIsNew());
        appInfoVo.setSiteId(appInfoEntity.getSiteId());
        appInfoVo.setAccountId(appInfoEntity.getAccountId());
        appInfoVo.setShortCutId(appInfoEntity.getShortCutId());
        appInfoVo.setOrgId(appInfoEntity.getOrgId());
        appInfoVo.setTokenType(appInfoEntity.getTokenType());
        appInfoVo.setAppType(appInfoEntity.getAppType());

        return appInfoVo;
    }

    /**
     * Copies eighteen properties: the sixteen that appInfoToVO copies plus orgId and appType. This
     * lets entityToVos keep the stored organisation and section type of each row.
     */
    @Override
    public AppInfoVo entityToVo(AppInfoEntity appInfoEntity) {
        if (appInfoEntity == null) {
            return null;
        }

        AppInfoVo appInfoVo = new AppInfoVo();

        appInfoVo.setTargetType(appInfoEntity.getTargetType());
        appInfoVo.setTarget(appInfoEntity.getTarget());
        appInfoVo.setName(appInfoEntity.getName());
        appInfoVo.setIcon(appInfoEntity.getIcon());
        appInfoVo.setParentId(appInfoEntity.getParentId());
        appInfoVo.setSequence(appInfoEntity.getSequence());
        appInfoVo.setType(appInfoEntity.getType());
        appInfoVo.setAppId(appInfoEntity.getAppId());
        appInfoVo.setAppSrc(appInfoEntity.getAppSrc());
        appInfoVo.setRGet(appInfoEntity.getRGet());
        appInfoVo.setDesc(appInfoEntity.getDesc());
        appInfoVo.setIsNew(appInfoEntity.getIsNew());
        appInfoVo.setSiteId(appInfoEntity.getSiteId());
        appInfoVo.setAccountId(appInfoEntity.getAccountId());
        appInfoVo.setShortCutId(appInfoEntity.getShortCutId());
        appInfoVo.setOrgId(appInfoEntity.getOrgId());
        appInfoVo.setTokenType(appInfoEntity.getTokenType());
        appInfoVo.setAppType(appInfoEntity.getAppType());

        return appInfoVo;
    }

    /**
     * Copies seventeen properties. orgId and appType are carried across, but isNew is not, so the
     * entity keeps its default isNew. voToEntity then overwrites orgId and adds the pinyin fields.
     */
    @Override
    public AppInfoEntity appInfovoToEntity(AppInfoVo appInfoVo) {
        if (appInfoVo == null) {
            return null;
        }

        AppInfoEntity appInfoEntity = new AppInfoEntity();

        appInfoEntity.setOrgId(appInfoVo.getOrgId());
        appInfoEntity.setTargetType(appInfoVo.getTargetType());
        appInfoEntity.setAppType(appInfoVo.getAppType());
        appInfoEntity.setTarget(appInfoVo.getTarget());
        appInfoEntity.setName(appInfoVo.getName());
        appInfoEntity.setIcon(appInfoVo.getIcon());
        appInfoEntity.setParentId(appInfoVo.getParentId());
        appInfoEntity.setSequence(appInfoVo.getSequence());
        appInfoEntity.setType(appInfoVo.getType());
        appInfoEntity.setAppId(appInfoVo.getAppId());
        appInfoEntity.setAppSrc(appInfoVo.getAppSrc());
        appInfoEntity.setRGet(appInfoVo.getRGet());
        appInfoEntity.setDesc(appInfoVo.getDesc());
        appInfoEntity.setSiteId(appInfoVo.getSiteId());
        appInfoEntity.setAccountId(appInfoVo.getAccountId());
        appInfoEntity.setShortCutId(appInfoVo.getShortCutId());
        appInfoEntity.setTokenType(appInfoVo.getTokenType());

        return appInfoEntity;
    }

    /**
     * Copies the same sixteen properties as appInfoToVO; orgId and appType are left unset.
     */
    @Override
    public AppInfoVo shortcutToVo(Shortcut shortcut) {
        if (shortcut == null) {
            return null;
        }

        AppInfoVo appInfoVo = new AppInfoVo();

        appInfoVo.setTargetType(shortcut.getTargetType());
        appInfoVo.setTarget(shortcut.getTarget());
        appInfoVo.setName(shortcut.getName());
        appInfoVo.setIcon(shortcut.getIcon());
        appInfoVo.setParentId(shortcut.getParentId());
        appInfoVo.setSequence(shortcut.getSequence());
        appInfoVo.setType(shortcut.getType());
        appInfoVo.setAppId(shortcut.getAppId());
        appInfoVo.setAppSrc(shortcut.getAppSrc());
        appInfoVo.setRGet(shortcut.getRGet());
        appInfoVo.setDesc(shortcut.getDesc());
        appInfoVo.setIsNew(shortcut.getIsNew());
        appInfoVo.setSiteId(shortcut.getSiteId());
        appInfoVo.setAccountId(shortcut.getAccountId());
        appInfoVo.setShortCutId(shortcut.getShortCutId());
        appInfoVo.setTokenType(shortcut.getTokenType());

        return appInfoVo;
    }

    /**
     * A null list gives null, not an empty list, unlike the stream helpers in
     * EnterpriseServiceMapper. A null element becomes a null entry, and order is preserved.
     */
    @Override
    public List<AppInfoVo> shortcutToVo(List<Shortcut> list) {
        if (list == null) {
            return null;
        }

        List<AppInfoVo> list1 = new ArrayList<>();
        for (Shortcut shortcut : list) {
            list1.add(shortcutToVo(shortcut));
        }

        return list1;
    }

}
