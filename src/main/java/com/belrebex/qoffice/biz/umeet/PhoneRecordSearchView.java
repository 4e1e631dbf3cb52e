/*
 * View contract that receives the filtered search items together with the query that produced
 * them.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.core.BaseView;
import com.belrebex.router.model.SNSearchItem;

import java.util.List;

public interface PhoneRecordSearchView extends BaseView {
    void showRecord(List<SNSearchItem> list, String s);
}
