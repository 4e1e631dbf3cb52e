/*
 * Shows a single mobile-number row for the PersonDetailView model passed to newInstance.
 * onCreateView backs out when there is no model. Otherwise it binds the views, fills them from the
 * model in refreshView and then calls setLayout on the model. The row and both icons are hidden
 * when the mobile is blank. Otherwise the message icon uses the model's contact listener, the
 * other icon calls openMailByAddress with the mobile, and tapping the row calls startContact.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.util.TextHelper;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.persondetail.callback.PersonDetailView;
import com.belrebex.uban.R;

public class NotColleagueIsFriendsFragment extends BasePersonDetailFragment implements View.OnClickListener {

	private TextView phoneText;
	private View container;
	private FontIcon msnIcon;
	private FontIcon mobileIcon;

	public static NotColleagueIsFriendsFragment newInstance(PersonDetailView model) {
		NotColleagueIsFriendsFragment fragment = new NotColleagueIsFriendsFragment();
		// The model is kept in a field, not in the arguments bundle, so onCreateView has to handle
		// it being null.
		fragment.personModel = model;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = null;
		// With no model, the activity's back action runs and null is returned as the view.
		if (personModel == null) {
			if (getActivity() != null)
				getActivity().onBackPressed();
		} else {
			view = inflater.inflate(R.layout.fragment_notc_isf, null);
			bindViews(view);
			refreshView();
			personModel.setLayout(0, 0, View.GONE, 0, 0, View.GONE, -1);
		}
		return view;
	}

	private void bindViews(View view) {
		container = view.findViewById(R.id.fni_phonelayout);
		container.setOnClickListener(this);
		phoneText = (TextView) view.findViewById(R.id.phone_number);
		msnIcon = (FontIcon) view.findViewById(R.id.img_msn);
		mobileIcon = (FontIcon) view.findViewById(com.belrebex.base.R.id.img_mobile);
	}

	private void refreshView() {
		if (personModel != null && !TextHelper.isBlankOrNull(personModel.getMobile())) {
			msnIcon.setVisibility(View.VISIBLE);
			mobileIcon.setVisibility(View.VISIBLE);
			container.setVisibility(View.VISIBLE);
			phoneText.setText(personModel.getMobile());
			msnIcon.setTag(personModel.getMobile());
			msnIcon.setOnClickListener(personModel.getContactClickListener());
			mobileIcon.setTag(personModel.getMobile());
			mobileIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openMailByAddress(personModel.getMobile());
				}
			});
		} else {
			msnIcon.setVisibility(View.GONE);
			mobileIcon.setVisibility(View.GONE);
			container.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.fni_phonelayout:
				if (personModel != null) {
					// Only a mobile of exactly 11 characters passes true to startContact; any
					// other length, such as 8, passes false. The mobile is read from the model
					// again on each tap.
					if (personModel.getMobile() != null && personModel.getMobile().length() == 11) {
						startContact(personModel.getMobile(), true);
					} else {
						startContact(personModel.getMobile(), false);
					}
				}
				break;
		}
	}
}
