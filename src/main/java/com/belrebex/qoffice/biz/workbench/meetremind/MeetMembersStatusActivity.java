/*
 * Shows the people invited to a meeting in three tabs, unread, refused and read, and lets the
 * current user send those who have not read it a reminder when the meeting is theirs. The launcher
 * passes the meeting object and a start tab in the Intent. onCreate builds the three list
 * fragments in fixed order and sets up the pager and tabs. It then splits the members by status
 * and hands each group to its fragment, with a count in the tab title. A reminder goes through
 * MeetRemindPresenter, which reports back through the MeetRemindView callbacks at the end of the
 * class, and sends are throttled to one per fifteen minutes.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.eventbus.MeetUpdateRemindAgainTimeEvent;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.meetremind.fragement.MeetSignStatusFragment;
import com.belrebex.qoffice.biz.workbench.model.MemberAble;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteMemberVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MeetMembersStatusActivity extends SwipeBackActivity implements MeetRemindView {


    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(com.belrebex.base.R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.split)
    View split;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private Unbinder unbinder;

    /**
     * Read from the Intent extra "meetInviteVo"; onCreate finishes the activity when it is
     * missing, so later methods use it without a null check.
     */
    private MeetInviteVo meetInvite;
    private List<MeetInviteMemberVo> members;
    /**
     * These three lists stay null until classifyMembers runs on a non-empty member list.
     */
    private ArrayList<MemberAble> unreadMembers;
    private ArrayList<MemberAble> readMembers;
    private ArrayList<MemberAble> refuseMembers;

    @BindView(R.id.prompt_layout)
    LinearLayout promptLayout;
    @BindView(com.belrebex.base.R.id.prompt_tv)
    TextView promptTv;

    private MeetRemindPresenter presenter;
    /**
     * Server time of the last successful reminder sent from this screen; zero until then, and
     * compared against the meeting's own remind time when throttling.
     */
    private long lastRemindTime;


    public static void startActivityFromMeet(Context context, MeetInviteVo meetInviteVo) {
        startActivityFromMeet(context, meetInviteVo, 0);
    }

    /**
     * The extra keys must match those read in onCreate. currentItem picks the starting tab: 0
     * unread, 1 refused, 2 read.
     */
    public static void startActivityFromMeet(Context context, MeetInviteVo meetInviteVo, int currentItem) {
        Intent intent = new Intent(context, MeetMembersStatusActivity.class);
        intent.putExtra("meetInviteVo", meetInviteVo);
        intent.putExtra("currentItem", currentItem);
        context.startActivity(intent);
    }

    /**
     * Indexed by tab position: 0 unread, 1 refused, 2 read. tabTitles uses the same order, and the
     * pager adapter reads both lists by position.
     */
    private List<MeetSignStatusFragment> signFragments = new ArrayList<>(3);
    private List<String> tabTitles = new ArrayList<>();
    private MembersPagerAdapter pagerAdapter;
    private int currentItem = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetremind_member_status);
        unbinder = ButterKnife.bind(this);
        // The unbinder and the presenter are both set before the early finish below, so onDestroy,
        // which still runs after finish(), finds them non-null.
        presenter = new MeetRemindPresenter(this);
        meetInvite = (MeetInviteVo) getIntent().getSerializableExtra("meetInviteVo");
        currentItem = getIntent().getIntExtra("currentItem", 0);

        if (meetInvite == null) {
            finish();
            return;
        }
        members = meetInvite.getMembers();
        // Placeholder titles with a count of zero. classifyMembers replaces them with real counts;
        // with an empty member list they stay at zero.
        tabTitles.add(getString(com.belrebex.base.R.string.unread_member_num, 0));
        tabTitles.add(getString(com.belrebex.base.R.string.refuse_num, 0));
        tabTitles.add(getString(com.belrebex.base.R.string.read_member_num, 0));
        // Each fragment gets the pager id and its tab position, in the same 0 to 2 order as
        // tabTitles.
        MeetSignStatusFragment unreadFragment = MeetSignStatusFragment.findOrCreate(getSupportFragmentManager(), R.id.view_pager, 0);
        signFragments.add(unreadFragment);
        MeetSignStatusFragment refusedFragment = MeetSignStatusFragment.findOrCreate(getSupportFragmentManager(), R.id.view_pager, 1);
        signFragments.add(refusedFragment);
        MeetSignStatusFragment readFragment = MeetSignStatusFragment.findOrCreate(getSupportFragmentManager(), R.id.view_pager, 2);
        signFragments.add(readFragment);
        // setupViews must run before loadMembers, because showMembers links the tab layout to the
        // pager, which needs the adapter set there.
        setupViews();
        loadMembers();
    }


    private void setupViews() {
        rightTv.setVisibility(View.GONE);


        titleTv.setText(getString(com.belrebex.base.R.string.receive_members));
        pagerAdapter = new MembersPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Keeps one page on each side of the current one, so with three tabs all pages stay alive
        // while the middle tab is shown.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The remind prompt is only offered on the unread tab of an own, active meeting
                if (tab.getPosition() == 0 && !CollectionUtils.isEmpty(unreadMembers) && meetInvite.belongMe()
                        && !meetInvite.isCancel()) {
                    promptLayout.setVisibility(View.VISIBLE);
                } else {
                    promptLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @OnClick(com.belrebex.base.R.id.prompt_tv)
    public void sendPrompt() {
        // Refuses the send when less than fifteen minutes (900000 ms) have passed since the later
        // of the meeting's stored remind time and the last send from this screen. For example, a
        // stored time of 1000000 and a server time of 1500000 leave 500000, which is below 900000,
        // so the limit toast is shown and nothing is sent.
        if (AccountManager.getInstance().getServerTime() - Math.max(meetInvite.getRemindAgainTime(), lastRemindTime) < 15 * 60 * 1000L) {
            showToast(getString(R.string.meet_prompt_limit_hint));
            return;
        }
        MobclickAgent.onEvent(this, "workbench_meetinginvite_mysent_detail_unreadpush_click");
        EventLogger.logEvent(2563);
        presenter.submitMeetRemind(meetInvite);
    }

    private void loadMembers() {
        showMembers(members);
    }

    /**
     * Classifies first, so the fragments and titles are filled before setupWithViewPager builds
     * the tabs from the adapter's titles; setCurrentItem then opens the tab passed by the
     * launcher.
     */
    private void showMembers(List<MeetInviteMemberVo> list) {
        classifyMembers(list);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(currentItem);
    }

    /**
     * Status 0 counts as unread and 3 as refused; every other status value lands in the read
     * group. A null or empty list returns at once, leaving the three lists null and the fragments
     * and titles unchanged.
     */
    private void classifyMembers(List<MeetInviteMemberVo> members) {
        if (members == null || members.size() == 0) {
            return;
        }
        refuseMembers = new ArrayList<>();
        readMembers = new ArrayList<>();
        unreadMembers = new ArrayList<>();
        for (MemberAble m : members) {
            // The cast holds because the list passed in is typed as MeetInviteMemberVo elements.
            MeetInviteMemberVo memberVo = (MeetInviteMemberVo) m;
            if (memberVo.getStatus() == 0) {
                unreadMembers.add(m);
            }else if (memberVo.getStatus() == 3) {
                refuseMembers.add(m);
            } else {
                readMembers.add(m);
            }
        }
        signFragments.get(0).setMembers(unreadMembers);
        signFragments.get(1).setMembers(refuseMembers);
        signFragments.get(2).setMembers(readMembers);

        tabTitles.set(0, getString(com.belrebex.base.R.string.unread_member_num, unreadMembers.size()));
        tabTitles.set(1, getString(com.belrebex.base.R.string.refuse_num, refuseMembers.size()));
        tabTitles.set(2, getString(com.belrebex.base.R.string.read_member_num, readMembers.size()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        presenter.release();
    }

    /**
     * Serves the fragments and titles from the activity's lists by position; the count is three
     * because onCreate adds exactly three fragments.
     */
    private class MembersPagerAdapter extends FragmentPagerAdapter {

        public MembersPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return signFragments.get(position);
        }

        @Override
        public int getCount() {
            return signFragments.size();
        }
    }

    @OnClick(R.id.back_fi)
    public void onClick() {
        hideKeyBoard();
        finish();
    }

    @Override
    public void onPromptSuccess() {
        showToast(getString(R.string.meet_prompt_success));
        lastRemindTime = AccountManager.getInstance().getServerTime();
        EventBus.getDefault().post(new MeetUpdateRemindAgainTimeEvent());
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }
}
