/*
 * Describes where salary data comes from: one observable for the salary list and one for a detail
 * result. The detail method takes periodId before id.
 */
package com.belrebex.qoffice.biz.wage.salary;

import com.belrebex.core.util.DataResult;
import com.belrebex.protocol.wage.SalaryDetailCo;
import com.belrebex.protocol.wage.SalaryListCo;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface SalarySource {

    Observable<ArrayList<SalaryListCo>> getSalaryList();

    Observable<DataResult<SalaryDetailCo>> getSalaryDetail(long periodId, long id);

}
