/*
 * Header view for an organisation or department contacts screen that shows the admin situation for
 * the signed-in user. After `showHeaderMenu` inflates the layout and binds views, it loads the
 * organisation's admin list in the background. The list, delivered on the main thread, is checked
 * against the current user's uid and roles. If the user is an admin for this scope, only the
 * embedded admin menu is updated. Otherwise either the first matching admin's name is shown,
 * opening the admin list on click, or a no-admin tip is shown, opening an apply screen on click.
 * The outcome type goes to an optional `MoreAction`, and a load still pending at detach is
 * cancelled and rerun on the next attach.
 */
package com.belrebex.qoffice.biz.contacts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.view.ContactsAdminMenu;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ContactsAdminHeaderMenu extends LinearLayout {

    /**
     * `IS_ADMIN` and `IS_DEPT_ADMIN` are reported through `MoreAction.afterBuildView`, while
     * `NOT_IS_ADMIN` and `NOT_IS_DEPT_ADMIN` are passed to `ContactsAdminMenu.updateMenu`.
     */
    public final static int IS_ADMIN = 0;
    public final static int IS_DEPT_ADMIN = 1;
    public final static int NOT_IS_ADMIN = 2;
    public final static int NOT_IS_DEPT_ADMIN = 3;


    @BindView(R.id.admin_type)
    TextView adminType;

    @BindView(R.id.admin_name)
    TextView adminName;

    @BindView(R.id.admin_meun_layout)
    ContactsAdminMenu adminMeunLayout;

    @BindView(R.id.invite_divide)
    View inviteDivide;

    @BindView(R.id.no_admin_layout)
    View noAdminLayout;

    @BindView(R.id.no_admin_tip)
    TextView noAdminTip;

    @BindView(R.id.have_admin_layout)
    View haveAdminLayout;


    private Context mContext;
    private Long orgId;
    private String orgName;
    private Long departmentId;
    /**
     * Admins with the scope's role, as resolved by `getAdmins`; stays null until `buildAdminView`
     * runs.
     */
    private List<UserVo> users;
    private MoreAction moreAction;


    /**
     * Holds the live admin-load observers; each removes itself on error or completion, so a
     * nonzero size at detach means a load is still in flight.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();
    private boolean reloadOnAttach;


    public ContactsAdminHeaderMenu(Context context) {
        this(context, null);
    }

    public ContactsAdminHeaderMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only keeps the context, which is used for inflating and starting activities; no views exist
     * until `showHeaderMenu` runs.
     */
    public ContactsAdminHeaderMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void showHeaderMenu(Long orgId, String orgName, Long departmentId) {
        showHeaderMenu(orgId, orgName, departmentId, null);
    }

    public void showHeaderMenu(Long orgId, String orgName, Long departmentId, MoreAction moreAction) {

        // The layout is inflated into this view here rather than in the constructor, so the bound
        // fields are usable only after this call.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_org_struct_admin_header_menu, this);
        ButterKnife.bind(this, view);


        this.orgId = orgId;
        this.orgName = orgName;
        this.departmentId = departmentId;
        this.moreAction = moreAction;
        // Fields are assigned first because the click listeners and the admin load read `orgId`
        // and `departmentId`.
        initView();
        getAdminByOrgId();

    }

    private void initView() {
        noAdminLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplyAdminActivity.startActivity(mContext, orgId, departmentId);
            }
        });
        haveAdminLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                List<UserVo> sList = new ArrayList<>();
                // Passes at most the first ten admins, e.g. with 14 admins only indexes 0 to 9 are
                // sent.
                if (!CollectionUtils.isEmpty(users) && users.size() > 10) {
                    sList.addAll(users.subList(0, 10));
                } else {
                    sList.addAll(users);
                }

                ContactAdminActivity.startActivity(mContext, 0, orgId, departmentId, sList);
            }
        });

    }

    private void getAdminByOrgId() {
        // The query runs on the io scheduler and results arrive on the main thread because they
        // update views.
        subscriptions.add(AppContext.getInstance().getContactManager().getAllAdminInfosByOrgId(orgId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<List<AdminInfo>>() {

                    @Override
                    public void onError(Throwable e) {
                        // An error is reported to the callback as type -1, the same value used
                        // when the user is not an admin here.
                        subscriptions.delete(this);
                        if (moreAction != null) {
                            moreAction.afterBuildView(-1);
                        }
                    }

                    @Override
                    public void onComplete() {
                        subscriptions.delete(this);
                    }

                    @Override
                    public void onNext(List<AdminInfo> result) {
                        setHeaderForAdmin(result);
                    }
                }));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is reset before reloading so that only one reload follows each interrupted
        // load.
        if (reloadOnAttach) {
            reloadOnAttach = false;
            getAdminByOrgId();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Decided before `clear` disposes the observers, so no callback can touch the views while
        // they are detached.
        if (subscriptions.size() > 0) {
            reloadOnAttach = true;
        }
        subscriptions.clear();
        super.onDetachedFromWindow();
    }

    /**
     * Indexes admins by uid and looks up the current user. Role 0 or 5 gives `IS_ADMIN`. Role 3
     * gives `IS_DEPT_ADMIN` when the department is nonzero and within the user's scope. Every
     * other case falls back to the admin or no-admin display and leaves type at -1.
     */
    private void setHeaderForAdmin(List<AdminInfo> admins) {

        int type = -1;
        Map<String, AdminInfo> adminMap = new HashMap<>();

        if (admins == null || admins.size() == 0) {
            buildAdminView(admins);
        } else {
            for (AdminInfo admin : admins) {
                // If a uid appears twice, the later entry replaces the earlier one.
                adminMap.put(admin.getUid(), admin);
            }
            AdminInfo currentAdmin = adminMap.get(AccountManager.getInstance().getUid());
            if (currentAdmin == null) {
                buildAdminView(admins);
            } else {
                if (!CollectionUtils.isEmpty(currentAdmin.getRoles()) && (currentAdmin.getRoles().contains(0) || currentAdmin.getRoles().contains(5))) {
                    type = IS_ADMIN;
                    adminMeunLayout.updateMenu(orgId, orgName, departmentId, NOT_IS_ADMIN);
                    inviteDivide.setVisibility(View.VISIBLE);
                } else if (departmentId != 0 && !CollectionUtils.isEmpty(currentAdmin.getRoles()) && currentAdmin.getRoles().contains(3) && AppContext.getInstance().getContactManager().atDeptAdminScope(orgId, departmentId, currentAdmin.getDeptIds())) {
                    type = IS_DEPT_ADMIN;
                    adminMeunLayout.updateMenu(orgId, orgName, departmentId, NOT_IS_ADMIN);
                    inviteDivide.setVisibility(View.VISIBLE);
                } else {
                    buildAdminView(admins);
                }
            }
        }

        // Called on every path, after the views are set, with the final type.
        if (moreAction != null) {
            moreAction.afterBuildView(type);
        }

    }

    /**
     * A department of 0 means the organisation level, which uses role 0; any other department uses
     * role 3.
     */
    private void buildAdminView(List<AdminInfo> admins) {

        users = getAdmins(admins, departmentId == 0 ? 0 : 3);

        if (users != null && users.size() > 0) {

            haveAdminLayout.setVisibility(View.VISIBLE);
            inviteDivide.setVisibility(View.VISIBLE);

            if (departmentId == 0) {

                adminType.setText(R.string.header_admin_name);

            } else {

                adminType.setText(R.string.header_dept_admin_name);

            }

            // Only the first admin's name is shown; the full list stays in `users` for the click
            // handler.
            adminName.setText(users.get(0).name);


        } else {

            noAdminLayout.setVisibility(View.VISIBLE);
            inviteDivide.setVisibility(View.VISIBLE);

            if (departmentId == 0) {
                noAdminTip.setText(R.string.header_no_admin_tip);
            } else {
                // For a department with no admin, the tip is a random entry from the array, and
                // the menu is switched to the no-department-admin state.
                noAdminTip.setText(getRandomString(R.array.no_dept_admin));
                adminMeunLayout.updateMenu(orgId, orgName, departmentId, NOT_IS_DEPT_ADMIN);
            }


        }


    }

    /**
     * Keeps admins whose roles contain `roleType` and, for a nonzero department, whose `deptIds`
     * include it. Each one is then resolved to a local user record by org and uid, keeping the
     * input order. Uids must be numeric strings, since `Long.parseLong` throws otherwise.
     */
    private List<UserVo> getAdmins(List<AdminInfo> admins, int roleType) {

        List<AdminInfo> adminstemp = new ArrayList<>();
        List<UserVo> result = new ArrayList<>();

        if (admins == null || admins.size() == 0) {
            return result;
        }

        for (AdminInfo admin : admins) {

            if (!CollectionUtils.isEmpty(admin.getRoles()) && admin.getRoles().contains(roleType)) {

                if (departmentId == 0) {

                    adminstemp.add(admin);

                } else {

                    if (admin.getDeptIds() != null && admin.getDeptIds().contains(departmentId)) {
                        adminstemp.add(admin);
                    }

                }
            }

        }


        for (AdminInfo admin : adminstemp) {
            List<UserVo> aus = DbManager.getInstance().getUserManager().queryUsersByOrgIdAndUid(orgId, Long.parseLong(admin.getUid()));
            UserVo user = new UserVo();
            // With no local record, a `UserVo` is built from the uid, name and mobile carried in
            // the `AdminInfo`.
            if (aus == null || aus.size() == 0) {
                user.uid = Long.parseLong(admin.getUid());
                user.name = admin.getUserName();
                user.mobile = admin.getMobile();
            } else {
                user = aus.get(0);
            }
            result.add(user);
        }

        return result;
    }

    private String getRandomString(int defValue) {

        String[] strings = mContext.getResources().getStringArray(defValue);
        int count = strings.length;
        // `nextInt(count)` yields an index from 0 to count-1, so the array must not be empty or it
        // throws `IllegalArgumentException`.
        Random rand = new Random();
        return strings[rand.nextInt(count)];
    }


    /**
     * Receives -1, `IS_ADMIN` or `IS_DEPT_ADMIN` after the header is built or the load fails.
     */
    public interface MoreAction {

        void afterBuildView(int type);
    }
}
