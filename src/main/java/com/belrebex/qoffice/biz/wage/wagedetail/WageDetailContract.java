/*
 * Screen callbacks the wage-detail presenter drives: show a loaded salary detail or an error
 * message.
 */
package com.belrebex.qoffice.biz.wage.wagedetail;

import com.belrebex.core.BaseView;
import com.belrebex.protocol.wage.SalaryDetailCo;

public interface WageDetailContract {

    interface View extends BaseView{
        void showDetail(SalaryDetailCo salaryDetailCo);
        @Override
        void showError(String message);
    }
}
