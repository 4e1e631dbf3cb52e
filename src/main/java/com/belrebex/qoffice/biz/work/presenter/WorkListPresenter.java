/*
 * Loads the work list and the banner list from the repository and forwards each result to the
 * WorkListView. Work-list loading reuses one callback held in a field, and an absent result still
 * reaches the view as null. Work-list errors are shown only while the loading flag is set. Banner
 * loading builds a fresh callback per call and always shows its errors.
 */
package com.belrebex.qoffice.biz.work.presenter;

import com.annimon.stream.Optional;
import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.protocol.djh.BannerInfo;
import com.belrebex.qoffice.biz.work.homepage.HomepageDataSource;
import com.belrebex.qoffice.biz.work.homepage.WorkRepository;
import com.belrebex.qoffice.biz.work.model.WorkListData;

import java.util.List;

public class WorkListPresenter extends BasePresenter<WorkListView> {
    private HomepageDataSource dataSource;
    /**
     * The field is package-private, so other code in the package can read or change it.
     * loadWorkList is the only place in this class that assigns it.
     */
    boolean loading;
    public WorkListPresenter() {
        dataSource = WorkRepository.getInstance();
    }

    /**
     * A single callback instance is shared by every loadWorkList request, so overlapping requests
     * report through the same object.
     */
    private Callback<Optional<WorkListData>> workListCallback = new Callback<Optional<WorkListData>>() {
        @Override
        public void onSuccess(Optional<WorkListData> result) {
            if (result.isPresent()) {
                getView().onWorkListLoaded(result.get());
            } else {
                // When result.isPresent() is false the view still gets a call, with null in place of a
                // list.
                getView().onWorkListLoaded(null);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // Errors are shown only while loading is true; loadWorkList sets it to true before
            // each request.
            if (loading) {
                ErrorHandler.handleError(throwable, (code, message) -> getView().showError(message));
            }
        }
    };

    public void loadWorkList() {
        loading = true;
        request(dataSource.getWorkList(), workListCallback);
    }

    public void loadBanners(){
        Callback<List<BannerInfo>> callback = new Callback<List<BannerInfo>>() {
            @Override
            public void onSuccess(List<BannerInfo> infos) {

                // The banner list is forwarded unchanged.
                getView().onBannersLoaded(infos);
            }

            @Override
            public void onError(Throwable throwable) {
                // Banner errors are shown regardless of the loading flag.
                ErrorHandler.handleError(throwable, (code, message) -> getView().showError(message));
            }
        };
        request(dataSource.getBannerList(""), callback);
    }
}
