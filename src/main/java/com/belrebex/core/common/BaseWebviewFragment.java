/*
 * Hosts a bridge-enabled com.tencent.smtt WebView in a fragment and routes page actions to native
 * screens, sharing and pickers. The view fields (webView, menuView, progressBar, errorView,
 * toolbarView) must be assigned before initUrl runs. initUrl reads the "url" argument and hands it
 * to initWebView, which sets up settings, clients and download handling, writes cookies through
 * injectUserParams, and loads the page. Every navigation goes through shouldOverrideUrlLoading
 * into handleUrl: "uban" URLs run local actions, "native" URLs reach SchemaController after an
 * auth check, and anything else falls through to handleExternalScheme. Asynchronous bridge calls
 * park a CallbackHandler in callbackHandlers under the method name, and onActivityResult or an
 * EventBus event later invokes it and removes it. The static fragmentStack lets refresh events
 * reach the newest instance and decides when cookies are cleared.
 */
package com.belrebex.core.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.R;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.CookieUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.Md5Utils;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.BaseFragment;
import com.belrebex.core.common.jsbridge.ActionResult;
import com.belrebex.core.common.jsbridge.AsyncBridgeManager;
import com.belrebex.core.common.jsbridge.CallbackHandler;
import com.belrebex.core.common.jsbridge.Controller;
import com.belrebex.core.common.jsbridge.JsBridgeWebView;
import com.belrebex.core.common.jsbridge.ResponeUtil;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.core.common.jsbridge.WebMenu;
import com.belrebex.core.common.jsbridge.model.SelectFileModel;
import com.belrebex.core.share.WeChatShareHelper;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.eventbus.EventLocation;
import com.belrebex.core.eventbus.EventQrcodeSuccess;
import com.belrebex.core.eventbus.EventRefresh;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.clouddisk.DownloadActivity;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindMemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.UrlConfig;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Source;

import org.json.JSONObject;

/**
 * 封装--腾讯webview
 */
@SuppressLint("NewApi")
public class BaseWebviewFragment extends BaseFragment implements View.OnClickListener, AppBaseActivity.ActivityResultListener {


    /**
     * Every load, reload, bridge reply and history check goes through this view. initWebView
     * dereferences it without a null check, so it must be assigned before initUrl.
     */
    protected JsBridgeWebView webView;

    /**
     * Shown in place of webView when a page finishes loading while the device reports no network,
     * and hidden again after the next page finishes with a connection.
     */
    protected View errorView;
    protected TextView backButton;
    /**
     * Made visible by updateBackButton once the WebView has history. Nothing in this class hides
     * it again.
     */
    protected TextView backView;
    /**
     * Hidden while a fullscreen custom view replaces the WebView, and shown again when that view
     * is dismissed by onHideCustomView or handleBack.
     */
    protected View toolbarView;
    /**
     * Right-hand title button. It is hidden for file URLs, for empty or malformed menus, and at
     * each page start when keepTitleMenu is false. Its text is either a single menu item's name or
     * an icon glyph.
     */
    protected TextView menuView;
    /**
     * Driven only by progressHandler, which steps it up while a page loads and hides it after it
     * reaches 100.
     */
    protected ProgressBar progressBar;

    /**
     * Non-null only while a fullscreen view from onShowCustomView is attached in place of webView.
     * During that time webView is detached from its parent.
     */
    protected View customView;
    protected IX5WebChromeClient.CustomViewCallback customViewCallback;


    /**
     * URL taken from the fragment arguments. It is the fallback for getCurrentUrl and the
     * reference host that isTrustedPage compares against.
     */
    protected String currentUrl;
    /**
     * URL from the latest onPageStarted. The native-bridge auth check prefers it over currentUrl,
     * so the check follows in-page navigation.
     */
    private String pageUrl;
    /**
     * Last title given to setPageTitle. Forwarding, collecting and sharing fall back to it when no
     * share meta is present.
     */
    protected String title;
    protected String extraText;
    protected String collectId;
    protected String helpType;
    /**
     * When non-zero, this replaces the account's current organization id in the injected cookies.
     */
    protected long orgId;
    protected boolean enableRefresh;

    /**
     * Created only when cookieEnable is true at the moment initWebView runs.
     */
    protected Controller jsController;
    protected SchemaController schemaController;
    /**
     * Controls cookie injection, the JS bridge and the HTMLOUT interface. It is saved in instance
     * state, and initWebView forces it on for company URLs before any of these are set up.
     */
    protected boolean cookieEnable;
    /**
     * When true, the token goes in a POST body instead of a query parameter. It only affects the
     * first load made in initWebView.
     */
    protected boolean tokenPost;
    /**
     * Read once in initWebView to pick LOAD_DEFAULT or LOAD_NO_CACHE, so it must be set before
     * initUrl.
     */
    protected boolean cacheEnabled;

    /**
     * Created lazily by showShareMenu and then reused. onClick dismisses it after each popup item
     * is handled.
     */
    protected WebMenuPopup menuDialog;
    /**
     * Set by updateMenu from the page's "menu" bridge call. With exactly one item, the menu button
     * runs that item's action directly.
     */
    protected List<WebMenu> menuItems;

    /**
     * These three fields are filled from share_* meta tags by parseShareMeta. Forwarding and
     * collecting use them only when all three are non-empty.
     */
    protected String shareTitle;
    protected String shareContent;
    protected String shareImage;

    /**
     * When non-empty, it is sent with the initial load only, either as a POST body or as a "token"
     * query parameter depending on tokenPost.
     */
    protected String token;

    /**
     * Pending asynchronous bridge callbacks keyed by method name. Only one handler per key can
     * wait at a time, and a later put for the same method replaces the earlier one.
     */
    protected Map<String, CallbackHandler> callbackHandlers = new HashMap<>();

    /**
     * Static and shared by every instance in the process. It holds instances in onCreate order and
     * shrinks in onDestroy.
     */
    public static Stack<BaseWebviewFragment> fragmentStack = new Stack<>();

    /**
     * When false, menuView is hidden at the start of every page load, which undoes any menu a
     * previous page set.
     */
    protected boolean keepTitleMenu = true;
    /**
     * Set to false by a navibar=hide query parameter in initUrl. This class only stores the value.
     */
    protected boolean showNavBar = true;
    /**
     * Ensures the location-settings dialog appears at most once per fragment instance.
     */
    private boolean locationAlertShown;

    /**
     * Registering with EventBus and pushing onto fragmentStack are paired with the unregister and
     * removal in onDestroy. Skipping either would leave stale receivers or a stale top of stack.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        fragmentStack.add(this);
    }


    /**
     * Only cookieEnable survives recreation. Values set through the other setters are not saved
     * here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("cookieEnable", cookieEnable);
        }
    }


    /**
     * Restores cookieEnable saved by onSaveInstanceState, so a recreated fragment keeps its cookie
     * and bridge behaviour.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            cookieEnable = savedInstanceState.getBoolean("cookieEnable");
        }
    }

    public void scrollToTop() {
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
    }

    /**
     * Each request code resolves one pending bridge operation. Most look up the matching
     * callbackHandlers key, call it once and remove it. Codes 111 and 112 post to
     * AsyncBridgeManager instead, and 117 just reloads.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Cancelled results are dropped, except the file-chooser code 128. Its callback gets null,
        // so the page's pending file input completes with no file instead of being left waiting.
        if (Activity.RESULT_OK != resultCode) {
            if (requestCode == 128 && fileCallback != null) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
            return;
        }

        switch (requestCode) {
            // Picture paths are resolved through uploadPictures and reach the page as a
            // "selectPicture" event.
            case 111:
                String[] realPath = intent.getStringArrayExtra("bitmapUrls");
                if (realPath != null && realPath.length > 0) {
                    uploadPictures(realPath);
                }
                break;

            // The page always gets a "selectPeople" answer. A missing or empty list posts the JSON
            // text "[]".
            case 112:
                List mems = intent.getParcelableArrayListExtra("userList");
                if (mems != null && mems.size() > 0) {
                    String transmitToList = DensityUtil.listToJson(mems);
                    AsyncBridgeManager.getInstance().post("selectPeople", new ActionResult(transmitToList));
                } else {
                    AsyncBridgeManager.getInstance().post("selectPeople", new ActionResult("[]"));
                }
                break;
            // Shows a progress dialog, then after a 300 ms delay hands the member list (possibly
            // null) to the "msgshare" handler. The dialog is hidden here only when no handler is
            // registered.
            case 113:
                showProgressDialog(getString(R.string.start_message));
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList mems = intent.getParcelableArrayListExtra("userList");
                        CallbackHandler callbackHandler = callbackHandlers.get("msgshare");
                        if (callbackHandler != null) {
                            callbackHandler.onCallback(mems);
                        } else {
                            hideProgressDialog();
                        }
                        callbackHandlers.remove("msgshare");
                    }
                }, 300);
                break;

            // The "bitmapUrls" array is passed as-is, so the handler may receive null.
            case 114:
                String[] paths = intent.getStringArrayExtra("bitmapUrls");
                CallbackHandler callbackHandler = callbackHandlers.get("selectpic");
                if (callbackHandler != null) {
                    callbackHandler.onCallback(paths);
                    callbackHandlers.remove("selectpic");
                }
                break;
            // Only completion is signalled here, so the handler gets null.
            case 115:
                CallbackHandler photoHandler = callbackHandlers.get("photo");
                if (photoHandler != null) {
                    photoHandler.onCallback(null);
                    callbackHandlers.remove("photo");
                }
                break;
            // The members are copied into a fresh list, so the handler always gets a non-null
            // list, which is empty when the result had no "userList".
            case 116:
                List mems_ZY = new ArrayList<>();
                List userList = intent.getParcelableArrayListExtra("userList");
                if (userList != null && userList.size() > 0) {
                    mems_ZY.addAll(userList);
                }
                CallbackHandler membersHandler = callbackHandlers.get("selectmembers");
                if (membersHandler != null) {
                    membersHandler.onCallback(mems_ZY);
                    callbackHandlers.remove("selectmembers");
                }
                break;
            // A successful result from this code reloads the current page.
            case 117:
                webView.reload();
                break;

            // The extra defaults to false when the result carries no "isComplete".
            case 118:
                CallbackHandler scheduleHandler = callbackHandlers.get("schedule");
                if (scheduleHandler != null) {
                    scheduleHandler.onCallback(intent.getBooleanExtra("isComplete", false));
                    callbackHandlers.remove("schedule");
                }
                break;
            // Same copy-into-fresh-list pattern as the member selection, so the handler always
            // receives a non-null list of OrganizationVo.
            case 119:
                List<OrganizationVo> ogrList = new ArrayList<>();
                List<OrganizationVo> organizationVos = intent.getParcelableArrayListExtra("userList");
                if (organizationVos != null && organizationVos.size() > 0) {
                    ogrList.addAll(organizationVos);
                }
                CallbackHandler departmentsHandler = callbackHandlers.get("selectdepartments");
                if (departmentsHandler != null) {
                    departmentsHandler.onCallback(ogrList);
                    callbackHandlers.remove("selectdepartments");
                }
                break;
            // Request codes 120 and 121 only signal completion to their handlers, with a null
            // argument.
            case 120:
                CallbackHandler addBeaconHandler = callbackHandlers.get("addibeacon");
                if (addBeaconHandler != null) {
                    addBeaconHandler.onCallback(null);
                    callbackHandlers.remove("addibeacon");
                }
                break;
            case 121:
                CallbackHandler beaconDetailHandler = callbackHandlers.get("ibeacondetail");
                if (beaconDetailHandler != null) {
                    beaconDetailHandler.onCallback(null);
                    callbackHandlers.remove("ibeacondetail");
                }
                break;
            // Passes the "paths" string array from the result, possibly null, to the "saveFile"
            // handler.
            case 122:
                String[] disks = intent.getStringArrayExtra("paths");
                CallbackHandler saveFileHandler = callbackHandlers.get("saveFile");
                if (saveFileHandler != null) {
                    saveFileHandler.onCallback(disks);
                    callbackHandlers.remove("saveFile");
                }
                break;

            // Request codes 123 and 124 pass a serializable map from the result to their handlers.
            // The cast is unchecked, so a different extra type fails only when the handler reads
            // it.
            case 123:
                Map<String, String> videoMap = (Map<String, String>) intent.getSerializableExtra("video_result");
                CallbackHandler videoHandler = callbackHandlers.get("videoRecord");
                if (videoHandler != null) {
                    videoHandler.onCallback(videoMap);
                    callbackHandlers.remove("videoRecord");
                }
                break;
            case 124:
                Map<String, String> audioMap = (Map<String, String>) intent.getSerializableExtra("audio_result");
                CallbackHandler audioHandler = callbackHandlers.get("audioRecord");
                if (audioHandler != null) {
                    audioHandler.onCallback(audioMap);
                    callbackHandlers.remove("audioRecord");
                }
                break;

            // Request codes 125, 126 and 127 all resolve the single "selectfile" handler. type 1
            // marks picture paths, type 2 marks file paths, and 127 sends a disk entry whose file
            // name is replaced by the "content" extra.
            case 125:
                SelectFileModel picModel = new SelectFileModel();
                picModel.path = intent.getStringArrayExtra("bitmapUrls");
                picModel.type = 1;
                CallbackHandler picHandler = callbackHandlers.get("selectfile");
                if (picHandler != null) {
                    picHandler.onCallback(picModel);
                    callbackHandlers.remove("selectfile");
                }
                break;
            case 126:
                SelectFileModel model = new SelectFileModel();
                model.path = intent.getStringArrayExtra("paths");
                model.type = 2;
                CallbackHandler handler = callbackHandlers.get("selectfile");
                if (handler != null) {
                    handler.onCallback(model);
                    callbackHandlers.remove("selectfile");
                }
                break;
            case 127:
                SelectFileModel diskFileModel = new SelectFileModel();
                diskFileModel.diskVo = intent.getParcelableExtra("info");
                String content = intent.getStringExtra("content");
                diskFileModel.diskVo.setFileName(content);
                CallbackHandler diskFileHandler = callbackHandlers.get("selectfile");
                if (diskFileHandler != null) {
                    diskFileHandler.onCallback(diskFileModel);
                    callbackHandlers.remove("selectfile");
                }
                break;
            // This result comes from the chooser started in openFileChooser. The intent or its
            // data may be null, and the callback is cleared so a later result cannot deliver to it
            // twice.
            case 128:
                Uri result=intent == null ? null : intent.getData();
                if(fileCallback!=null)
                fileCallback.onReceiveValue(result);
                fileCallback=null;
                break;
        }
    }

    /**
     * The WebView is resumed only when the fragment is visible. A hidden fragment's WebView stays
     * paused until onHiddenChanged shows it. Exceptions are ignored.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && webView != null) {
            try {
                webView.onResume();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The WebView is paused even while hidden, and any progress dialog left by a "msgshare" result
     * is closed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            try {
                webView.onPause();
            } catch (Exception e) {
            }
        }
        hideProgressDialog();
    }

    /**
     * Only a successful scan resolves "gettdcode", always with true. A failed scan leaves the
     * handler waiting.
     */
    public void onEvent(EventQrcodeSuccess event) {

        if (event.isSuccess) {
            CallbackHandler callbackHandler = callbackHandlers.get("gettdcode");
            if (callbackHandler != null) {
                callbackHandler.onCallback(true);
                callbackHandlers.remove("gettdcode");
            }
        }
    }

    /**
     * errorCode 12 shows a non-cancelable dialog, once per fragment, that opens the system
     * location settings. A fix counts only when both lat and lng are non-zero, so a coordinate of
     * exactly 0 is treated like a failure and may only produce an error toast.
     */
    public void onEvent(EventLocation location) {
        if (location.errorCode == 12) {
            if (!locationAlertShown) {
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        try {
                            Intent callGPSSettingIntent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(callGPSSettingIntent, 0);
                        } catch (Exception e) {

                        }
                    }
                });
                confirmDialog.setCancelable(false);
                confirmDialog.setMessage(getString(R.string.open_location_permission));
                if (!confirmDialog.isShowing()) {
                    confirmDialog.show();
                }
            }
            // The flag is set after the first alert, so later events with the same code show
            // nothing.
            locationAlertShown = true;
        } else if (location.lat != 0 && location.lng != 0) {
            // The "getlocation" handler is not removed, so each later valid fix calls it again.
            CallbackHandler callbackHandler = callbackHandlers.get("getlocation");
            if (callbackHandler != null) {
                callbackHandler.onCallback(location);
            } else {
                // Without a waiting handler, the fix is broadcast as a "locate" event, for example
                // {"lat":"30.1","lng":"120.2","city":"..."}, with every value as a string.
                Map<String, String> params = new HashMap<>();
                params.put("lat", String.valueOf(location.lat));
                params.put("lng", String.valueOf(location.lng));
                params.put("city", location.city);

                AsyncBridgeManager.getInstance().post("locate", new ActionResult(
                        DensityUtil.toJson(params)));
            }

        } else {
            if (!TextUtils.isEmpty(location.errorInfo)) {
                ToastUtils.show(getActivity(), location.errorInfo);
            }
        }
    }

    /**
     * Acts on the newest instance in fragmentStack, not on this one. A non-empty event url
     * replaces the page, and an empty one reloads it.
     */
    public void onEvent(EventRefresh event) {
        if (!fragmentStack.isEmpty()) {
            BaseWebviewFragment fragment = fragmentStack.peek();
            if (!TextUtils.isEmpty(event.url)) {
                fragment.loadUrl(event.url);
            } else {
                fragment.reloadPage();
            }
        }
    }

    /**
     * Tears down what onCreate and initUrl set up. Each step guards against a WebView that was
     * never created.
     */
    @Override
    public void onDestroy() {
        try {
            if (webView != null) {
                webView.stopLoading();
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Throwable e) {

        }
        // Stops the self-rescheduling progress messages, which would otherwise keep touching
        // progressBar after the fragment is gone.
        progressHandler.removeCallbacksAndMessages(null);
        if (!fragmentStack.isEmpty()) {
            fragmentStack.remove(this);
        }
        // Cookies are cleared only when this fragment used them and no other instance remains on
        // fragmentStack, so web pages still open keep their session cookies.
        if (cookieEnable && getActivity() != null) {
            if (fragmentStack.isEmpty()) {
                CookieUtils.clearCookies(getActivity());
            }
        }

        EventBus.getDefault().unregister(this);
        LocationHelper.getInstance().stopLocation();
        callbackHandlers.clear();
        super.onDestroy();
    }

    /**
     * Pauses or resumes the WebView as the fragment is hidden or shown. A null webView throws
     * inside the try, and the exception is swallowed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            if (hidden) {
                webView.onPause();
            } else {
                webView.onResume();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Entry point for loading. A missing or empty "url" argument finishes the host activity
     * immediately. menuView must already be set because file URLs hide it.
     */
    public void initUrl() {
        String url = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
        }
        if (TextUtils.isEmpty(url)) {
            getActivity().finish();
            return;
        }
        // 本地文件 不显示menuview
        if (url.startsWith("file")) {
            menuView.setVisibility(View.GONE);
        }
        currentUrl = url;
        if (!TextUtils.isEmpty(title)) {
            setPageTitle(title);
        }

        // A failure anywhere in WebView setup is swallowed, which leaves the page unloaded without
        // any message.
        try {
            initWebView(url);
        } catch (Exception e) {

        }
        // A URL whose query contains navibar=hide turns showNavBar off. Any other value, or no
        // parameter, leaves it unchanged.
        try {
            Uri uri = Uri.parse(url);
            String navibar = uri.getQueryParameter("navibar");
            if ("hide".equals(navibar)) {
                setShowNavBar(false);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Base version only stores the title. Page titles from the chrome client and onPageFinished
     * pass through here, so overriding it is how a subclass shows them.
     */
    protected void setPageTitle(String pageTitle) {
        title = pageTitle;
    }

    public void setExtraText(String extraString) {
        this.extraText = extraString;
    }


    /**
     * 是否显示菜单按钮
     */
    public void setShowRightMenu(boolean show) {
        this.keepTitleMenu = show;
    }

    public void setCookieEnable(boolean cookieEnable) {
        this.cookieEnable = cookieEnable;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    /**
     * Only affects the first load in initWebView, so it must be called before initUrl.
     */
    public void setToken(String token, boolean post) {
        this.token = token;
        this.tokenPost = post;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setShowNavBar(boolean showNavBar) {
        this.showNavBar = showNavBar;
    }

    public void setHelpType(String helpType) {
        this.helpType = helpType;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Order matters here. cookieEnable is forced on for company URLs first, because the bridge
     * setup and injectUserParams below both read it.
     */
    @SuppressLint("NewApi")
    private void initWebView(String url) {
        if (CoreHelper.isCompanyUrl(url)) {
            cookieEnable = true;
        }
        webView.setWebViewClient(webViewClient);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);// 去除滚动条
        webView.setWebChromeClient(new FragmentChromeClient());
        WebSettings settings = webView.getSettings();

        // DOM storage, database and app cache are enabled together so pages can keep local state
        // between visits.
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);


        settings.setAppCacheMaxSize(8 * 1024 * 1024); // 8 MB
        // With caching disabled, every load goes to the network (LOAD_NO_CACHE).
        settings.setCacheMode(cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        // The app cache lives in the app-private directory returned by getDir("cache"), which
        // Android names app_cache.
        settings.setAppCachePath(getActivity().getDir("cache", Context.MODE_PRIVATE).getPath());
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true); // 应用可以有一个"缩放"至屏幕大小的概览模式,页面内容自动适配手机屏幕
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadWithOverviewMode(true);// 页面自适应手机屏幕
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持Javascript打开新的窗口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        // schemaController is always created, even without the bridge, because handleUrl sends
        // authorized native calls to it.
        schemaController = new SchemaController(getActivity(), webView);
        // The bridge controller and the HTMLOUT interface exist only for cookie-enabled pages.
        // onPageFinished's script calls window.HTMLOUT, which is missing otherwise.
        if (cookieEnable) {
            webView.setEnableJsBridge(true);
            jsController = new Controller(getActivity(), webView);
            webView.setDefaultController(jsController);
            webView.addJavascriptInterface(new HtmlSourceBridge(), "HTMLOUT");
        }


        // Downloads: any URL starting with "http" (which includes https) opens DownloadActivity,
        // named after the URL-decoded last path segment. For example ".../a/report%20v2.pdf"
        // becomes "report v2.pdf", and a query string stays part of the name. Other URLs are
        // viewed through an ACTION_VIEW intent, typed only for audio or video, and started only
        // when some activity resolves it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, final String userAgent, String contentDisposition,
                                        final String mimeType, long contentLength) {
                if (url.startsWith("http")) {
                    String[] split = url.split("/");
                    String name = "url";
                    if (split.length > 0) {
                        name = URLDecoder.decode(split[split.length - 1]);
                    }
                    DownloadActivity.startActivity(getActivity(), 7, url, name, "0");
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (mimeType.startsWith("video") || mimeType.startsWith("audio")) {
                        intent.setDataAndType(Uri.parse(url), mimeType);
                    } else {
                        intent.setData(Uri.parse(url));
                    }
                    try {
                        if (DensityUtil.isIntentAvailable(getActivity(), intent)) {
                            startActivity(intent);
                        }
                    } catch (ActivityNotFoundException e) {

                    } catch (Exception e) {

                    }
                }
            }
        });
        // Cookies are written before the first load so the initial request already carries them.
        injectUserParams(url);
        if (!TextUtils.isEmpty(token)) {
            if (this.tokenPost) {
                // The POST body is the raw text "token=" followed by the token, without URL
                // encoding.
                StringBuilder sb = new StringBuilder();
                sb.append("token=").append(token);
                webView.postUrl(url, sb.toString().getBytes());
            } else {
                // appendUrlParam adds the token as a "token" query parameter on the loaded URL.
                String _url = DensityUtil.appendUrlParam(url, "token", token);
                webView.loadUrl(_url);
            }
        } else {
            webView.loadUrl(url);
        }
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Writes account values as cookies for the given URL, and only when cookieEnable is true.
     * Empty values are skipped, mobile is added only for company URLs, orgId comes from the field
     * or else the current organization, and timeStamp, appversion and orgType are always written.
     * The user name is URL-encoded as UTF-8.
     */
    private void injectUserParams(final String url) {
        if (cookieEnable) {
            Map<String, String> params = new HashMap<>();
            String uid = AccountManager.getInstance().getUid();
            if (!TextUtils.isEmpty(uid)) {
                params.put("userId", uid);
            }
            String hwToken = AccountManager.getInstance().getHwToken();
            if (!TextUtils.isEmpty(hwToken)) {
                params.put("hwtoken", hwToken);
            }
            String mobile = AccountManager.getInstance().getPhone();
            if (!TextUtils.isEmpty(mobile) && CoreHelper.isCompanyUrl(url)) {
                params.put("mobile", mobile);
            }
            String token = AccountManager.getInstance().getSignedToken();
            if (!TextUtils.isEmpty(token)) {
                params.put("token", token);
            }
            if (orgId != 0) {
                params.put("orgId", String.valueOf(orgId));
            } else {
                OrganizationVo org = AccountManager.getInstance().getCurrentOrg();
                if (org != null && org.id != 0) {
                    params.put("orgId", String.valueOf(org.id));
                }
            }
            long timestamp = AccountManager.getInstance().getLoginTimestamp();
            params.put("timeStamp", String.valueOf(timestamp));
            params.put("appversion", "Android_3.3.3");
            params.put("orgType", String.valueOf(UrlConfig.rendaCode));
            try {
                params.put("username", URLEncoder.encode(AccountManager.getInstance().getUserName(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {

            }
            CookieUtils.setCookies(getActivity(), url, params);
        }
    }

    private boolean isTrustedPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (CoreHelper.isCompanyUrl(url)) {
            return true;
        }
        if (TextUtils.isEmpty(currentUrl)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri start = Uri.parse(currentUrl);
        if (page.getHost() == null) {
            return start.getHost() == null && TextUtils.equals(page.getScheme(), start.getScheme());
        }
        return page.getHost().equalsIgnoreCase(start.getHost());
    }

    /**
     * Returns true when the URL was consumed, which stops the WebView from loading it. "uban"
     * actions and "native" bridge calls are handled here, and every other scheme goes to
     * handleExternalScheme.
     */
    private boolean handleUrl(String content) {
        try {
            Uri uri = Uri.parse(content);
            String scheme = uri.getScheme();

            // Any "uban" URL returns true, even when its path matches no action, so the WebView
            // never tries to load it.
            if ("uban".equals(scheme)) {
                String action = uri.getPath();
                if (action.startsWith("/share")) {
                    showShareMenu();
                } else if (action.startsWith("/showImage")) {
                    // "urls" must be a JSON array of strings, and each entry serves as both path
                    // and URL of a picture. "position" selects the starting index and defaults to
                    // 0.
                    String position = uri.getQueryParameter("position");
                    String urls = uri.getQueryParameter("urls");
                    if (!TextUtils.isEmpty(urls)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<String>>() {

                        }.getType();
                        List<String> urlList = gson.fromJson(urls, type);
                        ArrayList<PictureVo> dataList = new ArrayList<>();
                        for (String urlItem : urlList) {
                            PictureVo vo = new PictureVo();
                            vo.setPath(urlItem);
                            vo.setUrl(urlItem);
                            dataList.add(vo);
                        }

                        int index = 0;
                        if (!TextUtils.isEmpty(position)) {
                            index = Integer.parseInt(position);
                        }
                        ShowImageActivity.startActivity(getActivity(), dataList, index, false, true);
                    }
                } else if (action.startsWith("/createNote")) {
                    String uid = uri.getQueryParameter("uid");
                    String uname = uri.getQueryParameter("uname");
                    String remindContent = uri.getQueryParameter("content");
                    String mobile = uri.getQueryParameter("mobile");
                    String type = uri.getQueryParameter("type");
                    String approveUrl = uri.getQueryParameter("action");

                    // A missing or non-numeric uid stays 0, which skips note creation because uid_
                    // must be positive and uname non-empty.
                    long uid_ = 0;
                    try {
                        uid_ = Long.parseLong(uid);
                    } catch (NumberFormatException e) {

                    }

                    if (uid_ > 0 && !TextUtils.isEmpty(uname)) {
                        TeamRemindVo teamRemindVo = new TeamRemindVo();
                        teamRemindVo.setMembers(new ArrayList<>(1));
                        teamRemindVo.getMembers().add(new TeamRemindMemberVo("" + uid_, uname));
                        teamRemindVo.setContent(remindContent);

                        // For approvals with an "action" URL, the note records source 3 and an
                        // extra JSON object of the form {"url": action}, and two analytics events
                        // are logged.
                        if ("approve".equals(type) && !TextUtils.isEmpty(approveUrl)) {
                            MobclickAgent.onEvent(getActivity(), "approval_detail_issues_submit_click");
                            EventLogger.logEvent(2550);
                            
                            Map<String, String> extraMap = new HashMap<>();
                            extraMap.put("url", approveUrl);
                            
                            teamRemindVo.setFromSource(3);
                            teamRemindVo.setExtra(DensityUtil.toJson(extraMap));
                        }

                        CreateOrEditTeamRemindActivity.createEventActivity(getActivity(), teamRemindVo);
                    }
                } else if (action.startsWith("/download")) {
                    // The query parameters go to DownloadActivity unchanged, and any of them may
                    // be null.
                    String downUrl = uri.getQueryParameter("url");
                    String name = uri.getQueryParameter("name");
                    String size = uri.getQueryParameter("size");
                    DownloadActivity.startActivity(getActivity(), 3, downUrl, name, size);
                } else if (action.startsWith("/redirect")) {
                    // The redirect opens in a new web activity with an auth header only when
                    // isTrustedPage accepts it. Otherwise it is dropped silently.
                    String redirectUrl = uri.getQueryParameter("url");
                    if (isTrustedPage(redirectUrl)) {
                        CommonWebViewActivity.startTokenActivity(getActivity(), redirectUrl,
                                AccountManager.getInstance().buildAuthHeader(helpType), true, false, true);
                    }
                }
                return true;
            } else if ("native".equals(scheme)) {
                // A call is authorized when bridge cookies are on or the current URL has passed
                // the JS-API check, and in both cases the page must pass isTrustedPage. The check
                // uses pageUrl, and falls back to currentUrl before any page has started.
                boolean auth = (cookieEnable || JsapiAuthManager.getInstance().isAuthorized(currentUrl))
                        && isTrustedPage(pageUrl != null ? pageUrl : currentUrl);
                String method = uri.getHost();
                String callbackId = uri.getQueryParameter("callback");
                String bridgeData = uri.getQueryParameter("data");

                if (TextUtils.isEmpty(method)) {
                    return true;
                }

                // "config" is always answered with an empty response. When not yet authorized, it
                // also starts a signature check in the background, and the reply does not wait for
                // its outcome.
                if (method.equals("config")) {
                    if (auth) {
                        ResponeUtil.callJsNew(webView, callbackId, "");
                    } else {
                        JsapiAuthManager.getInstance().observeSignatureCheck(bridgeData, currentUrl)
                                .compose(RxTransformers.observeMainTransformer()).subscribe();
                        ResponeUtil.callJsNew(webView, callbackId, "");
                    }
                } else {
                    // Any other call is dropped silently while unauthorized. Returning true still
                    // blocks navigation to the bridge URL.
                    if (!auth) {
                        return true;
                    }
                    if (method.equals("menu")) {
                        // "data" is a JSON list of WebMenu entries. Malformed JSON is ignored and
                        // the current menu stays.
                        if (!TextUtils.isEmpty(bridgeData)) {
                            try {
                                updateMenu(DensityUtil.fromJson(bridgeData, new TypeToken<List<WebMenu>>() {

                                }));
                            } catch (Exception e) {

                            }
                        }
                    } else if (method.equals("addhelpicon")) {
                        try {
                            JSONObject json = new JSONObject(bridgeData);
                            String helpUrl = json.optString("url");
                            if (!TextUtils.isEmpty(helpUrl)) {
                                addHelpIcon(helpUrl);
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        // Missing callback or data become "" before dispatch. Asynchronous methods
                        // return a CallbackHandler, stored here until a result or event completes
                        // it. Synchronous results go back to JavaScript at once, and unknown
                        // methods are ignored.
                        String callbackName = TextUtils.isEmpty(callbackId) ? "" : callbackId;
                        String data = TextUtils.isEmpty(bridgeData) ? "" : bridgeData;
                        if (schemaController.contains(method)) {
                            if (schemaController.isAsync(method)) {
                                Object response = schemaController.onSchemaCall(callbackName, method, data);
                                if (response instanceof CallbackHandler) {
                                    callbackHandlers.put(method, (CallbackHandler) response);
                                }
                            } else {
                                Object response = schemaController.onSchemaCall(callbackName, method, data);
                                ResponeUtil.callJsNew(webView, callbackName, response);
                            }
                        }
                    }
                }
                return true;
            }
        } catch (Exception e) {

        }

        // Reached for every other scheme, and also when parsing or handling above throws.
        return handleExternalScheme(content);
    }

    /**
     * Returns true only when the URL was handed to another app. A scheme starting with "tel", such
     * as "tel:123", dials the scheme-specific part "123" when there is no host. Exceptions,
     * including a missing target activity, are swallowed, and the flag holds whatever it held at
     * that point.
     */
    protected boolean handleExternalScheme(String content) {
        boolean successHandle = false;

        try {
            Uri uri = Uri.parse(content);
            String scheme = uri.getScheme();

            if (TextUtils.isEmpty(scheme)) {
                return successHandle;
            }

            if ("tel".equals(scheme) || scheme.startsWith("tel")) {
                String host = uri.getHost();
                if (TextUtils.isEmpty(host)) {
                    host = uri.getSchemeSpecificPart();
                }
                if (!TextUtils.isEmpty(host)) {
                    CoreHelper.callPhone(getActivity(), host);
                    successHandle = true;
                }
            }

            if ("zjmobile".equals(scheme)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                getActivity().startActivity(intent);
                successHandle = true;
            }

            // An "intent:" URL has its component and selector cleared and BROWSABLE added, so only
            // activities that accept browser links can receive it. It returns true even when
            // parsing yields null.
            if ("intent".equals(scheme)) {
                Intent intent = Intent.parseUri(content, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    getActivity().startActivity(intent);
                }
                return true;
            }

            // 支付宝支付
            if ("alipays".equals(scheme)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                getActivity().startActivity(intent);
                return true;
            }
        } catch (Exception e) {

        }

        return successHandle;
    }


    /**
     * Handles the toolbar buttons, the error view and every item of the popup menu. The popup
     * items all dismiss menuDialog after acting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.belrebex.uban.R.id.back:
                // handleBack consumes the press for an open popup, web history or fullscreen
                // video. The activity finishes only when none of these applied.
                if (!handleBack()) {
                    getActivity().finish();
                }
                break;
            case R.id.help_iv:
                // A help URL stored in the view's tag takes priority. Otherwise a fixed help page
                // is chosen by helpType, and unmatched values open nothing.
                String url = (String) v.getTag();
                if (!TextUtils.isEmpty(url)) {
                    CommonWebViewActivity.startActivity(getActivity(), url);
                } else {
                    if (helpType.equals("4")) {
                        CommonWebViewActivity.startActivity(getActivity(), "https://faq.example/help/book.html");
                    } else if (helpType.equals("5")) {
                        CommonWebViewActivity.startActivity(getActivity(), "https://faq.example/help/apply.html");
                    } else if (helpType.equals("19957641")) {
                        CommonWebViewActivity.startActivity(getActivity(), "https://faq.example/help/diary.html");
                    } else if (helpType.equals("93199718")) {
                        CommonWebViewActivity.startActivity(getActivity(), "https://faq.example/help/expense.html");
                    } else if (helpType.equals("39317120")) {
                        CommonWebViewActivity.startActivity(getActivity(), "https://faq.example/help/bus.html");
                    }
                }
                break;
            case R.id.close:
                getActivity().finish();
                break;
            case R.id.common_webview_title_layout:
                scrollToTop();
                break;
            case R.id.common_webview_right:
                showShareMenu();
                break;
            case R.id.webview_no_net:
                reloadPage();
                break;
            case R.id.webview_send:
                MobclickAgent.onEvent(getActivity(), "chatarea_webview_forwarding");
                menuDialog.dismiss();
                openForwardChooser();
                break;
            case R.id.webview_pengyouquan:
                shareToPlatform(false);
                menuDialog.dismiss();
                break;
            case R.id.webview_weixin:
                shareToPlatform(true);
                menuDialog.dismiss();
                break;
            case R.id.webview_collect:
                // Without a collectId, the page is saved as a collection of content type 10, keyed
                // by the MD5 of the current URL. With one, that entry is deleted, and the activity
                // finishes with RESULT_OK and a "delete" extra so the caller can drop it from its
                // list.
                if (TextUtils.isEmpty(collectId)) {
                    String corpDomain = Md5Utils.getStringMd5(getCurrentUrl());

                    CollectionVo collectionVo = new CollectionVo();
                    collectionVo.setUniqueId(corpDomain);
                    collectionVo.setUid(AccountManager.getInstance().getUid());
                    collectionVo.setName(AccountManager.getInstance().getUserName());
                    collectionVo.setCollectTime(AccountManager.getInstance().getServerTime());
                    collectionVo.setContentType(10);
                    collectionVo.setAssistantVo(buildAssistant());

                    mCompositeSubscription.add(AppContext.getInstance().getCollectionManager().addCollection(collectionVo)
                            .compose(RxTransformers.completableTransformer())
                            .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                                @Override
                                public void onComplete() {
                                    showToast(getString(R.string.chat_collect_success));
                                }

                                @Override
                                public void onError(Throwable e) {
                                    showToast(getString(R.string.chat_collect_fail));
                                }
                            }));
                } else {
                    mCompositeSubscription.add(AppContext.getInstance().getCollectionManager().deleteCollection(collectId)
                            .compose(RxTransformers.completableTransformer())
                            .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                                @Override
                                public void onComplete() {
                                    showToast(getString(R.string.delete_success));
                                    Intent intent = new Intent();
                                    intent.putExtra("delete", collectId);
                                    getActivity().setResult(Activity.RESULT_OK, intent);
                                    getActivity().finish();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    showToast(getString(R.string.delete_failure));
                                }
                            }));
                }
                menuDialog.dismiss();
                break;
            case R.id.webview_open:
                // Hands the current URL to whatever app handles ACTION_VIEW, usually an external
                // browser.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getCurrentUrl())));
                MobclickAgent.onEvent(getActivity(), "chatarea_webview_browser");
                menuDialog.dismiss();
                break;
            case R.id.webview_copy:
                ClipboardUtils.copy(getCurrentUrl());
                ToastUtils.showResource(getActivity(), R.string.copy_success);
                MobclickAgent.onEvent(getActivity(), "chatarea_webview_copyurl");
                menuDialog.dismiss();
                break;
            case R.id.webview_reload:
                reloadPage();
                menuDialog.dismiss();
                break;
            case R.id.webview_item_textview:
                // Custom menu items keep their action URL in the view tag and run through
                // handleUrl, just like page navigation.
                String menuUrl = (String) v.getTag();
                if (!TextUtils.isEmpty(menuUrl)) {
                    handleUrl(menuUrl);
                }
                menuDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * With exactly one item its action runs at once. Otherwise the popup is built on first use
     * with the items present at that time, and its collectId is refreshed before every show.
     */
    private void showShareMenu() {
        if (menuItems != null && menuItems.size() == 1) {
            handleUrl(menuItems.get(0).getAction());
        } else {
            if (menuDialog == null) {
                menuDialog = new WebMenuPopup(getContext(), menuItems, collectId, this);
            }
            menuDialog.setCollectId(collectId);
            menuDialog.show(menuView);
        }
    }

    /**
     * Empty hook for the "addhelpicon" bridge call, which passes the page's help URL here.
     */
    protected void addHelpIcon(String url) {

    }

    /**
     * The menu is hidden when the list is empty or its first item lacks a name or action. One item
     * shows its name at 14sp, and several items show an icon glyph at the title text size in
     * pixels.
     */
    protected void updateMenu(List<WebMenu> menus) {
        if (menus == null || menus.size() == 0) {
            menuView.setVisibility(View.GONE);
            return;
        }

        if (TextUtils.isEmpty(menus.get(0).getName()) || TextUtils.isEmpty(menus.get(0).getAction())) {
            menuView.setVisibility(View.GONE);
            return;
        }

        menuView.setVisibility(View.VISIBLE);
        menuItems = menus;
        if (menus.size() == 1) {
            menuView.setText(menus.get(0).getName());
            menuView.setTextSize(14);
        } else {
            menuView.setText(R.string.icon_font_gengduo1);
            menuView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_text_size));
        }
    }

    /**
     * Sends a type-10 forward message. Its text is shareTitle only when all three share fields
     * exist, otherwise the page title, otherwise the URL.
     */
    protected void openForwardChooser() {
        ForwardMessageVo forwardMsgVo = new ForwardMessageVo();
        forwardMsgVo.setType(10);


        if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareContent) || TextUtils.isEmpty(shareImage)) {
            forwardMsgVo.setContent(TextUtils.isEmpty(title) ? getCurrentUrl() : title);
        } else {
            forwardMsgVo.setContent(shareTitle);
        }

        forwardMsgVo.setAssistant(buildAssistant());
        SelectChatActivity.startActivity(getActivity(), forwardMsgVo, true);
    }

    /**
     * Builds the link card used by forwarding and collecting. Share meta is used only when title,
     * content and image are all non-empty. Otherwise the card falls back to the page title (or the
     * URL) and the URL as content.
     */
    private AssistantVo buildAssistant() {
        AssistantVo assistantVo = new AssistantVo();
        assistantVo.setUrl(getCurrentUrl());
        if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareContent) || TextUtils.isEmpty(shareImage)) {
            assistantVo.setTitle(TextUtils.isEmpty(title) ? getCurrentUrl() : title);
            assistantVo.setContent(getCurrentUrl());
        } else {
            assistantVo.setContent(shareContent);
            assistantVo.setImage(shareImage);
            assistantVo.setTitle(shareTitle);
        }
        return assistantVo;
    }

    /**
     * Unlike buildAssistant, each share field falls back on its own: title to the page title,
     * content to the URL, and a missing image sends a null bitmap instead of an image URL.
     */
    protected void shareToPlatform(boolean friend) {
        String titleText = shareTitle;
        if (TextUtils.isEmpty(titleText)) {
            titleText = title;
        }
        String content = shareContent;
        if (TextUtils.isEmpty(content)) {
            content = webView.getUrl();
        }

        if (TextUtils.isEmpty(shareImage)) {
            WeChatShareHelper.getInstance().shareWebPage(getActivity(), friend, titleText, content,
                    (Bitmap) null, webView.getUrl());
        } else {
            WeChatShareHelper.getInstance().shareWebPageWithImageUrl(getActivity(), friend, titleText, content,
                    shareImage, webView.getUrl());
        }
    }

    /**
     * Before the first page commits, the WebView reports no URL, so the initial argument URL is
     * returned instead.
     */
    protected String getCurrentUrl() {
        String webViewUrl = webView.getUrl();
        if (TextUtils.isEmpty(webViewUrl)) {
            return currentUrl;
        }
        return webViewUrl;
    }

    /**
     * 根据响应的html代码，解析分享所需参数
     */
    public String parseShareMeta(String html) {
        // All three fields are reset first so meta from a previous page cannot persist. When a tag
        // name repeats, the last one wins, and a tag without a content attribute leaves null. The
        // return value is always "".
        Source source = new Source(html);
        shareTitle = "";
        shareContent = "";
        shareImage = "";
        List<Element> eList = source.getAllElements("meta");
        Element e;
        String name;
        for (int i = 0; i < eList.size(); i++) {
            e = eList.get(i);
            name = e.getAttributeValue("name");
            if (name != null) {
                if (name.equals("share_title")) {
                    shareTitle = e.getAttributeValue("content");
                }
                if (name.equals("share_content")) {
                    shareContent = e.getAttributeValue("content");
                }
                if (name.equals("share_image")) {
                    shareImage = e.getAttributeValue("content");
                }
            }
        }
        return "";
    }


    /**
     * Runs a loop that reschedules itself every 200 ms. Message 0 adds 5 until the bar reaches 90
     * and then holds it there. Message 1 jumps to 100, and the next tick hides the bar and ends
     * the loop. Starting from 0, the bar reaches 90 after 18 ticks, about 3.6 seconds.
     */
    private Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                progressBar.setProgress(100);
            } else {
                int progress = progressBar.getProgress();
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                    return;
                } else if (progress < 90) {
                    progressBar.setProgress(progressBar.getProgress() + 5);
                }
            }
            this.sendEmptyMessageDelayed(0, 200);
        }
    };

    /**
     * Registered as window.HTMLOUT only for cookie-enabled pages. onPageFinished's script passes
     * the whole document here to refresh the share fields.
     */
    class HtmlSourceBridge {

        @JavascriptInterface
        public void processHTML(final String html) {
            parseShareMeta(html);
        }
    }

    /**
     * Forwards page titles, serves image file pickers and swaps the WebView for fullscreen video
     * views.
     */
    class FragmentChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (!TextUtils.isEmpty(title)) {
                setPageTitle(title);
            }
            super.onReceivedTitle(view, title);
        }


        /**
         * Keeps the page's callback and starts an image picker through the activity with request
         * code 128. onActivityResult must answer that code, or the page's file input keeps
         * waiting.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            fileCallback=uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            getActivity().startActivityForResult(Intent.createChooser(i,"File Chooser"),128);

        }


        @Override
        public View getVideoLoadingProgressView() {

            // An empty full-size frame is returned, so no spinner is drawn while video loads.
            FrameLayout frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // If a fullscreen view is already active, this call only dismisses the earlier one and
            // does not show the new view.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            } else {
                // The WebView is removed and the video view added to the same parent at full size
                // on black, with the toolbar hidden until the view is dismissed.
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                view.setBackgroundColor(Color.BLACK);
                parent.addView(view);
                customView = view;
                customViewCallback = callback;
                toolbarView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onHideCustomView() {
            if (customView != null) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                // The WebView is re-inserted at child index 1, which assumes the parent layout
                // keeps it in that slot.
                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                parent.addView(webView, 1);
                customView = null;
                toolbarView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Pending file-chooser callback, set by openFileChooser and cleared after it receives a result
     * or a cancel.
     */
    ValueCallback fileCallback;

    /**
     * Only ever shows backView. Nothing here hides it again when history runs out.
     */
    private void updateBackButton() {
        if (backView != null) {
            if (webView.canGoBack()) {
                backView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Checks in order: close the popup, go back in web history, then leave fullscreen video. False
     * means nothing was consumed and the caller should finish.
     */
    public boolean handleBack() {
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
            return true;
        }
        updateBackButton();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // 退出全屏视频
        if (webView != null && customView != null) {
            // Unlike onHideCustomView, the WebView is appended at the end of the parent here, not
            // put back at index 1.
            ViewGroup parent = (ViewGroup) customView.getParent();
            parent.removeView(customView);
            parent.addView(webView);
            customView = null;
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            toolbarView.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Drives the progress bar, error view, title and share-meta extraction, and sends every
     * navigation through handleUrl.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            progressHandler.sendEmptyMessage(0);
            // pageUrl and the bridge switch are updated for each new page, so a navigation to
            // another host loses bridge access.
            pageUrl = url;
            webView.setEnableJsBridge(cookieEnable && isTrustedPage(url));
            if (isTrustedPage(url)) {
                // Cookies are rewritten for every page that passes isTrustedPage. injectUserParams
                // still does nothing unless cookieEnable is true.
                injectUserParams(url);
            }
            if (!keepTitleMenu) {
                menuView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Only connectivity at finish time is checked, so a page that fails while online still
            // shows the WebView.
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                webView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            } else {
                webView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }

            String title = view.getTitle();
            if (!TextUtils.isEmpty(title)) {
                setPageTitle(title);
            }

            updateBackButton();
            // Message 1 sends the bar to 100 so the handler loop hides it on its next tick.
            progressHandler.sendEmptyMessage(1);
            // Runs a script that sends the page's full HTML to HTMLOUT.processHTML, which
            // refreshes shareTitle, shareContent and shareImage for the menu.
            webView.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // True lets handleUrl consume the URL. False lets the WebView load it normally.
            return handleUrl(url);
        }

        // Every certificate error aborts the load with no prompt to the user, whatever the error
        // type.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }


    };

    /**
     * Turns picked images into paths through CoreHelper and posts them to the page as a
     * "selectPicture" JSON list. An empty result or an error posts nothing.
     */
    protected void uploadPictures(String[] files) {
        CoreHelper.loadImagePaths(files, new DataListener<List<String>>() {
            @Override
            public void onDataReceived(List<String> data) {
                sendPicturePaths(data);
            }

            @Override
            public void onException(int code, String msg) {

            }

            public void sendPicturePaths(List<String> paths) {
                if (paths != null && paths.size() > 0) {
                    String picturePaths = DensityUtil.toJson(paths);
                    AsyncBridgeManager.getInstance().post("selectPicture", new ActionResult(picturePaths));
                }
            }
        });
    }
}
