/*
 * Browses an organization's department tree one level at a time, showing each department as an
 * OrgStructFragment in R.id.content. Drilling into a branch calls onBranchItemClick, which shows
 * the child and pushes the parent's fragment, the parent's name and the child's id onto three
 * parallel stacks. onBackPressed pops those stacks to restore the parent, and only when no parent
 * is saved does it fall back to the default back behaviour. The fields departmentId and name
 * follow the department on screen, and the star, group-chat and search actions all read them. In
 * shared-contacts mode the star is always hidden.
 */
package com.belrebex.qoffice.biz.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.belrebex.base.R;
import com.belrebex.component.util.RxUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.AppLogger;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.im.data.ConversationManager;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.Map;
import java.util.Stack;

public class OrgStructActivity extends SwipeBackActivity implements OrgStructFragment.OnFragmentInteractionListener {
    /**
     * Set only in onCreate, so every level of the tree shares the same org.
     */
    private Long orgId;
    /**
     * Department id and title on screen now; display and onBackPressed keep both in step with the
     * visible fragment.
     */
    private Long departmentId;

    private String name;
    private FragmentManager manager;
    private FragmentTransaction transaction;

    private View imgSearch;
    private FontIcon groupBtn;
    private FontIcon frequentlyDepartment;
    private TextView tvTitle;
    /**
     * Recomputed by checkIsMydepartment on each navigation: false for the user's own department
     * and true otherwise, so the "isDepartment" extra read in onCreate is overwritten by the first
     * display.
     */
    private boolean isShowFrequDepart = false;// 是否显示常用部门图标
    /**
     * stack holds parent fragments and nameStack their titles, while departmentIdStack holds one
     * entry more, with the id on screen at its top, because onCreate seeds it with the start
     * department. Example: start at 5 and open 7 gives stack [fragment of 5], nameStack [title of
     * 5], departmentIdStack [5, 7].
     */
    private Stack<OrgStructFragment> stack = new Stack<>();
    private Stack<String> nameStack = new Stack<>();
    private Stack<Long> departmentIdStack = new Stack<>();
    /**
     * Holds the status-map subscription and is disposed in onDestroy.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();

    private boolean isShareContact = false; //是否是共享通讯录

    /**
     * onCreate reads these extras back under the same keys, with 0 as its default for a missing
     * id.
     */
    public static void startActivity(Context context, long orgId, long departmentId, String name) {
        Intent intent = new Intent(context, OrgStructActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("departmentId", departmentId);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * Puts no departmentId, so onCreate falls back to 0 and the shared tree starts at that id.
     */
    public static void startActivityForShare(Context context, long orgId, String name) {
        Intent intent = new Intent(context, OrgStructActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("name", name);
        intent.putExtra("isShareContact", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_struct);


        // initView runs before the extras are read, so name is still null when it sets the title;
        // display below sets the real title.
        initView();
        loadStatusMap();
        Intent intent = getIntent();
        orgId = intent.getLongExtra("orgId", 0L);
        departmentId = intent.getLongExtra("departmentId", 0L);
        name = intent.getStringExtra("name");
        isShowFrequDepart = intent.getBooleanExtra("isDepartment", false);
        isShareContact = intent.getBooleanExtra("isShareContact", false);
        manager = getSupportFragmentManager();

        // Seeds the id stack with the start department so its top always matches the department on
        // screen, even after back presses.
        departmentIdStack.push(departmentId);
        display(orgId, departmentId, name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        subscriptions = RxUtils.renewIfDisposed(subscriptions);
    }

    private void loadStatusMap() {
        // The subscription is added to subscriptions so onDestroy disposes it with the rest.
        subscriptions.add(AppContext.getContext().getStatusService().observeStatusMap().subscribeWith(new DisposableObserver<Map<Long, Map<String, UserStatusVO>>>() {
            @Override
            public void onNext(Map<Long, Map<String, UserStatusVO>> value) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    private void initView() {
        initBack();
        tvTitle = (TextView) findViewById(com.belrebex.mail.R.id.title);
        groupBtn = (FontIcon) findViewById(R.id.group_btn);
        frequentlyDepartment = (FontIcon) findViewById(R.id.frequently_department);
        // The star and search icons both send taps to this activity's onClick.
        frequentlyDepartment.setOnClickListener(this);
        imgSearch = findViewById(R.id.img_search);
        imgSearch.setOnClickListener(this);
        tvTitle.setText(name);
    }

    /**
     * Shows the group-chat button with one icon when the current department has no group and
     * another when it does, or hides it when isShow is false.
     */
    public void setGroupBtnStatus(boolean isShow) {
        if (isShow) {
            groupBtn.setVisibility(View.VISIBLE);
            if (!AppContext.getContext().getConversationManager().hasDepartmentGroup(orgId, departmentId)) {
                groupBtn.setText(getString(R.string.icon_font_liaotianxian));
            } else {
                groupBtn.setText(getString(R.string.icon_font_jiesanqun));
            }

            groupBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the orgId and departmentId fields at tap time, not when the listener
                    // was set, so it acts on whatever department is on screen then.
                    createOrDelGroupChat(orgId, departmentId);
                }
            });
        } else {
            groupBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Uses an empty title, and Cancel dismisses the dialog; what Confirm does is left to
     * confirmListener.
     */
    private void confirmDialog(String message, ConfirmDialog.ConfirmListener confirmListener) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleAndMessage("", message);
        dialog.setCancelListener(new ConfirmDialog.CancelListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.setConfirmListener(confirmListener);
        dialog.show();
    }

    /**
     * Checks whether the department already has a group, asks for confirmation, then creates or
     * deletes it. The button icon changes only in the success callback, and every outcome hides
     * the progress dialog.
     */
    private void createOrDelGroupChat(final long orgId, final long departmentId) {
        final ConversationManager manager = AppContext.getContext().getConversationManager();
        boolean hasDepartmentGroup = manager.hasDepartmentGroup(orgId, departmentId);
        if (!hasDepartmentGroup) {
            confirmDialog(getString(R.string.create_depart_group_tip), new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {

                    showProgressDialog();
                    manager.createDepartmentGroup(orgId, departmentId, new DataListener<Long>() {
                        @Override
                        public void onDataReceived(Long data) {
                            hideProgressDialog();
                            groupBtn.setText(getString(R.string.icon_font_jiesanqun));
                            ToastUtils.show(OrgStructActivity.this, getString(R.string.create_depart_group_success));
                        }

                        public void onProgress(Object obj, int progress) {

                        }

                        @Override
                        public void onException(int errorCode, String errorMsg) {
                            hideProgressDialog();
                            ToastUtils.show(OrgStructActivity.this, errorMsg);
                        }
                    });
                }
            });


        } else {
            confirmDialog(getString(R.string.delete_depart_group_tip), new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    showProgressDialog();
                    AppContext.getContext().getConversationManager().deleteDepartmentGroup(orgId, departmentId, new DataListener<Long>() {
                        @Override
                        public void onDataReceived(Long data) {
                            hideProgressDialog();
                            groupBtn.setText(getString(R.string.icon_font_liaotianxian));
                            ToastUtils.show(OrgStructActivity.this, getString(R.string.delete_depart_group_success));
                        }

                        public void onProgress(Object obj, int progress) {
                        }

                        @Override
                        public void onException(int errorCode, String errorMsg) {
                            ToastUtils.show(OrgStructActivity.this, errorMsg);
                            hideProgressDialog();
                        }
                    });
                }
            });
        }
    }

    /**
     * The star check runs with departId because the departmentId field still holds the previous
     * department until the end of this method. A new fragment is built on every call; the one it
     * replaces is shown again only if the caller pushes it onto stack. commitAllowingStateLoss
     * lets the swap go through even after the activity's state was saved.
     */
    private void display(Long orgId, Long departId, String departName) {
        checkIsMydepartment(departId);
        tvTitle.setText(departName);
        transaction = manager.beginTransaction();
        OrgStructFragment fragment = OrgStructFragment.newInstance(orgId, departId, departName, isShareContact);
        transaction.replace(R.id.content, fragment);
        transaction.commitAllowingStateLoss();
        this.departmentId = departId;
        this.name = departName;
    }

    // 先判断是否是我的部门,再判断是否需要显示常用部门选项星标
    private void checkIsMydepartment(long departmentId) {
        AppLogger.logWarning("OrgStructActivity", "orgId: departmentId:" + orgId + " " + departmentId);
        // For the user's own department the star is hidden; for any other it is shown, unless
        // shared mode hides it in checkIsFreqDepartment.
        if (AppContext.getContext().getContactsManager().checkIsMyDepartment(orgId, departmentId)) {
            isShowFrequDepart = false;
        } else {
            isShowFrequDepart = true;
        }
        checkIsFreqDepartment(departmentId);
    }

    private void checkIsFreqDepartment(long departmentId) {
        // Hidden when isShowFrequDepart is false or in shared mode; otherwise the icon shows
        // whether the department is already a frequent one.
        if (!isShowFrequDepart || isShareContact){
            frequentlyDepartment.setVisibility(View.GONE);
        } else {
            frequentlyDepartment.setVisibility(View.VISIBLE);
            if (AppContext.getContext().getContactsManager().isFreDepart(orgId, departmentId)) {
                frequentlyDepartment.setText(R.string.icon_font_xingbiaoxuanzhong);
            } else {
                frequentlyDepartment.setText(R.string.icon_font_xingbiao);
            }
        }
    }

    @Override
    public void onBranchItemClick(OrgStructFragment orgStructFragment, Long orgId, Long departId, String departName, String parentName, long parentDepartmentId) {
        // display runs first and overwrites departmentId and name with the child, so the parent's
        // title must come from parentName, which the fragment supplies, for back navigation to
        // restore it.
        display(orgId, departId, departName);
        stack.push(orgStructFragment);
        nameStack.push(parentName);
        departmentIdStack.push(departId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.belrebex.uban.R.id.back:
                onBackPressed();
                break;
            case R.id.img_search:
                MobclickAgent.onEvent(this, "companycontacts_search_click");
                EventLogger.logEvent(310);
                // Passes 13 in shared mode and 1 otherwise, scoped to a one-element list with this
                // org and to the current department.
                SearchActivity.startActivity(this, isShareContact ? 13 : 1, "", Lists.newArrayList(orgId), departmentId);
                break;
            case R.id.frequently_department:
                // The icon and toast change at once, without waiting for the result. The callback
                // only stores the returned version under frequDepartment_version when it differs
                // from the saved one, with 0 used when nothing is saved.
                if (AppContext.getContext().getContactsManager().isFreDepart(orgId, departmentId)) {
                    AppContext.getContext().getContactsManager().removeFreDepart(new BranchVo(orgId, departmentId, name), true, new DataCallback<Long>(this) {
                                @Override
                                public void onDataSuccess(Long v) {
                                    if (PrefsStore.getInstance().getLongOrDefault("frequDepartment_version", 0L) != v){
                                        PrefsStore.getInstance().putLongNow("frequDepartment_version", v);
                                    }
                                }
                            }
                    );
                    frequentlyDepartment.setText(R.string.icon_font_xingbiao);
                    showToast(getString(R.string.unset_frequently_department));
                } else {
                    // At the limit the method returns before adding, so the icon and saved state
                    // stay unchanged.
                    if (AppContext.getContext().getContactsManager().isUpToMaxSize(orgId, departmentId)) {
                        showToast(getString(R.string.over_max_frequent_department_size));
                        return;
                    }
                    AppContext.getContext().getContactsManager().addFreDepart(new BranchVo(orgId, departmentId, name), new DataCallback<Long>(this) {
                        @Override
                        public void onDataSuccess(Long v) {
                            if (PrefsStore.getInstance().getLongOrDefault("frequDepartment_version", 0L) != v){
                                PrefsStore.getInstance().putLongNow("frequDepartment_version", v);
                            }
                        }
                    });
                    frequentlyDepartment.setText(R.string.icon_font_xingbiaoxuanzhong);
                    showToast(getString(R.string.set_frequently_department));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With no parent fragment saved, the default back behaviour runs instead.
        if (!stack.isEmpty()) {
            if (stack.size() == 1 && isShowFrequDepart) {
                isShowFrequDepart = false;
                frequentlyDepartment.setVisibility(View.GONE);
            }
            // Re-adding the saved parent instance rebuilds its view, which queries its department
            // again.
            OrgStructFragment fragment = stack.pop();
            transaction = manager.beginTransaction();
            transaction.replace(R.id.content, fragment).commitAllowingStateLoss();
            name = nameStack.pop();
            tvTitle.setText(name);
            // Drops the child's id so the top is the parent's, because this stack is one entry
            // deeper than stack. Example: [5, 7] becomes [5] and departmentId becomes 5.
            departmentIdStack.pop();
            departmentId = departmentIdStack.peek();
            // Recomputes the star for the restored department, which decides the final visibility
            // after the step above.
            checkIsMydepartment(departmentIdStack.peek());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes the status-map subscription before the activity goes away.
        RxUtils.dispose(subscriptions);
        super.onDestroy();
    }
}
