/*
 * Lists the people on a vote. For the sponsor it loads voted and not-voted members and shows them
 * on two tabbed pages, with counts in the tab titles and the total. Others get one untabbed page
 * of the users for the given option. Both paths hand their lists to VoteMemberFragment through
 * showMembers, which indexes the fragments list by page.
 */
package com.belrebex.qoffice.biz.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.MyViewPagerAdapter;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.app.ServiceManager;
import com.belrebex.core.MBaseActivity;
import com.belrebex.qoffice.biz.vote.data.VoteRepository;
import com.belrebex.qoffice.biz.vote.model.VoteMembers;
import com.belrebex.qoffice.biz.vote.model.VoteUser;
import com.belrebex.uban.R;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票人名单
 * 
 */
public class ActVoteMember extends MBaseActivity {

	/**
	 * Filled only for the sponsor: index 0 is not voted, index 1 is voted. Both entries are
	 * rewritten with counts after loading.
	 */
	private List<String> titles = new ArrayList<String>(2);

	private MyViewPagerAdapter pagerAdapter;

	private TabLayout tabLayout;

	private ViewPager viewPager;

	private View splitView;

	/**
	 * Read from intent extras, with defaults of -1, -1 and false.
	 */
	private long voteId;
	private int optionId;
	private boolean isSponsor;

	/**
	 * Shows the member total, starting at 0 until data arrives.
	 */
	TextView countView;

	/**
	 * One page, or two for the sponsor, in the same order as titles.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>(2);

	private VoteRepository voteService;

	public static void startActivity(Context ctx, long voteId, int optionId,
			boolean isSponsor) {
		Intent intent = new Intent(ctx, ActVoteMember.class);
		intent.putExtra("voteId", voteId);
		intent.putExtra("optionId", optionId);
		intent.putExtra("isSponsor", isSponsor);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_member);
		countView = (TextView) findViewById(com.belrebex.base.R.id.textView);
		countView.setText(getString(com.belrebex.base.R.string.allVote_member_list, String.valueOf(0)));
		voteService = ServiceManager.getInstance()
				.getVoteRepository();
		voteId = getIntent().getLongExtra("voteId", -1);
		optionId = getIntent().getIntExtra("optionId", -1);
		isSponsor = getIntent().getBooleanExtra("isSponsor", false);
		initBack();
		splitView = findViewById(R.id.split);
		showProgressDialog();
		findViewById(R.id.group_member_edit).setVisibility(View.GONE);

		tabLayout = (TabLayout) findViewById(com.belrebex.base.R.id.tab_layout);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		viewPager = (ViewPager) findViewById(R.id.view_pager);

		VoteMemberFragment ff = VoteMemberFragment.newInstance();
		fragments.add(ff);
		if (isSponsor) {
			// Empty placeholders keep indices 0 and 1 valid for titles.set after loading.
			titles.add(getString(com.belrebex.base.R.string.notvoted_member_list, ""));
			titles.add(getString(com.belrebex.base.R.string.voted_member_list, ""));
			VoteMemberFragment ff1 = VoteMemberFragment.newInstance();
			fragments.add(ff1);
		} else {
			// Without the sponsor flag the tab strip and divider are hidden and titles stays
			// empty.
			tabLayout.setVisibility(View.GONE);
			splitView.setVisibility(View.GONE);
		}
		pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(),
				fragments, titles);
		viewPager.setAdapter(pagerAdapter);
		// Builds the tabs from the placeholder titles for now. showMembers calls
		// setupWithViewPager later to rebuild them.
		tabLayout.setTabsFromPagerAdapter(pagerAdapter);
		// 缓存fragment
		viewPager.setOffscreenPageLimit(1);
		loadMembers();
	}

	/**
	 * The sponsor loads both groups from getVoteMembers. Others load the users for optionId. Both
	 * paths hide the progress dialog on success and on error.
	 */
	private void loadMembers() {
		if (isSponsor) {
			voteService.getVoteMembers(voteId)
					.compose(RxTransformers.observeMainTransformer())
					.subscribe(new DisposableObserver<VoteMembers>() {

						@Override
						public void onNext(VoteMembers value) {
							onVoteMembersLoaded(value);
						}

						@Override
						public void onComplete() {

						}

						@Override
						public void onError(Throwable e) {
							// This path shows the raw exception message, while the other path goes
							// through ErrorHandler.
							hideProgressDialog();
							toast(e.getMessage());
						}

						public void onVoteMembersLoaded(VoteMembers members) {
							hideProgressDialog();
							// The total is the sum of both groups. For example, 3 not voted and 5
							// voted show 8, with tab titles getting "(3)" and "(5)".
							countView.setText(getString(com.belrebex.base.R.string.allVote_member_list, String.valueOf(members.notVoted.size()
									+ members.voted.size())));
							titles.set(
									0,
									getString(com.belrebex.base.R.string.notvoted_member_list,
											"(" + members.notVoted.size() + ")"));
							titles.set(
									1,
									getString(com.belrebex.base.R.string.voted_member_list, "("
											+ members.voted.size() + ")"));
							showMembers(members.notVoted, members.voted);
						}

					});
		} else {
			voteService
					.getVoteUsers(voteId, optionId)
					.compose(RxTransformers.observeMainTransformer())
					.subscribe(new DisposableObserver<List<VoteUser>>() {
						@Override
						public void onComplete() {

						}

						@Override
						public void onError(Throwable e) {
							ErrorHandler.handleError(e, (code, msg) -> showError(code, msg));
						}

						@Override
						public void onNext(List<VoteUser> value) {
							onMembersLoaded(value);
						}

						final void showError(final Integer code, String msg) {
							hideProgressDialog();
							toast(msg);
						}

						public void onMembersLoaded(List<VoteUser> members) {
							hideProgressDialog();
							countView.setText(getString(com.belrebex.base.R.string.allVote_member_list, String.valueOf(members.size())));
							// A non-sponsor has one page, so the second list is null.
							showMembers(members, null);
						}
					});
		}

	}

	/**
	 * The voted list is used only when isSponsor is set, because the second fragment exists only
	 * then. setupWithViewPager then re-reads the tabs from the pager adapter, which was built with
	 * the titles list.
	 */
	final void showMembers(List<VoteUser> notVoted, List<VoteUser> voted) {
		((VoteMemberFragment) fragments.get(0)).setMembers(notVoted);
		if (isSponsor)
			((VoteMemberFragment) fragments.get(1)).setMembers(voted);
		tabLayout.setupWithViewPager(viewPager);
	}
}
