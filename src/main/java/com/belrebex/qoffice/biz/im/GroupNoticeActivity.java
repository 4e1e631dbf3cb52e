/*
 * Shows a group's notice and lets users who count as its managers edit and publish it. onCreate
 * reads the group id from the "cid" extra, and loadGroup looks the group up locally and picks
 * between the notice text and a centered placeholder. loadGroup also decides manager status: for
 * type 2 groups by an asynchronous department-admin fetch, and for type 0 groups by comparing the
 * creator id with the current user. The edit button doubles as the send button, and both onClick
 * and onBackPressed read its label to tell whether editing is in progress. Non-managers of a type
 * 2 group get an empty view that starts an admin application, and the result of that application
 * reloads the group.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.component.util.RxUtils;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

public class GroupNoticeActivity extends SwipeBackActivity {

    /**
     * Passed to ApplyAdminActivity; onActivityResult reloads the group whenever a result arrives
     * with this request code, whatever the result code is.
     */
    public static final int ApplyRequestCode = 100;

    private View noticeCenterLayout;
    private TextView noticeBottomButton;
    private TextView editButton;
    private EditText contentEdit;
    private TextView contentShowText;
    private View clearButton;
    private ConfirmDialog confirmDialog;

    /**
     * Null when the local lookup finds no group; loadGroup and the successful send callback both
     * reassign it.
     */
    private GroupVo group;
    /**
     * Kept as the raw extra string and parsed with Long.valueOf at each use, so it must be a
     * decimal long.
     */
    private String groupId;
    /**
     * Holds the department-admin subscription so that onDestroy can dispose it and its callbacks
     * stop touching views after destruction.
     */
    private Disposable deptAdminsDisposable;

    private View contentLayout;
    private View editLayout;

    /**
     * Only ever set to true in this class, so once a user counts as manager it stays that way
     * across reloads from onActivityResult.
     */
    private boolean isManager = false;
    private StandardEmptyView noManagerEmptyView;

    /**
     * The cid must parse as a long, because onCreate passes it straight to Long.valueOf.
     */
    public static void startActivity(Context context, String cid) {
        Intent intent = new Intent(context, GroupNoticeActivity.class);
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_notice);

        // Views must be bound before loadGroup runs, since loadGroup toggles their visibility.
        initBack();
        initViews();

        groupId = getIntent().getStringExtra("cid");
        loadGroup(Long.valueOf(groupId));
    }

    private void initViews() {
        noticeCenterLayout = findViewById(R.id.notice_center);
        noticeBottomButton = (TextView) findViewById(R.id.notice_buttom);
        contentLayout = findViewById(com.belrebex.base.R.id.content_layout);
        editLayout = findViewById(R.id.edit_layout);
        contentEdit = (EditText) findViewById(com.belrebex.base.R.id.content);
        // Enables the edit/send button only when the text has a character other than a plain
        // space. For example "   " becomes "" after removing spaces and disables it, while a tab
        // or newline still counts as content.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = "" + contentEdit.getText();
                if (content != null && (content.length() == 0 || content.replace(" ", "").length() == 0)) {
                    editButton.setEnabled(false);
                } else {
                    editButton.setEnabled(true);
                }
            }
        });
        editButton = (TextView) findViewById(R.id.edit);
        // Clicks on the edit and clear buttons are routed to onClick below.
        editButton.setOnClickListener(this);
        clearButton = findViewById(R.id.clear_phone_number);
        clearButton.setOnClickListener(this);
        contentShowText = (TextView) findViewById(R.id.content_show);

        noManagerEmptyView = (StandardEmptyView) findViewById(R.id.no_manager_empty_view);
        noManagerEmptyView.setVisibility(View.GONE);
        // Opens the admin application for this group's cid, orgId and departmentId; the result
        // comes back through onActivityResult with ApplyRequestCode.
        noManagerEmptyView.setMainButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyAdminActivity.startActivityForResult(GroupNoticeActivity.this, group.cid, group.orgId, group.departmentId, ApplyRequestCode);
            }
        });

    }

    private void loadGroup(long groupId) {
        group = AppContext.getInstance().getGroupManager().getGroup(groupId);
        // With no group, every part except the centered placeholder is hidden and the manager
        // checks are skipped, so the edit button keeps its layout default.
        if (group == null) {
            noticeBottomButton.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
            noticeCenterLayout.setVisibility(View.VISIBLE);
            return;
        }
        // A notice counts as present only if it holds a non-space character; for example "  "
        // falls through to the placeholder branch.
        if (!TextUtils.isEmpty(group.notice) && group.notice.replace(" ", "").length() != 0) {
            contentLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            noticeCenterLayout.setVisibility(View.GONE);
            contentShowText.setText(group.notice);
        } else {
            // The bottom button is hidden here, but updateButtonsVisibility may show it again for
            // non-managers.
            noticeBottomButton.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
            noticeCenterLayout.setVisibility(View.VISIBLE);
        }

        // Type 2 resolves manager status asynchronously in loadDeptAdmins. Types other than 2 or 0
        // leave both buttons as the layout set them.
        if (group.type == 2) {
            noticeBottomButton.setText(getString(com.belrebex.base.R.string.no_group_notice_buttom));
            loadDeptAdmins();
        } else if (group.type == 0) {
            noticeBottomButton.setText(this.getString(com.belrebex.base.R.string.no_group_notice_buttom_normal));
            // Compares the group creator id with the current account uid by string equality.
            if (group.createId.equals(AccountManager.getInstance().getUid())) {
                //管理员
                isManager = true;
            }
            updateButtonsVisibility();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.edit:
                // The button label is the mode flag. The "edit" label means entering edit mode,
                // and any other label means sending.
                if (editButton.getText().toString().equals(getString(com.belrebex.base.R.string.edit))) {
                    showSoftKeyBoard(this, editButton);
                    editLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    noticeCenterLayout.setVisibility(View.GONE);
                    editButton.setText(getString(com.belrebex.base.R.string.wage_send));
                    contentEdit.requestFocus();
                    // Copying the shown notice into the editor fires the TextWatcher, so an empty
                    // shown notice leaves send disabled until the user types. The selection then
                    // moves the cursor to the end.
                    contentEdit.setText(contentShowText.getText().toString());
                    contentEdit.setSelection(contentEdit.length());
                } else {
                    String content = "" + contentEdit.getText();
                    // Repeats the watcher's blank rule; content made only of spaces shows a toast
                    // and stays in edit mode.
                    if (content != null && (content.length() == 0 || content.replace(" ", "").length() == 0)) {
                        ToastUtils.show(GroupNoticeActivity.this, getString(com.belrebex.base.R.string.notice_wmpty_toast));
                    } else {
                        hideKeyBoard();
                        // The notice is trimmed before sending, so it is shown and stored without
                        // leading or trailing whitespace.
                        final String notice = content.trim();
                        // The label flips back before the request completes, so a back press
                        // during the request leaves without the confirm dialog.
                        editButton.setText(getString(com.belrebex.base.R.string.edit));
                        AppContext.getInstance().getConversationManager().updateGroupNotice(Long.valueOf(groupId), notice, new DataCallback<Void>(this) {

                            @Override
                            protected void onDataSuccess(Void data) {
                                editLayout.setVisibility(View.GONE);
                                contentLayout.setVisibility(View.VISIBLE);
                                contentShowText.setText(notice);
                                ToastUtils.show(GroupNoticeActivity.this, GroupNoticeActivity.this.getString(com.belrebex.base.R.string.notice_send));
                                // Re-reads the group so that group.notice matches the new text,
                                // which onBackPressed compares against.
                                group = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(groupId));
                            }

                        });
                    }
                }
                break;
            case R.id.clear_phone_number:
                contentEdit.setText("");
                break;
            default:
                break;

        }

    }


    /**
     * Subscribes to the department admins for the group's org and department; onNext checks
     * whether the current user is among them.
     */
    private void loadDeptAdmins() {
        deptAdminsDisposable = AppContext.getInstance().getContactManager().getDeptAdminsByDeptId(group.orgId, group.departmentId, 10).subscribeWith(new DisposableObserver<List<UserVo>>() {
            @Override
            public void onNext(List<UserVo> list) {
                checkManagerStatus(list);
            }

            @Override
            public void onComplete() {

            }

            // A failed fetch is handled like an empty admin list: the apply view is shown and
            // editing is hidden.
            @Override
            public void onError(Throwable e) {
                noManagerEmptyView.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
            }

            // An empty or null list means no admins exist, which shows the apply view. Otherwise
            // each uid is compared as a string ("" + uid, e.g. 42 becomes "42"), and a list
            // without a match leaves isManager false, so the bottom button shows and the apply
            // view stays hidden.
            public void checkManagerStatus(List<UserVo> userList) {
                if (userList == null || userList.size() <= 0) {
                    noManagerEmptyView.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < userList.size(); i++) {
                        UserVo user = userList.get(i);
                        if (AccountManager.getInstance().getUid().equals("" + user.uid)) {
                            isManager = true;
                            break;
                        }
                    }
                    updateButtonsVisibility();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloading rebuilds the views and reruns the manager check after an admin application
        // returns.
        if (ApplyRequestCode == requestCode) {
            loadGroup(Long.valueOf(groupId));
        }
    }

    /**
     * Leaves directly when there is no group, when the editor text equals the stored notice, or
     * when the label shows the user is not editing. Otherwise it asks before discarding the edit;
     * for example, changing "Hello" to "Hello!" and pressing back shows the dialog.
     */
    @Override
    public void onBackPressed() {
        String currentString = contentEdit.getText().toString();
        String btnString = editButton.getText().toString();
        if (group == null || currentString.equals(group.notice) || btnString.equals(getString(com.belrebex.base.R.string.edit))) {
            super.onBackPressed();
        } else {
            confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Confirming dismisses the dialog and finishes directly, without going through
                    // onBackPressed again.
                    confirmDialog.dismiss();
                    GroupNoticeActivity.this.finish();
                }
            });
            confirmDialog.setTitle(getString(com.belrebex.base.R.string.wifi_notice));
            TextView v = (TextView) View.inflate(this, com.belrebex.base.R.layout.dialog_text_view, null);
            v.setText(getString(com.belrebex.base.R.string.notice_back));
            confirmDialog.setCustomView(v);
            confirmDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        RxUtils.dispose(deptAdminsDisposable);
        super.onDestroy();
    }

    /**
     * Managers get the edit button and others get the bottom button. The checks after the null and
     * blank guards apply the same split again when a notice exists.
     */
    private void updateButtonsVisibility() {
        if (isManager) {
            editButton.setVisibility(View.VISIBLE);
            noticeBottomButton.setVisibility(View.GONE);
        } else {
            editButton.setVisibility(View.GONE);
            noticeBottomButton.setVisibility(View.VISIBLE);
        }
        if (group == null) {
            return;
        }
        if (TextHelper.isBlankOrNull(group.notice)) {
            return;
        }

        if (!isManager) {
            noticeBottomButton.setVisibility(View.VISIBLE);
        } else {
            noticeBottomButton.setVisibility(View.GONE);
        }
    }
}
