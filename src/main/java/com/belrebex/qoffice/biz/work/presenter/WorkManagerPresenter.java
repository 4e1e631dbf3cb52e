/*
 * Turns the cached work-list data into a flat list of ManagerTypeVo items for a management screen,
 * and turns the edited items back into a WorkListData to save. toManagerTypes and toWorkListData
 * are the two directions of that mapping. The version field carries the version from the last load
 * or reset into the saved data. loadManagerTypes or resetWorkList should run before
 * saveManagerTypes, or the saved version stays at its previous value, zero at first.
 */
package com.belrebex.qoffice.biz.work.presenter;

import com.annimon.stream.Optional;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.work.banner.WorkUtils;
import com.belrebex.qoffice.biz.work.homepage.HomepageDataSource;
import com.belrebex.qoffice.biz.work.homepage.WorkRepository;
import com.belrebex.qoffice.biz.work.model.ManagerTypeVo;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.model.WorkListData;

import java.util.ArrayList;
import java.util.List;

public class WorkManagerPresenter extends BasePresenter<ManagerView> {
    private HomepageDataSource dataSource;
    /**
     * This field is set only by loadManagerTypes and by a successful reset that returns data, and
     * it is stamped onto every saved WorkListData.
     */
    long version;

    public WorkManagerPresenter() {
        dataSource = WorkRepository.getInstance();
    }

    /**
     * The first two items come from the name and the work data, followed by one item per group
     * whose type is not TYPE_TOOL. For example, groups [TOOL, A, B] give four items: name, data,
     * A, B.
     */
    private List<ManagerTypeVo> toManagerTypes(WorkListData data) {
        List<ManagerTypeVo> items = new ArrayList<>();
        items.add(new ManagerTypeVo(data.getName()));
        items.add(new ManagerTypeVo(data.getData()));
        if (CollectionUtils.isEmpty(data.getShortCuts())) {
            return items;
        }
        for (ShortcutGroup group : data.getShortCuts()) {
            if (group.getType() != ShortcutGroup.TYPE_TOOL) {
                items.add(new ManagerTypeVo(group));
            }
        }
        return items;
    }

    /**
     * Items are dispatched on their type. Only ITEM_SHORTCAT items rebuild shortCuts, so the tool
     * groups left out by toManagerTypes are not in the result. If there are no shortcut items,
     * shortCuts stays unset, and a null or empty list yields data holding only the version.
     */
    private WorkListData toWorkListData(List<ManagerTypeVo> types) {
        WorkListData data = new WorkListData();
        if (!CollectionUtils.isEmpty(types)) {
            for (ManagerTypeVo typeVo : types) {
                if (typeVo.getType() == ManagerTypeVo.ITEM_TITLE) {
                    data.setName(typeVo.getName());
                } else if (typeVo.getType() == ManagerTypeVo.ITEM_WORKDATE) {
                    // The cast succeeds only when the stored list is an ArrayList or null.
                    data.setData((ArrayList<WorkData>) typeVo.getWorkDataList());
                } else if (typeVo.getType() == ManagerTypeVo.ITEM_SHORTCAT) {
                    if (data.getShortCuts() == null) {
                        data.setShortCuts(new ArrayList<>());
                    }
                    data.getShortCuts().add(typeVo.getShortcutGroup());
                }
            }
        }
        data.setVersion(version);
        return data;
    }

    public List<ManagerTypeVo> loadManagerTypes() {
        // The data is read synchronously from the local cache. Null leaves version untouched and
        // returns an empty list.
        WorkListData data = WorkUtils.loadWorkListData();
        List<ManagerTypeVo> items;
        if (data == null) {
            items = new ArrayList<>();
        } else {
            version = data.getVersion();
            items = toManagerTypes(data);
        }
        return items;
    }

    public void saveManagerTypes(List<ManagerTypeVo> typeVos) {
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object o) {
                getView().onSaveSuccess();
            }

            @Override
            public void onError(Throwable throwable) {
                ErrorHandler.handleError(throwable, (code, message) -> getView().showError(message));
            }
        };
        // The conversion runs at call time, so the version must already be loaded by then.
        request(dataSource.saveWorkList(toWorkListData(typeVos)), callback);
    }

    /**
     * The data is fetched through getLocalWorkList. The version is updated only when a result is
     * present, and an absent result gives the view an empty list.
     */
    public void resetWorkList() {
        Callback<Optional<WorkListData>> callback = new Callback<Optional<WorkListData>>() {
            @Override
            public void onSuccess(Optional<WorkListData> workListDataResult) {
                WorkListData data = null;
                if (workListDataResult.isPresent()) {
                    data = workListDataResult.get();
                    version = data.getVersion();
                }
                getView().onResetSuccess(data == null ? new ArrayList<ManagerTypeVo>() : toManagerTypes(data));
            }

            @Override
            public void onError(Throwable throwable) {
                ErrorHandler.handleError(throwable, (code, message) -> getView().showError(message));
            }
        };
        request(dataSource.getLocalWorkList(), callback);
    }
}
