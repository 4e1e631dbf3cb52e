/*
 * Shows a screen for reporting wrong personal details, choosing between two layouts by whether the
 * organisation has a relevant admin. onCreate reads the org and department IDs from the extras
 * that startActivity writes, then fetches the org's admins asynchronously. Only when that fetch
 * delivers or fails does chooseLayout set the content view and bind the buttons, so the view
 * fields stay null until then. onClick tells the two layouts apart by comparing button text with
 * the recommend-admin string, and passes orgId and deptIds on to the apply-admin or contact-admin
 * screens.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class InfoErrorActivity extends SwipeBackActivity {

    private Button primaryButton;

    private TextView secondaryText;

    private TextView serviceText;

    private long orgId;

    /**
     * Stays null when the caller passed no list, which chooseLayout treats as no departments to
     * match.
     */
    private ArrayList<Long> deptIds = null;

    public static void startActivity(Context context, long orgId, ArrayList<Long> deptIds) {
        Intent intent = new Intent(context, InfoErrorActivity.class);
        intent.putExtra("ORGID", orgId);
        intent.putExtra("DEPTIDS", deptIds);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to -1 when the extra is absent, and the admin query still runs with that
        // value.
        orgId = getIntent().getLongExtra("ORGID", -1);
        deptIds = (ArrayList<Long>) getIntent().getSerializableExtra("DEPTIDS");

        // No layout exists until this stream emits; each onNext call runs chooseLayout again,
        // resetting the content view and rebinding the views.
        mCompositeSubscription.add(AppContext.getInstance().getContactService().getAllAdminInfosByOrgId(orgId)
                .compose(RxTransformers.observeMainTransformer())
                .subscribeWith(new DisposableObserver<List<AdminInfo>>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch is treated like an empty admin list, so the no-manager
                        // layout is shown.
                        chooseLayout(null);
                    }

                    @Override
                    public void onNext(List<AdminInfo> adminInfos) {
                        chooseLayout(adminInfos);
                    }

                })

        );
    }

    // Shows the admin layout when an admin with role 0 exists or an admin manages one of the departments
    private void chooseLayout(List<AdminInfo> adminInfoList) {
        int isAdmin = 0;

        if (!(adminInfoList == null || adminInfoList.isEmpty())) {
            // Any admin holding role 0 selects the admin layout at once, whatever the departments.
            if (hasAdminRole(adminInfoList, 0)) {
                isAdmin = 1;
            } else if (deptIds != null && deptIds.size() > 0) {
                isAdmin = 0;
                // For deptIds [5, 7] and one admin managing [7], the pass for 5 finds nothing, the
                // pass for 7 matches, and both loops stop with isAdmin set to 1.
                for (Long deptId : deptIds) {
                    for (AdminInfo info : adminInfoList) {
                        if (info != null && isAdmin == 0 && info.getDeptIds() != null
                                && info.getDeptIds().contains(deptId)) {
                            isAdmin = 1;
                            break;
                        }
                    }
                    if (isAdmin == 1) {
                        break;
                    }
                }
            }
        }
        if (isAdmin == 1) {
            setContentView(R.layout.activity_infoerror);
        } else {
            setContentView(R.layout.activity_infoerror_nomanager);
        }
        // These run after setContentView because findViewById can only find views once a layout is
        // set.
        initBack();
        bindViews();
    }

    private boolean hasAdminRole(List<AdminInfo> infos, int role) {
        if (infos == null || infos.size() == 0) {
            return false;
        }
        for (AdminInfo info : infos) {
            // Admins whose role list is null or empty are skipped rather than failing the search.
            if (CollectionUtils.isEmpty(info.getRoles())) {
                continue;
            }
            if (info.getRoles().contains(role)) {
                return true;
            }
        }
        return false;
    }

    private void bindViews() {
        primaryButton = (Button) findViewById(R.id.ib_button);
        secondaryText = (TextView) findViewById(R.id.ib_button1);
        serviceText = (TextView) findViewById(R.id.ib_button2);
        // The activity itself handles all three clicks through its onClick override.
        primaryButton.setOnClickListener(this);
        secondaryText.setOnClickListener(this);
        serviceText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_button:
                // The button's label identifies the layout: the recommend text leads to applying
                // for admin, and any other text leads to contacting the admins with mode 1.
                if (primaryButton.getText().equals(getString(com.belrebex.base.R.string.contacts_manager_recommend))) {
                    MobclickAgent.onEvent(this, "contacts_PI_inforwrong_ra_no_click");
                    EventLogger.logEvent(3005);
                    ApplyAdminActivity.startActivity(this, orgId);
                } else {
                    MobclickAgent.onEvent(this, "contacts_PI_inforwrong_contactadmin_click");
                    EventLogger.logEvent(3003);
                    ContactAdminActivity.startActivity(this, orgId, deptIds, 1);
                }
                break;

            case R.id.ib_button1:
                // The secondary text only acts when it shows the recommend label; otherwise the
                // click does nothing beyond the base handling.
                if (secondaryText.getText().equals(getString(com.belrebex.base.R.string.contacts_manager_recommend))) {
                    MobclickAgent.onEvent(this, "contacts_PI_inforwrong_ra_yes_click");
                    EventLogger.logEvent(3004);
                    ApplyAdminActivity.startActivity(this, orgId);
                }
                break;

            case R.id.ib_button2:
                MobclickAgent.onEvent(this, "contacts_PI_inforwrong_service_click");
                EventLogger.logEvent(3006);
                CoreHelper.showCustomerService(this);
                break;

            default:
                break;
        }
    }
}
