package com.belrebex.qoffice.biz.workbench.teamremind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.fragement.MeetSignStatusFragment;
import com.belrebex.qoffice.biz.workbench.model.MemberAble;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindMemberVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TeamMembersStatusActivity extends SwipeBackActivity {

    @BindView(R.id.back_fi)
    FontIcon backFi;

    @BindView(R.id.right_tv)
    TextView rightTv;

    @BindView(R.id.more_fi)
    FontIcon moreFi;

    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.split)
    View split;

    @BindView(com.belrebex.base.R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private List<MeetSignStatusFragment> fragments = new ArrayList<>(2);

    private List<String> titles = new ArrayList<>();

    private MemberStatusPagerAdapter pagerAdapter;

    private List<MemberAble> members;

    private Unbinder unbinder;

    public static void startActivityFromTeam(Context context, ArrayList<TeamRemindMemberVo> members) {
        Intent intent = new Intent(context, TeamMembersStatusActivity.class);
        intent.putExtra("members", members);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_meetremind_member_status);
        unbinder = ButterKnife.bind(this);
        //检查传过来的数据
        this.members = (List<MemberAble>) getIntent().getSerializableExtra("members");
        if (members == null) {
            this.finish();
        }else{
            titles.add(getString(com.belrebex.base.R.string.unread_member_num,0));
            titles.add(getString(com.belrebex.base.R.string.read_member_num,0));
            fragments.add(MeetSignStatusFragment.findOrCreate(getSupportFragmentManager(), R.id.view_pager, 0));
            fragments.add(MeetSignStatusFragment.findOrCreate(getSupportFragmentManager(), R.id.view_pager, 1));
            setupTabs();
            loadMembers();
        }

    }

    private void setupTabs() {
        rightTv.setVisibility(View.GONE);
        titleTv.setText(getString(com.belrebex.base.R.string.receive_members));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        pagerAdapter = new MemberStatusPagerAdapter(this
                .getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
    }

    private void loadMembers() {
        showMembers(this.members);
    }

    private void showMembers(List<MemberAble> members) {
        splitMembersByStatus(members);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void splitMembersByStatus(List<MemberAble> members) {

        if (members != null && members.size() != 0) {
            List<MemberAble> readedMembers = new ArrayList();
            List<MemberAble> unreadMembers = new ArrayList();
            TeamRemindMemberVo vo;
            Iterator<MemberAble> iterator = members.iterator();

            while (iterator.hasNext()) {
                MemberAble member = iterator.next();
                vo = (TeamRemindMemberVo) member;
                int status = vo.getStatus();
                if (status == 0) {
                    unreadMembers.add(member);
                } else {
                    readedMembers.add(member);
                }
            }
            fragments.get(0).setMembers(unreadMembers);
            fragments.get(1).setMembers(readedMembers);
            titles.set(0, getString(com.belrebex.base.R.string.unread_member_num, unreadMembers.size()));
            titles.set(1, getString(com.belrebex.base.R.string.read_member_num, readedMembers.size()));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick(R.id.back_fi)
    public void onClick() {
        hideKeyBoard();
        finish();
    }


    private class MemberStatusPagerAdapter extends FragmentPagerAdapter {

        public MemberStatusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }
}
