/*
 * Shows a mobile-number row for a person and works out, in onCreateView, whether to treat them as
 * a friend. The checks run in a fixed order. A non-blank user id means friend. Otherwise a
 * non-blank formatted mobile is checked in the local matched-contacts store when the "first_match"
 * preference is set, or through the friend service for 11-character numbers. Otherwise the scan,
 * trib and contacts FriendSource values mean friend. setFriendState stores the result in isFriend
 * and toggles the favourite button and nocaiyunText, and isFriend then steers both the row tap and
 * the mobile icon.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.TextHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.persondetail.callback.PersonDetailView;
import com.belrebex.uban.R;

public class NotColleagueNotFriendsFragment extends BasePersonDetailFragment implements View.OnClickListener {

	private RelativeLayout mobileBar;
	private FontIcon msnIcon;
	private FontIcon mobileIcon;
	private TextView phoneText;
	private TextView phoneLabel;
	private TextView nocaiyunText;
	/**
	 * Holds the model's mobile after DensityUtil.formatPhone. The length checks in onCreateView
	 * use this formatted value, while the click handlers use the raw mobile.
	 */
	private String matchedPhone = "";
	/**
	 * Starts false and only setFriendState changes it. With the remote match it may change after
	 * the view is already on screen.
	 */
	private boolean isFriend = false;

	public static NotColleagueNotFriendsFragment newInstance(PersonDetailView model) {
		NotColleagueNotFriendsFragment fragment = new NotColleagueNotFriendsFragment();
		fragment.personModel = model;
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = null;
		if (personModel == null) {
			if (getActivity() != null)
				getActivity().onBackPressed();
		} else {
			setupAddFriendButton();
			view = inflater.inflate(R.layout.fragment_notc_notf, null);
			bindViews(view, inflater);
			personModel.setLayout(0, View.GONE, View.GONE, 0, 0, View.GONE, -1);
			matchedPhone = personModel.getMobile();
            matchedPhone = DensityUtil.formatPhone(matchedPhone);
			refreshView();
			personModel.showFavButton(false);

			// Starts visible. Only setFriendState(true) hides it, so a failed local match or any
			// other source leaves it showing.
			nocaiyunText.setVisibility(View.VISIBLE);
			if (!TextHelper.isBlankOrNull(personModel.getUserId())) {

				nocaiyunText.setVisibility(View.GONE);
				setFriendState(true, inflater);

			} else if (!TextHelper.isBlankOrNull(matchedPhone)) {
				// A local lookup that returns false calls nothing, which leaves the default
				// non-friend state in place.
				if (PrefsStore.getInstance().getBoolean("first_match")) {
					boolean isMatch = com.belrebex.core.db.DbManager.getInstance().getMatchedContactsStore().hasMatched(matchedPhone);
					if (isMatch)
						setFriendState(true, inflater);
				} else {

					// Formatted numbers of any length other than 11 are marked non-friend at once
					// and skip the remote call. The early return gives the same view as the end of
					// the method.
					if (matchedPhone.length() != 11) {
						setFriendState(false, inflater);
						return view;
					}
					// Asynchronous: the result arrives after onCreateView has returned and updates
					// the view that is already built, through setFriendState.
					AppContext.getComponent().getFriendService().matchPhone(matchedPhone, new DataCallback(getActivity()) {
						@Override
						public void onDataSuccess(Object data) {
							Boolean result = (Boolean) data;
							handleMatch(result);
						}

						public void handleMatch(Boolean result) {

							if (result) {
								setFriendState(true, inflater);
							} else {
								setFriendState(false, inflater);
							}
						}
					});
				}
			} else {
				if (personModel.getFromType() == FriendSource.SOURCE_SCAN || personModel.getFromType() == FriendSource.SOURCE_TRIB
						|| personModel.getFromType() == FriendSource.SOURCE_CONTACTS) {
					setFriendState(true, inflater);
				}
			}
		}
		return view;
	}

	private void bindViews(View view, LayoutInflater inflater) {
		mobileBar = (RelativeLayout) view.findViewById(R.id.mobile_bar);
		mobileBar.setOnClickListener(this);

		nocaiyunText = (TextView) view.findViewById(R.id.person_nocaiyun);

		phoneText = (TextView) view.findViewById(R.id.phone_number);
		phoneLabel = (TextView) view.findViewById(R.id.tv_phone);
		phoneLabel.setText(getString(com.belrebex.base.R.string.phonenumber));
		msnIcon = (FontIcon) view.findViewById(R.id.img_msn);
		mobileIcon = (FontIcon) view.findViewById(com.belrebex.base.R.id.img_mobile);
	}

	private void refreshView() {
		mobileIcon.setVisibility(View.VISIBLE);
		msnIcon.setVisibility(View.VISIBLE);
		mobileBar.setVisibility(View.VISIBLE);
		if (personModel != null) {
			phoneText.setText(personModel.getMobile());
			msnIcon.setTag(personModel.getMobile());
			mobileIcon.setTag(personModel.getMobile());
			msnIcon.setOnClickListener(personModel.getContactClickListener());
			// The branch is chosen at tap time, so a friend state set later by the remote match
			// still applies. Friends go to openMail, others to openMailByAddress.
			mobileIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (isFriend) {
						openMail(personModel.getMobile());
					} else {
						openMailByAddress(personModel.getMobile());
					}
				}
			});
			// Only the bar is hidden for a blank mobile; the two icons were made visible above and
			// stay visible.
			if (TextHelper.isBlankOrNull(personModel.getMobile())) {
				mobileBar.setVisibility(View.GONE);
			}
		}

	}

	private void setFriendState(boolean isFriend, LayoutInflater inflater) {

		this.isFriend = isFriend;
		if (isFriend) {
			// Calls setupAddFriendButton again; onCreateView already called it once before
			// inflating.
			setupAddFriendButton();
			if (personModel != null) {
				personModel.showFavButton(true);
			}
			nocaiyunText.setVisibility(View.GONE);
		} else {
			if (personModel != null) {
				personModel.showFavButton(false);
			}
			nocaiyunText.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		if (personModel == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.mobile_bar:
			// Two checks pick one of four calls. For example, an 11-character mobile with isFriend
			// false calls startContact(mobile, true), while a 10-character one with isFriend true
			// calls handleContact(mobile, false, false).
			if (personModel.getMobile() != null && personModel.getMobile().length() == 11) {
				if (isFriend) {
					handleContact(personModel.getMobile(), false, true);
				} else {
					startContact(personModel.getMobile(), true);
				}
			} else {

				if (isFriend) {
					handleContact(personModel.getMobile(), false, false);
				} else {
					startContact(personModel.getMobile(), false);
				}
			}
			break;
		}
	}

	/**
	 * Every activity launched through this fragment re-runs setupAddFriendButton and refreshView
	 * as soon as the launch call returns, not when a result comes back.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		setupAddFriendButton();
		refreshView();
	}

}
