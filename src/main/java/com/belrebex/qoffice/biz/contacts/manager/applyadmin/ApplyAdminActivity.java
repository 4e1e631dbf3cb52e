/*
 * Shows a screen for applying to be, or recommending, an administrator of an organization, or of
 * one department when a positive deptId extra is passed. onCreate reads the extras and binds
 * views. initUI then sets mode-specific texts and subscribes throttled click streams, and
 * setBtnView fills a looping three-page banner whose selected page highlights one of three icons.
 * checkBtnStatus disables any button whose action was recorded today in PrefsStore. Apply requests
 * pass canApplyAdmin and a reason dialog; recommend actions open a picker whose RESULT_OK under
 * request code 111 marks the button as done.
 */
package com.belrebex.qoffice.biz.contacts.manager.applyadmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.RxUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.component.widget.rollviewpager.adapter.LoopPagerAdapter;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.exception.ExceptionUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.ShapeDrawableFactory;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.orgadminapplycenter.OAApplyUserInfo;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.data.ContactClientWrapper;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.SelectMemberActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.file.EventLogger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ApplyAdminActivity extends SwipeBackActivity {

    /**
     * Organization id from the MORGID extra; -1 when the caller passed none.
     */
    private long mOrgId;
    /**
     * A positive value switches the whole screen to department mode; 0, the default when the extra
     * is absent, means organization mode.
     */
    private long deptId;
    /**
     * Intent extra keys shared by the start helpers and onCreate; GROUPID is read at click time in
     * clickRecommendDeptAdmin rather than in onCreate.
     */
    private static final String GROUPID = "groupid";
    private static final String MORGID = "mOrgId";
    private static final String EXTRA_PARAM_DEPTID = "deptId";
    @BindView(com.belrebex.mail.R.id.title)
    TextView title;

    @BindView(R.id.btn_recommend)
    Button mBtRecommend;
    @BindView(R.id.btn_apply)
    TextView mBtnApply;
    @BindView(R.id.btn_help)
    TextView mBtnHelp;
    @BindView(R.id.btn_text1)
    TextView btnText1;
    @BindView(R.id.btn_text2)
    TextView btnText2;
    @BindView(R.id.btn_text3)
    TextView btnText3;
    @BindView(R.id.header_tip1)
    TextView headerTip1;
    @BindView(R.id.header_tip2)
    TextView headerTip2;
    @BindView(R.id.btn_layout1)
    RelativeLayout btnLayout1;
    @BindView(R.id.btn_layout2)
    RelativeLayout btnLayout2;
    @BindView(R.id.btn_layout3)
    RelativeLayout btnLayout3;
    @BindView(R.id.btn_icon1)
    FontIcon btnIcon1;
    @BindView(R.id.btn_icon2)
    FontIcon btnIcon2;
    @BindView(R.id.btn_icon3)
    FontIcon btnIcon3;
    @BindView(R.id.bannerView)
    RollPagerView bannerView;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    /**
     * Created in setBtnView; onPageSelected and onClick read its real count, so they rely on
     * setBtnView having run.
     */
    private MLoopPagerAdapter adapter;

    /**
     * Kept in a field so the confirm callback built in showApplyDialog can dismiss the same dialog
     * it belongs to.
     */
    private ConfirmDialog mTipDialog;

    /**
     * Holds the observer of the department apply request from applyDeptAdmin; handed to
     * RxUtils.dispose in onDestroy.
     */
    private io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();

    @Override
    protected void onResume() {
        super.onResume();
        // renewIfDisposed can hand back a different container, so its result is stored back into
        // the field.
        subscriptions = RxUtils.renewIfDisposed(subscriptions);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtils.dispose(subscriptions);
    }

    /**
     * Organization mode: only the org id is passed, so deptId reads as 0 and groupId as 0 later.
     */
    public static void startActivity(Context context, long orgId) {
        Intent intent = new Intent(context, ApplyAdminActivity.class);
        intent.putExtra(MORGID, orgId);
        context.startActivity(intent);
    }

    /**
     * A positive deptId opens department mode; deptId 0 behaves like the one-id overload.
     */
    public static void startActivity(Context context, long orgId, long deptId) {
        Intent intent = new Intent(context, ApplyAdminActivity.class);
        intent.putExtra(MORGID, orgId);
        intent.putExtra(EXTRA_PARAM_DEPTID, deptId);
        context.startActivity(intent);
    }

    /**
     * groupId only matters in department mode, where clickRecommendDeptAdmin passes it to
     * SelectMemberActivity.
     */
    public static void startActivity(Context context, long groupId, long orgId, long deptId) {
        Intent intent = new Intent(context, ApplyAdminActivity.class);
        intent.putExtra(GROUPID, groupId);
        intent.putExtra(MORGID, orgId);
        intent.putExtra(EXTRA_PARAM_DEPTID, deptId);
        context.startActivity(intent);
    }

    /**
     * Same extras as the three-id overload, but started for a result under the caller's
     * requestCode.
     */
    public static void startActivityForResult(
            Activity activity,
            long groupId,
            long orgId,
            long deptId,
            int requestCode) {
        Intent intent = new Intent(activity, ApplyAdminActivity.class);
        intent.putExtra(GROUPID, groupId);
        intent.putExtra(MORGID, orgId);
        intent.putExtra(EXTRA_PARAM_DEPTID, deptId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_admin);
        // Extras are read before binding; the defaults -1 and 0 mean no organization id and
        // organization mode.
        mOrgId = getIntent().getLongExtra(MORGID, -1);
        deptId = getIntent().getLongExtra(EXTRA_PARAM_DEPTID, 0);
        // Binding must come before the listener below and before initUI, because the @BindView
        // fields are null until this call.
        ButterKnife.bind(this);

        // Opens the department rule page when deptId > 0 and the enterprise rule page otherwise,
        // with an empty title.
        tvRule.setOnClickListener(v -> {
            if (deptId > 0) {
                CommonWebViewActivity.startActivity(ApplyAdminActivity.this, "https://docs.example/FAQ/rule/department-admin.html", "");
            } else {
                CommonWebViewActivity.startActivity(ApplyAdminActivity.this, "https://docs.example/FAQ/rule/enterprise-admin.html", "");
            }
        });

        // Order matters: initUI registers click listeners, which make the buttons clickable.
        // checkBtnStatus runs afterwards, so its setClickable(false) on mBtnApply is not undone by
        // that registration.
        initUI();
        setBtnView();
        checkBtnStatus();
    }

    private void initUI() {
        // Each branch subscribes both buttons once. In department mode mBtnApply starts the
        // recommend flow and mBtRecommend the apply flow, the reverse of organization mode.
        if (deptId > 0) {
            title.setText(R.string.apply_recommend_dept_admin);
            btnText1.setText(R.string.contacts_dept_admin_btn1);
            btnText2.setText(R.string.contacts_dept_admin_btn2);
            btnText3.setText(R.string.contacts_dept_admin_btn3);

            btnIcon3.setText(R.string.icon_font_fuzeren);
            headerTip1.setText(R.string.contacts_dept_admin_tip1);
            headerTip2.setText(R.string.contacts_dept_admin_tip2);
            clickRecommendDeptAdmin();
            clickApplyDeptAdmin();
        } else {
            title.setText(R.string.apply_recommend_admin);
            btnText1.setText(R.string.contacts_admin_btn1);
            btnText2.setText(R.string.contacts_admin_btn2);
            btnText3.setText(R.string.contacts_admin_btn3);

            btnIcon3.setText(R.string.icon_font_guanlirenyuan);
            headerTip1.setText(R.string.contacts_admin_tip1);
            headerTip2.setText(R.string.contacts_admin_tip2);
            clickRecommend();
            clickApply();
        }
    }

    private void setBtnView() {
        // One drawable instance is shared by all three card layouts.
        GradientDrawable shapeDrawable =
                ShapeDrawableFactory.createGradientWithRes(
                        this, 90, com.belrebex.mail.R.color.c_ff, 1, R.color.c_f0);
        btnLayout1.setBackgroundDrawable(shapeDrawable);
        btnLayout2.setBackgroundDrawable(shapeDrawable);
        btnLayout3.setBackgroundDrawable(shapeDrawable);
        // Page 0 is shown first, so icon 1 starts highlighted to match setIconColor(0).
        btnIcon1.setTextColor(getResources().getColor(R.color.c_vip));
        adapter = new MLoopPagerAdapter(bannerView, this);
        // Three drawables per mode, matching the three cards and the three highlight cases in
        // setIconColor.
        ArrayList<Integer> re = new ArrayList<>();
        if (deptId > 0) {
            re.add(R.drawable.tjhsq_bmtxl);
            re.add(R.drawable.tjhsq_bmkq);
            re.add(R.drawable.tjhsq_szbmfzr);
        } else {
            re.add(R.drawable.tjhsq_qytxl);
            re.add(R.drawable.tjhsq_qykq);
            re.add(R.drawable.tjhsq_fpqtgly);
        }

        // setData must precede setAdapter so getView never reads a null list.
        adapter.setData(re);
        bannerView.setAdapter(adapter);
        bannerView.setHintView(null);

        bannerView.getViewPager()
                .addOnPageChangeListener(
                        new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(
                                    int position, float positionOffset, int positionOffsetPixels) {}

                            @Override
                            public void onPageSelected(int position) {
                                // Positions are folded by the real count: with 3 images, position
                                // 4 gives 4 % 3 = 1 and highlights icon 2.
                                int realPosition = position % adapter.getRealCount();
                                setIconColor(realPosition);
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {}
                        });
    }

    /**
     * For positions 0 to 2 exactly one icon gets c_vip and the other two get c_99; any other value
     * greys all three.
     */
    private void setIconColor(int position) {
        switch (position) {
            case 0:
                btnIcon1.setTextColor(getResources().getColor(R.color.c_vip));
                btnIcon2.setTextColor(getResources().getColor(R.color.c_99));
                btnIcon3.setTextColor(getResources().getColor(R.color.c_99));
                break;
            case 1:
                btnIcon2.setTextColor(getResources().getColor(R.color.c_vip));
                btnIcon1.setTextColor(getResources().getColor(R.color.c_99));
                btnIcon3.setTextColor(getResources().getColor(R.color.c_99));
                break;
            case 2:
                btnIcon3.setTextColor(getResources().getColor(R.color.c_vip));
                btnIcon1.setTextColor(getResources().getColor(R.color.c_99));
                btnIcon2.setTextColor(getResources().getColor(R.color.c_99));
                break;
            default:
                btnIcon1.setTextColor(getResources().getColor(R.color.c_99));
                btnIcon2.setTextColor(getResources().getColor(R.color.c_99));
                btnIcon3.setTextColor(getResources().getColor(R.color.c_99));
                break;
        }
    }

    private void clickRecommendDeptAdmin() {
        // throttleFirst keeps the first tap and drops further taps for 300 ms, so a quick double
        // tap opens one picker.
        com.jakewharton.rxbinding2.view.RxView.clicks(mBtnApply).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe((o) -> {
            // groupId is read at click time; a missing extra gives 0.
            long groupId = getIntent().getLongExtra(GROUPID, 0);
            // With a group or a department, SelectMemberActivity gets the group id as a string;
            // otherwise the organization person picker opens. Both use request code 111, which
            // onActivityResult handles.
            if (groupId != 0 || deptId != 0) {
                SelectMemberActivity.startActivity(
                        this, String.valueOf(groupId), 5, mOrgId, deptId, 111);
            } else {
                SelectPersonActivity.startOrgActivityForResult(this, mOrgId, 12, 114, 0, 1, 111);

            }
        });
    }

    private void clickApplyDeptAdmin() {
        com.jakewharton.rxbinding2.view.RxView.clicks(mBtRecommend).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe((o) -> {
            // canApplyAdmin shows its own toast when it refuses, so nothing more happens here on
            // false.
            if (canApplyAdmin()) {
                // In department mode the user may only apply for a department they belong to; the
                // uid string is parsed to a long for this check.
                if (deptId > 0
                        && !AppContext.getInstance().getContactManager().isMyDepartment(
                                mOrgId, deptId, Long.valueOf(AccountManager.getInstance().getUid()))) {
                    ToastUtils.showRes(ApplyAdminActivity.this, R.string.apply_error_only_self_dept);
                } else {
                    showApplyDialog();
                }
            }
        });
    }

    private void checkBtnStatus() {
        // Reads the last action times stored by the submit callbacks and disables each button
        // whose time DensityUtil.isToday reports as today.
        long lastApplyTime, lastRecommendTime;
        if (deptId > 0) {
            // in department mode the two buttons swap their roles
            lastRecommendTime = PrefsStore.getInstance().getLong("apply_dept_admin_" + mOrgId +"_"+deptId);
            lastApplyTime = PrefsStore.getInstance().getLong("recommend_dept_admin_" + mOrgId+"_"+deptId);
        } else {
            // Organization keys carry only the org id, e.g. apply_admin_42, which apply writes on
            // success.
            lastApplyTime = PrefsStore.getInstance().getLong("apply_admin_" + mOrgId);
            lastRecommendTime = PrefsStore.getInstance().getLong("recommend_admin_" + mOrgId);
        }
        if (DensityUtil.isToday(lastApplyTime)) {
            setApplyBtnStatus(false);
        } else {
            setApplyBtnStatus(true);
        }
        if (DensityUtil.isToday(lastRecommendTime)) {
            setRecommendBtnStatus(false);
        } else {
            setRecommendBtnStatus(true);
        }
    }

    /**
     * Toggles with setEnabled and keeps the text white in both states; only the label changes,
     * chosen by mode and state.
     */
    private void setRecommendBtnStatus(boolean enable) {
        mBtRecommend.setEnabled(enable);
        mBtRecommend.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_ff));
        if (!enable) {
            if (deptId > 0) {
                mBtRecommend.setText(R.string.contacts_apply_manager_commit);
            } else {
                mBtRecommend.setText(R.string.contacts_recommend_manager_commit);
            }
        } else {
            if (deptId > 0) {
                mBtRecommend.setText(R.string.apply_admin_apply_for_dept_admin);
            } else {
                mBtRecommend.setText(R.string.apply_admin_recommend_admin);
            }
        }
    }



    /**
     * Unlike setRecommendBtnStatus, this only toggles clickability and shows the state by color
     * (btn_recommend_normal vs c_dc) and label.
     */
    private void setApplyBtnStatus(boolean enable) {
        mBtnApply.setClickable(enable);

        if (enable) {
            if (deptId > 0) {
                mBtnApply.setText(R.string.apply_admin_recommend_dept_admin);
            } else {
                mBtnApply.setText(R.string.apply_admin_apply_for_admin);
            }
            mBtnApply.setTextColor(getResources().getColor(R.color.btn_recommend_normal));
        } else {
            mBtnApply.setTextColor(getResources().getColor(com.belrebex.uban.R.color.c_dc));
            if (deptId > 0) {
                mBtnApply.setText(R.string.contacts_recommend_manager_commit);
            } else {
                mBtnApply.setText(R.string.contacts_apply_manager_commit);
            }
        }
    }

    /**
     * Handles back, help and the three banner cards; the buttons subscribed through RxView are not
     * routed here.
     */
    @Override
    @OnClick({com.belrebex.uban.R.id.back, R.id.btn_help, R.id.btn_layout1, R.id.btn_layout2, R.id.btn_layout3})
    public void onClick(View v) {
        switch (v.getId()) {
            case com.belrebex.uban.R.id.back:
                finish();
                break;
            case R.id.btn_help:
                MobclickAgent.onEvent(ApplyAdminActivity.this, "contacts_ra_service_click");
                EventLogger.logEvent(365);
                CoreHelper.showCustomerService(this);
                break;
            case R.id.btn_layout1:
                // Cards 1 to 3 move the banner to pages 0 to 2, passing the real count along with
                // the target index.
                bannerView.scrollToPage(0, adapter.getRealCount());
                break;
            case R.id.btn_layout2:
                bannerView.scrollToPage(1, adapter.getRealCount());
                break;
            case R.id.btn_layout3:
                bannerView.scrollToPage(2, adapter.getRealCount());
                break;
            default:
                break;
        }
    }

    public void clickApply() {
        // Organization-mode apply: logs the tap, then opens the reason dialog only if
        // canApplyAdmin allows it.
        com.jakewharton.rxbinding2.view.RxView.clicks(mBtnApply).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe((o) -> {
            MobclickAgent.onEvent(ApplyAdminActivity.this, "contacts_ra_apply_click");
            EventLogger.logEvent(366);
            if (canApplyAdmin()) {
                showApplyDialog();
            }
        });
    }
    /**
     * Returns true when there is no AdminInfo, when it has no roles, or when no tip gets set;
     * otherwise it toasts the tip and returns false.
     */
    private boolean canApplyAdmin() {
        String myUid = AccountManager.getInstance().getUid();
        AdminInfo info = AccountManager.getInstance().getAdminInfo(mOrgId, myUid);
        if (info != null) {
            String tip = "";
            if (!CollectionUtils.isEmpty(info.getRoles())) {
                // A missing mobile number is checked first and wins over any role.
                if (TextUtils.isEmpty(info.getMobile())) {
                    tip = getString(R.string.apply_error_is_no_mobile);
                } else if (info.getRoles().contains(2)) {
                    tip = getString(R.string.apply_error_is_boss);
                } else if (info.getRoles().contains(0)) {
                    tip = getString(R.string.apply_error_is_admin);
                } else if (info.getRoles().contains(3)) {
                    // Role 3 blocks only in organization mode. In department mode it leaves the
                    // tip empty, and because the chain is else-if it also skips the role-1 test,
                    // so roles [3, 1] with deptId 7 pass.
                    if (deptId == 0) {
                        tip = getString(R.string.apply_error_is_dept_chief);
                    }
                } else if (info.getRoles().contains(1)) {
                    tip = getString(R.string.apply_error_is_dept_admin);
                }
            }
            if (!TextUtils.isEmpty(tip)) {
                toast(tip);
                return false;
            }
        }
        return true;
    }

    private void showApplyDialog() {
        LinearLayout root =
                (LinearLayout)
                        LayoutInflater.from(this)
                                .inflate(com.belrebex.uban.R.layout.dialog_edittext_layout, null);
        final EditText editText = (EditText) root.findViewById(R.id.editText);

        // The callback dismisses only when the reason is non-empty; an empty reason shows a toast
        // and leaves the dialog open for another try.
        mTipDialog = new ConfirmDialog(this, () -> {
                    String reason = editText.getText().toString();
                    if (!TextUtils.isEmpty(reason)) {
                        // Department mode sends applyDeptAdmin and organization mode sends apply.
                        // Both return before the server replies, so the dialog closes while the
                        // request is still running.
                        if (deptId > 0) {
                            applyDeptAdmin(reason);
                        } else {
                            apply(mOrgId, reason);
                        }
                        mTipDialog.dismiss();
                        MobclickAgent.onEvent(
                                ApplyAdminActivity.this, "contacts_ra_applyreason_confirm_click");
                        EventLogger.logEvent(369);
                    } else {
                        ToastUtils.show(
                                ApplyAdminActivity.this,
                                getString(R.string.apply_admin_empty_tip));
                    }
                });
        mTipDialog.setCancelListener(
                () -> {
                    MobclickAgent.onEvent(ApplyAdminActivity.this, "contacts_ra_applyreason_cancel_click");
                    EventLogger.logEvent(370);
                });
        mTipDialog.setShowCancel(true);
        mTipDialog.setTitleAndMessage(
                getString(R.string.apply_admin_title),
                getString(R.string.apply_admin_tip));
        editText.setHint(R.string.apply_admin_hint);
        // The inflated layout with its EditText becomes the dialog body; its hint is set just
        // before.
        mTipDialog.setCustomView(root);
        mTipDialog.show();
    }

    public void clickRecommend() {
        // Organization-mode recommend: opens the person picker with request code 111; the button
        // is only marked done when onActivityResult sees RESULT_OK.
        com.jakewharton.rxbinding2.view.RxView.clicks(mBtRecommend).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe((o) -> {
            MobclickAgent.onEvent(ApplyAdminActivity.this, "contacts_ra_recommend_click");
            EventLogger.logEvent(364);
            SelectPersonActivity.startOrgActivityForResult(this, mOrgId, 12, 114, 0, 1, 111);
        });
    }

    private void apply(long orgId, String reason) {
        String myUid = AccountManager.getInstance().getUid();
        // The user's own row in this organization supplies mobile, name and job; with no row the
        // method returns without a request or any feedback.
        List<UserVo> users = DbManager.getInstance().getUserManager().queryUsersByOrgIdAndUid(orgId, Long.valueOf(myUid));
        if (users == null || users.isEmpty()) return;

        OAApplyUserInfo userInfo = new OAApplyUserInfo();
        // Only the first matching row is used when several exist.
        UserVo userVo = users.get(0);
        userInfo.setMobile(userVo.mobile);
        userInfo.setName(userVo.name);
        userInfo.setJob(userVo.title);

        // Runs the request on the io scheduler and delivers results on the main thread, where the
        // button and toast updates must happen.
        mCompositeSubscription.add(ContactClientWrapper.getInstance()
                .applyAdmin(orgId, reason, userInfo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {

                    @Override
                    public void onComplete() {
                        // Success disables the apply button and stores the current time under
                        // apply_admin_<orgId>, which checkBtnStatus reads to keep the button
                        // disabled for the rest of that day.
                        setApplyBtnStatus(false);
                        PrefsStore.getInstance().putLongNow("apply_admin_" + orgId, System.currentTimeMillis());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure only shows a message; no timestamp is stored, so the button
                        // stays usable.
                        ToastUtils.show(ApplyAdminActivity.this, ExceptionUtils.getErrorMessage(ApplyAdminActivity.this, (Exception) e));
                    }
                }));
    }

    private void applyDeptAdmin(String reason) {
        AccountManager.getInstance().getUid();
        // The observer goes into subscriptions, which onDestroy hands to RxUtils.dispose.
        subscriptions.add(AppContext.getInstance().getContactManager()
                .applyDeptAdmin(mOrgId, deptId ,reason)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {

                    @Override
                    public void onComplete() {
                        // In department mode mBtRecommend is the apply button, so it is the one
                        // disabled. The key written matches the one checkBtnStatus reads as
                        // lastRecommendTime for that same button.
                        setRecommendBtnStatus(false);
                        PrefsStore.getInstance().putLongNow("apply_dept_admin_" + mOrgId +"_"+deptId, System.currentTimeMillis());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(ApplyAdminActivity.this, ExceptionUtils.getErrorMessage(ApplyAdminActivity.this, (Exception) e));
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 111 is used by both pickers. RESULT_OK disables whichever button launched
        // the picker in the current mode: mBtnApply in department mode, mBtRecommend in
        // organization mode. Nothing is written to PrefsStore here.
        if (resultCode == RESULT_OK && requestCode == 111) {
            if (deptId > 0) {
                setApplyBtnStatus(false);
            } else {
                setRecommendBtnStatus(false);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

     static class MLoopPagerAdapter extends LoopPagerAdapter {

        private int type;
        private ArrayList<Integer> customizes = null;
        private MoreAcction moreAcction;
        private LayoutInflater inflater;
        private Context mContext;

        public MLoopPagerAdapter(RollPagerView viewPager, Context context) {
            super(viewPager);
            this.mContext = context;
            inflater = LayoutInflater.from(context);
            this.moreAcction = moreAcction;
            this.type = type;
        }

        /**
         * Stores the caller's list reference without copying it and refreshes the pager.
         */
        public void setData(ArrayList<Integer> customizes) {
            this.customizes = customizes;
            notifyDataSetChanged();
        }

        /**
         * After removing the item and notifying the advert manager, an empty list triggers onEmpty
         * on the listener, if one is set.
         */
        public void rmData(Customize customize) {
            customizes.remove(customize);
            AppContext.getInstance().getAdvertManager().removeCustomize(customize, type);
            if (customizes == null || customizes.size() == 0) {
                if (moreAcction != null) {
                    moreAcction.onEmpty();
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // A new view is inflated on every call with no reuse; the holder binds img and close
            // through ButterKnife.
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.banner_item, null);
            ViewHolder holder = new ViewHolder(layout);

            Uri uri = Uri.parse("res:///" + customizes.get(position));
            holder.img.setImageURI(uri);
            holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.close.setVisibility(View.GONE);
            return layout;
        }

        @Override
        public int getRealCount() {
            // Returns 0 before setData has been called.
            return customizes == null ? 0 : customizes.size();
        }

        /**
         * Holds the two views that the ViewBinding class fills and later clears.
         */
        class ViewHolder {
            @BindView(R.id.img)
            SimpleDraweeView img;
            @BindView(R.id.close)
            View close;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Callback fired by rmData when the list becomes empty.
         */
        public interface MoreAcction {
            void onEmpty();
        }
    }
}
