/*
 * Two independent loaders fetch from the shared repository and hand the results straight to an
 * AddWorkView. Each method builds its own callback. Failures go through ErrorHandler to showError.
 * The presenter keeps no state between calls, so the two methods can run in any order.
 */
package com.belrebex.qoffice.biz.work.presenter;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.work.homepage.HomepageDataSource;
import com.belrebex.qoffice.biz.work.homepage.WorkRepository;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.WorkData;

import java.util.List;

public class WorkDataPresenter extends BasePresenter<AddWorkView> {
    /**
     * The repository instance is fetched when the presenter is constructed, by a field initializer
     * rather than a constructor.
     */
    private HomepageDataSource dataSource = WorkRepository.getInstance();

    public void loadAllWorkData(){
        Callback<List<WorkData>> callback = new Callback<List<WorkData>>() {
            @Override
            public void onSuccess(List<WorkData> workDatas) {
                getView().onGetAllWorkData(workDatas);
            }

            @Override
            public void onError(Throwable throwable) {
                ErrorHandler.handleError(throwable, (code, message) -> getView().showError(message));
            }
        };
        // The list goes to the view as received, without filtering.
        request(dataSource.getWorkDataList(), callback);
    }

    /**
     * The type is passed unchanged to getShortcutsByType, and the result is forwarded unfiltered,
     * with no shortcut removed as ShortcutPresenter does.
     */
    public void loadShortcuts(int type){
        Callback<List<Shortcut>> callback = new Callback<List<Shortcut>>() {
            @Override
            public void onSuccess(List<Shortcut> shortcuts) {
                getView().onGetAllShortcutData(shortcuts);
            }

            @Override
            public void onError(Throwable throwable) {
                ErrorHandler.handleError(throwable, (code, message) -> getView().showError(message));
            }
        };
        request(dataSource.getShortcutsByType(type), callback);
    }
}
