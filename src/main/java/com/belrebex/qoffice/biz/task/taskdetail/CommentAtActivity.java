/*
 * Lets the user pick task members to mention in a comment and hands the picks back to the caller.
 * The caller passes a member list through startActivity, and onCreate copies it into both the full
 * list and the list the adapter displays. Typing in the search box narrows the displayed list by
 * name. Taps and the select-all box add or remove entries in a map keyed by uid, and that map is
 * also given to the adapter. Tapping complete returns the selected members as "data", plus "isAll"
 * when the box is checked, with RESULT_OK.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.taskdetail.adapter.TaskMemberSelectAdapter;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择人，用于@
 */
public class CommentAtActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener {

    private EditText searchEdit;
    private ListView memberList;
    private TaskMemberSelectAdapter adapter;
    private TextView completeText;
    private View deleteView;
    /**
     * The same list object is passed to the adapter in initViews, so searches clear and refill it
     * in place instead of assigning a new list.
     */
    private ArrayList<TaskUserVO> displayedMembers = new ArrayList<TaskUserVO>();
    private ArrayList<TaskUserVO> allMembers = new ArrayList<TaskUserVO>();
    /**
     * Keyed by the uid parsed to Long, so the same user selected twice keeps a single entry; its
     * size decides whether complete is enabled.
     */
    private Map<Long, TaskUserVO> selectedMembers = new HashMap<Long, TaskUserVO>();
    private View checkboxLayout;
    private CheckBox allCheckBox;

    /**
     * Launches the picker for a result; the selection comes back to the caller's onActivityResult
     * under requestCode.
     */
    public static void startActivity(Activity activity, ArrayList<TaskUserVO> members,  int requestCode) {
        Intent intent = new Intent(activity, CommentAtActivity.class);
        intent.putExtra("members", members);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_member);
        initBack();

        // The caller must supply the "members" extra, because addAll on the next line needs a
        // non-null list.
        allMembers = (ArrayList) getIntent().getSerializableExtra("members");
        displayedMembers.addAll(allMembers);

        initViews();
        // Must run after initViews, since it uses the adapter and completeText created there.
        initSelection();
    }

    private void initViews() {
        completeText = (TextView) findViewById(R.id.complete);
        searchEdit = (EditText) findViewById(com.belrebex.base.R.id.et_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box restores the whole list rather than filtering on an empty keyword.
                if (TextUtils.isEmpty(s)) {
                    displayedMembers.clear();
                    displayedMembers.addAll(allMembers);
                    adapter.notifyDataSetChanged();
                } else {
                    filterMembers(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        checkboxLayout = findViewById(R.id.checkbox_layout);
        allCheckBox = (CheckBox)findViewById(com.belrebex.base.R.id.check_box);
        allCheckBox.setText(getString(com.belrebex.base.R.string.all_member2));
        allCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking adds only the currently displayed members, so with a filter active only
                // the matches are selected. Unchecking clears every selection, including members
                // hidden by the filter.
                if (allCheckBox.isChecked()) {
                    for (TaskUserVO user: displayedMembers) {
                        selectedMembers.put(Long.valueOf(user.getUid()), user);
                    }
                } else {
                    selectedMembers.clear();
                }
                updateCompleteButton();
                adapter.notifyDataSetChanged();
            }
        });

        deleteView = findViewById(com.belrebex.base.R.id.img_delete);
        deleteView.setOnClickListener(this);

        memberList = (ListView) findViewById(android.R.id.list);
        adapter = new TaskMemberSelectAdapter(this, displayedMembers);
        memberList.setAdapter(adapter);
        memberList.setOnItemClickListener(this);
    }

    private void initSelection() {
        adapter.setSelectedMembers(selectedMembers);

        completeText.setVisibility(View.VISIBLE);
        completeText.setOnClickListener(this);

        updateCompleteButton();
        checkboxLayout.setVisibility(View.VISIBLE);

    }


    private void updateCompleteButton() {
        int count = selectedMembers.size();
        completeText.setText(getString(com.belrebex.base.R.string.confirm));
        if (count > 0) {
            completeText.setEnabled(true);
        } else {
            completeText.setEnabled(false);
        }
    }

    private void filterMembers(String keyWord) {
        displayedMembers.clear();
        for (TaskUserVO member : allMembers) {
            // Case-sensitive substring match, e.g. keyword "abc" matches a name "xabcx" but not
            // "ABC".
            if (member.getName().contains(keyWord)) {
                displayedMembers.add(member);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // Clearing the text fires onTextChanged with empty text, which restores the full list.
            case com.belrebex.base.R.id.img_delete:
                searchEdit.setText("");
                break;
            case R.id.complete:
                MobclickAgent.onEvent(this, "task_taskdetail_comment_input_at_finish_click");
                EventLogger.logEvent(1469);
                submitResult();
                break;
            default:
                break;
        }
    }

    /**
     * The map's values are copied into an ArrayList so they can be put as a Serializable extra;
     * their order follows HashMap iteration, not the list order.
     */
    private void submitResult() {
        Intent intent = new Intent();
        if (allCheckBox.isChecked()) {
            intent.putExtra("isAll", true);
        }
        ArrayList<TaskUserVO> members = new ArrayList<TaskUserVO>();
        for (TaskUserVO user : selectedMembers.values()) {
            members.add(user);
        }
        intent.putExtra("data", members);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // position indexes the filtered displayed list, not allMembers.
        TaskUserVO user = displayedMembers.get(position);
        long uid = Long.valueOf(user.getUid());
        if (selectedMembers.containsKey(uid)) {
            // Deselecting anyone unchecks select-all.
            allCheckBox.setChecked(false);
            selectedMembers.remove(uid);
        } else {
            selectedMembers.put(uid, user);
        }
        // Compared with the full list, not the displayed one: with 3 members, selecting the third
        // makes the size 3 and re-checks the box.
        if (selectedMembers.size() == allMembers.size()) {
            allCheckBox.setChecked(true);
        }

        updateCompleteButton();
        adapter.notifyDataSetChanged();
    }
}
