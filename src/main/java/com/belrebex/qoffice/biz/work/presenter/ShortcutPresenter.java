/*
 * Builds an editable list of tool shortcuts from the locally cached work-list data, then saves the
 * edited list through the repository. One shortcut, matched by an appId literal and type 1, is
 * held aside while the list is edited and appended again when it is saved. On a successful save,
 * the cached data's tool group is replaced with the saved list and the cache is written back.
 * loadOtherShortcuts must run before saveShortcuts, because it sets the workList and appShortcut
 * fields that the save reads. loadShortcutGroup fetches type-2 shortcuts from the repository
 * instead and strips the same shortcut before handing them to the view.
 */
package com.belrebex.qoffice.biz.work.presenter;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.work.banner.WorkUtils;
import com.belrebex.qoffice.biz.work.homepage.HomepageDataSource;
import com.belrebex.qoffice.biz.work.homepage.WorkRepository;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.biz.work.model.WorkListData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShortcutPresenter extends BasePresenter<ShortcutView> {
    private HomepageDataSource dataSource;
    /**
     * Cached work-list snapshot read by loadOtherShortcuts; saveShortcuts writes its tool group
     * back to the cache after a successful save.
     */
    WorkListData workList;
    /**
     * The shortcut taken out by loadOtherShortcuts; saveShortcuts appends it to the saved list
     * when it is non-null.
     */
    private Shortcut appShortcut;

    public ShortcutPresenter(){
        dataSource = WorkRepository.getInstance();
    }

    /**
     * Concatenates the shortcuts of every TYPE_TOOL group in group order, skipping empty or null
     * groups. For example, groups TOOL[a,b], other[c] and TOOL[d] give [a,b,d]. A missing cache or
     * a null group list returns an empty list.
     */
    public List<Shortcut> loadOtherShortcuts() {
        List<Shortcut> shortcuts = new ArrayList<>();
        workList = WorkUtils.loadWorkListData();
        if (workList == null || workList.getShortCuts() == null) {
            return shortcuts;
        }
        for (ShortcutGroup group : workList.getShortCuts()) {
            if (group.getType() == ShortcutGroup.TYPE_TOOL && !CollectionUtils.isEmpty(group.getShortCuts())) {
                shortcuts.addAll(group.getShortCuts());
            }
        }
        //该快捷方式不在列表中显示，保存时再加回
        for(Shortcut shortcut : shortcuts) {
            // Only the first match is held aside because of the break; later shortcuts with the
            // same appId and type stay in the list.
            if("90368174".equals(shortcut.getAppId())  && 1 == shortcut.getType()) {
                appShortcut = shortcut;
                break;
            }
        }
        if (appShortcut != null) {
            // List.remove(Object) drops the first element equal to the held shortcut.
            shortcuts.remove(appShortcut);
        }
        return shortcuts;
    }


    public void loadShortcutGroup(){

        Callback<List<Shortcut>> callback = new Callback<List<Shortcut>>() {
            @Override
            public void onSuccess(List<Shortcut> shortcuts) {
                //移除 appId 为 90368174 且类型为 1 的快捷方式
                if (!CollectionUtils.isEmpty(shortcuts)) {
                    Iterator<Shortcut> iterator = shortcuts.iterator();
                    Shortcut am = null;
                    // am is reset to null after each non-matching element, so after the loop it
                    // holds either the match or null.
                    while (iterator.hasNext()){
                        am = iterator.next();
                        if("90368174".equals(am.getAppId())  && 1 == am.getType()) {
                            break;
                        }
                        am = null;
                    }
                    shortcuts.remove(am);
                }
                getView().onGetAllShortcutData(shortcuts);
            }

            @Override
            public void onError(Throwable throwable) {
                ErrorHandler.handleError(throwable, (code, message) -> getView().showError(message));
            }
        };
        // The type is fixed at 2 here, while WorkDataPresenter.loadShortcuts takes the type from
        // its caller.
        request(dataSource.getShortcutsByType(2), callback);


    }

    public void saveShortcuts(List<Shortcut> shortcutList){
        // The copy lets the held shortcut be appended without changing the caller's list. A null
        // argument throws from the ArrayList constructor.
        List<Shortcut> tmpList = new ArrayList<>(shortcutList);
        if (appShortcut != null) {
            tmpList.add(appShortcut);
        }
        Callback callback = new Callback() {
            @Override

            public void onSuccess(Object o) {
                getView().onSaveSuccess();
                // The cache is updated only after the server save succeeds, and only when
                // loadOtherShortcuts loaded a snapshot.
                if (workList != null&&workList.getShortCuts()!= null){
                    for (ShortcutGroup group:workList.getShortCuts()) {
                        // Only the first TYPE_TOOL group is replaced; for example, saving [X,Y]
                        // with a held shortcut H makes it [X,Y,H]. If there is no tool group, the
                        // cache is saved unchanged.
                        if(group.getType()!=ShortcutGroup.TYPE_TOOL)continue;
                        if(group.getShortCuts()==null)
                            group.setShortCuts(new ArrayList<>());
                        group.getShortCuts().clear();
                        group.getShortCuts().addAll(tmpList);
                        break;
                    }
                    WorkUtils.saveWorkListData(workList);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ErrorHandler.handleError(throwable, (code, message) -> getView().showError(message));
            }
        };
        request(dataSource.saveShortcuts(tmpList), callback);
    }
}
