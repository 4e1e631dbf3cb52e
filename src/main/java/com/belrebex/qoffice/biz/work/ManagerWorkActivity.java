/*
 * Lets the user edit and save how the work screen is arranged. The item types come from the
 * presenter's cache into typeList, and ManagerWorkAdapter displays and works on that list. Child
 * screens opened with REQUESTCODE_WORKDATA or REQUESTCODE_SHORTCUT send back replacement data
 * through onActivityResult. Saving goes through the presenter, which answers with onSaveSuccess,
 * and a reset answers with onResetSuccess. Together, originalTypeList and resultChanged decide
 * whether leaving the screen asks for confirmation.
 */
package com.belrebex.qoffice.biz.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.widget.recyclerview.SpaceItemDecoration;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.eventbus.EventWorkLoad;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.work.adapter.ManagerWorkAdapter;
import com.belrebex.qoffice.biz.work.model.ManagerTypeVo;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.presenter.ManagerView;
import com.belrebex.qoffice.biz.work.presenter.WorkManagerPresenter;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ManagerWorkActivity extends AppBaseActivity<WorkManagerPresenter> implements ManagerView {

    public static final int REQUESTCODE_WORKDATA = 1000;
    public static final int REQUESTCODE_SHORTCUT = 1001;
    @BindView(R.id.back)
    FontIcon back;
    @BindView(com.belrebex.mail.R.id.title)
    TextView  title;
    @BindView(R.id.right_tv)
    TextView  rightTv;
    @BindView(com.belrebex.base.R.id.topBar)
    RelativeLayout topBar;
    @BindView(R.id.recycler_view)
    RecyclerView  recyclerView;

    /**
     * typeList is shared with the adapter, and originalTypeList is the snapshot compared against
     * it on back. Both lists get the same element objects from addAll, so a change made inside an
     * element shows in both and equals cannot see it; resultChanged covers that case.
     */
    private List<ManagerTypeVo> typeList         = new ArrayList<>();
    private List<ManagerTypeVo> originalTypeList = new ArrayList<>();
    /**
     * Set when a child screen returned data that was merged into typeList; only onResetSuccess
     * clears it.
     */
    private boolean resultChanged;

    private ManagerWorkAdapter adapter;

    @Override
    public int provideLayout() {
        return R.layout.activity_managerwork;
    }

    /**
     * The caller's requestCode comes back to the caller's own onActivityResult along with this
     * screen's result.
     */
    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ManagerWorkActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public WorkManagerPresenter createPresenter() {
        return new WorkManagerPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty or null cache leaves both lists empty, so the adapter starts with no rows.
        List<ManagerTypeVo> cacheList = mPresenter.loadManagerTypes();
        if (!CollectionUtils.isEmpty(cacheList)) {
            typeList.addAll(cacheList);
            originalTypeList.addAll(cacheList);
        }
        adapter = new ManagerWorkAdapter(this, typeList, mPresenter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(
                new SpaceItemDecoration(DensityUtil.dp2px(this, 10.0f)));

        rightTv.setOnClickListener(this::onSaveClick);
        back.setOnClickListener(this::onBackClick);
    }


    final void onSaveClick(View view) {
        mPresenter.saveManagerTypes(typeList);
    }

    final void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Leaves without asking only when no child result was merged and the list still equals the
        // snapshot. For example, after an item is added or removed the equals check fails and the
        // dialog appears; its action finishes without saving.
        if (!resultChanged && originalTypeList.equals(typeList)) {
            finish();
        } else {
            CoreHelper.showTextDialog(this, getString(R.string.work_manager_give_up_confirm),
                    this::finish);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without an intent are ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUESTCODE_WORKDATA:
                    ArrayList<WorkData> workDataList = (ArrayList<WorkData>) data.getSerializableExtra("workDataList");
                    // Only the first ITEM_WORKDATE entry is updated. Its list is refilled in
                    // place, so the adapter sees the new items through the same reference.
                    for (ManagerTypeVo typeVo : typeList) {
                        if (typeVo.getType() == ManagerTypeVo.ITEM_WORKDATE) {
                            List<WorkData> list = typeVo.getWorkDataList();
                            if (list == null) {
                                list = new ArrayList<>();
                                typeVo.setWorkDataList(list);
                            }
                            list.clear();
                            list.addAll(workDataList);
                            resultChanged = true;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case REQUESTCODE_SHORTCUT:
                    ShortcutGroup shortcutGroup = (ShortcutGroup) data.getSerializableExtra("shortcutGroup");
                    // The returned group replaces the ITEM_SHORTCAT entry whose current group
                    // equals it by ShortcutGroup.equals. If none equals it, nothing changes and
                    // resultChanged keeps its value.
                    for (ManagerTypeVo typeVo : typeList) {
                        if (typeVo.getType() == ManagerTypeVo.ITEM_SHORTCAT) {
                            if (typeVo.getShortcutGroup() != null && typeVo.getShortcutGroup().equals(shortcutGroup)) {
                                typeVo.setShortcutGroup(shortcutGroup);
                                resultChanged = true;
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onSaveSuccess() {
        showToast(getString(R.string.work_manager_update_success));
        // RESULT_OK lets the caller react; WorkFragment reloads its list for request code 1001.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onResetSuccess(List<ManagerTypeVo> list) {
        // Tells listeners such as WorkFragment to load the work list again. Both lists are then
        // refilled from the reset data, so the back check starts clean.
        EventBus.getDefault().post(new EventWorkLoad());

        typeList.clear();
        originalTypeList.clear();
        resultChanged = false;
        if (!CollectionUtils.isEmpty(list)) {
            typeList.addAll(list);
            originalTypeList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }


}
