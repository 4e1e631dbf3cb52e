/*
 * Fragment for a service tab. On view creation it binds views, creates a presenter and asks it for
 * server info. The presenter answers through `showServerInfo`, which fills the app grid with a
 * click handler that opens the chosen app. Each resume sets the red dot by whether an upgrade is
 * cached. Event-bus handlers reload the personal info or the app list, or show app data carried in
 * the event.
 */
package com.belrebex.qoffice.biz.enterpriseserve;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.MBaseFragment;
import com.belrebex.core.eventbus.EventAppCenterLoad;
import com.belrebex.core.eventbus.EventCustomize;
import com.belrebex.core.eventbus.EventHeadChange;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventServiceTabAppLoad;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.AppLayoutAdapter;
import com.belrebex.qoffice.biz.enterpriseserve.presenter.EntServerInfoPresenter;
import com.belrebex.qoffice.biz.enterpriseserve.presenter.EntServerInfoView;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.ChinaMobileInfoVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.EntServerInfoVO;
import com.belrebex.qoffice.biz.enterpriseserve.view.AppLayoutView;
import com.belrebex.qoffice.biz.enterpriseserve.view.PersonalInfoView;
import com.belrebex.qoffice.biz.setting.activity.SettingActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.qoffice.upgrade.UpgradeUtil;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

public class EnterpriseServiceFragment extends MBaseFragment implements AppBaseActivity.ActivityResultListener, EntServerInfoView {

    @BindView(R.id.app_layout)
    AppLayoutView appLayout;
    @BindView(R.id.personal_info_view)
    PersonalInfoView personalInfoView;
    @BindView(R.id.red_dot)
    View redDot;
    @BindView(R.id.ll_root)
    LinearLayout mLinearLayout;


    Unbinder unbinder;

    private EntServerInfoPresenter presenter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service, container, false);
        // The presenter is created before `saveState`, which calls it immediately.
        presenter = new EntServerInfoPresenter(this);
        unbinder = ButterKnife.bind(this, view);

        saveState();
        // The root layout claims focus so that no child view holds it when the screen opens.
        mLinearLayout.setFocusable(true);
        mLinearLayout.setFocusableInTouchMode(true);
        mLinearLayout.requestFocus();

        return view;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the dot follows the cached upgrade state each time the tab is
        // shown again.
        onRefresh();
        super.onResume();
    }


    private void onRefresh() {
        if (UpgradeUtil.hasCachedUpgrade()) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }


    /**
     * Only requests server info from the presenter; the result arrives asynchronously in
     * `showServerInfo`.
     */
    private void saveState() {
        presenter.loadServerInfo();
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public void showChinaMobileInfo(ChinaMobileInfoVO pmVO) {

    }

    @Override
    public void showServerInfo(EntServerInfoVO entServerInfo) {

        // `appLayout` is null before binding and after `unbind`, so a late presenter or event
        // callback does nothing.
        if (appLayout != null) {
            appLayout.setAppList(entServerInfo.baseServerInfo, new AppLayoutAdapter.OnAppSelectedListener() {
                @Override
                public void onAppSelected(AppInfoVo appInfo) {
                    CoreHelper.openApp(getActivity(), appInfo);
                }
            });
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding clears the view fields and the settings button listener.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @OnClick({R.id.setting_btn})
    public void onSettingClicked() {
        // Two events are logged, an analytics event and an internal one, before settings opens.
        MobclickAgent.onEvent(getActivity(), "service_set_click");
        EventLogger.logEvent(3479);

        SettingActivity.startActivity(getActivity());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than `RESULT_OK` is ignored.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {

            case 1002:
                // Request code 1002 reloads the personal info.
                personalInfoView.loadUserInfo();
                break;
        }
    }

    /**
     * `EventCustomize` is received but has no effect.
     */
    public void onEventMainThread(EventCustomize changed) {
    }


    public void onEventMainThread(EventOrgLoaded changed) {
        // Guarded because the event can arrive after `unbind` has set the field to null.
        if (personalInfoView != null) {
            personalInfoView.loadUserInfo();
        }
    }

    public void onEventMainThread(EventHeadChange changed) {
        if (personalInfoView != null) {
            personalInfoView.loadUserInfo();
        }
    }

    /**
     * The organisation's apps were stored again (AppInfoRepository.refresh): the grid reloads them.
     */
    public void onEventMainThread(EventAppCenterLoad event) {
        presenter.loadServerInfo();
    }

    /**
     * Either part of the event may be null; each part that is present is shown on its own.
     */
    public void onEventMainThread(EventServiceTabAppLoad event) {
        if (event.chinaMobileInfoVO != null) {
            showChinaMobileInfo(event.chinaMobileInfoVO);
        }

        if (event.serverInfoVO != null) {
            showServerInfo(event.serverInfoVO);
        }
    }
}
