/*
 * Shows the signed-in user's business card as swipeable pages, one per key of the person-detail
 * map. It lets the user hide the title, phone, mail and address, and share the visible card as an
 * image to WeChat or QQ. onCreate wires up the pager and switches, then requests person detail.
 * The callback stores the map and calls updateUI, which rebuilds userVoList and mViews in the same
 * order so that currentitem selects the same card in both. Visibility flags live in mSettingVo,
 * which is stored in PrefsStore as a string. The switches edit it live, Finish saves it and Cancel
 * reloads the saved copy.
 */
package com.belrebex.qoffice.biz.contacts.mycard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.PackageUtils;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.component.widget.viewpager.ImageDotView;
import com.belrebex.core.share.QqShareHelper;
import com.belrebex.core.share.WeChatShareHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.adapter.CardAdapter;
import com.belrebex.qoffice.biz.contacts.model.MyCardSettingVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.view.ScrollViewpager;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.umeet.PhoneCallUtils;
import com.belrebex.uban.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewMyCardActivity extends SwipeBackActivity {
    @BindView(R.id.phone_set_sbtn)
    SwitchButton phoneSetSbtn;
    @BindView(R.id.title_set_sbtn)
    SwitchButton titleSetSbtn;
    @BindView(R.id.mail_set_sbtn)
    SwitchButton mailSetSbtn;
    @BindView(R.id.address_set_sbtn)
    SwitchButton addressSetSbtn;

    /**
     * Preference key under which saveMyCardSetting writes the serialized settings and
     * getMyCardSetting reads them.
     */
    public static final String CONSTANT_PRIVATE_SETTING = "card_private_setting";
    @BindView(R.id.page)
    ScrollViewpager mPage;
    @BindView(R.id.private_finish_tv)
    TextView privateFinishTv;
    @BindView(R.id.private_cancel_tv)
    TextView privateCancelTv;
    @BindView(R.id.chat_add_dot)
    ImageDotView mDotView;

    @Override
    public int provideLayout() {
        return R.layout.my_card_new;
    }

    @BindView(com.belrebex.base.R.id.rlTitle)
    RelativeLayout mTitleRl;

    @BindView(R.id.tv_share_qq)
    TextView mshareQQTv;

    @BindView(R.id.tv_share_wx)
    TextView mshareWXTv;
    @BindView(R.id.private_setting_layout)
    View privateSettingLayout;

    /**
     * The adapter wraps the mViews list instance itself, so updateUI clears and refills that same
     * list instead of replacing it.
     */
    private CardAdapter adapter;
    private Map<String, List<UserVo>> userData;
    private List<UserVo> userVoList;
    private List<View> mViews;
    /**
     * Index of the selected page. The page listener updates it, and updateUI restores it after a
     * rebuild.
     */
    private int currentitem = 0;
    /**
     * Null until the first updateUI. privateSetting checks for null so the panel cannot open
     * before data has loaded.
     */
    private MyCardSettingVo mSettingVo;


    public static void startactivity(Context context) {
        Intent intent = new Intent(context, NewMyCardActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initview must run before initdata, because the data callback fills the lists and adapter
        // that initview creates.
        initBack();
        initview();
        initdata();
    }

    private void initview() {
        userVoList = new ArrayList<>();
        mViews = new ArrayList<>();
        adapter = new CardAdapter(mViews);
        mPage.setAdapter(adapter);

        mPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentitem = position;
                mDotView.setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each switch writes its flag into mSettingVo and redraws only the current page. This
        // assumes updateUI has already run, so that currentitem indexes both lists.
        titleSetSbtn.setOnCheckedChangeListener((compoundButton, b) -> {
            mSettingVo.setTitleVisiable(b);
            setPageData(mViews.get(currentitem), userVoList.get(currentitem));
        });

        phoneSetSbtn.setOnCheckedChangeListener((compoundButton, b) -> {
            mSettingVo.setPhoneVisiable(b);
            setPageData(mViews.get(currentitem), userVoList.get(currentitem));
        });

        mailSetSbtn.setOnCheckedChangeListener((compoundButton, b) -> {
            mSettingVo.setMailVisiable(b);
            setPageData(mViews.get(currentitem), userVoList.get(currentitem));
        });

        addressSetSbtn.setOnCheckedChangeListener((compoundButton, b) -> {
            mSettingVo.setAddressVisiable(b);
            setPageData(mViews.get(currentitem), userVoList.get(currentitem));
        });

    }

    private void initdata() {
        AppContext.getInstance().getComponent().getContactService().getPersonDetail(Long.valueOf(AccountManager.getInstance().getUid()), new DataCallback<Map<String, List<UserVo>>>(this) {
            @Override
            protected void onDataSuccess(Map<String, List<UserVo>> data) {
                // Drops a response that arrives after the activity has finished, so that no views
                // of a closed screen are touched.
                if (!isFinished()) {
                    userData = data;
                    updateUI();
                }
            }
        });
    }

    private void updateUI() {
        // Turns paging back on, since showSettingUI locks it while the settings panel is open.
        mPage.setScanScroll(true);
        mSettingVo = getMyCardSetting();
        // The lists are cleared in place because the adapter holds mViews by reference.
        userVoList.clear();
        mViews.clear();

        privateSettingLayout.setVisibility(View.GONE);

        mTitleRl.setVisibility(View.VISIBLE);
        mshareQQTv.setVisibility(View.VISIBLE);
        mshareWXTv.setVisibility(View.VISIBLE);
        mDotView.setVisibility(View.VISIBLE);

        // Only the first UserVo of each key becomes a page, in the map's iteration order. For
        // example, two keys with two users each give two pages. A key mapped to an empty list
        // makes get(0) throw.
        for (String key : userData.keySet()) {
            List<UserVo> userVos = userData.get(key);
            UserVo firstUser = userVos.get(0);
            userVoList.add(firstUser);
        }


        for (UserVo userVo : userVoList) {
            View view = getLayoutInflater().inflate(R.layout.card_content, null);
            setPageData(view, userVo);
            mViews.add(view);
        }

        mDotView.setImageCount(mViews.size());
        // Setting the same adapter again makes the pager reload the refilled views. The saved page
        // index is then reapplied.
        mPage.setAdapter(adapter);
        mPage.setCurrentItem(currentitem);

    }

    /**
     * Fills one inflated card view from a UserVo using the current mSettingVo flags. It runs both
     * when pages are built and on every switch toggle.
     */
    private void setPageData(View view, UserVo userVo) {
        AvatarImageView imgAvatar = view.findViewById(com.belrebex.base.R.id.img_avatar);
        TextView tvPhone = view.findViewById(R.id.tv_mobile);
        TextView tvName = view.findViewById(com.belrebex.base.R.id.tv_name);
        TextView tvTitle = view.findViewById(com.belrebex.base.R.id.tv_title);
        TextView tvMail = view.findViewById(R.id.tv_email);
        TextView tvOrg = view.findViewById(com.belrebex.base.R.id.tv_org);
        TextView tvAddress = view.findViewById(R.id.tv_adress);
        imgAvatar.setUserInfo(userVo.name, String.valueOf(userVo.uid));

        tvName.setText(userVo.name);
        tvOrg.setText(userVo.orgName);

        if (mSettingVo.isPhoneVisiable()) {
            tvPhone.setVisibility(View.VISIBLE);
            tvPhone.setText(PhoneCallUtils.formatPhoneNumber(userVo.mobile));
        } else {
            tvPhone.setVisibility(View.GONE);
        }

        if (mSettingVo.isTitleVisiable()) {
            tvTitle.setVisibility(View.VISIBLE);
            // A visible but blank title shows the info_title_blank placeholder instead of an empty
            // line.
            if (!TextHelper.isBlankOrNull(userVo.title)) {
                tvTitle.setText(userVo.title);
            } else {
                tvTitle.setText(com.belrebex.base.R.string.info_title_blank);
            }
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (mSettingVo.isMailVisiable()) {
            tvMail.setVisibility(View.VISIBLE);
            if (!TextHelper.isBlankOrNull(userVo.email)) {
                tvMail.setText(userVo.email);
            } else {
                tvMail.setText(com.belrebex.base.R.string.info_mail_blank);
            }
        } else {
            tvMail.setVisibility(View.GONE);
        }

        // The org row depends only on whether orgName is blank, not on any setting.
        if ((!TextHelper.isBlankOrNull(userVo.orgName))) {
            tvOrg.setVisibility(View.VISIBLE);
        } else {
            tvOrg.setVisibility(View.GONE);

        }

        // Each call starts a new address request for the user's orgId and adds it to
        // mCompositeSubscription. The text arrives later and is written into this page's
        // tvAddress. A failed request also shows the blank-address placeholder.
        mCompositeSubscription.add(AppContext.getInstance().getComponent().getContactService().getOrgAddress(userVo.orgId)
                .compose(RxTransformers.observeMainTransformer())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String address) {
                        if (!TextHelper.isBlankOrNull(address)) {
                            tvAddress.setText(address);
                        } else {
                            tvAddress.setText(com.belrebex.base.R.string.info_address_blank);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        tvAddress.setText(com.belrebex.base.R.string.info_address_blank);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
        // Visibility is applied right away, independent of the pending request, so a shown address
        // row may briefly stay empty.
        if (mSettingVo.isAddressVisiable()) {
            tvAddress.setVisibility(View.VISIBLE);
        } else {
            tvAddress.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.private_setting_iv)
    public void privateSetting() {
        if (mSettingVo == null) {
            return;
        }
        showSettingUI();
    }

    @OnClick(R.id.tv_share_wx)
    public void shareTowx() {
        // A null bitmap (no page, or no cc_view) ends the share silently.
        Bitmap bitmap = getCardBitmap();
        if (bitmap != null) {
            WeChatShareHelper.getInstance().shareBitmap(this, true, bitmap);
        }
    }

    @OnClick(R.id.tv_share_qq)
    public void shareToqq() {

        // QQ sharing first checks that the QQ package is installed and shows a toast if it is not.
        // WeChat sharing has no such check.
        if (!PackageUtils.isPackageInstalled(this, getString(com.belrebex.base.R.string.qq_packageName))) {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.no_qq));
            return;
        }
        Bitmap bitmap = getCardBitmap();
        if (bitmap != null) {
            QqShareHelper.getInstance().shareBitmap(this, bitmap, new IUiListener() {
                @Override
                public void onComplete(Object o) {

                }

                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {

                }
            });
        }

    }


    @OnClick(R.id.private_cancel_tv)
    public void private_cancel() {
        // Discards unsaved switch edits by reloading the stored settings, then rebuilds every page
        // and closes the panel.
        mSettingVo = getMyCardSetting();

        updateUI();
    }

    @OnClick(R.id.private_finish_tv)
    public void private_finish() {
        // Persists the edited flags, then rebuilds the pages with them and returns to the normal
        // card view.
        saveMyCardSetting(mSettingVo);
        updateUI();
    }

    private Bitmap getCardBitmap() {
        // Guards against an index past the built pages. Before data loads, mViews is empty and the
        // pager index is 0, so this returns null.
        if (mViews.size() <= mPage.getCurrentItem()) {
            return null;
        }
        View view = mViews.get(mPage.getCurrentItem());
        if (view == null || view.findViewById(R.id.cc_view) == null) {
            return null;
        }
        View viewShare = view.findViewById(R.id.cc_view);
        // The snapshot comes from the view's drawing cache. Caching is switched on here and left
        // on.
        viewShare.setDrawingCacheEnabled(true);
        return viewShare.getDrawingCache();
    }

    private void showSettingUI() {
        // The settings panel replaces the title bar, share buttons and page dots, and locks paging
        // so that currentitem stays on the page being edited.
        mPage.setScanScroll(false);
        mTitleRl.setVisibility(View.GONE);
        mshareQQTv.setVisibility(View.GONE);
        mshareWXTv.setVisibility(View.GONE);
        mDotView.setVisibility(View.GONE);

        privateSettingLayout.setVisibility(View.VISIBLE);

        // Switch states are synced from mSettingVo each time the panel opens.
        titleSetSbtn.setChecked(mSettingVo.isTitleVisiable());
        phoneSetSbtn.setChecked(mSettingVo.isPhoneVisiable());
        mailSetSbtn.setChecked(mSettingVo.isMailVisiable());
        addressSetSbtn.setChecked(mSettingVo.isAddressVisiable());

    }



    /**
     * Static, so the settings can be saved without an activity instance. The object is serialized
     * with DensityUtil.toJson and stored under CONSTANT_PRIVATE_SETTING.
     */
    public static void saveMyCardSetting(MyCardSettingVo settingVo) {
        String s = DensityUtil.toJson(settingVo);
        PrefsStore.getInstance().putString(CONSTANT_PRIVATE_SETTING, s);
    }

    /**
     * Never returns null. A missing or empty stored string, or a parse that yields null, falls
     * back to a new default MyCardSettingVo.
     */
    public static MyCardSettingVo getMyCardSetting() {
        String s = PrefsStore.getInstance().getString(CONSTANT_PRIVATE_SETTING);
        MyCardSettingVo vo = null;
        if (!TextUtils.isEmpty(s)) {
            vo = DensityUtil.fromJson(s, MyCardSettingVo.class);
        }
        if (vo == null) {
            vo = new MyCardSettingVo();
        }
        return vo;
    }

}
