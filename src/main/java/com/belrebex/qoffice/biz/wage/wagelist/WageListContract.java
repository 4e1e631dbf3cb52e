/*
 * Declares the calls WageListPresenter makes on its screen: showing the loaded salary list,
 * reporting a request error, and opening the contact-admin or apply-admin screen for an
 * organization.
 */
package com.belrebex.qoffice.biz.wage.wagelist;

import com.belrebex.core.BaseView;
import com.belrebex.protocol.wage.SalaryListCo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;

public interface WageListContract {

    interface WageListView extends BaseView {

        void showList(ArrayList<SalaryListCo> salaryList);

        void showError(Exception e);

        void goContactAdminActivity(long orgId, List<UserVo> users);

        void goApplyAdminActivity(long orgId);
    }
}
