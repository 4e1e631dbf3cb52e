/*
 * Screen for writing a team schedule remark, opened for result either with a time (a new remark)
 * or with an existing TeamRemarkVo (an edit). The user types content and picks leaders through
 * SelectMemberActivity, and onActivityResult stores the picked leaders on the remark. onCreate
 * must run first, since it sets up the repository, the composite disposable, the team detail and
 * the remark that the click handlers and onActivityResult later change. Saving validates, then
 * runs the create or the update subscription according to the editing flag. The observers hide the
 * progress dialog, then either return the remark through finishWithResult or toast the error.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.RxUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.widget.LimitEditText;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.dao.TeamScheduleDataSource;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.uban.R;

import java.util.ArrayList;

public class CreateScheduleRemarkActivity extends SwipeBackActivity {

    /**
     * Extra key used both for the remark passed in to edit and for the saved remark in the result
     * intent.
     */
    public static final String DATA = "TeamRemarkVo";
    public static final int select_member = 1004;
    public static final int re_select_member = 1005;

    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.remarks_content)
    LimitEditText remarksContent;
    @BindView(R.id.add_member_view)
    SelectMemberView addMemberView;

    /**
     * After onCreate this is never null: it is either the caller's remark or a new one. The click
     * listener, onActivityResult, saveRemark and finishWithResult all read or change this same
     * object.
     */
    private TeamRemarkVo remark;
    /**
     * True only when a remark came in through DATA. It chooses update over create and picks the
     * exit dialog's text.
     */
    private boolean editing = false;
    /**
     * Must be non-null, since onCreate calls getTeamId on it at once. Its member list is used as
     * the leader list when "all" is picked.
     */
    private TeamMemberDetailVo teamDetail;
    private long teamId;
    /**
     * Holds the save subscriptions so that onDestroy can release them.
     */
    private io.reactivex.disposables.CompositeDisposable disposable;
    private TeamScheduleDataSource remarkRepository;


    /**
     * Opens the screen for a new remark. The time is read back with -1 as the default when the
     * extra is missing.
     */
    public static void startActivity(Activity activity, long time, int requestCode) {
        Intent intent = new Intent(activity, CreateScheduleRemarkActivity.class);
        intent.putExtra("time", time);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Activity activity, TeamRemarkVo remark, int requestCode) {
        Intent intent = new Intent(activity, CreateScheduleRemarkActivity.class);
        intent.putExtra(DATA, remark);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_schedule_remind);
        ButterKnife.bind(this);

        remarkRepository = AppContext.getInstance().getTeamScheduleRepository();
        // Must run before any save, because updateRemark and createRemark add to this composite.
        disposable = RxUtils.ensureComposite(disposable);
        teamDetail = WorkbenchHelper.getFirstTeamMemberDetail();
        teamId = teamDetail.getTeamId();
        // The listener is set before remark is assigned below, which works because remark is only
        // read when the view is clicked, after onCreate has finished.
        addMemberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The leaders are copied into a new ArrayList for the picker. A null or empty
                // leader list is sent as null instead.
                SelectMemberActivity.startActivity(CreateScheduleRemarkActivity.this, teamId, CollectionUtils.isEmpty(remark.getLeaders()) ? null : new ArrayList<>(remark.getLeaders()), remark.isAllIn());
            }
        });

        // A non-null extra means edit mode. Otherwise the else branch builds a new remark for the
        // current team.
        remark = (TeamRemarkVo) getIntent().getSerializableExtra(DATA);
        if (remark != null) {
            editing = true;
            titleTv.setText(R.string.team_schedule_modify_remind);
            addMemberView.setSelectMember(WorkbenchMapper.INSTANCE.memberVoToUserVos(remark.getLeaders()));
            // For an all-in remark, the count text is replaced with the "all leaders" text.
            if (remark.isAllIn()) {
                addMemberView.setCountTv(getString(R.string.teamremind_select_all_leader));
            }
            String content = remark.getContent();
            // The cursor is put at the end of the text; for example, the content "abc" puts it at
            // position 3.
            if (!TextUtils.isEmpty(content)) {
                remarksContent.setContent(content);
                remarksContent.setSelection(content.length());
            }
        } else {
            // If the "time" extra is missing, the new remark's show time is -1.
            long time = getIntent().getLongExtra("time", -1);
            remark = new TeamRemarkVo();
            remark.setShowTime(time);
            remark.setTeamId(teamId);
        }

        // Sets the messages for the content field's too-long and empty cases.
        remarksContent.setTolongHint(R.string.teamremind_remark_content_too_long);
        remarksContent.setEmptyHint(R.string.teamremind_remark_content_empty);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled pick keeps the current selection. In
        // that case data is read without a null check.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SelectMemberActivity.requestCode) {
                // A missing "ISALL" flag counts as a specific pick, not all.
                boolean isall = data.getBooleanExtra("ISALL", false);
                remark.setAllIn(isall);
                ArrayList<MemberVo> once;
                // For all-in, the members come from the teamDetail already held; clearCache (a team refresh) is
                // called just before this but its result is not read here.
                if (isall) {
                    AppContext.getInstance().getTeamScheduleRepository().clearCache();
                    once = teamDetail.getMembers();
                    addMemberView.setSelectMember(WorkbenchMapper.INSTANCE.memberVoToUserVos(once));
                    addMemberView.setCountTv(getString(R.string.teamremind_select_all_leader));
                } else {
                    // Unchecked cast of the picker's list. If the "memberVos" extra is missing,
                    // this is null.
                    once = (ArrayList<MemberVo>) data.getSerializableExtra("memberVos");
                    addMemberView.setSelectMember(WorkbenchMapper.INSTANCE.memberVoToUserVos(once));
                }
                // Both branches store the chosen list on the remark. saveRemark still takes the
                // leaders from addMemberView rather than from this field.
                remark.setLeaders(once);
            }
        }
    }

    /**
     * ButterKnife.bind in onCreate wires this method to the back and right-text views.
     */
    @Override
    @OnClick({R.id.back, R.id.right_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right_tv:
                saveRemark();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The screen closes at once only when the content is empty and no member is chosen. Any
        // typed text or any selected member leads to the confirm dialog instead.
        if (remarksContent.checkEmpty(false) && !addMemberView.hasMembers()) {
            finish();
        } else {
            showExitDialog();
        }
    }

    /**
     * The checks run in this order: content empty or too long, then the leader list. Each early
     * return happens before showProgressDialog, so no dialog is left open. Content and creator are
     * already written to the remark when the leader check rejects it.
     */
    private void saveRemark() {
        String content = remarksContent.getContent();
        if (remarksContent.checkEmpty(true) || remarksContent.checkTooLong(true)) return;
        remark.setContent(content);
        MemberVo vo = new MemberVo();
        // The creator is always the signed-in account, even when an existing remark is being
        // edited.
        vo.setName(AccountManager.getInstance().getUserName());
        vo.setUid(AccountManager.getInstance().getUid());
        remark.setCreator(vo);
        // The leaders come from the view's current selection, which replaces whatever
        // onActivityResult stored on the remark.
        ArrayList<MemberVo> memberVos = WorkbenchMapper.INSTANCE.userVotoMemberVos(addMemberView.getSelectMember());
        if (CollectionUtils.isEmpty(memberVos)) {
            ToastUtils.show(this, R.string.teamremind_remind_leaders_empty);
            return;
        }
        remark.setLeaders(memberVos);
        showProgressDialog();
        if (editing) {
            updateRemark();
        } else {
            createRemark();
        }
    }

    private void updateRemark() {
        // subscribeWith returns the observer, which is itself a Disposable, so it can be added to
        // the composite and released in onDestroy.
        disposable.add(
                remarkRepository.deleteTeamRemark(remark)
                        .compose(RxTransformers.completableTransformer())
                        .subscribeWith(new UpdateRemarkObserver(this)));
    }

    /**
     * New-remark path. CreateRemarkObserver reports the result back through hideProgressDialog,
     * finishWithResult or toast.
     */
    private void createRemark() {
        disposable.add(
                remarkRepository.saveTeamRemark(remark)
                        .compose(RxTransformers.completableTransformer())
                        .subscribeWith(new CreateRemarkObserver(this)));
    }

    private void showExitDialog() {
        // The dialog's body is a TextView inflated from the base library's layout, with its text
        // chosen by the editing flag.
        TextView tv = (TextView) View.inflate(this, com.belrebex.base.R.layout.dialog_text_view, null);
        if (editing) {
            tv.setText(getText(com.belrebex.base.R.string.not_finish_content));
        } else {
            tv.setText(getText(R.string.dialog_cancel_create_teamremark));
        }
        // The listener is built from this activity, so confirming the dialog leads back into this
        // screen.
        ConfirmDialog dialog = new ConfirmDialog(this, RemarkConfirmListener.create(this));
        dialog.setCustomView(tv);
        dialog.show();
    }

    /** Called when the exit dialog is confirmed. */
    final void closeScreen() {
        finish();
    }

    /** Returns the saved remark to the caller and closes the screen. */
    final void finishWithResult() {
        // The result carries the same remark object, with the content, creator and leaders set in
        // saveRemark.
        Intent intent = new Intent();
        intent.putExtra(DATA, remark);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the composite holding the save subscriptions to RxUtils.dispose when the screen
        // is destroyed.
        RxUtils.dispose((io.reactivex.disposables.Disposable) disposable);
    }
}
