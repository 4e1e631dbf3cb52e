/*
 * Ticks departments read from the local contacts database and returns the ticked ones to the
 * caller. Each start overload goes through start, which packs the options as extras. onCreate
 * unpacks them, filters the stored departments into departs, and builds the list so that list
 * position i is departs.get(i). getChosen relies on that mapping, and the item click handler calls
 * getChosen after each tick to hold the topSize limit.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks departments of an organisation: all of them, or only those whose ids are given. Those
 * already chosen come ticked (all of them with the "all" flag); topSize, when above 0, is the most
 * that may be ticked. OK returns the ticked departments under "userList".
 */
public class SelectDepartActivity extends SwipeBackActivity {
    private static final String EXTRA_ORG_ID = "orgId";
    private static final String EXTRA_DEPART_IDS = "departIds";
    private static final String EXTRA_SELECTED = "selected";
    private static final String EXTRA_ALL = "all";
    private static final String EXTRA_TOP_SIZE = "topSize";

    /**
     * Departments shown, in list order; a row's position in the ListView is its index here, so
     * this list must not change after the adapter is set.
     */
    private final List<BranchVo> departs = new ArrayList<>();
    private ListView listView;
    /**
     * 0, also the default when the extra is missing, means no limit.
     */
    private int topSize;

    public static void startActivity(Activity activity, long orgId, int topSize, int requestCode) {
        start(activity, orgId, null, null, false, topSize, requestCode);
    }

    public static void startActivity(Activity activity, long orgId, ArrayList<BranchVo> selected, int topSize, int requestCode) {
        start(activity, orgId, null, selected, false, topSize, requestCode);
    }

    /**
     * Only this overload passes the all flag; with it every shown department starts ticked.
     */
    public static void startActivity(Activity activity, long orgId, ArrayList<Long> departIds, boolean all, int topSize,
                                     int requestCode) {
        start(activity, orgId, departIds, null, all, topSize, requestCode);
    }

    public static void startActivity(Activity activity, long orgId, ArrayList<Long> departIds, ArrayList<BranchVo> selected,
                                     int topSize, int requestCode) {
        start(activity, orgId, departIds, selected, false, topSize, requestCode);
    }

    private static void start(Activity activity, long orgId, ArrayList<Long> departIds, ArrayList<BranchVo> selected,
                              boolean all, int topSize, int requestCode) {
        Intent intent = new Intent(activity, SelectDepartActivity.class);
        intent.putExtra(EXTRA_ORG_ID, orgId);
        // May be null, which onCreate reads back as no filter, so every stored department is
        // shown.
        intent.putExtra(EXTRA_DEPART_IDS, departIds);
        if (selected != null) {
            intent.putParcelableArrayListExtra(EXTRA_SELECTED, selected);
        }
        intent.putExtra(EXTRA_ALL, all);
        intent.putExtra(EXTRA_TOP_SIZE, topSize);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_depart);
        initBack();
        long orgId = getIntent().getLongExtra(EXTRA_ORG_ID, 0);
        topSize = getIntent().getIntExtra(EXTRA_TOP_SIZE, 0);
        List<Long> departIds = (List<Long>) getIntent().getSerializableExtra(EXTRA_DEPART_IDS);
        List<BranchVo> selected = getIntent().getParcelableArrayListExtra(EXTRA_SELECTED);
        boolean all = getIntent().getBooleanExtra(EXTRA_ALL, false);

        // When the query gives null, the list stays empty.
        List<BranchVo> stored = DbManager.getInstance().getContactsDb().queryDepartments(orgId);
        if (stored != null) {
            for (BranchVo branchVo : stored) {
                // With departIds [3, 7] only departments 3 and 7 are kept, in the database's
                // order; a null departIds keeps them all.
                if (departIds == null || departIds.contains(branchVo.departmentId)) {
                    departs.add(branchVo);
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (BranchVo branchVo : departs) {
            names.add(branchVo.name);
        }
        listView = (ListView) findViewById(R.id.list_view);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The names are built in the same order as departs, so adapter positions line up with
        // departs.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < departs.size(); i++) {
            // selected is matched with List.contains, so by BranchVo.equals; ticks set here are
            // not checked against topSize, so the screen can open with more than topSize ticked.
            listView.setItemChecked(i, all || (selected != null && selected.contains(departs.get(i))));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multiple-choice mode the ListView flips the row's check before this listener
                // runs, so isItemChecked tells a fresh tick from an untick. With topSize 3 and
                // three ticked, ticking a fourth makes getChosen return 4, so that tick is undone
                // and the limit is shown; unticking is never blocked.
                if (topSize > 0 && listView.isItemChecked(position) && getChosen().size() > topSize) {
                    listView.setItemChecked(position, false);
                    ToastUtils.show(SelectDepartActivity.this, getString(R.string.select_depart_max, topSize));
                }
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The result holds departments in list order, not in the order they were ticked.
                data.putParcelableArrayListExtra("userList", getChosen());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * getCheckedItemPositions answers false for rows never touched, so only ticked rows are taken.
     */
    ArrayList<BranchVo> getChosen() {
        ArrayList<BranchVo> chosen = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < departs.size(); i++) {
            if (checked.get(i)) {
                chosen.add(departs.get(i));
            }
        }
        return chosen;
    }
}
