/*
 * Hosts the work tab: a pull list of shortcut groups whose header carries the banner, and a title
 * showing the current role with a switch-role entry. The presenter loads the list and banners and
 * answers through onWorkListLoaded and onBannersLoaded. buildState sets the title from
 * RoleManager, and saveState runs buildState, then creates the adapters for a new view or
 * otherwise only reloads the list. Results from ManagerWorkActivity and SelectRoleActivity, and
 * EventBus events about organisations, roles and work changes, trigger reloads or title rebuilds.
 */
package com.belrebex.qoffice.biz.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.MBaseFragment;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventRoleLoaded;
import com.belrebex.core.eventbus.EventRoleUpdate;
import com.belrebex.core.eventbus.EventWorkLoad;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.pullrv.PullRecycleView;
import com.belrebex.protocol.djh.BannerInfo;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.login.data.RoleManager;
import com.belrebex.qoffice.biz.login.data.model.RoleInfo;
import com.belrebex.qoffice.biz.open.ui.CreateTeamActivity;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.work.adapter.WorkListAdapter;
import com.belrebex.qoffice.biz.work.banner.WorkUtils;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.model.WorkListData;
import com.belrebex.qoffice.biz.work.model.WorkMapper;
import com.belrebex.qoffice.biz.work.presenter.WorkListPresenter;
import com.belrebex.qoffice.biz.work.presenter.WorkListView;
import com.belrebex.qoffice.biz.work.ui.LoadingHeaderController;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WorkFragment extends MBaseFragment implements AppBaseActivity.ActivityResultListener, WorkListView, WorkCallback {
    @BindView(R.id.prv_work_list)
    PullRecycleView mPullRecycleView;

    private List<WorkData> workDataList = new ArrayList<>();

    /**
     * Null means the adapters for the current view do not exist yet; restoreState tests this.
     */
    private LoadingHeaderController bannerAdapter;
    private WorkListAdapter         listAdapter;

    @BindView(R.id.banner_view)
    RollPagerView mRollPagerView;

    @BindView(R.id.rl_title)
    View mRlTitle;

    @BindView(R.id.sv_personal)
    View mPersonalContainer;

    @BindView(R.id.fi_arrow)
    FontIcon mFiArrow;

    @BindView(R.id.title_layout)
    RelativeLayout mTitleLayout;

    @BindView(R.id.txt_title)
    TextView mTxtTitle;

    private Unbinder unbinder;

    private WorkListPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work, container, false);
        unbinder = ButterKnife.bind(this, view);

        presenter = new WorkListPresenter();
        presenter.attachView(this);

        // Reset for each new view, so saveState builds fresh adapters bound to this view's list
        // and header.
        bannerAdapter = null;
        saveState();

        // The title opens role selection with request code 3003, which onActivityResult handles by
        // rebuilding the title and reloading the list.
        setOnClickListener(mRlTitle, this::onSwitchRole);

        return view;
    }

    /**
     * The role shown in the title. It is null until RoleManager reports one, which
     * onEventMainThread(EventRoleUpdate) checks.
     */
    private RoleInfo currentRole;

    void onSwitchRole(View view) {
        SelectRoleActivity.startActivity(getActivity(), 3003);
    }

    private void saveState() {
        buildState();
        restoreIfAvailable();
    }

    /**
     * restoreState already requests the list when it creates the adapters, so the list is
     * requested here only when the adapters already existed.
     */
    private void restoreIfAvailable() {
        if (!restoreState()) {
            presenter.loadWorkList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns true only the first time for each view, when it creates the adapters and requests both the list
     * and the banners. The same header view is shared by the list adapter and the banner
     * controller.
     */
    private boolean restoreState() {
        boolean status = false;
        if (bannerAdapter == null) {
            bannerAdapter = new LoadingHeaderController();

            mPullRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));

            View header = LayoutInflater.from(getContext()).inflate(R.layout.item_work_header, mPullRecycleView, false);
            listAdapter = new WorkListAdapter(getContext(), new ArrayList<>(), header, this);

            mPullRecycleView.setAdapter(listAdapter);

            bannerAdapter.bind(header, getContext());

            presenter.loadWorkList();
            presenter.loadBanners();
            status = true;
        }
        return status;
    }

    private void buildState() {
        // When there is no current role, the title, arrow and click state are left as they were.
        currentRole = RoleManager.getInstance().getCurrentRole();

        if (currentRole != null) {
            mTxtTitle.setText(currentRole.getRoleName());
            List<RoleInfo> roles = RoleManager.getInstance().getRoles();
            // With more than one role the arrow shows and the title is tappable; with one role the
            // arrow is hidden and the title ignores taps.
            if (roles != null && roles.size() > 1) {
                mFiArrow.setVisibility(View.VISIBLE);
                mRlTitle.setClickable(true);
            } else {
                mFiArrow.setVisibility(View.GONE);
                mRlTitle.setClickable(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void showError(String err) {
        ToastUtils.show(getContext(), err);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * The last list shown. It is passed to WorkMapper when the next server copy arrives and saved
     * in onRefresh.
     */
    private WorkListData workListData;

    @Override
    public void onWorkListLoaded(WorkListData workListData) {
        // Null results are ignored and the current list stays on screen.
        if (workListData != null) {
            // Only server data is saved through WorkUtils. Before saving, the previous and the new
            // data are given to WorkMapper.getExpandStatus. Data of any other type is shown
            // without being saved.
            if (workListData.getType() == WorkListData.TYPE_SERVER) {
                if (this.workListData != null) {
                    WorkMapper.INSTANCE.getExpandStatus(this.workListData, workListData);
                }
                WorkUtils.saveWorkListData(workListData);
            }
            this.workListData = workListData;
            listAdapter.setGroups(workListData.getShortCuts());
        }
    }

    @Override
    public void onBannersLoaded(List<BannerInfo> list) {
        // The banner views are built from the list and handed to the header that listAdapter also
        // shows.
        bannerAdapter.updateHeader(WorkUtils.createBannerViews(list, getContext()));
    }

    @OnClick({R.id.rl_title,
            R.id.fi_scan,
            R.id.fi_manage,
            R.id.create_team_btn})
    public void onItemClick(View v) {
        // rl_title is listed in the annotation but reaches the default branch, so it does nothing
        // in this method.
        switch (v.getId()) {
            case R.id.fi_manage:
                // 1001 is the code onActivityResult checks to reload the list after the manager
                // screen saves.
                ManagerWorkActivity.startActivity(getActivity(), 1001);
                MobclickAgent.onEvent(getContext(), "worktab_manage_click");
                EventLogger.logEvent(3506);
                break;
            case R.id.fi_scan:
                QrcodeActivity.startActivity(getActivity());
                MobclickAgent.onEvent(getContext(), "worktab_scancode_click");
                EventLogger.logEvent(3454);
                break;
            case R.id.create_team_btn:
                CreateTeamActivity.startActivity(getContext());
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.iv_data1,
            R.id.iv_data2,
            R.id.iv_data3,
            R.id.iv_data4})
    public void personalDataOnClick(View v) {
        // The four personal data tiles only show a message.
        ToastUtils.show(getContext(), getString(R.string.work_personal_data_click));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                presenter.loadWorkList();
            } else if (requestCode == 1002) {
                // For 1002 the held list is dropped first, so the next server result is not passed
                // to WorkMapper along with old data. The work manager is refreshed as well.
                workListData = null;
                presenter.loadWorkList();
                AppContext.getInstance().getWorkManager().refresh();
            } else if (requestCode == 3003) {
                buildState();
                presenter.loadWorkList();
            }
        }
    }

    /**
     * 公司群加载完成
     */
    public void onEventMainThread(EventOrgLoaded eventOrgLoaded) {
        // Failed loads are ignored. buildState runs again inside saveState, and when the adapters
        // already exist, saveState only reloads the list.
        if (eventOrgLoaded.isSuccess) {
            buildState();
            saveState();
            AppContext.getInstance().getWorkManager().refresh();
        }
    }

    /**
     * The common tools or the groups were saved or reset on another screen: the list is loaded
     * again.
     */
    public void onEventMainThread(EventWorkLoad event) {
        presenter.loadWorkList();
    }

    public void onEventMainThread(EventRoleUpdate eventRoleUpdate) {
        // Fills the title only if no role was known yet.
        if (currentRole == null) {
            buildState();
        }
    }

    public void onEventMainThread(EventRoleLoaded eventRoleLoaded) {
        // Creates the adapters if this view has none, otherwise reloads the list, then updates the
        // title for the roles now loaded.
        restoreIfAvailable();
        buildState();
    }

    @Override
    public void onRefresh() {
        // Saves the list currently held, whatever its type, through WorkUtils; nothing is saved
        // before the first list arrives.
        if (workListData != null) {
            WorkUtils.saveWorkListData(workListData);
        }
    }
}
