/*
 * Lets the user create a team from a typed name and a set of picked members. The member view
 * launches the picker with the two request codes below, and onActivityResult hands the picked
 * users back to it. Tapping the right-hand text checks the input, builds a TeamMemberDetailVo with
 * the current account as creator, and passes it to the presenter. The presenter answers through
 * onCreateTeam. A non-empty member list opens an error dialog naming those members; otherwise the
 * screen returns RESULT_OK and closes. The presenter is created in onCreate and detached in
 * onDestroy.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.TextHelper;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CreateTeamActivity extends SwipeBackActivity implements TeamScheduleContract.ScheduleCallback {


    /**
     * Request codes given to the member view for the first pick and for a later re-pick.
     * onActivityResult handles both the same way and replaces the whole selection.
     */
    public static final int select_member = 1004;
    public static final int re_select_member = 1005;

    private TeamSchedulePresenter teamPresenter;
    private ConfirmDialog confirmDialog;


    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.team_name)
    EditText teamName;
    @BindView(R.id.add_member_view)
    SelectMemberView addMemberView;
    @BindView(R.id.right_tv)
    TextView rightTv;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CreateTeamActivity.class);
        context.startActivity(intent);
    }

    /**
     * Use this when the caller needs to know a team was made: RESULT_OK comes back only after
     * onCreateTeam gets a null or empty list.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CreateTeamActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_create_team);
        ButterKnife.bind(this);
        // The activity is the presenter's callback, so onCreateTeam and the other callbacks below
        // arrive here until detach runs in onDestroy.
        teamPresenter = new TeamSchedulePresenter(this);
        addMemberView.setupSelectAction(this, select_member, re_select_member);
        addMemberView.setCount(19);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        teamPresenter.detach();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current selection as it was; only RESULT_OK replaces it
        // with the "userList" extra.
        if (resultCode == RESULT_OK) {
            ArrayList<UserVo> userVoList = data.getParcelableArrayListExtra("userList");
            if (requestCode == select_member) {
                addMemberView.setSelectMember(userVoList);
            } else if (requestCode == re_select_member) {
                addMemberView.setSelectMember(userVoList);
            }
        }

    }

    @Override
    @OnClick({R.id.back, R.id.right_tv, R.id.team_member_layout, R.id.team_name_layout})
    public void onClick(View v) {
        // Only back and the right-hand text act. Clicks on team_member_layout and team_name_layout
        // reach the default branch and do nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_tv:
                MobclickAgent.onEvent(this, "workbench_assistantview_launchteam_click");
                EventLogger.logEvent(2576);
                createTeam();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the name first and then the member selection; each failure shows a toast and sends
     * nothing. The creator is set separately and is not added to the member list built from the
     * selection.
     */
    private void createTeam() {
        TeamMemberDetailVo teamMemberDetailVo = new TeamMemberDetailVo();
        String name = teamName.getText().toString();
        if (TextHelper.isBlank(name)) {
            ToastUtils.showToast(this, R.string.teamremind_no_input_name);
        } else {
            teamMemberDetailVo.setTeamName(name);
            teamMemberDetailVo.setCreator(new MemberVo(String.valueOf(AccountManager.getInstance().getUid()), AccountManager.getInstance().getUserName()));
            List<UserVo> userVoList = addMemberView.getSelectMember();
            ArrayList<MemberVo> memberVoList = new ArrayList<>();
            // A null or empty selection stops here, so the presenter never gets a team without
            // members.
            if (userVoList != null && userVoList.size() > 0) {
                for (UserVo userVo : userVoList) {
                    MemberVo memberVo = new MemberVo(String.valueOf(userVo.uid), userVo.getName());
                    memberVoList.add(memberVo);
                }
                teamMemberDetailVo.setMembers(memberVoList);
                teamPresenter.createTeam(teamMemberDetailVo);
            } else {
                ToastUtils.showToast(this, R.string.teamremind_no_select_member);
            }
        }
    }

    private void showCreateErrorDialog(ArrayList<MemberVo> memberVos) {
        // The confirm listener is empty, so the dialog only informs and the screen stays open.
        confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });

        String error = "";
        // Joins the names with a full-width comma and puts none after the last, e.g. [A, B, C]
        // gives "A，B，C".
        for (int i = 0; i < memberVos.size(); i++) {
            if (i == memberVos.size() - 1) {
                error += memberVos.get(i).getName();
            } else {
                error += memberVos.get(i).getName() + "，";
            }
        }

        confirmDialog.reset();
        confirmDialog.setConfirmText(getString(com.belrebex.base.R.string.i_know));
        confirmDialog.setTitleAndMessage(getString(R.string.teamremind_create_team_error_title), getString(R.string.teamremind_can_not_create, error));
        // The dialog is shown only if it is not already showing.
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }

    }


    /**
     * A non-empty list means the presenter reported these members back; they are shown and nothing
     * is returned. A null or empty list counts as success.
     */
    @Override
    public void onCreateTeam(ArrayList<MemberVo> memberVos) {
        if (memberVos != null && memberVos.size() > 0) {
            showCreateErrorDialog(memberVos);
        } else {
            setResult(RESULT_OK);
            finish();
        }

    }

    /**
     * The remaining callbacks are not used by this screen and are left empty.
     */
    @Override
    public void onCreateOrModTeamSchedule(ConflictInfo conflictInfo) {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void finishActivity() {

    }
}
