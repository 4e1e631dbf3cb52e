/*
 * Callbacks for the work-list screen: the loaded work list, which may be null, and the loaded
 * banners.
 */
package com.belrebex.qoffice.biz.work.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.protocol.djh.BannerInfo;
import com.belrebex.qoffice.biz.work.model.WorkListData;

import java.util.List;

public interface WorkListView extends BaseView {
    void onWorkListLoaded(WorkListData workList);

    void onBannersLoaded(List<BannerInfo> infos);
}
