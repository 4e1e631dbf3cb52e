package com.belrebex.core.common.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class JsBridgeWebView extends WebView implements IRespone {

    private String js2JavaObjName = "Native_Bridge_uban";
    private Handler mHandler = new Handler();
    private volatile boolean enableJsBridge = false;

    private IControllerInvoker mController;

    private OnScrollChangedCallback mOnScrollChangedCallback;

    public void setEnableJsBridge(boolean enableBridge) {
        this.enableJsBridge = enableBridge;
    }

    public boolean getEnableJsBridge() {
        return this.enableJsBridge;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public JsBridgeWebView(Context context) {
        super(context);
    }

    public JsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JsBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String getJs2JavaObjName() {
        return js2JavaObjName;
    }

    public void setJs2JavaObjName(String js2JavaObjName) {
        this.js2JavaObjName = js2JavaObjName;
    }

    public void setJsBridgeEnable(boolean enableBridge) {
        this.enableJsBridge = enableBridge;
    }

    public void setDefaultController(IControllerInvoker controller) {
        this.mController = controller;
    }

    public IControllerInvoker getDefaultController() {
        return mController;
    }

    /**
     * Configure the webview with the name of the java object, and if the
     * javascript bridge is to be enabled. Can be called at any time to
     * update the state.
     *
     * @param objName The object name used to access the Java bridge.
     * @param enable  If the javascript bridge is to be enabled. If false, it will
     *                prevent the WebView from accessing the javascript bridge.
     */
    public void initWebViewSetting(String objName, boolean enable) {
        this.js2JavaObjName = objName;
        this.enableJsBridge = enable;
    }

    @Override
    public void loadUrl(String url) {
        try{
            setJsBridge(url);
            super.loadUrl(url);
        }catch (Throwable e){
            return;
        }
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        setJsBridge(baseUrl);
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setJsBridge(String url){

        if (url == null || "".equals(url)) {
            return;
        }
        if (enableJsBridge && !url.startsWith("javascript:")) {
            if (!getSettings().getJavaScriptEnabled()) {
                getSettings().setJavaScriptEnabled(true);
            }
            if (mController != null) {
                addJavascriptInterface(new JsBridge(this, getContext(), mController), js2JavaObjName);
            }
        }
    }

    @Override
    public void handle(final String js) {
        if (mHandler != null && js != null && !"".equals(js)) {
            mHandler.post(new Runnable() {
                public void run() {
                    loadUrl(js);
                }
            });
        }
    }


    /**
     * Forwards scroll changes to the registered callback.
     *
     * @param x Current horizontal scroll origin.
     * @param y Current vertical scroll origin.
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(x, y);
        }
    }

    /**
     * Set the callback to use upon scroll event.
     *
     * @param onScrollChangedCallback Implementation of the interface
     *                                OnScrollChangedCallback.
     */
    public void setOnScrollChangedCallback(
            final OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    /**
     * Interface definition for a callback to be invoked when the scroll
     * position of this WebView has been changed.
     */
    public interface OnScrollChangedCallback {

        /**
         * Callback method to be invoked when the WebView has been scrolled.
         *
         * @param l New horizontal scroll position in pixels.
         * @param t New vertical scroll position in pixels.
         */
        public void onScroll(int l, int t);
    }
}
