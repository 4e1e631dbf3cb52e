/*
 * Lets the user pick message receivers from a list the caller passes in, then returns the result
 * to the caller. Callers launch it through the static starters, which pack options into intent
 * extras. onCreate reads them and puts the passed users into selectedList, where they can be
 * toggled, or into defaultSelectedList, where they stay fixed, when defaultType is non-zero. The
 * adapter holds both lists, so clicks and select-all change them in place and then refresh the
 * list, the select-all box and the confirm button. Back, confirm and a result from the
 * add-receiver picker each end in handleDefault.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.adapter.SelectMemberAdapter;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectReceiverActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener {
    private SelectMemberAdapter adapter;
    private CheckBox allCheckBox;
    /**
     * When non-zero, the passed users are fixed defaults: they go to defaultSelectedList,
     * select-all is disabled and item clicks are refused.
     */
    private int defaultType;
    private int itemType;
    private View mAddView;
    private int mBizType;
    private Button mConfirmBtn;
    private ListView mListView;
    private int mNeedType;
    /**
     * Users passed in under the selectedList extra. They are the rows shown and the source for
     * select-all, and the value is null when the extra is absent.
     */
    private List<UserVo> mUserList;
    private int selectMeType;
    /**
     * Users toggled on here. The same list object is given to the adapter, so in-place edits
     * appear after notifyDataSetChanged.
     */
    private ArrayList<UserVo> selectedList = new ArrayList<>();
    private ArrayList<UserVo> defaultSelectedList = new ArrayList<>();

    /**
     * The starters each fill a different set of extras, and any extra left out gets its default in
     * onCreate. This one sends no defaultType, so the users arrive as selections that can be
     * toggled. count is read only when the add-receiver picker is opened.
     */
    public static void startCommonActivityForResult(Activity activity, int needType, int count, int selectType, int itemType, List<UserVo> userList, int requestCode) {
        Intent intent = new Intent(activity, SelectReceiverActivity.class);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("itemType", itemType);
        intent.putExtra("selectMeType", selectType);
        intent.putExtra("selectedList", (Serializable) userList);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCommonActivityForResult(Activity activity, int needType, int count, int selectType, int itemType, List<UserVo> userList, int defaultType, int requestCode) {
        Intent intent = new Intent(activity, SelectReceiverActivity.class);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectType);
        intent.putExtra("itemType", itemType);
        intent.putExtra("selectedList", (Serializable) userList);
        intent.putExtra("defaultType", defaultType);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCommonActivityForResult(Activity activity, int bizType, int needType, int count, int selectType, int itemType, List<UserVo> userList, int defaultType, int requestCode) {
        Intent intent = new Intent(activity, SelectReceiverActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectType);
        intent.putExtra("itemType", itemType);
        intent.putExtra("selectedList", (Serializable) userList);
        intent.putExtra("defaultType", defaultType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A non-zero orgId makes the add-receiver row open the organisation picker instead of the
     * common one.
     */
    public static void startCommonActivityForResult(Activity activity, int needType, int count, int selectType, long orgId, String orgName, int itemType, List<UserVo> userList, int requestCode) {
        Intent intent = new Intent(activity, SelectReceiverActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgName", orgName);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectType);
        intent.putExtra("itemType", itemType);
        intent.putExtra("selectedList", (Serializable) userList);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A non-empty departId list makes the add-receiver row open the branch picker for those
     * departments.
     */
    public static void startOrgBranchActivityForResult(Activity activity, long orgId, String orgName, ArrayList<Long> departId, int needType, int count, int selectType, int itemType, List<UserVo> userList, int requestCode) {
        Intent intent = new Intent(activity, SelectReceiverActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgName", orgName);
        intent.putExtra("depart", departId);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectType);
        intent.putExtra("itemType", itemType);
        intent.putExtra("selectedList", (Serializable) userList);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_receiver);
        // Missing extras fall back to 0, except itemType, which falls back to 65535.
        this.mNeedType = getIntent().getIntExtra("needType", 0);
        this.mBizType = getIntent().getIntExtra("bizType", 0);
        this.selectMeType = getIntent().getIntExtra("selectMeType", 0);
        this.mUserList = (List) getIntent().getSerializableExtra("selectedList");
        this.itemType = getIntent().getIntExtra("itemType", 65535);
        this.defaultType = getIntent().getIntExtra("defaultType", 0);
        // Only one of these two copies runs for a non-empty list. For example, defaultType 0 sends
        // the users to selectedList, while 2 sends them to defaultSelectedList.
        if (!(this.mUserList == null || this.mUserList.size() <= 0 || this.defaultType != 0)) {
            this.selectedList.addAll(this.mUserList);
        }
        if (!(this.mUserList == null || this.mUserList.size() <= 0 || this.defaultType == 0)) {
            this.defaultSelectedList.addAll(this.mUserList);
        }
        // initView has to run before handleCheckBox, because the checkbox, button and adapter that
        // handleCheckBox uses are created there.
        initBack();
        initView();
        handleCheckBox();
    }

    /**
     * Builds a new list with the defaults first, then the current selections, so callers can add
     * to it without touching the shared lists. For example, 2 defaults and 1 selection give 3
     * entries. Users present in both lists are kept twice.
     */
    private ArrayList<UserVo> getList() {
        ArrayList<UserVo> result = new ArrayList();
        if (this.defaultSelectedList.size() > 0) {
            result.addAll(this.defaultSelectedList);
        }
        if (this.selectedList.size() > 0) {
            result.addAll(this.selectedList);
        }
        return result;
    }

    private void initView() {
        this.mListView = (ListView) findViewById(android.R.id.list);
        // The header holds the select-all box and the add-receiver row. It is added as a list
        // header, so item positions shift by one and onItemClick corrects for that.
        View header = View.inflate(this, R.layout.select_receiver_header, null);
        this.allCheckBox = (CheckBox) header.findViewById(com.belrebex.base.R.id.check_box);
        this.mAddView = header.findViewById(R.id.select_new_receiver);
        this.mAddView.setOnClickListener(this);
        this.mConfirmBtn = (Button) findViewById(com.belrebex.base.R.id.btn_confirm);
        this.mConfirmBtn.setOnClickListener(this);
        this.mListView.addHeaderView(header);
        // The adapter receives the live lists rather than copies, which is why each change below
        // ends with notifyDataSetChanged.
        this.adapter = new SelectMemberAdapter(this, this.mUserList, this.selectedList, this.defaultSelectedList, 0, this.mNeedType, this.selectMeType);
        this.mListView.setAdapter(this.adapter);
        this.mListView.setOnItemClickListener(this);
        this.allCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectReceiverActivity.this.handleAllCheck();
            }
        });
        // Any non-zero value disables select-all, as it also blocks item clicks in
        // onItemClick.
        if (this.defaultType != 0) {
            this.allCheckBox.setEnabled(false);
        }
    }

    /**
     * Runs after the click has already toggled the box. Checked selects every shown user,
     * unchecked clears all selections, and the defaults are never touched.
     */
    private void handleAllCheck() {
        this.selectedList.clear();
        if (this.allCheckBox.isChecked()) {
            this.selectedList.addAll(this.mUserList);
        }
        handleRightButton();
        this.adapter.notifyDataSetChanged();
    }

    private void handleRightButton() {
        // Counts defaults and selections together. A size of 0 shows the plain confirm text; for
        // example, 1 default and 2 selected users show confirm2 formatted with "3".
        int size = this.selectedList.size() + this.defaultSelectedList.size();
        if (size == 0) {
            this.mConfirmBtn.setText(getString(com.belrebex.base.R.string.confirm));
        } else {
            this.mConfirmBtn.setText(getString(com.belrebex.base.R.string.confirm2, new Object[]{String.valueOf(size)}));
        }
    }

    /**
     * Keeps the select-all box in step with the selection. An empty selection unchecks it;
     * otherwise it is checked only when CoreHelper finds every shown user in selectedList,
     * matching by mNeedType.
     */
    public void handleCheckBox() {
        if (this.selectedList.size() == 0) {
            this.allCheckBox.setChecked(false);
        } else {
            this.allCheckBox.setChecked(CoreHelper.containsAllUsers(this.selectedList, this.mUserList, this.mNeedType));
        }
        handleRightButton();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back and confirm return the same combined list; only the isBack flag tells the
                // caller which one was used.
                handleDefault(getList(), true);
                return;
            case com.belrebex.base.R.id.btn_confirm:
                handleDefault(getList(), false);
                return;
            case R.id.select_new_receiver:
                // Opens a person picker preloaded with the current combined list. Its answer comes
                // back to onActivityResult under request code 111.
                int count = getIntent().getIntExtra("count", 0);
                long orgId = getIntent().getLongExtra("orgId", 0);
                String orgName = getIntent().getStringExtra("orgName");
                // An orgId of 0, which is the default when none was passed, means no organisation,
                // so the common picker is used with mBizType.
                if (orgId != 0) {
                    ArrayList<Long> departList = (ArrayList) getIntent().getSerializableExtra("depart");
                    if (departList == null || departList.size() <= 0) {
                        SelectPersonActivity.startOrgActivityForResult(this, this.mNeedType, count, this.selectMeType, orgId, orgName, this.itemType, getList(), 111);
                        return;
                    } else {
                        SelectPersonActivity.startOrgBranchActivityForResult(this, orgId, orgName, departList, this.mNeedType, count, this.selectMeType, this.itemType, getList(), 111);
                        return;
                    }
                }
                SelectPersonActivity.startCommonActivityForResult(this, this.mBizType, this.mNeedType, count, this.selectMeType, this.itemType, getList(), 0, 111);
                return;
            default:
                return;
        }
    }

    /**
     * Always reports RESULT_OK (-1), with the list stored under userList, so callers must read
     * isBack to tell a back-out from a confirm.
     */
    private void handleDefault(ArrayList<UserVo> userList, boolean isBack) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("userList", userList);
        intent.putExtra("isBack", isBack);
        setResult(-1, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result is handled as a picker result. Picked
        // users are appended after the defaults and selections; for example, 1 + 2 + 2 picked
        // gives 5. This screen then closes at once instead of showing them.
        if (resultCode == -1) {
            List<UserVo> tmpList = data.getParcelableArrayListExtra("userList");
            ArrayList<UserVo> userList = getList();
            if (!(tmpList == null || tmpList.size() <= 0)) {
                userList.addAll(tmpList);
            }
            handleDefault(userList, false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.defaultType != 0) {
            ToastUtils.show(this, R.string.no_permission);
            return;
        }
        // Header rows count as positions, so they are subtracted here. The header itself becomes
        // -1 and fails the range check below.
        position -= this.mListView.getHeaderViewsCount();
        if (position >= 0 && position < this.mUserList.size()) {
            UserVo userVo = this.mUserList.get(position);
            // A click toggles the user, and CoreHelper decides membership by matching with
            // mNeedType.
            if (!CoreHelper.containsUser(this.selectedList, userVo, this.mNeedType)) {
                this.selectedList.add(userVo);
            } else {
                CoreHelper.removeUser(this.selectedList, userVo, this.mNeedType);
            }
            handleCheckBox();
            handleRightButton();
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Like the back view, this returns defaults plus selected users with isBack set to true.
        handleDefault(getList(), true);
    }
}
