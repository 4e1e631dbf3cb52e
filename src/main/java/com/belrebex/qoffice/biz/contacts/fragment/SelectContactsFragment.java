/*
 * Lists an organisation's branches and members as selectable rows and reports each pick to the
 * rest of the screen over EventBus. Construction stores the ids in the arguments, and onCreate
 * picks one of four queries. Each successful answer goes through handlerOrgs, which rebuilds the
 * row lists and calls onRefresh. Clicks on rows, the select-all box and drill-in arrows post
 * EventSelectPerson events, and branch picks are also written straight into the branchSet passed
 * in by the caller. The adapter and the select-all box read the same lists, so handleCheckBox has
 * to run after every rebuild or selection change.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.adapter.SelectContactsAdapter;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SelectContactsFragment extends SelectBaseFragment implements View.OnClickListener {


	/**
	 * Rows shown by the adapter: branches first (type 0), then users (type 1). It is kept in step
	 * with the two typed lists below, which handleAllCheck and handleCheckBox read.
	 */
	private List<OrgViewItem> mUserList = new ArrayList<>();
	private List<UserVo> mUserVoList = new ArrayList<>();
	private List<BranchVo> mBranchVoList = new ArrayList<>();

	/**
	 * Scratch list that handleCheckBox refills with the selected and default-selected users
	 * combined.
	 */
	private List<UserVo> allSelectList = new ArrayList<>();

	private boolean isShare;

	private long orgId;
	private long departmentId;
	/**
	 * When non-empty, this also filters which users handlerOrgs keeps. A list holding only 0 is
	 * sent as a request for the root level with 0L.
	 */
	private ArrayList<Long> departmentList;

	private ListView listView;
	private View checkboxLayout;
	private SelectContactsAdapter adapter;
	private CheckBox allCheckBox;

	/**
	 * Tags of the chosen branches. The set is shared by reference with the caller and the adapter,
	 * and onClick changes it in place.
	 */
	private Set<String> branchSet;

	public static SelectContactsFragment newInstance(long orgId, long departmentId, Set<String> branchSet, boolean isShare) {
		SelectContactsFragment fragment = new SelectContactsFragment();
		fragment.setData(branchSet);
		Bundle args = new Bundle();
		args.putLong("orgId", orgId);
		args.putLong("departmentId", departmentId);
		args.putBoolean("isShare", isShare);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * No isShare or departmentId goes into the arguments here, so onCreate reads false and 0 for
	 * them.
	 */
	public static SelectContactsFragment newInstance(long orgId, ArrayList<Long> departments, Set<String> branchSet) {
		SelectContactsFragment fragment = new SelectContactsFragment();
		fragment.setData(branchSet);
		Bundle args = new Bundle();
		args.putLong("orgId", orgId);
		args.putSerializable("departmentList", departments);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The set is kept only in this field, not in the arguments Bundle.
	 */
	public void setData(Set<String> branchSet) {
		this.branchSet = branchSet;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			orgId = getArguments().getLong("orgId", 0);
			isShare = getArguments().getBoolean("isShare", false);
			departmentId = getArguments().getLong("departmentId", 0);
			departmentList = (ArrayList<Long>) getArguments().getSerializable("departmentList");
		}
		// Query choice: a department list wins, and [0] asks with 0L while any other list is sent
		// as is. Without a list, isShare picks the share manager over the contact manager for the
		// single departmentId. Every callback checks that the activity is still alive before going
		// on.
		if (!CollectionUtils.isEmpty(departmentList)) {
			if (departmentList.size() == 1 && departmentList.get(0) == 0) {
				AppContext.getInstance().getContactManager().queryOrgItems(orgId, 0L, new DataCallback<EventQueryOrgItems>(getActivity()) {
					@Override
					public void onDataSuccess(EventQueryOrgItems eventQueryOrgItems) {
						if (getActivity() != null && !getActivity().isFinishing()) {
							handlerOrgs(eventQueryOrgItems);
						}
					}
				});
			} else {
				AppContext.getInstance().getContactManager().queryOrgItems(orgId, departmentList, new DataCallback<EventQueryOrgItems>(getActivity()) {
					@Override
					public void onDataSuccess(EventQueryOrgItems eventQueryOrgItems) {
						if (getActivity() != null && !getActivity().isFinishing()) {
							handlerOrgs(eventQueryOrgItems);
						}
					}
				});
			}

		} else {
			if (isShare) {
				AppContext.getInstance().getShareContactManager().queryOrgItems(orgId, departmentId, new DataCallback<EventQueryOrgItems>(getActivity()) {
					@Override
					public void onDataSuccess(EventQueryOrgItems eventQueryOrgItems) {
						if (getActivity() != null && !getActivity().isFinishing()) {
							handlerOrgs(eventQueryOrgItems);
						}
					}
				});
			} else {
				AppContext.getInstance().getContactManager().queryOrgItems(orgId, departmentId, new DataCallback<EventQueryOrgItems>(getActivity()) {
					@Override
					public void onDataSuccess(EventQueryOrgItems eventQueryOrgItems) {
						if (getActivity() != null && !getActivity().isFinishing()) {
							handlerOrgs(eventQueryOrgItems);
						}
					}
				});
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_select_person, container, false);
		listView = (ListView) view.findViewById(com.belrebex.base.R.id.listview);
		checkboxLayout = view.findViewById(R.id.checkbox_layout);
		allCheckBox = (CheckBox) view.findViewById(com.belrebex.base.R.id.check_box);
		// selectedList, defaultSelectedList, mMode, mType and selectMeType come from the base
		// class. The adapter holds the same list objects, so later clears and refills show after
		// notifyDataSetChanged.
		adapter = new SelectContactsAdapter(getActivity(), mUserList, selectedList, defaultSelectedList, mMode, mType, selectMeType);
		listView.setAdapter(adapter);
		// Passing this makes the fragment the receiver of the row clicks handled in onClick.
		adapter.setData(branchSet,this);
		allCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleAllCheck();
			}
		});
		// If the query has not answered yet, mUserList is empty and the box starts hidden;
		// onRefresh runs this again once data arrives.
		handleCheckBox();

		CoreHelper.setVisibleForUser(view.findViewById(com.belrebex.base.R.id.water), orgId);

		return view;
	}

	/**
	 * Builds one bulk event from the box's new state. Checking adds only users that are selectable
	 * and not already in either selected list, plus branches whose tag is not in branchSet.
	 * Unchecking sends every user and only the branches already in branchSet. For example, with
	 * three selectable users of which one is already selected, checking sends two.
	 */
	private void handleAllCheck() {
		EventSelectPerson eventSelectPerson = new EventSelectPerson();
		List<UserVo> allList = new ArrayList<>();
		List<Long> allBranchList = new ArrayList<>();

		eventSelectPerson.orgId = orgId;
		if (allCheckBox.isChecked()) {
			eventSelectPerson.isAdd = true;
			for (UserVo vo : mUserVoList) {
				if (CoreHelper.isSelectableUser(vo, mType, selectMeType)) {
					if (!CoreHelper.containsUser(selectedList, vo, mType) && !CoreHelper.containsUser(defaultSelectedList, vo, mType)) {
						allList.add(vo);
					}
				}
			}
			for (BranchVo vo : mBranchVoList) {
				if (!branchSet.contains(vo.getTag())) {
					allBranchList.add(vo.departmentId);
				}
			}
		} else {
			eventSelectPerson.isAdd = false;
			allList.addAll(mUserVoList);
			for (BranchVo vo : mBranchVoList) {
				if (branchSet.contains(vo.getTag())) {
					allBranchList.add(vo.departmentId);
				}
			}
		}
		// allBranchId carries the current departmentId, which is 0 when the fragment was built
		// with a department list.
		eventSelectPerson.allBranchId = departmentId;
		eventSelectPerson.allBranchIdList = allBranchList;
		eventSelectPerson.userList = allList;
		eventSelectPerson.isShare = isShare;
		EventBus.getDefault().post(eventSelectPerson);
	}

	/**
	 * The box is hidden when mMode is 1 or there are no rows. It is unchecked when nothing is
	 * selected, or when users exist and CoreHelper.hasSelectableUser is false for the combined
	 * selections. Past those checks, it is checked only when every branch tag is in branchSet or
	 * there are no branches.
	 */
	public void handleCheckBox() {
		if (mMode == 1) {
			checkboxLayout.setVisibility(View.GONE);
		} else if (mUserList.size() == 0) {
			checkboxLayout.setVisibility(View.GONE);
		} else {
			checkboxLayout.setVisibility(View.VISIBLE);
			allSelectList.clear();
			allSelectList.addAll(selectedList);
			allSelectList.addAll(defaultSelectedList);

			if (allSelectList.size() == 0) {
				allCheckBox.setChecked(false);
			} else if (!CoreHelper.hasSelectableUser(allSelectList, mUserVoList, mType, selectMeType) && mUserVoList.size() > 0) {
				allCheckBox.setChecked(false);
			} else {
				if (mBranchVoList.size() != 0) {
					boolean unchecked = false;
					for (BranchVo vo : mBranchVoList) {
						if (!branchSet.contains(vo.getTag())) {
							unchecked = true;
							break;
						}
					}
					if (unchecked) {
						allCheckBox.setChecked(false);
					} else {
						allCheckBox.setChecked(true);
					}
				} else {
					allCheckBox.setChecked(true);
				}
			}
		}
	}

	/**
	 * Clears and refills all three lists from the query result, skipping null or empty parts. When
	 * departmentList is non-empty, users are kept only if their departmentId is in it; with [3,
	 * 5], a user of department 7 is dropped. onRefresh then redraws the rows and resets the box.
	 */
	public void handlerOrgs(EventQueryOrgItems eventQueryOrgItems) {
		mUserVoList.clear();
		mBranchVoList.clear();
		mUserList.clear();
		if (eventQueryOrgItems.branchVoList != null && eventQueryOrgItems.branchVoList.size() > 0) {
			for (BranchVo branchVo : eventQueryOrgItems.branchVoList) {
				OrgViewItem item = new OrgViewItem();
				item.type = 0;
				item.branchVo = branchVo;
				mUserList.add(item);
				mBranchVoList.add(branchVo);
			}
		}

		if (eventQueryOrgItems.userVoList != null && eventQueryOrgItems.userVoList.size() > 0) {
			for (UserVo userVo : eventQueryOrgItems.userVoList) {
				OrgViewItem item = new OrgViewItem();
				item.type = 1;
				item.userVo = userVo;
				if (departmentList != null && departmentList.size() > 0) {
					if (departmentList.contains(userVo.departmentId)) {
						mUserList.add(item);
						mUserVoList.add(userVo);
					}
				} else {
					mUserList.add(item);
					mUserVoList.add(userVo);
				}
			}
		}

		onRefresh();
	}

	/**
	 * Posts a drill-in request for the branch, with no isAdd flag set.
	 */
	private void handleBranch(BranchVo branchVo, boolean isShare) {
		EventSelectPerson eventSelectPerson = new EventSelectPerson();
		eventSelectPerson.branchVo = branchVo;
		eventSelectPerson.isShare = isShare;
		EventBus.getDefault().post(eventSelectPerson);
	}

	private void handleuser(UserVo user) {
		EventSelectPerson eventSelectPerson = new EventSelectPerson(user);
		EventBus.getDefault().post(eventSelectPerson);
	}

	/**
	 * Does nothing before onCreateView has made the adapter, which also keeps handleCheckBox away
	 * from views that have not been found yet.
	 */
	@Override
	public void onRefresh() {
		if (adapter != null) {
			handleCheckBox();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// The row position is read from the clicked view's tag under the item key and then mapped
		// to the adapter's row.
		int pos = (Integer) v.getTag(com.belrebex.base.R.id.item);
		OrgViewItem item = (OrgViewItem) adapter.getItem(pos);
		if (item.type == 1) {
			handleuser(item.userVo);
		} else {
			// Branch clicks are ignored while CoreHelper.isParentChecked is true for the branch
			// against branchSet.
			if (CoreHelper.isParentChecked(branchSet, item.branchVo)) {
				return;
			}
			switch (v.getId()) {
				case R.id.check_layout:
					// Toggles the branch tag in branchSet and posts whether it was added. It then
					// refreshes so the select-all box follows. This is skipped when mMode is 1.
					if (mMode != 1) {
						EventSelectPerson eventSelectPerson = new EventSelectPerson();
						boolean isAdd = false;
						if (branchSet.contains(item.branchVo.getTag())) {
							branchSet.remove(item.branchVo.getTag());
						} else {
							branchSet.add(item.branchVo.getTag());
							isAdd = true;
						}
						eventSelectPerson.selectBranch = item.branchVo;
						eventSelectPerson.isAdd = isAdd;
						eventSelectPerson.isShare = isShare;
						EventBus.getDefault().post(eventSelectPerson);
						onRefresh();
					}
					break;
				case R.id.department_next:
					// Opening a branch is allowed only while that branch itself is not selected.
					if (!branchSet.contains(item.branchVo.getTag())) {
						handleBranch(item.branchVo, isShare);
					}
					break;
			}
		}
	}
}
