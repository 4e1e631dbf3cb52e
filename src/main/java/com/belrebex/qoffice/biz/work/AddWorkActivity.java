/*
 * Lets the user add items in one of two modes, chosen by the extra the caller passes: a shortcut
 * group or a list of work data. onCreate picks the adapter for that mode, sets a matching
 * description and asks the presenter to load every choice. The loaded choices arrive in
 * onGetAllWorkData or onGetAllShortcutData, and each is passed on only to the adapter type it
 * fits. Leaving by back returns, under the same key, the group or list object that was given to
 * the adapter, with RESULT_OK.
 */
package com.belrebex.qoffice.biz.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.work.adapter.AddWorkDataAdapter;
import com.belrebex.qoffice.biz.work.adapter.AddWorkShortCutAdapter;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.presenter.AddWorkView;
import com.belrebex.qoffice.biz.work.presenter.WorkDataPresenter;
import com.belrebex.uban.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddWorkActivity extends AppBaseActivity<WorkDataPresenter> implements AddWorkView {

    /**
     * These keys name the extras in both the launch intent and the result intent, so callers read
     * the result with the same constant.
     */
    public static final String WORKDATALIST = "workDataList";
    public static final String SHORTCUTGROUP = "shortcutGroup";

    @BindView(R.id.back)
    FontIcon back;
    @BindView(com.belrebex.mail.R.id.title)
    TextView title;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.desc_tv)
    TextView descTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private RecyclerView.Adapter adapter;
    private ShortcutGroup shortcutGroup;
    private ArrayList<WorkData> workDataList = new ArrayList<>();

    public static void startActivity(Activity context, ShortcutGroup shortcutGroup, int requestCode) {
        Intent intent = new Intent(context, AddWorkActivity.class);
        intent.putExtra(SHORTCUTGROUP, shortcutGroup);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The cast requires the list to be Serializable; onCreate later reads it back as an ArrayList.
     */
    public static void startActivity(Activity context, List<WorkData> workDataList, int requestCode) {
        Intent intent = new Intent(context, AddWorkActivity.class);
        intent.putExtra(WORKDATALIST, (Serializable) workDataList);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_addwork;
    }

    @Override
    public WorkDataPresenter createPresenter() {
        return new WorkDataPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title.setText(R.string.work_manager_work_add_title);
        rightTv.setVisibility(View.GONE);
        shortcutGroup = (ShortcutGroup) getIntent().getSerializableExtra(SHORTCUTGROUP);
        // If neither extra is present, shortcutGroup is null and the screen falls into work-data
        // mode with an empty list.
        workDataList = (ArrayList<WorkData>) getIntent().getSerializableExtra(WORKDATALIST);
        if (null != shortcutGroup) {
            // Gives the adapter a real list even when the group arrived without shortcuts.
            if (shortcutGroup.getShortCuts() == null) {
                shortcutGroup.setShortCuts(new ArrayList<>());
            }
            adapter = new AddWorkShortCutAdapter(this, shortcutGroup.getShortCuts());
            descTv.setText(getString(R.string.work_manager_work_group_desc, shortcutGroup.getName()));
            // Shortcuts are requested by the group's type; the result comes back through
            // onGetAllShortcutData.
            mPresenter.loadShortcuts(shortcutGroup.getType());
        } else {
            if (workDataList == null) {
                workDataList = new ArrayList<>();
            }
            adapter = new AddWorkDataAdapter(this, workDataList);
            descTv.setText(getString(R.string.work_manager_work_data_desc));
            mPresenter.loadAllWorkData();
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The back arrow goes through onBackPressed, so the result is set in both ways of leaving.
        back.setOnClickListener(this::onBackClick);
    }

    final void onBackClick(View view) {
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The mode is recovered from the adapter's type, because shortcutGroup and workDataList
        // are not both checked again here.
        if (adapter instanceof AddWorkShortCutAdapter) {
            intent.putExtra(SHORTCUTGROUP, shortcutGroup);
        } else {
            intent.putExtra(WORKDATALIST, workDataList);
        }
        // RESULT_OK is sent even when nothing changed, so the caller always receives the object
        // back.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onGetAllWorkData(List<WorkData> workDataList) {
        // Data that does not match the current mode is dropped.
        if (adapter instanceof AddWorkDataAdapter) {
            ((AddWorkDataAdapter) adapter).setItems(workDataList);
        }
    }

    @Override
    public void onGetAllShortcutData(List<Shortcut> shortcuts) {
        if (adapter instanceof AddWorkShortCutAdapter) {
            ((AddWorkShortCutAdapter) adapter).setShortcuts(shortcuts);
        }
    }
}
