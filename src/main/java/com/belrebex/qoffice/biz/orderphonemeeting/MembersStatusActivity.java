/*
 * Shows the members of a phone meeting on three swipeable tabs: refused, unread and read. The
 * member list arrives as a serializable "members" extra, is split once in onCreate by
 * classifyMembers, and each list goes to its own MeetSignStatusFragment. Tab titles start with
 * zero counts and are replaced with the real counts before setupWithViewPager reads them from the
 * adapter, which serves fragments and titles from the two parallel lists by index.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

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

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderMemberVo;
import com.belrebex.qoffice.biz.workbench.meetremind.fragement.MeetSignStatusFragment;
import com.belrebex.qoffice.biz.workbench.model.MemberAble;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class MembersStatusActivity extends SwipeBackActivity {
    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(com.belrebex.base.R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private Unbinder unbinder;
    /**
     * Index 0 is refused, 1 unread, 2 read; pageTitles and the "currentItem" extra use the same
     * order.
     */
    private List<MeetSignStatusFragment> fragments = new ArrayList<>(3);
    private List<String> pageTitles = new ArrayList<>();
    private int currentItem = 0;
    private List<MemberAble> refusedMembers = new ArrayList<>();
    private List<MemberAble> readMembers = new ArrayList<>();
    private List<MemberAble> unreadMembers = new ArrayList<>();

    private MembersStatusPagerAdapter pagerAdapter;
    private List<MemberAble> members;

    /**
     * Opens on the refused tab, index 0.
     */
    public static void startActivity(Context context, List<OrderMemberVo> memberAbles) {
        startActivity(context, memberAbles, 0);
    }

    public static void startActivity(Context context, List<OrderMemberVo> members, int currentItem) {
        Intent intent = new Intent(context, MembersStatusActivity.class);
        // Copied into an ArrayList so the list travels as a Serializable extra whatever List type
        // the caller passed.
        intent.putExtra("members", new ArrayList<>(members));
        intent.putExtra("currentItem", currentItem);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderphone_member_status);
        unbinder = ButterKnife.bind(this);

        // Read back as MemberAble; classifyMembers later casts each element to OrderMemberVo.
        members = (List<MemberAble>) getIntent().getSerializableExtra("members");
        currentItem = getIntent().getIntExtra("currentItem", 0);

        // A missing extra closes the screen before any view or fragment is set up.
        if (members == null) {
            finish();
            return;
        }
        // Placeholder titles with zero counts, replaced below once classifyMembers has counted
        // each group.
        pageTitles.add(getString(com.belrebex.base.R.string.refuse_num, 0));
        pageTitles.add(getString(com.belrebex.base.R.string.unread_member_num, 0));
        pageTitles.add(getString(com.belrebex.base.R.string.read_member_num, 0));
        MeetSignStatusFragment fragment = MeetSignStatusFragment.newInstance();
        fragments.add(fragment);
        fragment = MeetSignStatusFragment.newInstance();
        fragments.add(fragment);
        fragment = MeetSignStatusFragment.newInstance();
        fragments.add(fragment);
        rightTv.setVisibility(View.GONE);
        titleTv.setText(getString(R.string.order_phone_member));

        pagerAdapter = new MembersStatusPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side alive, which with three pages means the neighbours of the
        // middle tab are all retained.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        classifyMembers();
        fragments.get(0).setMembers(refusedMembers);
        fragments.get(1).setMembers(unreadMembers);
        fragments.get(2).setMembers(readMembers);

        // Real counts go in before setupWithViewPager below, which rebuilds the tabs from
        // getPageTitle, so these titles are the ones shown.
        pageTitles.set(0,getString(com.belrebex.base.R.string.refuse_num, refusedMembers.size()));
        pageTitles.set(1,getString(com.belrebex.base.R.string.unread_member_num, unreadMembers.size()));
        pageTitles.set(2,getString(com.belrebex.base.R.string.read_member_num, readMembers.size()));

        tabLayout.setupWithViewPager(viewPager);
        // An index outside 0 to 2 is clamped by ViewPager to the nearest valid page.
        viewPager.setCurrentItem(currentItem);
    }

    /**
     * Each member goes into exactly one list: refused wins over the read flag, so a member who
     * refused and read counts only as refused; an empty or null list leaves all three empty.
     */
    private void classifyMembers(){
        if (!CollectionUtils.isEmpty(members)){
            for (MemberAble memberAble : members){
                OrderMemberVo vo = (OrderMemberVo) memberAble;
                if (vo.getIsRefuse()) {
                    refusedMembers.add(memberAble);
                }else if (!vo.getIsRead()) {
                    unreadMembers.add(memberAble);
                }else{
                    readMembers.add(memberAble);
                }
            }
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

    /**
     * Serves the fragments and titles by position from the activity's parallel lists, so the count
     * is always the number of fragments built in onCreate.
     */
    private class MembersStatusPagerAdapter extends FragmentPagerAdapter {
        public MembersStatusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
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
