/*
 * Static helpers for phone meetings. They convert contact UserVo objects to and from PhoneMemberVo
 * meeting members, remove the current user from selections, compute timer bases, assign roles,
 * check admin rights, handle call errors with an optional contact-admin dialog, and open the
 * selection screens with a limit set by enterprise type. The error path runs from handleCallError
 * through AdminConfirmListener to runAndOpenAdmin. Several methods read the current uid or admin
 * map from AccountManager, so they assume an account is loaded.
 */
package com.belrebex.qoffice.biz.umeet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.progress.RingProgressView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.open.EnterpriseTypeCache;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PhoneCallUtils {

    /**
     * Maps a paged grid slot to a list index, nine members per page. The first slot of page 0
     * holds no member and gives null. For example, page 1, position 2 gives index 1*9+2-1 = 10.
     */
    public static PhoneMemberVo getMemberAt(List<PhoneMemberVo> memberList, int page, int position) {
        return page == 0 && position == 0 ? null : memberList.get(page * 9 + position - 1);
    }

    public static List<UserVo> toUserVos(List<PhoneMemberVo> memberList) {
        // A null input gives an empty list; the capacity of 1 only sizes that empty list.
        List<UserVo> uservoList = new ArrayList<UserVo>(memberList != null ? memberList.size() : 1);
        if (memberList != null) {
            for (PhoneMemberVo memberVo : memberList) {
                UserVo userVo = new UserVo();
                // A null or non-numeric user id falls back to uid 0 instead of failing the whole
                // conversion.
                try {
                    userVo.uid = Long.valueOf(memberVo.getUserId());
                } catch (Exception e) {
                    userVo.uid = 0L;
                }
                userVo.name = memberVo.getName();
                userVo.mobile = memberVo.getPhone();
                uservoList.add(userVo);
            }
        }
        return uservoList;
    }

    public static List<PhoneMemberVo> toPhoneMembers(List<UserVo> userList) {
        // Filters out the current user and duplicates before converting.
        return toPhoneMembersFiltered(userList, true);
    }

    public static List<PhoneMemberVo> toPhoneMembersFiltered(List<UserVo> userList, boolean filterCurrent) {
        List<PhoneMemberVo> memberList = new ArrayList<PhoneMemberVo>(userList != null ? userList.size() : 1);
        if (userList != null) {
            // filterOutCurrentUser works in place, so the caller's list changes as well as the
            // result.
            if (filterCurrent){
                filterOutCurrentUser(userList);
            }
            for (UserVo userVo : userList) {
                // Members without a uid get type 3 and the others type 1. Card entries below
                // instead get type 2, id 0 and their remark.
                int type = userVo.uid == 0 ? 3 : 1;
                PhoneMemberVo memberVo;
                if (userVo.getSearchType() == UserVo.SearchType.CARD) {
                     // 通过外部名片添加到会议
                     memberVo= new PhoneMemberVo(String.valueOf(0), userVo.name, userVo.mobile, 0, false, 2, userVo.remark, 3);
                } else {
                     memberVo = new PhoneMemberVo(String.valueOf(userVo.uid), userVo.name, userVo.mobile, 0, false, type, 3);
                }
                memberVo.setVirtualCellPhone(userVo.virtualCellPhone);
                memberVo.setVirtualCode(userVo.virtualCode);
                memberList.add(memberVo);
            }
        }
        return memberList;
    }

    public static List<UserVo> filterOutCurrentUser(List<UserVo> userList) {
        // 简单滤重，过滤掉自己所有手机加入的人
        if (userList != null && userList.size() > 1) {
            // A list of zero or one entry skips the filter, so a single entry is kept even if it
            // is the current user. The copy lets the original list be cleared and refilled in
            // place.
            List<UserVo> temp = new ArrayList<UserVo>(userList);

            userList.clear();

            for (UserVo member : temp) {
                // Keeps only positive uids that differ from the current uid and are not already
                // kept. Duplicates are detected with UserVo.equals; for example, [self, A, uid 0]
                // becomes [A].
                if (member.uid > 0 && !isSameNumber(AccountManager.getInstance().getUid(), "" + member.uid)
                        && !userList.contains(member)) {
                    userList.add(member);
                }
            }
        }

        return userList;
    }

    /**
     * Returns a base on the SystemClock.elapsedRealtime timeline. The gap between now and the
     * stored start, cut to whole seconds, is subtracted from the current elapsed realtime. For
     * example, a start 125500 ms ago gives minutes 2 and secs 5, so the base is elapsedRealtime
     * minus 125000. With no start time the base is the current elapsedRealtime.
     */
    public static long getElapsedCallTime() {
        long minutes = 0;
        long secs = 0;
        String startTime = PhoneCallPrefs.getStartTime();

        if (startTime != null) {
            long now = System.currentTimeMillis();

            // A stored start time that is not a number throws NumberFormatException here.
            long sFirst = Long.parseLong(startTime);
            minutes = ((now - sFirst) / 1000) / 60;
            secs = ((now - sFirst) / 1000) % 60;
        }

        return SystemClock.elapsedRealtime()  - minutes * 60 * 1000 - secs * 1000;
    }

    /**
     * Plays both animations together for 500 ms: the ring fills from 0 to 100 while the tip text
     * fades out. At the end the tip is removed from the layout and the ring is left at 0.8 alpha.
     */
    public static void animateRingProgress(final RingProgressView progressView, final TextView tipTextView) {
        progressView.setVisibility(View.VISIBLE); // 显示进度圈

        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressView, "progress", 0, 100);
        ObjectAnimator textAlphaAnimator = ObjectAnimator.ofFloat(tipTextView, "alpha", 1f, 0f);

        AnimatorSet as = new AnimatorSet();
        as.play(progressAnimator).with(textAlphaAnimator);
        as.setDuration(500);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tipTextView.setVisibility(View.GONE); // 隐藏tipTextView
                progressView.setAlpha(0.8f);
            }
        });
        as.start();
    }

    /** 给联系人添加权限 */
    public static List<PhoneMemberVo> assignRoles(List<PhoneMemberVo> memberList) {
        // A null list becomes an immutable empty list. Otherwise each member is changed in place
        // and the same list is returned.
        if (memberList == null) {
            memberList = Collections.emptyList();
        } else {
            String selfUid = AccountManager.getInstance().getUid();
            for (PhoneMemberVo memberVo : memberList) {
                // Every member is reset to not forbidden and state 3. Only the entry whose user id
                // equals the current uid gets role 1; the rest get role 0.
                memberVo.setisForbidden(false);
                memberVo.setState(3);
                // 如果是自己
                if (selfUid.equals(memberVo.getUserId())) {
                    memberVo.setRole(1);
                } else {
                    memberVo.setRole(0);
                }
            }
        }

        return memberList;
    }

    /** 是否是同一个号码(忽略空格) */
    public static boolean isSameNumber(String number1, String number2) {
        // Two nulls count as equal, and a single null never matches. Only spaces are removed, so
        // "123 4567" equals "1234567", but a dash still makes the numbers differ.
        if (number1 == null && number2 == null) {
            return true;
        }

        if (number1 != null && number2 != null) {
            return number1.replace(" ", "").equals(number2.replace(" ", ""));
        }

        return false;
    }

    /** 成员列表中是否有除了自己以外的人 */
    public static boolean hasOtherMembers(List<PhoneMemberVo> memberList) {
        String selfUid = AccountManager.getInstance().getUid();
        if (memberList != null && !memberList.isEmpty()) {
            // True when the list has two or more entries, or one entry that is not the current
            // user; a list holding only the current user gives false.
            return memberList.size() != 1
                    || !selfUid.equals(memberList.get(0).getUserId());
        }

        return false;
    }

    /** 是否为需提示联系管理员的错误码 */
    public static boolean isConflictErrorCode(int errorCode) {
        // Codes 905, 908, 909 and 912 always qualify; code 910 qualifies only for the enterprise
        // type that isTypeOne reports.
        boolean result = errorCode == 909 || errorCode == 905 || errorCode == 908 || errorCode == 912
                || (errorCode == 910 && EnterpriseTypeCache.getInstance().isTypeOne());
        return result;
    }

    /** 当前用户是否是指定组织的管理员 */
    public static boolean isAdminOf(long orgId) {
        boolean isAdmin = false;
        Map<String, List<AdminInfo>> adminMap = AccountManager.getInstance().getOrgAdminMap();
        // The id is looked up as a string key. A user counts as admin when any listed entry has
        // role 5 or 8, and the loop stops at the first match.
        if (!CollectionUtils.isEmpty(adminMap) && !CollectionUtils.isEmpty(adminMap.get(String.valueOf(orgId)))) {
            List<AdminInfo> adminList = adminMap.get(String.valueOf(orgId));
            for (AdminInfo adminInfo : adminList) {
                if (!CollectionUtils.isEmpty(adminInfo.getRoles()) && 
                        (adminInfo.getRoles().contains(5) || adminInfo.getRoles().contains(8))) {
                    isAdmin = true;
                    break;
                }
            }
        }
        
        return isAdmin;
    }

    /**
     * Shows a confirm dialog only when the user is an admin of the given id and the code is a
     * conflict code. Confirming runs closer and then opens the contact-admin screen; cancelling
     * runs closer2. In every other case the tips appear as a toast and closer2 runs at once.
     */
    public static void handleCallError(final SwipeBackActivity activity, final long currentUid, int errorCode,
            String tips, final Runnable closer, final Runnable closer2) {
        //如果是管理员错误
        if (PhoneCallUtils.isAdminOf(currentUid)
                && PhoneCallUtils.isConflictErrorCode(errorCode)) {
            // The tips are shown through an inflated TextView used as the dialog's custom view, so
            // the layout root must be a TextView or this cast fails.
            TextView rootView = (TextView) View.inflate(activity, R.layout.dialog_text_view, null);
            rootView.setText(tips);

            ConfirmDialog dialog = new ConfirmDialog(activity, AdminConfirmListener.create(closer, activity, currentUid));
            dialog.setCancelListener(RunnableCancelListener.create(closer2));
            dialog.setCustomView(rootView);
            dialog.setConfirmText(activity.getString(R.string.connectmanager));
            dialog.show();
        } else {
            activity.showToast(tips);
            closer2.run();
        }
    }

    /**
     * Runs the action before starting the contact-admin screen, so work such as closing the call
     * page happens first; AdminConfirmListener calls this on confirm.
     */
    static void runAndOpenAdmin(Runnable action, SwipeBackActivity activity, long currentUid) {
        action.run();
        ContactAdminActivity.startActivity(activity, currentUid, null, 3);
    }

    public static void startPhoneSelect(Context context, List<UserVo> friendList) {
        // Converts the given friends without removing the current user.
        List<PhoneMemberVo> memberList = toPhoneMembersFiltered(friendList, false);
        PhoneSelectActivity.startActivity(context, memberList);

    }
    
    public static void startPhoneSelectByIds(Context context, List<Long> idList) {
        // Resolves the ids to contacts and friends through the contact service, then uses the same
        // conversion.
        List<UserVo> friendList = AppContext.getServices().getContactService().getContactsAndFriend(idList);
        startPhoneSelect(context, friendList);
    }
    
    public static void startSelectPerson(Context context) {
        // While the floating meeting service is running, a new selection is blocked and a toast is
        // shown instead.
        if (FloatService.isFloatServiceRunning(context)) {
            ToastUtils.show(context, context.getString(R.string.in_meeting_tips));
        } else {
            // The selection cap comes from getSelectLimit.
            SelectPersonActivity.startCommonActivity(context, 5, 1, 20, 2, PhoneCallUtils.getSelectLimit());
        }
    }
    
    public static void startSelectPersonByIds(Context context, List<Long> idList) {
        List<UserVo> friendList = AppContext.getServices().getContactService().getContactsAndFriend(idList);
        startSelectPersonWithUsers(context, friendList);
    }

    public static void startSelectPersonWithUsers(Context context, List<UserVo> selectedUserList) {
        if (FloatService.isFloatServiceRunning(context)) {
            ToastUtils.show(context, context.getString(R.string.in_meeting_tips));
        } else {
            // The filter changes selectedUserList in place before it is passed on as the
            // preselected users.
            List<UserVo> filtered = PhoneCallUtils.filterOutCurrentUser(selectedUserList);
            SelectPersonActivity.startCommonActivity(context, 5, 1, 20, 2, PhoneCallUtils.getSelectLimit(),
                    filtered, 1);
        }
        
    }

    /** 是否为空或者为0 */
    public static boolean isEmptyOrZero(String string) {
        // True for null, for an empty string or for exactly "0"; " 0" and "00" are not treated as
        // zero.
        return TextUtils.isEmpty(string) || "0".equals(string);
    }
    
    /** 格式化电话号码 */
    public static String formatPhoneNumber(String phoneNum) {
        // Only 11-character values are split 3-4-4 with spaces, so 12345678901 becomes 123 4567
        // 8901. Anything else, including null, is returned unchanged.
        if (phoneNum != null && phoneNum.length() == 11) {
            return phoneNum.substring(0, 3) + " " + phoneNum.substring(3, 7) + " " + phoneNum.substring(7, 11);
        } else {
            return phoneNum;
        }
    }
    
    public static int getSelectLimit() {
        // Returns 1 for the type isTypeTwo reports, else 35 for isTypeOne, else 54. isTypeTwo is
        // checked first, so it wins if both hold.
        return EnterpriseTypeCache.getInstance().isTypeTwo() ? 1 : EnterpriseTypeCache.getInstance().isTypeOne() ? 35 : 54;
    }
}
