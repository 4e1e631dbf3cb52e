/*
 * Static helpers for the order-phone screens. They launch contact selection with any existing
 * members preselected, build the list of reminder choices from how far off a start time is, and
 * count whole minutes until a start time. The helpers share no state.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.app.Activity;
import android.text.TextUtils;

import com.belrebex.base.R;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderMemberVo;
import com.belrebex.qoffice.biz.umeet.PhoneCallUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderPhoneHelper {

    public static void startSelectReceivers(Activity activity, List<OrderMemberVo> members) {
        // With no members, the plain selection screen opens. Otherwise the members are converted
        // to UserVo and handed to SelectReceiverActivity. Both paths use the same request
        // arguments and the limit from PhoneCallUtils.
        if (CollectionUtils.isEmpty(members)) {
            SelectPersonActivity.startCommonActivityForResult(activity, 1, 20, 2, PhoneCallUtils.getSelectLimit(), 10000);
        } else {
            List<UserVo> users = new ArrayList<>();
            for (OrderMemberVo member : members) {
                UserVo userVo = new UserVo();
                // A blank uid becomes 0; a non-numeric uid would make Long.parseLong throw
                // NumberFormatException.
                userVo.uid = TextUtils.isEmpty(member.getUid()) ? 0 : Long.parseLong(member.getUid());
                userVo.name = member.getName();
                userVo.mobile = member.getMobile();
                users.add(userVo);
            }

            SelectReceiverActivity.startCommonActivityForResult(activity, 1, 20, 2, PhoneCallUtils.getSelectLimit(), users, 10000);
        }
    }

    public static List<String> getRemindOptions(long startTime) {
        // remain is measured in milliseconds against the device clock, unlike getRemainingMinutes,
        // which uses server time.
        long remain = startTime - System.currentTimeMillis();
        List<String> options;
        // A start more than 30 minutes away offers four options, more than 15 offers three, more
        // than 10 offers two, and anything else offers one. For example, a start 20 minutes ahead
        // gives three. The bounds are exclusive, so exactly 30 minutes also gives three.
        if (remain > 30 * 60 * 1000) {
            options = getRemindOptionsByCount(4);
        } else if (remain > 15 * 60 * 1000) {
            options = getRemindOptionsByCount(3);
        } else if (remain > 10 * 60 * 1000) {
            options = getRemindOptionsByCount(2);
        } else {
            options = getRemindOptionsByCount(1);
        }


        return options;
    }

    private static List<String> getRemindOptionsByCount(int count) {
        String[] allOptions = BaseApplication.getInstance().getResources().getStringArray(R.array.order_phone_remind_array);
        // The count is raised to at least 1 and then capped at the array length, and the first
        // indexCount entries are taken in resource order. An empty array caps the count to 0 and
        // yields an empty list.
        int indexCount = count < 1 ? 1 : count;
        indexCount = indexCount > allOptions.length ? allOptions.length : indexCount;
        List<String> result = new ArrayList<>();
        for (int i = 0; i < indexCount; i++) {
            result.add(allOptions[i]);
        }
        return result;
    }

    public static int getRemainingMinutes(long startTime) {
        long now = AccountManager.getInstance().getServerTime();
        // A start time at or before now yields 1. Otherwise the minute difference is truncated and
        // 1 is added; for example, 90 seconds ahead gives 1 + 1 = 2.
        int remain = 1;
        if (startTime > now) {
            remain = (int) ((startTime - now) / (60 * 1000)) + 1;
        }

        return remain;
    }
}
