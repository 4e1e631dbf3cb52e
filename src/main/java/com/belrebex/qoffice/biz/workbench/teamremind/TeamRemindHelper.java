/*
 * Static helpers for reminders: isChanged decides whether an edit altered content, voice or
 * members, buildMemberAddresses turns a member list into a uid-to-mail-address map and marks which
 * members have mail, and buildSummary builds the text placed in notification mails.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.text.TextUtils;

import com.fsck.k9.mail.Address;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.TextHelper;
import com.belrebex.core.db.DbManager;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindMemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TeamRemindHelper {

    /**
     * 比较提醒提醒修改内容
     *
     * @return 是否更改
     */
    public static boolean isChanged(TeamRemindVo oldRemindVo, TeamRemindVo newRemindVo) {
        // Any difference in content, voice URL or member count skips the member comparison and
        // reports a change.
        if (TextHelper.isSame(oldRemindVo.getContent(), newRemindVo.getContent()) && TextHelper.isSame(oldRemindVo.getVoiceUrl(), newRemindVo.getVoiceUrl()) &&
                newRemindVo.getMembers().size() == oldRemindVo.getMembers().size()) {
            // The removal runs on a copy so the old reminder's member list is left intact.
            // Each new member removes one equal copy (TeamRemindMemberVo equality).
            List<TeamRemindMemberVo> userVos = new ArrayList<>(oldRemindVo.getMembers());
            for (TeamRemindMemberVo member : newRemindVo.getMembers()) {
                userVos.remove(member);
            }
            // Empty means each old member was matched: old [A, B] and new [B, A] leave nothing, so
            // false; old [A, A] and new [A, B] leave [A], so true.
            if (CollectionUtils.isEmpty((Collection) userVos)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 构建提醒邮箱地址
     *
     * @param allMembers 提醒人员
     * @return 邮箱地址
     */
    public static Map<Long, Address> buildMemberAddresses(List<TeamRemindMemberVo> allMembers) {
        // The result keeps only members other than the current account that have a mail address
        // and whose isRemind is true; bindingMail is reset and set on the given members, so the
        // input list is changed.
        Map<Long, Address> addresses = new HashMap<>();
        List<Long> uids = new ArrayList<>(allMembers.size());
        List<Long> unNoticeMembers = new ArrayList<>();
        for (TeamRemindMemberVo userVo : allMembers) {
            // The current account is left out of the lookup, so its bindingMail stays false; every
            // uid must parse as a long or NumberFormatException ends the call.
            if (!AccountManager.getInstance().getUid().equals(userVo.getUid())) {
                uids.add(Long.parseLong(userVo.getUid()));
            }
            userVo.setBindingMail(false);
            if (!userVo.isRemind()) {
                unNoticeMembers.add(Long.parseLong(userVo.getUid()));
            }
        }

        addresses.clear();
        addresses.putAll(DbManager.getInstance().getContactManager().queryUsersEmailByUidList(uids));
        Set<Long> mailNotify = addresses.keySet();
        for (TeamRemindMemberVo userVo : allMembers) {
            if (mailNotify.contains(Long.parseLong(userVo.getUid()))) {
                userVo.setBindingMail(true);
            }
        }
        // Removal comes after bindingMail is set: a member with mail but isRemind false is marked
        // bound yet gets no entry, so U2 (remind, mail) and U3 (no remind, mail) are both marked
        // and only U2 is returned.
        for (long uid : unNoticeMembers) {
            addresses.remove(uid);
        }
        return addresses;
    }

    /**
     * 提醒摘要信息
     *
     * @param teamRemindVo 提醒
     * @return 摘要
     */
    public static String buildSummary(TeamRemindVo teamRemindVo) {
        // Voice and text give meet_audio_message followed by the content, text alone the content,
        // voice alone meet_audio_message only, and neither the empty string.
        String summary = "";
        if (!TextUtils.isEmpty(teamRemindVo.getVoiceUrl()) && !TextUtils.isEmpty(teamRemindVo.getContent())) {
            summary = BaseApplication.getInstance().getString(R.string.meet_audio_message) + teamRemindVo.getContent();
        } else if (TextUtils.isEmpty(teamRemindVo.getVoiceUrl()) && !TextUtils.isEmpty(teamRemindVo.getContent())) {
            summary = teamRemindVo.getContent();
        } else if (!TextUtils.isEmpty(teamRemindVo.getVoiceUrl()) && TextUtils.isEmpty(teamRemindVo.getContent())) {
            summary = BaseApplication.getInstance().getString(R.string.meet_audio_message);
        }
        return summary;
    }
}
