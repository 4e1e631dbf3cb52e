/*
 * Screen for creating an organisation: the user types a name and picks an area, an industry and
 * members, each pick coming back through onActivityResult from another screen. refreshCreateButton
 * keeps the create button enabled only while all four are filled in. submitTeam packs them into an
 * OrgTeamInfo for the presenter. The outcome arrives through showData, which opens the success
 * screen or shows an error toast, and analytics events are sent at each step.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.eventbus.CreateTeamEvent;
import com.belrebex.core.util.ViewUtils;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.teamsrv.OrgTeamInfo;
import com.belrebex.protocol.teamsrv.TeamMemberInfo;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.TreeMap;

public class CreateTeamActivity extends SwipeBackActivity<CreateTeamPresenter> implements CreateTeamView {

    /**
     * Request codes that tell onActivityResult which picker has returned.
     */
    private static final int REQUEST_AREA = 101;
    private static final int REQUEST_INDUSTRY = 102;
    private static final int REQUEST_MEMBER = 103;

    @BindView(R.id.smv_member)
    SelectMemberView mSelectMemberView;
    @BindView(R.id.edt_team_name)
    EditText mEdtTeamName;
    @BindView(R.id.txt_area)
    TextView mTxtArea;
    @BindView(R.id.txt_industry)
    TextView mTxtIndustry;
    @BindView(R.id.btn_create_team)
    Button mBtnCreateTeam;

    /**
     * Codes taken from the picker results; the visible text views hold only the names.
     */
    private String areaCode;
    private String industryCode;

    public static void startActivity(Context context) {
        // When ViewUtils.isRenda() holds and the account is outside the domestic region, the
        // screen is not opened and only a toast is shown.
        if (ViewUtils.isRenda() && !AccountManager.getInstance().isDomesticRegion()) {
            ToastUtils.showToast(context, context.getString(com.belrebex.base.R.string.create_team_invalid));
        } else {
            context.startActivity(new Intent(context, CreateTeamActivity.class));
        }
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_create_team;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        mSelectMemberView.setMyOnClickListener(this::onSelectMemberClick);
        mEdtTeamName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-check the button on every edit, since the name is one of the required fields.
                refreshCreateButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setOnClickListener(mBtnCreateTeam, this::onCreateClick);
    }

    final void onSelectMemberClick(View v) {
        // With nothing picked yet the plain person picker opens; otherwise the receiver picker
        // opens with the current members passed in.
        if (CollectionUtils.isEmpty(mSelectMemberView.getSelectMember())) {
            SelectPersonActivity.startCommonActivityForResult(this, 2, 19, 1, 53, REQUEST_MEMBER);
        } else {
            SelectReceiverActivity.startCommonActivityForResult(this, 2, 19, 1, 53, mSelectMemberView.getSelectMember(),
                    REQUEST_MEMBER);
        }
    }

    final void onCreateClick(View v) {
        submitTeam();
    }

    @Override
    public CreateTeamPresenter createPresenter() {
        return new CreateTeamPresenter();
    }

    @OnClick({R.id.ll_select_area, R.id.ll_select_industry})
    void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select_area:
                PickAreaActivity.startActivity(CreateTeamActivity.this, REQUEST_AREA);
                break;
            case R.id.ll_select_industry:
                PickIndustryActivity.startActivity(CreateTeamActivity.this, REQUEST_INDUSTRY);
                break;
        }
    }

    private void submitTeam() {
        // The click is logged before the member check, so rejected attempts are counted too.
        MobclickAgent.onEvent(this, "creatpage_creatbutton_click");
        EventLogger.logEvent(3097);
        // The button is enabled with one member, but two are needed here; with one picked, the
        // toast asks for 2 - 1 = 1 more.
        if (mSelectMemberView.getSelectMember().size() < 2) {
            ToastUtils.showToast(this,getString(com.belrebex.base.R.string.create_member_count_error, 2 - mSelectMemberView
                    .getSelectMember().size()));
        } else {
            OrgTeamInfo orgTeamInfo = new OrgTeamInfo();
            orgTeamInfo.setCity(areaCode);
            orgTeamInfo.setEnterprise(industryCode);
            orgTeamInfo.setMobile(AccountManager.getInstance().getPhone());
            orgTeamInfo.setTeamName(mEdtTeamName.getText().toString().trim());
            // Members are keyed by mobile number, so two picks with the same number leave only the
            // later one, and the map keeps them sorted by number.
            TreeMap<String, TeamMemberInfo> map = new TreeMap<>();
            for(UserVo userVo: mSelectMemberView.getSelectMember()){
                TeamMemberInfo memberInfo = new TeamMemberInfo();
                memberInfo.setMobile(userVo.mobile);
                memberInfo.setName(userVo.name);
                map.put(userVo.mobile, memberInfo);
            }
            orgTeamInfo.setMembers(map);
            getPresenter().createTeam(orgTeamInfo);
            MobclickAgent.onEvent(this, "creatpage_teamname_input");
            EventLogger.logEvent(3093);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; a cancelled picker leaves the earlier choice in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_AREA:
                    String areaStr = data.getStringExtra(PickAreaActivity.AREA_INFO);
                    // Results come as "name,code": "Name,42" sets code 42 and shows Name. "Name,"
                    // splits to one part because split drops trailing empty strings, so it is
                    // ignored, and a name holding a comma gives three parts and is ignored as
                    // well.
                    String[] areaArr = areaStr.split(",");
                    if(areaArr.length == 2){
                        areaCode = areaArr[1];
                        mTxtArea.setText(areaArr[0]);
                    }
                    MobclickAgent.onEvent(this, "creatpage_tameregion_choose");
                    EventLogger.logEvent(3094);
                    break;
                case REQUEST_INDUSTRY:
                    String industryStr = data.getStringExtra("selectIndustry");
                    String[] industryArr = industryStr.split(",");
                    if(industryArr.length == 2){
                        industryCode = industryArr[1];
                        mTxtIndustry.setText(industryArr[0]);
                    }
                    MobclickAgent.onEvent(this, "creatpage_industry_choose");
                    EventLogger.logEvent(3095);
                    break;
                case REQUEST_MEMBER:
                    // The returned list replaces the whole current selection.
                    ArrayList<UserVo> users = data.getParcelableArrayListExtra("userList");
                    mSelectMemberView.setSelectMember(users);
                    MobclickAgent.onEvent(this, "creatpage_teammembers_add");
                    EventLogger.logEvent(3096);
                    break;
            }
            // Any accepted result may fill the last missing field, so the button is re-checked.
            refreshCreateButton();
        }
    }

    private void refreshCreateButton(){
        String name = mEdtTeamName.getText().toString().trim();
        // Enabled only when area code, industry code, trimmed name and at least one member are all
        // present; a name of only spaces counts as empty.
        if(TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(industryCode) || TextUtils.isEmpty(name) ||
                CollectionUtils.isEmpty(mSelectMemberView.getSelectMember())){
            mBtnCreateTeam.setEnabled(false);
        } else {
            mBtnCreateTeam.setEnabled(true);
        }
    }

    @Override
    public void showData(long orgId) {
        // -1 is taken as failure. On success the next screen is started before this one finishes,
        // then CreateTeamEvent is posted for other listeners.
        if (-1L != orgId) {
            CreateTeamSuccessActivity.startActivity(this, orgId);
            finish();
            EventBus.getDefault().post(new CreateTeamEvent());
        } else {
            ToastUtils.showToast(this, getString(com.belrebex.base.R.string.create_team_error));
        }
    }
}
