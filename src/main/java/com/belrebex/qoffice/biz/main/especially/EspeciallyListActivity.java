/*
 * Screen that lists followed members and lets the user add and remove them. The list is read from
 * the data source on every resume. The add button opens person selection with request code 111,
 * and the result is mapped to MemberVo and sent to addMembers. A long press opens a one-item menu
 * that calls removeMember. Each network call shows a progress dialog that is hidden on both
 * completion and error, and the adapter is changed only after the call completes.
 */
package com.belrebex.qoffice.biz.main.especially;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.core.MBaseActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.main.especially.adapter.EspeciallyMemberListAdapter;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;
import com.belrebex.qoffice.file.EventLogger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class EspeciallyListActivity extends MBaseActivity implements EspeciallyMemberListAdapter.OnMemberItemListener {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, EspeciallyListActivity.class);
        context.startActivity(intent);
    }

    @BindView(com.belrebex.uban.R.id.back)
    FontIcon back;
    @BindView(R.id.add_btn)
    TextView addBtn;

    @BindView(R.id.empty_view)
    View emptyView;

    @BindView(R.id.list)
    RecyclerView recyclerList;
    EspeciallyMemberListAdapter adapter;

    private EspeciallyDataSource dataSource;

    private ListDialog actionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_especially_list);
        ButterKnife.bind(this);

        // This must run before onResume, which reads the data source. initViews must also run
        // first, because it creates the adapter that onResume fills.
        dataSource = AppContext.getInstance().getEspeciallyDataSource();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so changes made while another screen was on top
        // are shown on return.
        adapter.setMembers(dataSource.getMembers());
    }

    private void initViews() {
        setOnClickListener(addBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent(978);
                MobclickAgent.onEvent(EspeciallyListActivity.this,"contactlist_spacialattention_add_clcik");

                // At most 50 members can be followed
                int count = adapter.getItemCount();
                // When the list holds 50 members, the toast is shown and the picker is not opened.
                if(count == 50) {
                    toast(R.string.especially_max);
                } else {
                    // The current members are converted to user objects and passed in. The
                    // picker's result comes back through onActivityResult under request code 111.
                    SelectPersonActivity.startCommonActivityForResult(EspeciallyListActivity.this,
                            0, 1, 50,1, 19,
                            WorkbenchMapper.INSTANCE.memberVoToUserVos(adapter.getMembers()), 0, 111);
                }

            }
        });

        // The adapter starts with no member list. The empty view is handed to it, and this
        // activity receives its item click and long-click callbacks.
        adapter = new EspeciallyMemberListAdapter(this, null, emptyView, this);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        recyclerList.setAdapter(adapter);
    }

    @OnClick(com.belrebex.uban.R.id.back)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.belrebex.uban.R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and other request codes are ignored. The picked users are read from
        // the "userList" extra.
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            ArrayList userVos = data.getParcelableArrayListExtra("userList");
            addMembers(WorkbenchMapper.INSTANCE.userVotoMemberVos(userVos));
        }
    }

    private void  addMembers( List<MemberVo> list) {

        // A null or empty selection does nothing, so no progress dialog appears and no request is
        // sent.
        if (!CollectionUtils.isEmpty(list)) {
            showProgressDialog();
            dataSource.addMembers(list).subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                    hideProgressDialog();
                    toast(R.string.especially_add_success);
                    // The new members are put in front of what the adapter already shows instead
                    // of being re-read from the data source. For example, [A, B] plus added [C, D]
                    // becomes [C, D, A, B], which matches the newest-first order that getMembers
                    // produces.
                    List<MemberVo> members = adapter.getMembers();
                    members.addAll(0, list);
                    adapter.setMembers(members);
                }

                @Override
                public void onError(Throwable e) {
                    hideProgressDialog();
                    // ErrorHandler reduces the throwable to a code and a message, and showAddError
                    // chooses which toast to show.
                    ErrorHandler.handle(e, (code, message) -> showAddError(code, message));
                }

                void showAddError(Integer code, String message) {
                    // 999 means the server-side member limit was reached
                    if (code == 999) {
                        toast(R.string.especially_add_error_max);
                    } else {
                        toast(message);
                    }
                }
            });
        }
    }

    /**
     * The row is removed from the adapter only after the server confirms. On error the list stays
     * unchanged and the message is shown.
     */
    private void removeMember(MemberVo vo) {
        showProgressDialog();
        dataSource.removeMember(vo.getUid()).subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                hideProgressDialog();
                adapter.removeMember(vo);
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                ErrorHandler.handle(e, (code, message) -> showRemoveError(code, message));
            }

            void showRemoveError(Integer code, String message) {
                toast(message);
            }
        });
    }

    @Override
    public void onItemClick(MemberVo vo) {
        PersonDetailActivity.startActivity(this, vo.getName(), vo.getUid(), "", null);
    }

    @Override
    public void onItemLongclick(MemberVo vo) {
        showMemberMenu(vo);
    }

    private void showMemberMenu(MemberVo member) {
        // The menu has a single entry, so index 0 is the only case that acts.
        actionDialog = new ListDialog(this, new String[] { getString(R.string.cancel_especially)}, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        removeMember(member);
                        // The dialog closes as soon as the request starts. Completion or failure
                        // is reported later through the progress dialog and the toast.
                        actionDialog.dismiss();
                        break;
                    default:
                        break;
                }

            }
        });
        actionDialog.show();
    }
}
