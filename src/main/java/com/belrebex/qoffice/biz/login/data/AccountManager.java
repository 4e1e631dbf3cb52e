/*
 * Holds the signed-in account for the app as a single instance: login() copies a login result into
 * UserSession, memory fields and preference caches, then starts conversation, org and push-token
 * work. Most getters read a memory field and reload it from preferences when it is empty or zero,
 * so values survive a process restart until clearLocalSession() wipes both copies. As the
 * connection handler, getChannel() opens the socket and, when needed, repeats a token login whose
 * success feeds back into login(). The class also builds signed tokens and headers from the HTTP
 * token, uid and timestamps. It caches per-org admin roles, org settings and org keys loaded from
 * preferences or the database.
 */
package com.belrebex.qoffice.biz.login.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.R;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.aace.NodeDispatcher;
import com.belrebex.component.aace.SettingsManager;
import com.belrebex.component.aace.callback.ConnectionCallback;
import com.belrebex.component.aace.callback.ConnectionHandler;
import com.belrebex.component.aace.connect.ConnectResult;
import com.belrebex.component.aace.model.SndPkgNode;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.JsonUtil;
import com.belrebex.component.util.Md5Utils;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorCodeUtil;
import com.belrebex.core.util.FileLogger;
import com.belrebex.core.util.NotificationHelper;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.util.UserSession;
import com.belrebex.pedometer.PedometerService;
import com.belrebex.protocol.contacts.OrgConfVo;
import com.belrebex.protocol.pushcenter.ClearDevTokenCallback;
import com.belrebex.protocol.pushcenter.IosTokenClient;
import com.belrebex.protocol.pushcenter.UploadDevTokenCallback;
import com.belrebex.protocol.rdlogin.CYLoginInfo;
import com.belrebex.protocol.rdlogin.CYOrgStruct;
import com.belrebex.protocol.rdlogin.RDLoginClient;
import com.belrebex.protocol.rdlogin.RDLoginInfo;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactHelper;
import com.belrebex.qoffice.biz.contacts.data.impl.OrgHelper;
import com.belrebex.qoffice.biz.contacts.data.impl.PushContacts;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgKeyVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.friends.data.impl.ContactsMatching;
import com.belrebex.qoffice.biz.friends.data.impl.PushFriend;
import com.belrebex.qoffice.biz.im.data.impl.ImConversationManager;
import com.belrebex.qoffice.biz.im.data.impl.PushGroupMessage;
import com.belrebex.qoffice.biz.im.data.impl.PushSingleMessage;
import com.belrebex.qoffice.biz.login.data.impl.PushHwLogin;
import com.belrebex.qoffice.biz.login.data.impl.PushLogin;
import com.belrebex.qoffice.biz.login.data.model.RDLoginInfoBO;
import com.belrebex.qoffice.biz.login.data.push.PushWebLogin;
import com.belrebex.qoffice.biz.open.EnterpriseTypeCache;
import com.belrebex.qoffice.biz.trail.TrailService;
import com.belrebex.qoffice.biz.umeet.data.impl.UmeetPushMessage;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.qoffice.app.ServiceManager;
import com.belrebex.uban.UrlConfig;

import de.greenrobot.event.EventBus;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.observers.DisposableCompletableObserver;

import java.io.UnsupportedEncodingException;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager implements ConnectionHandler, ConnectionCallback {

    /**
     * Tracks whether the current socket session has completed login. getChannel(), onDisconnect()
     * and clearLocalSession() reset it, so it can be false while isLoggedIn() is still true from
     * stored credentials.
     */
    public boolean loggedIn;

    /**
     * Byte widths of the fields buildPackedToken() packs, in order: userId, orgId, own uid and
     * timestamp, each written little-endian by writeLong().
     */
    private static int firstFieldSize = 2;
    private static int secondFieldSize = 8;
    private static int thirdFieldSize = 8;
    private static int timeFieldSize = 8;

    /**
     * 2 + 8 + 8 = 18 bytes before the timestamp; the signature starts at 18 + 8 = 26.
     */
    private static int headerSize = firstFieldSize + secondFieldSize + thirdFieldSize;
    private static AccountManager instance;

    private String phone;
    private RDLoginInfoBO rdLoginInfo;

    private String ecCodes;
    private String hwToken;
    private long currentOrgId;
    /**
     * Per-org key lists filled by addOrgKeys() and getFirstOrgKey(); a miss falls back to the org
     * key table in the database.
     */
    private Map<Long, List<OrgKeyVo>> orgKeysMap = new HashMap<>();
    private String httpToken;
    private long loginTimestamp;
    private int mobileType;
    private String areaCode;
    private PushGroupMessage groupMessagePush;
    private PushSingleMessage singleMessagePush;
    private PushLogin loginPush;
    private PushHwLogin hwLoginPush;
    private PushContacts contactsPush;
    private PushFriend friendPush;

    private PushWebLogin webLoginPush;
    private ContactsMatching contactsMatcher;
    private UmeetPushMessage umeetPush;
    /**
     * Org settings keyed by org id, loaded lazily by loadOrgConfMap() from the "org_setting_map"
     * preference and replaced by setOrgConfMap().
     */
    private TreeMap<Long, OrgConfVo> orgConfMap;

    public static AccountManager getInstance() {
        // Created on first call. The constructor registers this object with NodeDispatcher, so the
        // first getInstance() call also hooks it into the connection.
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    private AccountManager() {
        // Registers with the dispatcher and creates the push handlers once for the life of the
        // instance.
        initPushServices();
    }

    public void login(String mobile, CYLoginInfo loginInfo, boolean haveCreatedDukeConversation) {
        // Set first, because getChannel() calls login() from a posted runnable after a token
        // login, and the channel must count as logged in by then.
        loggedIn = true;
        String loginToken = loginInfo.getLoginToken();
        String cyUid = loginInfo.getCyUid();
        String userName = loginInfo.getUserName();
        long time = loginInfo.getTimestamp();
        List<Long> orgIds = loginInfo.getOrgIds();
        long creatorGroupTime = loginInfo.getPrivateGroupVersion();
        String httpToken = loginInfo.getBusinessToken();
        int mobileType = loginInfo.getMobileType();
        String areaCode = loginInfo.getAreaCode();

        // Records which account was used on this number under the "users" cache, e.g. uid 42 and
        // name Ann are stored as "42-Ann".
        PrefsStore.getCache().putString(BaseApplication.getInstance(), "users", mobile, cyUid + "-" + userName);

        this.phone = mobile;
        // An existing session name is kept; the server name only fills an empty one.
        if (TextUtils.isEmpty(getUserName())) {
            setUserName(userName);
        }
        setCyUid(cyUid);
        this.mobileType = mobileType;
        this.areaCode = areaCode;
        // Runs after the uid and name are in UserSession, so conversation data starts with the new
        // identity in place.
        ServiceManager.getInstance().getConversationData().init();
        SharedPreferences.Editor editor = PrefsStore.getCache().edit();

        // Empty tokens from the server do not overwrite the stored ones; the previous token stays
        // in use.
        if (!TextUtils.isEmpty(loginToken)) {
            UserSession.getInstance().setToken(loginToken);
            editor.putString("token", loginToken);
        }


        if (!TextUtils.isEmpty(httpToken)) {
            this.httpToken = httpToken;
            editor.putString("http_token_new", this.httpToken);
        }

        this.loginTimestamp = time;
        // Offset between the server clock and the device's elapsed-since-boot clock;
        // getServerTime() adds it back. For example, a server time of 1,000,000 at elapsed 200,000
        // gives an offset of 800,000.
        nativeTimeOffset = loginTimestamp - SystemClock.elapsedRealtime();
        editor.putLong("login_timestamp", loginTimestamp).putLong("native_time", nativeTimeOffset);
        // commit() writes synchronously, so the token, uid and offset are on disk before the org
        // and conversation work below reads them.
        editor.putString("userid", cyUid).putString("phone", mobile).putInt("login_service", mobileType).putString("login_areacode", areaCode).commit();
        // An empty or null org list leaves the previously stored org ids unchanged.
        if (orgIds != null && orgIds.size() > 0) {
            setOrgIds(orgIds);
        }


        // Caches each org's enterprise type from the login result, keyed by org id.
        if (CollectionUtils.isNotEmpty(loginInfo.getOrgStructs())) {
            for (CYOrgStruct cyOrgStruct : loginInfo.getOrgStructs()) {
                EnterpriseTypeCache.getInstance().cacheEnterpriseType(cyOrgStruct.getOrgId(), cyOrgStruct.getEnterpriseType());

            }
        }

        // Syncs groups from the private-group version, loads the assistant conversation and saves
        // groups, in that order.
        ImConversationManager.getInstance().syncGroups(creatorGroupTime);
        ImConversationManager.getInstance().loadAssistant(haveCreatedDukeConversation);
        ImConversationManager.getInstance().saveGroupsToDb();

        ServiceManager.getInstance().getStartupHandler().onLogin();
        ServiceManager.getInstance().getLoginHandler().onLogin();

        String pushRegId;
        int pushtype;
        // Picks the push registration id stored for this device brand and the matching push type
        // code: 2 or 3 for the two checked brands, 4 for all others.
        if (ClipboardUtils.isBrand("xiaomi")) {
            pushRegId = PrefsStore.getCache()
                    .readString("xiao_mi_push_regid");
            pushtype = 2;

        } else if (ClipboardUtils.isBrand("huawei")) {
            pushRegId = PrefsStore.getCache().readString("huawei_push_regid");
            pushtype = 3;

        } else {
            pushRegId = PrefsStore.getCache().readString("umeng_push_regid");
            pushtype = 4;
        }

        // The token is uploaded only if this brand's registration id has been stored. The upload
        // result is ignored, so a failed upload does not affect login.
        if (!TextUtils.isEmpty(pushRegId)) {

            // The device type sent with the token is UrlConfig.rendaCode doubled and narrowed to a
            // short.
            short type = (short) (UrlConfig.rendaCode * (short) 2);

            IosTokenClient.get()
                    .async_uploadDevToken(pushRegId,
                            type, (short) 0, (short) pushtype,
                            new UploadDevTokenCallback() {

                                @Override
                                protected void process(int retCode) {

                                }
                            });
        }
    }

    private void initPushServices() {
        // The casts choose the register() overload, so the same object is added once as
        // ConnectionCallback and once as ConnectionHandler.
        NodeDispatcher.getInstance().register((ConnectionCallback) this);
        NodeDispatcher.getInstance().register((ConnectionHandler) this);
        if (loginPush == null) {
            loginPush = new PushLogin();
        }
        if (groupMessagePush == null) {
            groupMessagePush = new PushGroupMessage();
        }
        if (singleMessagePush == null) {
            singleMessagePush = new PushSingleMessage();
        }
        if (umeetPush == null) {
            umeetPush = new UmeetPushMessage();
        }
        if (hwLoginPush == null) {
            hwLoginPush = new PushHwLogin();
        }
        if (contactsPush == null) {
            contactsPush = new PushContacts();
        }
        if (friendPush == null) {
            friendPush = new PushFriend();
        }
        if (contactsMatcher == null) {
            contactsMatcher = new ContactsMatching();
        }
        if (webLoginPush == null) {
            webLoginPush = new PushWebLogin();
        }
    }

    public String getLoginToken() {
        return UserSession.getInstance().getToken();
    }

    public String getSignedToken() {
        // Reloads the HTTP token from the cache when memory is empty, for example after a restart,
        // then signs md5(httpToken + uid + loginTimestamp). The order differs from
        // buildAuthHeader(), where the uid comes first.
        if (TextUtils.isEmpty(httpToken)) {
            httpToken = PrefsStore.getCache().readString("http_token_new");
        }
        return Md5Utils.getStringMd5(
                new StringBuilder().append(httpToken).append(getUid()).append(getLoginTimestamp()).toString());
    }

    private String loadHttpToken() {
        // Same lazy reload as getSignedToken(). After clearLocalSession() both copies are empty,
        // so this returns an empty string or null.
        if (TextUtils.isEmpty(httpToken)) {
            httpToken = PrefsStore.getCache().readString("http_token_new");
        }
        return httpToken;
    }

    public String buildAuthHeader(String params) {
        // Uses the login timestamp, not the current time, so every header built in one session
        // carries the same ts.
        long ts = getLoginTimestamp() ;
        String token = Md5Utils.getStringMd5(new StringBuilder().append(getUid()).
                append(loadHttpToken())
                .append(params).append(ts).toString());
        // The header decodes to "uid|md5(uid + httpToken + params + ts)|ts". NO_WRAP keeps it on
        // one line.
        return android.util.Base64.encodeToString(
                new StringBuilder()
                        .append(getUid()).append("|")
                        .append(token).append("|")
                        .append(ts)
                        .toString().getBytes(), android.util.Base64.NO_WRAP);
    }

    /**
     * 2个字节: userId
     * 8个字节: orgId
     * 8个字节: 当前用户uid
     * 8个字节: 时间戳
     * 签名串
     */

    public String buildPackedToken(long userId, long orgId) {
        // With no HTTP token, an empty string is returned instead of a token.
        String token = loadHttpToken();
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        // Unlike the header methods, this token uses the current wall-clock time, so each call
        // produces different bytes.
        long ts = System.currentTimeMillis();
        // getUid() must be a decimal number here; a null or non-numeric uid makes Long.valueOf
        // throw before any bytes are built.
        long longUserId = Long.valueOf(getUid());
        String signature = Md5Utils.getStringMd5(new StringBuilder().append(token).
                append(longUserId).append(ts).toString());
        // For a 32-character ASCII signature the buffer is 18 + 8 + 32 = 58 bytes.
        int totalSize = headerSize + timeFieldSize + utf8Length(signature);
        byte[] bytes = new byte[totalSize];
        // writeLong keeps only the low bytes, so userId is cut to 16 bits: 0x12345 is written as
        // 0x45, 0x23.
        writeLong(bytes, 0, firstFieldSize, userId);
        writeLong(bytes, firstFieldSize, secondFieldSize, orgId);
        writeLong(bytes, firstFieldSize + secondFieldSize, thirdFieldSize, longUserId);
        writeLong(bytes, firstFieldSize + secondFieldSize + thirdFieldSize, timeFieldSize, ts);
        writeString(bytes, firstFieldSize + secondFieldSize + thirdFieldSize + timeFieldSize,
                signature);
        // URL_SAFE alone still inserts line breaks, so the replaceAll below strips CR and LF.
        String retToken = android.util.Base64.encodeToString(
                bytes, android.util.Base64.URL_SAFE);
        return retToken.replaceAll("\r|\n", "");
    }

    public static String signParams(SortedMap<String, Object> params, String token) {
        // Hashes the token followed by each value in ascending key order, as the SortedMap
        // iterates. Keys themselves are not included, and a null value is appended as "null".
        StringBuilder sb = new StringBuilder();
        sb.append(token);
        Iterator iterator = params.values().iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            sb.append(object);
        }
        return Md5Utils.getStringMd5(sb.toString());
    }

    /**
     * 参数按key排序, signature = md5(token + 各参数值),
     * 返回参数json的URL_SAFE Base64编码
     */

    public String buildEncodedPayload(String appId, long siteId, long serverTime, long orgId,
                                      String outUid, String outData) {
        // Keys sort as appId, orgId, outData, outUid, scopeId, siteId, timestamp, uid. The scopeId
        // slot carries the serverTime argument.
        long timeStamp = System.currentTimeMillis();
        String uid = getUid();
        TreeMap<String, Object> paramsToSign = new TreeMap<>();
        paramsToSign.put("uid", uid);
        paramsToSign.put("orgId", orgId);
        paramsToSign.put("appId", appId);
        paramsToSign.put("timestamp", timeStamp);
        paramsToSign.put("siteId", siteId);
        paramsToSign.put("scopeId", serverTime);
        paramsToSign.put("outUid", outUid);
        paramsToSign.put("outData", outData);
        // Signed before the "signature" entry exists, so the signature is not part of its own
        // input. It is then serialized with the other parameters.
        paramsToSign.put("signature", signParams(paramsToSign, loadHttpToken()));

        // If JSON serialization throws, the empty array is kept and an empty string is returned.
        byte[] paramsInBytes = new byte[0];
        try {
            paramsInBytes = JsonUtil.toJson(paramsToSign).getBytes(Charset.forName("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // URL_SAFE is combined with NO_WRAP so the returned string contains no line breaks.
        return Base64.encodeToString(paramsInBytes, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    //将long按低字节在前写入byte数组的指定位置
    public static byte[] writeLong(byte[] bytes, int pos, int len, long l) {
        // Writes len bytes starting at pos, least significant first. For example, l = 0x0102 with
        // len 2 gives bytes[pos] = 0x02 and bytes[pos + 1] = 0x01. Bits beyond len bytes are
        // dropped.
        for (int i = pos; i < pos + len; i++) {
            bytes[i] = new Long(0xffL & l).byteValue();
            l >>= 8;
        }
        return bytes;
    }

    //将string按utf-8编码拷贝到byte数组
    public static byte[] writeString(byte[] bytes, int pos, String s) {
        // Copies the UTF-8 bytes into the caller's array starting at pos. The array must hold pos
        // + utf8Length(s) bytes, which buildPackedToken() sizes with utf8Length.
        if (null == s) {
            bytes = new byte[0];
        } else {
            try {
                byte[] temp = s.getBytes("UTF-8");
                for (int i = pos, j = 0; i < pos + temp.length; i++, j++) {
                    bytes[i] = temp[j];
                }
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("UnsupportedEncoding error");
            }
        }
        return bytes;
    }

    //返回string按utf-8编码的字节长度
    public static int utf8Length(String source) {
        try {
            // Null counts as zero bytes. Multi-byte characters count per byte, e.g. "é" is 2.
            return source == null ? 0 : source.getBytes("UTF-8").length;
        } catch (Exception e) {
            throw new RuntimeException("UnsupportedEncoding error");
        }
    }

    public long getLoginTimestamp() {
        // Zero means "not loaded", so the value is reloaded from the cache. A stored zero triggers
        // a read on every call.
        if (loginTimestamp == 0) {
            loginTimestamp = PrefsStore.getCache().readLong("login_timestamp");
        }
        return loginTimestamp;
    }

    public int getMobileType() {
        // Zero is treated as unset and reloaded from the "login_service" preference.
        if (mobileType == 0) {
            mobileType = PrefsStore.getCache().readInt("login_service");
        }
        return mobileType;
    }

    public String getAreaCode() {
        if (TextUtils.isEmpty(areaCode)) {
            areaCode = PrefsStore.getCache().readString("login_areacode");
        }
        return areaCode;
    }

    public boolean isDomesticRegion() {
        //区号在571到580之间
        return getMobileType() == 1 && getAreaCode() != null && getAreaCode().length() == 3
                && "571".compareTo(getAreaCode()) <= 0 && "580".compareTo(getAreaCode()) >= 0;
    }

    public List<Long> getOrgIds() {
        return OrgHelper.getInstance().getOrgIds();
    }

    public void setOrgIds(List<Long> orgIds) {
        OrgHelper.getInstance().updateOrgIds(orgIds);
    }

    public String getUid() {
        return UserSession.getInstance().getUserId();
    }

    public String getPhone() {
        // Falls back to the stored phone; clearLocalSession() sets it to "" so the next call
        // rereads the cache.
        if (TextUtils.isEmpty(phone)) {
            phone = PrefsStore.getCache().readString("phone");
        }
        return phone;
    }


    public String getUserName() {
        return UserSession.getInstance().getMyName();
    }

    public String getDisplayName() {
        String userName = getUserName();
        String myphone = getPhone();
        // Appends the last four digits of the phone: name Ann and phone 0123456789 give "Ann
        // 6789". A phone shorter than four characters is used whole.
        if (myphone.length() >= 4) {
            myphone = myphone
                    .substring(myphone.length() - 4, myphone.length());
        }
        return userName + " " + myphone;
    }

    /**
     * Milliseconds to add to SystemClock.elapsedRealtime() to get server time. It is set in
     * login() and persisted as "native_time".
     */
    private long nativeTimeOffset;


    public void saveOrgInfo(long orgId, String orgName) {
        UserSession.getInstance().cacheMyName(orgId, orgName);
    }

    public void setUserName(String userName) {

        UserSession.getInstance().setMyName(userName);
    }

    public void setCyUid(String cyuid) {
        UserSession.getInstance().setUserId(cyuid);
    }

    public void logout(final DataListener callback) {
        FileLogger.logNoOp("AccountManager.logout", "user has logout");
        // Looks for any stored push registration id, checking the three cache keys in a fixed
        // order; only whether one exists matters here.
        String pushToken = PrefsStore.getCache().readString("xiao_mi_push_regid");
        if (TextUtils.isEmpty(pushToken)) {
            pushToken = PrefsStore.getCache().readString("umeng_push_regid");
            if (TextUtils.isEmpty(pushToken)) {
                pushToken = PrefsStore.getCache().readString("huawei_push_regid");
            }
        }
        if (!TextUtils.isEmpty(pushToken)) {

            // The server clears the device token first. Local state is wiped and the callback
            // fires only when ErrorCodeUtil.handleLoginError accepts the result.
            IosTokenClient.get().async_clearDevToken(false, new ClearDevTokenCallback() {
                @Override
                protected void process(int result) {
                    if (ErrorCodeUtil.handleLoginError(result, callback)) {
                        // Clearing and the callback run inside a runnable handed to
                        // ThreadUtils.post, not on the network callback's thread.
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                clearLocalSession();
                                callback.onDataReceived(null);
                            }
                        });
                    }
                }
            });
        } else {
            // With no push registration stored, the session is cleared at once on the caller's
            // thread.
            clearLocalSession();
            callback.onDataReceived(null);
        }
    }

    public void clearPushTokens(boolean isInvokeAsync) {

        // When true, clear requests for the two stored registration ids are sent without waiting
        // for a result. The local session is cleared in every case.
        if (isInvokeAsync) {
            String pushToken = PrefsStore.getCache().readString("xiao_mi_push_regid");
            if (!TextUtils.isEmpty(pushToken)) {
                IosTokenClient.get().async_clearDevToken(false, new ClearDevTokenCallback() {

                    @Override
                    protected void process(int retCode) {

                    }
                });
            }
            pushToken = PrefsStore.getCache().readString("umeng_push_regid");
            if (!TextUtils.isEmpty(pushToken)) {
                IosTokenClient.get().async_clearDevToken(false, new ClearDevTokenCallback() {

                    @Override
                    protected void process(int retCode) {

                    }
                });
            }
        }
        clearLocalSession();
    }

    private void clearLocalSession() {
        // Resets the memory copies first, so getters that reload on empty values reread the
        // preferences removed below.
        loggedIn = false;
        phone = "";
        loginTimestamp = 0;
        ecCodes = "";
        hwToken = "";
        httpToken = "";
        UserSession.getInstance().clear();
        PrefsStore.getInstance().reset();
        ContactHelper.INSTANCE.recycle();
        ServiceManager.getInstance().getLogoutHandler().onLogout();

        // apply() removes these keys asynchronously, while login() commits its writes
        // synchronously.
        PrefsStore.getCache().edit().
                remove("orgids").
                remove("myname").
                remove("phone")
                .remove("disk_org")
                .remove("token").
                remove("http_token_new").
                remove("userid").
                remove("real_orgids")
                .remove("eccodes")
                .remove("hw_token")
                .remove("current_orgid")
                .remove("rd_login_info")
                .apply();
        ServiceManager.getInstance().onLogout();
        RoleManager.getInstance().clearRoles();
        NotificationHelper.getNotificationManager().cancelAll();
        // Disconnecting triggers no token login because the token and uid were just cleared.
        NodeDispatcher.getInstance().disconnect();

        Context context = BaseApplication.getInstance();
        // Stops each service only if it is running; the float service uses its own forced stop.
        if (DensityUtil
                .isServiceRunning(context, PedometerService.class.getName())) {
            context.stopService(new Intent(context,
                    PedometerService.class));
        }

        if (DensityUtil.isServiceRunning(context, FloatService.class.getName())) {
            FloatService.stopServiceForce(context);
        }

        if (DensityUtil.isServiceRunning(context, TrailService.class.getName())) {
            context.stopService(new Intent(context, TrailService.class));
        }
    }

    public boolean isLoggedIn() {
        // Based only on stored credentials, so this stays true across reconnects until
        // clearLocalSession(), unlike the loggedIn field.
        return !TextUtils.isEmpty(getLoginToken()) && !TextUtils.isEmpty(getUid());
    }


    public void setHwToken(String token) {
        hwToken = token;
        // Written at once through putStringNow. getHwToken() rereads it when the field is empty.
        PrefsStore.getCache().putStringNow("hw_token", hwToken);
    }

    public String getHwToken() {
        if (TextUtils.isEmpty(hwToken)) {
            hwToken = PrefsStore.getCache().readString("hw_token");
        }
        return hwToken;
    }

    public void setEcCodes(ArrayList<String> list) {
        Gson gson = new Gson();
        // Stored as a JSON array string, e.g. ["a","b"], and getEcCodes() returns that raw string.
        ecCodes = gson.toJson(list);
        PrefsStore.getCache().putStringNow("eccodes", ecCodes);
    }

    public String getEcCodes() {
        if (TextUtils.isEmpty(ecCodes)) {
            ecCodes = PrefsStore.getCache().readString("eccodes");

        }
        return ecCodes;
    }

    @Override
    public void onDisconnect() {
        // On disconnect the session is marked not logged in and a package of type 4 is queued
        // through the dispatcher.
        loggedIn = false;
        sendLogoutNotice();

    }

    public void sendLogoutNotice() {
        SndPkgNode logoutNode = new SndPkgNode(4);
        NodeDispatcher.getInstance().send(logoutNode);
    }



    @Override
    public SocketChannel getChannel(boolean isQuickMode, boolean isAutoLogin) {
        try {
            ConnectResult connectResult = new ConnectResult();
            // connectResult is filled by openChannel and says whether this open was a reconnect. A
            // null channel ends the attempt with null.
            SocketChannel channel = SettingsManager.getInstance().openChannel(isQuickMode, connectResult);
            if (null == channel) {
                return null;
            }

            if (connectResult.isReconnected()) {
                loggedIn = false;
            }

            // Without auto-login the raw channel is returned and no login is attempted.
            if (!isAutoLogin) {
                FileLogger.logNoOp("AccountManager.check", "checkLogin == false");
                return channel;
            }

            // An already logged-in, non-quick connection reuses the session. A quick-mode open
            // always repeats the token login below.
            if (!isQuickMode && loggedIn) {
                FileLogger.logNoOp("AccountManager.check", "isLogin and return channel");
                return channel;
            }

            loggedIn = false;

            final String phone =  getPhone();

            String loginToken = getLoginToken();
            // Token login needs both the stored phone and login token. Without them, null is
            // returned and the channel is not used.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(loginToken)) {
                return null;
            }

            final CYLoginInfo loginInfo = new CYLoginInfo();
            FileLogger.logNoOp("AccountManager.check", "start newTokenLogin");

            // Runs the token login synchronously on this thread, filling loginInfo with the
            // refreshed session.
            int retCode = RDLoginClient.get().tokenLogin(loginToken, getRdLoginInfo().getUserId(), phone, "3.3.3", loginInfo);
            if (retCode == 0) {
                // loggedIn is set before returning the channel. login() itself runs later through
                // the app handler.
                loggedIn = true;
                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        login(phone, loginInfo, false);
                    }
                });
                return channel;
            } else if (retCode == 309 || retCode == 310 || retCode == 301) {
                FileLogger.logNoOp("AccountManager.check", "token login error and retcode=" + retCode);
                clearPushTokens(true);
                EventLogout logout = new EventLogout();
                logout.errorMsg = BaseApplication.getInstance().getString(R.string.RET_loginout);
                EventBus.getDefault().post(logout);
            }
        } catch (Exception e) {
            // Any exception during connect or login is logged and leads to the null return below.
            FileLogger.logNoOp("AccountManager.check", "getChannel error: " + e);
        }


        return null;
    }

    public List<String> getOrgNames() {
        List<String> orgNames = new ArrayList<>();
        List<OrganizationVo> orgs = getMyOrgs();
        // Returns an empty list, not null, when there are no orgs, keeping getMyOrgs() order.
        if (orgs != null && orgs.size() > 0) {
            for (OrganizationVo org : orgs) {
                orgNames.add(org.name);
            }
        }
        return orgNames;
    }

    public long getServerTime() {
        // A zero offset means not loaded and is read from "native_time". For example, an offset of
        // 800,000 at elapsed 205,000 gives 1,005,000.
        if (nativeTimeOffset == 0) {
            nativeTimeOffset = PrefsStore.getCache().readLong("native_time");
        }
        return SystemClock.elapsedRealtime() + nativeTimeOffset;
    }

    public String getDefaultValue() {
        return "";
    }

    public String getCurrentOrgJson() {
        return buildOrgJson(getCurrentOrgId());
    }

    public String buildOrgJson(long currentOrgId) {
        // Produces JSON with uid, ts (login time), orgId and the signed token. A JSONException
        // leaves the empty string.
        String result = "";

        try {
            JSONObject info = new JSONObject();
            info.put("uid", getUid());
            info.put("ts", getLoginTimestamp());
            info.put("orgId", currentOrgId);
            info.put("token", getSignedToken());
            result = info.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public long getCurrentOrgId() {
        // -1 means no stored choice: the first org id is used and saved. With no orgs, 0 is
        // returned without saving, so the next call checks again.
        long orgId = PrefsStore.getInstance().getLongOrDefault("current_orgid", -1l);
        if (orgId == -1) {
            List<Long> orgIds = getOrgIds();
            if (orgIds != null && orgIds.size() > 0) {
                currentOrgId = orgIds.get(0);
                PrefsStore.getInstance().putLongNow("current_orgid", currentOrgId);
            } else {
                currentOrgId = 0;
            }
        }else {
            currentOrgId = orgId;
        }
        return currentOrgId;
    }



    public OrganizationVo getCurrentOrg() {
        long orgId = getCurrentOrgId();
        // Org id 0 means no org, and null is returned without searching the list.
        if (orgId == 0) {
            return null;
        }

        List<OrganizationVo> orgs = getMyOrgs();
        if (null == orgs || orgs.size() == 0) {
            return null;
        }

        for (int i = 0; i < orgs.size(); i++) {
            OrganizationVo org = orgs.get(i);
            if (org.id == orgId) {
                return org;
            }
        }

        return null;
    }


    public OrganizationVo getOrgById(long orgId) {
        if (orgId == 0) {
            return null;
        }
        List<OrganizationVo> orgs = getMyOrgs();

        for (int i = 0; i < orgs.size(); i++) {
            OrganizationVo org = orgs.get(i);
            if (org.id == orgId) {
                return org;
            }
        }

        return null;
    }

    public String getCurrentOrgName() {
        OrganizationVo org = getCurrentOrg();
        if (null == org) {
            return "";
        }

        return org.name;
    }

    public String getOrgAvatar(long orgid){
        // Returns the avatar only if the matching org's avatar is not blank; otherwise, or if no
        // org matches, "".
        List<OrganizationVo> orgs = ServiceManager.getInstance().getContactManager().getMyOrg();
        if(orgs != null && orgs.size() > 0){
            for(OrganizationVo org : orgs){
                if(orgid == org.id ){
                    if(!TextHelper.isBlank(org.avatar)){
                        return org.avatar;
                    }
                }
            }
        }
        return "";
    }

    public String getFirstOrgAvatar(){
        // Returns the first non-blank avatar among all orgs in list order, regardless of the
        // current org.
        List<OrganizationVo> orgs = ServiceManager.getInstance().getContactManager().getMyOrg();
        if(orgs != null && orgs.size() > 0){
            for(OrganizationVo org : orgs){
                if(!TextHelper.isBlank(org.avatar)){
                    return org.avatar;
                }
            }
        }
        return "";
    }

    public void setCurrentOrgId(long orgId) {
        currentOrgId = orgId;
        // Saved immediately and the stored "disk_org" entry is removed with it.
        PrefsStore.getInstance().putLongNow("current_orgid", currentOrgId);
        PrefsStore.getInstance().removeNow("disk_org");
    }

    public boolean isAdmin(String uid) {
        // Checks every org's admin list, so a uid that is admin in any org returns true.
        Map<String, List<AdminInfo>> orgAdminInfoMap = getOrgAdminMap();
        if (orgAdminInfoMap != null && !orgAdminInfoMap.isEmpty()) {
            Collection<List<AdminInfo>> values = orgAdminInfoMap.values();
            for (List<AdminInfo> adminInfos : values) {
                if (adminInfos != null && !adminInfos.isEmpty()) {
                    for (AdminInfo adminInfo : adminInfos) {
                        String adminUid = adminInfo.getUid();
                        if (adminUid.equals(uid)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public boolean isOrgAdmin(long orgId, String uid) {
        Map<String, List<AdminInfo>> orgAdminInfoMap = getOrgAdminMap();
        if (orgAdminInfoMap != null && !orgAdminInfoMap.isEmpty()) {
            // Admin lists are keyed by the org id as a decimal string, e.g. 1001L is looked up as
            // "1001".
            List<AdminInfo> adminInfos = orgAdminInfoMap.get(String.valueOf(orgId));
            if (adminInfos != null && !adminInfos.isEmpty()) {
                for (AdminInfo adminInfo : adminInfos) {
                    String adminUid = adminInfo.getUid();
                    if (adminUid.equals(uid)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isOrgManager(long orgId, String uid) {
        Map<String, List<AdminInfo>> orgAdminInfoMap = getOrgAdminMap();
        if (orgAdminInfoMap != null && !orgAdminInfoMap.isEmpty()) {
            List<AdminInfo> adminInfos = orgAdminInfoMap.get(String.valueOf(orgId));
            if (adminInfos != null && !adminInfos.isEmpty()) {
                for (AdminInfo adminInfo : adminInfos) {
                    String adminUid = adminInfo.getUid();
                    // Only an entry for this uid whose roles include 2 counts.
                    if (adminUid.equals(uid) && !CollectionUtils.isEmpty(adminInfo.getRoles())) {
                        if (adminInfo.getRoles().contains(2)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public boolean isHighAdmin(long orgId, String uid) {
        List<AdminInfo> adminInfoList = new ArrayList<>();
        Map<String, List<AdminInfo>> orgAdminInfoMap = getOrgAdminMap();
        if (orgAdminInfoMap != null && !orgAdminInfoMap.isEmpty()) {
            List<AdminInfo> adminInfos = orgAdminInfoMap.get(String.valueOf(orgId));
            if (adminInfos != null && !adminInfos.isEmpty()) {
                for (AdminInfo adminInfo : adminInfos) {
                    String adminUid = adminInfo.getUid();
                    if (adminUid.equals(uid) && !CollectionUtils.isEmpty(adminInfo.getRoles())) {
                        // True when the uid's entry holds role 5, 0 or 9.
                        if (adminInfo.getRoles().contains(5)
                                || adminInfo.getRoles().contains(0)
                                || adminInfo.getRoles().contains(9)) {
                            adminInfoList.add(adminInfo);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public boolean isDeptAdmin(long orgId, long departmentId, String uid) {
        Map<String, List<AdminInfo>> orgAdminInfoMap = getOrgAdminMap();
        if (orgAdminInfoMap != null && !orgAdminInfoMap.isEmpty()) {
            List<AdminInfo> adminInfos = orgAdminInfoMap.get(String.valueOf(orgId));
            if (adminInfos != null && adminInfos.size() > 0) {
                for (int i = 0; i < adminInfos.size(); i++) {
                    AdminInfo admininfo = adminInfos.get(i);
                    if (admininfo != null && uid.equals(admininfo.getUid()) && !CollectionUtils.isEmpty(admininfo.getRoles())) {
                        // Roles 0 and 5 pass for any department. Role 3 passes only when
                        // departmentId is one of the entry's own dept ids.
                        if (admininfo.getRoles().contains(0) || admininfo.getRoles().contains(5)) {
                            return true;
                        }
                        if (admininfo.getRoles().contains(3)) {
                            if (admininfo.getDeptIds() != null && admininfo.getDeptIds().size() > 0) {
                                for (long deptId : admininfo.getDeptIds()) {
                                    if (deptId == departmentId) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 返回用户在该组织下匹配到的管理员角色, 不是管理员时返回-1
     */
    public int getAdminLevel(long orgId, long departmentId, String uid) {
        // A missing map or org list gives -1. Entries for other uids are skipped, and an entry for
        // this uid with no roles stops the search with -1.
        Map<String, List<AdminInfo>> adminInfoMap = getOrgAdminMap();
        if (null == adminInfoMap || adminInfoMap.isEmpty()) {
            return -1;
        }
        List<AdminInfo> adminInfos = adminInfoMap.get(String.valueOf(orgId));
        if (null == adminInfos || adminInfos.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < adminInfos.size(); i++) {
            AdminInfo admininfo = adminInfos.get(i);
            if (admininfo == null || !uid.equals(admininfo.getUid())) {
                continue;
            }
            if (CollectionUtils.isEmpty(admininfo.getRoles())) {
                return  -1;
            }
            // Only the first present role in the order 0, 5, 3, 1 is tested, so roles [1, 3] are
            // handled as 3. If that role's scope check fails, the loop moves on to later entries.
            if (admininfo.getRoles().contains(0)) {
                return 0;
            } else if (admininfo.getRoles().contains(5)) {
                return 5;
            } else if (admininfo.getRoles().contains(3)) {
                // Role 3 scope is decided by the contact manager from the entry's dept ids, not by
                // a direct id match as for role 1.
                if (ServiceManager.getInstance().getContactManager().atDeptAdminScope(orgId, departmentId, admininfo.getDeptIds())) {
                    return 3;
                }
            } else if (admininfo.getRoles().contains(1)) {
                List<Long> deptIds = admininfo.getDeptIds();
                if (deptIds != null && deptIds.size() > 0) {
                    for (long deptId : deptIds) {
                        if (deptId == departmentId) {
                            return 1;
                        }
                    }
                }
            }
        }
        return -1;
    }

    public List<Integer> getAdminRoles(long orgId, String uid) {
        AdminInfo adminInfo = getAdminInfo(orgId, uid);
        if (null == adminInfo) {
            return null;
        }
        return adminInfo.getRoles();
    }

    /**
     * 获取指定用户在该组织下的管理员信息
     */
    public AdminInfo getAdminInfo(long orgId, String uid) {
        // Returns the first admin entry in this org whose uid matches, or null when the org has no
        // entries or none match.
        Map<String, List<AdminInfo>> orgAdminInfoMap = getOrgAdminMap();
        if (orgAdminInfoMap != null && !orgAdminInfoMap.isEmpty()) {
            List<AdminInfo> adminInfos = orgAdminInfoMap.get(String.valueOf(orgId));
            if (adminInfos != null && !adminInfos.isEmpty()) {
                for (AdminInfo adminInfo : adminInfos) {
                    String adminUid = adminInfo.getUid();
                    if (adminUid.equals(uid)) {
                        return adminInfo;
                    }
                }
            }
        }
        return null;
    }

    public List<OrganizationVo> getMyOrgs() {
        return ServiceManager.getInstance().getContactManager().getMyOrg();
    }

    public String getOrgName(long orgId) {
        List<OrganizationVo> orgs = getMyOrgs();
        // Returns the name of the first org with this id, or "" when none matches.
        for (int i = 0; i < orgs.size(); i++) {
            OrganizationVo org = orgs.get(i);
            if (org.id == orgId) {
                return org.name;
            }
        }
        return "";
    }

    private Map<String, List<AdminInfo>> orgAdminMap;

    public Map<String, List<AdminInfo>> getOrgAdminMap() {
        // Parsed once from the "orgadmininfo" preference. It stays null while nothing is stored,
        // so callers null-check the result.
        if (orgAdminMap == null) {
            String json = PrefsStore.getInstance().getString("orgadmininfo");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                orgAdminMap = gson.fromJson(json, new TypeToken<Map<String, List<AdminInfo>>>(){}.getType());
            }
        }
        return orgAdminMap;
    }

    public void setOrgAdminMap(Map<String, List<AdminInfo>> orgAdminMap) {
        // Memory and preference copies are updated together so a restart reloads the same map.
        this.orgAdminMap = orgAdminMap;
        PrefsStore.getInstance().putStringNow("orgadmininfo", JsonUtil.toJson(orgAdminMap));
    }


    public void setOrgConfMap(TreeMap<Long, OrgConfVo> orgConfMap) {
        this.orgConfMap = orgConfMap;
        PrefsStore.getInstance().putStringNow("org_setting_map", JsonUtil.toJson(orgConfMap));
    }

    public void syncHiddenPhoneUsers() {
        // Loads org settings first; without them the hidden-phone list is left untouched.
        loadOrgConfMap();
        if (orgConfMap != null) {
            // Deletes all hidden-phone users before the rebuild below, which runs through the
            // Completable pipeline.
            ServiceManager.getInstance().getHidePhoneManager().delAllHidePhoneUser();
            Completable.create(this::updateHiddenPhones)
                    .compose(RxTransformers.completableTransformer())
                    .subscribe(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }

    void updateHiddenPhones(CompletableEmitter e) throws Exception {
        // For each org with departments whose phones are hidden, collects every department that
        // has one of them in its parent id list, then marks the users in those departments. A
        // department under two listed departments is added once per match.
        for (Long orgId : orgConfMap.keySet()) {
            OrgConfVo conf = orgConfMap.get(orgId);
            ArrayList<Long> depts = conf.getHideMobileDepts();
            ArrayList<Long> allDepts = new ArrayList<>();

            if (CollectionUtils.isEmpty(depts)) {
                continue;
            }

            List<BranchVo> branchVos = DbManager.getInstance().getContactsDao().queryDepartments(orgId);
            for (BranchVo branchVo : branchVos) {
                if (CollectionUtils.isEmpty(branchVo.getParentIdList())) {
                    continue;
                }

                for (Long dept : depts) {
                    if (branchVo.getParentIdList().contains(dept)) {
                        allDepts.add(branchVo.departmentId);
                    }
                }
            }

            if (!CollectionUtils.isEmpty(allDepts)) {
                List<String> uids = DbManager.getInstance().getContactsDao().queryUidsByDeptIds(orgId, allDepts);
                ServiceManager.getInstance().getHidePhoneManager().insertOrUpdateHidePhone(uids);
            }
        }
    }

    public void addOrgKeys(long orgId, List<OrgKeyVo> keys) {
        List<OrgKeyVo> value = orgKeysMap.get(orgId);
        // A non-empty cached list is extended with keys it lacks, based on OrgKeyVo equality.
        // Otherwise the given list object itself becomes the cached list.
        if (value != null && value.size() > 0) {
            for (OrgKeyVo key : keys) {//去重添加进去
                if (!value.contains(key)) {
                    value.add(key);
                }
            }
        } else {
            orgKeysMap.put(orgId, keys);
        }
    }

    public byte[] getOrgKeyBytes(long orgId, int keyId) {
        // On a memory miss the keys are read from the database but not cached. The stored key text
        // is URL-safe Base64 and is decoded to raw bytes; a missing id gives null.
        List<OrgKeyVo> values = orgKeysMap.get(orgId);
        if (values == null) {
            values = DbManager.getInstance().getOrgKeyDao().query(orgId);
        }
        if (values != null && values.size() > 0) {
            for (OrgKeyVo key : values) {
                if (key.getId() == keyId && !TextUtils.isEmpty(key.getKey())) {
                    return Base64.decode(key.getKey(), Base64.URL_SAFE);
                }
            }
        }
        return null;
    }

    public OrgKeyVo getFirstOrgKey(long orgId) {
        OrgKeyVo orgKeyVo = null;
        List<OrgKeyVo> values = orgKeysMap.get(orgId);
        // Unlike getOrgKeyBytes(), a non-empty database result is put into orgKeysMap, so later
        // lookups skip the database.
        if (values == null) {
            values = DbManager.getInstance().getOrgKeyDao().query(orgId);
        }
        if (values != null && values.size() > 0) {
            orgKeysMap.put(orgId, values);
            orgKeyVo = values.get(0);
        }
        return orgKeyVo;
    }

    private void loadOrgConfMap() {
        // Loads only while the field is null. An empty or unparsable preference leaves it null, so
        // the next call tries again.
        if (orgConfMap == null) {
            String json = PrefsStore.getInstance().getString("org_setting_map");
            if (!TextUtils.isEmpty(json)) {
                TreeMap<Long, OrgConfVo> tmp = (TreeMap<Long, OrgConfVo>) JsonUtil.fromJson(json, new TypeToken<TreeMap<Long, OrgConfVo>>(){}.getType());
                if (tmp != null) {
                    orgConfMap = tmp;
                }
            }
        }
    }

    public String getMsgEncryptContent(long orgId) {
        loadOrgConfMap();
        // Org id 0 and orgs with no settings give "".
        if (orgConfMap != null && orgId != 0) {
            OrgConfVo confVo = null;
            try {
                confVo = orgConfMap.get(orgId);
            } catch (Exception e) {
                confVo = null;
            }
            if (confVo != null) {
                return confVo.getMsgEncryptContent();
            }
        }
        return "";
    }

    public boolean isContactsVisible(long orgId) {
        loadOrgConfMap();
        if (orgConfMap != null) {
            OrgConfVo confVo = null;
            try {
                confVo = orgConfMap.get(orgId);
            } catch (Exception e) {
                confVo = null;
            }
            if (confVo != null) {
                // Contacts are visible when the mask is 0. Orgs with no settings default to
                // visible.
                return confVo.getContactsMask() == 0 ? true : false;
            }
        }
        return true;
    }

    public boolean isPhoneVisible(String phone) {
        // A phone is shown unless it is in the hidden list, or when DensityUtil.isValidTime
        // accepts the time stored under "CHECK_PHONE_" plus that phone.
        return !ServiceManager.getInstance().getHidePhoneManager().isHidePhoneUser(phone)
                || DensityUtil.isValidTime(PrefsStore.getInstance().getLongOrDefault("CHECK_PHONE_" + phone, 0L));
    }

    public boolean isMsgEncryptOpen(long orgId) {
        loadOrgConfMap();
        if (orgConfMap != null) {
            OrgConfVo confVo = null;
            try {
                confVo = orgConfMap.get(orgId);
            } catch (Exception e) {
                confVo = null;
            }
            if (confVo != null) {
                // Orgs with no settings default to encryption off.
                return confVo.getMsgEncryptOpen();
            }
        }
        return false;
    }


    public RDLoginInfoBO toLoginInfoBO(RDLoginInfo loginInfo) {
        // Copies the uid, name, mobile and region into the business object that setRdLoginInfo()
        // persists.
        RDLoginInfoBO resolveInfo = new RDLoginInfoBO();
        resolveInfo.setUserId(loginInfo.getRdUid());
        resolveInfo.setName(loginInfo.getName());
        resolveInfo.setMobile(loginInfo.getMobile());
        resolveInfo.setRegion(loginInfo.getRegion());
        return resolveInfo;
    }

    public RDLoginInfoBO getRdLoginInfo() {
        if (rdLoginInfo == null) {
            // Read from the cache on first use; getChannel() uses its user id for token login.
            rdLoginInfo = PrefsStore.getCache().readObject("rd_login_info", RDLoginInfoBO.class);
        }
        return rdLoginInfo;
    }

    public void setRdLoginInfo(RDLoginInfoBO loginInfoBO) {
        this.rdLoginInfo = loginInfoBO;
        PrefsStore.getCache().putObject("rd_login_info", rdLoginInfo);
    }

    public void markLoggedIn() {
        // Sets only the connection flag; stored credentials are not touched.
        this.loggedIn = true;
    }
}
