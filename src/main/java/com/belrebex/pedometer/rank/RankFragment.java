/*
 * Shows one leaderboard list and reloads it from StepManager on resume, on refresh or data-change
 * events, and when another department is picked. restoreState reads the current organisation id
 * and, for rank type 2, the user's departments and the chosen deptId. buildState turns these and
 * the type, month flag, page size and date into a LeaderboardParam, and RankDataCallback replaces
 * the adapter's items with the result. locateUser lets the host scroll to a user, either at once
 * or after the next load.
 */
package com.belrebex.pedometer.rank;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.widget.AutoLoadListView;
import com.belrebex.core.MBaseFragment;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.UserSession;
import com.belrebex.core.widget.dialog.DeptItem;
import com.belrebex.core.widget.dialog.DeptSwitchDialog;
import com.belrebex.pedometer.R;
import com.belrebex.pedometer.event.DataChangeEvent;
import com.belrebex.pedometer.event.RankRefreshEvent;
import com.belrebex.pedometer.data.StepManager;
import com.belrebex.pedometer.model.PedometerItem;
import com.belrebex.pedometer.protocol.LeaderboardParam;
import com.belrebex.pedometer.rank.adapter.RankAdapter;
import com.belrebex.router.NativeRouter;
import com.belrebex.router.ModuleRegistry;
import com.belrebex.router.model.DepartmentInfo;
import com.belrebex.router.ServiceContracts.OrgService;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends MBaseFragment implements
    AutoLoadListView.OnLoadListener {
    @BindView(R.id.tv_switch_title)
    TextView tvSwitchTitle;
    @BindView(R.id.switch_layout)
    RelativeLayout switchLayout;
    @BindView(R.id.listview)
    AutoLoadListView listView;
    private RankAdapter adapter;
    private List<PedometerItem> items = new ArrayList<>();
    private long date = -1;
    private boolean loading = false;
    private int pageSize = 200;
    private Unbinder unbinder;
    private long orgId;
    private long deptId;
    private int type;
    private List<DepartmentInfo> departments;
    private DeptSwitchDialog deptDialog;
    private String uid;
    private boolean isMonth;
    //是否在搜索
    private int searchState = 0;

    @Override
    public void onLoad() {
    }

    public static RankFragment newInstance(int type, boolean isMonth, long date) {
        RankFragment fragment =
                new RankFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("is_month", isMonth);
        args.putLong("date", date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            isMonth = getArguments().getBoolean("is_month");
            date = getArguments().getLong("date");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // restoreState must run first because buildState reads the orgId and deptId that it sets.
        restoreState();
        buildState();
    }

    public void onEventMainThread(RankRefreshEvent event) {
        buildState();
    }

    public void saveState() {
        showProgressDialog();
        buildState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank, container, false);
        unbinder = ButterKnife.bind(this, view);
        adapter = new RankAdapter(getActivity(), items, isMonth, date);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view1, position, id) -> openPersonDetail(parent, view1, position, id));
        showProgressDialog();
        return view;
    }

    private void restoreState() {
        orgId = ModuleRegistry.getModule(OrgService.class).getCurrentOrgId();
        // Only rank type 2 uses departments. The switch control shows only when there are two or
        // more, and deptId becomes the first department's id, or 0 when the list is empty or
        // starts with null; a null list leaves deptId unchanged.
        if (type == 2) {
            String userId = UserSession.getInstance().getUserId();
            departments = ModuleRegistry.getModule(OrgService.class).queryMyDepartments(orgId, Long.valueOf(userId));
            if (departments != null && departments.size() > 1) {
                switchLayout.setVisibility(View.VISIBLE);
            } else {
                switchLayout.setVisibility(View.GONE);
            }
            if (departments != null) {
                if (departments.size() == 0 || departments.get(0) == null) {
                    deptId = 0;
                } else {
                    deptId = departments.get(0).getDeptId();
                }
            }
        } else {
            switchLayout.setVisibility(View.GONE);
        }
    }

    private void buildState() {
        // With no network no request is made, and the progress dialog opened by onCreateView or
        // saveState is closed here so it does not stay up.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            hideProgressDialog();
            showToast(getString(R.string.net_error));
            return;
        }
        LeaderboardParam param = new LeaderboardParam();
        // Type 1 sends 1 for month and 3 for day; type 2 sends 2 for month and 4 for day. For any
        // other type, setType is never called.
        if (type == 1) {
            param.setType(isMonth ? 1 : 3);
        } else if (type == 2) {
            param.setType(isMonth ? 2 : 4);
        }
        param.setOrgId(orgId);
        param.setDeptId(deptId);
        // While a user is being located the page size rises to 1000, so the user's row is more
        // likely to be in the single page returned. pageSize keeps that value for every later
        // request from this fragment.
        if (searchState == 1 && !TextUtils.isEmpty(uid)) {
            pageSize = 1000;
        }
        param.setPageSize(pageSize);
        if (-1 != date) {
            param.setTimestamp(date);
        }
        StepManager.getInstance().getLeaderboard(param,
                new RankDataCallback(getActivity()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        adapter.dispose();
    }

    @OnClick({ R.id.tv_switch_title, R.id.switch_layout })
    public void onClick(View view) {
        showDeptSwitchDialog();
    }

    private void showDeptSwitchDialog() {
        ArrayList<DeptItem> deptItems = new ArrayList<>();
        // departments is filled only by restoreState for rank type 2. Each department becomes a
        // dialog item with its id and name, and the current deptId is passed along.
        for (DepartmentInfo d : departments) {
            deptItems.add(new DeptItem(d.getDeptId(), d.getDeptName()));
        }

        deptDialog = new DeptSwitchDialog(getActivity(), null, deptItems, deptId, (parent, view, position, id) -> onDeptSelected(parent, view, position, id));
        deptDialog.show();
    }

    final void onDeptSelected(AdapterView parent, View view, int position, long id) {
        deptId = departments.get(position).getDeptId();
        deptDialog.dismiss();
        buildState();
    }

    class RankDataCallback
            extends DataCallback<List<PedometerItem>> {
        public RankDataCallback(Context context) {
            super(context);
        }

        @Override
        public void onException(int errorCode, String msg) {
            super.onException(errorCode, msg);
            hideProgressDialog();
            loading = false;
        }

        @Override
        public void onDataSuccess(List<PedometerItem> data) {
            onRankLoaded(data);
        }

        public void onRankLoaded(List<PedometerItem> rankInfo) {
            // A null listView means the views are unbound, so a late response is dropped; a null
            // result keeps the current rows.
            if (listView != null) {
                listView.setLoading(false);
                hideProgressDialog();
                if (null != rankInfo) {
                    // The received list replaces items wholesale, so restoreIfAvailable always
                    // searches the newest rows. A locate request still pending (searchState 1) is
                    // retried here once the rows arrive.
                    items = rankInfo;
                    adapter.setItems(items);
                    if (searchState == 1 && !TextUtils.isEmpty(uid)) {
                        scrollToUser();
                    }
                }
            }
        }
    }

    public void onEventMainThread(DataChangeEvent event) {
        if (event.type == 1) {
            restoreState();
            buildState();
        }
    }

    final void openPersonDetail(AdapterView parent, View view, int position, long id) {
        // The list position is resolved through the adapter, and nothing opens when no item is
        // found. The route carries the item's name and uid as a query string.
        PedometerItem item = adapter.getItemAt(position);
        if (item != null) {
            NativeRouter.getInstance(getActivity()).navigate(getActivity(), "com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity", String.format("name=%s&uid=%s", item.name, item.uid));
        }
    }

    /**
     * searchState is 1 while waiting for the user's row to appear and becomes 2 once that row is
     * found and selected. If rows are not loaded yet, it stays 1 until a later load finds the
     * user.
     */
    public void locateUser(String uid) {
        this.uid = uid;
        searchState = 1;
        scrollToUser();
    }

    /**
     * Returns the index of the first row whose uid equals the stored uid. It returns -1 when
     * nothing matches, when items is empty or when no uid is stored. Rows with a null uid are
     * skipped but still counted: for uids [null, "a", "b"] and uid "b", the result is 2.
     */
    public int restoreIfAvailable() {
        int position = 0;
        if (items.size() > 0) {
            for (PedometerItem pedometerItem : items) {
                if (pedometerItem.uid != null) {
                    if (pedometerItem.uid.equals(uid)) {
                        return position;
                    }
                }
                position++;
            }
        }
        return -1;
    }

    private void scrollToUser() {
        int position = restoreIfAvailable();
        if (position != -1) {
            searchState = 2;
            listView.setSelection(position);
        }
    }
}
