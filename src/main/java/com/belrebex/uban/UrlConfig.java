package com.belrebex.uban;

import com.belrebex.core.util.AppVersion;
import com.belrebex.core.util.ServerType;

import java.util.Locale;

/**
 * These endpoints are public static and not final, so any caller can repoint them at runtime.
 * Every reader then sees the value that was assigned last.
 */
public class UrlConfig {
    public static String fileSystemUrl = "https://filesystem.api.portal.example/";
    public static String ocrUrl = "https://ocr.api.portal.example/cardserver/";
    public static String historyMsgUrl = "https://h5t.portal.example/sop/assets/pages/openaccount/his_msg.html";
    public static String inviteUrl = "https://h5t.portal.example/sop/invite-colleague/invite.html";
    public static String secAdminUrl = "https://admin.portal.example/htmls/sec-admin.html";
    public static String dataUrl = "https://admin.portal.example/htmls/data.html";
    public static String h5BaseUrl = "https://h5t.portal.example/";
    public static String deptBoardUrl = "https://admin.portal.example/htmls/dept-board.html";
    public static String resourcesUrl = "https://h5t.portal.example/sop/assets/pages/resources/index.html";
    public static String deptMembersEditUrl = "https://admin.portal.example/htmls/dept-members/edit.html";
    public static String deptMembersAddUrl = "https://admin.portal.example/htmls/dept-members/add.html";
    public static String dataPanelUrl = "https://admin.portal.example/htmls/data-panel.html";
    public static String signinTestUrl = "https://signin.api.portal.example/admin/test/index.html";
    public static String signinBaseUrl = "https://signin.api.portal.example/";
    public static String httpssAdminUrl = "https://admin.portal.example/";
    public static String adminIndexUrl = "https://admin.portal.example/htmls/index.html";
    public static String shareUrl = "https://share.example/d";
    /**
     * The value ends in "uid=", so the caller appends the id directly. Nothing here encodes it.
     */
    public static String uidShareUrl = "http://share.example?uid=";
    /**
     * The same pattern as uidShareUrl: the group id is appended after "groupId=".
     */
    public static String groupShareUrl = "http://share.example/group?groupId=";
    public static String shareDomain = "share.example";
    public static String trafficRuleUrl = "https://hb.api.portal.example/traffic/rule.html";
    public static String trafficMainUrl = "https://hb.api.portal.example/traffic/main.html";
    /**
     * The device model is appended after "model=" by the caller.
     */
    public static String pushUrl = "https://statics.portal.example/information/android/push.html?model=";
    public static String privacyPolicyUrl = "https://statics.portal.example/information/privacy_policy/index.html";
    public static String serviceContractUrl = "https://statics.portal.example/information/service_contract/index.html";
    public static String qiniuUploadHost = "upload.qiniup.com";
    public static final Locale chineseLocale = Locale.CHINA;
    /**
     * The server type (ServerType) this build talks to. This is evaluated once, when the class is
     * initialised, and is then fixed for the life of the process.
     */
    public static final int rendaCode = ServerType.RENDA.getCode();
    /**
     * The organisation type sent with usage events, feedback and the service and work requests:
     * the same server type.
     */
    public static final int orgType = rendaCode;
    /**
     * The code by which the server knows this app, sent with the login, call-record and
     * reminder requests.
     */
    public static final int appCode = 1;
    /**
     * The build number sent with the upgrade check.
     */
    public static final int buildCode = AppVersion.getVersionCode();
}
