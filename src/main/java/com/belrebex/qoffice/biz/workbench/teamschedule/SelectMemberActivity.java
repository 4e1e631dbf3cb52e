/*
 * Lets the user choose leaders from a team's members, or tap an "all leaders" header row instead.
 * The header's icon visibility decides isAll. Turning it on calls setSelectedMembers(null) on the
 * adapter, and every member tap reported through onMemberClick turns it off. On completion the
 * selected members (only when non-empty) and the isAll flag go back with RESULT_OK. The screen
 * finishes at once when the schedule manager's member detail map has no entry for the team.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.uban.R;

import java.util.ArrayList;

public class SelectMemberActivity extends SwipeBackActivity implements MemberSelectAdapter.OnMemberClickListener {
    @BindView(R.id.title)
    TextView title;
    public static final String MEMBERVOS = "memberVos";
    public static final String ISALL = "ISALL";
    /**
     * Static and shared by every caller of startActivity, which uses it as the request code.
     */
    public static int requestCode = 1000;
    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.select_list)
    ListView selectList;
    private ArrayList<MemberVo> members;
    private MemberSelectAdapter memberAdapter;
    private long teamId;
    private TeamMemberDetailVo teamDetail;
    private boolean isAll = false;
    private FontIcon selectIcon;


    public static void startActivity(Activity activity, long teamId, ArrayList<MemberVo> members, boolean isAll) {
        Intent intent = new Intent(activity, SelectMemberActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("memberVos", members);
        intent.putExtra(ISALL, isAll);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_select_item);
        ButterKnife.bind(this);

        LinearLayout item = (LinearLayout) View.inflate(this, R.layout.common_select_item, null);
        // The header row gets 20dp of extra bottom padding.
        item.setPadding(item.getPaddingLeft(), item.getPaddingTop(), item.getPaddingRight(), DensityUtil.dp2px(this, 20));
        TextView nameTv = (TextView) ViewHolderUtils.get(item, R.id.name);
        nameTv.setText(R.string.teamremind_select_all_leader);
        View line = ViewHolderUtils.get(item, R.id.line);
        line.setVisibility(View.GONE);
        selectIcon = (FontIcon) ViewHolderUtils.get(item, R.id.select_iv);
        //全体可见负责人
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles isAll on whether the icon is currently shown.
                setIsAllView(selectIcon.getVisibility() != View.VISIBLE);
            }
        });

        teamId = getIntent().getLongExtra("teamId", -1);
        isAll = getIntent().getBooleanExtra(ISALL, false);
        // With isAll set, the adapter starts with no members selected. setIsAllView runs here
        // before memberAdapter exists, so it only shows the icon.
        if (isAll) {
            members = null;
            setIsAllView(true);
        } else {
            members = (ArrayList<MemberVo>) getIntent().getSerializableExtra("memberVos");
        }
        teamDetail = AppContext.getInstance().getTeamScheduleManager().getMemberDetailMap().get(teamId);
        if (null == teamDetail) {
            finish();
        } else {
            memberAdapter = new MemberSelectAdapter(this, this, teamDetail.getMembers(), members);
            // The header goes in before setAdapter and sits above every member row.
            selectList.addHeaderView(item);
            selectList.setAdapter(memberAdapter);
        }

    }

    public void setIsAllView(boolean isAll) {
        this.isAll = isAll;
        selectIcon.setVisibility(isAll ? View.VISIBLE : View.GONE);
        // The null check covers the call made from onCreate, before the adapter is built.
        if (isAll && null != memberAdapter) {
            memberAdapter.setSelectedMembers(null);
        }
    }

    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }

    @OnClick(R.id.right_tv)
    public void oncomplete() {
        Intent intent = new Intent();
        ArrayList<MemberVo> selectedList = memberAdapter.getSelectedMembers();
        // The member extra is left out when nothing is selected, so the caller reads a missing
        // extra as no members.
        if (!CollectionUtils.isEmpty(selectedList)) {
            intent.putExtra(MEMBERVOS, selectedList);
        }
        intent.putExtra(ISALL, isAll);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onMemberClick() {
        setIsAllView(false);
    }
}
