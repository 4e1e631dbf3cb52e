/*
 * Declares saving of one WorkbenchDetailVo and three reads for a uid and schoolId. Two reads
 * return a TreeMap from Long keys, which stay in ascending order, to lists, and one returns a flat
 * ArrayList.
 */
package com.belrebex.qoffice.biz.workbench.dao;

import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;

import java.util.ArrayList;
import java.util.TreeMap;

public interface WorkbenchDetailRepository{

    io.reactivex.Completable saveWorkbenchDetail(final WorkbenchDetailVo workbenchDetailVo);

    io.reactivex.Observable<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> getWorkbenchDetailMap(final long uid, final long schoolId);

    io.reactivex.Observable<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> getWorkbenchDetailMapByType(final long uid, final long schoolId);

    io.reactivex.Observable<ArrayList<WorkbenchDetailVo>> getWorkbenchDetailList(final long uid, final long schoolId);
}
