/*
 * Lists, in an expandable list, the organisation entries the login service returns for a mobile
 * number; LoginBaseActivity opens it when login fails with error code 328. onCreate strips spaces
 * from the number, prepares the list, then loads with a progress dialog. On success every group is
 * expanded, and because group clicks are consumed they stay open.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.imlogin.UidOrgInfo;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.login.data.LoginService;
import com.belrebex.uban.R;

import java.util.ArrayList;

public class LoginnopremissonActivity extends SwipeBackActivity {

    private String mobile;
    private ExpandableListView expandableListView;

    private LoginService uidOrgService;
    private OrgUserExpandableAdapter orgAdapter;

    public static void startActivity(Context context, String mobile){
        Intent intent = new Intent(context, LoginnopremissonActivity.class);
        intent.putExtra("mobile", mobile);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginnopremisson);
        mobile = getIntent().getStringExtra("mobile");
        // Spaces are removed, so 123 4567 8901 is queried as 12345678901; the extra has to be
        // present, as replace is called on it directly.
        mobile = mobile.replace(" ", "");
        initBack();
        initExpandableList();
        loadOrgInfo();
    }

    private void initExpandableList() {
        expandableListView = (ExpandableListView) findViewById(R.id.loginp_expandableListView);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Consume group clicks so groups cannot be collapsed
                return true;
            }
        });
        expandableListView.setVisibility(View.VISIBLE);
        // Passing null removes the default group arrow.
        expandableListView.setGroupIndicator(null);
    }

    private void loadOrgInfo() {
        uidOrgService = AppContext.getInstance().getLoginService();
        showProgressDialog();
        uidOrgService.loadOrgUsers(mobile, new DataCallback(this) {
            @Override
            public void onDataSuccess(Object data) {
                onOrgLoaded((ArrayList<UidOrgInfo>) data);
            }

            public void onOrgLoaded(ArrayList<UidOrgInfo> orgUsers) {
                hideProgressDialog();
                // A null or empty result leaves the list with no adapter, so nothing is listed
                // once the dialog closes.
                if (orgUsers == null || orgUsers.size() == 0) {
                    return;
                }

                orgAdapter = new OrgUserExpandableAdapter(LoginnopremissonActivity.this, orgUsers);
                expandableListView.setAdapter(orgAdapter);

                for (int i = 0; i < orgAdapter.getGroupCount(); i++) {
                    expandableListView.expandGroup(i);
                }
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                // The base callback handles the error first, then the dialog is hidden and the
                // list stays empty.
                super.onException(errorCode, errorMsg);
                hideProgressDialog();
            }
        });
    }
}
