/*
 * Edits one iBeacon's name, notes, sensing distance and department scope, then saves through the
 * config presenter. With type 0 the intent carries an id and orgId; the presenter loads the beacon
 * and hands it back through showIBeacon. With type 1 the intent carries a whole IBeaconVo, which
 * is shown at once. The first tap on departments loads all department ids through loadDepartments,
 * and selectDepartment opens the picker. The picker's reply on request 10001 rewrites the beacon's
 * targets: a JSON list of departments, or "" for all of them. Type 0 saves with configureIBeacon
 * and type 1 with saveIBeacon. finishConfig returns RESULT_OK.
 */
package com.belrebex.qoffice.biz.ibeacon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.common.reflect.TypeToken;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.JsonUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.SelectDepartActivity;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.ibeacon.callback.PatternFilterWatcher;
import com.belrebex.qoffice.biz.ibeacon.model.IBeaconDepart;
import com.belrebex.qoffice.biz.ibeacon.model.IBeaconVo;
import com.belrebex.qoffice.biz.ibeacon.presenter.IBeaconConfigPresenter;
import com.belrebex.qoffice.biz.ibeacon.presenter.IBeaconConfigView;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class IBeaconDetailActivity extends SwipeBackActivity implements IBeaconConfigView {
    private IBeaconConfigPresenter presenter;

    @BindView(R.id.edt_name)
    EditText mEdtName;
    @BindView(R.id.txt_work_scope)
    TextView mTxtWorkScope;
    @BindView(R.id.edt_mark)
    EditText mEdtMark;
    @BindView(R.id.txt_department)
    TextView mTxtDepartment;

    /**
     * Null until the intent (type 1) or showIBeacon (type 0) supplies it. Saving, the scope dialog
     * and the department result all write into it.
     */
    private IBeaconVo beacon;
    private long orgId;
    /**
     * 0 means loaded by id, 1 means passed in whole. It selects the presenter call in save.
     */
    private int type;
    /**
     * Null until selectDepartment stores the loaded ids. While null, a department tap loads them
     * first. It is also the full set that containsAllDeparts checks against.
     */
    private ArrayList<Long> departIds;
    /**
     * The current department choice, passed to the picker for preselection. It is filled from
     * targets in fillView and replaced on each picker result.
     */
    private ArrayList<BranchVo> selectedDeparts = new ArrayList<>();

    private ListDialog scopeDialog;

    private String[] scopes;

    private Unbinder unbinder;

    /**
     * True when targets is empty, meaning every department. It picks which SelectDepartActivity
     * overload opens.
     */
    private boolean allDepart = false;

    /**
     * Set only in showIBeacon, so it is used only on the type 0 path.
     */
    private int originalDistance;

    /**
     * Type 0: the beacon is fetched by id, so the caller needs only the id and orgId.
     */
    public static void startActivity(Activity activity, long deviceId, long orgId, int requestCode) {
        Intent intent = new Intent(activity, IBeaconDetailActivity.class);
        intent.putExtra("iBeaconId", deviceId);
        intent.putExtra("type", 0);
        intent.putExtra("orgId", orgId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Type 1: orgId is not passed and is taken from the beacon itself.
     */
    public static void startActivity(Activity activity, IBeaconVo iBeacon, int requestCode) {
        Intent intent = new Intent(activity, IBeaconDetailActivity.class);
        intent.putExtra("iBeaconVo", iBeacon);
        intent.putExtra("type", 1);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ibeacon_detail);
        unbinder = ButterKnife.bind(this);

        presenter = new IBeaconConfigPresenter();
        presenter.attachView(this);

        scopes = getResources().getStringArray(R.array.ibeacon_scope);

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        if (type == 0) { //获取数据
            long aliasId = intent.getLongExtra("iBeaconId", 0);
            orgId = intent.getLongExtra("orgId", 0);
            presenter.loadIBeacon(aliasId, orgId);
        } else { //其余方式. 正常显示
            beacon = intent.getParcelableExtra("iBeaconVo");
            orgId = beacon.getOrgId();
            fillView();
        }
    }

    /**
     * Targets holds a JSON list of IBeaconDepart. The names are joined with "、", so departments A
     * and B show as "A、B". Each one is also kept as a BranchVo for the picker.
     */
    private void fillView() {
        mEdtName.setText(beacon.getDeviceName());
        // Puts the cursor after the existing name.
        mEdtName.setSelection(beacon.getDeviceName().length());
        mTxtWorkScope.setText(getString(R.string.work_distance, beacon.getDistance()));
        if (!TextUtils.isEmpty(beacon.getNotes())) {
            mEdtMark.setText(beacon.getNotes());
        }
        if (!TextUtils.isEmpty(beacon.getTargets())) {

            List<IBeaconDepart> departs = JsonUtil.fromJson(beacon.getTargets(), new TypeToken<List<IBeaconDepart>>() {
            }.getType());

            if (departs != null) {

                StringBuilder builder = new StringBuilder();

                // i counts the names appended, so the separator goes only between names and never
                // after the last one.
                int i = 0;
                for (IBeaconDepart depart : departs) {
                    builder.append(depart.getTargetName());
                    if (++i < departs.size()) {
                        builder.append("、");
                    }

                    selectedDeparts.add(new BranchVo(orgId, depart.getTargetId(), depart.getTargetName()));
                }

                mTxtDepartment.setText(builder.toString());
            }

            allDepart = false;

        } else {
            // Empty targets means the beacon applies to all departments.
            allDepart = true;
        }

        // The pattern matches any character other than ASCII letters, digits, CJK ideographs
        // (U+4E00 to U+9FA5) and underscore. The watchers are added after setText, so the initial
        // text does not trigger them.
        mEdtName.addTextChangedListener(new PatternFilterWatcher("[^a-zA-Z0-9\u4E00-\u9FA5_]", mEdtName));
        mEdtMark.addTextChangedListener(new PatternFilterWatcher("[^a-zA-Z0-9\u4E00-\u9FA5_]", mEdtMark));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        presenter.release();
        presenter.detachView();
    }

    @OnClick({R.id.back, R.id.txt_complete, R.id.ll_department, R.id.ll_scope})
    public void btnOnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.txt_complete:
                save();
                MobclickAgent.onEvent(this, "add_ibeacon_finish_click");
                // The event numbers go to EventLogger as given.
                EventLogger.logEvent(987);
                break;
            case R.id.ll_department:
                // On the first tap the ids are loaded and the presenter calls selectDepartment,
                // which opens the picker. Later taps open it directly with the stored ids.
                if (departIds == null) {
                    presenter.loadDepartments(orgId);
                } else {
                    if (allDepart) {
                        SelectDepartActivity.startActivity(this, orgId, departIds, true, 0, 10001);
                    } else {
                        SelectDepartActivity.startActivity(this, orgId, departIds, selectedDeparts, 0, 10001);
                    }
                }
                MobclickAgent.onEvent(this, "users_click");
                EventLogger.logEvent(985);
                break;
            case R.id.ll_scope:
                showScopeDialog();
                MobclickAgent.onEvent(this, "sensing_range_click");
                EventLogger.logEvent(986);
                break;
            default:
                break;
        }
    }

    /**
     * An empty trimmed name stops the save with a toast. Empty notes are allowed.
     */
    private void save() {
        String name = mEdtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, "设备名称不能为空");
        } else {

            beacon.setDeviceName(name);
            String notes = mEdtMark.getText().toString().trim();
            beacon.setNotes(notes);

            if (type == 0) {
                // For example, a beacon loaded at 20 and switched to 80 gives true.
                boolean isDistanceChanged = originalDistance != beacon.getDistance();

                presenter.configureIBeacon(beacon, this, isDistanceChanged, orgId);
            } else {
                presenter.saveIBeacon(beacon, this, orgId);
            }
        }
    }

    /**
     * The dialog is built once and reused. Row 0 sets distance 20 and any other row sets 80, and
     * the label shown comes from the scopes array.
     */
    private void showScopeDialog() {
        if (scopeDialog == null) {
            scopeDialog = new ListDialog(this, getString(R.string.scope_tips), scopes, (adapterView, view, position, l) -> {
                mTxtWorkScope.setText(scopes[position]);
                if (position == 0) {
                    beacon.setDistance(20);
                } else {
                    beacon.setDistance(80);
                }
                scopeDialog.dismiss();
            });
        }

        scopeDialog.show();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void showConfigError(String msg) {
        ConfirmDialog dialog = new ConfirmDialog(IBeaconDetailActivity.this);
        dialog.setTitle(msg);
        dialog.setShowCancel(false);
        dialog.show();
    }

    @Override
    public void finishConfig() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showIBeacon(IBeaconVo iBeaconVo) {
        beacon = iBeaconVo;

        // Recorded before any edit, as the baseline for the distance-changed check in save.
        originalDistance = beacon.getDistance();

        fillView();
    }

    @Override
    public void selectDepartment(ArrayList<Long> departments) {
        departIds = departments;
        if (allDepart) {
            SelectDepartActivity.startActivity(this, orgId, departIds, true, 0, 10001);
        } else {
            SelectDepartActivity.startActivity(this, orgId, departIds, selectedDeparts, 0, 10001);
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog(getString(R.string.loading));
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {
                // The picker returns its choice as a list of BranchVo under "userList".
                ArrayList<BranchVo> departs = (ArrayList<BranchVo>) data.getSerializableExtra("userList");

                selectedDeparts.clear();
                selectedDeparts.addAll(departs);

                // An empty choice, or one that covers every id in departIds, is stored as "" (all
                // departments). For example, with ids [1,2,3], a pick of [1,2] is stored as a
                // list, while a pick of [1,2,3] becomes all departments.
                if (CollectionUtils.isEmpty(departs) || containsAllDeparts(departs)) {
                    mTxtDepartment.setText(getString(R.string.all_department));
                    beacon.setTargets("");
                    allDepart = true;
                } else {

                    StringBuilder builder = new StringBuilder();

                    int i = 0;
                    List<IBeaconDepart> departsJson = new ArrayList<>();
                    for (BranchVo branchVo : departs) {

                        builder.append(branchVo.name);
                        if (++i < departs.size()) {
                            builder.append("、");
                        }

                        departsJson.add(new IBeaconDepart(branchVo.departmentId, branchVo.name));
                    }

                    mTxtDepartment.setText(builder.toString());

                    // Stores the chosen departments as JSON of IBeaconDepart (department id and
                    // name).
                    beacon.setTargets(DensityUtil.toJson(departsJson));

                    allDepart = false;
                }
            }
        }
    }

    /**
     * True only when every id in departIds appears in departs; extra entries in departs do not
     * matter. departIds is non-null here because the picker opens only after it has been set.
     */
    private boolean containsAllDeparts(ArrayList<BranchVo> departs) {

        for (long departId : departIds) {
            if (!containsDepart(departs, departId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A linear search by departmentId, so the full check makes one pass over the choice for each
     * known id.
     */
    private boolean containsDepart(ArrayList<BranchVo> departs, long departId) {

        for (BranchVo depart : departs) {
            if (depart.departmentId == departId) {
                return true;
            }
        }
        return false;
    }
}
