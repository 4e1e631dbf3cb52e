/*
 * Lets the user pick members of a group or department from a searchable, letter-indexed list, then
 * acts on the choice according to the launch type. TYPE_AT returns the chosen members, TYPE_PHONE
 * returns their uids, TYPE_SECURITY creates a group, TYPE_CREATE transfers the group to one tapped
 * member and TYPE_MANAGER recommends one tapped member as department admin. Three collections are
 * shared: allMembers holds everything loaded, members is the visible, filtered view that the
 * adapter and letter indexer are built over, and selectedMembers is keyed by uid. onCreate reads
 * the extras and sets maxCount before initViews builds the adapter and loadMembers fills the
 * lists, which the later steps depend on.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.RxUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.ContactEntity;
import com.belrebex.core.exception.ExceptionUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.FirstRunGuard;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.letter.LetterIndexer;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.adapter.MemberAdapter;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectMemberActivity extends SwipeBackActivity implements
        AdapterView.OnItemClickListener {

    /**
     * The same instance is handed to LetterIndexer and MemberAdapter, so the code edits it in
     * place with clear and addAll and then calls refreshList instead of assigning a new list.
     */
    private List<GroupMemberVo> members = new ArrayList<>();
    /**
     * Everything addMembers accepted: the user's own entry is left out for TYPE_AT, TYPE_CREATE
     * and TYPE_MANAGER. Search always filters from this list, and onItemClick compares its size
     * with the selection to tick select-all.
     */
    private List<GroupMemberVo> allMembers = new ArrayList<>();

    /**
     * key uid
     * value GroupMember
     */
    private Map<Long, GroupMemberVo> selectedMembers = new HashMap();

    private MemberAdapter memberAdapter;

    private LetterIndexer letterIndexer;
    private LetterView letterView;
    private ListView listView;
    private TextView completeView;
    private EditText searchEdit;
    private View checkboxLayout;
    private View deleteView;
    private CheckBox checkBox;

    private String cid;
    private String myUid;

    /**
     * Stays 0 for any type not handled in onCreate's switch, since the extra defaults to 0.
     */
    private int type;
    /**
     * A value of 1 hides the complete button and turns updateConfirmButton into a no-op, because
     * those types act on a single tap.
     */
    private int maxCount;

    //添加类型 @圈成员  选人 转让 创建圈
    public static final int TYPE_AT = 1;
    public static final int TYPE_PHONE = 2;
    public static final int TYPE_SECURITY = 3;
    public static final int TYPE_CREATE = 4;
    public static final int TYPE_MANAGER = 5;
    private long orgId;
    private long departId;
    /**
     * Created only for TYPE_MANAGER, the only path that reaches recommendDeptAdmin.
     */
    private CompositeDisposable disposables;

    /**
     * The requestCode overloads deliver their result back through onActivityResult of the caller.
     */
    public static void startActivity(Activity context, String cid, int type, int requestCode) {
        Intent intent = new Intent(context, SelectMemberActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The name extra is read only by submitGroupCreation, as the group name when exactly one other
     * person is selected.
     */
    public static void startActivity(Activity context, String cid, String name, int type) {
        Intent intent = new Intent(context, SelectMemberActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }


    /**
     * This is the only overload that sets orgId and departId, which TYPE_MANAGER uses for loading
     * department contacts and for the recommendation request.
     */
    public static void startActivity(Activity context, String cid, int type, long orgId, long departId, int requestCode) {
        Intent intent = new Intent(context, SelectMemberActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        intent.putExtra("orgId", orgId);
        intent.putExtra("departId", departId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_member);
        initBack();

        myUid = AccountManager.getInstance().getUid();
        type = getIntent().getIntExtra("type", 0);
        cid = getIntent().getStringExtra("cid");
        // A departId of 0 means no department, and loadMembers then falls back to the members of
        // the conversation cid.
        departId = getIntent().getLongExtra("departId", 0);
        // Caps the selection per type; for example, TYPE_PHONE allows at most 20 entries, counting
        // the user's own preselected entry.
        switch (type) {
            case TYPE_AT:
                maxCount = 500;
                break;
            case TYPE_PHONE:
                maxCount = 20;
                break;
            case TYPE_SECURITY:
                maxCount = 500;
                break;
            case TYPE_CREATE:
                maxCount = 1;
                break;
            case TYPE_MANAGER:
                maxCount = 1;
                break;
        }
        // orgId is read only for this type, so it stays 0 for all others.
        if (type == TYPE_MANAGER) {
            disposables = new CompositeDisposable();
            orgId = getIntent().getLongExtra("orgId", 0);
        }
        // The security intro is shown through FirstRunGuard under the key firstSecurity.
        if (type == TYPE_SECURITY) {
            new FirstRunGuard(this).runOnce("firstSecurity", new FirstRunGuard.RunCallback() {
                @Override
                public void onRun() {
                    CoreHelper.showIntroDialog(SelectMemberActivity.this, R.drawable.security_first, com.belrebex.base.R.string.security_first_title,
                            getResources().getStringArray(com.belrebex.base.R.array.security_first_array));
                }
            });
        }
        // initViews has to run first, because loadMembers uses memberAdapter, checkboxLayout and
        // completeView.
        initViews();
        loadMembers();
    }

    private void initViews() {
        completeView = (TextView) findViewById(R.id.complete);
        completeView.setOnClickListener(this);
        searchEdit = (EditText) findViewById(com.belrebex.base.R.id.et_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text restores the full list; any other text is filtered again from
                // allMembers, so deleting characters widens the result again.
                if (TextUtils.isEmpty(s)) {
                    members.clear();
                    members.addAll(allMembers);
                    refreshList();
                } else {
                    filterMembers(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        checkboxLayout = findViewById(R.id.checkbox_layout);
        checkBox = (CheckBox) findViewById(com.belrebex.base.R.id.check_box);
        if (type == TYPE_AT) {
            checkBox.setText(getString(com.belrebex.base.R.string.all_member2));
        }
        // Select-all adds only the currently visible members. For example, if a search shows 3 of
        // 10 people, ticking the box selects those 3. Unticking clears everything and then
        // selectSelf puts the user's own entry back.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    for (GroupMemberVo member : members) {
                        selectedMembers.put(Long.valueOf(member.uid), member);
                    }
                } else {
                    selectedMembers.clear();
                    selectSelf();
                }
                updateConfirmButton();
                refreshList();
            }
        });
        deleteView = findViewById(com.belrebex.base.R.id.img_delete);
        deleteView.setOnClickListener(this);
        listView = (ListView) findViewById(android.R.id.list);
        letterIndexer = new LetterIndexer(members);
        memberAdapter = new MemberAdapter(this, members, letterIndexer, maxCount, type);
        if (type == TYPE_MANAGER) {
            memberAdapter.setOrgId(orgId);
        }
        listView.setAdapter(memberAdapter);
        listView.setOnItemClickListener(this);
        letterView = (LetterView) findViewById(com.belrebex.base.R.id.letter);
        letterView.setLetterIndex(letterIndexer);
        letterView.attachListView(listView, null);
        letterView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (memberAdapter != null) {
                    // The section index is mapped to an adapter position, and the header count is
                    // added because ListView positions include header views.
                    int pos = letterIndexer.getSectionForLetter(s);
                    if (pos >= 0) {
                        int sel = letterIndexer.getPositionForSection(pos);
                        if (sel >= 0) {
                            listView.setSelection(sel + listView.getHeaderViewsCount());
                        }
                    }
                }
            }

        });
        // Types with maxCount 1 complete on an item tap, so they need no confirm button.
        if (maxCount == 1) completeView.setVisibility(View.GONE);
    }

    /**
     * The selection map is handed to the adapter before any data arrives, and the button is
     * initialised at a count of 0.
     */
    private void loadMembers() {
        memberAdapter.setSelectedMembers(selectedMembers);
        updateConfirmButton();
        if (type == TYPE_SECURITY || type == TYPE_AT) {
            checkboxLayout.setVisibility(View.VISIBLE);
        } else {
            checkboxLayout.setVisibility(View.GONE);
        }
        if (type == TYPE_MANAGER) {
            if (departId != 0) {
                // Department contacts come synchronously from the local contacts DB; every other
                // case asks the conversation manager for the group's members and continues in the
                // callback.
                addMembers(loadDepartmentMembers());
            } else {
                AppContext.getInstance().getConversationManager().getGroupMembers(cid, new DataCallback<List<GroupMemberVo>>(this) {
                    @Override
                    public void onDataSuccess(List<GroupMemberVo> data) {
                        addMembers(data);
                    }
                });
            }
        } else {
            AppContext.getInstance().getConversationManager().getGroupMembers(cid, new DataCallback<List<GroupMemberVo>>(this) {
                @Override
                public void onDataSuccess(List<GroupMemberVo> list) {
                    addMembers(list);
                }
            });
        }
    }

    /**
     * Builds view models from department contacts. A failing DB read is printed and gives an empty
     * list. The uid is turned into a string so that it can be compared with myUid.
     */
    private List<GroupMemberVo> loadDepartmentMembers() {
        List<ContactEntity> contacts = null;
        try {
            contacts = DbManager.getInstance().getContactsDb().getDepartmentUsers(orgId, departId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<GroupMemberVo> members = new ArrayList<>();
        if (!CollectionUtils.isEmpty(contacts)) {
            for (ContactEntity contact : contacts) {
                GroupMemberVo vo = new GroupMemberVo();
                vo.name = contact.getName();
                vo.uid = "" + contact.getUid();
                vo.pinyin = contact.getPinyin();
                vo.phone = contact.getMobile();
                vo.isActive = contact.getIsLogin();
                members.add(vo);
            }
        }
        return members;
    }

    /**
     * Appends rather than replaces, so every call adds to both lists. For TYPE_PHONE and
     * TYPE_SECURITY the user's own entry is kept and preselected; for example, a phone group of 5
     * people shows 5 rows with 1 selected and the button reads confirm1/20, disabled.
     */
    private void addMembers(List<GroupMemberVo> list) {
        if (list != null) {
            for (GroupMemberVo vo : list) {
                boolean myself = vo.uid.equals(myUid);
                if (!myself || (type != TYPE_AT && type != TYPE_CREATE && type != TYPE_MANAGER)) {
                    if (myself) {
                        selectedMembers.put(Long.valueOf(vo.uid), vo);
                    }
                    members.add(vo);
                    allMembers.add(vo);
                }
            }

            // For phone selection the select-all row appears only for groups of 10 or fewer. The
            // count uses the raw list, so it includes the user's own entry.
            if (list.size() <= 10 && type == TYPE_PHONE) {
                checkboxLayout.setVisibility(View.VISIBLE);
            }

            updateConfirmButton();
        }
        // Runs even for a null list, so the indexer and adapter still refresh.
        refreshList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into the visible, filtered list.
        GroupMemberVo member = members.get(position);
        // The user's own row can never be toggled, so self stays selected in the types that
        // preselect it.
        if (member.uid.equals(myUid)) {
            return;
        }
        if (type == TYPE_CREATE) {
            showTransformDialog(member);
        } else {
            if (type == TYPE_MANAGER) {
                // Only a member who is active, who is not already an admin of orgId and who has a
                // phone number opens the recommendation dialog; taps on anyone else are ignored.
                if (member.isActive && !AccountManager.getInstance().isOrgAdmin(orgId, member.uid) && !TextUtils.isEmpty(member.phone)) {
                    showRecommendAdminDialog(member.uid, member.name);
                } else {
                    return;
                }
            }
            long uid = Long.valueOf(member.uid);
            // Removing anyone unticks select-all. When adding, the phone type refuses once the
            // count reaches maxCount: with maxCount 20 and 20 selected, the next tap only shows
            // the toast.
            if (selectedMembers.containsKey(uid)) {
                checkBox.setChecked(false);
                selectedMembers.remove(uid);
            } else {
                if (type == TYPE_PHONE && selectedMembers.size() >= maxCount) {
                    ToastUtils.show(this, getString(com.belrebex.base.R.string.phone_select_error));
                    return;
                }
                selectedMembers.put(uid, member);
            }
            // Both sizes include or exclude self in the same way, so selecting every loaded member
            // ticks the box.
            if (selectedMembers.size() == allMembers.size()) {
                checkBox.setChecked(true);
            }
            updateConfirmButton();
            memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks for confirmation, then transfers the group, with cid parsed to a long. On success the
     * screen returns RESULT_OK and closes; on failure it only hides the progress dialog and stays
     * open.
     */
    private void showTransformDialog(final GroupMemberVo member) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleAndMessage(getString(com.belrebex.base.R.string.sure_to_transform), member.name);
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                showProgressDialog();
                AppContext.getInstance().getConversationManager().transferGroup(Long.valueOf(cid), member.uid, member.name, new DataCallback<Void>(SelectMemberActivity.this) {
                    @Override
                    protected void onDataSuccess(Void data) {
                        ToastUtils.show(SelectMemberActivity.this, getString(com.belrebex.base.R.string.group_creat_change_succcess));
                        hideProgressDialog();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onException(int code, String msg) {
                        super.onException(code, msg);
                        hideProgressDialog();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * TYPE_AT needs at least one selection. The other types need two, because self is preselected
     * there, so at least one other person must be chosen; for example, 3 selected of 20 shows
     * confirm3/20 and is enabled.
     */
    private void updateConfirmButton() {
        if (maxCount == 1) {
            return;
        }
        final int selectCount = selectedMembers.size();
        if (type == TYPE_AT) {
            completeView.setText(getString(com.belrebex.base.R.string.confirm));
            if (selectCount > 0) {
                completeView.setEnabled(true);
            } else {
                completeView.setEnabled(false);
            }
        } else {
            completeView.setText(getString(com.belrebex.base.R.string.confirm) + selectCount + "/" + maxCount);
            if (selectCount <= 1) {
                completeView.setEnabled(false);
            } else {
                completeView.setEnabled(true);
            }
        }
    }

    /**
     * Searches allMembers, so it finds the user only in the types where addMembers kept the user's
     * own entry.
     */
    private void selectSelf() {
        if (type == TYPE_AT) {
            return;
        }
        for (GroupMemberVo member : allMembers) {
            if (member.uid.equals(myUid)) {
                selectedMembers.put(Long.valueOf(member.uid), member);
                return;
            }
        }
    }

    /**
     * Case-sensitive substring match on the name. It rebuilds the visible list from allMembers and
     * leaves the selection untouched.
     */
    private void filterMembers(String key) {
        members.clear();
        for (GroupMemberVo member : allMembers) {
            if (member.name.contains(key)) {
                members.add(member);
            }
        }
        refreshList();
    }

    /**
     * The null check covers calls made before initViews has created the adapter. The indexer is
     * updated before the adapter is notified, so the letter sections match the new list.
     */
    private void refreshList() {
        if (memberAdapter != null) {
            letterIndexer.update();
            letterView.invalidate();
            memberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case com.belrebex.base.R.id.img_delete:
                // Setting empty text triggers the watcher's empty branch, which restores the full
                // list.
                searchEdit.setText("");
                break;
            case R.id.complete: {
                confirmSelection();
                break;
            }
        }
    }

    private void confirmSelection() {
        switch (type) {
            case TYPE_AT:
                Intent intent = new Intent();
                // isAll is set only while select-all is ticked, and the selected members are sent
                // along with it in either case.
                if (checkBox.isChecked()) {
                    intent.putExtra("isAll", true);
                }
                ArrayList<GroupMemberVo> users = new ArrayList<>();
                for (Map.Entry<Long, GroupMemberVo> entry : selectedMembers.entrySet()) {
                    users.add(entry.getValue());
                }
                intent.putExtra("data", users);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case TYPE_PHONE:
                // With one or no selection the screen closes without calling setResult, so the
                // caller gets the Activity default RESULT_CANCELED.
                if (selectedMembers != null && selectedMembers.size() > 1) {
                    if (selectedMembers.size() > maxCount) {
                        ToastUtils.show(this, getString(com.belrebex.base.R.string.phone_select_error));
                        return;
                    }
                    Intent intent2 = new Intent();
                    // The uids are filled in HashMap iteration order.
                    long uids[] = new long[selectedMembers.size()];
                    int i = 0;
                    for (Map.Entry<Long, GroupMemberVo> entry : selectedMembers.entrySet()) {
                        uids[i++] = entry.getKey();
                    }
                    intent2.putExtra("uids", uids);
                    setResult(RESULT_OK, intent2);
                }
                finish();
                break;
            case TYPE_SECURITY:
                // This branch does not finish the screen; createGroup closes it only on success.
                submitGroupCreation();
                break;
            default:
                break;
        }
    }


    /**
     * Includes every selected entry, the user's own among them, with uids turned back into
     * strings.
     */
    private ArrayList<GroupUser> buildGroupUsers() {
        ArrayList<GroupUser> list = new ArrayList<>();
        for (Map.Entry<Long, GroupMemberVo> entry : selectedMembers.entrySet()) {
            GroupUser user = new GroupUser();
            user.setUserId(String.valueOf(entry.getKey()));
            user.setUserName(entry.getValue().name);
            list.add(user);
        }
        return list;
    }

    /**
     * Names that fail DensityUtil.isValidName stop here with a toast. On success the chat detail
     * screen opens for the returned cid and this screen closes; on failure it stays open.
     */
    private void createGroup(String name) {
        if (!DensityUtil.isValidName(name)) {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.name_error));
            return;
        }
        final String groupName = name.trim();
        showProgressDialog();
        AppContext.getInstance().getConversationManager().createGroup(buildGroupUsers(), groupName, true, new DataCallback<String>(this) {
            @Override
            public void onDataSuccess(String cid) {
                hideProgressDialog();
                ChatDetailActivity.startActivity(SelectMemberActivity.this, cid, 2);
                finish();
            }

            @Override
            public void onException(int code, String msg) {
                super.onException(code, msg);
                hideProgressDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // disposables exists only for TYPE_MANAGER, so other types skip disposal.
        if (disposables != null) {
            RxUtils.dispose(disposables);
        }
    }

    /**
     * Confirming with an empty reason only shows a toast; a non-empty reason sends the
     * recommendation.
     */
    private void showRecommendAdminDialog(String uid, String name) {
        final LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_edittext_layout, null);
        final EditText editText = (EditText) dialogLayout.findViewById(com.belrebex.base.R.id.editText);
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                String tip = editText.getText().toString();
                if (!TextUtils.isEmpty(tip)) {
                    recommendDeptAdmin("" + uid, tip);
                } else {
                    ToastUtils.show(SelectMemberActivity.this, getString(com.belrebex.base.R.string.recommend_admin_empty_tip));
                }
            }
        });
        dialog.setInputMode(true);
        dialog.setTitleAndMessage(getString(com.belrebex.base.R.string.recommend_admin_title, name), getString(com.belrebex.base.R.string.recommend_admin_tip, name));
        editText.setHint(com.belrebex.base.R.string.recommend_admin_hint);
        dialog.setCustomView(dialogLayout);
        dialog.show();
    }

    private void recommendDeptAdmin(String uid, String tip) {
        // Reads departId again from the intent, with the same default of 0 as onCreate.
        long departmentId = getIntent().getLongExtra("departId", 0);
        disposables.add(AppContext.getInstance().getContactManager().recommendDeptAdmin(uid, orgId, departmentId, tip)
                .compose(RxTransformers.completableTransformer())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // Records the time of success under a key built from the org and
                        // department; for example, orgId 7 and departId 12 give
                        // recommend_dept_admin_7_12.
                        PrefsStore.getInstance().putLongNow("recommend_dept_admin_" + orgId + "_" + departmentId, System.currentTimeMillis());
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(SelectMemberActivity.this, ExceptionUtils.getErrorMessage(SelectMemberActivity.this, (Exception) e));
                    }
                }));
    }

    private void submitGroupCreation() {
        // Needs self plus at least one other person.
        if (selectedMembers.size() > 1) {
            String groupName = getIntent().getStringExtra("name");
            if (selectedMembers.size() == 2) {
                for (Map.Entry<Long, GroupMemberVo> entry : selectedMembers.entrySet()) {
                    // Self cannot be deselected in this type, so the two entries are self and one
                    // other person, and after the loop groupName holds that other person's name;
                    // for example, Ann selecting Bob gives Ann&Bob.
                    groupName = myUid.equals(String.valueOf(entry.getKey())) ? groupName : entry.getValue().name;
                }
                groupName = AccountManager.getInstance().getUserName() + "&" + groupName;
                createGroup(groupName);
            } else {
                // With three or more selected, the default group name is formatted with the user's
                // name.
                createGroup(getString(com.belrebex.base.R.string.default_group, AccountManager.getInstance().getUserName()));
            }
        }
    }
}
