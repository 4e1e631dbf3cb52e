/*
 * Lets the user pick departments for a team. Each team department name becomes a checkbox row
 * (type 0). Names in the incoming joined string that are not team departments become editable text
 * rows (type 1). If there are none, one empty editable row is added for free text. The adapter
 * tracks chosen names in a map keyed by list position, updated by checkbox taps and by each
 * editable row's text watcher. On completion it joins them in list order with the 、 separator and
 * returns them under "data". The screen finishes at once when no member detail is cached for the
 * team.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SelectDepartmentActivity extends SwipeBackActivity {
    @BindView(R.id.title)
    TextView title;
    public static final int SELECT_DEPARTMENT = 1001;
    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.select_list)
    ListView selectList;
    /**
     * Rows in display order: every checkbox row comes first, followed by the editable rows.
     */
    private List<DepartmentItem> departments = new ArrayList<>();
    private DepartmentAdapter departmentAdapter;
    private long teamId;
    /**
     * Separator used both to split the incoming names and to join the result.
     */
    public static final String splitChar = "、";
    private String departmentNames;


    public static void startActivity(Activity activity, long teamId, String departmentNames) {
        Intent intent = new Intent(activity, SelectDepartmentActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("departmentNames", departmentNames);
        activity.startActivityForResult(intent, SELECT_DEPARTMENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_select_item);
        ButterKnife.bind(this);
        title.setText(R.string.team_schedule_dept_title);
        // Defaults to -1 when the extra is absent.
        teamId = getIntent().getLongExtra("teamId", -1);
        departmentNames = getIntent().getStringExtra("departmentNames");
        TeamMemberDetailVo teamMemberDetailVo = WorkbenchHelper.getTeamMemberDetail(teamId);
        if (null == teamMemberDetailVo) {
            finish();
            return;
        }
        List<String> departmentStrs = new CopyOnWriteArrayList<>(teamMemberDetailVo.getDepartmentNames());
        for (String name : departmentStrs) {
            DepartmentItem item = new DepartmentItem(0, name);
            // position mirrors the row's index in departments at the time it is added.
            item.position = departments.size();
            departments.add(item);
        }

        List<String> selectedNames = new ArrayList<>();
        if (!TextUtils.isEmpty(departmentNames)) {
            // Example: "A、B、X", where A and B are team departments, gives selectedDepartments [A,
            // B] and one editable row holding X.
            String[] useNames = departmentNames.split(splitChar);
            if (null != useNames && useNames.length >= 0) {
                selectedNames = Arrays.asList(useNames);
            }

        }
        boolean hasKeepInput = false;
        List<String> selectedDepartments = new ArrayList<>();
        if (!CollectionUtils.isEmpty(selectedNames)) {
            for (int i = 0; i < selectedNames.size(); i++) {
                String name = selectedNames.get(i);
                if (!departmentStrs.contains(name)) {
                    DepartmentItem item = new DepartmentItem(1, name);
                    item.position = departments.size();
                    departments.add(item);
                    hasKeepInput = true;
                } else {
                    selectedDepartments.add(name);
                }
            }
        }


        // The blank free-text row is added only when no custom name was carried over. It keeps the
        // default position of 0.
        if (!hasKeepInput) {
            DepartmentItem item = new DepartmentItem(1, "");
            departments.add(item);
        }

        // selectedDepartments is handed over as-is, and the adapter adds and removes names in it
        // as rows are toggled.
        departmentAdapter = new DepartmentAdapter(this, departments, selectedDepartments);
        selectList.setAdapter(departmentAdapter);
    }

    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }

    @OnClick(R.id.right_tv)
    public void oncomplete() {
        Intent intent = new Intent();
        // Joined selection in list order, or an empty string when nothing is selected.
        intent.putExtra("data", departmentAdapter.getSelectedText());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * selectedNames maps list position to the chosen name. Preselected checkbox rows are recorded
     * when the adapter is built; non-empty editable rows are recorded once getView has bound them.
     */
    class DepartmentAdapter extends BaseListAdapter<DepartmentItem> {
        private Context context;
        private List<String> selectedDepartments;
        private Map<Integer, String> selectedNames = new HashMap<>();
        /**
         * Position of the editable row last touched. getView requests focus again there, so that
         * field keeps focus when the list rebinds.
         */
        private int focusPosition = -1;
        /**
         * Holds the most recently created watcher. Each field keeps its own watcher in its
         * R.id.name tag.
         */
        private TextWatcher watcher = null;

        public DepartmentAdapter(Context context, List<DepartmentItem> list, List<String> selectedNames) {
            super(context, list);
            this.context = context;
            this.selectedDepartments = selectedNames;
            for (int i = 0; i < list.size(); i++) {
                DepartmentItem d = list.get(i);
                if (d.type == 0 && selectedNames.contains(d.name)) {
                    this.selectedNames.put(i, d.name);
                }
            }
        }

        /**
         * Walks positions 0 to getCount()-1, so names come out in list order. size counts the
         * names written, and the separator is left off after the last one. Example: a map of {0:A,
         * 3:X} gives "A、X".
         */
        public String getSelectedText() {
            String selectedText = "";
            if (null != selectedNames && selectedNames.size() > 0) {
                selectedText = "";
                int size = 0;
                for (int i = 0; i < getCount(); i++) {
                    String name = selectedNames.get(i);
                    if (null == name) {
                        continue;
                    }
                    if (size < selectedNames.size() - 1) {
                        selectedText += selectedNames.get(i) + splitChar;
                    } else {
                        selectedText += selectedNames.get(i);
                    }
                    size++;
                }
            }
            return selectedText;
        }

        @Override
        public Object getItem(int position) {
            return getDepartmentItem(position);
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public int getViewTypeCount() {
            return 2;//类型 0 部门  1 可输入
        }

        @Override
        public int getItemViewType(int position) {
            DepartmentItem departmentItem = getDepartmentItem(position);
            // A position with no item is treated as an editable row.
            return departmentItem != null ? departmentItem.type : 1;
        }

        public DepartmentItem getDepartmentItem(int position) {
            // Returns null for positions past the end of the list.
            return (!CollectionUtils.isEmpty(mList) && mList.size() > position) ? mList.get(position) : null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            DepartmentItem item = mList.get(position);
            TextView departmentName;
            View line;
            if (type == 0) {
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.common_select_item, null);
                }
                line = ViewHolderUtils.get(convertView, R.id.line);
                departmentName = (TextView) ViewHolderUtils.get(convertView, R.id.name);
                CheckBox checkBox = (CheckBox) ViewHolderUtils.get(convertView, R.id.check_box);
                checkBox.setVisibility(View.VISIBLE);
                View lineItem = ViewHolderUtils.get(convertView, R.id.item);
                departmentName.setText(item.name);
                // On each bind, the checked state follows selectedDepartments by name, and a
                // checked row is written back into the map. An unchecked row's map entry is not
                // touched here.
                if (selectedDepartments.contains(item.name)) {
                    checkBox.setChecked(true);
                    selectedNames.put(position, item.name);
                } else {
                    checkBox.setChecked(false);
                }
                // A tap toggles on whether the map has an entry at this position. It updates the
                // checkbox, the map and the name list together, so a later bind shows the same
                // state.
                lineItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectedNames.get(position) == null) {
                            checkBox.setChecked(true);
                            selectedNames.put(position, item.name);
                            selectedDepartments.add(item.name);
                        } else {
                            checkBox.setChecked(false);
                            selectedNames.remove(position);
                            selectedDepartments.remove(item.name);
                        }
                    }
                });

            } else {
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.edit_text_select_item, null);
                }
                line = ViewHolderUtils.get(convertView, R.id.line);
                EditText editText = (EditText) ViewHolderUtils.get(convertView, R.id.name);
                // Detaches this field's previous watcher before setText, so the prefill isn't
                // reported under that watcher's position. Each field keeps its watcher in a tag.
                TextWatcher oldWatcher = (TextWatcher) editText.getTag(R.id.name);
                if (oldWatcher != null) {
                    editText.removeTextChangedListener(oldWatcher);
                }
                // The prefill runs after the old watcher is detached and before the new one is
                // attached, so it is never reported as an edit.
                editText.setText(item.name);
                if (!TextUtils.isEmpty(item.name)) {
                    selectedNames.put(position, item.name);
                }
                // The watcher is tied to this position and writes into mList, so typed text
                // survives view recycling and rebinding.
                watcher = new ItemTextWatcher(position, item.name);
                editText.setTag(R.id.name, watcher);
                editText.addTextChangedListener(watcher);

                editText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Records the touched row. Returning false lets the EditText handle the
                        // touch as usual.
                        focusPosition = position;
                        return false;
                    }
                });
                if (focusPosition == position) {
                    editText.requestFocus();
                    editText.setSelection(editText.getText().length());
                } else {
                    editText.clearFocus();
                }
            }
            // The divider is hidden only on the first row.
            if (position == 0) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ItemTextWatcher implements TextWatcher {
            int position;
            String text;

            ItemTextWatcher(int position, String text) {
                this.position = position;
                this.text = text;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change writes the text back into the row's item and keeps the map in step:
                // non-empty text selects the position, and empty text deselects it.
                boolean result = (s != null);
                result &= !TextUtils.isEmpty(s.toString());
                mList.get(position).name = s.toString();
                if (result) {
                    selectedNames.put(position, s.toString());
                } else {
                    selectedNames.remove(position);
                }
            }
        }

    }


    class DepartmentItem {
        int type;//类型 0 部门  1 可输入
        String name;
        /**
         * Index of the item in the departments list when it was added.
         */
        int position;

        public DepartmentItem(int type, String name) {
            this.type = type;
            this.name = name;
        }
    }
}
