/*
 * Shows a four-page onboarding pager, and each page's color also tints the status bar and the
 * register button text. The buttons depend on whether AccountManager holds a login token. With no
 * token, login and register are offered; with a token, an enter button leads to the main screen.
 * The fromSetting extra makes login and enter just close the guide.
 */
package com.belrebex.qoffice.biz.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.component.widget.viewpager.ImageDotView;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.ViewUtils;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppBaseActivity implements View.OnClickListener {

    private ViewPager pager;
    private List<View> pages;
    private Button loginButton;
    private Button registerButton;
    private Button enterButton;
    private ImageDotView dotView;
    private boolean needsLogin;
    private boolean fromSetting;

    /**
     * The extra key must match the one read in onCreate; an intent without it counts as false.
     */
    public static void startActivity(Context context, boolean fromSetting) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("fromSetting", fromSetting);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views must be found before updateButtons sets their visibility, and
        // visibility must be set before applyPageColor, which tints the register text only when it
        // is visible. The first page is colored here directly rather than through the page
        // listener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initViews();
        updateButtons();
        initPager();
        applyPageColor(1);
        fromSetting = getIntent().getBooleanExtra("fromSetting",false);
    }

    /**
     * Returns the shared activity background color, not one of the page colors.
     */
    @Override
    protected int getColor() {
        return getResources().getColor(com.belrebex.base.R.color.activity_bg);
    }

    private void initViews() {
        dotView = (ImageDotView) findViewById(com.belrebex.base.R.id.chat_smile_dot);
        // Four dots, matching the four pages built in initPager and the adapter's fixed count.
        dotView.setImageCount(4);
        dotView.setmNormalBitmap(com.belrebex.base.R.drawable.xx_hh_bq_fy_grey);
        dotView.setSelectBitmap(com.belrebex.base.R.drawable.xx_hh_bq_fy_white);

        enterButton = (Button) findViewById(R.id.ag_enter);
        enterButton.setText(getString(com.belrebex.base.R.string.guide_text_enter, getString(com.belrebex.mail.R.string.app_name)));

        pager = (ViewPager) findViewById(R.id.vp_guide);
        loginButton = (Button) findViewById(R.id.btnLogin);
        registerButton = (Button) findViewById(R.id.btnPsw);

        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);
    }

    private void updateButtons() {
        // A null or empty token counts as logged out. needsLogin starts false and is set to true
        // only here. With a token, login and register are GONE. Without one, enter becomes
        // INVISIBLE and keeps its layout space.
        String token = AccountManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            needsLogin = true;
            loginButton.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.GONE);
            registerButton.setVisibility(View.GONE);
        }
        if (!needsLogin) {
            enterButton.setVisibility(View.VISIBLE);
        } else {
            enterButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * number is 1-based, so pager position 0 maps to 1.
     */
    private void applyPageColor(int number) {
        int color = getPageColor(number);
        if (registerButton.getVisibility() == View.VISIBLE) {
            registerButton.setTextColor(color);
        }
        ViewUtils.applyStatusBarColor(this, color);
    }

    /**
     * Numbers 1 to 3 have their own colors. 4 and any other value fall to the default, so the
     * fourth page and out-of-range numbers share one color.
     */
    private int getPageColor(int number) {
        switch (number) {
            case 1:
                return Color.parseColor("#ff827f");
            case 2:
                return Color.parseColor("#f8c859");
            case 3:
                return Color.parseColor("#82b3ff");
            default:
                return Color.parseColor("#7ee2d5");
        }
    }

    private void initPager() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, swiping to position 2 selects the third dot and applies
                // getPageColor(3).
                dotView.setSelection(position);
                applyPageColor(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Pages are built once and kept, so the adapter adds and removes the same View objects
        // instead of inflating new ones. List index equals pager position.
        pages = new ArrayList<>();
        pages.add(createPageView(R.drawable.guide_a, getString(com.belrebex.base.R.string.guide_text_1), getString(com.belrebex.base.R.string.guide_text_11), getPageColor(1)));
        pages.add(createPageView(R.drawable.guide_b, getString(com.belrebex.base.R.string.guide_text_2), getString(com.belrebex.base.R.string.guide_text_22), getPageColor(2)));
        pages.add(createPageView(R.drawable.guide_c, getString(com.belrebex.base.R.string.guide_text_3), getString(com.belrebex.base.R.string.guide_text_33), getPageColor(3)));
        pages.add(createPageView(R.drawable.guide_d, getString(com.belrebex.base.R.string.guide_text_4), getString(com.belrebex.base.R.string.guide_text_44), getPageColor(4)));
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // Fixed at 4, and must stay equal to the size of pages or pages.get fails.
                return 4;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                // The page View itself is the key object, which is why isViewFromObject can
                // compare by identity.
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pages.get(position));
            }
        };
        pager.setAdapter(adapter);
    }

    private ViewGroup createPageView(int imageRes, String title, String text, int color) {
        // Each page is a fresh inflation of page_item, and its background gets the same color that
        // is applied to the status bar when the page is selected.
        ViewGroup container = (ViewGroup) getLayoutInflater().inflate(R.layout.page_item, null);
        TextView agTextA = (TextView) container.findViewById(R.id.ag_text_a);
        TextView agTextB = (TextView) container.findViewById(R.id.ag_text_b);
        agTextA.setText(title);
        agTextB.setText(text);
        TextPaint textPaint = agTextA.getPaint();
        // Only the title is drawn with fake bold; the body text keeps its normal weight.
        textPaint.setFakeBoldText(true);
        container.setBackgroundColor(color);
        ((ImageView) container.findViewById(R.id.ag_image)).setImageResource(imageRes);
        return container;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                MobclickAgent.onEvent(this, "startpage_login_click");
                // When opened from settings the guide just closes. Otherwise the login screen
                // opens and the guide finishes.
                if (fromSetting) {
                    finish();
                }else {
                    LoginActivity.startActivity(this);
                    finish();
                }

                break;
            case R.id.btnPsw:
                // Register ignores fromSetting and always opens the registration flow before
                // closing the guide.
                MobclickAgent.onEvent(this, "startpage_register_click");
                LoginActivity.startRegisterActivity(this);
                finish();
                break;
            case R.id.ag_enter:
                // Enter mirrors login: close when opened from settings, otherwise open the main
                // screen and close the guide.
                if (fromSetting) {
                    finish();
                }else {
                    MainActivity.startActivity(this);
                    finish();
                }

                break;
        }
    }
}
