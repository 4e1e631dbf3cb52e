package com.belrebex.mail.util;

import android.app.Activity;

import com.belrebex.mail.activity.detail.MailSelectMemberActivity;
import com.belrebex.mail.activity.setup.LoginForMailActivity;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.mail.vo.MailShareVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Actions that leave the mail screens: calling, chatting with or reminding the colleagues on a
 * mail (through the member picker), and binding a mail account from another feature.
 */
public class MailActionHelper {
    public static final int REQUEST_CALL = 10002;
    public static final int REQUEST_ISSUE = 10003;
    public static final int REQUEST_CHAT = 10004;

    /** The picked file may be opened: the screen asking is still shown. */
    public static boolean canOpenFile(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /** Opens the mail login for the caller's result (RESULT_OK once an account is bound). */
    public static void startBindMail(Activity activity, int requestCode) {
        LoginForMailActivity.startActivityForResult(activity, requestCode);
    }

    public static void startMailSetup(Activity activity, int requestCode) {
        LoginForMailActivity.startActivityForResult(activity, requestCode);
    }

    private static List<UserVo> targets(List<UserVo> users, UserVo currentUser, boolean filterSelf) {
        List<UserVo> result = new ArrayList<>(users);
        if (filterSelf && currentUser != null) {
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).uid == currentUser.uid) {
                    result.remove(i);
                    break;
                }
            }
        }
        return result;
    }

    /** Picks who to call among the mail's colleagues, then starts a phone meeting. */
    public static void startCall(Activity activity, List<UserVo> users, UserVo currentUser, String subject,
                                 boolean filterSelf) {
        MailSelectMemberActivity.startActivity(activity, targets(users, currentUser, filterSelf),
                MailSelectMemberActivity.TYPE_PHONE, subject, REQUEST_CALL);
    }

    /** Picks the chat members; the chat then offers to share the mail. */
    public static void startChat(Activity activity, List<UserVo> users, UserVo currentUser, String subject,
                                 boolean filterSelf, MailShareVO share) {
        MailSelectMemberActivity.mailShareVO = share;
        MailSelectMemberActivity.startActivity(activity, targets(users, currentUser, filterSelf),
                MailSelectMemberActivity.TYPE_CHAT, subject, REQUEST_CHAT);
    }

    /** Picks the members of a team reminder made from the mail. */
    public static void createIssue(Activity activity, List<UserVo> users, UserVo currentUser, String subject,
                                   MailMessage message, String folderName, boolean filterSelf) {
        MailSelectMemberActivity.startActivityForEvent(activity, targets(users, currentUser, filterSelf),
                MailSelectMemberActivity.TYPE_YOUBAN, subject, message, folderName, REQUEST_ISSUE);
    }
}
