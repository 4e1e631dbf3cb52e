/*
 * Receives the entity server info that EntServerInfoPresenter loads, for display.
 */
package com.belrebex.qoffice.biz.enterpriseserve.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.enterpriseserve.model.EntServerInfoVO;

public interface EntServerInfoView extends BaseView {

    void showServerInfo(EntServerInfoVO vo);
}
