/*
 * Shows one team schedule remark passed in as a serializable extra: its leaders in a grid (or an
 * "all leaders" label when every leader is chosen), its text, which a long press copies to the
 * clipboard, and a "more" button whose popup offers edit and delete. refreshView builds the screen
 * from the current remark and reruns when an edit returns a new one. It also sorts the current
 * user into creator, secretary or member, and hides the more button for anyone else. Deleting goes
 * through a confirm dialog and a completable call on the team schedule manager, then finishes with
 * RESULT_OK. After an edit, the back button also reports RESULT_OK.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.scrollview.NoScrollGridView;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.widget.StatusPopupWindow;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;
import com.belrebex.qoffice.biz.workbench.teamschedule.adapter.MemberAdapter;
import com.belrebex.uban.R;

import java.util.List;

public class ScheduleRemarkDetailActivity extends SwipeBackActivity {
    /**
     * Extra key used both for the remark handed to this screen and for the updated remark read
     * back in onActivityResult.
     */
    public static final String DATA = "TeamRemarkVo";
    public static final int REQUEST_CODE_EDIT = 1001;
    /**
     * Role codes stored in userRole by refreshView. The checks run creator first, then secretary,
     * then member, so a creator who is also listed as secretary gets create.
     */
    public static final int create = 1;
    public static final int secretary = 2;
    public static final int member = 3;
    private int userRole;//1 创建者  2 秘书  3 成员
    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.more)
    FontIcon more;
    @BindView(R.id.leader_members_tv)
    TextView leaderMembersTv;
    @BindView(R.id.leader_members_gridview)
    NoScrollGridView leaderMembersGridview;
    @BindView(R.id.content_tv)
    TextView contentTv;

    private MemberAdapter memberAdapter;

    private StatusPopupWindow morePopupWindow;
    private View editLayout;
    private View deleteLayout;

    private TeamRemarkVo remark;

    /**
     * Set once an edit comes back with RESULT_OK. Only the back button reads it, to pass RESULT_OK
     * on to the caller.
     */
    private boolean changed = false;

    /**
     * Starts this screen for a result, so the caller hears about edits or deletion under the given
     * request code.
     */
    public static void startActivity(Activity activity, TeamRemarkVo remark, int requestCode) {
        Intent intent = new Intent(activity, ScheduleRemarkDetailActivity.class);
        intent.putExtra(DATA, remark);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_remind_detail);
        ButterKnife.bind(this);
        // refreshView dereferences the remark without a null check, so the DATA extra must be
        // present.
        remark = (TeamRemarkVo) getIntent().getSerializableExtra(DATA);
        refreshView();
    }

    private void refreshView() {
        // A fresh adapter is made on every call, so rerunning after an edit replaces the grid
        // contents instead of adding to them.
        memberAdapter = new MemberAdapter(this);
        leaderMembersGridview.setAdapter(memberAdapter);
        leaderMembersGridview.setOnItemClickListener((parent, view, position, id) -> onLeaderItemClick(parent, view, position, id));

        // When all leaders are selected only the label shows and the grid is hidden. Otherwise the
        // label carries the count: three leaders give the count string filled with 3.
        if (WorkbenchHelper.isAllLeaders(remark)) {
            leaderMembersTv.setText(getString(R.string.team_schedule_leaders_all));
            leaderMembersGridview.setVisibility(View.GONE);
        } else {
            List<MemberVo> members = remark.getLeaders();
            leaderMembersTv.setText(getString(R.string.team_schedule_leaders_num, members.size()));
            memberAdapter.setMembers(members);
            leaderMembersGridview.setVisibility(View.VISIBLE);
        }
        contentTv.setText(remark.getContent());
        contentTv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                final String content = contentTv.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    ClipboardUtils.copyText(content);
                    ToastUtils.show(ScheduleRemarkDetailActivity.this, R.string.copy_remark_content);
                }
                // Returning false reports the long click as not consumed.
                return false;
            }

        });

        // detail is only dereferenced when the current user is not the remark's creator.
        TeamMemberDetailVo detail = WorkbenchHelper.getTeamMemberDetail(remark.getTeamId());
        // A MemberVo holding only the current uid acts as a probe, so the equals and contains
        // checks below rely on MemberVo's equality.
        MemberVo member = new MemberVo();
        member.setUid(AccountManager.getInstance().getUid());
        if (remark.getCreator().equals(member)) {  //创建者
            more.setVisibility(View.VISIBLE);
            userRole = create;
        } else if (detail.getSecretarys().contains(member)) { //秘书
            more.setVisibility(View.VISIBLE);
            userRole = secretary;
        } else if (detail.getMembers().contains(member)) {  //其他人
            more.setVisibility(View.VISIBLE);
            userRole = ScheduleRemarkDetailActivity.member;
        } else {
            // No role is assigned here, so userRole keeps its earlier value, which is 0 on the
            // first run.
            more.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the person detail screen for the tapped leader. A null member from the adapter is
     * ignored.
     */
    final void onLeaderItemClick(AdapterView parent, View view, int position, long id) {
        MemberVo memberVo = memberAdapter.getMember(position);
        if (null != memberVo) {
            PersonDetailActivity.startActivity(this, memberVo.getName(), memberVo.getUid(),
                    "", FriendSource.SOURCE_NULL);
        }

    }


    @SuppressWarnings("deprecation")
    public void initPopupWindow() {
        View windowView = getLayoutInflater().inflate(R.layout.pop_teamremark_detail, null, false);
        // A touch on the popup's root view dismisses the popup. Returning false leaves the touch
        // unconsumed.
        windowView.setOnTouchListener((view, motionEvent) -> onRootTouch(view, motionEvent));

        morePopupWindow = new StatusPopupWindow(this, windowView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopupWindow.setTouchable(true);
        // Focusable, so the popup takes focus and key input while it is shown.
        morePopupWindow.setFocusable(true);

        editLayout = windowView.findViewById(R.id.edit_layout);
        deleteLayout = windowView.findViewById(R.id.delete_layout);

        editLayout.setOnClickListener(view -> onEditClick(view));
        deleteLayout.setOnClickListener((view) -> onDeleteClick(view));
    }

    final boolean onRootTouch(View view, MotionEvent motionEvent) {
        if ((morePopupWindow != null) && (morePopupWindow.isShowing())) {
            morePopupWindow.dismiss();
        }
        return false;
    }

    /**
     * The editor starts under REQUEST_CODE_EDIT, and its updated remark arrives in
     * onActivityResult.
     */
    final void onEditClick(View view) {
        morePopupWindow.dismiss();
        CreateScheduleRemarkActivity.startActivity(this, remark, REQUEST_CODE_EDIT);
    }

    final void onDeleteClick(View view) {
        morePopupWindow.dismiss();
        showDeleteDialog();
    }

    @SuppressLint("InflateParams")
    private void showDeleteDialog() {
        TextView content = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
        content.setText(getText(R.string.dialog_delete_team_remark));
        ConfirmDialog deleteDialog = new ConfirmDialog(this, () -> onDeleteConfirm());
        deleteDialog.setCustomView(content);
        deleteDialog.show();
    }

    final void onDeleteConfirm() {
        deleteRemark();
    }

    /**
     * The popup is built lazily on the first open and reused after that. Both rows are made
     * visible again before each show, and the window is offset 110dp left and 34dp up from the
     * more button.
     */
    private void togglePopup() {
        if ((morePopupWindow != null) && morePopupWindow.isShowing()) {
            morePopupWindow.dismiss();
        } else {
            if (morePopupWindow == null) {
                initPopupWindow();
            }
            editLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.VISIBLE);
            morePopupWindow.showAsDropDown(more,
                    DensityUtil.dp2px(getApplicationContext(), -110f),
                    DensityUtil.dp2px(getApplicationContext(), -34f));
        }
    }

    /**
     * On completion the screen sets RESULT_OK and finishes. On error, ErrorHandler hands a code
     * and a message to showError, which toasts the message.
     */
    private void deleteRemark() {
        AppContext.getInstance().getTeamScheduleManager().removeTeamMember(remark.getTeamId(), remark.getRemarkId())
                .compose(RxTransformers.completableTransformer())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handleError(e, this::showError);
                    }

                    void showError(Integer code, String msg) {
                        hideProgressDialog();
                        toast(msg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is taken as an edit result whatever the requestCode, so data must carry
        // the updated remark under DATA.
        if (resultCode == RESULT_OK) {
            remark = (TeamRemarkVo) data.getSerializableExtra(DATA);
            refreshView();
            changed = true;
        }
    }

    /**
     * ButterKnife routes clicks on both back and more to this method.
     */
    @OnClick({R.id.back, R.id.more})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                if (changed) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;
            case R.id.more:
                togglePopup();
                break;
            default:
                break;
        }
    }
}
