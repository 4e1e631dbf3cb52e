/*
 * Hosts a web page in one fragment, configured from intent extras and from the page's own query
 * parameters. The static launchers differ only in which extras they add to the intent built by
 * createIntent. onCreate reads the url (data Uri first, then the url extra) and lets query
 * parameters override the share and cookie extras. It then picks NoTitleWebviewFragment or
 * CommonWebviewFragment and passes every setting on to that fragment. Back presses go to the
 * fragment first, and on destroy an optional finish operation posts an EventBus event.
 */
package com.belrebex.core.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.belrebex.base.R;
import com.belrebex.core.eventbus.EventWorkDataChanged;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;

import de.greenrobot.event.EventBus;

public class CommonWebViewActivity extends SwipeBackActivity {
    /**
     * Value of the finishOperation extra that makes onDestroy post EventWorkDataChanged.
     */
    public static final String NOTIFY_WORK_ANNO = "notifyworkanno";
    private BaseWebviewFragment fragment;
    /**
     * Read from the finishOperation extra in onCreate and acted on only in onDestroy.
     */
    private String finishOperation;

    public static void startActivity(Context context, String url) {
        context.startActivity(createIntent(context, url));
    }


    /**
     * uniqueId becomes the fragment's collect id, and the page opens for a result with the given
     * request code.
     */
    public static void startActivityFromCollection(Activity activity, String url, String uniq, int code) {
        Intent intent = createIntent(activity, url);
        intent.putExtra("uniqueId", uniq);
        activity.startActivityForResult(intent, code);
    }


    public static void startActivity(Context context, String url, boolean isCookie) {
        Intent intent = createIntent(context, url);
        intent.putExtra("isCookie", isCookie);
        context.startActivity(intent);
    }


    public static void startActivity(Context context, String url, boolean isCookie, boolean isShare) {
        Intent intent = createIntent(context, url);
        intent.putExtra("isCookie", isCookie);
        intent.putExtra("isShare", isShare);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String url, boolean isCookie, boolean isShare, long orgId) {
        Intent intent = createIntent(context, url);
        intent.putExtra("isCookie", isCookie);
        intent.putExtra("isShare", isShare);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String url, boolean isCookie, boolean isShare, long orgId, String operation) {
        Intent intent = createIntent(context, url);
        intent.putExtra("isCookie", isCookie);
        intent.putExtra("isShare", isShare);
        intent.putExtra("orgId", orgId);
        intent.putExtra("finishOperation", operation);
        context.startActivity(intent);
    }


    public static void startActivity(Context context, String url, boolean isCookie, boolean isShare, boolean isCache) {
        Intent intent = createIntent(context, url);
        intent.putExtra("isCache", isCache);
        intent.putExtra("isShare", isShare);
        intent.putExtra("isCookie", isCookie);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String url, String title) {
        Intent intent = createIntent(context, url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }


    /**
     * The links argument is stored under isPost, which onCreate passes together with the token to
     * setToken.
     */
    public static void startTokenActivity(Context context, String url, String token, boolean isCookie, boolean isShare, boolean links) {
        Intent intent = createIntent(context, url);
        intent.putExtra("token", token);
        intent.putExtra("isCookie", isCookie);
        intent.putExtra("isShare", isShare);
        intent.putExtra("isPost", links);
        context.startActivity(intent);
    }

    public static void startTokenActivity(Context context, String url, String token, boolean isCookie, boolean isShare, boolean isPost, long orgId) {
        Intent intent = createIntent(context, url);
        intent.putExtra("token", token);
        intent.putExtra("isCookie", isCookie);
        intent.putExtra("isShare", isShare);
        intent.putExtra("isPost", isPost);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    /**
     * Fixed preset: caching and cookies on, share menu off.
     */
    public static void startActivity(Context context, String url, long orgId) {
        Intent intent = createIntent(context, url);
        intent.putExtra("isCache", true);
        intent.putExtra("isCookie", true);
        intent.putExtra("isShare", false);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    /**
     * Same preset as the orgId launcher, except that helpType travels as appId into setHelpType,
     * where CommonWebviewFragment uses it to choose the help button and colours.
     */
    public static void startAppActivity(Context context, String url, String helpType) {
        Intent intent = createIntent(context, url);
        intent.putExtra("isCache", true);
        intent.putExtra("isCookie", true);
        intent.putExtra("isShare", false);
        intent.putExtra("appId", helpType);
        context.startActivity(intent);
    }

    private static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        String url = "";
        String title = "";
        Intent intent = getIntent();
        // The data Uri is preferred. The launchers here, including the one CommonRedirectActivity
        // calls, set only the url extra, which is used when there is no data Uri. A null or empty
        // result closes the screen.
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                url = data.toString();
            }
            if (TextUtils.isEmpty(url)) {
                url = intent.getStringExtra("url");
            }
            title = intent.getStringExtra("title");
        }

        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        if (!url.startsWith("http") && !url.startsWith("file")) {
            url = "http://" + url;
        }

        // Defaults when an extra is absent: no cookies, share menu shown.
        boolean isCookie = getIntent().getBooleanExtra("isCookie", false);
        boolean isShare = getIntent().getBooleanExtra("isShare", true);


        // 解析链接中的参数
        Uri uri = Uri.parse(url);
        boolean showH5Navbar = false;
        int titleHeight = 0;
        String navColor = "";
        boolean hasWatermark = false;
        // Query parameters can only turn sharing off (share=false) or cookies on
        // (cookieEnable=true), never the reverse. navibar=h5 selects the no-title fragment, height
        // sets its fade distance, and navicolor is a hex colour without the leading #. watermark=1
        // turns on enableRefresh, which both fragments use to show the R.id.water view.
        if (uri != null) {
            String key_share = uri.getQueryParameter("share");
            if (!TextUtils.isEmpty(key_share) && "false".equals(key_share)) {
                isShare = false;
            }
            String key_cookieEnable = uri.getQueryParameter("cookieEnable");
            if (!TextUtils.isEmpty(key_cookieEnable) && "true".equals(key_cookieEnable)) {
                isCookie = true;
            }
            String key_navibar = uri.getQueryParameter("navibar");
            if (!TextUtils.isEmpty(key_navibar) && "h5".equals(key_navibar)) {
                showH5Navbar = true;
            }
            String key_height = uri.getQueryParameter("height");
            if (!TextUtils.isEmpty(key_height)) {
                try {
                    // A non-numeric height falls back to 0, which NoTitleWebviewFragment replaces
                    // with its own default.
                    titleHeight = Integer.valueOf(key_height);
                } catch (Exception e) {
                    titleHeight = 0;
                }
            }

            navColor = uri.getQueryParameter("navicolor");
            String key_watermark = uri.getQueryParameter("watermark");
            if (!TextUtils.isEmpty(key_watermark)) {
                hasWatermark = "1".equals(key_watermark);
            }


        }

        boolean canCookie = isCookie;
        // Urls accepted by CoreHelper.isCompanyUrl get cookies even when neither the extra nor the
        // query asked for them.
        if (CoreHelper.isCompanyUrl(url)) {
            canCookie = true;
        }

        setContentView(R.layout.common_webview_activity);


        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (showH5Navbar) {
            fragment = NoTitleWebviewFragment.initWebView(url);
            ((NoTitleWebviewFragment) fragment).setTitleHeight(titleHeight);
        } else {
            fragment = CommonWebviewFragment.initWebView(url);
        }
        if (!TextUtils.isEmpty(navColor)) {
            // Example: navicolor=ff0000 becomes #ff0000 for Color.parseColor in
            // CommonWebviewFragment; a value that fails to parse leaves the default colours.
            fragment.setExtraText("#" + navColor);
        }
        fragment.setEnableRefresh(hasWatermark);

        transaction.add(R.id.common_webview_fragment, fragment);
        // commit() is asynchronous, so the setters below still run before the fragment builds its
        // view. That is why CommonWebviewFragment.setPageTitle only stores the title at this
        // point.
        transaction.commit();
        if (!TextUtils.isEmpty(title)) {
            fragment.setPageTitle(title);
        }

        fragment.setCollectId(getIntent().getStringExtra("uniqueId"));
        // Missing extras read as orgId 0, caching off and isPost false.
        fragment.setOrgId(getIntent().getLongExtra("orgId", 0));
        fragment.setCacheEnabled(getIntent().getBooleanExtra("isCache", false));
        fragment.setCookieEnable(canCookie);
        fragment.setShowRightMenu(isShare);

        fragment.setHelpType(getIntent().getStringExtra("appId"));

        fragment.setToken(getIntent().getStringExtra("token"), getIntent().getBooleanExtra("isPost", false));
        finishOperation = getIntent().getStringExtra("finishOperation");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including the one requested by startActivityFromCollection, is handed
        // together with the fragment to invokeOnActivityResult.
        invokeOnActivityResult(fragment, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only NOTIFY_WORK_ANNO has an effect; any other operation, or none, posts nothing.
        if (!TextUtils.isEmpty(finishOperation)) {
            switch (finishOperation) {
                case NOTIFY_WORK_ANNO:
                    EventBus.getDefault().post(new EventWorkDataChanged(38));
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to consume back, and the screen finishes only when
        // handleBack returns false.
        if (!fragment.handleBack()) {
            finish();
        }

    }
}
