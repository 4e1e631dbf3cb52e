/*
 * Converts the work page's model types to and from the protocol types and database entities, and
 * builds the paged views for work data. MapStruct generates the abstract mappings, reached through
 * INSTANCE. The concrete wrappers add what the generated code leaves out: org id, pinyin and app
 * type on entities, and negative group ids clamped to 0 before sending. The list versions of the
 * group mappings return null for null input and otherwise map each element in order.
 * getExpandStatus carries UI state from an old snapshot to a new one.
 */
package com.belrebex.qoffice.biz.work.model;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.pinyin.NameUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.db.entity.AppInfoEntity;
import com.belrebex.pedometer.PedometerMainActivity;
import com.belrebex.pedometer.data.StepManager;
import com.belrebex.protocol.homepage.DataVo;
import com.belrebex.protocol.homepage.Homepage;
import com.belrebex.protocol.homepage.ShortCutGroup;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.work.WorkPageCallback;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

/**
 * Desc: 工作板块conver
 */
@Mapper
public abstract class WorkMapper {

    /**
     * Shared generated implementation of this abstract class.
     */
    public static WorkMapper INSTANCE = Mappers.getMapper(WorkMapper.class);

    /**
     * Each entity gets the given org id, the full and short pinyin of the shortcut name, and app
     * type 1 on top of the generated fields. Each shortcut whose app id is the string "7" also
     * starts the step manager's repeating alarm, and a null app id is passed over by that check.
     */
    public List<AppInfoEntity> shortcutsToEntities(List<ShortCutVo> shortcuts, long orgId) {
        List<AppInfoEntity> appInfoEntities = new ArrayList<>();
        for (ShortCutVo shortcut : shortcuts) {
            AppInfoEntity entity = shortcutToEntity(shortcut);
            entity.setOrgId(orgId);
            entity.setPinYin(NameUtils.getPinYin(shortcut.getName()));
            entity.setShortPinYin(NameUtils.getShortPinYin(shortcut.getName()));
            entity.setAppType(1);
            appInfoEntities.add(entity);
            if (shortcut.getAppId() != null && shortcut.getAppId().equals("7")) {
                StepManager.getInstance().startRepeatAlarmIfDetector();
            }
        }
        return appInfoEntities;
    }

    public abstract List<AppInfoVo> shortcutsToAppInfo(List<Shortcut> shortcuts);

    public abstract AppInfoVo shortcutToAppInfoVo(Shortcut shortcut);

    public abstract Homepage voToAce(WorkListData vo);

    public abstract WorkListData aceToVo(Homepage vo);

    public abstract Shortcut appInfoToVo(AppInfoEntity appInfo);

    public abstract List<Shortcut> appInfoToVo(List<AppInfoEntity> appInfo);

    public abstract DataVo aceDataToVo(WorkData aceData);

    public abstract WorkData aceDataToVo(DataVo dataVo);

    public abstract List<WorkData> aceDataToVo(List<DataVo> dataVo);

    public abstract ShortCutVo voShortcutToAce(Shortcut shortcut);

    public abstract List<ShortCutVo> voShortcutToAce(List<Shortcut> shortcuts);

    protected abstract ShortCutGroup _voGroupToAce(ShortcutGroup voShortcut);

    public ShortCutGroup voGroupToAce(ShortcutGroup shortcut) {
        ShortCutGroup shortCutGroup = _voGroupToAce(shortcut);
        // A negative group id such as -3 is sent as 0; zero and positive ids pass through
        // unchanged.
        if (shortCutGroup.getShortCutGroupId() < 0) {
            shortCutGroup.setShortCutGroupId(0);
        }

        return shortCutGroup;
    }

    public ArrayList<ShortCutGroup> voGroupToAce(ArrayList<ShortcutGroup> vo) {
        if (vo == null) {
            return null;
        }
        ArrayList<ShortCutGroup> aces = new ArrayList<>();
        for (ShortcutGroup shortcutGroup : vo) {
            aces.add(voGroupToAce(shortcutGroup));
        }
        return aces;
    }

    public abstract List<Shortcut> actShortcutToVo(List<ShortCutVo> shortCutVos);

    public abstract Shortcut actShortcutToVo(ShortCutVo ace);

    public abstract AppInfoEntity shortcutToEntity(ShortCutVo entity);

    protected abstract ShortcutGroup _aceGroupToVo(ShortCutGroup vo);

    public ShortcutGroup aceGroupToVo(ShortCutGroup ace) {
        return _aceGroupToVo(ace);
    }

    public ArrayList<ShortcutGroup> aceGroupToVo(ArrayList<ShortCutGroup> ace) {
        if (ace == null) {
            return null;
        }
        ArrayList<ShortcutGroup> shortcutGroups = new ArrayList<>();
        for (ShortCutGroup shortcutGroup : ace) {
            shortcutGroups.add(aceGroupToVo(shortcutGroup));
        }
        return shortcutGroups;
    }

    /**
     * Splits the data into pages of four, each page a freshly inflated item_work_data_page layout
     * holding its item views. Returns an empty list for null or empty input.
     */
    public List<View> generateWorkDataView(List<WorkData> datas, Activity activity, WorkPageCallback callback) {
        List<View> views = new ArrayList<>();
        if (!CollectionUtils.isEmpty(datas)) {
            LinearLayout layout = null;
            for (int i = 0; i < datas.size(); i++) {
                // 每页放4项
                if (i % 4 == 0) {
                    // Indexes 0, 4, 8 and so on start a new page, so 9 items give three pages
                    // holding 4, 4 and 1.
                    layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_work_data_page, null);
                    views.add(layout);
                }
                View view = LayoutInflater.from(activity).inflate(R.layout.item_work_data_info, layout, false);
                TextView countView = (TextView) view.findViewById(R.id.txt_count);
                int number = datas.get(i).getNumber();
                // Integer.MIN_VALUE 表示没有数值
                if (number != Integer.MIN_VALUE) {
                    countView.setText("" + number);
                }
                ((TextView) view.findViewById(com.belrebex.base.R.id.txt_name)).setText(datas.get(i).getName());
                if (layout != null) {
                    layout.addView(view);
                }
                // Copied into locals so the click handler captures this item's values at build
                // time.
                String target = datas.get(i).getTarget();
                int dataId = datas.get(i).getDataId();
                int src = datas.get(i).getSrc();
                view.setOnClickListener(v -> {
                    // Data id 43 opens the pedometer screen with 2002 instead of following the
                    // target.
                    if (dataId == 43) {
                        PedometerMainActivity.startActivity(activity, 2002);
                    } else {
                        CommonRedirectActivity.startActivity(activity, target);
                    }
                    // Only items with src 2 are reported to the callback, while every click logs
                    // an analytics event carrying the data id.
                    if (src == 2) {
                        callback.onDataClick(dataId);
                    }
                    MobclickAgent.onEvent(BaseApplication.getInstance(), "worktab_datarecommendation_click", "" + dataId);
                });
            }
            // 最后一页用空项补满4格
            int remainder = datas.size() % 4;
            // With 6 items the remainder is 2, so 2 blanks are added; with 8 items the remainder
            // is 0 and none are added.
            int emptyCount = remainder != 0 ? 4 - remainder : remainder;
            for (int i = 0; i < emptyCount; i++) {
                ViewGroup emptyView = (ViewGroup) LayoutInflater.from(activity)
                        .inflate(R.layout.item_work_data_info, layout, false);
                // Children are stripped, so the blank shows no count or name but still takes a
                // slot on the last page.
                emptyView.removeAllViews();
                if (layout != null) {
                    layout.addView(emptyView);
                }
            }
        }
        return views;
    }

    /**
     * Copies the expand state and each shortcut's new flag from the old snapshot into the matching
     * groups of the new one. Groups match by shortCutGroupId through ShortcutGroup.equals, and
     * shortcuts match by their own equals. Anything without a match keeps its current values. Both
     * snapshots must have non-null shortCuts lists.
     */
    public void getExpandStatus(WorkListData oldData, WorkListData newData) {
        List<ShortcutGroup> oldGroups = oldData.getShortCuts();
        for (ShortcutGroup newGroup : newData.getShortCuts()) {
            int index = oldGroups.indexOf(newGroup);
            if (index != -1) {
                ShortcutGroup group = oldGroups.get(index);
                newGroup.setIsExpand(group.getIsExpand());
                // A null shortcut list on either side skips only the flag copy, since the expand
                // state has already been carried over.
                if (newGroup.getShortCuts() == null) {
                    continue;
                }
                for (Shortcut shortcut : newGroup.getShortCuts()) {
                    if (group.getShortCuts() == null) {
                        continue;
                    }
                    int i = group.getShortCuts().indexOf(shortcut);
                    if (i != -1) {
                        shortcut.setIsNew(group.getShortCuts().get(i).getIsNew());
                    }
                }
            }
        }
    }
}
