/*
 * Stateless static helpers for meeting invites. One animates a view into a target and then swaps
 * visibility. Others compare an edited invite with the saved one and build a text summary from the
 * voice and content fields. collectMemberEmails reads the current user from AccountManager and
 * email addresses from the local user table, and sets each member's binding-mail flag as a side
 * effect while building its map.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;

import com.fsck.k9.mail.Address;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.TextHelper;
import com.belrebex.core.db.DbManager;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteMemberVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MeetInviteUtils {

    /**
     * shrink a view into the target view, then show the target and hide the transient view
     *
     * @param from      view to animate
     * @param to        target view
     * @param transient1 view hidden when the animation ends
     */
    public static void shrinkIntoView(View from, final View to, final View transient1) {
        // Centers are measured in window coordinates, so the two views may sit in different
        // parents. Half sizes use integer division before the float conversion; for example, a
        // width of 101 gives an offset of 50.
        int[] toLocation = new int[2];
        to.getLocationInWindow(toLocation);
        int[] fromLocation = new int[2];
        from.getLocationInWindow(fromLocation);
        float toCenterX = toLocation[0] + to.getWidth() / 2;
        float toCenterY = toLocation[1] + to.getHeight() / 2;
        float fromCenterX = fromLocation[0] + from.getWidth() / 2;
        float fromCenterY = fromLocation[1] + from.getHeight() / 2;
        // Translation runs from 0 to the difference between the centers, and scaling pivots on the
        // view's center. For example, moving from a center at (100,200) to one at (300,260) shifts
        // the view 200 right and 60 down while it shrinks to 45%.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(from, "translationX", 0f, toCenterX - fromCenterX);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(from, "translationY", 0f, toCenterY - fromCenterY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(from, "scaleX", 1f, 0.45f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(from, "scaleY", 1f, 0.45f);
        AnimatorSet shrinkAnimationSet = new AnimatorSet();
        shrinkAnimationSet.play(scaleX).with(scaleY).with(translationX).with(translationY);
        shrinkAnimationSet.setDuration(300);
        // Only onAnimationEnd acts, and Android also calls it after a cancel, so the target is
        // still shown and the transient view hidden. Nothing here resets the translation or scale
        // of the view passed as from.
        shrinkAnimationSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                to.setVisibility(View.VISIBLE);
                transient1.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        shrinkAnimationSet.start();
    }

    /**
     * Starts from changed and clears the flag only if all of these hold: content, voice URL and
     * address match through TextHelper.isSame, both times are equal under ==, the member lists
     * have the same size, and every old member is matched. old, data and their member lists are
     * used without null checks.
     */
    public static boolean isInviteChanged(MeetInviteVo old, MeetInviteVo data) {
        boolean isChanged = true;
        if (TextHelper.isSame(old.getContent(), data.getContent()) &&
                TextHelper.isSame(old.getVoiceUrl(), data.getVoiceUrl()) &&
                TextHelper.isSame(old.getAddress(), data.getAddress()) &&
                old.getBeginTime() == data.getBeginTime() &&
                old.getEndTime() == data.getEndTime() &&
                data.getMembers().size() == old.getMembers().size())
        {
            // Members compare by equals, and each new member removes one copy, so old [a, a] against
            // new [a, b] counts as changed.
            List<MeetInviteMemberVo> members = new ArrayList<>(old.getMembers());
            for (MeetInviteMemberVo member : data.getMembers()) {
                members.remove(member);
            }
            // With equal sizes, an empty remainder means the lists hold the same members up to
            // order; old [a, b] against new [b, a] leaves nothing and counts as unchanged.
            if (CollectionUtils.isEmpty(members))
            {
                isChanged = false;
            }
        }
        return isChanged;
    }

    /**
     * Returns a map from uid to address for members who have an email in the local user table and
     * whose remind flag is set. The current user's uid is never queried.
     */
    public static Map<Long, Address> collectMemberEmails(List<MeetInviteMemberVo> members) {
        Map<Long, Address> emails = new HashMap<>();
        List<Long> uids = new ArrayList<>(members.size());
        List<Long> nomailUids = new ArrayList<>();
        for (MeetInviteMemberVo m : members) {
            // Uids are strings, compared to the current user's uid with equals and then parsed; a
            // non-numeric uid throws NumberFormatException.
            if (!AccountManager.getInstance().getUid().equals(m.getUid())) {
                uids.add(Long.parseLong(m.getUid()));
            }
            // Reset first so that a flag left over from an earlier call does not survive when the
            // lookup no longer finds the user.
            m.setBindingMail(false);
            if (!m.isRemind()) {
                nomailUids.add(Long.parseLong(m.getUid()));
            }
        }
        //查找member email地址,没有mail地址说明没有邮件账户
        emails.putAll(DbManager.getInstance().getUserDao().queryUsersEmailByUidList(uids));
        Set<Long> uidts = emails.keySet();
        for (MeetInviteMemberVo m : members) {
            if (uidts.contains(Long.parseLong(m.getUid()))) {
                m.setBindingMail(true);
            }
        }
        // Removal happens after the flags are set, so a member whose remind flag is off still gets
        // binding mail true when an email exists, yet is left out of the returned map.
        for (Long uid : nomailUids) {
            emails.remove(uid);
        }
        return emails;
    }

    /**
     * Chooses the summary from which of voice URL and content are non-empty. Both gives the audio
     * label followed directly by the content. Content alone gives the content, voice alone gives
     * the label, and neither gives an empty string.
     */
    public static String getInviteSummary(MeetInviteVo meetInviteVo) {
        if (!TextUtils.isEmpty(meetInviteVo.getVoiceUrl()) && !TextUtils.isEmpty(meetInviteVo.getContent())) {
            return BaseApplication.getInstance().getString(R.string.meet_audio_message) + meetInviteVo.getContent();
        }
        else if (TextUtils.isEmpty(meetInviteVo.getVoiceUrl()) && !TextUtils.isEmpty(meetInviteVo.getContent())) {
            return meetInviteVo.getContent();
        }
        else if (!TextUtils.isEmpty(meetInviteVo.getVoiceUrl()) && TextUtils.isEmpty(meetInviteVo.getContent())) {
            return BaseApplication.getInstance().getString(R.string.meet_audio_message);
        }

        return "";
    }
}
