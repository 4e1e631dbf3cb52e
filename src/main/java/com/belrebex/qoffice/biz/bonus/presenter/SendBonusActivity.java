/*
 * Runs the form for sending a gift of a fixed amount per person to chosen colleagues, then shows a
 * success panel. The launching intent supplies the per-person amount, the total budget, the gift
 * id and a list of ids for the person picker. Picked users come back in onActivityResult under
 * request 1001 and go to SendBonusPresenter, whose check answers through showValidUsers and
 * showUnValidUsers. Those two methods fill validUsers and unvalidUsers, which drive the avatars,
 * the totals and the rejected-users bar. sendBonus submits validUsers, and on success
 * showSuccessView keeps the returned giveId for showDetail.
 */
package com.belrebex.qoffice.biz.bonus.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventRefresh;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.timepicker.TypePickerDialog;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;
import com.belrebex.uban.UrlConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SendBonusActivity extends SwipeBackActivity implements SendBonusContract.SendBonusView {
	public static final String EXTRA_PARAM_TOTAL = "total";
	public static final String EXTRA_PARAM_SINGLE = "single";
	public static final String EXTRA_PARAM_DEPART = "depart";
	public static final String EXTRA_PARAM_ID = "id";

	/**
	 * total is the budget and single the amount per recipient; onCreate closes the screen unless
	 * single is nonzero and no more than total. depart is handed unchanged to the person picker.
	 */
	public static void startActivity(Context context, int total, int single, long id, ArrayList<Long> depart) {
		Intent intent = new Intent(context, SendBonusActivity.class);
		intent.putExtra(EXTRA_PARAM_TOTAL, total);
		intent.putExtra(EXTRA_PARAM_SINGLE, single);
		intent.putExtra(EXTRA_PARAM_DEPART, depart);
		intent.putExtra(EXTRA_PARAM_ID, id);
		context.startActivity(intent);
	}

	/**
	 * Set in onCreate before any early finish, so onDestroy can always unbind it.
	 */
	private Unbinder unbinder;

	@BindView(R.id.ll_send_bonus)
	LinearLayout mLlSendBonus;
	@BindView(R.id.ll_success)
	LinearLayout mLlSuccess;
	@BindView(R.id.ll_unvalid_users)
	LinearLayout mLlUnvalidUsers;
	@BindView(R.id.tv_unvalid_hint)
	TextView mTvUnvalidHint;
	@BindView(R.id.tv_unvalid_link)
	TextView mTvUnvalidLink;
	@BindView(R.id.back_fi)
	FontIcon mBackFi;
	@BindView(R.id.tv_per_bonus_amount)
	TextView mTvPerBonusAmount;
	@BindView(R.id.tv_total_bonus_amount)
	TextView mTvTotalBonusAmount;
	@BindView(R.id.tv_bless)
	TextView mTvBless;
	@BindView(R.id.rl_bless)
	RelativeLayout mRlBless;
	@BindView(R.id.img_attender1)
	AvatarImageView mImgAttender1;
	@BindView(R.id.img_attender2)
	AvatarImageView mImgAttender2;
	@BindView(R.id.img_attender3)
	AvatarImageView mImgAttender3;
	@BindView(R.id.tv_ellipsis)
	TextView mTvEllipsis;
	@BindView(R.id.tv_attender_count)
	TextView mTvAttenderCount;
	@BindView(R.id.rl_attend_member)
	RelativeLayout mRlAttendMember;
	@BindView(R.id.btn_send_bonus)
	Button mBtnSendBonus;
	@BindView(R.id.tv_bonus_amount)
	TextView mTvBonusAmount;

	/**
	 * Per-recipient amount; every total shown is this times the number of valid users.
	 */
	private int singleAmount;
	/**
	 * Budget; totalCount / singleAmount caps how many people can be picked, e.g. 100 / 30 gives 3.
	 */
	private int totalCount;
	private long bonusId;
	/**
	 * Set by showSuccessView and stays 0 until then; showDetail puts it in the detail page link.
	 */
	private long giveId;

	private SendBonusPresenter presenter;

	/**
	 * Holds only users that passed the presenter's check; sendBonus refuses to submit while it is
	 * empty.
	 */
	private List<UserVo> validUsers = new ArrayList<>();
	private List<UserVo> unvalidUsers = new ArrayList<>();

	/**
	 * Replaced in onCreate by the bonus_blesses array wrapped by Arrays.asList, so it is
	 * fixed-size.
	 */
	private List<String> blessList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_bonus);
		unbinder = ButterKnife.bind(this);

		// Presenter and unbinder are created before the check below, so onDestroy can still
		// release them after an early finish.
		presenter = new SendBonusPresenter(this);
		singleAmount = getIntent().getIntExtra(EXTRA_PARAM_SINGLE, 0);
		totalCount = getIntent().getIntExtra(EXTRA_PARAM_TOTAL, 0);
		bonusId = getIntent().getLongExtra(EXTRA_PARAM_ID, 0);
		// The zero check keeps selectMember from dividing by zero; a per-person amount above the
		// budget would give a maxCount of 0, so the screen closes instead.
		if (singleAmount == 0 || singleAmount > totalCount) {
			finish();
			return;
		}
		String[] blesses = getResources().getStringArray(com.belrebex.base.R.array.bonus_blesses);
		blessList = Arrays.asList(blesses);

		mTvPerBonusAmount.setText(getString(com.belrebex.base.R.string.send_bonus_amount, singleAmount));
		mImgAttender1.setTextSize(10);
		mImgAttender2.setTextSize(10);
		mImgAttender3.setTextSize(10);
	}

	@Override
	protected int getColor() {
		return getResources().getColor(com.belrebex.base.R.color.bonus_red_color);
	}

	@OnClick(R.id.rl_bless)
	public void selectBless() {
		showBlessDialog();
	}

	@OnClick(R.id.rl_attend_member)
	public void selectMember() {
		// The current org's id and name, the depart ids from the intent and maxCount go to either
		// picker, whose result comes back under request 1001.
		long orgId = AccountManager.getInstance().getCurrentOrgId();
		String orgName = AccountManager.getInstance().getOrgName(orgId);
		ArrayList<Long> Ids = (ArrayList<Long>) getIntent().getSerializableExtra(EXTRA_PARAM_DEPART);
		int maxCount = totalCount / singleAmount;
		// With users already chosen and room for more than one, the receiver picker opens
		// preloaded with them; otherwise the person picker starts empty. E.g. total 100 and single
		// 50 give maxCount 2, so a prior selection is kept.
		if (validUsers != null && !validUsers.isEmpty() && maxCount != 1) {
			SelectReceiverActivity.startOrgBranchActivityForResult(this, orgId, orgName, Ids, 2, maxCount, 0, 1, validUsers, 1001);
		} else {
			SelectPersonActivity.startOrgBranchActivityForResult(this, orgId, orgName, Ids, 2, maxCount, 0, 1, null, 1001);
		}
	}

	@OnClick(R.id.btn_send_bonus)
	public void sendBonus() {
		if (validUsers.isEmpty()) {
			showToast(getString(com.belrebex.base.R.string.bonus_select_hint));
			return;
		}
		// The blessing sent is whatever mTvBless shows: the picker's last choice, or the text it
		// held before any pick.
		presenter.submit(mTvBless.getText().toString(), singleAmount, bonusId, validUsers);
	}

	@OnClick(R.id.tv_unvalid_link)
	public void toUnvalidUsersView() {
		UnValidUsersActivity.startActivity(this, unvalidUsers);
	}

	@OnClick(R.id.back_fi)
	public void onBack() {
		finish();
	}

	@OnClick(R.id.btn_quellM)
	public void showDetail() {
        // Opens the detail page with giveId appended as the trafficGiveId parameter, then closes
        // this screen.
        CommonWebViewActivity.startAppActivity(this, DensityUtil.appendParam(UrlConfig.trafficMainUrl
                , "trafficGiveId", String.valueOf(giveId)), "61801621");
        finish();
    }

	@Override
	protected void onDestroy() {
        // presenter.dispose disposes its requests and then sets the presenter's view to null.
        unbinder.unbind();
		presenter.dispose();
		super.onDestroy();
	}

	@Override
	public void showValidUsers(List<UserVo> users) {
		validUsers.clear();
		if (users == null || users.isEmpty()) {
			mImgAttender1.setVisibility(View.GONE);
			mImgAttender2.setVisibility(View.GONE);
			mImgAttender3.setVisibility(View.GONE);
			mTvEllipsis.setVisibility(View.GONE);
			mTvAttenderCount.setVisibility(View.GONE);

			// The button stays disabled until a later check returns at least one valid user.
			mBtnSendBonus.setEnabled(false);
			mTvTotalBonusAmount.setText(getString(com.belrebex.base.R.string.send_bonus_amount, 0));
			showToast(getString(com.belrebex.base.R.string.bonus_no_valid_user));
		} else {
			validUsers.addAll(users);
			mBtnSendBonus.setEnabled(true);
			// Total is the valid count times singleAmount, e.g. 4 users at 10 each shows 40.
			mTvTotalBonusAmount.setText(getString(com.belrebex.base.R.string.send_bonus_amount, users.size() * singleAmount));
			// Avatars are shown for the first one to three users; from four on, the ellipsis and
			// the full count are added.
			if (users.size() == 1) {
				mImgAttender1.setVisibility(View.VISIBLE);
				mImgAttender2.setVisibility(View.GONE);
				mImgAttender3.setVisibility(View.GONE);
				mTvEllipsis.setVisibility(View.GONE);
				mTvAttenderCount.setVisibility(View.GONE);

				mImgAttender1.setUserInfo(users.get(0).getName(), String.valueOf(users.get(0).getUid()));
			} else if (users.size() == 2) {
				mImgAttender1.setVisibility(View.VISIBLE);
				mImgAttender2.setVisibility(View.VISIBLE);
				mImgAttender3.setVisibility(View.GONE);
				mTvEllipsis.setVisibility(View.GONE);
				mTvAttenderCount.setVisibility(View.GONE);

				mImgAttender1.setUserInfo(users.get(0).getName(), String.valueOf(users.get(0).getUid()));
				mImgAttender2.setUserInfo(users.get(1).getName(), String.valueOf(users.get(1).getUid()));
			} else if (users.size() == 3) {
				mImgAttender1.setVisibility(View.VISIBLE);
				mImgAttender2.setVisibility(View.VISIBLE);
				mImgAttender3.setVisibility(View.VISIBLE);
				mTvEllipsis.setVisibility(View.GONE);
				mTvAttenderCount.setVisibility(View.GONE);

				mImgAttender1.setUserInfo(users.get(0).getName(), String.valueOf(users.get(0).getUid()));
				mImgAttender2.setUserInfo(users.get(1).getName(), String.valueOf(users.get(1).getUid()));
				mImgAttender3.setUserInfo(users.get(2).getName(), String.valueOf(users.get(2).getUid()));
			} else {
				mImgAttender1.setVisibility(View.VISIBLE);
				mImgAttender2.setVisibility(View.VISIBLE);
				mImgAttender3.setVisibility(View.VISIBLE);
				mTvEllipsis.setVisibility(View.VISIBLE);
				mTvAttenderCount.setVisibility(View.VISIBLE);

				mImgAttender1.setUserInfo(users.get(0).getName(), String.valueOf(users.get(0).getUid()));
				mImgAttender2.setUserInfo(users.get(1).getName(), String.valueOf(users.get(1).getUid()));
				mImgAttender3.setUserInfo(users.get(2).getName(), String.valueOf(users.get(2).getUid()));

				// The count covers all valid users, not just the ones beyond the three avatars.
				mTvAttenderCount.setText(getString(R.string.task_attender_count, "" + users.size()));
			}
		}
	}

	@Override
	public void showUnValidUsers(List<UserVo> users) {
		unvalidUsers.clear();
		// The bar with the rejected-user count and its link only shows when at least one picked
		// user failed the check.
		if (users != null && !users.isEmpty()) {
			unvalidUsers.addAll(users);
			mLlUnvalidUsers.setVisibility(View.VISIBLE);
			mTvUnvalidHint.setText(getString(com.belrebex.base.R.string.send_bonus_hint4, users.size()));
		} else {
			mLlUnvalidUsers.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the blessing picker over blessList, preselecting the current text; the choice comes
	 * back through BlessDialogListener to setBless.
	 */
	public void showBlessDialog() {
		TypePickerDialog typePickerDialog = new TypePickerDialog(this, blessList, BlessDialogListener.create(this));
		typePickerDialog.show();
		typePickerDialog.setFirstTextSize(7f);
		typePickerDialog.setSecondTextSize(9f);
		typePickerDialog.setSelectedValue(mTvBless.getText().toString());
		typePickerDialog.setTitle(getString(com.belrebex.base.R.string.bonus_label_msg));
	}

	/**
	 * Package-private so BlessDialogListener in this package can reach it.
	 */
	void setBless(String selected) {
		mTvBless.setText(selected);
	}

	/**
	 * Swaps the form for the success panel; the amount shown uses validUsers as it stands when the
	 * result arrives.
	 */
	@Override
	public void showSuccessView(long giveId) {
		this.giveId = giveId;
		mLlSendBonus.setVisibility(View.GONE);
		mLlSuccess.setVisibility(View.VISIBLE);
		mTvBonusAmount.setText(getString(com.belrebex.base.R.string.send_bonus_amount, validUsers.size() * singleAmount));
		// Posted on the default EventBus so any screen subscribed to EventRefresh can reload.
		EventBus.getDefault().post(new EventRefresh());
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
		// An empty message, as the presenter sends when no gift id comes back, falls back to the
		// generic failure text.
		toast(TextUtils.isEmpty(msg) ? getString(com.belrebex.base.R.string.send_bonus_fail) : msg);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the picker started with request 1001 is handled; the
		// picked users come under the userList key.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1001:
					List<UserVo> users = data.getParcelableArrayListExtra("userList");
					applySelectedUsers(users);
					break;
				default:
					break;
			}
		}
	}

	private void applySelectedUsers(List<UserVo> users) {
		// A non-empty pick goes to the presenter, which answers through showValidUsers and
		// showUnValidUsers. An empty pick clears validUsers and the views that show the
		// selection, so sendBonus shows the selection hint.
		if (users != null && !users.isEmpty()) {
			presenter.checkValidUsers(users);
		} else {
			validUsers.clear();
			mImgAttender1.setVisibility(View.GONE);
			mImgAttender2.setVisibility(View.GONE);
			mImgAttender3.setVisibility(View.GONE);
			mTvEllipsis.setVisibility(View.GONE);
			mTvAttenderCount.setVisibility(View.GONE);
			mTvTotalBonusAmount.setText(getString(com.belrebex.base.R.string.send_bonus_amount, 0));
			// Also empties unvalidUsers and hides the rejected-users bar; the send button keeps
			// its state, but sendBonus still refuses with no valid users.
			showUnValidUsers(null);
		}
	}
}
