/*
 * Gathers helpers shared across screens: adding the signed-in account's token to image URLs,
 * turning message type codes into summary or push text, rendering and checking contact-picker rows
 * under a filter bitmask, launching apps and services by target type, and placing calls and SMS
 * through system intents. No fields are kept; each call reads state from singletons such as
 * AccountManager and PrefsStore. The picker helpers judge one row (setUserItemState,
 * isUserSelectable) or a target against the selected list (findUser, containsUser,
 * isSelectableInList) with the same filter bits. Picture loading fans out to BackgroundExecutor,
 * joins on a CountDownLatch and delivers through the application handler.
 */
package com.belrebex.core.util;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.BitmapUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.RequestStatus;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.DialogActivity;
import com.belrebex.core.widget.dialog.DialogInfo;
import com.belrebex.core.widget.dialog.FuncIntroDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.list.MailListActivity;
import com.belrebex.mail.activity.setup.AccountList;
import com.belrebex.mail.activity.setup.LoginForMailActivity;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.pedometer.PedometerMainActivity;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.rdlogin.RDGuardDevice;
import com.belrebex.qoffice.app.AppServices;
import com.belrebex.qoffice.biz.clouddisk.ChoiceopenFileAppActivity;
import com.belrebex.qoffice.biz.clouddisk.DiskHomeActivity;
import com.belrebex.qoffice.biz.clouddisk.DownloadActivity;
import com.belrebex.qoffice.biz.clouddisk.util.FileSizeFormatter;
import com.belrebex.qoffice.biz.clouddisk.model.mapper.CloudDiskMapper;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.SignActivity;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.login.data.RoleManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomListActivity;
import com.belrebex.qoffice.biz.open.EnterpriseTypeCache;
import com.belrebex.qoffice.biz.openaccount.model.AccountMenu;
import com.belrebex.qoffice.biz.orderphonemeeting.OrderPhoneListActivity;
import com.belrebex.qoffice.biz.rolodex.RolodexMainActivity;
import com.belrebex.qoffice.biz.task.TaskNavigator;
import com.belrebex.qoffice.biz.trail.presenter.TrailActivity;
import com.belrebex.qoffice.biz.umeet.PhoneCallUtils;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;
import com.belrebex.qoffice.biz.vote.ActCreateNewVote;
import com.belrebex.qoffice.biz.vote.votelist.VoteListActivity;
import com.belrebex.qoffice.biz.wage.WageNavigator;
import com.belrebex.qoffice.biz.work.CommonToolActivity;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.workbench.WorkbenchNavigator;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.qoffice.push.PushClickHandler;
import com.belrebex.qoffice.push.UmengPushService;
import com.belrebex.qoffice.upgrade.UpgradeDownloader;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;
import com.belrebex.router.NativeRouter;
import com.belrebex.uban.UrlConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static methods and no fields, so nothing here needs setup or teardown; every helper reads
 * the current account, preferences and resources each time it runs.
 */
public class CoreHelper {

    /**
     * The first host always counts; the other hosts count only under the variant that
     * ViewUtils.isRenda() or ViewUtils.isShyqx() reports, checked in that order. url must be
     * non-null because contains is called on it directly.
     */
    public static boolean isCompanyUrl(String url) {
        return url.contains("office-portal.example") || (
                ViewUtils.isRenda() ?
                        (url.contains("partner-one.example") || url.contains("partner-one-net.example")) :
                        ViewUtils.isShyqx() ?
                                url.contains("partner-two.example") : false
        );
    }

    public static String getThumbUrl(String url) {
        // This guard must match the one in appendAuthParams: that method would return excluded
        // URLs unchanged, but without this early return the isThumb parameter would still be added
        // to them.
        if (!url.startsWith("http") || url.contains("sogou.com") || url.contains("qiniucdn.com")) {
            return url;
        }
        StringBuilder sb = new StringBuilder(appendAuthParams(url));
        // The value 2 is the thumbnail variant; getPictureUrl builds the same URL with 1 instead.
        sb.append("&isThumb=").append(String.valueOf(2));
        return sb.toString();
    }

    /**
     * Adds the signed token, the login timestamp and, when absent, the uid as query parameters.
     * URLs that do not start with "http", or that contain either of the two excluded hosts, come
     * back unchanged.
     */
    public static String appendAuthParams(String url) {
        if (!url.startsWith("http") || url.contains("sogou.com") || url.contains("qiniucdn.com")) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Any "?" in the string counts as an existing query, so the new parameters join with "&"
        // in that case.
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        String uidStr = "";
        AccountManager accountManager = AccountManager.getInstance();
        if (!url.contains("uid=")) {
            uidStr = "&uid=" + accountManager.getUid();
        }
        // uidStr carries its own leading "&", so it can sit right after the ts value; when it is
        // empty the URL simply ends with ts.
        sb.append("token=").append(accountManager.getSignedToken()).append("&ts=").append(accountManager.getLoginTimestamp()).append(uidStr);
        return sb.toString();
    }

    /**
     * Same as getThumbUrl but with isThumb=1; showImage uses this form when it is not told to add
     * the auth parameters alone.
     */
    public static String getPictureUrl(String url) {
        if (!url.startsWith("http") || url.contains("sogou.com") || url.contains("qiniucdn.com")) {
            return url;
        }
        StringBuilder sb = new StringBuilder(appendAuthParams(url));
        sb.append("&isThumb=").append(String.valueOf(1));
        return sb.toString();
    }

    /**
     * The colour passed is a resource id, so ViewUtils.highlightText resolves the actual colour
     * itself.
     */
    public static void setBrandColorText(TextView textView, String allContent, String colorText) {
        ViewUtils.highlightText(textView, allContent, colorText, com.belrebex.mail.R.color.c_brand);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view takes no layout space and the rows around it
     * close up.
     */
    public static void setVisibleForUser(View view, long orgId) {
        if (AccountManager.getInstance().isContactsVisible(orgId)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a message type code to the one-line text shown in a conversation list. Text-like types
     * pass content through unchanged, so a null content yields a null summary for them; any code
     * not listed gets the "unknown" string.
     */
    public static String getConversationSummary(int type, String content) {
        String ret = "";
        Resources resource = BaseApplication.getInstance().getResources();

        // Several codes share one branch: 4 and 12 both read as a smile, and the long first group
        // all show the raw content.
        switch (type) {
            case 1:
            case 8:
            case 9:
            case 11:
            case 18:
            case 19:
            case 22:
            case 23:
            case 24:
            case 25:
            case 27:
            case 14001:
                ret = content;
                break;
            case 2:
                ret = resource.getString(com.belrebex.base.R.string.conversation_image);
                break;
            case 3:
                ret = resource.getString(com.belrebex.base.R.string.conversation_voice);
                break;
            case 4:
            case 12:
                ret = resource.getString(com.belrebex.base.R.string.conversation_smile);
                break;
            case 5:
                ret = resource.getString(com.belrebex.base.R.string.conversation_file);
                break;
            case 6:
                ret = resource.getString(com.belrebex.base.R.string.conversation_vote);
                break;
            case 7:
                ret = resource.getString(com.belrebex.base.R.string.conversation_card);
                break;
            case 30:
                ret = resource.getString(com.belrebex.base.R.string.conversation_custom_smile);
                break;
            // Only the link type mixes both: the localized label followed by the content, so label
            // "[Link]" and content "x" give "[Link]x".
            case 10:
                ret = resource.getString(com.belrebex.base.R.string.conversation_link) + content;
                break;
            case 21:
                ret = resource.getString(com.belrebex.base.R.string.conversation_openaccount);
                break;
            case 26:
                ret = resource.getString(com.belrebex.base.R.string.conversation_position);
                break;
            case 29:
                ret = resource.getString(com.belrebex.base.R.string.c_work_trail);
                break;
            case 16:
                ret = resource.getString(com.belrebex.base.R.string.conversation_mail_title);
                break;
            case 17:
                ret = resource.getString(com.belrebex.base.R.string.conversation_schedule_title);
                break;
            case 999:
                ret = resource.getString(com.belrebex.base.R.string.conversation_enc);
                break;
            case 28:
                ret = resource.getString(com.belrebex.base.R.string.liuliang_bonus);
                break;
            default:
                ret = resource.getString(com.belrebex.base.R.string.conversation_unkown);
        }
        return ret;
    }

    /**
     * Builds a forward message from a saved collection item. Attachments are tried in a fixed
     * order (assistant, audio, picture, position, then text), and only the first non-null one is
     * copied, along with its title or URL as the content.
     */
    public static ForwardMessageVo toForwardMessage(CollectionVo c) {
        ForwardMessageVo message = new ForwardMessageVo();
        message.setType(c.getContentType());
        if (c.getAssistantVo() != null) {
            message.setAssistant(c.getAssistantVo());
            message.setContent(c.getAssistantVo().getTitle());
        } else if (c.getAudioVo() != null) {
            message.setAudio(c.getAudioVo());
            message.setContent(c.getAudioVo().getUrl());
        } else if (c.getPictureVo() != null) {
            message.setPicture(c.getPictureVo());
            message.setContent(c.getPictureVo().getUrl());
        } else if (c.getPositionVo() != null) {
            message.setPositionVo(c.getPositionVo());
            message.setContent(c.getPositionVo().getUrl());
        } else if (!TextUtils.isEmpty(c.getTextVo())) {
            message.setContent(c.getTextVo());
        }
        return message;
    }

    /**
     * Maps a message to the short text used in a push notification. An encrypted message always
     * gets the encrypted string, whatever its type.
     */
    public static String getPushContent(MessageVo messageVo) {
        int type = messageVo.type;
        String content = messageVo.content;
        String ret = "";
        Resources resource = BaseApplication.getInstance().getResources();

        if (messageVo.isEnc) {
            ret = resource.getString(com.belrebex.base.R.string.push_enc);
        } else {
            // The codes differ from getConversationSummary: 11 falls to the default here, 23, 24
            // and 29 share a string with 26, and 30 shares the smile string with 4 and 12.
            switch (type) {
                case 1:
                case 8:
                case 9:
                case 18:
                case 19:
                case 22:
                case 25:
                case 27:
                case 14001:
                    ret = content;
                    break;
                case 2:
                    ret = resource.getString(com.belrebex.base.R.string.push_image);
                    break;
                case 3:
                    ret = resource.getString(com.belrebex.base.R.string.push_voice);
                    break;
                case 4:
                case 12:
                case 30:
                    ret = resource.getString(com.belrebex.base.R.string.push_smile);
                    break;
                case 5:
                    ret = resource.getString(com.belrebex.base.R.string.push_file);
                    break;
                case 6:
                    ret = resource.getString(com.belrebex.base.R.string.push_vote);
                    break;
                case 7:
                    ret = resource.getString(com.belrebex.base.R.string.push_card);
                    break;
                case 10:
                    ret = resource.getString(com.belrebex.base.R.string.push_link);
                    break;
                case 16:
                    ret = resource.getString(com.belrebex.base.R.string.push_mail);
                    break;
                case 17:
                    ret = resource.getString(com.belrebex.base.R.string.push_schedule);
                    break;
                case 21:
                    ret = resource.getString(com.belrebex.base.R.string.push_openaccount);
                    break;
                case 23:
                case 24:
                case 29:
                    ret = resource.getString(com.belrebex.base.R.string.push_pedometer);
                    break;
                case 26:
                    ret = resource.getString(com.belrebex.base.R.string.push_pedometer);
                    break;
                case 28:
                    ret = resource.getString(com.belrebex.base.R.string.push_bonus);
                    break;
                case 999:
                    ret = resource.getString(com.belrebex.base.R.string.push_enc);
                    break;
                default:
                    ret = resource.getString(com.belrebex.base.R.string.push_unkown);
                    break;
            }
        }
        return ret;
    }

    /**
     * Joins the recipients' numbers with commas and hands them to sendSms. When the int preference
     * "MessageKey" is 0 and a user has a virtual number, that number is used instead of the
     * mobile.
     */
    public static void sendSmsToUsers(Activity activity, List<UserVo> userVos, String content) {
        StringBuilder sb = new StringBuilder();
        int len = userVos.size();
        for (int i = 0; i < len; i++) {
            UserVo vo = userVos.get(i);
            String number = vo.mobile;
            if (PrefsStore.getInstance().getInt("MessageKey") == 0 && !TextUtils.isEmpty(vo.virtualCellPhone)) {
                number = vo.virtualCellPhone;
            }

            // Users with no number add nothing, not even a separator, so a gap in the middle does
            // not leave ",,". With mobiles "123", "" and "789" the list becomes "123,789".
            if (!TextUtils.isEmpty(number)) {
                sb.append(number);
                // A comma follows every number except the last index, so when the last user has no
                // number the string ends in a comma; with "123", "456", "" it is "123,456,", and
                // sendSms strips that final comma.
                if (i < len - 1) {
                    sb.append(",");
                }
            }
        }
        sendSms(activity, sb.toString(), content);
    }

    /**
     * Starts the system SMS composer for one or more numbers. The body is chosen in order: the
     * explicit content, else the stored custom signature when the "msg_sign" preference is on and
     * the signature is non-empty, else no body.
     */
    public static void sendSms(Activity activity, String number, String content) {
        // On the devices DensityUtil.isSpecialDevice names, separators become semicolons; this
        // happens before trimming, which is why the trim below checks both characters.
        if (DensityUtil.isSpecialDevice(Build.MODEL, Build.BRAND)) {
            number = number.replace(",", ";");
        }

        Intent smsIntent = new Intent();
        smsIntent.setAction("android.intent.action.SENDTO");
        if (!TextUtils.isEmpty(content)) {
            smsIntent.putExtra("sms_body", content);
        } else if (PrefsStore.getInstance().getBoolean("msg_sign")) {
            String internalContent = PrefsStore.getInstance().getString("MsgSignCustom");
            if (!TextUtils.isEmpty(internalContent)) {
                smsIntent.putExtra("sms_body", internalContent);
            }
        }
        // Only one trailing separator is removed, which covers the single trailing comma that
        // sendSmsToUsers can leave.
        String trimmedNumber = number.endsWith(",") || number.endsWith(";")
                ? number.substring(0, number.length() - 1) : number;
        // The data URI takes the form "smsto:123,456"; an empty number gives "smsto:" and lets the
        // composer ask for recipients.
        smsIntent.setData(Uri.parse("smsto:" + trimmedNumber));
        activity.startActivity(smsIntent);
    }

    /**
     * Device descriptor for login: the id from DensityUtil.getImei and a model string of
     * manufacturer and model joined by an underscore, so manufacturer "A" and model "B1" give
     * "A_B1".
     */
    public static GuardDevice createGuardDevice(Context context) {
        GuardDevice gd = new GuardDevice();
        gd.setImei(DensityUtil.getImei(context));
        gd.setModel(Build.MANUFACTURER + "_" + Build.MODEL);
        return gd;
    }

    /**
     * Same fields as createGuardDevice, plus the fixed type "Android" that this descriptor also
     * carries.
     */
    public static RDGuardDevice createRdGuardDevice(Context context) {
        RDGuardDevice gd = new RDGuardDevice();
        gd.setImei(DensityUtil.getImei(context));
        gd.setModel(Build.MANUFACTURER + "_" + Build.MODEL);
        gd.setType("Android");
        return gd;
    }

    /**
     * 返回群成员中未激活的其他用户 uid, 没有时返回 null
     */
    public static ArrayList<String> getInactiveMemberIds(List<GroupUser> groupUsers) {
        // User ids are converted to Long so the contact database can be queried by uid in one
        // call.
        List<Long> uids = new ArrayList<>();
        for (GroupUser user : groupUsers) {
            uids.add(Long.valueOf(user.getUserId()));
        }
        List<UserVo> users = DbManager.getInstance().getContactManager().searchUsers(null, uids);
        if (users != null && users.size() > 0) {
            // A set removes repeated uids, so the result has no duplicates, but its order follows
            // the set's iteration, not the order of groupUsers.
            Set<Long> inactiveUids = new HashSet<>();
            for (UserVo vo : users) {
                // The current uid is parsed from AccountManager on each pass, so it must be a
                // numeric string. Only members who are not the current user and whose isLogin is
                // false are collected.
                if (vo.uid != Long.valueOf(AccountManager.getInstance().getUid()).longValue() && !vo.isLogin) {
                    inactiveUids.add(vo.uid);
                }
            }
            if (inactiveUids.size() > 0) {
                ArrayList<String> result = new ArrayList<>();
                for (Long uid : inactiveUids) {
                    result.add(String.valueOf(uid.longValue()));
                }
                return result;
            }
        }
        // Null, not an empty list, both when the query finds nothing and when every member is
        // active; callers must check for null.
        return null;
    }

    /**
     * True when the mobile is non-empty and, if visibleCheck is set, the phone may be shown.
     * Entries with uid zero or below skip the visibility lookup and pass on the mobile alone.
     */
    private static boolean hasValidMobile(UserVo vo, boolean visibleCheck) {
        return !TextUtils.isEmpty(vo.mobile) && (!visibleCheck || vo.uid <= 0 || AccountManager.getInstance().isPhoneVisible(String.valueOf(vo.uid)));
    }

    /**
     * Applies the same rules as hasValidMobile but also greys the row with a reason suffix; the
     * two must stay in step or a row could look disabled yet pass the selection checks.
     */
    private static boolean checkMobileVisible(UserVo vo, TextView tv, AvatarImageView aiv, CheckBox chk, boolean visibleCheck) {

        if (TextUtils.isEmpty(vo.mobile)) {
            setDisabledUserText(vo.name + "  ", BaseApplication.getInstance().getString(com.belrebex.base.R.string.no_phone), tv, aiv, chk);
            return false;
        }

        if (visibleCheck && vo.uid > 0 && !AccountManager.getInstance().isPhoneVisible(String.valueOf(vo.uid))) {
            setDisabledUserText(vo.name + "  ", BaseApplication.getInstance().getString(com.belrebex.base.R.string.hide_phone), tv, aiv, chk);
            return false;
        }

        return true;
    }

    /**
     * Renders one picker row according to the filter bits and flag. Checks run in a fixed order
     * and the first one that fails disables the row and returns, so the order decides which reason
     * is shown.
     */
    public static void setUserItemState(CheckBox chk, AvatarImageView svUserIcon, TextView tvName, UserVo vo, int filter, int flag) {
        // With no filter bits set, only the name is written; enabled state, alpha and colour are
        // left as they were.
        if (filter == 0) {
            tvName.setText(vo.name);
            return;
        }

        // For a logged-in user with no mobile under filter 0x2|0x8, this check fires first, so the
        // row shows the no-phone suffix, not the logged-in one.
        if (isMobileFilter(filter) && !checkMobileVisible(vo, tvName, svUserIcon, chk, false)) {
            return;
        }

        // The login-mobile bit also applies the phone visibility rule, so a mobile the current
        // user may not see disables the row with the hidden-phone suffix.
        if (isLoginMobileFilter(filter) && !checkMobileVisible(vo, tvName, svUserIcon, chk, true)) {
            return;
        }

        // 虚拟网号码可以代替手机号
        if (isVirtualPhoneFilter(filter) && TextUtils.isEmpty(vo.virtualCellPhone)) {
            // When a virtual number is present the whole block is skipped, so the row passes this
            // step even with no mobile at all.
            if (!checkMobileVisible(vo, tvName, svUserIcon, chk, false)) {
                return;
            }
        }

        // Under the logged-in bit, users who have already logged in are the ones disabled; under
        // the not-logged-in bit below it is the reverse, and those rows get no suffix.
        if (isLoggedInFilter(filter) && vo.isLogin) {
            setDisabledUserText(vo.name + "  ", BaseApplication.getInstance().getString(com.belrebex.base.R.string.has_logined), tvName, svUserIcon, chk);
            return;
        }
        if (isNotLoggedInFilter(filter) && !vo.isLogin) {
            setDisabledUserText(vo.name, "", tvName, svUserIcon, chk);
            return;
        }
        // The three admin bits each disable users that AccountManager places in the matching role
        // for the row's orgId; the managed bit adds a suffix, the other two do not.
        if (isManagedFilter(filter) && AccountManager.getInstance().isOrgAdmin(vo.orgId, String.valueOf(vo.uid))) {
            setDisabledUserText(vo.name + "  ", BaseApplication.getInstance().getString(com.belrebex.base.R.string.has_managed), tvName, svUserIcon, chk);
            return;
        }
        if (isEmailFilter(filter) && TextUtils.isEmpty(vo.email)) {
            setDisabledUserText(vo.name + "  ", BaseApplication.getInstance().getString(com.belrebex.base.R.string.no_email), tvName, svUserIcon, chk);
            return;
        }
        if (isEnterpriseAdminFilter(filter) && AccountManager.getInstance().isOrgManager(vo.orgId, String.valueOf(vo.uid))) {
            setDisabledUserText(vo.name, "", tvName, svUserIcon, chk);
            return;
        }
        if (isDeptAdminFilter(filter) && AccountManager.getInstance().isHighAdmin(vo.orgId, String.valueOf(vo.uid))) {
            setDisabledUserText(vo.name, "", tvName, svUserIcon, chk);
            return;
        }
        // When isSelfOnlyMode(flag) holds (flag 1 or 2), the current user's own row is disabled.
        if (isSelfOnlyMode(flag) && vo.uid == Long.valueOf(AccountManager.getInstance().getUid())) {
            setDisabledUserText(vo.name, "", tvName, svUserIcon, chk);
            return;
        }

        // Reached only when every check passed; all three visual properties are reset here so a
        // recycled row that was greyed before shows as enabled again.
        chk.setEnabled(true);
        svUserIcon.setAlpha(1f);
        tvName.setTextColor(BaseApplication.getInstance().getResources().getColor(com.belrebex.uban.R.color.s_text_main_color));
        tvName.setText(vo.name);

    }

    /**
     * 在列表中查找与 userIDVo 匹配的用户, 没有时返回 null
     */
    public static UserVo findUser(List<UserVo> vos, UserVo userIDVo, int filter) {
        // Returns the first list entry that matches the query by uid, or by email, mobile or
        // virtual number as the filter bits allow. Several checks end the search early with null
        // rather than moving to the next entry.
        for (UserVo vo : vos) {
            // Under the email filter, a query with no email stops the search, and the first entry
            // without an email also ends it with null, even if a later entry would match.
            if (isEmailFilter(filter)) {
                if (TextUtils.isEmpty(userIDVo.email)) {
                    break;
                }
                if (TextUtils.isEmpty(vo.email)) {
                    return null;
                }
                if (userIDVo.email.equals(vo.email)) {
                    return vo;
                }
            }

            // A uid match needs a non-zero query uid, so entries picked by phone or email alone,
            // with uid 0, can only be found through the comparisons below.
            if (userIDVo.uid != 0 && userIDVo.uid == vo.uid) {
                return vo;
            }
            // These checks depend only on the query user, not on vo, so when one holds the method
            // returns null at the first entry that was not already a uid match.
            if (isLoggedInFilter(filter) && userIDVo.isLogin) {
                return null;
            }
            if (isNotLoggedInFilter(filter) && !userIDVo.isLogin) {
                return null;
            }
            if (isManagedFilter(filter) && AccountManager.getInstance().isOrgAdmin(userIDVo.orgId, String.valueOf(userIDVo.uid))) {
                return null;
            }
            if (isEnterpriseAdminFilter(filter) && AccountManager.getInstance().isOrgManager(userIDVo.orgId, String.valueOf(userIDVo.uid))) {
                return null;
            }
            if (isDeptAdminFilter(filter) && AccountManager.getInstance().isHighAdmin(userIDVo.orgId, String.valueOf(userIDVo.uid))) {
                return null;
            }
            // With filter 0x2, query uid 0 and mobile "138", and list [uid 5 mobile "139", uid 6
            // mobile "138"], the first entry fails and the loop continues to the second, which is
            // returned.
            if (isMobileFilter(filter) || isLoginMobileFilter(filter)) {
                if (TextUtils.isEmpty(userIDVo.mobile)) {
                    break;
                }
                if (TextUtils.isEmpty(vo.mobile)) {
                    return null;
                }
                if (userIDVo.mobile.equals(vo.mobile)) {
                    return vo;
                }
            }
            // Without the virtual-number bit the remaining checks do not apply, so the loop moves
            // on to the next entry.
            if (!isVirtualPhoneFilter(filter)) {
                continue;
            }
            // A match on either the mobile or the virtual number is enough, but each side must be
            // non-empty so that two blank values never count as equal.
            if (TextUtils.isEmpty(userIDVo.mobile) && TextUtils.isEmpty(userIDVo.virtualCellPhone)) {
                break;
            }
            if (TextUtils.isEmpty(vo.mobile) && TextUtils.isEmpty(vo.virtualCellPhone)) {
                return null;
            }
            if ((!TextUtils.isEmpty(userIDVo.mobile) && !TextUtils.isEmpty(vo.mobile) && userIDVo.mobile.equals(vo.mobile))
                    || (!TextUtils.isEmpty(userIDVo.virtualCellPhone) && !TextUtils.isEmpty(vo.virtualCellPhone) && userIDVo.virtualCellPhone.equals(vo.virtualCellPhone))) {
                return vo;
            }
        }
        // Null for an empty list, or when nothing matched and no early exit fired.
        return null;
    }

    /**
     * Boolean counterpart of findUser with stricter phone rules: mobiles must pass hasValidMobile
     * on both sides, and under the login-mobile bit that includes the visibility check. An empty
     * list gives false.
     */
    public static boolean containsUser(List<UserVo> vos, UserVo userIDVo, int filter) {
        for (UserVo vo : vos) {
            if (isEmailFilter(filter)) {
                // Unlike findUser, a missing email on either side returns false at once instead of
                // breaking out of the loop.
                if (TextUtils.isEmpty(userIDVo.email) || TextUtils.isEmpty(vo.email)) {
                    return false;
                }

                if (userIDVo.email.equals(vo.email)) {
                    return true;
                }
            }

            // The same uid rule as findUser: uid 0 never matches by id.
            if (userIDVo.uid != 0 && userIDVo.uid == vo.uid) {
                return true;
            }
            if (isLoggedInFilter(filter) && userIDVo.isLogin) {
                return false;
            }
            if (isNotLoggedInFilter(filter) && !userIDVo.isLogin) {
                return false;
            }
            if (isManagedFilter(filter) && AccountManager.getInstance().isOrgAdmin(userIDVo.orgId, String.valueOf(userIDVo.uid))) {
                return false;
            }
            if (isEnterpriseAdminFilter(filter) && AccountManager.getInstance().isOrgManager(userIDVo.orgId, String.valueOf(userIDVo.uid))) {
                return false;
            }
            if (isDeptAdminFilter(filter) && AccountManager.getInstance().isHighAdmin(userIDVo.orgId, String.valueOf(userIDVo.uid))) {
                return false;
            }
            // Both users need a usable mobile before they are compared; if either lacks one the
            // answer is false without looking at later entries.
            if (isMobileFilter(filter)) {
                if (!hasValidMobile(userIDVo, false) || !hasValidMobile(vo, false)) {
                    return false;
                }
                if (userIDVo.mobile.equals(vo.mobile)) {
                    return true;
                }
            }
            // With visibility applied, a mobile the current user may not see counts as missing on
            // either side, so such a user is never reported as contained by phone.
            if (isLoginMobileFilter(filter)) {
                if (!hasValidMobile(userIDVo, true) || !hasValidMobile(vo, true)) {
                    return false;
                }
                if (userIDVo.mobile.equals(vo.mobile)) {
                    return true;
                }
            }
            // Either a usable mobile or a virtual number is enough on each side; then the same
            // non-empty rule as findUser decides equality.
            if (isVirtualPhoneFilter(filter)) {
                if ((!hasValidMobile(userIDVo, false) && TextUtils.isEmpty(userIDVo.virtualCellPhone)) ||
                        (!hasValidMobile(vo, false) && TextUtils.isEmpty(vo.virtualCellPhone))) {
                    return false;
                }

                if ((!TextUtils.isEmpty(userIDVo.mobile) && !TextUtils.isEmpty(vo.mobile) && userIDVo.mobile.equals(vo.mobile))
                        || (!TextUtils.isEmpty(userIDVo.virtualCellPhone) && !TextUtils.isEmpty(vo.virtualCellPhone) && userIDVo.virtualCellPhone.equals(vo.virtualCellPhone))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only for flag values 1 and 2; any other flag leaves the current user's row as a normal
     * row.
     */
    public static boolean isSelfOnlyMode(int flag) {
        return flag ==1 || flag ==2;
    }

    /**
     * True when the target is already in vos or would be excluded by the filter anyway, so it need
     * not be selected. This is the first pass of isAllUsersSelected.
     */
    public static boolean isSelectableInList(List<UserVo> vos, UserVo userIDVo, int filter, int flag) {
        // The current user counts as handled before the list is looked at, so this holds even for
        // an empty vos.
        if (isSelfOnlyMode(flag) && userIDVo.uid == Long.valueOf(AccountManager.getInstance().getUid())) {
            return true;
        }
        // An empty vos skips the loop and gives false, apart from the case above.
        for (UserVo vo : vos) {
            if (userIDVo.uid != 0 && userIDVo.uid == vo.uid) {
                return true;
            }

            // These exclusion checks use only the target's own state, so with any non-empty vos
            // they return true on the first entry; for example, under the 0x8 bit a logged-in
            // target is always reported as handled.
            if (isLoggedInFilter(filter) && userIDVo.isLogin) {
                return true;
            }
            if (isNotLoggedInFilter(filter) && !userIDVo.isLogin) {
                return true;
            }
            if (isManagedFilter(filter) && AccountManager.getInstance().isOrgAdmin(userIDVo.orgId, String.valueOf(userIDVo.uid))) {
                return true;
            }
            if (isEnterpriseAdminFilter(filter) && AccountManager.getInstance().isOrgManager(userIDVo.orgId, String.valueOf(userIDVo.uid))) {
                return true;
            }
            if (isDeptAdminFilter(filter) && AccountManager.getInstance().isHighAdmin(userIDVo.orgId, String.valueOf(userIDVo.uid))) {
                return true;
            }
            // A target with no usable mobile is excluded by the mobile filter and so counts as
            // handled; otherwise it must match an entry's mobile.
            if (isMobileFilter(filter)) {
                if (!hasValidMobile(userIDVo, false)) {
                    return true;
                }
                if (userIDVo.mobile.equals(vo.mobile)) {
                    return true;
                }
            }
            if (isLoginMobileFilter(filter)) {
                if (!hasValidMobile(userIDVo, true)) {
                    return true;
                }
                if (userIDVo.mobile.equals(vo.mobile)) {
                    return true;
                }
            }
            if (isVirtualPhoneFilter(filter)) {
                if (!hasValidMobile(userIDVo, false) && TextUtils.isEmpty(userIDVo.virtualCellPhone)) {
                    return true;
                }

                if (!TextUtils.isEmpty(userIDVo.mobile) && !TextUtils.isEmpty(vo.mobile) && userIDVo.mobile.equals(vo.mobile)) {
                    return true;
                }

                if (!TextUtils.isEmpty(userIDVo.virtualCellPhone) && !TextUtils.isEmpty(vo.virtualCellPhone) && userIDVo.virtualCellPhone.equals(vo.virtualCellPhone)) {
                    return true;
                }
            }
            // Email is checked last here, whereas findUser and containsUser check it first; a
            // target with no email counts as handled.
            if (isEmailFilter(filter)) {

                if (TextUtils.isEmpty(userIDVo.email)) {
                    return true;
                }

                if (userIDVo.email.equals(vo.email)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Each clause has the form "bit not set, or condition holds", so the result is true only when
     * every set bit is satisfied. With filter 0x2|0x4, a user with mobile "1" but no email fails
     * on the email clause. Filter 0 with flag 0 is always true.
     */
    public static boolean isUserSelectable(UserVo vo, int filter, int flag) {
        return (!isMobileFilter(filter) || hasValidMobile(vo, false))
                && (!isLoginMobileFilter(filter) || hasValidMobile(vo, true))
                && (!isVirtualPhoneFilter(filter) || hasValidMobile(vo, false) || !TextUtils.isEmpty(vo.virtualCellPhone))
                && (!isEmailFilter(filter) || !TextUtils.isEmpty(vo.email))
                && (!isLoggedInFilter(filter) || !vo.isLogin)
                && (!isNotLoggedInFilter(filter) || vo.isLogin)
                && (!isManagedFilter(filter) || !AccountManager.getInstance().isOrgAdmin(vo.orgId, String.valueOf(vo.uid)))
                && (!isEnterpriseAdminFilter(filter) || !AccountManager.getInstance().isOrgManager(vo.orgId, String.valueOf(vo.uid)))
                && (!isDeptAdminFilter(filter) || !AccountManager.getInstance().isHighAdmin(vo.orgId, String.valueOf(vo.uid)))
                && (!isSelfOnlyMode(flag) || vo.uid != Long.valueOf(AccountManager.getInstance().getUid()).longValue());
    }

    /**
     * True for an empty targets list, since no target can fail; each target is checked with
     * containsUser under the same filter.
     */
    public static boolean containsAllUsers(List<UserVo> vos, List<UserVo> targets, int filter) {
        for (UserVo vo : targets) {
            if (!containsUser(vos, vo, filter)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for an empty targets list; otherwise every target must be found by containsBranch.
     */
    public static boolean containsAllBranches(List<BranchVo> branches, List<BranchVo> targets) {
        for (BranchVo vo : targets) {
            if (!containsBranch(branches, vo)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Branches are matched by departmentId only, so branches from different organisations with the
     * same id count as the same branch.
     */
    public static boolean containsBranch(List<BranchVo> branches, BranchVo branchVo) {
        if (branches.size() == 0) {
            return false;
        }
        for (BranchVo vo : branches) {
            if (vo.departmentId == branchVo.departmentId) {
                return true;
            }
        }
        return false;
    }

    /**
     * targets 中的用户都已在 vos 中(或被过滤), 且至少有一个用户可以被选择时返回 true
     */
    public static boolean isAllUsersSelected(List<UserVo> vos, List<UserVo> targets, int filter, int flag) {
        // First pass: every target must already be selected or be excluded by the filter (see
        // isSelectableInList); one failure returns false.
        for (UserVo vo : targets) {
            if (!isSelectableInList(vos, vo, filter, flag)) {
                return false;
            }
        }
        // Second pass: true as soon as one target passes one set filter bit. An empty targets list
        // reaches the end and returns false.
        for (UserVo vo : targets) {
            // noFilter starts true only when the mobile bit is absent, and any other listed bit
            // that is set turns it false, so it stays true only when none of these bits are set.
            boolean noFilter;
            if (isMobileFilter(filter)) {
                if (hasValidMobile(vo, false)) {
                    return true;
                }
                noFilter = false;
            } else {
                noFilter = true;
            }
            if (isLoginMobileFilter(filter)) {
                if (hasValidMobile(vo, true)) {
                    return true;
                }
                noFilter = false;
            }
            if (isVirtualPhoneFilter(filter)) {
                if (hasValidMobile(vo, false) || !TextUtils.isEmpty(vo.virtualCellPhone)) {
                    return true;
                }
                noFilter = false;
            }
            if (isEmailFilter(filter)) {
                if (!TextUtils.isEmpty(vo.email)) {
                    return true;
                }
                noFilter = false;
            }
            if (isLoggedInFilter(filter)) {
                if (!vo.isLogin) {
                    return true;
                }
                noFilter = false;
            }
            if (isNotLoggedInFilter(filter)) {
                if (vo.isLogin) {
                    return true;
                }
                noFilter = false;
            }
            if (isManagedFilter(filter)) {
                if (!AccountManager.getInstance().isOrgAdmin(vo.orgId, String.valueOf(vo.uid))) {
                    return true;
                }
                noFilter = false;
            }
            if (isEnterpriseAdminFilter(filter)) {
                if (!AccountManager.getInstance().isOrgManager(vo.orgId, String.valueOf(vo.uid))) {
                    return true;
                }
                noFilter = false;
            }
            if (isDeptAdminFilter(filter)) {
                if (!AccountManager.getInstance().isHighAdmin(vo.orgId, String.valueOf(vo.uid))) {
                    return true;
                }
                noFilter = false;
            }
            // Only flag 1, not 2, is tested here: any target other than the current user is
            // enough.
            if (flag == 1 && vo.uid != Long.valueOf(AccountManager.getInstance().getUid()).longValue()) {
                return true;
            }
            // With none of the listed bits set, bit 0x1 plus a non-zero uid qualifies. For filter
            // 1, flag 0 and a target uid 9 already in vos, the first pass holds and this returns
            // true; with filter 0 the method returns false.
            if (noFilter && (filter & 1) == 1 && vo.uid != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes at most one entry, the first one matching the user by uid, mobile, virtual number or
     * email as the filter allows. Removing and then breaking at once keeps the loop index from
     * skipping the element that shifts into place.
     */
    public static void removeUser(List<UserVo> vos, UserVo userVo, int filter) {
        for (int i = 0; i < vos.size(); i++) {
            UserVo vo = vos.get(i);
            // For each entry all criteria are tried in turn, so the earliest entry that matches
            // any of them is the one removed.
            if (userVo.uid != 0 && userVo.uid == vo.uid) {
                vos.remove(i);
                break;
            }
            // Under the mobile or login-mobile bit, a non-empty mobile equal to the entry's is
            // enough; the visibility rule is not applied here.
            if ((isMobileFilter(filter) || isLoginMobileFilter(filter))
                    && !TextUtils.isEmpty(userVo.mobile) && userVo.mobile.equals(vo.mobile)) {
                vos.remove(i);
                break;
            }
            // Either a matching mobile or a matching virtual number removes the entry, and blank
            // values on either side never match.
            if (isVirtualPhoneFilter(filter)) {
                if (!TextUtils.isEmpty(userVo.mobile) && !TextUtils.isEmpty(vo.mobile) && userVo.mobile.equals(vo.mobile)) {
                    vos.remove(i);
                    break;
                } else if (!TextUtils.isEmpty(userVo.virtualCellPhone) && !TextUtils.isEmpty(vo.virtualCellPhone) && userVo.virtualCellPhone.equals(vo.virtualCellPhone)) {
                    vos.remove(i);
                    break;
                }
            }
            if (isEmailFilter(filter) && !TextUtils.isEmpty(userVo.email) && userVo.email.equals(vo.email)) {
                vos.remove(i);
                break;
            }
        }
    }

    /**
     * Colours a branch row's arrow icon and text. Rows whose layout lacks either view are left
     * untouched.
     */
    public static void setBranchTextColor(View view, Set<String> ids, BranchVo vo) {

        TextView icon = (TextView) view.findViewById(com.belrebex.uban.R.id.next_icon);
        TextView next = (TextView) view.findViewById(com.belrebex.uban.R.id.next_text);
        if (icon == null || next == null) {
            return;
        }

        // c_cc is used when the branch, or an ancestor listed in its parentIds, is selected;
        // otherwise c_o_red. An empty ids set always gives c_o_red.
        if (ids.size() > 0 && (isParentChecked(ids, vo) || ids.contains(vo.getTag()))) {
            icon.setTextColor(BaseApplication.getInstance().getResources().getColor(com.belrebex.base.R.color.c_cc));
            next.setTextColor(BaseApplication.getInstance().getResources().getColor(com.belrebex.base.R.color.c_cc));
        } else {
            icon.setTextColor(BaseApplication.getInstance().getResources().getColor(com.belrebex.uban.R.color.c_o_red));
            next.setTextColor(BaseApplication.getInstance().getResources().getColor(com.belrebex.uban.R.color.c_o_red));

        }
    }

    /**
     * Sets a branch checkbox from the selected tags. Filter value 1 is tested for exact equality
     * here, not as a bit, and hides the box.
     */
    public static void setBranchCheckState(CheckBox chk, Set<String> ids, BranchVo branchVo, int filter) {
        if (filter == 1) {
            chk.setVisibility(View.GONE);
        } else if (ids.size() == 0) {
            chk.setChecked(false);
        } else {
            String tag = branchVo.getTag();
            // A branch selected only through an ancestor is checked at half alpha; one selected
            // directly is checked at full alpha.
            boolean isParentChecked = isParentChecked(ids, branchVo);
            if (!ids.contains(tag) && !isParentChecked) {
                chk.setChecked(false);
            } else {
                chk.setChecked(true);
                if (isParentChecked) {
                    chk.setAlpha(0.5f);
                } else {
                    chk.setAlpha(1f);
                }
            }
        }

    }

    /**
     * True when one of the branch's listed parents is in ids. With orgId 3, parentIds "1,5,8",
     * departmentId 8 and ids {"3-5"}, the loop finds "3-5" and returns true.
     */
    public static boolean isParentChecked(Set<String> ids, BranchVo branchVo) {
        if (ids.size() == 0) {
            return false;
        } else {
            // Each candidate tag is built as orgId, a dash and a parent id, so ids must hold tags
            // in that same form for a match.
            String parentIds = branchVo.parentIds;
            if (TextUtils.isEmpty(parentIds)) {
                return false;
            }
            // The split is on commas, so parentIds must be a plain comma-separated list of numeric
            // ids.
            String[] parentIdsArray = parentIds.split(",");
            if (parentIdsArray == null || parentIdsArray.length <= 0) {
                return false;
            }
            for (String parentId : parentIdsArray) {
                String tag = branchVo.orgId + "-" + parentId;
                // Long.valueOf throws NumberFormatException for an entry that is not a number, and
                // nothing here catches it.
                long departmentId = Long.valueOf(parentId);
                // A parent id equal to the branch's own departmentId is skipped, so a list that
                // includes the branch itself does not mark it as selected by a parent.
                if (ids.contains(tag) && departmentId != branchVo.departmentId) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Sets a user's checkbox in a branch list. Filter 1 hides the box; otherwise it is shown
     * before the other states are applied.
     */
    public static void setUserCheckState(CheckBox chk, UserVo vo, List<UserVo> vos, List<UserVo> sameBranchUsers, int filter, int flag) {
        if (filter == 1) {
            chk.setVisibility(View.GONE);
            return;
        } else {
            chk.setVisibility(View.VISIBLE);
        }
        // A user also present in sameBranchUsers is shown checked at half alpha and the method
        // stops there, so vos is not consulted for that user.
        if (sameBranchUsers == null || !containsUser(sameBranchUsers, vo, flag)) {
            chk.setAlpha(1f);
        } else {
            chk.setChecked(true);
            chk.setAlpha(0.5f);
            return;
        }
        // With no vos, the checked state is left as it was and only alpha has been reset.
        if (vos == null) {
            return;
        }
        // If the matching entry in vos was selected through its branch, the box is checked at half
        // alpha; users selected one by one stay at full alpha.
        if (containsUser(vos, vo, flag)) {
            for (UserVo userVo : vos) {
                if (userVo.uid != 0) {
                    if (userVo.uid == vo.uid && userVo.isSelectByBranch) {
                        chk.setAlpha(0.5f);
                    }
                }
            }
            chk.setChecked(true);
        } else {
            chk.setChecked(false);
        }
    }

    /**
     * Greys out a picker row: the name and suffix are shown together, with only the suffix in the
     * smaller text size, and the checkbox is disabled while its checked state is left alone.
     */
    public static void setDisabledUserText(String name, String mobile, TextView tvname, AvatarImageView svUserIcon, CheckBox chk) {
        SpannableString value = new SpannableString(name + mobile);
        int mobileSize = BaseApplication.getInstance().getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.text_size_small);
        // The span covers exactly the suffix. For name "Li  " and suffix "X" it runs from 4 to 5;
        // an empty suffix gives a zero-length span, which changes nothing.
        value.setSpan(new AbsoluteSizeSpan(mobileSize), name.length(), name.length() + mobile.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvname.setText(value);
        tvname.setTextColor(BaseApplication.getInstance().getResources().getColor(com.belrebex.base.R.color.s_div_top_bottom_color));
        // Alpha 0.7 on the avatar with a disabled checkbox is the shared look for every disabled
        // reason.
        svUserIcon.setAlpha(0.7f);
        chk.setEnabled(false);
    }

    /**
     * Filter bits used by the picker helpers: 0x2 mobile, 0x4 email, 0x8 logged in, 0x10 not
     * logged in, 0x20 managed, 0x40 enterprise admin, 0x80 virtual number, 0x100 department admin
     * and 0x200 login mobile. Bits combine, so 0x6 asks for both a mobile and an email.
     */
    public static boolean isMobileFilter(int isFilter) {
        return (isFilter & 0x2) == 0x2;
    }

    public static boolean isVirtualPhoneFilter(int isFilter) {
        return (isFilter & 0x80) == 0x80;
    }

    /**
     * Behaves like the mobile bit, except that the helpers pass visibleCheck true with it, so
     * hidden phones count as missing.
     */
    public static boolean isLoginMobileFilter(int isFilter) {
        return (isFilter & 0x200) == 0x200;
    }

    public static boolean isEmailFilter(int isFilter) {
        return (isFilter & 0x4) == 0x4;
    }

    public static boolean isLoggedInFilter(int isFilter) {
        return (isFilter & 0x8) == 0x8;
    }

    public static boolean isNotLoggedInFilter(int isFilter) {
        return (isFilter & 0x10) == 0x10;
    }

    public static boolean isManagedFilter(int isFilter) {
        return (isFilter & 0x20) == 0x20;
    }

    public static boolean isEnterpriseAdminFilter(int isFilter) {
        return (isFilter & 0x40) == 0x40;
    }

    public static boolean isDeptAdminFilter(int isFilter) {
        return (isFilter & 0x100) == 0x100;
    }

    /**
     * Stores the account-to-password map as one JSON object string under "rememberedAccountInfo".
     * Each call replaces the whole stored value, so callers must pass every account they want
     * kept.
     */
    public static void rememberAccount(HashMap<String, String> accountAndPsw) {
        String accountsString = new JSONObject(accountAndPsw).toString();
        PrefsStore.getCache().putStringNow("rememberedAccountInfo", accountsString);
    }

    /**
     * Uses reference equality, so only the Locale.ENGLISH constant itself counts, not another
     * Locale instance with the same language.
     */
    public static boolean isEnglishLocale() {
        return UrlConfig.chineseLocale == Locale.ENGLISH;
    }

    /**
     * Opens the file from a disk message in one of three ways: a local copy through the app
     * chooser, an informational dialog, or a download screen. Nothing happens when vo or its disk
     * is null.
     */
    public static void openDiskFile(Context context, DiskMessageVo vo) {
        if (vo != null && vo.disk != null) {

            boolean isExist = false;

            // Starts as the full content so that, when the recorded path exists, the chooser still
            // gets the whole name.
            String fileName = String.valueOf(vo.content);
            String filePath = vo.disk.getFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                File f = new File(filePath);
                if (f.exists()) {
                    isExist = true;
                }
            }
            if (!isExist) {
                // The extension keeps its dot: for content "report.pdf" and file id "77" the
                // cached path is the cache directory plus "77.pdf". With no dot the full name is
                // appended instead, giving "77notes" for "notes".
                int index = vo.content.lastIndexOf(".");
                if (index >= 0 && index < vo.content.length()) {
                    fileName = vo.content.substring(index, vo.content.length());
                }

                filePath = FileSizeFormatter.getCacheDir() + vo.disk.getFileId() + fileName;
                File cachedFile = new File(filePath);
                if (cachedFile.exists()) {
                    isExist = true;
                }
            }

            // A local copy at either location is opened directly; file.length() gives the chooser
            // the size on disk.
            if (isExist) {
                File file = new File(filePath);
                ChoiceopenFileAppActivity.startActivity(context, 0, file.getAbsolutePath(), vo.content, file.length());
            } else if (!TextUtils.isEmpty(vo.disk.getFileId()) && EnterpriseTypeCache.getInstance().hasEnterprises()) {
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setup();

                dialog.setTitleAndMessage(context.getString(com.belrebex.base.R.string.disk_downliad_error), context.getString(com.belrebex.base.R.string.disk_preview_fail_desc));

                String liuyanOk = context.getString(com.belrebex.base.R.string.i_know);
                dialog.setConfirmText(liuyanOk);

                dialog.show();
            } else {
                // Every other case, including a missing file id, goes to the download screen with
                // the message mapped into a disk file record.
                DownloadActivity.startActivity(context, CloudDiskMapper.INSTANCE.DiskVotoDiskFileInfoVo(vo));
            }
        }
    }

    /**
     * Configures the push agent and then registers it. Handlers and the intent service are set
     * first so that they are in place before registration completes.
     */
    public static void initPush() {
        final PushAgent pushAgent = PushAgent.getInstance(BaseApplication.getInstance());
        pushAgent.setDebugMode(false);
        // Start and end times are both 0:00.
        pushAgent.setNoDisturbMode(0, 0, 0, 0);
        pushAgent.setMessageHandler(new UmengMessageHandler() {
                                        @Override
                                        public Notification getNotification(Context context, UMessage uMessage) {
                                            // Every push notification is built by
                                            // NotificationHelper with the app logo and the message
                                            // ticker, title and text.
                                            return NotificationHelper.buildNotification(null,
                                                    com.belrebex.uban.R.mipmap.logo, null, uMessage.ticker, uMessage.title, uMessage.text, true);
                                        }
                                    }
        );
        pushAgent.setNotificationClickHandler(new PushClickHandler());
        // Shows one notification at a time.
        pushAgent.setDisplayNotificationNumber(1);
        pushAgent.setPushIntentServiceClass(UmengPushService.class);

        // Callbacks may arrive on another thread; they only write a preference and a log line, so
        // they touch no views.
        pushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String s) {
                // Notifications while the app is in the foreground are switched off only after a
                // successful registration.
                pushAgent.setNotificaitonOnForeground(false);
                // The registration id is written with putStringNow under "umeng_push_regid"; a
                // failure leaves the previous value in place.
                PrefsStore.getCache().putStringNow("umeng_push_regid", s);
                AppLogger.logMessage("--------", "register push umeng success");
            }

            @Override
            public void onFailure(String s, String s1) {
                AppLogger.logMessage("--------", "register push umeng error---" + s + "--" + s1);
            }
        });
    }


    /**
     * Queries the local app table only when appId is non-empty and orgId is non-zero; otherwise,
     * or when nothing is stored, the result is null.
     */
    private static AppInfoVo findAppInfo(String appId, long orgId) {
        if (!TextUtils.isEmpty(appId) && orgId != 0) {
            AppInfoVo info = DbManager.getInstance().getAppDao()
                    .findAppInfo(orgId, appId);
            if (info != null) {
                return info;
            }
        }
        return null;
    }

    /**
     * Launches a workbench shortcut by target type: 1 opens a built-in service by app id, 2 and 6
     * open a web app, 3 installs or launches a package, and 4 and 5 go through the redirect
     * screen. Other types do nothing.
     */
    public static void openShortcut(Context ctx, Shortcut shortcut) {
        switch (shortcut.getTargetType()) {
            case 1:
                openServiceByCode(ctx, shortcut.getAppId(), shortcut.getName(), "", null, 0);
                break;
            case 2:
                openWebApp(ctx, shortcut.getTarget(), shortcut.getTokenType(), shortcut.getAppId(), shortcut.getRGet(),
                        shortcut.getSiteId(), shortcut.getAccountId(), "", "");
                break;
            case 3:
                // For type 3 the target is JSON with packageName and downloadUrl; a missing key
                // becomes "" through optString, and invalid JSON is swallowed, so nothing opens.
                try {
                    JSONObject object = new JSONObject(shortcut.getTarget());
                    String pkgName = object.optString("packageName");
                    String url = object.optString("downloadUrl");
                    installOrLaunchApp(ctx, shortcut.getAppId(), shortcut.getName(), pkgName, url);
                } catch (Exception ignore) {

                }
                break;
            case 4:
                CommonRedirectActivity.startActivity(ctx, shortcut.getTarget());
                break;
            case 5:
                CommonRedirectActivity.startActivity(ctx, shortcut.getTarget());
                break;
            case 6:
                openWebApp(ctx, shortcut.getTarget(), shortcut.getTokenType(), shortcut.getAppId(), shortcut.getRGet(),
                        shortcut.getSiteId(), shortcut.getAccountId(), "", "");
                break;
        }
    }

    /**
     * Like openShortcut, except that apps of type 3 are blocked unless
     * EnterpriseTypeCache.isTypeOne() holds, and type 3 targets take the package and download URL
     * from the app record instead of parsing JSON.
     */
    public static void openApp(Context ctx, AppInfoVo appInfo) {
        // The blocked case shows one of two messages, chosen by whether the user has any
        // enterprise.
        if (appInfo.getAppType() == 3 && !EnterpriseTypeCache.getInstance().isTypeOne()) {
            ConfirmDialog dialog = new ConfirmDialog(ctx);
            dialog.setup();
            dialog.setTitleAndMessage("", EnterpriseTypeCache.getInstance().hasEnterprises()
                    ? ctx.getString(com.belrebex.uban.R.string.click_app_personal_error)
                    : ctx.getString(com.belrebex.uban.R.string.click_app_team_error));

            String liuyanOk = ctx.getString(com.belrebex.base.R.string.i_know);
            dialog.setConfirmText(liuyanOk);

            dialog.show();
        } else {
            switch (appInfo.getTargetType()) {
                case 1:
                    openServiceByCode(ctx, appInfo.getAppId(), appInfo.getName(), "", null, 0);
                    break;
                case 2:
                    openWebApp(ctx, appInfo.getTarget(), appInfo.getTokenType(), appInfo.getAppId(), appInfo.getRGet(),
                            appInfo.getSiteId(), appInfo.getAccountId(), "", "");
                    break;
                case 3:
                    installOrLaunchApp(ctx, appInfo.getAppId(), appInfo.getName(), appInfo.getPackageName(), appInfo.getDownloadUrl());
                    break;
                case 4:
                    CommonRedirectActivity.startActivity(ctx, appInfo.getTarget());
                    break;
                case 5:
                    CommonRedirectActivity.startActivity(ctx, appInfo.getTarget());
                    break;
                case 6:
                    openWebApp(ctx, appInfo.getTarget(), appInfo.getTokenType(), appInfo.getAppId(), appInfo.getRGet(),
                            appInfo.getSiteId(), appInfo.getAccountId(), "", "");
                    break;
            }
        }
    }

    /**
     * Opens an app by id with optional query-style arguments. An orgId in the arguments selects
     * which organisation's app record is used; action and module apply only when no record is
     * found.
     */
    public static void openAppWithArgs(Context ctx, String appId, String args, String action, int module) {
        AppInfoVo appInfo;

        // The current organisation is the default; a parsed "orgId" argument replaces it.
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        Map<String, String> argsMap = null;
        // Errors while parsing are ignored, leaving argsMap null and the current organisation in
        // use.
        if (!TextUtils.isEmpty(args)) {
            try {
                argsMap = DensityUtil.parseParams(args);
            } catch (Exception ignore) {

            }
        }
        if (null != argsMap) {
            String orgIdStr = argsMap.get("orgId");

            if (!TextUtils.isEmpty(orgIdStr)) {
                // This parse is outside the try above, so a non-numeric orgId argument throws
                // NumberFormatException here.
                orgId = Long.valueOf(orgIdStr);
            }
        }

        //根据appid取当前机构的应用,如果args里面有指定orgid,就用指定的机构应用
        appInfo = AppServices.getServiceManager().getAppService().getAppInfo(appId);
        // For another organisation the app service result is discarded in favour of that
        // organisation's stored record; for the current one the stored record is only a fallback.
        if (orgId != 0 && orgId != AccountManager.getInstance().getCurrentOrgId()) {
            appInfo = findAppInfo(appId, orgId);
        } else if (appInfo == null) {
            appInfo = findAppInfo(appId, orgId);
        }

        // With no record, a non-empty action is opened as a web page; otherwise a dialog names the
        // organisation in which the app is disabled.
        if (appInfo == null) {
            if (!TextUtils.isEmpty(action)) {
                // module fills the tokenType slot and needTokenFlag is 1, so the page opens with
                // the token mode that module selects.
                openWebApp(ctx, "", module, appId, 1, 0L, 0L, action, args);
            } else {
                String orgName = AccountManager.getInstance().getOrgName(orgId);
                DialogActivity.startActivity(ctx,
                        new DialogInfo("", ctx.getString(com.belrebex.base.R.string.disabled_app_error, orgName),
                        ctx.getString(com.belrebex.base.R.string.i_know), ""));
            }
        } else {
            int tokenType = appInfo.getTokenType();

            // Only types 1, 2, 3 and 5 are handled here; types 4 and 6, which openApp accepts, do
            // nothing on this path.
            switch (appInfo.getTargetType()) {
                case 1:
                    openServiceByCode(ctx, appId, appInfo.getName(), args, argsMap, orgId);
                    break;
                case 2:
                    openWebApp(ctx, appInfo.getTarget(), tokenType, appInfo.getAppId(), appInfo.getRGet(), appInfo.getSiteId(), appInfo.getAccountId(), action, args);
                    break;
                case 3:
                    installOrLaunchApp(ctx, appInfo.getAppId(), appInfo.getName(), appInfo.getPackageName(), appInfo.getDownloadUrl());
                    break;
                case 5:
                    CommonRedirectActivity.startActivity(ctx, appInfo.getTarget());
                    break;
            }
        }
    }

    /**
     * Installs or launches an external app. App id "13" is treated separately: when installed, it
     * is opened through a fixed deep-link URI rather than its launch intent.
     */
    private static void installOrLaunchApp(final Context ctx, final String appId, final String appName, final String pkgName, final String downloadUrl) {
        // For this id the download prompt passes false as the last argument of startDownload, and
        // the general branch below passes true.
        if (!TextUtils.isEmpty(appId) && appId.equals("13")) {
            if (!DensityUtil.isAppInstalled(pkgName)) {
                ConfirmDialog dialog = new ConfirmDialog(ctx);
                dialog.setTitleAndMessage("", ctx.getString(com.belrebex.base.R.string.app_install_hint));
                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        UpgradeDownloader.startDownload(ctx, downloadUrl, appName + ".apk", appName,
                                pkgName, false);
                    }
                });
                dialog.show();
            } else {
                // Any failure to open the deep link, such as no handler, is swallowed silently.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri contentUrl = Uri.parse("zjmobile://platformapi/startapp?addr=com.businesshall.activity.PaymentActivity&advert=1");
                    intent.setData(contentUrl);
                    ctx.startActivity(intent);
                } catch (Exception e) {
                }
            }
        } else {
            // With no download URL nothing happens, even when the package is installed.
            if (!TextUtils.isEmpty(downloadUrl)) {
                // An installed package is opened through its launch intent; otherwise the user is
                // asked first, and the download starts only on confirm.
                if (DensityUtil.isAppInstalled(pkgName)) {
                    ctx.startActivity(ctx.getPackageManager()
                            .getLaunchIntentForPackage(pkgName));
                } else {
                    ConfirmDialog dialog = new ConfirmDialog(ctx);
                    dialog.setTitleAndMessage("", ctx.getString(com.belrebex.base.R.string.app_install_hint));
                    dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The saved file is named after the app with an ".apk" extension, so
                            // an app called "Notes" downloads as "Notes.apk".
                            UpgradeDownloader.startDownload(ctx, downloadUrl, appName + ".apk", appName,
                                    pkgName, true);
                        }
                    });
                    dialog.show();
                }
            }
        }
    }

    /**
     * Opens a URL in the in-app web view, with credentials chosen by tokenType. The address is
     * action, or url when action is empty, with args appended when given.
     */
    private static void openWebApp(Context ctx, String url, int tokenType, String appId, int needTokenFlag, long siteId, long accountId, String action, String args) {
        String suffix = "";

        // Callers that have only an action pass "" for url, and those with only a target pass ""
        // for action, so exactly one of them supplies the address.
        if (TextUtils.isEmpty(action)) {
            action = url;
        }
        if (TextUtils.isEmpty(args)) {
            suffix = action;
        } else {
            // Joining is left to DensityUtil.appendQueryParam, with an empty key and args as the
            // value.
            suffix = DensityUtil.appendQueryParam(action, "", args);
        }
        // A null appId becomes "", so the header builders and the string comparisons below never
        // receive null.
        if (appId == null) {
            appId = "";
        }
        // tokenType 2 sends an auth header built from appId, and tokenType 3 a packed token from
        // siteId and accountId. In every token mode the last argument is true unless needTokenFlag
        // is 1.
        if (tokenType == 2) {
            CommonWebViewActivity.startTokenActivity(ctx, suffix, AccountManager.getInstance().buildAuthHeader(appId), true, false, needTokenFlag != 1);
        } else if (tokenType == 3) {
            CommonWebViewActivity.startTokenActivity(ctx, suffix, AccountManager.getInstance().buildPackedToken(siteId, accountId), true, false, needTokenFlag != 1);
        } else if (tokenType == 4) {
            // tokenType 4 repeats the orgId lookup from openAppWithArgs, but here a non-numeric
            // value is caught and the current organisation is kept.
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            if (!TextUtils.isEmpty(args)) {
                try {
                    Map<String, String> argsMap = DensityUtil.parseParams(args);

                    if (null != argsMap) {
                        String orgIdStr = argsMap.get("orgId");

                        if (!TextUtils.isEmpty(orgIdStr)) {
                            orgId = Long.valueOf(orgIdStr);
                        }
                    }
                } catch (Exception ignore) {

                }
            }
            // The extra JSON carries only the current role, so role 7 gives the text {"roleId":7}.
            String userInfo = "{\"roleId\":" + RoleManager.getInstance().getCurrentRoleId() + "}";
            CommonWebViewActivity.startTokenActivity(ctx, suffix, AccountManager.getInstance()
                    .buildEncodedPayload(appId, siteId, accountId, orgId, "" + AccountManager.getInstance().getRdLoginInfo().getUserId(), userInfo), true, false, needTokenFlag != 1);
        } else {
            // Without a token mode, three app ids record an analytics event and a numbered event
            // log entry before the page opens.
            if (!TextUtils.isEmpty(appId)) {

                if (appId.equals("5")) {
                    MobclickAgent.onEvent(ctx, "approval_click");
                    EventLogger.logEvent(702);
                } else if (appId.equals("4")) {
                    MobclickAgent.onEvent(ctx, "checkin_click");
                    EventLogger.logEvent(703);
                } else if (appId.equals("93199718")) {
                    MobclickAgent.onEvent(ctx, "reimbursement_click");
                    EventLogger.logEvent(4000);
                }

                CommonWebViewActivity.startAppActivity(ctx, suffix, appId);
            } else {
                // No app id means a plain web view with no app context.
                CommonWebViewActivity.startActivity(ctx, suffix, true, false);
            }
        }
    }

    /**
     * Opens a built-in module by its code. The "note" and "schedule" codes are tested first; the
     * rest are numeric strings mapped to native screens, with args choosing a sub-action such as
     * "start".
     */
    private static void openServiceByCode(Context ctx, String code, String title, String args, Map<String, String> argMap, long orgId) {
        // These two comparisons are null-safe, but the ones below call code.equals, so code must
        // not be null.
        if ("note".equals(code)) {
            CreateOrEditTeamRemindActivity.createEventActivity(ctx);
        } else if ("schedule".equals(code)) {
            WorkbenchNavigator.getInstance().startMemoCreate(ctx, null);
        } else {
            if (code.equals("1")) {
                MobclickAgent.onEvent(ctx, "ucun_click");
                EventLogger.logEvent(404);
                DiskHomeActivity.startActivity(ctx);
            } else if (code.equals("2")) {
                // "startcall" or "start" goes straight to picking people to call; any other value
                // opens the call list and records the click.
                if ("startcall".equals(args) || "start".equals(args)) {
                    PhoneCallUtils.startSelectPerson(ctx);
                } else {
                    MobclickAgent.onEvent(ctx, "servicecall_click");
                    EventLogger.logEvent(405);
                    OrderPhoneListActivity.startActivity(ctx);
                }

            } else if (code.equals("8")) {
                EventLogger.logEvent(408);
                MobclickAgent.onEvent(ctx, "namecard_click");
                RolodexMainActivity.startActivity(ctx);
            } else if (code.equals("6")) {
                EventLogger.logEvent(407);
                MobclickAgent.onEvent(ctx, "vote_click");
                if ("start".equals(args)) {
                    // The vote creation screen needs an Activity, so ctx must be one when args is
                    // "start".
                    ActCreateNewVote.startActivity((Activity) ctx);
                } else {
                    VoteListActivity.startActivity(ctx);
                }
            } else if (code.equals("7")) {
                MobclickAgent.onEvent(ctx, "pedometer_click");
                EventLogger.logEvent(406);
                PedometerMainActivity.startActivity(ctx);
            } else if (code.equals("98089169")) {
                RoomListActivity.startActivity(ctx, AccountManager.getInstance().getCurrentOrgId());
            } else if (code.equals("16")) {
                // With "start", the mail entry depends on the number of accounts: one opens its
                // inbox, more than one the account list, and none the login screen.
                if ("start".equals(args)) {
                    List<Account> accounts = MailManager.getInstance().getAccounts();
                    if (accounts.size() == 1) {
                        MailListActivity.startActivity(ctx, accounts.get(0), accounts.get(0).getInboxFolderName());
                    } else if (accounts.size() > 1) {
                        AccountList.startActivity(ctx);
                    } else {
                        LoginForMailActivity.startActivity(ctx, false, true);
                    }

                } else {
                    LoginForMailActivity.startActivity(ctx, true, true);
                    EventLogger.logEvent(701);
                    MobclickAgent.onEvent(ctx, "email_click");
                }

            } else if (code.equals("50551813")) {

                // Task args: "addtask" or "start" opens task creation; any other non-empty value
                // goes to the router as arguments for the task detail screen; no args opens the
                // task list.
                if (!TextUtils.isEmpty(args)) {
                    if ("addtask".equals(args) || "start".equals(args)) {
                        TaskNavigator.getInstance().startAddTask(ctx);
                    } else {
                        // The detail screen is named by its class name string, so moving that
                        // class breaks this route without a compile error.
                        NativeRouter.getInstance(ctx).navigate(ctx, "com.belrebex.qoffice.biz.task.taskdetail.TaskDetailActivity", args);
                    }
                } else {
                    EventLogger.logEvent(4001);
                    MobclickAgent.onEvent(ctx, "application_task_click");
                    TaskNavigator.getInstance().startTaskList(ctx);
                }

            } else if (code.equals("23027519")) {
                EventLogger.logEvent(709);
                MobclickAgent.onEvent(ctx, "myapp_salary_click");
                // A non-null argMap must contain a numeric "id"; Long.valueOf throws
                // NumberFormatException when it is missing or not a number.
                if (argMap != null) {
                    String id = argMap.get("id");
                    WageNavigator.getInstance().startWageDetail(ctx, orgId, Long.valueOf(id), ctx.getString(com.belrebex.uban.R.string.title_wage_list));
                } else {
                    WageNavigator.getInstance().startWageList(ctx);
                }
            } else if (code.equals("58422111")) {//轨迹打开
                TrailActivity.startActivity(ctx);
                EventLogger.logEvent(4328);
                MobclickAgent.onEvent(ctx, "trajectory_click");
            } else if (code.equals("44321846")) {
            	SignActivity.startActivity(ctx);
            } else if (code.equals("18")) {
                // Opens a fixed conversation id with the given title; the same id appears for
                // every user.
                ChatDetailActivity.startActivity(ctx, "10002", title, 1);
            } else if (code.equals("90368174")) {
				CommonToolActivity.startActivity(ctx, 0);
			}
        } 
    }


    /**
     * Builds the intent that opens MainActivity for a tapped push, with the payload's type
     * choosing the extras. Returns null when the payload is not JSON or has no type, so callers
     * must check.
     */
    public static Intent createPushIntent(Context context,  String pushContent) {
        Intent intent = new Intent(context, MainActivity.class);
        // A random action gives each intent a distinct action, so Intent.filterEquals treats two
        // push intents as different and their extras are not merged.
        intent.setAction(UUID.randomUUID().toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        int type = 0;
        String from = "";
        String fromName = "";

        String extras  = "";
        try {
            AppLogger.logMessage("-------", pushContent);
            // Malformed JSON is caught, leaving type at 0, which produces the null result below.
            JSONObject obj = new JSONObject(pushContent);
            type = obj.optInt("type");
            from = obj.optString("from");
            fromName = obj.optString("name");
            extras  = obj.optString("extra") ;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (type == 0) {
            intent = null;
        } else {
            // Chat types set "cid" and a chat "type" extra: payload types 1 and 14 map to 1, 3 to
            // 2, 16 to 3, and 17 to 1 with a jump flag. Unknown non-zero types return the intent
            // with flags but no extras.
            switch (type) {
                case 1:
                case 14:
                    intent.putExtra("cid", from);
                    intent.putExtra("type", 1);
                    intent.putExtra("chatname", fromName);
                    intent.putExtra("launch_type", 1);
                    break;
                case 3:
                    intent.putExtra("cid", from);
                    intent.putExtra("type", 2);
                    intent.putExtra("launch_type", 1);
                    break;
                case 5:
                    intent.putExtra("file_share", true);
                    intent.putExtra("launch_type", 8);
                    break;
                case 8:
                    try {
                        JSONObject obj = new JSONObject(new String(extras));
                        String errorCode = obj.optString("errorCode");
                        // Only errorCode "200" gives launch type 9; any other code gives 10, and
                        // extras that are not JSON give no launch type at all.
                        if (errorCode.equals("200")) {
                            intent.putExtra("launch_type", 9);
                        } else {
                            intent.putExtra("launch_type", 10);
                        }
                    } catch (JSONException e) {
                    }
                    break;
                case 9:
                    long voteId = 0;
                    try {
                        JSONObject obj = new JSONObject(extras);
                        // getLong throws when voteId is missing, which is caught and leaves voteId
                        // at 0, so the intent opens the vote screen with no "voteId" extra.
                        voteId = obj.getLong("voteId");
                    } catch (JSONException e) {
                    }

                    intent.putExtra("launch_type", 7);

                    // The id is passed as a string, so voteId 42 becomes the extra "42".
                    if (voteId != 0) {
                        intent.putExtra("voteId", String.valueOf(voteId));
                    }

                    break;
                case 16:
                    intent.putExtra("cid", from);
                    intent.putExtra("type", 3);
                    intent.putExtra("launch_type", 1);
                    break;
                case 17:
                    intent.putExtra("cid", from);
                    intent.putExtra("type", 1);
                    intent.putExtra("chatname", fromName);
                    intent.putExtra("jump", true);
                    intent.putExtra("launch_type", 1);

                    // An "action" from extras is added only when non-empty; extras that are not
                    // JSON are ignored and the chat opens without it.
                    try {
                        JSONObject obj = new JSONObject(extras);
                        String action = obj.optString("action");
                        if (!TextUtils.isEmpty(action)) {
                            intent.putExtra("action", action);
                        }
                    } catch (Exception ignore) {
                    }

                    break;
                default:
                    break;
            }
        }

        return intent;
    }

    /**
     * Starts the system installer for an APK file. Any failure, including a missing provider, is
     * printed and otherwise ignored.
     */
    public static void installApk(Context context, File apk) {
        try {
            Intent intent = new Intent();
            Uri apkUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus ".fileProvider" and must match the
                // provider declared in the manifest, or getUriForFile throws.
                apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apk);
                intent.setAction("android.intent.action.INSTALL_PACKAGE");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // Before N a plain file URI works, and FLAG_ACTIVITY_NEW_TASK lets any context
                // start it. On N and above that flag is not added, so pass an Activity context
                // there.
                apkUri = Uri.fromFile(apk);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles a tap on an account menu item: action type 1 opens its content as a URL, type 3 asks
     * the service to load the menu with a callback that does nothing on success, and other types
     * are ignored.
     */
    public static void openAccountMenu(final Context ctx, String appId, AccountMenu menu) {
        switch (menu.getActionType()) {
            case 1:
                CommonWebViewActivity.startActivity(ctx, menu.getActionContent());
                break;
            case 3:
                AppServices.getServiceManager().getAccountMenuService().loadAccountMenu(appId, menu,
                        new DataCallback<Void>(ctx) {
                            @Override
                            public void onDataSuccess(Void result) {

                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * icon and title are resource ids, and title is resolved here with ctx.getString; the dialog
     * always uses style 1.
     */
    public static void showIntroDialog(Context ctx, int icon, int title, String[] items) {
        FuncIntroDialog dialog = new FuncIntroDialog(ctx);
        dialog.setIconRes(icon);
        dialog.setTitle(ctx.getString(title));
        dialog.setItems(items);
        dialog.setStyle(1);
        dialog.show();
    }

    /**
     * Tells whether the time stored under key falls on today's date. It only reads; callers must
     * store the time themselves after showing the tip.
     */
    public static boolean isShownToday(String key) {
        String today = TimeUtils.formatDay(System.currentTimeMillis());
        // -1 marks "never shown" and always gives false.
        long tipDay = PrefsStore.getInstance().getLongOrDefault(key, -1L);
        // Days are compared as TimeUtils.formatDay strings, so a value stored at 23:59 yesterday
        // gives false today.
        return tipDay != -1 && TimeUtils.formatDay(tipDay).equals(today);
    }

    /**
     * Offers a number to call. When ViewUtils.isRenda() holds, the numbers come from a string
     * array shown in a list; otherwise one fixed number appears in a confirm dialog. Neither path
     * records the call.
     */
    public static void showCustomerService(final Activity context) {
        if (ViewUtils.isRenda()) {
            final String[] kefu = context.getResources().getStringArray(com.belrebex.base.R.array.caiyun_kefu);

            final ListDialog listDialog = new ListDialog(context, context.getString(com.belrebex.base.R.string.phone_to_caiyun), kefu);
            // The listener closes over the same array the dialog shows, so position indexes the
            // tapped number directly.
            listDialog.setOnItemClickListener((parent, view, position, id) ->
                    onServiceNumberClick(listDialog, context, kefu, parent, view, position, id));
            listDialog.show();
        } else {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            // The dialog shows the phone_num string, and onPhoneNumClick dials that same string,
            // so both must stay the same resource.
            dialog.setConfirmListener(() -> onPhoneNumClick(dialog, context));
            dialog.setTitle(context.getString(com.belrebex.base.R.string.dialog_call_title));
            TextView tv = (TextView) LayoutInflater.from(context).inflate(com.belrebex.base.R.layout.dialog_text_view, null);
            tv.setText(context.getString(com.belrebex.base.R.string.phone_num));
            dialog.setCustomView(tv);
            dialog.show();
        }
    }

    static void onServiceNumberClick(ListDialog listDialog, Activity context, String[] kefu, AdapterView<?> parent, View view, int position, long id) {
        listDialog.dismiss();
        // Dismisses before dialling so the dialog is gone by the time the permission prompt or
        // dialler appears; false skips the call record.
        callPhoneOrNot(context, kefu[position], false);
    }

    static void onPhoneNumClick(ConfirmDialog dialog, Activity context) {
        dialog.dismiss();
        callPhoneOrNot(context, context.getString(com.belrebex.base.R.string.phone_num), false);
    }

    /**
     * Picks the admin badge from AccountManager.getAdminLevel: levels 0 and 5 show the enterprise
     * badge, 1 and 3 the department badge, and any other level hides it.
     */
    public static void setAdminTag(ImageView userTag, UserVo userLight) {
        int adminLevel = AccountManager.getInstance().getAdminLevel(userLight.orgId, userLight.departmentId, String.valueOf(userLight.uid));
        if (adminLevel == 0 || adminLevel == 5) {
            userTag.setVisibility(View.VISIBLE);
            userTag.setImageResource(com.belrebex.base.R.drawable.tag_enterprise_admin);
        } else if (adminLevel == 3 || adminLevel == 1) {
            userTag.setVisibility(View.VISIBLE);
            userTag.setImageResource(com.belrebex.base.R.drawable.tag_dep_admin);
        } else {
            userTag.setVisibility(View.GONE);
        }
    }

    /**
     * Department badge only, decided by AccountManager.isDeptAdmin for the user's organisation and
     * department.
     */
    public static void setDeptAdminTag(ImageView userTag, UserVo userLight) {
        boolean deptAdmin = AccountManager.getInstance().isDeptAdmin(userLight.orgId, userLight.departmentId, String.valueOf(userLight.uid));
        if (deptAdmin) {
            userTag.setVisibility(View.VISIBLE);
            userTag.setImageResource(com.belrebex.base.R.drawable.tag_dep_admin);
        } else {
            userTag.setVisibility(View.GONE);
        }
    }

    public static void setUserStatus(AvatarImageView userAvatar, UserVo userLight) {
        userAvatar.setUserStatus(getUserStatusDesc(userLight));
    }

    /**
     * Returns the status text for the avatar: a fixed label for users who are not logged in, the
     * service's description when the status is non-zero, and "" otherwise, including when a lookup
     * throws.
     */
    private static String getUserStatusDesc(UserVo userLight) {
        String desc = "";
        try {
            if (!userLight.isLogin) {
                desc = "\u672a\u6fc0\u6d3b";
            } else {
                UserStatusVO userStatus = AppServices.getServiceManager()
                        .getUserStatusService()
                        .getUserStatus(String.valueOf(userLight.uid));

                // Status 0 counts as no status, so the avatar gets an empty text, not the
                // description.
                if (null != userStatus && 0 != userStatus.getStatus()) {
                    desc = userStatus.getDesc();
                }
            }

        } catch (Exception ignore) {}

        return desc;
    }

    /**
     * Same decisions as getUserStatusDesc, applied to a TextView: the not-activated text in the
     * caution colour, the formatted status in c_99, or GONE when there is no status.
     */
    public static void setUserStatusText(TextView tv, UserVo userLight) {
        try {
            if (!userLight.isLogin) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(BaseApplication.getInstance().getString(com.belrebex.base.R.string.not_activited));
                tv.setTextColor(BaseApplication.getInstance().getResources().getColor(com.belrebex.base.R.color.c_caution));
            } else {
                // The colour is set before the lookup, so even a row that ends up hidden does not
                // keep the caution colour from an earlier use.
                tv.setTextColor(BaseApplication.getInstance().getResources().getColor(com.belrebex.base.R.color.c_99));
                UserStatusVO userStatus = AppServices.getServiceManager()
                        .getUserStatusService()
                        .getUserStatus(String.valueOf(userLight.uid));

                if (null != userStatus && 0 != userStatus.getStatus()) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(BaseApplication.getInstance().getString(com.belrebex.base.R.string.user_status, userStatus.getDesc()));
                } else {
                    tv.setVisibility(View.GONE);
                }
            }

        } catch (Exception ignore) {}
    }



    /**
     * Saves JPEG bytes under a random name in the camera folder of external storage and registers
     * the file with the media store. Returns the full path on success and "" on any failure, with
     * a toast either way.
     */
    public static String saveImageToGallery(Context context, byte[] bytes) {
        if (context == null) {
            return "";
        }
        String fileName = UUID.randomUUID().toString() + ".jpg";
        // The folder is external storage plus "/DCIM/Camera"; it is created when missing, and if
        // that fails the no-storage toast is shown and nothing is written.
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String dir = savePath + "/DCIM/Camera";
        File dirFile = new File(dir);
        boolean flag = false;
        if (dirFile.exists()) {
            flag = true;
        } else {
            if (dirFile.mkdirs()) {
                flag = true;
            } else {
                ToastUtils.show(context, com.belrebex.base.R.string.no_store_device);
            }
        }
        if (flag) {
            FileUtils.saveBytes(bytes, dir, fileName);
            boolean successed = false;
            File file = new File(dir, fileName);
            if (file.exists()) {
                // Success requires both that the file exists after writing and that the media
                // store insert returns non-null.
                if (DensityUtil.insertImageToMediaStore(context, dir, fileName) != null) {
                    successed = true;
                }
            }
            if (successed) {
                ToastUtils.show(context, com.belrebex.base.R.string.save_image_success);
                // The returned path is the folder, the separator and the name, such as
                // ".../DCIM/Camera/<uuid>.jpg".
                return dir.concat(File.separator).concat(fileName);
            } else {
                ToastUtils.show(context, com.belrebex.base.R.string.save_image_fail);
            }

        }
        return "";
    }


    /**
     * Text for a friend request: a friends request names the sender, a new-friends request names
     * the app, and any other type gives "".
     */
    public static String getFriendRequestText(Short messageType, String name) {
        String text = "";
        if (messageType == RequestStatus.REQUEST_FRIENDS) {
            text = BaseApplication.getInstance().getString(com.belrebex.base.R.string.chat_request_friends, name);
        } else if (messageType == RequestStatus.REQUEST_NEW_FRIENDS) {
            String appName = BaseApplication.getInstance().getString(com.belrebex.mail.R.string.app_name);
            text = BaseApplication.getInstance().getString(com.belrebex.base.R.string.chat_new_friends, appName);

        } else {
            text = "";
        }
        return text;
    }

    /**
     * Dials and records the call, looking up the callee's details because no name is given.
     */
    public static void callPhone(Activity context, String phoneNumber) {
        callPhoneWithPermission(context, phoneNumber, "", "", true);
    }

    /**
     * Like callPhone, but the caller decides whether a call record is saved.
     */
    public static void callPhoneOrNot(Activity context, String phoneNumber, boolean recordCall) {
        callPhoneWithPermission(context, phoneNumber, "", "", recordCall);
    }

    /**
     * Passing a name lets the record use it and the uid directly, skipping the person lookup in
     * createPhoneRecord.
     */
    public static void callPhoneWithNames(Activity context, String phoneNumber, String name, String uid) {
        callPhoneWithPermission(context, phoneNumber, name, uid, true);
    }

    /**
     * Asks for CALL_PHONE and continues in onCallPermissionResult. The subscription is not kept,
     * so it cannot be cancelled if the activity goes away.
     */
    public static void callPhoneWithPermission(final Activity context, final String phoneNumber,
                                               final String name, final String uid, final boolean recordCall) {
        // setLockUnanable(true) is called before the permission prompt appears.
        if (context instanceof AppBaseActivity) {
            ((AppBaseActivity) context).setLockUnanable(true);
        }
        new com.tbruyelle.rxpermissions2.RxPermissions(context)
                .request(new String[]{Manifest.permission.CALL_PHONE})
                .subscribe(granted -> onCallPermissionResult(context, phoneNumber, recordCall, name, uid, granted));
    }

    /**
     * When the permission is granted, dials first and then saves the call record without waiting
     * for it; when it is denied, shows a toast and dials nothing.
     */
    static void onCallPermissionResult(Activity context, String phoneNumber, boolean recordCall, String name, String uid, Boolean granted) throws Exception {
        if (granted) {

            dialPhone(context, phoneNumber);
            if (recordCall) {
                // The record is started and forgotten: no result or error comes back to the
                // caller.
                createPhoneRecord(phoneNumber, name, uid)
                        .compose(RxTransformers.completableTransformer())
                        .subscribe();
            }
        } else {
            ToastUtils.show(context, context.getString(com.belrebex.base.R.string.quanxian_reject));
        }
    }

    /**
     * Returns a lazy Completable that saves a call record; nothing runs until it is subscribed.
     * Both branches subscribe on the io scheduler.
     */
    public static io.reactivex.Completable createPhoneRecord(String phoneNumber, String name, String uid) {
        io.reactivex.Completable de;
        // With a name the record is built at once; without one, the callee is first looked up by
        // uid and number and the record is built from that.
        if (!TextUtils.isEmpty(name)) {
            PhoneRecordVo phoneRecordVo = new PhoneRecordVo();

            phoneRecordVo.type = 4;
            phoneRecordVo.createId = AccountManager.getInstance().getUid();
            phoneRecordVo.setUmeetMembers(new ArrayList<PhoneMemberVo>());
            PhoneMemberVo loginUser = new PhoneMemberVo();
            loginUser.setUserId(AccountManager.getInstance().getUid());
            loginUser.setPhone(AccountManager.getInstance().getPhone());
            loginUser.setName(AccountManager.getInstance().getUserName());

            // The current user goes at index 0, so the member list is always [caller, callee], the
            // same order buildPhoneRecord produces.
            phoneRecordVo.getUmeetMembers().add(0, loginUser);
            PhoneMemberVo nn = new PhoneMemberVo();
            nn.setPhone(phoneNumber);
            nn.setName(name);
            nn.setUserId(uid);

            phoneRecordVo.getUmeetMembers().add(nn);

            // Type 4 and the creator uid are set the same way in both branches.
            de = AppServices.getServiceManager().getPhoneRecordService()
                    .saveRecord(phoneRecordVo)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());

        } else {
            de = AppServices.getServiceManager().getPhoneService()
                    .getPersonDetail(uid, phoneNumber)
                    .map(users -> buildPhoneRecord(phoneNumber, users))
                    .flatMapCompletable(new io.reactivex.functions.Function<PhoneRecordVo, io.reactivex.Completable>() {
                        @Override
                        public io.reactivex.Completable apply(PhoneRecordVo phoneRecordVo) {
                            return AppServices.getServiceManager().getPhoneRecordService()
                                    .saveRecord(phoneRecordVo);
                        }
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }

        return de;
    }

    /**
     * Builds the call record from a person lookup. Only the first user in the list is used; an
     * empty or null list leaves the callee with just the phone number.
     */
    static PhoneRecordVo buildPhoneRecord(String phone, List<UserVo> voList) throws Exception {
        PhoneMemberVo valueVo = new PhoneMemberVo();
        valueVo.setPhone(phone);
        if (!CollectionUtils.isEmpty(voList)) {
            if (!TextUtils.isEmpty(voList.get(0).getName())) {
                valueVo.setName(voList.get(0).getName());
            }
            // A uid of zero or below is stored as "", so the record does not point at a made-up
            // user.
            if (voList.get(0).getUid() > 0) {
                valueVo.setUserId("" + voList.get(0).getUid());
            } else {
                valueVo.setUserId("");
            }
        }
        PhoneRecordVo phoneRecordVo = new PhoneRecordVo();

        phoneRecordVo.type = 4;
        phoneRecordVo.createId = AccountManager.getInstance().getUid();
        phoneRecordVo.setUmeetMembers(new ArrayList<PhoneMemberVo>());
        phoneRecordVo.getUmeetMembers().add(valueVo);

        PhoneMemberVo loginUser = new PhoneMemberVo();
        loginUser.setUserId(AccountManager.getInstance().getUid());
        loginUser.setPhone(AccountManager.getInstance().getPhone());
        loginUser.setName(AccountManager.getInstance().getUserName());

        // Inserting at index 0 after the callee was added puts the current user first, giving
        // [caller, callee].
        phoneRecordVo.getUmeetMembers().add(0, loginUser);
        return phoneRecordVo;
    }

    /**
     * With the "doublecard" preference on, the dialler opens with the number filled in and the
     * user places the call; otherwise the call is placed directly.
     */
    private static void dialPhone(Context activity, String phoneNumber) {
        Boolean list = PrefsStore.getInstance().getBooleanOrDefault("doublecard", false);
        try
        {
            if (list) {
                Uri uri = Uri.parse("tel:" + phoneNumber);
                activity.startActivity(new Intent(Intent.ACTION_DIAL, uri));
            } else {
                Intent intent = new Intent(
                        Intent.ACTION_CALL,
                        Uri.parse("tel:" + phoneNumber));
                // A direct call needs CALL_PHONE; without it the method returns silently. Any
                // other failure is swallowed by the catch.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                activity.startActivity(intent);
            }
        }catch (Exception e)
        {}
    }

    /**
     * Opens the SMS composer for one number. When "msg_sign" is on, the stored signature is added
     * as the body even if it is empty, unlike in sendSms.
     */
    public static void sendSmsTo(Context context, String num){
    	if(context instanceof AppBaseActivity){
            ((AppBaseActivity) context).setLockUnanable(true);
        }
    	try{
    		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
                    + num));
            if (PrefsStore.getInstance().getBoolean("msg_sign")) {
                i.putExtra("sms_body",
                        PrefsStore.getInstance().getString("MsgSignCustom"));
            }
            context.startActivity(i);
    	}catch(Exception e){
    		// Only a SecurityException shows the permission toast; any other exception is ignored
    		// without feedback.
    		if(e instanceof SecurityException){
    			ToastUtils.show(context, context.getString(com.belrebex.base.R.string.quanxian_reject));
    		}
    	}
    }
    
    /**
     * Same as sendSmsTo but always uses the given body, with no signature logic.
     */
    public static void sendSmsWithBody(Context context, String num, String body){
    	if(context instanceof AppBaseActivity){
            ((AppBaseActivity) context).setLockUnanable(true);
        }
    	try{
    		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
                    + num));
            i.putExtra("sms_body", body);
            context.startActivity(i);
    	}catch(Exception e){
    		if(e instanceof SecurityException){
    			ToastUtils.show(context, context.getString(com.belrebex.base.R.string.quanxian_reject));
    		}
    	}
    }
    
    /**
     * Full-size pictures only; thumb is always false on this path.
     */
    public static void loadPictures(String[] paths, boolean compress, DataListener<List<PictureVo>> callback) {
        loadPicturesAsync(paths, compress, false, callback);
    }

    /**
     * Loads pictures on background tasks and delivers them together on the handler of AppContext.
     * Each loader fills its own array slot, so results keep the order of paths, and failed paths
     * are dropped.
     */
    public static void loadPicturesAsync(final String[] paths, final boolean compress, final boolean thumb,
            final DataListener<List<PictureVo>> callback) {
        int num = paths.length;
        final PictureVo[] pictures = new PictureVo[num];
        // The latch count equals the number of paths, so every loader must count down exactly
        // once, including for empty paths.
        final CountDownLatch latch = new CountDownLatch(num);
        // The waiter is queued first and blocks on the latch, taking up one executor task until
        // all loaders finish. With no paths the latch starts at zero and the callback gets an
        // empty list right away.
        BackgroundExecutor.execute(() -> awaitPictures(latch, pictures, callback));
        for (int i = 0; i < num; i++) {
            final int index = i;
            BackgroundExecutor.execute(() -> loadPicture(paths, index, compress, thumb, pictures, latch));
        }
    }

    /**
     * An interrupt while waiting ends the task with no delivery, so the callback is never called.
     */
    static void awaitPictures(CountDownLatch latch, PictureVo[] pictures, DataListener callback) {
        try {
            latch.await();
            // Delivery is posted to the handler so the callback runs there, not on the background
            // task.
            AppContext.getInstance().getHandler().post(() -> deliverPictures(pictures, callback));
        } catch (InterruptedException ignore) {
        }
    }

    /**
     * Compacts the array in order, skipping nulls: for paths [a, "", c] where a and c loaded, the
     * callback gets [voA, voC].
     */
    static void deliverPictures(PictureVo[] pictures, DataListener callback) {
        List<PictureVo> list = new ArrayList<>();
        for (PictureVo picture : pictures) {
            if (picture != null) {
                list.add(picture);
            }
        }
        callback.onDataReceived(list);
    }

    /**
     * Builds one picture into its slot. GIFs, detected by MIME type and compared in lower case, go
     * through buildPictureFromPath; other images become a thumbnail when thumb is set, or a full
     * picture.
     */
    static void loadPicture(String[] paths, int i, boolean compress, boolean thumb, PictureVo[] pictures, CountDownLatch latch) {
        PictureVo vo = null;
        if (!TextUtils.isEmpty(paths[i])) {
            if (compress) {
                String type = FileUtils.getMimeType(paths[i]);
                if (!TextUtils.isEmpty(type) && "image/gif".equals(type.toLowerCase())) {
                    vo = PictureHelper.buildPictureFromPath(BaseApplication.getInstance(), paths[i]);
                } else {
                    if (thumb) {
                        vo = PictureHelper.buildThumbnail(BaseApplication.getInstance(), paths[i], BitmapUtils.getThumbnailSize());
                    } else {
                        vo = PictureHelper.buildPicture(BaseApplication.getInstance(), paths[i]);
                    }
                }
            } else {
                // Without compress every image, GIFs included, goes through buildPicture, the same
                // call used for compressed non-GIF full pictures.
                vo = PictureHelper.buildPicture(BaseApplication.getInstance(), paths[i]);
            }
        }
        if (vo != null) {
            vo.setOriginPath(paths[i]);
            pictures[i] = vo;
        }
        // Counting down happens whether or not a picture was built, so an empty or failed path
        // still releases the waiter.
        latch.countDown();
    }

    /**
     * Same fan-out as loadPicturesAsync, but each slot holds the Base64 text of the built
     * picture's file rather than a path; empty results are dropped.
     */
    public static void loadImagePaths(final String[] localPaths, final DataListener<List<String>> callback) {
        int num = localPaths.length;
        final String[] paths = new String[num];
        final CountDownLatch latch = new CountDownLatch(num);
        BackgroundExecutor.execute(() -> awaitPaths(latch, paths, callback));
        for (int i = 0; i < num; i++) {
            final int index = i;
            BackgroundExecutor.execute(() -> encodePictureBase64(localPaths, index, paths, latch));
        }
    }

    static void awaitPaths(CountDownLatch latch, String[] paths, DataListener callback) {
        try {
            latch.await();
            AppContext.getInstance().getHandler().post(() -> deliverPaths(paths, callback));
        } catch (InterruptedException ignore) {
        }
    }

    static void deliverPaths(String[] paths, DataListener callback) {
        List<String> list = new ArrayList<>();
        for (String p : paths) {
            if (!TextUtils.isEmpty(p)) {
                list.add(p);
            }
        }
        callback.onDataReceived(list);
    }

    /**
     * Reads the file at picture.getPath(), the file that buildPicture produced, which need not be
     * the source path.
     */
    static void encodePictureBase64(String[] paths, int i, String[] encodeStrings, CountDownLatch latch) {
        PictureVo picture = null;
        if (!TextUtils.isEmpty(paths[i])) {
            picture = PictureHelper.buildPicture(BaseApplication.getInstance(), paths[i]);
        }
        if (picture != null) {
            File f = new File(picture.getPath());
            byte[] buffers = FileUtils.readBytes(f.getAbsolutePath());
            if (buffers != null) {
                // NO_WRAP leaves out line breaks, so the text can go into JSON or a form field as
                // one line.
                String encoded = Base64.encodeToString(buffers, Base64.NO_WRAP);
                if (!TextUtils.isEmpty(encoded)) {
                    encodeStrings[i] = encoded;
                }
            }
        }
        latch.countDown();
    }

    /**
     * Returns the first phone field of the user that contains value, checked in a fixed order:
     * mobile, home, virtual, two work numbers and two short numbers, then the custom fields. For
     * value "123" with mobile "139" and home "0123", it returns "0123".
     */
    public static String findPhoneContaining(UserVo user, String value) {
        if (user.mobile != null && user.mobile.contains(value)) {
            return user.mobile;
        } else if (user.homePhone != null && user.homePhone.contains(value)) {
            return user.homePhone;
        } else if (user.virtualCellPhone != null && user.virtualCellPhone.contains(value)) {
            return user.virtualCellPhone;
        } else if (user.workPhone != null && user.workPhone.contains(value)) {
            return user.workPhone;
        } else if (user.workPhone2 != null && user.workPhone2.contains(value)) {
            return user.workPhone2;
        } else if (user.shortNum != null && user.shortNum.contains(value)) {
            return user.shortNum;
        } else if (user.shortNum2 != null && user.shortNum2.contains(value)) {
            return user.shortNum2;
        } else if (!TextUtils.isEmpty(user.customField)) {
            try {
                // Custom fields are parsed as a sorted map, so among several matching custom
                // values the one with the smallest key wins.
                Type type = new TypeToken<TreeMap<String, String>>() {
                }.getType();
                Gson gson = new Gson();
                TreeMap<String, String> map = gson.fromJson(user.customField, type);
                if (map != null && map.size() > 0) {

                    Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        // Only values made up entirely of digits count, so a custom value such as
                        // "+86 123" is skipped; an empty value also matches every non-null field,
                        // since contains("") is true.
                        if (!TextUtils.isEmpty(entry.getValue()) && TextUtils.isDigitsOnly(entry.getValue())
                                && entry.getValue().contains(value)) {
                            return entry.getValue();
                        }
                    }

                }
            } catch (Exception ignore) {
            }
        }

        // "" when nothing matched or the custom JSON could not be parsed.
        return "";
    }

    /**
     * Loads an image into a Fresco view. appendAuth picks the URL form: the auth parameters alone,
     * or the getPictureUrl form, which also adds isThumb=1.
     */
    public static void showImage(String imageUrl, boolean appendAuth, SimpleDraweeView sdv, boolean autoPlayAnimations) {
        Uri uri = Uri.parse(appendAuth ? appendAuthParams(imageUrl) : getPictureUrl(imageUrl));
        sdv.getHierarchy().setPlaceholderImage(com.belrebex.uban.R.drawable.chat_picture_holder);

        ImageRequest imageRequest = null;
        // When animations are off, decoding is forced to a static image, so a GIF shows only one
        // frame, and local thumbnail previews are allowed.
        if (!autoPlayAnimations) {
            ImageDecodeOptionsBuilder decodeOptionsBuilder = new ImageDecodeOptionsBuilder();
            decodeOptionsBuilder.setForceStaticImage(true);
            ImageDecodeOptions imageDecodeOptions = new ImageDecodeOptions(decodeOptionsBuilder);
            imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setImageDecodeOptions(imageDecodeOptions)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .build();
        } else {
            imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .build();
        }

        // The same flag controls the decode options and the controller's auto-play, so an animated
        // image either plays or is decoded as a still.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(autoPlayAnimations)
                .build();

        sdv.setController(controller);
    }

    /**
     * confirm may be null; runOnConfirm checks it, so such a dialog just closes on confirm.
     */
    public static void showTextDialog(Context context, CharSequence message, Runnable confirm) {
        TextView text = (TextView) View.inflate(context, com.belrebex.base.R.layout.dialog_text_view, null);
        text.setText(message);

        ConfirmDialog confirmDialog = new ConfirmDialog(context, () -> runOnConfirm(confirm));
        confirmDialog.setCustomView(text);
        confirmDialog.show();
    }

    /**
     * Null check only; the dialog handles closing itself.
     */
    static void runOnConfirm(Runnable confirm) {
        if (confirm != null) {
            confirm.run();
        }
    }

    /**
     * Same null-safe confirm handling as showTextDialog, with a title and message instead of a
     * custom view.
     */
    public static void showConfirmDialog(Context context, String title, String message, Runnable confirm) {
        ConfirmDialog dialog = new ConfirmDialog(context, () -> runOnDialogConfirm(confirm));
        dialog.setTitleAndMessage(title, message);
        dialog.show();
    }

    static void runOnDialogConfirm(Runnable confirm) {
        if (confirm != null) {
            confirm.run();
        }
    }

    /**
     * Shows a text input dialog that back and outside taps cannot cancel. Confirm runs
     * onInputConfirm, which keeps the dialog open until the input passes; cancel only hides the
     * keyboard.
     */
    public static void showInputDialog(Context context, String title, String content, String hint, String error,
                                       final int maxLength, com.annimon.stream.function.Predicate<String> rule, com.annimon.stream.function.Consumer<String> onConfirm) {
        LinearLayout linearLayout = (LinearLayout) View.inflate(context, com.belrebex.uban.R.layout.dialog_edittext_layout, null);
        final EditText editText = (EditText) linearLayout.findViewById(com.belrebex.base.R.id.editText);

        final ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setConfirmListener(() -> onInputConfirm(editText, rule, onConfirm, context, confirmDialog, error));
        confirmDialog.setCancelListener(() -> hideKeyboard(context, editText));
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setShowCancel(true);
        confirmDialog.setTitle(title);
        confirmDialog.setCancelable(false);
        editText.setHint(hint);

        // Prefilled text puts the cursor at its end, so typing appends.
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            editText.setSelection(content.length());
        }

        // A maxLength of zero or less means no limit.
        if (maxLength > 0) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // setText fires this watcher again, but the text now has exactly maxLength
                    // characters, so the nested call changes nothing. Pasting "abcdefg" with
                    // maxLength 5 leaves "abcde" with the cursor at 5.
                    if (editable.toString().length() > maxLength) {
                        String sub = editable.subSequence(0, maxLength).toString();
                        editText.setText(sub);
                        editText.setSelection(sub.length());
                    }
                }
            });
        }

        confirmDialog.setCustomView(linearLayout);
        confirmDialog.show();
        // The keyboard is requested after show() so the field is attached to the window.
        DensityUtil.showKeyboard(context, editText);
    }

    /**
     * Empty or whitespace-only input shows the error toast and keeps the dialog open. Input that
     * fails rule is ignored silently, leaving the dialog open with no message.
     */
    static void onInputConfirm(EditText editText, com.annimon.stream.function.Predicate<String> rule, com.annimon.stream.function.Consumer<String> onConfirm, Context context, ConfirmDialog dialog, String error) {
        String input = editText.getText().toString();
        if (!TextUtils.isEmpty(input) && !TextUtils.isEmpty(input.trim())) {
            // A null rule accepts any non-blank input; onConfirm receives the text untrimmed, so "
            // ab " arrives as typed.
            if (rule == null || rule.test(input)) {
                if (onConfirm != null) {
                    onConfirm.accept(input);
                }
                DensityUtil.hideKeyboard(context, editText);
                dialog.dismiss();
            }
        } else {
            ToastUtils.show(context, error);
        }
    }


    /**
     * Used as the cancel action, so the keyboard closes with the dialog.
     */
    static void hideKeyboard(Context context, EditText editText) {
        DensityUtil.hideKeyboard(context, editText);
    }


    /**
     * The only sort offered for organisation-and-branch lists.
     */
    public static List<OrgAndBranchVO> sortOrgBranches(List<OrgAndBranchVO> voList) {
        return sortOrgBranchesByPinyin(voList);
    }

    /**
     * Lists with fewer than two entries come back as the same instance; longer ones are returned
     * as a new list, sorted with the current organisation moved to the front.
     */
    private static List<OrgAndBranchVO> sortOrgBranchesByPinyin(List<OrgAndBranchVO> voList) {
        if (voList == null || voList.isEmpty() || voList.size() <=1) {
            return voList;
        }
        try {
            //按拼音排序
            List<Pair<String, OrgAndBranchVO>> venueDataList = new ArrayList<>();
            for (OrgAndBranchVO orgAndBranchVO : voList) {
                String pinyin = orgAndBranchVO.organizationVo.pinyin;
                venueDataList.add(new Pair<>(pinyin, orgAndBranchVO));
            }
            // Only the first letter of the lower-cased pinyin is compared, and Collections.sort is
            // stable, so names sharing a first letter keep their input order: "beta", "Alpha",
            // "bravo" sort to "Alpha", "beta", "bravo".
            Collections.sort(venueDataList, new Comparator<Pair<String, OrgAndBranchVO>>() {
                @Override
                public int compare(Pair<String, OrgAndBranchVO> pair1, Pair<String, OrgAndBranchVO> pair2) {
                    return pair1.first.toLowerCase().charAt(0) - pair2.first.toLowerCase().charAt(0);
                }
            });
            // If anything throws, such as null or empty pinyin, the catch returns the original
            // list unsorted.
            List<OrgAndBranchVO> sortedOrgBranches = new CopyOnWriteArrayList<>();

            // -1 means no stored organisation, in which case nothing is moved.
            long orgId = PrefsStore.getInstance().getLongOrDefault("current_orgid", -1L);
            for (Pair<String, OrgAndBranchVO> pair : venueDataList) {
                // Moving the current organisation's entry to index 0 turns the sorted "Alpha",
                // "beta", "bravo" into "bravo", "Alpha", "beta" when "bravo" is the current one.
                if (orgId != -1L && orgId == pair.second.organizationVo.id) {
                    sortedOrgBranches.add(0, pair.second);
                } else {
                    sortedOrgBranches.add(pair.second);
                }
            }
            voList = sortedOrgBranches;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return voList;
    }


    /**
     * Same first-letter pinyin sort as sortOrgBranchesByPinyin, with the same handling of short
     * lists and errors, but nothing is moved to the front.
     */
    public static List<OrganizationVo> sortOrganizations(List<OrganizationVo> voList) {
        if (voList == null || voList.isEmpty() || voList.size() <=1) {
            return voList;
        }
        try {
            //按拼音排序
            List<Pair<String, OrganizationVo>> venueDataList = new ArrayList<>();
            for (OrganizationVo orgAndBranchVO : voList) {
                String pinyin = orgAndBranchVO.pinyin;
                venueDataList.add(new Pair<>(pinyin, orgAndBranchVO));
            }
            Collections.sort(venueDataList, new Comparator<Pair<String, OrganizationVo>>() {
                @Override
                public int compare(Pair<String, OrganizationVo> pair1, Pair<String, OrganizationVo> pair2) {
                    return pair1.first.toLowerCase().charAt(0) - pair2.first.toLowerCase().charAt(0);
                }
            });
            List<OrganizationVo> sortedOrgBranches = new CopyOnWriteArrayList<>();

            for (Pair<String, OrganizationVo> pair : venueDataList) {
                sortedOrgBranches.add(pair.second);
            }
            voList = sortedOrgBranches;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return voList;
    }
    
    /**
     * When the "IpState" preference is on, inserts a "callStr(+prefix)" entry into the phone list
     * for each of up to three stored prefixes, and appends the raw prefixes to the caller's
     * contactsArrayList.
     */
    public static String[] addIpPrefixes(String[] list, String callStr, ArrayList contactsArrayList, int ipPosition) {
        ArrayList contactsArrayListTemp = new ArrayList();
        if (PrefsStore.getInstance().getBooleanOrDefault("IpState", false)) {
            ArrayList phoneArrays = DensityUtil.toArrayList(list);
            String ipOne = PrefsStore.getInstance().getString("IpNumOne");
            if (!TextUtils.isEmpty(ipOne)) {
                // contactsArrayList is changed in place and in the same order as the inserted
                // labels, so index k among the labels matches the k-th added prefix.
                contactsArrayList.add(ipOne);
                contactsArrayListTemp.add(callStr + "(+" + ipOne + ")");
            }
            String ipTwo = PrefsStore.getInstance().getString("IpNumTwo");
            if (!TextUtils.isEmpty(ipTwo)) {
                contactsArrayList.add(ipTwo);
                contactsArrayListTemp.add(callStr + "(+" + ipTwo + ")");
            }
            String ipThree = PrefsStore.getInstance().getString("IpNumThree");
            if (!TextUtils.isEmpty(ipThree)) {
                contactsArrayList.add(ipThree);
                contactsArrayListTemp.add(callStr + "(+" + ipThree + ")");
            }

            // The position is clamped to the list size: with ["A", "B"], callStr "Call", one
            // prefix "100" and ipPosition 5, the result is ["A", "B", "Call(+100)"]. A negative
            // position throws.
            phoneArrays.addAll(ipPosition > phoneArrays.size() ? phoneArrays.size() : ipPosition, contactsArrayListTemp);
            list = DensityUtil.toStringArray(phoneArrays);
        }
        return list;
    }
    
    /**
     * True only when both fields match and the length is from 9 to 17 characters; an 8-character
     * password fails the length check. A mismatch is reported first.
     */
    public static boolean isPasswordConfirmed(Context context, EditText pwdNew, EditText pwdRepeat) {
        boolean result = false;
        if (pwdNew.getText().toString().equals(pwdRepeat.getText().toString())) {
            if (pwdNew.length() > 8 && pwdNew.length() < 18) {
                result = true;
            } else {
                ToastUtils.show(context, com.belrebex.base.R.string.set_password_size_error);
            }
        } else {
            ToastUtils.show(context, com.belrebex.uban.R.string.wage_second_password_error);
        }
        return result;
    }

    /**
     * Builds an admin web URL for a menu item. orgId is used as the department id in the query,
     * and deptName is URI-encoded first.
     */
    public static String getAppUrl(int id, long orgId, String deptName) {
        String url = "";
        // Uri.encode turns spaces into %20, so "R D" becomes "R%20D" in the query.
        deptName = Uri.encode(deptName);
        switch (id) {
            case com.belrebex.base.R.id.menu_kq_manage:
                url = UrlConfig.signinTestUrl + "?departmentId=" + orgId + "&deptN=" + deptName;
                break;
            case com.belrebex.base.R.id.menu_add_member:
                url = UrlConfig.deptMembersAddUrl + "?type=1" + "&departmentId=" + orgId + "&deptN=" + deptName;
                break;
            case com.belrebex.base.R.id.menu_org_data:
                // orgId 0 means the whole organisation; otherwise orgId 42 and name "R D" give
                // "type=dept&deptId=42&deptN=R%20D".
                String type = orgId == 0 ? "org" : "dept&deptId=" + orgId + "&deptN=" + deptName;
                url = UrlConfig.dataPanelUrl + "?type=" + type;
                break;
            case com.belrebex.base.R.id.menu_more:
                // orgId 0 opens the admin index; otherwise the department board with the deptId
                // parameter.
                url = orgId == 0 ? UrlConfig.adminIndexUrl : DensityUtil.appendQueryParam(UrlConfig.deptBoardUrl, "deptId", String.valueOf(orgId));
                break;
            default:
                break;
        }
        return url;
    }

    /** The same as {@link #isUserSelectable}. */
    public static boolean isSelectableUser(UserVo vo, int filter, int flag) {
        // Any change to the rules in isUserSelectable applies here as well.
        return isUserSelectable(vo, filter, flag);
    }

    /** The same as {@link #isAllUsersSelected}. */
    public static boolean hasSelectableUser(List<UserVo> vos, List<UserVo> targets, int filter, int flag) {
        // Note that the delegate returns false for an empty targets list.
        return isAllUsersSelected(vos, targets, filter, flag);
    }

    /** The same as {@link #findUser}. */
    public static UserVo findMatchingUser(List<UserVo> vos, UserVo userIDVo, int filter) {
        // Returns null on the same early exits as findUser.
        return findUser(vos, userIDVo, filter);
    }

    /** The id of this device, as sent with a registration. */
    public static String getDeviceId(Context context) {
        // The same value that createGuardDevice and createRdGuardDevice put into setImei.
        return DensityUtil.getImei(context);
    }

    /** The same as {@link #appendAuthParams}. */
    public static String formatUrl(String url) {
        // Non-http URLs and the excluded hosts therefore come back unchanged here too.
        return appendAuthParams(url);
    }

    /** A copy of the list that the caller may change. */
    public static List<OrgAndBranchVO> copyList(List<OrgAndBranchVO> list) {
        // A null list gives a new empty list. Otherwise only the list itself is copied; the
        // elements are shared, so a change to an OrgAndBranchVO shows in both lists.
        return list == null ? new ArrayList<OrgAndBranchVO>() : new ArrayList<>(list);
    }
}
