/*
 * Web fragment without a fixed title bar, whose title layout fades in as the page scrolls.
 * onCreateView binds the views, hooks a scroll callback that reads titleHeight on every scroll,
 * and loads the page. The height comes from setTitleHeight before attachment or, if it is not
 * positive, from a default set in onActivityCreated.
 */
package com.belrebex.core.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.core.common.jsbridge.JsBridgeWebView;

@SuppressLint("NewApi")
public class NoTitleWebviewFragment extends BaseWebviewFragment {

    private View titleLayout;
    /**
     * Scroll distance in pixels over which the title layout becomes fully opaque;
     * CommonWebViewActivity sets it from the height query parameter.
     */
    private int titleHeight;

    public static NoTitleWebviewFragment initWebView(String uri) {
        NoTitleWebviewFragment webFragment = new NoTitleWebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", uri);
        webFragment.setArguments(bundle);
        return webFragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Zero or negative means unset, so the default becomes twice the title_height dimension;
        // for example, 48 px gives 96. The scroll callback reads this field later, so it sees the
        // value.
        if (titleHeight <= 0) {
            titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height) * 2;
        }
    }


    public void setTitleHeight(int height) {
        titleHeight = height;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notitle_webview_fragment, null);
        webView = (JsBridgeWebView) view.findViewById(R.id.common_webview);
        errorView = view.findViewById(R.id.webview_no_net);
        errorView.setOnClickListener(this);
        toolbarView = view.findViewById(R.id.common_webview_title_layout);
        titleLayout = view.findViewById(R.id.notitle_webview_title_layout);
        view.findViewById(com.belrebex.uban.R.id.back).setOnClickListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.webview_loading);
        menuView = (TextView) view.findViewById(R.id.common_webview_right);
        menuView.setOnClickListener(this);

        webView.setOnScrollChangedCallback(new JsBridgeWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int x, int y) {
                // At or past titleHeight the bar is fully opaque, and at the top its background is
                // transparent. In between, alpha grows linearly: titleHeight 200 with y 50 gives
                // alpha 0.25.
                if (y >= titleHeight) {
                    titleLayout.setBackgroundColor(getResources().getColor(R.color.title_background));
                    titleLayout.setAlpha(1f);
                } else if (y <= 0) {
                    titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else {
                    titleLayout.setBackgroundColor(getResources().getColor(R.color.title_background));
                    float alpha = (float) y / (float) titleHeight;
                    titleLayout.setAlpha(alpha);
                }

            }
        });


        if (enableRefresh) {
            view.findViewById(R.id.water).setVisibility(View.VISIBLE);
        }
        initUrl();

        return view;
    }

}
