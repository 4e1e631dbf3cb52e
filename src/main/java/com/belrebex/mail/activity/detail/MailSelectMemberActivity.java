/*
 * Lets the user pick members from a list passed in by the caller. Depending on the mode in the
 * intent, it then opens a chat, starts a phone meeting or creates a team reminder for a mail. The
 * selection lives in selectedUsers, keyed by uid; the current user is put in first and cannot be
 * toggled from the list. Every change recomputes the confirm button label and enabled state. The
 * add-people row hands the selection, minus the current user, to SelectPersonActivity and closes
 * this screen, while confirm dispatches through onConfirm to the mode's handler.
 */
package com.belrebex.mail.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.mail.R;
import com.belrebex.mail.activity.detail.adapter.MailSelectMemberAdapter;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.mail.vo.MailShareVO;
import com.belrebex.mail.vo.ScheduleAttach;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.umeet.PhoneSelectActivity;
import com.belrebex.qoffice.biz.umeet.PhoneCallUtils;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.core.db.DbManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailSelectMemberActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener{
    private UserVo currentUser;
    private MailSelectMemberAdapter adapter;
    /**
     * Mode codes are read from the "type" extra in onCreate. Any other value leaves the title
     * unchanged and makes confirm do nothing, since neither switch has a default branch.
     */
    public static final int TYPE_YOUBAN= 1;
    public static final int TYPE_PHONE= 2;//电话
    public static final int TYPE_CHAT = 3;//建群
    private int selectType;
    private long currentUserId;
    /**
     * Limit shown in the confirm label: 20 in phone mode and 500 otherwise. Only phone mode
     * enforces it when a row is tapped.
     */
    private int maxSelect;
    private List<UserVo> candidates = new ArrayList<>();
    private List<UserVo> initialUsers = new ArrayList<>();
    /**
     * Current selection by uid, including the current user. After initData the adapter reads this
     * same map, and its size drives the confirm label.
     */
    private Map<Long, UserVo> selectedUsers = new HashMap<>();
    private TextView confirmButton;
    private View checkboxLayout;
    private CheckBox selectAllBox;
    private ListView listView;
    private LinearLayout addPeopleLayout;
    private String subject;
    /**
     * Assigned outside this class. It is copied to ChatDetailActivity.mailShareVO when a chat
     * opens and nulled in onDestroy so it does not carry over to a later visit.
     */
    public static MailShareVO mailShareVO;
    @BindView(R.id.title)
    TextView title;

    /**
     * The list is cast to Serializable, so it must be a serializable implementation such as
     * ArrayList, or the cast throws ClassCastException. The result comes back to from's
     * onActivityResult with requestCode.
     */
    public static void startActivity(Activity from, List<UserVo> list, int type,String subject,int requestCode) {
        Intent starter = new Intent(from, MailSelectMemberActivity.class);
        starter.putExtra("type",type);
        starter.putExtra("subject",subject);
        starter.putExtra("users", (Serializable) list);
        from.startActivityForResult(starter,requestCode);
    }

    /**
     * Same as startActivity, but also carries the mail and its folder name, which onConfirm
     * attaches to the team reminder in TYPE_YOUBAN mode.
     */
    public static void startActivityForEvent(Activity from, List<UserVo> list, int type,
                                             String subject, MailMessage message, String folderName,int requestCode) {
        Intent starter = new Intent(from, MailSelectMemberActivity.class);
        starter.putExtra("type",type);
        starter.putExtra("subject",subject);
        starter.putExtra("users", (Serializable) list);
        starter.putExtra("message", message);
        starter.putExtra("folderName", folderName);
        from.startActivityForResult(starter,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.select_member_for_mail);
        ButterKnife.bind(this);
        initBack();
        loadCurrentUser();
        // selectType and maxSelect must be set before initViews and initData, which branch on the
        // mode and print the limit in the confirm label.
        selectType = getIntent().getIntExtra("type",0);
        subject = getIntent().getStringExtra("subject");
        if (selectType == TYPE_PHONE){
            maxSelect = 20;
        }else {
            maxSelect = 500;
        }
        initViews();
        initData();
    }

    private void loadCurrentUser() {
        // getUid must return a numeric string, or Long.valueOf throws NumberFormatException and
        // onCreate fails.
        currentUserId = Long.valueOf(AccountManager.getInstance().getUid());
        currentUser = DbManager.getInstance().getContactManager().getUserByUid(currentUserId);
    }

    private void initViews() {
        addPeopleLayout = (LinearLayout) findViewById(com.belrebex.uban.R.id.add_people_layout);
        // Switches to the full person picker. The local selectType shadows the field and receives
        // the picker's selection code; that code, the scope, view type and limit are fixed per
        // mode, and the phone code comes from PhoneCallUtils. The current selection minus the
        // current user is passed along, and this screen finishes instead of waiting for a result.
        addPeopleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectType;
                int maxSize = 500;
                int viewType = 0;
                int scope = 0;
                String content="";
                switch (MailSelectMemberActivity.this.selectType){
                    case TYPE_CHAT:
                        MailSelectMemberActivity.this.title.setText(com.belrebex.base.R.string.select_chat_group);
                        selectType = 115;
                        scope = 1;
                        break;
                    case TYPE_YOUBAN:
                        MailSelectMemberActivity.this.title.setText(com.belrebex.base.R.string.select_task);
                        selectType = 51;
                        scope = 9;
                        content = MailSelectMemberActivity.this.subject;
                        break;
                    case TYPE_PHONE:
                        MailSelectMemberActivity.this.title.setText(com.belrebex.base.R.string.select_meeting);
                        selectType = PhoneCallUtils.getSelectLimit();
                        viewType = 1;
                        scope = 8;
                        maxSize = 20;
                        break;
                    default:
                        selectType = 0;
                        maxSize = 0;
                        break;
                }

                ArrayList<UserVo> shareLocalList = new ArrayList<>();
                for (UserVo userVo : selectedUsers.values()) {
                    if(userVo.uid != currentUserId) {
                        shareLocalList.add(userVo);
                    }
                }

                SelectPersonActivity.startMailActivity(MailSelectMemberActivity.this, scope, viewType, maxSize,
                        2, selectType, shareLocalList,1,content);
                MailSelectMemberActivity.this.finish();
            }
        });

        confirmButton = (TextView) findViewById(com.belrebex.uban.R.id.complete);
        checkboxLayout = findViewById(com.belrebex.uban.R.id.checkbox_layout);
        selectAllBox = (CheckBox) findViewById(com.belrebex.base.R.id.check_box);
        if(selectType == TYPE_YOUBAN){
            selectAllBox.setText(getString(com.belrebex.base.R.string.all_member2));
        }
        // Ticking selects every candidate. Unticking clears the map and puts the current user back
        // only if they were in the initial list, so with a list that lacks the current user the
        // selection becomes empty.
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectAllBox.isChecked()) {
                    for(UserVo userVo : candidates) {
                        selectedUsers.put(userVo.uid, userVo);
                    }
                } else {
                    selectedUsers.clear();
                    restoreSelf();
                }
                updateConfirmState();
                adapter.notifyDataSetChanged();
            }
        });
        listView = (ListView) findViewById(android.R.id.list);
        adapter = new MailSelectMemberAdapter(this, candidates,true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        switch (selectType){
            case TYPE_YOUBAN:
                title.setText(com.belrebex.base.R.string.select_task);
                break;
            case TYPE_PHONE:
                title.setText(com.belrebex.base.R.string.select_meeting);
                break;
            case TYPE_CHAT:
                title.setText(com.belrebex.base.R.string.select_chat_group);
                break;
        }
    }

    private void initData() {
        // The adapter holds selectedUsers by reference, so later map edits show after
        // notifyDataSetChanged without setting it again.
        adapter.setSelectedUsers(selectedUsers);

        confirmButton.setVisibility(View.VISIBLE);
        // Confirm taps reach this activity's onClick override, which calls onConfirm for the
        // complete button.
        confirmButton.setOnClickListener(this);
        updateConfirmState();
        // The select-all row starts visible only in chat and reminder modes; showInitialUsers may
        // reveal it in phone mode.
        if(selectType == TYPE_CHAT || selectType == TYPE_YOUBAN) {
            checkboxLayout.setVisibility(View.VISIBLE);
        } else {
            checkboxLayout.setVisibility(View.GONE);
        }
        List<UserVo> list = (List) getIntent().getSerializableExtra("users");
        showInitialUsers(list);
    }

    /**
     * Selects the current user, then appends each passed user to candidates and initialUsers and
     * selects them. Phone mode selects only the first 19, so together with the current user the
     * count reaches the cap of 20. Example: 25 users in phone mode give 25 rows and 20 selected
     * (when the current user is not among them), and the select-all row stays hidden because 25 >
     * 20. Select-all is ticked whenever a list is given. The picker result path also calls this,
     * appending to the existing rows.
     */
    private void showInitialUsers(List<UserVo> list) {
        selectedUsers.put(currentUserId, currentUser);

        if(list != null) {
            for(int i = 0; i < list.size(); i++) {
                if(selectType == TYPE_PHONE) {
                    if(i < 19) {
                        selectedUsers.put(list.get(i).uid, list.get(i));
                    }
                } else {
                    selectedUsers.put(list.get(i).uid, list.get(i));
                }
                candidates.add(list.get(i));
                initialUsers.add(list.get(i));
            }
            if(list.size() <= 20 && selectType == TYPE_PHONE) {
                checkboxLayout.setVisibility(View.VISIBLE);
            }
            selectAllBox.setChecked(true);
            updateConfirmState();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Taps on the current user's row change nothing. Deselecting unticks select-all. In phone
        // mode, selecting is refused with a toast once size reaches maxSelect, and the current
        // user counts toward that size: with 19 others plus self, the next tap is blocked.
        UserVo user = candidates.get(position);
        if(user.uid != currentUserId) {
            Long userId = user.uid;
            if (selectedUsers.containsKey(userId)) {
                selectAllBox.setChecked(false);
                selectedUsers.remove(userId);
            } else {
                if(selectType == TYPE_PHONE && selectedUsers.size() >= maxSelect){
                    ToastUtils.show(this, getString(com.belrebex.base.R.string.phone_select_error));
                    return;
                }
                selectedUsers.put(userId, user);
            }
            // Select-all is re-checked whenever every listed member is selected.
            if(allCandidatesSelected()) {
                selectAllBox.setChecked(true);
            }
            updateConfirmState();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true for an empty candidate list, since the loop then finds no miss.
     */
    private boolean allCandidatesSelected() {
        for (UserVo userVo : candidates) {
            if (!selectedUsers.containsKey(userVo.uid)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The label is the confirm text followed by size/maxSelect, for example 3/20. Confirm is
     * disabled only when the current user alone is selected; an empty selection (size 0) leaves it
     * enabled.
     */
    private void updateConfirmState() {
        int size = selectedUsers.size();
        confirmButton.setText(getString(com.belrebex.base.R.string.confirm) + size + "/" + maxSelect);

        boolean containsSelf = selectedUsers.get(currentUserId) != null;
        if(size <= 1) {
            if (containsSelf) {
                confirmButton.setEnabled(false);
            } else {
                confirmButton.setEnabled(true);
            }
        } else {
            confirmButton.setEnabled(true);
        }
    }

    /**
     * Puts the current user back only if they came in the initial list, using that list's object
     * rather than the one loaded from the database.
     */
    private void restoreSelf() {
        for(UserVo initialUser : initialUsers) {
            if(initialUser.uid == currentUserId) {
                selectedUsers.put(initialUser.uid, initialUser);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base class still sees every click; only the complete
        // button id leads to onConfirm.
        super.onClick(v);
        switch (v.getId()){
            case com.belrebex.uban.R.id.complete:
                onConfirm();
                break;
        }
    }

    private void onConfirm() {
        switch (selectType){
            case TYPE_CHAT:
                createChat();
                break;
            case TYPE_PHONE:
                // Copies the map values, so the order follows the HashMap rather than the original
                // list. An empty selection does nothing.
                if(selectedUsers != null && selectedUsers.size() > 0 ){
                    List<UserVo> list = new ArrayList<>();
                    for (UserVo vo : selectedUsers.values()){
                        list.add(vo);
                    }
                    startPhoneSelect(list);
                }
                break;
            case TYPE_YOUBAN:
                // Members exclude the current user. The content falls back to the no-subject
                // string when subject is null or empty. A serialized ScheduleAttach pointing at
                // the mail goes into extra only when both the message and the folder name came
                // from startActivityForEvent.
                Intent intent = new Intent();
                if(selectAllBox.isChecked()) {
                    intent.putExtra("isAll", true);
                }
                ArrayList<UserVo> shareLocalList = new ArrayList<>();
                for (UserVo userVo : selectedUsers.values()) {
                    if(userVo.uid != currentUserId) {
                        shareLocalList.add(userVo);
                    }
                }
                TeamRemindVo teamRemindVo = new TeamRemindVo();
                teamRemindVo.setContent(TextUtils.isEmpty(subject)?getString(com.belrebex.base.R.string.mail_no_subject):subject);
                teamRemindVo.setFromSource(1);
                teamRemindVo.setMembersFromUserVo(shareLocalList);
                teamRemindVo.setFromSource(1);

                MailMessage message = (MailMessage) getIntent().getSerializableExtra("message");
                String folderName = getIntent().getStringExtra("folderName");
                if(message != null && !TextUtils.isEmpty(folderName)){
                    ScheduleAttach attach = new ScheduleAttach(message.getSubject(), message.getAccount().getEmail(), message.getUid(), folderName);
                    teamRemindVo.setExtra(DensityUtil.serialize(attach));
                }
                CreateOrEditTeamRemindActivity.createEventActivity(this,teamRemindVo);
                finish();
                break;
        }
    }

    /**
     * Checks run in order, so with no network only the network toast shows, even if the count is
     * out of range. The count must be 1 to 20, and FloatService must not already be running. On
     * success the users are wrapped as PhoneMemberVo and this screen closes.
     */
    private void startPhoneSelect(List<UserVo> list) {
        int size = list.size();
        if (!NetworkUtils.isNetworkConnected(this)) {
            showToast(getString(com.belrebex.uban.R.string.no_network));
        } else if (size <= 0) {
            showToast(getString(com.belrebex.base.R.string.umeet_at_least_need_on_persion));
        } else if (size > 20) {
            showToast(getString(com.belrebex.base.R.string.umeet_person_title));
        } else if (FloatService.isFloatServiceRunning(this)) {
            showToast(getString(com.belrebex.base.R.string.in_meeting_tips));
        } else {
            ArrayList<PhoneMemberVo> phoneMembers = new ArrayList<>();
            for (UserVo u: list) {
                phoneMembers.add(new PhoneMemberVo(u));
            }
            PhoneSelectActivity.startActivity(this,phoneMembers);
            finish();
        }
    }

    /**
     * Every selected entry, including the current user, becomes a member, with the map key as its
     * string id.
     */
    private ArrayList<GroupUser> buildGroupUsers() {
        ArrayList<GroupUser> groupUsers = new ArrayList<>();
        for(Map.Entry<Long, UserVo> entry : selectedUsers.entrySet()) {
            GroupUser groupUser = new GroupUser();
            groupUser.setUserId(String.valueOf(entry.getKey()));
            groupUser.setUserName(entry.getValue().name);
            groupUsers.add(groupUser);
        }
        return groupUsers;
    }

    /**
     * The name must pass DensityUtil.isValidName and is then trimmed. The progress dialog stays up
     * until the success or failure callback hides it. On failure only the dialog is hidden and the
     * screen stays open.
     */
    private void createNamedChat(String name) {
        if(DensityUtil.isValidName(name)) {
            String groupName = name.trim();
            showProgressDialog();
            AppContext.getInstance().getConversationManager().createGroup(buildGroupUsers(), groupName, false, new DataCallback<String>(this) {
                @Override
                public void onDataSuccess(String groupId) {
                    openChat(groupId);
                }

                public void openChat(String groupId) {
                    MailSelectMemberActivity.this.hideProgressDialog();
                    ChatDetailActivity.mailShareVO = MailSelectMemberActivity.mailShareVO;
                    ChatDetailActivity.startActivity(MailSelectMemberActivity.this, groupId, 2);
                    MailSelectMemberActivity.this.finish();
                }

                @Override
                public void onException(int errorCode, String message) {
                    super.onException(errorCode, message);
                    MailSelectMemberActivity.this.hideProgressDialog();
                }
            });
        } else {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.name_error));
        }
    }

    /**
     * By operator precedence the condition is (two selected, including self) or (exactly one
     * selected). In that case the entry that is not the current user supplies the name and uid for
     * a one-to-one chat of type 1. If the only selection is the current user, uid stays 0 and the
     * name comes from the "name" extra. Larger selections create a group named from the default
     * template with the user name, and an empty selection does nothing.
     */
    private void createChat() {
        if (selectedUsers.size() >= 1) {
            String chatName  = getIntent().getStringExtra("name");
            long uid = 0;
            if (selectedUsers.size() == 2 && selectedUsers.get(currentUserId) != null || selectedUsers.size() ==1 ) {
                for(Map.Entry<Long, UserVo> entry : selectedUsers.entrySet()) {
                    if(currentUserId != Long.valueOf(entry.getKey())) {
                        chatName = entry.getValue().name;
                        uid = entry.getKey();
                    }
                }
                ChatDetailActivity.mailShareVO = mailShareVO;
                ChatDetailActivity.startActivity(this, String.valueOf(uid),chatName  , 1);
            } else {
                createNamedChat(getString(com.belrebex.base.R.string.default_group, AccountManager.getInstance().getUserName()));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            // Request 100 returns a parcelable list under "userList", which showInitialUsers
            // merges into the rows.
            case 100:
                if (resultCode == Activity.RESULT_OK){
                    ArrayList<UserVo> list = data.getParcelableArrayListExtra("userList");
                    showInitialUsers(list);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        mailShareVO = null;
        super.onDestroy();
    }
}
