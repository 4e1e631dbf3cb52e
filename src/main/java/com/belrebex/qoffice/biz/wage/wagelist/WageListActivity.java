/*
 * Shows the current organization's salary list and puts a password step in front of each entry's
 * detail screen. onCreate binds the views and builds a WageListPresenter, which loads the list and
 * reports back through showList, showLoading, hideLoading and showError. When the contact button
 * is clicked, the presenter looks up the organization's admins and answers with
 * goContactAdminActivity or goApplyAdminActivity. The stored password is re-read on every resume;
 * together with passwordSet and selectedWage, it decides in onItemclick and onActivityResult
 * whether a tap opens the detail directly or a password page first. onDestroy detaches the
 * presenter so pending requests stop reaching the activity.
 */
package com.belrebex.qoffice.biz.wage.wagelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.recyclerview.RecycleViewDivider;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.exception.ExceptionUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.FirstRunGuard;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.wage.SalaryListCo;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.wage.WageBackgroundHelper;
import com.belrebex.qoffice.biz.wage.WageNavigator;
import com.belrebex.qoffice.biz.wage.wagelist.adapter.WageListAdapter;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WageListActivity extends SwipeBackActivity implements WageListContract.WageListView, WageListAdapter.OnItemClickListener {

    /**
     * Compared against requestCode in onActivityResult; a RESULT_OK reply carrying it only marks
     * the password as entered and opens nothing.
     */
    public static final int SET_PWD_SUCCESS = 1000;
    @BindView(R.id.wage_list)
    RecyclerView wageRecyclerList;
    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.setting)
    View setting;
    @BindView(R.id.emptyview)
    View emptyView;
    @BindView(R.id.dash_line1)
    View dashLine1;
    @BindView(R.id.dash_line2)
    View dashLine2;
    @BindView(R.id.psw_status)
    View pswStatus;
    @BindView(R.id.contact_admin)
    Button contactAdmin;
    @BindView(R.id.customer_service)
    TextView customerService;

    private WageListAdapter adapter;

    /**
     * Holds the "wagepassword" preference as last read in onResume. Null or empty means none is
     * stored, which keeps the password badge hidden and makes an item tap pass 1 instead of 3 to
     * openPasswordPage.
     */
    private String wagePassword;

    private WageListPresenter presenter;

    /**
     * The tapped row, kept while a password page is open so that the RESULT_OK reply for request
     * 1001 can open that row's detail; it is cleared once used.
     */
    private SalaryListCo selectedWage;

    /**
     * Set to true by a successful password result and never cleared in this class, so every later
     * tap in the same activity goes straight to the detail screen.
     */
    private boolean passwordSet = false;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, WageListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wage_list);
        // Binding must come before setupViews, which reads the bound fields wageRecyclerList,
        // emptyView and both dash lines.
        ButterKnife.bind(this);

        // The presenter has to exist before setupViews, because setupViews starts the list load
        // through it.
        presenter = new WageListPresenter(this);
        setupViews();
    }

    @Override
    protected int getColor() {
        return getResources().getColor(R.color.wage_title_color);
    }

    private void setupViews() {
        // runOnce shows the intro dialog only on the first run tracked under the "firstusewage"
        // key; later visits skip the callback.
        new FirstRunGuard(this).runOnce("firstusewage", new FirstRunGuard.RunCallback() {
            @Override
            public void onRun() {
                CoreHelper.showIntroDialog(
                        WageListActivity.this,
                        R.drawable.intro_wage,
                        R.string.wage_intro_title,
                        getResources().getStringArray(R.array.wage_intro));
            }
        });

        // The adapter starts with no list, receives emptyView, and takes this activity as its item
        // click listener, which routes taps to onItemclick.
        adapter = new WageListAdapter(this, null, emptyView, this);
        wageRecyclerList.setLayoutManager(new LinearLayoutManager(this));
        // Rows are separated by a 10 dp divider in color c_dc; dp2px converts the 10 dp into
        // pixels for the device density.
        wageRecyclerList.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DensityUtil.dp2px(this,10), getResources().getColor(R.color.c_dc)));
        wageRecyclerList.setAdapter(adapter);

        WageBackgroundHelper.applyTiledBackground(dashLine1, this);
        WageBackgroundHelper.applyTiledBackground(dashLine2, this);

        // The list loads once per activity creation, and the result arrives through showList.
        presenter.loadWageList();
    }

    @Override
    protected void onResume() {
        // Re-read on every resume so that a password set or removed on another screen takes effect
        // when the user comes back; the badge is refreshed afterwards to match.
        wagePassword = PrefsStore.getInstance().getString("wagepassword");

        if (adapter != null){
            adapter.notifyDataSetChanged();
        }

        refreshPswStatus();

        super.onResume();
    }

    /**
     * The generated binding reads this annotation and routes clicks on all five ids to this method
     * through debounced listeners.
     */
    @OnClick({R.id.back, R.id.setting, R.id.help_iv, R.id.contact_admin,R.id.customer_service})
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.help_iv:
                CommonWebViewActivity.startActivity(this, "https://statics.example/FAQ/salary.html", getString(R.string.title_wage_list));
                break;
            case R.id.setting:
                // Besides opening the set-password page, this records one analytics event with
                // MobclickAgent and one with EventLogger.
                WageNavigator.getInstance().openSetPassword(this);
                MobclickAgent.onEvent(this, "salary_set_secrect_click");
                EventLogger.logEvent(3202);
                break;
            case R.id.contact_admin:
                // The presenter replies with goContactAdminActivity when the organization has
                // admins and with goApplyAdminActivity when it has none.
                presenter.loadOrgAdmins(AccountManager.getInstance().getCurrentOrgId());
                break;
            case R.id.customer_service:
                CoreHelper.showCustomerService(this);
                break;
        }
    }

    @Override
    public void showList(ArrayList<SalaryListCo> salaryList) {
        // The adapter receives the list even when it is null or empty; the preference bookkeeping
        // below runs only for a non-empty list.
        adapter.setSalaryList(salaryList);

        if (salaryList != null && salaryList.size() > 0) {

            long orgId = AccountManager.getInstance().getCurrentOrgId();

            PrefsStore prefs=PrefsStore.getInstance();
            // The per-organization flag defaults to true when absent. Example for org 42 with
            // first item id 7: the first non-empty load writes "wageid_42_7" = true and sets
            // "firstgetwagelist_42" to false. A later load headed by id 8 finds no "wageid_42_8"
            // key and writes it. A repeat headed by id 7 writes nothing.
            boolean isInited = prefs.getBooleanOrDefault("firstgetwagelist_"+orgId, true);
            if (isInited) {
                prefs.putBooleanNow("wageid_" + orgId + "_" + salaryList.get(0).getId(), true);
                prefs.putBooleanNow("firstgetwagelist_"+orgId, false);
            }else {
                boolean isContain = prefs.contains("wageid_"+orgId+"_"+salaryList.get(0).getId());
                if (!isContain) {
                    prefs.putBooleanNow("wageid_"+orgId+"_"+salaryList.get(0).getId(),true);
                }
            }
        }

        // This runs after the adapter has its data, because the badge can only be shown when the
        // adapter reports items.
        refreshPswStatus();
    }

    @Override
    public void goContactAdminActivity(long orgId, List<UserVo> users) {
        ContactAdminActivity.startActivity(this, orgId, users);
    }

    @Override
    public void goApplyAdminActivity(long orgId) {
        ApplyAdminActivity.startActivity(this, orgId);
    }

    /**
     * Hides the badge when no password is stored and shows it when one is stored and the list has
     * rows. If a password is stored but the list is empty, the current visibility is left
     * unchanged.
     */
    private void refreshPswStatus(){
        if (TextUtils.isEmpty(wagePassword)) {
            pswStatus.setVisibility(View.GONE);
        } else {
            if (adapter != null && adapter.getItemCount() > 0) {
                pswStatus.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code, so a dismissed password
        // page leaves selectedWage set and passwordSet unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        // For 1001, opens the remembered row's detail, titled with its formatted start date, then
        // clears the row and records that the password has been entered.
        if (requestCode == 1001) {

            if (selectedWage != null) {
                WageNavigator.getInstance().openWageDetail(this,
                        AccountManager.getInstance().getCurrentOrgId(),
                        selectedWage.getId(),
                        getString(R.string.wage_detail_title,
                                TimeUtils.formatDate(selectedWage.getStartMs(), this)));
                selectedWage = null;
                passwordSet = true;
            }


        } else if (requestCode == 999) {

            // Only the first user in the returned "userList" extra is used; if the list is null or
            // empty, no chat opens.
            List<UserVo> users = data.getParcelableArrayListExtra("userList");
            UserVo userVo = null;
            if (users != null && users.size() > 0) {
                userVo = users.get(0);
            }

            if (userVo != null) {
                ChatDetailActivity.startActivity(this, userVo.uid + "", userVo.name, 1);
            }
        } else if (requestCode == WageListActivity.SET_PWD_SUCCESS) {
            passwordSet = true;
        }
    }

    @Override
    public void showError(Exception e) {
        showToast(ExceptionUtils.getErrorMessage(this, e));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching disposes both presenter subscriptions and drops its view reference, so late
        // results do not call back into this finished activity.
        presenter.detach();
    }

    @Override
    public void showLoading() {
        // Loading state maps onto the base activity's progress dialog and is driven entirely by
        // the presenter.
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showError(String msg) {

    }

    /**
     * Each tap records two analytics events and remembers the row. Once passwordSet is true, the
     * detail opens immediately. Otherwise a password page opens, with 3 when a password is stored
     * and 1 when none is, and the detail waits for the RESULT_OK reply handled in
     * onActivityResult.
     */
    @Override
    public void onItemclick(SalaryListCo salary) {
        MobclickAgent.onEvent(this, "salary_item_click");
        EventLogger.logEvent(3201);
        selectedWage = salary;

        if (passwordSet) {
            //密码已经输入过了
            WageNavigator.getInstance().openWageDetail(this,
                    AccountManager.getInstance().getCurrentOrgId(),
                    selectedWage.getId(),
                    getString(R.string.wage_detail_title,
                            TimeUtils.formatDate(selectedWage.getStartMs(), this)));
        } else {
            //密码没有输入过
            if (!TextUtils.isEmpty(wagePassword)) {
                WageNavigator.getInstance().openPasswordPage(this, 3, "");
            } else {
                WageNavigator.getInstance().openPasswordPage(this, 1, "");
            }
        }
    }
}
