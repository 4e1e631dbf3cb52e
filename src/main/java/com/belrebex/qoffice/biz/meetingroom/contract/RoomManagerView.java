package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the meeting-room admins of an organisation.
 */
public interface RoomManagerView extends BaseView {

    void showMsg(String msg);

    /**
     * What AdminPresenter reports once admins are loaded, removed or added.
     */
    interface RoomManagerViewCallback extends RoomManagerView {

        void onGetAdminList(List<AdminInfo> adminInfos);

        void onDelAdmin(ArrayList<String> uids);

        void onAddAdmin(List<AdminInfo> adminInfos);
    }
}
