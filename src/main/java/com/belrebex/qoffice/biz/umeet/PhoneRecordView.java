/*
 * Callback contract for a call-record view: one method delivers all records, one reports a failure
 * message, and one delivers the recent most-contacted members.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;

import java.util.List;

public interface PhoneRecordView extends BaseView {

    public void onGetAllRecord(List<PhoneRecordVo> resultList);

    public void onGetAllRecordFail(String msg);

    public void onGetLastestMostContacts(List<PhoneMemberVo> contacts);

}
