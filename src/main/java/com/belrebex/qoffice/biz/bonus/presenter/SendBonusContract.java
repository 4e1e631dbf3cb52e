package com.belrebex.qoffice.biz.bonus.presenter;

import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

/**
 * The screen that sends a traffic gift, as its presenter drives it.
 */
public interface SendBonusContract {

    interface SendBonusView {

        /** The chosen users that can receive the gift. */
        void showValidUsers(List<UserVo> users);

        /** The chosen users that can't. */
        void showUnValidUsers(List<UserVo> users);

        void showSuccessView(long giveId);

        void showLoading();

        void hideLoading();

        void showError(String msg);
    }
}
