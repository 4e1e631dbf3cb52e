/*
 * Implements SalarySource by delegating to the shared SalaryManager. Each call returns a new
 * observable that does nothing until subscribed, and each subscription performs its own load.
 * Arguments are forwarded in the same periodId, id order.
 */
package com.belrebex.qoffice.biz.wage.salary.impl;

import com.belrebex.core.util.DataResult;
import com.belrebex.protocol.wage.SalaryDetailCo;
import com.belrebex.protocol.wage.SalaryListCo;
import com.belrebex.qoffice.biz.wage.salary.SalaryManager;
import com.belrebex.qoffice.biz.wage.salary.SalarySource;

import io.reactivex.Observable;

import java.util.ArrayList;

public class SalarySourceImpl implements SalarySource {
    @Override
    public Observable<ArrayList<SalaryListCo>> getSalaryList() {
        return SalaryManager.getInstance().getSalaryList();
    }

    @Override
    public Observable<DataResult<SalaryDetailCo>> getSalaryDetail(final long periodId, final long id) {
        return SalaryManager.getInstance().getSalaryDetail(periodId, id);
    }
}
