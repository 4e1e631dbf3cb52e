/*
 * Shows one vote and lets the user act on it. It loads the vote by id from the vote repository and
 * fills a list with a header, an option adapter and a footer submit button. Option picks arrive
 * through the adapter callback into checkedOptions, and the submit button sends them back to the
 * repository. A popup menu can delete the vote, copy it into a new vote or forward it to a chat.
 * The last loaded vote is kept in the vote field for the menu and submit code. Results go back to
 * the caller through setResult with VOTEID plus either RECODE or FROM_TYPE_REFRESH.
 */
package com.belrebex.qoffice.biz.vote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.eventbus.EventVote;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.widget.StatusPopupWindow;
import com.belrebex.qoffice.app.ServiceManager;
import com.belrebex.core.MBaseActivity;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.ImVoteVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.vote.data.VoteRepository;
import com.belrebex.qoffice.biz.vote.adapter.VoteDetailAdapter;
import com.belrebex.qoffice.biz.vote.model.VoteOption;
import com.belrebex.qoffice.biz.vote.model.VoteUser;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.belrebex.qoffice.biz.vote.view.VoteFooterView;
import com.belrebex.qoffice.biz.vote.view.VoteHeaderView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投票详情
 */
public class ActVoteDetail extends MBaseActivity implements View.OnClickListener,
		VoteDetailAdapter.CheckListener {

	/**
	 * Read from the intent extra, or -1 when the extra is absent. onActivityResult replaces it
	 * after an edit.
	 */
	long voteId;

	public static final int READ_VOTE = 10000;

	/**
	 * Put under RECODE after a successful delete so the caller can drop the vote.
	 */
	public static final int DEL_VOTE = 10001;

	/**
	 * Extra key that carries DEL_VOTE after a delete, or the error code after a failed load closes
	 * the screen.
	 */
	public static final String RECODE = "code";

	VoteHeaderView headerView;

	VoteFooterView footerView;

	VoteDetailAdapter adapter;

	/**
	 * Null until the first load succeeds, then replaced on every reload.
	 */
	VoteVo vote;

	private StatusPopupWindow menuPopup;

	public static final String VOTEID = "voteId";

	public static final String FROM_TYPE_REFRESH = "Refresh";

	@BindView(com.belrebex.uban.R.id.vote_lsit)
	ListView vote_lsit;

	/**
	 * Starts for a result so the caller receives the VOTEID, RECODE or FROM_TYPE_REFRESH extras
	 * set when this screen finishes.
	 */
	public static void startActivity(Activity activity, long voteId,
			int requestCode) {
		Intent intent = new Intent(activity, ActVoteDetail.class);
		intent.putExtra(VOTEID, voteId);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Plain start, so no result reaches the caller.
	 */
	public static void startActivity(Context context, long voteId) {
		Intent i = new Intent(context, ActVoteDetail.class);
		i.putExtra(VOTEID, voteId);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.belrebex.uban.R.layout.activity_vote_detail);
		// Binding has to run first, because title and vote_lsit are used below.
		ButterKnife.bind(this);
		initMenu();
		title.setText(R.string.vote_detail);
		voteService = ServiceManager.getInstance()
				.getVoteRepository();
		voteId = getIntent().getLongExtra(VOTEID, -1);
		headerView = new VoteHeaderView(ActVoteDetail.this);
		footerView = new VoteFooterView(this);
		adapter = new VoteDetailAdapter(this, this);
		// The header and footer are added before setAdapter, which ListView requires on older
		// platform versions.
		vote_lsit.addHeaderView(headerView);
		vote_lsit.addFooterView(footerView);
		vote_lsit.setAdapter(adapter);
		// The first load hides the list until data arrives, and closes the screen if it fails.
		loadVote(true, true);
	}

	/**
	 * hideList keeps the list hidden until the vote is shown. finishOnError closes the screen one
	 * second after a failed load. Calls are (true,true) from onCreate and after an edit,
	 * (false,false) after voting, and (false,true) when the vote has expired.
	 */
	private void loadVote(final boolean hideList,final boolean finishOnError) {
		if (hideList) {
			vote_lsit.setVisibility(View.GONE);
		}
		showProgressDialog(getString(R.string.vote_being_processed));
		voteService.getVoteDetail(voteId)
				.compose(RxTransformers.observeMainTransformer())
				.subscribe(new DisposableObserver<VoteVo>() {
					@Override
					public void onComplete() {
					}

					@Override
					public void onError(Throwable e) {
						// ErrorHandler reduces the throwable to a code and a message, which the
						// lambda passes on along with finishOnError.
						ErrorHandler.handleError(
								e,
								(code, message) -> showErrorAndFinish(finishOnError, code, message));

					}

					@Override
					public void onNext(VoteVo value) {
						showVote(value);
					}

					// Every view is refreshed from the same vote object. The footer gets a new
					// listener bound to this vote's id.
					final void showVote(VoteVo vote) {
						ActVoteDetail.this.vote = vote;
						adapter.setVote(vote);
						headerView.setData(vote);
						footerView.setVote(vote,
								new VoteClickListener(vote.getVoteId()));
						hideProgressDialog();
						btnRight.setVisibility(View.VISIBLE);

						if (hideList) {
							vote_lsit.setVisibility(View.VISIBLE);
						}
					}

					final void showErrorAndFinish(boolean finishOnError, final Integer code, String message) {
						hideProgressDialog();
						toast(message);
						if (finishOnError) {
							// After the one-second delay, the result carries the vote id and the
							// error code, so the caller can act on why loading failed.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									Intent intent = new Intent();
									intent.putExtra(VOTEID, voteId);
									intent.putExtra(RECODE, code);
									setResult(RESULT_OK, intent);
									finish();
								}
							}, 1000);
						}
					}
				});
	}

	@BindView(com.belrebex.mail.R.id.title)
	TextView title;

	/**
	 * Both the back view and the system back key end here. They always return RESULT_OK with
	 * FROM_TYPE_REFRESH true.
	 */
	@OnClick(com.belrebex.uban.R.id.back)
	void gofinish() {
		Intent intent = new Intent();
		intent.putExtra(FROM_TYPE_REFRESH, true);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		gofinish();
	}

	@BindView(R.id.btnRight)
	View btnRight;

	@OnClick(R.id.btnRight)
	void showWindow() {
		showMenu();
	}

	/**
	 * Reloads in place without hiding the list. A reload error then only shows a toast.
	 */
	private void onVoteSuccess() {
		toast(R.string.vote_success);
		loadVote(false, false);
	}

	/**
	 * Option ids are the map's keys, and the string values are ignored. The order follows HashMap
	 * iteration, not the order the user picked.
	 */
	private ArrayList<Integer> getSelectedOptionIds() {
		ArrayList<Integer> optionIds = new ArrayList<Integer>();
		for (Integer option : checkedOptions.keySet()) {
			optionIds.add(option);
		}
		return optionIds;
	}

	/**
	 * Replaced as a whole by onCheckBoxChanged, never merged.
	 */
	private Map<Integer,String> checkedOptions= new HashMap<Integer,String>();

	private VoteRepository voteService;

	/**
	 * Submit handler for the footer button.
	 */
	class VoteClickListener implements View.OnClickListener {

		private long voteId;

		public VoteClickListener(long voteId) {
			this.voteId = voteId;
		}

		@Override
		public void onClick(View arg0) {
			// The expiry check uses the activity's current vote. On expiry it reloads with
			// finishOnError true, so a failed reload closes the screen.
			if (System.currentTimeMillis() > vote.endTime) {
				ToastUtils.show(ActVoteDetail.this,
						R.string.vote_time_outdate);
				loadVote(false, true);
				return;
			}

			MobclickAgent.onEvent(ActVoteDetail.this,
					"voting_click");
			voteService
					.submitSelection(voteId, getSelectedOptionIds())
					.compose(RxTransformers.completableTransformer())
					.subscribe(new DisposableCompletableObserver() {
						@Override
						public void onComplete() {
							onVoteSuccess();
						}

						@Override
						public void onError(Throwable e) {
							// Only AceException codes change the flow. 601 closes with the vote
							// id, 603 reloads and posts an EventVote of type 3, and any other code
							// reloads. Other errors show only the toast.
							toast(e.getMessage());
							if (e instanceof AceException) {
								switch (((AceException) e).getCode()) {
								case 601:
									Intent intent = new Intent();
									intent.putExtra(VOTEID, voteId);
									setResult(RESULT_OK, intent);
									finish();
									break;
								case 603:
									loadVote(false, false);
									EventVote ev = new EventVote();
									ev.type = 3;
									EventBus.getDefault().post(ev);
									break;
								default:
									loadVote(false, false);
									break;
								}
							}
						}
					});
		}

	}

	@Override
	public void onCheckBoxChanged(Map<Integer,String> options) {
		checkedOptions=options;
		if (options.size() == 0) {
			footerView.setCanClick(false);
		} else {
			footerView.setCanClick(true);
		}
	}

	@Override
	public void onCantSelect(int maxSelectCount) {
		// maxSelectCount is put into the toast text.
		toast(getString(R.string.vote_options_max_size, maxSelectCount));

	}

	@Override
	public void onClickImg(int index, VoteOption option) {
		// Opens the image viewer on all of the adapter's images, starting at index.
		ShowImageActivity.startActivityForVote(this, adapter.getImages(), index);
	}

	private View menuView, deleteView, shareView, copyView;

	/**
	 * All three menu items route to this activity's onClick. A touch on the menu view hides the
	 * popup. Returning false leaves the event to be handled normally.
	 */
	private void initMenu() {
		menuView = LayoutInflater.from(this).inflate(
				com.belrebex.uban.R.layout.vote_action_more, null);
		deleteView = menuView.findViewById(com.belrebex.uban.R.id.vote_delete);
		shareView = menuView.findViewById(com.belrebex.uban.R.id.vote_share);
		copyView = menuView.findViewById(com.belrebex.uban.R.id.vote_copy);
		deleteView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		copyView.setOnClickListener(this);
		menuPopup = new StatusPopupWindow(this, menuView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuPopup.setTouchable(true);
		menuPopup.setFocusable(true);
		menuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideMenu();
				return false;
			}
		});
	}

	private void showMenu() {
		if (menuPopup != null) {
			// 只有投票发起人可以复制
			if (null != vote && vote.getUserId().equals(AccountManager.getInstance().getUid())) {
				menuView.findViewById(com.belrebex.uban.R.id.copy_item).setVisibility(
						View.VISIBLE);
			}
			// Shifts the popup up by 42dp converted to pixels. For example, at density 2.0 the y
			// offset is -84 px.
			menuPopup
					.showAsDropDown(btnRight, 0, (int) (-42 * getResources()
							.getDisplayMetrics().density));
		}
	}

	private void hideMenu() {
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch hides the menu before acting. super.onClick then gets the same view for
		// base-class handling.
		switch (v.getId()) {
		case com.belrebex.uban.R.id.vote_delete:// 删除
			MobclickAgent.onEvent(this, "votedelete_click");
			hideMenu();
			deleteVote();
			break;
		case com.belrebex.uban.R.id.vote_copy:// 复制
			hideMenu();
			copyVote();
			break;
		case com.belrebex.uban.R.id.vote_share:// 转发
			MobclickAgent.onEvent(this, "voteshare_click");
			hideMenu();
			// Type 6 forward message carrying the subject, the id as a string, the end timestamp
			// with its formatted time, and the creator's name.
			ForwardMessageVo fVo = new ForwardMessageVo();
			fVo.setContent(vote.getSubject());
			fVo.setType(6);
			ImVoteVo voteVo = new ImVoteVo();
			voteVo.setVoteId(vote.voteId + "");
			voteVo.setTimestamp(vote.endTime);
			voteVo.setTime(TimeUtils.formatTime(vote.endTime));
			voteVo.setSendName(vote.userName);
			fVo.setVote(voteVo);
			SelectChatActivity.startActivity(this, fVo, false);
			break;
		}
		super.onClick(v);
	}

	/**
	 * Loads the voters with option -1 and stores them as attenders on the vote, then opens the
	 * create screen prefilled with it. On failure the create screen still opens with the vote as
	 * it was.
	 */
	private void copyVote() {
		showProgressDialog();
		voteService.getVoteUsers(voteId, -1).compose(RxTransformers.observeMainTransformer())
				.subscribe(new DisposableObserver<List<VoteUser>>() {
					@Override
					public void onComplete() {

					}

					@Override
					public void onError(Throwable e) {
						ErrorHandler.handleError(e,
								(code, message) -> onEditFailed(code, message));
					}

                    final void onEditFailed(final Integer code, String message) {
                        hideProgressDialog();
						toast(message);
                        ActCreateNewVote.startActivity(ActVoteDetail.this, vote);
                    }

					@Override
					public void onNext(List<VoteUser> voteUsers) {
						onAttendersLoaded(voteUsers);
					}

					public void onAttendersLoaded(List<VoteUser> voter) {
						hideProgressDialog();
						vote.setAttenders(new ArrayList<VoteUser>(voter));
						ActCreateNewVote.startActivity(ActVoteDetail.this, vote);
					}
				});
	}

	/**
	 * Does nothing until a vote has loaded. On success it returns the vote id with RECODE set to
	 * DEL_VOTE.
	 */
	private void deleteVote() {
		if (null != vote) {
			showProgressDialog(getString(R.string.vote_being_processed));
			voteService
					.deleteVote(vote.isSelf(), vote.voteId)
					.compose(RxTransformers.completableTransformer())
					.subscribe(new DisposableCompletableObserver() {
						@Override
						public void onComplete() {
							hideProgressDialog();
							toast(R.string.vote_delete_success);
							Intent intent = new Intent();
							intent.putExtra(VOTEID, vote.voteId);
							intent.putExtra(RECODE, DEL_VOTE);
							setResult(RESULT_OK, intent);
							finish();
						}

						@Override
						public void onError(Throwable e) {
							hideProgressDialog();
							toast(R.string.vote_delete_fail);
						}
					});
		}
	}

	@Override
	public void finish() {
		ServiceManager.getInstance().getTypeStateManager()
				.setState("6", false);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1000 with an "mvote" extra switches to that vote's id and reloads it with
		// the list hidden.
		if (requestCode == 1000) {
			// 编辑后重新加载投票
			if (null != data && data.hasExtra("mvote")) {
				VoteVo voteVo = (VoteVo) data.getSerializableExtra("mvote");
				if (null != voteVo) {
					voteId = voteVo.getVoteId();
					loadVote(true, true);
				}
			}
		}
	}
}
