package com.belrebex.qoffice.biz.contacts.mycard;

import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

/**
 * My card: the presenter loads my information, my organisation's address and its admins; the view
 * shows them.
 */
public interface MyCardContract {
    interface View {
        void showInfo(UserVo userVo);

        void showAddress(String address);

        /** The admins by role: organisation admins, heads of the department, contacts admins. */
        void showDialog(List<UserVo> orgAdmins, List<UserVo> deptAdmins, List<UserVo> contactsAdmins);
    }

    interface Presenter {
        void getMyInfo();

        void getAddress();

        void contactAdmin(long orgId, long deptId);

        void onDestroy();
    }
}
