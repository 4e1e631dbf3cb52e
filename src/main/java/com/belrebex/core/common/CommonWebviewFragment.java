/*
 * Web fragment with a native toolbar holding back and close buttons, a title, a right-hand menu
 * built from page-supplied WebMenu items, and an optional help button. onCreateView binds the
 * views to fields inherited from BaseWebviewFragment and loads the page through initUrl. It then
 * applies the settings the host activity stored beforehand: helpType decides help-button
 * visibility and one red theme, enableRefresh shows the watermark view, and extraText sets the
 * toolbar colour.
 */
package com.belrebex.core.common;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.core.common.jsbridge.JsBridgeWebView;
import com.belrebex.core.common.jsbridge.WebMenu;
import com.belrebex.core.util.ViewUtils;

import java.util.List;

@SuppressLint("NewApi")
public class CommonWebviewFragment extends BaseWebviewFragment {


    /**
     * Shown for selected helpType values, or when addHelpIcon supplies an action, which is kept as
     * the button's tag.
     */
    protected TextView helpButton;
    protected TextView titleView;

    public static CommonWebviewFragment initWebView(String uri) {
        CommonWebviewFragment webFragment = new CommonWebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", uri);
        webFragment.setArguments(bundle);
        return webFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_webview_fragment, null);
        webView = (JsBridgeWebView) view.findViewById(R.id.common_webview);
        errorView = view.findViewById(R.id.webview_no_net);
        errorView.setOnClickListener(this);
        toolbarView = view.findViewById(R.id.common_webview_title_layout);
        toolbarView.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.common_webview_title);
        backButton = (TextView) view.findViewById(com.belrebex.uban.R.id.back);
        backButton.setOnClickListener(this);
        backView = (TextView) view.findViewById(R.id.close);
        backView.setOnClickListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.webview_loading);
        menuView = (TextView) view.findViewById(R.id.common_webview_right);
        menuView.setOnClickListener(this);
        helpButton = (TextView) view.findViewById(R.id.help_iv);
        helpButton.setOnClickListener(this);
        initUrl();
        if (!showNavBar) {
            toolbarView.setVisibility(View.GONE);
        }
        // Only the listed helpType values show the help button; 61801621 also paints the toolbar
        // and status bar red with white text. applyNavColor runs afterwards, so a colour that
        // parses overrides this red.
        if (!TextUtils.isEmpty(helpType)) {
            if (helpType.equals("4") || helpType.equals("5") || helpType.equals("19957641") || helpType.equals("93199718") || helpType.equals("39317120")) {
                helpButton.setVisibility(View.VISIBLE);
            } else {
                helpButton.setVisibility(View.GONE);
            }
            if (helpType.equals("61801621")) {
                backButton.setTextColor(Color.WHITE);
                backView.setTextColor(Color.WHITE);
                titleView.setTextColor(Color.WHITE);
                toolbarView.setBackgroundColor(getActivity().getResources().getColor(R.color.bonus_red_color));
                menuView.setTextColor(Color.WHITE);
                helpButton.setTextColor(Color.WHITE);
                ViewUtils.applyStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.bonus_red_color));
            }
        }


        if (enableRefresh) {
            view.findViewById(R.id.water).setVisibility(View.VISIBLE);
        }
        applyNavColor(view);

        return view;
    }

    @Override
    protected void addHelpIcon(String action) {
        super.addHelpIcon(action);
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setTag(action);
    }


    @Override
    protected void updateMenu(List<WebMenu> mWebMenu) {
        // The menu appears only when its first item has both a name and an action. One item shows
        // that name as text at size 14; two or more show an icon-font glyph at size 19. In both
        // cases all items are kept in menuItems.
        if (mWebMenu != null && mWebMenu.size() != 0 && !TextUtils.isEmpty(mWebMenu.get(0).getName()) && !TextUtils.isEmpty(mWebMenu.get(0).getAction())) {
            menuView.setVisibility(View.VISIBLE);
            menuItems = mWebMenu;
            if (mWebMenu.size() == 1) {
                menuView.setText(mWebMenu.get(0).getName());
                menuView.setTextSize(14);
            } else {
                menuView.setText(R.string.icon_font_gengduo1);
                menuView.setTextSize(19);
            }
        } else {
            menuView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setPageTitle(String title) {
        // The value is kept in title even when the call comes before onCreateView and titleView is
        // still null.
        this.title = title;
        if (titleView!= null) {
            titleView.setText(title);
        }


    }

    private void applyNavColor(View view) {
        // extraText holds a colour string such as #1e88e5. Color.parseColor throws on a malformed
        // string; that exception is swallowed and every colour stays unchanged. A parsed colour
        // fills the toolbar and status bar and turns the toolbar text white.
        if (!TextUtils.isEmpty(extraText)) {
            int color = -1;
            boolean parsed = false;
            try {
                color = Color.parseColor(extraText);
                parsed = true;
            } catch (Exception e) {

            }
            if (parsed) {
                backButton.setTextColor(Color.WHITE);
                backView.setTextColor(Color.WHITE);
                titleView.setTextColor(Color.WHITE);
                toolbarView.setBackgroundColor(color);
                menuView.setTextColor(Color.WHITE);
                helpButton.setTextColor(Color.WHITE);
                ViewUtils.applyStatusBarColor(getActivity(), color);
            }
        }

    }
}
