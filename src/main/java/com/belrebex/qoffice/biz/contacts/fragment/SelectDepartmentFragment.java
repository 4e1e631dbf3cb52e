/*
 * Shows the sub-branches of one department for picking, with a select-all box. onCreate asks the
 * contact manager for branches and keeps only those inside idScopes when scopes are given. It may
 * post a one-time add-all, then onRefresh syncs the box and the list. Selection state lives in
 * mSelectedList, supplied through setData and shared with the adapter, and changes go out as
 * EventSelectBranch for other code to apply.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.base.R;
import com.belrebex.core.BaseFragment;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.eventbus.EventSelectBranch;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.adapter.SelectDepartmentAdapter;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectDepartmentFragment extends BaseFragment implements SelectPersonActivity.OnSelectListener {

	@BindView(R.id.check_box)
	CheckBox allCheckBox;
	@BindView(com.belrebex.uban.R.id.checkbox_layout)
	View checkboxLayout;

	@BindView(R.id.listview)
	ListView mListView;

	private SelectDepartmentAdapter mAdapter;

	private List<BranchVo> mBranchVoList = new ArrayList<>();

	private long orgId;
	private long departmentId;
	private int mMode;
	private List<BranchVo> mSelectedList;
	private List<Long> idScopes;
	private boolean mSelectedAll;
	private Unbinder unbind;

	public static SelectDepartmentFragment newInstance(long orgId, long departmentId, int mode) {
		SelectDepartmentFragment fragment = new SelectDepartmentFragment();
		Bundle args = new Bundle();
		args.putLong("orgId", orgId);
		args.putLong("departmentId", departmentId);
		args.putInt("mode", mode);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The query callback in onCreate reads idScopes and mSelectedAll, so this has to be called
	 * before it answers. Here mode is the select-all flag, not mMode.
	 */
	public void setData(List<BranchVo> selectList, List<Long> idScopes, boolean mode) {
		mSelectedList = selectList;
		this.idScopes = idScopes;
		mSelectedAll = mode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			orgId = getArguments().getLong("orgId", 0);
			departmentId = getArguments().getLong("departmentId", 0);
			mMode = getArguments().getInt("mode", 0);
		}

		AppContext.getInstance().getContactManager().queryBranch(orgId, departmentId, new DataCallback<List<BranchVo>>(getActivity()) {
			@Override
			public void onDataSuccess(List<BranchVo> branchVos) {
				if (getActivity() != null && !getActivity().isFinishing()) {
					mBranchVoList.clear();
					if (branchVos != null) {
						// Null or empty idScopes means no filter; otherwise only branches whose
						// departmentId is listed are kept. For example, scopes [2] keep department
						// 2 out of [1, 2, 3].
						if (idScopes != null && idScopes.size() > 0) {
							for (BranchVo vo : branchVos) {
								if (idScopes.contains(vo.departmentId))
									mBranchVoList.add(vo);
							}
						} else {
							mBranchVoList.addAll(branchVos);
						}
					}
					// Posts one add-all event for the loaded branches, then clears the flag so a
					// later reload does not repeat it.
					if (mSelectedAll) {
						EventSelectBranch eventSelectBranch = new EventSelectBranch();
						eventSelectBranch.isAdd = true;
						eventSelectBranch.departmentList = mBranchVoList;
						EventBus.getDefault().post(eventSelectBranch);
						mSelectedAll = false;
					}
					onRefresh();
				}

			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(com.belrebex.uban.R.layout.fragment_select_department, null);
		unbind = ButterKnife.bind(this, view);
		// The adapter shares mBranchVoList and mSelectedList, so refills and selection changes
		// show on notifyDataSetChanged.
		mAdapter = new SelectDepartmentAdapter(getActivity(), mBranchVoList, mSelectedList, mMode);
		mListView.setAdapter(mAdapter);
		onRefresh();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (unbind != null)
			unbind.unbind();
		// Nulling the adapter turns onRefresh into a no-op while there is no view, so a late query
		// answer does not reach unbound views.
		mAdapter = null;
	}

	@OnClick(R.id.check_box)
	void checkAll() {
		EventSelectBranch eventSelectBranch = new EventSelectBranch();
		// isAdd is set only when the box is now checked; otherwise it keeps the event's default.
		// The event carries the fragment's own list object, not a copy.
		if (allCheckBox.isChecked()) {
			eventSelectBranch.isAdd = true;
		}
		eventSelectBranch.departmentList = mBranchVoList;
		EventBus.getDefault().post(eventSelectBranch);
	}

	/**
	 * Hidden when mMode is 1 or no branch is listed. Otherwise the box is checked only when
	 * CoreHelper.containsAllBranches is true for mSelectedList against the shown branches.
	 */
	public void handleCheckBox() {
		if (mMode == 1) {
			checkboxLayout.setVisibility(View.GONE);
		} else if (mBranchVoList.size() == 0) {
			checkboxLayout.setVisibility(View.GONE);
		} else {
			checkboxLayout.setVisibility(View.VISIBLE);

			if (!CoreHelper.containsAllBranches(mSelectedList, mBranchVoList)) {
				allCheckBox.setChecked(false);
			} else {
				allCheckBox.setChecked(true);
			}
		}
	}

	@Override
	public void onRefresh() {
		if (mAdapter != null) {
			handleCheckBox();
			mAdapter.notifyDataSetChanged();
		}
	}
}
