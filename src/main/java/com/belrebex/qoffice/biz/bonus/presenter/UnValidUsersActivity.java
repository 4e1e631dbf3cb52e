/*
 * Shows the users that failed the validity check in a list, one UserListAdapter row each, with a
 * back icon that closes the screen. The users arrive as a parcelable list under EXTRA_PARAM_USERS.
 */
package com.belrebex.qoffice.biz.bonus.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.bonus.adapter.UserListAdapter;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;

public class UnValidUsersActivity extends SwipeBackActivity {
	public static final String EXTRA_PARAM_USERS = "users";

	public static void startActivity(Context context, List<UserVo> users) {
		Intent intent = new Intent(context, UnValidUsersActivity.class);
		// The cast needs an ArrayList; SendBonusActivity passes its unvalidUsers, which is one.
		intent.putParcelableArrayListExtra(EXTRA_PARAM_USERS, (ArrayList<? extends Parcelable>) users);
		context.startActivity(intent);
	}

	@BindView(R.id.listview)
	ListView mListview;
	private List<UserVo> users;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout comes from com.belrebex.uban.R, while the bound view ids use the imported
		// com.belrebex.base.R.
		setContentView(com.belrebex.uban.R.layout.activity_bonus_unvalid_users);
		ButterKnife.bind(this);

		users = getIntent().getParcelableArrayListExtra(EXTRA_PARAM_USERS);
		UserListAdapter adapter = new UserListAdapter(this, users);
		mListview.setAdapter(adapter);
	}

	@OnClick(R.id.back_fi)
	public void onBack() {
		finish();
	}
}
