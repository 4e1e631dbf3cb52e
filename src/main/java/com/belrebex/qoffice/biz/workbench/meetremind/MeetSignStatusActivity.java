/*
 * Shows the signed and unsigned members of a meeting invite on two tabs and offers a button to
 * close sign-in. The invite arrives as a serializable intent extra. onCreate builds two
 * MeetSignStatusFragment pages, calls presenter.sign with the invite, and fills the tabs from the
 * member lists the invite already carries. When the presenter answers through onGetSignedUsers,
 * refreshSignCounts reads the invite's lists again, moves the creator to the head of the signed
 * list and pushes both lists into the fragments. Closing goes through a ConfirmDialog, then
 * reloadInvite and presenter.closeSign, and the presenter answers through onCloseSignModel.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.fragement.MeetSignStatusFragment;
import com.belrebex.qoffice.biz.workbench.model.MemberAble;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.SignMemberVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class MeetSignStatusActivity extends SwipeBackActivity implements MeetSignContract.View {
    
    @BindView(R.id.back_fi)
    FontIcon             backFi;
    @BindView(R.id.title_tv)
    TextView             titleTv;
    @BindView(R.id.right_tv)
    TextView             rightTv;
    @BindView(R.id.more_fi)
    FontIcon             moreFi;
    @BindView(R.id.split)
    View                 split;
    @BindView(com.belrebex.base.R.id.tab_layout)
    TabLayout            tabLayout;
    @BindView(R.id.view_pager)
    ViewPager            viewPager;
    
    private MeetSignPresenter           presenter;
    private MeetInviteVo                invite;
    private Unbinder                    unbinder;
    private SignStatusPagerAdapter      pagerAdapter;
    /**
     * Index 0 is the signed page and index 1 the unsigned page. tabTitles uses the same order, and
     * the pager adapter reads both lists by position.
     */
    private List<MeetSignStatusFragment> fragments = new ArrayList<>(2);
    private List<String>                 tabTitles = new ArrayList<>();
    
    /**
     * onCreate reads the extra back under the same key with getSerializableExtra and finishes at
     * once if it is null.
     */
    public static void startActivityFromMeet(Context context, MeetInviteVo meetInviteVo) {
        Intent intent = new Intent(context, MeetSignStatusActivity.class);
        intent.putExtra("meetInviteVo", meetInviteVo);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetremind_sign_status);
        unbinder = ButterKnife.bind(this);
        // Created before the null check, so onDestroy can call presenter.detach and
        // unbinder.unbind even when onCreate finishes early.
        presenter = new MeetSignPresenter(this);
        invite = (MeetInviteVo) getIntent().getSerializableExtra("meetInviteVo");
        if (invite == null) {
            finish();
            return;
        }
        
        // Placeholder titles give tabTitles both positions before setupViewPager builds the
        // adapter; refreshSignCounts later overwrites them with set.
        tabTitles.add(getString(R.string.sign_num, 0));
        tabTitles.add(getString(R.string.unsign_num, 0));
        
        // Each page is looked up with the pager id and its position, the same pair
        // FragmentPagerAdapter uses to tag its fragments.
        MeetSignStatusFragment signFragment = MeetSignStatusFragment.findOrCreate(getSupportFragmentManager(), R.id.view_pager, 0);
        fragments.add(signFragment);
        
        MeetSignStatusFragment unsignFragment = MeetSignStatusFragment.findOrCreate(getSupportFragmentManager(), R.id.view_pager, 1);
        fragments.add(unsignFragment);
        
        setupViewPager();
        // The right-hand text works as the close button. For an invite that is already closed it
        // is unclickable and shown in the invalid colour; otherwise it is clickable and has a
        // listener. onCloseSignModel later switches it to the closed state.
        if (invite.isSignClosed()) {
            rightTv.setText(R.string.meet_sign_be_closed);
            rightTv.setClickable(false);
            rightTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_invalid));
        } else {
            rightTv.setText(R.string.meet_close_sign_detail);
            rightTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.title_text_color_select));
            rightTv.setClickable(true);
            rightTv.setOnClickListener(SignStatusClickListener.create(this));
        }
        
        // Fills the tabs and fragments from the lists already in the extra, before the presenter's
        // answer arrives.
        refreshSignCounts();
    }
    
    final void onSignCloseClick(View v) {
        showCloseSignDialog();
    }
    
    private void showCloseSignDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, SignStatusConfirmListener.create(this));
        confirmDialog.setTitleAndMessage(getString(R.string.meet_sign_close_title), getString(R.string.meet_sign_close_hint));
        confirmDialog.show();
    }
    
    /**
     * Asks the presenter to close sign-in for the current invite; the button changes when the
     * presenter calls onCloseSignModel.
     */
    final void reloadInvite() {
        presenter.closeSign(invite);
    }
    
    private void setupViewPager() {
        titleTv.setText(R.string.meet_sign_status);
        // MODE_FIXED spreads both tabs across the full width instead of making them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        pagerAdapter = new SignStatusPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Tabs are created here from the adapter's placeholder titles, then rebuilt by
        // setupWithViewPager in every refreshSignCounts so the counts update.
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        // With only two pages, a limit of 1 keeps both fragments alive, so neither is torn down
        // when the user switches tabs.
        viewPager.setOffscreenPageLimit(1);
        // The answer comes back through onGetSignedUsers, which recounts from the invite.
        presenter.sign(invite);
    }
    
    private void refreshSignCounts() {
        // A null or empty list counts as 0. For example, three signed members and a null unsigned
        // list give sign_num formatted with 3 and unsign_num formatted with 0.
        int signedMemberCount = CollectionUtils.isEmpty(invite.getSignMemberList()) ? 0 : invite.getSignMemberList().size();
        tabTitles.set(0, getString(R.string.sign_num, signedMemberCount));
        int unsignMemberCount = CollectionUtils.isEmpty(invite.getUnsignMemberList()) ? 0 : invite.getUnsignMemberList().size();
        tabTitles.set(1, getString(R.string.unsign_num, unsignMemberCount));
        
        // Must run before the signed list is copied below, so the creator's new position carries
        // into the fragment.
        moveCreatorToTop();
        fragments.get(0).setCreatorUid(invite.getCreatorUid());
        // The lists are copied into List<MemberAble> for the fragments. A null or empty invite
        // list becomes an empty copy, so setMembers never receives null.
        List<MemberAble> signedUsers = new ArrayList<>();
        if (!CollectionUtils.isEmpty(invite.getSignMemberList())) {
            signedUsers.addAll(invite.getSignMemberList());
        }
        fragments.get(0).setMembers(signedUsers);
        
        List<MemberAble> unsignedUsers = new ArrayList<>();
        if (!CollectionUtils.isEmpty(invite.getUnsignMemberList())) {
            unsignedUsers.addAll(invite.getUnsignMemberList());
        }
        
        fragments.get(1).setMembers(unsignedUsers);
        
        // Rebinding the tabs to the pager reads getPageTitle again, so the updated counts appear.
        tabLayout.setupWithViewPager(viewPager);
    }
    
    /**
     * Moves each signed member whose uid equals the creator uid to index 0 and keeps the others in
     * order, changing the invite's own list in place. For example, [A, C, B] with creator C
     * becomes [C, A, B] at i = 1, and B is still checked at i = 2. Nothing changes when the list
     * or the creator uid is empty.
     */
    private void moveCreatorToTop() {
        List<SignMemberVo> signedUsers = invite.getSignMemberList();
        if (!CollectionUtils.isEmpty(signedUsers)) {
            for (int i = 0; i < signedUsers.size(); i++) {
                if (!TextUtils.isEmpty(invite.getCreatorUid()) && invite.getCreatorUid().equals(signedUsers.get(i).getUid())) {
                    signedUsers.add(0, signedUsers.remove(i));
                }
            }
        }
    }
    
    /**
     * Hides the soft keyboard before finishing so it does not stay open after the screen closes.
     */
    @OnClick(R.id.back_fi)
    public void onClick() {
        this.hideKeyBoard();
        finish();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        presenter.detach();
    }
    
    @Override
    public void onGetSignedUsers() {
        refreshSignCounts();
    }
    
    @Override
    public void onCloseSignModel() {
        showToast(getString(R.string.meet_sign_be_closed));
        rightTv.setText(R.string.meet_sign_be_closed);
        rightTv.setOnClickListener(null);
        rightTv.setClickable(false);
        rightTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_invalid));
    }
    
    @Override
    public void showError(String errorMsg) {
        showToast(errorMsg);
    }
    
    @Override
    public void showLoading() {
        showProgressDialog();
    }
    
    @Override
    public void hideLoading() {
        hideProgressDialog();
    }
    
    /**
     * Serves fragments and titles straight from the activity's lists by position, so the page
     * count and titles always follow fragments and tabTitles.
     */
    private class SignStatusPagerAdapter extends FragmentPagerAdapter {
        
        public SignStatusPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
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
