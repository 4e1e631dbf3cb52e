/*
 * Converts between the homepage protocol types (Homepage, ShortCutGroup, ShortCutVo, DataVo) and
 * the work-side types (WorkListData, ShortcutGroup, Shortcut, WorkData), with AppInfoEntity and
 * AppInfoVo as further targets, by copying fields one at a time. Top-level mappers build the outer
 * object and pass nested lists to per-element mappers, so one call converts a whole homepage with
 * its groups, shortcuts and data items. Every method returns null for null input and keeps no
 * state between calls, so they can be called in any order. List mappers keep size and order, and a
 * null element becomes a null entry.
 */
package com.belrebex.qoffice.biz.work.model;

import com.belrebex.core.db.entity.AppInfoEntity;
import com.belrebex.protocol.homepage.DataVo;
import com.belrebex.protocol.homepage.Homepage;
import com.belrebex.protocol.homepage.ShortCutGroup;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields; each method builds a fresh target object, so results share no state with each
 * other.
 */
public class WorkMapperImpl extends WorkMapper {

    /**
     * Builds the work-side view of a whole homepage: shortcut groups go through aceGroupToVo, data
     * items through the ArrayList helper below, and the scalar fields are copied unchanged.
     */
    @Override
    public WorkListData aceToVo(Homepage homepage) {
        if (homepage == null) {
            return null;
        }

        WorkListData workListData = new WorkListData();

        // A null shortcut-group list on the homepage is passed to aceGroupToVo as null; no empty
        // list is put in its place here.
        workListData.setShortCuts(aceGroupToVo(homepage.getShortCuts()));
        workListData.setData(dataVoArrayListToWorkDataArrayList(homepage.getData()));
        workListData.setName(homepage.getName());
        workListData.setVersion(homepage.getVersion());
        workListData.setCommonUtilSize(homepage.getCommonUtilSize());

        return workListData;
    }

    /**
     * Reverse of aceToVo. For a round trip, the WorkData fields and the scalar fields come back
     * unchanged. The group and shortcut lists are rebuilt element by element, so the result holds
     * new objects, not the originals.
     */
    @Override
    public Homepage voToAce(WorkListData workListData) {
        if (workListData == null) {
            return null;
        }

        Homepage homepage = new Homepage();

        homepage.setShortCuts(voGroupToAce(workListData.getShortCuts()));
        homepage.setData(workDataArrayListToDataVoArrayList(workListData.getData()));
        homepage.setName(workListData.getName());
        homepage.setVersion(workListData.getVersion());
        homepage.setCommonUtilSize(workListData.getCommonUtilSize());

        return homepage;
    }

    /**
     * Copies one protocol group into a work-side group. Its inner ShortCutVo list is converted
     * through actShortcutToVo, so the gId narrowing described there also applies to shortcuts
     * nested in groups.
     */
    @Override
    protected ShortcutGroup _aceGroupToVo(ShortCutGroup shortCutGroup) {
        if (shortCutGroup == null) {
            return null;
        }

        ShortcutGroup shortcutGroup = new ShortcutGroup();

        shortcutGroup.setName(shortCutGroup.getName());
        shortcutGroup.setIsRename(shortCutGroup.getIsRename());
        shortcutGroup.setIsDelete(shortCutGroup.getIsDelete());
        shortcutGroup.setIsEdit(shortCutGroup.getIsEdit());
        // The inner list goes through the ArrayList helper, so a null list stays null and a null
        // shortcut inside it stays a null entry.
        shortcutGroup.setShortCuts(shortCutVoArrayListToShortcutArrayList(shortCutGroup.getShortCuts()));
        shortcutGroup.setShortCutGroupId(shortCutGroup.getShortCutGroupId());
        shortcutGroup.setSequence(shortCutGroup.getSequence());
        shortcutGroup.setIsWhitePanel(shortCutGroup.getIsWhitePanel());
        shortcutGroup.setType(shortCutGroup.getType());

        return shortcutGroup;
    }

    /**
     * Mirror of _aceGroupToVo; the same nine group fields are copied back, with the inner list
     * converted through voShortcutToAce.
     */
    @Override
    protected ShortCutGroup _voGroupToAce(ShortcutGroup shortcutGroup) {
        if (shortcutGroup == null) {
            return null;
        }

        ShortCutGroup shortCutGroup = new ShortCutGroup();

        shortCutGroup.setName(shortcutGroup.getName());
        shortCutGroup.setIsRename(shortcutGroup.getIsRename());
        shortCutGroup.setIsDelete(shortcutGroup.getIsDelete());
        shortCutGroup.setIsEdit(shortcutGroup.getIsEdit());
        shortCutGroup.setShortCuts(shortcutArrayListToShortCutVoArrayList(shortcutGroup.getShortCuts()));
        shortCutGroup.setShortCutGroupId(shortcutGroup.getShortCutGroupId());
        shortCutGroup.setSequence(shortcutGroup.getSequence());
        shortCutGroup.setIsWhitePanel(shortcutGroup.getIsWhitePanel());
        shortCutGroup.setType(shortcutGroup.getType());

        return shortCutGroup;
    }

    /**
     * Direct field copy of one data item. The overload below with a WorkData parameter runs the
     * other way; Java picks between them by the declared argument type.
     */
    @Override
    public WorkData aceDataToVo(DataVo dataVo) {
        if (dataVo == null) {
            return null;
        }

        WorkData workData = new WorkData();

        workData.setDataId(dataVo.getDataId());
        workData.setName(dataVo.getName());
        workData.setIcon(dataVo.getIcon());
        workData.setSrc(dataVo.getSrc());
        workData.setSequence(dataVo.getSequence());
        workData.setReferTo(dataVo.getReferTo());
        workData.setViByAdmin(dataVo.getViByAdmin());
        workData.setTargetType(dataVo.getTargetType());
        workData.setTarget(dataVo.getTarget());

        return workData;
    }

    /**
     * Returns a new ArrayList of the same length. For example, [a, null, b] becomes [A, null, B],
     * because the single-item overload returns null for null.
     */
    @Override
    public List<WorkData> aceDataToVo(List<DataVo> list) {
        if (list == null) {
            return null;
        }

        List<WorkData> list1 = new ArrayList<WorkData>();
        for (DataVo dataVo : list) {
            list1.add(aceDataToVo(dataVo));
        }

        return list1;
    }

    /**
     * Same name as the DataVo-to-WorkData mapper but converts back to DataVo. It copies the same
     * nine fields, so WorkData to DataVo and back gives equal field values.
     */
    @Override
    public DataVo aceDataToVo(WorkData workData) {
        if (workData == null) {
            return null;
        }

        DataVo dataVo = new DataVo();

        dataVo.setDataId(workData.getDataId());
        dataVo.setName(workData.getName());
        dataVo.setIcon(workData.getIcon());
        dataVo.setSrc(workData.getSrc());
        dataVo.setSequence(workData.getSequence());
        dataVo.setReferTo(workData.getReferTo());
        dataVo.setViByAdmin(workData.getViByAdmin());
        dataVo.setTargetType(workData.getTargetType());
        dataVo.setTarget(workData.getTarget());

        return dataVo;
    }

    /**
     * Copies every field that voShortcutToAce writes, so ShortCutVo to Shortcut and back keeps all
     * of them, subject to the gId cast below.
     */
    @Override
    public Shortcut actShortcutToVo(ShortCutVo shortCutVo) {
        if (shortCutVo == null) {
            return null;
        }

        Shortcut shortcut = new Shortcut();

        shortcut.setType(shortCutVo.getType());
        shortcut.setTargetType(shortCutVo.getTargetType());
        shortcut.setTarget(shortCutVo.getTarget());
        shortcut.setName(shortCutVo.getName());
        shortcut.setIcon(shortCutVo.getIcon());
        shortcut.setParentId(shortCutVo.getParentId());
        shortcut.setSequence(shortCutVo.getSequence());
        shortcut.setAppId(shortCutVo.getAppId());
        shortcut.setAppSrc(shortCutVo.getAppSrc());
        shortcut.setRGet(shortCutVo.getRGet());
        shortcut.setShortCutId(shortCutVo.getShortCutId());
        shortcut.setDesc(shortCutVo.getDesc());
        shortcut.setIsNew(shortCutVo.getIsNew());
        shortcut.setSiteId(shortCutVo.getSiteId());
        shortcut.setAccountId(shortCutVo.getAccountId());
        shortcut.setTokenType(shortCutVo.getTokenType());
        // The explicit narrowing cast to int is required because Shortcut stores gId as an int.
        // Under Java's narrowing rules, a source value outside the int range is not preserved.
        shortcut.setGId((int) shortCutVo.getGId());

        return shortcut;
    }

    /**
     * Builds a Shortcut from a stored app record. Unlike actShortcutToVo, it sets neither
     * tokenType nor gId, so those two fields keep whatever defaults Shortcut gives them.
     */
    @Override
    public Shortcut appInfoToVo(AppInfoEntity appInfoEntity) {
        if (appInfoEntity == null) {
            return null;
        }

        Shortcut shortcut = new Shortcut();

        shortcut.setType(appInfoEntity.getType());
        shortcut.setTargetType(appInfoEntity.getTargetType());
        shortcut.setTarget(appInfoEntity.getTarget());
        shortcut.setName(appInfoEntity.getName());
        shortcut.setIcon(appInfoEntity.getIcon());
        shortcut.setParentId(appInfoEntity.getParentId());
        shortcut.setSequence(appInfoEntity.getSequence());
        shortcut.setAppId(appInfoEntity.getAppId());
        shortcut.setAppSrc(appInfoEntity.getAppSrc());
        shortcut.setRGet(appInfoEntity.getRGet());
        shortcut.setShortCutId(appInfoEntity.getShortCutId());
        shortcut.setDesc(appInfoEntity.getDesc());
        shortcut.setIsNew(appInfoEntity.getIsNew());
        shortcut.setSiteId(appInfoEntity.getSiteId());
        shortcut.setAccountId(appInfoEntity.getAccountId());

        return shortcut;
    }

    /**
     * Element-wise wrapper around appInfoToVo. Null entries stay null and the order of the source
     * list is kept.
     */
    @Override
    public List<Shortcut> appInfoToVo(List<AppInfoEntity> list) {
        if (list == null) {
            return null;
        }

        List<Shortcut> list1 = new ArrayList<Shortcut>();
        for (AppInfoEntity appInfoEntity : list) {
            list1.add(appInfoToVo(appInfoEntity));
        }

        return list1;
    }

    /**
     * Public List form of the shortcut conversion. The protected ArrayList helper further down
     * does the same job for the ArrayList-typed group fields.
     */
    @Override
    public List<Shortcut> actShortcutToVo(List<ShortCutVo> list) {
        if (list == null) {
            return null;
        }

        List<Shortcut> list1 = new ArrayList<Shortcut>();
        for (ShortCutVo shortCutVo : list) {
            list1.add(actShortcutToVo(shortCutVo));
        }

        return list1;
    }

    /**
     * Inverse of actShortcutToVo. It writes the same fields in a different order, and that order
     * has no effect because each setter stands alone.
     */
    @Override
    public ShortCutVo voShortcutToAce(Shortcut shortcut) {
        if (shortcut == null) {
            return null;
        }

        ShortCutVo shortCutVo = new ShortCutVo();

        shortCutVo.setTargetType(shortcut.getTargetType());
        shortCutVo.setTarget(shortcut.getTarget());
        shortCutVo.setName(shortcut.getName());
        shortCutVo.setIcon(shortcut.getIcon());
        shortCutVo.setParentId(shortcut.getParentId());
        shortCutVo.setSequence(shortcut.getSequence());
        shortCutVo.setType(shortcut.getType());
        shortCutVo.setAppId(shortcut.getAppId());
        shortCutVo.setAppSrc(shortcut.getAppSrc());
        shortCutVo.setRGet(shortcut.getRGet());
        shortCutVo.setDesc(shortcut.getDesc());
        shortCutVo.setIsNew(shortcut.getIsNew());
        shortCutVo.setSiteId(shortcut.getSiteId());
        shortCutVo.setAccountId(shortcut.getAccountId());
        shortCutVo.setShortCutId(shortcut.getShortCutId());
        shortCutVo.setTokenType(shortcut.getTokenType());
        // Here gId goes from the int in Shortcut back to ShortCutVo without a cast, so this
        // direction needs no narrowing.
        shortCutVo.setGId(shortcut.getGId());

        return shortCutVo;
    }

    /**
     * The parameter is named shortcut but holds the whole list; shortcut1 is each element. Null
     * elements map to null entries.
     */
    @Override
    public List<ShortCutVo> voShortcutToAce(List<Shortcut> shortcut) {
        if (shortcut == null) {
            return null;
        }

        List<ShortCutVo> list = new ArrayList<ShortCutVo>();
        for (Shortcut shortcut1 : shortcut) {
            list.add(voShortcutToAce(shortcut1));
        }

        return list;
    }

    /**
     * Builds a new AppInfoEntity from a protocol shortcut. gId is not copied, so a shortcut
     * converted to an entity and back through appInfoToVo comes back without gId or tokenType.
     */
    @Override
    public AppInfoEntity shortcutToEntity(ShortCutVo shortCutVo) {
        if (shortCutVo == null) {
            return null;
        }

        AppInfoEntity appInfoEntity = new AppInfoEntity();

        appInfoEntity.setTargetType(shortCutVo.getTargetType());
        appInfoEntity.setTarget(shortCutVo.getTarget());
        appInfoEntity.setName(shortCutVo.getName());
        appInfoEntity.setIcon(shortCutVo.getIcon());
        appInfoEntity.setParentId(shortCutVo.getParentId());
        appInfoEntity.setSequence(shortCutVo.getSequence());
        appInfoEntity.setType(shortCutVo.getType());
        appInfoEntity.setAppId(shortCutVo.getAppId());
        appInfoEntity.setAppSrc(shortCutVo.getAppSrc());
        appInfoEntity.setRGet(shortCutVo.getRGet());
        appInfoEntity.setDesc(shortCutVo.getDesc());
        appInfoEntity.setIsNew(shortCutVo.getIsNew());
        appInfoEntity.setSiteId(shortCutVo.getSiteId());
        appInfoEntity.setAccountId(shortCutVo.getAccountId());
        appInfoEntity.setShortCutId(shortCutVo.getShortCutId());
        appInfoEntity.setTokenType(shortCutVo.getTokenType());

        return appInfoEntity;
    }

    /**
     * Same field set as shortcutToEntity but starts from the work-side Shortcut. gId is not copied
     * to the AppInfoVo.
     */
    @Override
    public AppInfoVo shortcutToAppInfoVo(Shortcut shortcut) {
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
     * Wraps shortcutToAppInfoVo over a list. A null list gives null; an empty list gives a new
     * empty list.
     */
    @Override
    public List<AppInfoVo> shortcutsToAppInfo(List<Shortcut> shortcut) {
        if (shortcut == null) {
            return null;
        }

        List<AppInfoVo> list = new ArrayList<AppInfoVo>();
        for (Shortcut shortcut1 : shortcut) {
            list.add(shortcutToAppInfoVo(shortcut1));
        }

        return list;
    }

    /**
     * ArrayList-typed variant of the DataVo list mapping, used by aceToVo because the homepage
     * data field is passed as an ArrayList.
     */
    protected ArrayList<WorkData> dataVoArrayListToWorkDataArrayList(ArrayList<DataVo> list) {
        if (list == null) {
            return null;
        }

        ArrayList<WorkData> arrayList = new ArrayList<WorkData>();
        for (DataVo dataVo : list) {
            // Resolves to the DataVo-parameter overload of aceDataToVo, so each element becomes a
            // WorkData.
            arrayList.add(aceDataToVo(dataVo));
        }

        return arrayList;
    }

    /**
     * Used by voToAce. The loop variable is a WorkData, so the call below resolves to the overload
     * that returns DataVo.
     */
    protected ArrayList<DataVo> workDataArrayListToDataVoArrayList(ArrayList<WorkData> list) {
        if (list == null) {
            return null;
        }

        ArrayList<DataVo> arrayList = new ArrayList<DataVo>();
        for (WorkData workData : list) {
            arrayList.add(aceDataToVo(workData));
        }

        return arrayList;
    }

    /**
     * Used by _aceGroupToVo for the inner list of a group. It delegates each element to
     * actShortcutToVo, so the int cast of gId applies to every element.
     */
    protected ArrayList<Shortcut> shortCutVoArrayListToShortcutArrayList(ArrayList<ShortCutVo> list) {
        if (list == null) {
            return null;
        }

        ArrayList<Shortcut> arrayList = new ArrayList<Shortcut>();
        for (ShortCutVo shortCutVo : list) {
            arrayList.add(actShortcutToVo(shortCutVo));
        }

        return arrayList;
    }

    /**
     * Used by _voGroupToAce. Each element goes through voShortcutToAce, and a null list returns
     * null instead of an empty list.
     */
    protected ArrayList<ShortCutVo> shortcutArrayListToShortCutVoArrayList(ArrayList<Shortcut> list) {
        if (list == null) {
            return null;
        }

        ArrayList<ShortCutVo> arrayList = new ArrayList<ShortCutVo>();
        for (Shortcut shortcut : list) {
            arrayList.add(voShortcutToAce(shortcut));
        }

        return arrayList;
    }
}
