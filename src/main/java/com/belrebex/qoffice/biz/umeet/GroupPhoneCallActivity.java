/*
 * Group phone meeting screen: it collects the members, asks the server to create the meeting,
 * tracks each person's connection state and lets the user mute, make host, call again, remove
 * people or hang up. The static start methods launch it in create mode, while the notification,
 * the phone-state receiver and the floating window reopen it in renew mode. Each server request is
 * queued as a numbered message on CallSyncHandler, which calls PhoneMeetingApi with one
 * DataListener per request, and those listeners report back through package-private methods such
 * as onMeetingCreated, onHostChanged and onSyncError. callState only moves forward through
 * setCallState, and PhoneCallPrefs carries the meeting id, cached members and last status event
 * between instances.
 */
package com.belrebex.qoffice.biz.umeet;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.permission.PermissionUtils;
import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.viewpager.ImageDotView;
import com.belrebex.core.eventbus.EventNetworkChanged;
import com.belrebex.core.eventbus.PhoneStatusVoEvent;
import com.belrebex.core.util.AppLogger;
import com.belrebex.core.util.NotificationHelper;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.ActionDialog;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.progress.RingProgressView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.phonemeeting.UserMeetingStatus;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.umeet.adapter.GridPagerAdapter;
import com.belrebex.qoffice.biz.umeet.data.PhoneMeetingApi;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.qoffice.push.YoubanService;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class GroupPhoneCallActivity extends SwipeBackActivity {
    /**
     * Bundle keys for the launch extras: CALL_MEMBERS holds a serializable member list, TYPE_MODE
     * selects the create, renew or "finishAll" branch of handleIntent, CALL_SYNC_ORDER goes into
     * the create request, and IS_UNDER_CALLING marks a renew launch that should resume the timer.
     */
    public static final String CALL_MEMBERS = "callMembers";
    public static final String TYPE_MODE = "typeMode";
    public static final String CALL_SYNC_ORDER = "callSyncOrder";
    public static final String MODE_CREATE = "createCall";
    public static final String MODE_RENEW = "renewCall";
    public static final String IS_UNDER_CALLING = "underCalling";
    /**
     * Message code for a scrolling prompt; the handler's other codes, 1 to 8, are written as
     * literals and each maps to one server request in handleMessage.
     */
    public static final int SHOW_SCROLL_TEXT = 0;

    /**
     * Created in onCreate, so it runs on the main looper, and queued requests and delayed prompts
     * execute there. It holds the activity only through a WeakReference, and every method does
     * nothing once that reference is cleared, so pending messages do not keep the screen strongly
     * reachable.
     */
    public static class CallSyncHandler extends Handler {
        WeakReference<GroupPhoneCallActivity> activityRef;
        /**
         * Taken from getCurrentOrgId and sent as the first argument of every request; the
         * callbacks also pass it to handleCallError.
         */
        long userId;
        /**
         * Starts as the meeting id saved in PhoneCallPrefs. MembersSyncCallback replaces it with
         * the id the server returns, and messages 2 to 8 send whatever value it holds when they
         * run. It is separate from the activity's meetId.
         */
        String meetingId;
        /**
         * 1 when launched through the FromOrder entry points and 2 otherwise; only the create
         * request reads it.
         */
        private int syncOrder;
        private PhoneMeetingApi repo;

        private CallSyncHandler(GroupPhoneCallActivity activity, int syncOrder) {
            activityRef = new WeakReference<>(activity);
            repo = AppContext.getComponent().getPhoneMeetingApi();
            userId = AccountManager.getInstance().getCurrentOrgId();
            meetingId = PhoneCallPrefs.getMeetId();
            this.syncOrder = syncOrder;
        }

        /**
         * Message 1 asks the server to create the meeting with these members; MembersSyncCallback
         * handles the answer.
         */
        private void syncAddMembers(List<PhoneMemberVo> members) {
            GroupPhoneCallActivity activity = activityRef.get();
            if(activity != null) {
                repo.createPhoneMeeting(userId, syncOrder, members, new MembersSyncCallback(this));
            }
        }

        /**
         * Message 2 clears the repository, then sends removeMember for this user and meeting.
         * HangupCallback ends the call on success and shows the failure dialog on error.
         */
        private void loadMembers() {
            GroupPhoneCallActivity activity = activityRef.get();
            if(activity != null) {
                repo.clear();
                repo.removeMember(userId, meetingId, new HangupCallback(this));
            }
        }

        /**
         * Message 3 comes from the dialog's mute action. The member is wrapped in one-item phone
         * and uid lists for inviteMembers, and MuteMemberCallback shows the result.
         */
        private void inviteMember(PhoneMemberVo member) {
            GroupPhoneCallActivity activity = activityRef.get();
            if(activity != null) {
                ArrayList<String> phones = new ArrayList<>(1);
                ArrayList<String> uids = new ArrayList<>(1);
                phones.add(member.getPhone());
                uids.add(member.getUserId());
                repo.inviteMembers(userId, meetingId, phones, uids, new MuteMemberCallback(this, member));
            }
        }


        /**
         * Message 4 comes from the same dialog action when the member is already muted. It sends
         * one-item lists to removeMembers, and UnmuteCallback shows the result.
         */
        private void removeMember(PhoneMemberVo member) {
            GroupPhoneCallActivity activity = activityRef.get();
            if(activity != null) {
                ArrayList<String> phones = new ArrayList<>(1);
                ArrayList<String> uids = new ArrayList<>(1);
                phones.add(member.getPhone());
                uids.add(member.getUserId());
                repo.removeMembers(userId, meetingId, phones, uids, new UnmuteCallback(this, member));
            }
        }


        /**
         * Message 5: the role arrives in arg1, 2 to make the member host and 0 to remove the role.
         * RoleCallback passes that role back to onHostChanged.
         */
        private void setMemberRole(PhoneMemberVo member, int role) {
            GroupPhoneCallActivity activity = activityRef.get();
            if(activity != null) {
                repo.updateMember(userId, meetingId, member.getPhone(),
                        role, member.getUserId(), new RoleCallback(this, member, role));
            }
        }

        /**
         * Message 6 comes from the dialog's hang-up action for a member who is still on the line.
         * RemoveMemberCallback clears hostMember if that member was the host.
         */
        private void kickMember(PhoneMemberVo member) {
            GroupPhoneCallActivity activity = activityRef.get();
            if(activity != null) {
                repo.updateMemberInfo(userId, meetingId, member.getPhone(), member.getUserId(),
                        new RemoveMemberCallback(this, member));
            }
        }

        /**
         * Message 8: arg1 is 1 for people added through the picker and 2 for calling one member
         * again. InviteCallback uses it to decide whether pendingMembers is cleared.
         */
        private void setMemberStatus(ArrayList<PhoneMemberVo> members, int type) {
            GroupPhoneCallActivity activity = activityRef.get();
            if(activity != null) {
                repo.addMembers(userId, meetingId, members, new InviteCallback(this, members, type));
            }
        }

        /**
         * Message 7 asks for the meeting's state, and FinishCallback ends the call when the answer
         * is 0. It is sent on a renew launch with a meeting id, when the network returns, and on a
         * network retry.
         */
        private void fetchMeetingStatus() {
            GroupPhoneCallActivity activity = activityRef.get();
            if(activity != null) {
                repo.queryCount(meetingId, new FinishCallback(this));
            }
        }

        /**
         * Everything is dropped once the activity is gone. The casts follow the senders:
         * SHOW_SCROLL_TEXT carries a String, 1 and 8 carry a member list, 3 to 6 carry one member,
         * and 5 and 8 also put a number in arg1.
         */
        @Override
        public void handleMessage(Message msg)  {
            GroupPhoneCallActivity activity = activityRef.get();
            if(activity != null) {
                super.handleMessage(msg);
                switch(msg.what) {
                    case SHOW_SCROLL_TEXT:
                        activity.showPrompt((String) msg.obj);
                        break;
                    case 1:
                        syncAddMembers((List<PhoneMemberVo>) msg.obj);
                        break;
                    case 2:
                        loadMembers();
                        break;
                    case 3:
                        inviteMember((PhoneMemberVo) msg.obj);
                        break;
                    case 4:
                        removeMember((PhoneMemberVo) msg.obj);
                        break;
                    case 5:
                        setMemberRole((PhoneMemberVo) msg.obj, msg.arg1);
                        break;
                    case 6:
                        kickMember((PhoneMemberVo) msg.obj);
                        break;
                    case 7:
                        fetchMeetingStatus();
                        break;
                    case 8:
                        setMemberStatus((ArrayList<PhoneMemberVo>) msg.obj, msg.arg1);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @BindView(R.id.connecting_tip_tv)
    TextView connectingTipTv;
    @BindView(R.id.chronometer)
    Chronometer chronometer;
    @BindView(R.id.image_dot_view)
    ImageDotView imageDotView;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.prompt_tv)
    TextView promptTv;
    @BindView(R.id.minimize_iv)
    ImageView minimizeIv;
    @BindView(R.id.close_iv)
    ImageView closeIv;
    @BindView(R.id.host_avatar_view)
    AvatarImageView hostAvatarView;
    @BindView(R.id.host_name_tv)
    TextView hostNameTv;
    @BindView(R.id.host_phone_state_tv)
    TextView hostPhoneStateTv;
    @BindView(R.id.host_role_iv)
    ImageView hostRoleIv;
    @BindView(R.id.org_name_tv)
    TextView orgNameTv;
    /**
     * Ring around the user's own avatar. It is shown at alpha 0.8 while the user is connected and
     * hidden for the other states.
     */
    @BindView(R.id.ringProgressView)
    RingProgressView ringProgressView;

    /**
     * Pages the member grid straight from memberList, so list changes appear after
     * notifyDataSetChanged. A tap on cell 0 of page 0 opens the picker instead of a member.
     */
    private GridPagerAdapter memberAdapter;
    /**
     * The people in the call other than the user, who has separate host views; in create mode the
     * user's own entry is removed. The list is cached under meetId in onPause and restored from
     * that cache in renew mode.
     */
    private final List<PhoneMemberVo> memberList = new ArrayList<>();
    /**
     * People picked before the server returned a meeting id. onMeetingCreated sends them with
     * message 8 type 1, and a successful InviteCallback clears the list.
     */
    private final List<PhoneMemberVo> pendingMembers = new ArrayList<>();
    /**
     * The member the user made host from this screen, or null. While it is set, the dialog shows a
     * prompt instead of sending a second set-host request.
     */
    private PhoneMemberVo hostMember;
    private ActionDialog actionDialog;
    private TextView hangupOrInviteTv;
    private TextView hostTv;
    private TextView muteTv;
    private TextView closeDialogTv;
    private ConfirmDialog networkDialog;
    private Unbinder unbinder;
    private MediaPlayer player;
    private CallSyncHandler syncHandler;
    private String meetId;
    /**
     * Set in state 1 and cleared when the call ends; while it is true the back key is swallowed.
     */
    private boolean callLocked;
    /**
     * The user's own entry from the latest status list, or null before the first list arrives;
     * buildSelfMember and the host views read it.
     */
    private UserMeetingStatus hostStatus;
    private PhoneStateReceiver phoneStateReceiver;
    /**
     * Call progress: 0 not started, 1 waiting for the create request, 2 meeting created, 3
     * reopened during a call with a known meeting, 4 leaving after confirmation, 5 ended. It
     * changes only through setCallState, except in endCallNow. MembersSyncCallback reads it to
     * tell whether the user quit while the meeting was being created.
     */
    int callState = 0;


    /**
     * Converts contacts to members and launches with sync order 1.
     */
    public static void startCallForUserVoFromOrder(Context context, List<UserVo> list) {
        startCallForMemberVoFromOrder(context, PhoneCallUtils.toPhoneMembers(list));
    }

    /**
     * While the floating call window is running, only an in-meeting toast is shown. If no other
     * valid member remains, the contact picker opens instead. Otherwise the screen starts in
     * create mode with sync order 1.
     */
    public static void startCallForMemberVoFromOrder(Context context, List<PhoneMemberVo> list) {
        if(FloatService.isFloatServiceRunning(context)) {
            ToastUtils.showToast(context, context.getString(R.string.in_meeting_tips));
        } else {
            // Mutates the caller's list: null entries and entries without a user id are dropped
            // before the check and before the list is serialized into the extras.
            filter(list);
            if(!PhoneCallUtils.hasOtherMembers(list)) {
                SelectPersonActivity.startCommonActivity(context, 15, 1, 20, 2, PhoneCallUtils.getSelectLimit());
            } else {
                Intent intent = new Intent(context, GroupPhoneCallActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(CALL_MEMBERS, ((Serializable) list));
                bundle.putString(TYPE_MODE, MODE_CREATE);
                bundle.putInt(CALL_SYNC_ORDER, 1);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }

    public static void startCallForUserVo(Context context, List<UserVo> list) {
        startCallForMemberVo(context, PhoneCallUtils.toPhoneMembers(list));
    }

    /**
     * Removes null members and members with an empty user id in place, then returns the same list;
     * a null or empty list is returned as is. Example: [A, null, B with an empty id] becomes [A].
     */
    public static List<PhoneMemberVo> filter(List<PhoneMemberVo> list) {
        if(!CollectionUtils.isEmpty((Collection<PhoneMemberVo>)list)) {
            Iterator<PhoneMemberVo> iterator = list.iterator();
            while(iterator.hasNext()) {
                PhoneMemberVo member = iterator.next();
                if(member == null || TextUtils.isEmpty(member.getUserId())) {
                    iterator.remove();
                }
            }
        }
        return list;
    }

    /**
     * Works like startCallForMemberVoFromOrder, except that it stores no sync order, so onCreate
     * falls back to 2, and the picker opens with a different first code.
     */
    public static void startCallForMemberVo(Context context, List<PhoneMemberVo> list) {
        if(FloatService.isFloatServiceRunning(context)) {
            ToastUtils.showToast(context, context.getString(R.string.in_meeting_tips));
        } else {
            filter(list);
            if(!PhoneCallUtils.hasOtherMembers(list)) {
                SelectPersonActivity.startCommonActivity(context, 6, 1, 20, 2, PhoneCallUtils.getSelectLimit());
            } else {
                Intent intent = new Intent(context, GroupPhoneCallActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(CALL_MEMBERS, ((Serializable) list));
                bundle.putString(TYPE_MODE, MODE_CREATE);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Builds the intent that reopens a running call: renew mode with the under-calling flag, so
     * handleIntent resumes the timer and checks the meeting. FLAG_ACTIVITY_NEW_TASK allows
     * starting it from a context that is not an activity.
     */
    public static Intent getGroupCallIntent(Context context) {
        Intent callIntent = new Intent(context, GroupPhoneCallActivity.class);
        callIntent.putExtra(IS_UNDER_CALLING, true);
        callIntent.putExtra(TYPE_MODE, MODE_RENEW);
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return callIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLogger.logInfo("Float-oncreat", System.currentTimeMillis() + "");
        super.onCreate(savedInstanceState);
        // Creating a call needs the network, so without one the screen closes before any view,
        // receiver or handler is set up; renew mode opens regardless. Every launch intent shown
        // here carries TYPE_MODE, so getExtras is relied on to be non-null.
        if(!NetworkUtils.isNetworkConnected(this) && MODE_CREATE.equals(this.getIntent().getExtras().getString(TYPE_MODE))) {
            ToastUtils.showToast(this, com.belrebex.uban.R.string.net_error);
            finish();
        } else {
            setContentView(R.layout.activity_groupcalling);
            registerPhoneStateReceiver();
            // Order matters here. Views are bound before setupViews, and syncHandler exists before
            // setupViews passes it to the adapter and before handleIntent, whose setCallState
            // sends messages.
            unbinder = ButterKnife.bind(this);
            EventBus.getDefault().register(this);
            int syncOrder = getIntent().getIntExtra(CALL_SYNC_ORDER, 2);
            syncHandler = new CallSyncHandler(this, syncOrder);
            setupViews();
            handleIntent(getIntent());
            // Asks for the overlay permission used by the floating window; the call goes ahead
            // whether or not it is granted.
            if (!PermissionUtils.checkFloatPermission(this)) {
                PermissionUtils.requestFloatPermission(this);
            }
            AppLogger.logInfo("Float-oncreat-end", System.currentTimeMillis() + "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopFloatService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(!TextUtils.isEmpty(meetId) && !CollectionUtils.isEmpty((Collection<PhoneMemberVo>)memberList)) {
            PhoneCallPrefs.cacheGroupMembers(meetId, memberList);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AppLogger.logInfo("Float-onNewIntent", System.currentTimeMillis() + "");
        super.onNewIntent(intent);
        handleIntent(intent);
        AppLogger.logInfo("Float-onNewIntent-end", System.currentTimeMillis() + "");
    }

    /**
     * Listens for phone state changes at the highest priority, and PhoneStateReceiver brings this
     * screen back when the phone goes off hook. onDestroy unregisters it.
     */
    private void registerPhoneStateReceiver() {
        phoneStateReceiver = new PhoneStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(phoneStateReceiver, filter);
    }

    /**
     * Dispatches on TYPE_MODE. Create mode stores the org name and start time, fills memberList
     * from the extras and starts calling (state 1). Renew mode restores members and, if the call
     * is live, resumes the timer and then either queries the meeting (state 3) or ends the call
     * (state 5). "finishAll" only closes the screen.
     */
    private void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        String mode = bundle.getString(TYPE_MODE);
        if(MODE_CREATE.equals(mode)) {
            PhoneCallPrefs.setSelectedOrg(AccountManager.getInstance().getCurrentOrgName());
            PhoneCallPrefs.setStartTime(System.currentTimeMillis() + "");
            orgNameTv.setText(getString(R.string.phone_org_pay, AccountManager.getInstance().getCurrentOrgName()));
            List<PhoneMemberVo> members = (ArrayList<PhoneMemberVo>) bundle.getSerializable(CALL_MEMBERS);
            if (members != null && !members.isEmpty()) {
                memberList.addAll(PhoneCallUtils.assignRoles(members));
                // Drops the user's own entry, so the user is not sent as a member in message 1 and
                // appears only in the host views.
                for(int i = 0; i < memberList.size(); i++) {
                    PhoneMemberVo member = memberList.get(i);
                    if(!TextUtils.isEmpty(member.getUserId()) && AccountManager.getInstance().getUid().equals(member.getUserId())) {
                        memberList.remove(i);
                    }
                }
            }
            setCallState(1);
        } else if(MODE_RENEW.equals(mode)) {
            orgNameTv.setText(getString(R.string.phone_org_pay, PhoneCallPrefs.getSelectedOrg()));
            meetId = PhoneCallPrefs.getMeetId();
            // Members are loaded only while the list is still empty, so a reused instance keeps
            // its live list instead of duplicating entries. Without a saved meeting id, the
            // repository's own member list is used.
            if(memberList.isEmpty()) {
                if(!TextUtils.isEmpty(meetId)) {
                    memberList.addAll(PhoneCallUtils.assignRoles(PhoneCallPrefs.getGroupMembers(meetId)));
                } else {
                    PhoneMeetingApi meetApi = AppContext.getComponent().getPhoneMeetingApi();
                    List<PhoneMemberVo> cachedMembers = meetApi.getMembers();
                    memberList.addAll(PhoneCallUtils.assignRoles(cachedMembers));
                }
            }
            boolean isUnderCalling = bundle.getBoolean(IS_UNDER_CALLING, false);
            if(isUnderCalling) {
                // The chronometer shows the time elapsed since its base, so the base from
                // getElapsedCallTime decides where the resumed timer continues.
                chronometer.setBase(PhoneCallUtils.getElapsedCallTime());
                chronometer.start();
                if(!TextUtils.isEmpty(meetId)) {
                    setCallState(3);
                    syncHandler.sendMessage(syncHandler.obtainMessage(7));
                } else if(callState != 1) {
                    setCallState(5);
                }
            }
        } else if("finishAll".equals(mode)) {
            finish();
        }
    }

    /**
     * Fills in the user's own avatar and builds the member pager; the dot indicator follows the
     * selected page.
     */
    private void setupViews() {
        hostAvatarView.setUserInfo(AccountManager.getInstance().getUserName(), AccountManager.getInstance().getUid());
        hostAvatarView.setRadius(0);
        promptTv.setVisibility(View.INVISIBLE);
        memberAdapter = new GridPagerAdapter(this, syncHandler, memberList);
        memberAdapter.setOnItemClickListener(new GridPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View parent, int pageIndex, int holderIndex) {
                // Cell 0 of page 0 is the invite cell. Any other cell opens the action dialog for
                // the member at that page and position.
                if(pageIndex == 0 && holderIndex == 0) {
                    MobclickAgent.onEvent(GroupPhoneCallActivity.this, "callpage_invitebotton_click");
                    EventLogger.logEvent(617);
                    // Invites are allowed only while fewer than 19 people are listed. The picker
                    // answers through onActivityResult with request code 80.
                    if(memberList.size() < 19) {
                        List<UserVo> users = PhoneCallUtils.toUserVos(memberList);
                        SelectPersonActivity.startCommonActivityForResult(GroupPhoneCallActivity.this, 7, 1, 20, 2, PhoneCallUtils.getSelectLimit(), users, 0, 80);
                    }
                } else {
                    showMemberDialog(PhoneCallUtils.getMemberAt(memberList, pageIndex, holderIndex));
                }
            }
        });
        viewpager.setAdapter(memberAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                imageDotView.setSelection(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        imageDotView.setSelectBitmap(R.drawable.group_call_selected_dot);
        imageDotView.setmNormalBitmap(R.drawable.group_call_unselected_dot);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 80 && data != null) {
            List<PhoneMemberVo> newUsers = PhoneCallUtils.toPhoneMembers(data.getParcelableArrayListExtra("userList"));
            if (newUsers == null || newUsers.isEmpty()) {
                return;
            }
            newUsers.removeAll(memberList);
            if (memberList.size() <= 19) {
                memberList.addAll(0, newUsers);
                memberAdapter.notifyDataSetChanged();
                imageDotView.setImageCount(memberAdapter.getCount());
                imageDotView.setSelection(viewpager.getCurrentItem());
                if(TextUtils.isEmpty(meetId)) {
                    pendingMembers.addAll(newUsers);
                } else {
                    syncHandler.sendMessage(syncHandler.obtainMessage(8, 1, 0, newUsers));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the action dialog for one member. A null member shows an unknown-error toast, and a
     * member in state 3 (ringing) gets no dialog. The dialog is created once and reused, and its
     * listeners are set again on each call because they capture this member. The button labels set
     * further down decide what each listener sends.
     */
    private void showMemberDialog(final PhoneMemberVo member) {
        MobclickAgent.onEvent(this, "callpage_heads_click");
        EventLogger.logEvent(618);
        if(member == null) {
            showToast(getString(R.string.RET_UNKNOWN));
        } else if(member.getState() != 3) {
            if(actionDialog == null) {
                initActionDialog();
            }
            actionDialog.findViewById(R.id.dialog_background).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionDialog.dismiss();
                }
            });
            closeDialogTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionDialog.dismiss();
                }
            });
            muteTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(GroupPhoneCallActivity.this, "popup_bannedtopost_click");
                    EventLogger.logEvent(623);
                    // The label set below records whether the member is muted: the mute label
                    // sends message 3, and the cancel label sends message 4.
                    if(getString(R.string.call_action_slient).equals(muteTv.getText().toString())) {
                        syncHandler.sendMessage(syncHandler.obtainMessage(3, member));
                    } else {
                        syncHandler.sendMessage(syncHandler.obtainMessage(4, member));
                    }
                    actionDialog.dismiss();
                }
            });
            hostTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(GroupPhoneCallActivity.this, "popup_settingcompere_click");
                    EventLogger.logEvent(622);
                    // The set-host label sends message 5 with role 2 unless a host already exists,
                    // in which case only a prompt appears. The cancel-host label sends role 0.
                    if(getString(R.string.call_action_sethost).equals(hostTv.getText().toString())) {
                        if (hostMember != null) {
                            syncHandler.sendMessage(syncHandler.obtainMessage(SHOW_SCROLL_TEXT, getString(R.string.call_action_already_havehost)));
                        } else {
                            syncHandler.sendMessage(syncHandler.obtainMessage(5, 2, 0, member));
                        }
                    } else {
                        syncHandler.sendMessage(syncHandler.obtainMessage(5, 0, 0, member));
                    }
                    actionDialog.dismiss();
                }
            });
            hangupOrInviteTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(GroupPhoneCallActivity.this, "popup_hangup_click");
                    EventLogger.logEvent(621);
                    // The call-again label appears only for members in state 0 or 1. It marks the
                    // member as ringing (state 3) at once and re-adds them with message 8 type 2;
                    // for the user's own entry, hostStatus is changed instead. When the dialog
                    // came from the user's avatar, hostStatus cannot be null here, because
                    // buildSelfMember reports state 3 when it is null and state 3 never opens the
                    // dialog. Any other label sends message 6.
                    if(getString(R.string.umeeting_phone_tip).equals(hangupOrInviteTv.getText().toString())) {
                        if(PhoneCallUtils.isSameNumber(member.getUserId(), AccountManager.getInstance().getUid())) {
                            hostStatus.setConnectStatus(3);
                            updateHostStatus(hostStatus);
                        } else {
                            member.setState(3);
                            memberAdapter.notifyDataSetChanged();
                        }
                        ArrayList<PhoneMemberVo> invitees = new ArrayList<>(1);
                        invitees.add(member);
                        syncHandler.sendMessage(syncHandler.obtainMessage(8, 2, 0, invitees));
                    } else {
                        syncHandler.sendMessage(syncHandler.obtainMessage(6, member));
                    }
                    actionDialog.dismiss();
                }
            });
            // Default setup: the mute label follows isForbidden and both buttons are enabled. The
            // checks below may override this.
            if(!member.isForbidden()) {
                muteTv.setText(R.string.call_action_slient);
            } else {
                muteTv.setText(R.string.call_action_slient_cancel);
            }
            Drawable drawableLeft = ContextCompat.getDrawable(this, R.drawable.uslient_btn_selector);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            muteTv.setCompoundDrawables(null, drawableLeft, null, null);
            muteTv.setClickable(true);
            drawableLeft = ContextCompat.getDrawable(this, R.drawable.uhost_btn_selector);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            hostTv.setCompoundDrawables(null, drawableLeft, null, null);
            hostTv.setClickable(true);
            // For the host, muting is disabled and the host button offers removal. For anyone
            // else, setting a host is disabled while a host already exists.
            if(member.getRole() == 2 || (hostMember != null && hostMember.getUserId().equals(member.getUserId()))) {
                hostTv.setText(getString(R.string.call_action_canclehost));
                drawableLeft = ContextCompat.getDrawable(this, R.drawable.dfth_thmb_jy_unpress);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                muteTv.setCompoundDrawables(null, drawableLeft, null, null);
                muteTv.setText(R.string.call_action_slient);
                muteTv.setClickable(false);
            } else {
                hostTv.setText(getString(R.string.call_action_sethost));
                if(hostMember != null){
                    drawableLeft = ContextCompat.getDrawable(this, R.drawable.dfth_thmb_swzcr_unpress);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    hostTv.setCompoundDrawables(null, drawableLeft, null, null);
                    hostTv.setClickable(false);
                }
            }
            // Members in state 0 or 1 are off the call, so the hang-up button becomes call-again
            // and both mute and host are disabled, overriding the choices above. Everyone else
            // gets the hang-up label.
            if(member.getState() == 1 || member.getState() == 0) {
                hangupOrInviteTv.setText(getString(R.string.umeeting_phone_tip));
                drawableLeft = ContextCompat.getDrawable(this, R.drawable.call_bg_selector);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                hangupOrInviteTv.setCompoundDrawables(null, drawableLeft, null, null);
                drawableLeft = ContextCompat.getDrawable(this, R.drawable.dfth_thmb_jy_unpress);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                muteTv.setCompoundDrawables(null, drawableLeft, null, null);
                muteTv.setText(R.string.call_action_slient);
                muteTv.setClickable(false);
                drawableLeft = ContextCompat.getDrawable(this, R.drawable.dfth_thmb_swzcr_unpress);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                hostTv.setCompoundDrawables(null, drawableLeft, null, null);
                hostTv.setText(getString(R.string.call_action_sethost));
                hostTv.setClickable(false);
            } else {
                hangupOrInviteTv.setText(getString(R.string.call_action_finish));
                drawableLeft = ContextCompat.getDrawable(this, R.drawable.uclose_phone_btn_selector);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                hangupOrInviteTv.setCompoundDrawables(null, drawableLeft, null, null);
            }
            actionDialog.show();
        }
    }

    /**
     * Inflates the dialog once and keeps its four buttons in fields, so showMemberDialog can
     * relabel them on each open.
     */
    private void initActionDialog() {
        actionDialog = new ActionDialog(this, R.style.PedometerMore);
        actionDialog.setContentView(R.layout.dialog_view_group_call_action);
        hangupOrInviteTv = (TextView) actionDialog.findViewById(R.id.hangup_or_invite_tv);
        hostTv = (TextView) actionDialog.findViewById(R.id.host_tv);
        muteTv = (TextView) actionDialog.findViewById(R.id.mute_tv);
        closeDialogTv = (TextView) actionDialog.findViewById(R.id.close_dialog_tv);
    }

    /**
     * Flashes msg over the prompt. Over 800 ms it rises 80 pixels, fades out and shrinks from 1.2
     * to 0.6 about its centre, then snaps back because fillAfter is false, and the default hint
     * text returns. Empty text, or a call after the views are unbound, does nothing.
     */
    private void showPrompt(String msg) {
        if(!TextUtils.isEmpty(msg) && promptTv != null) {
            promptTv.setText(msg);
            TranslateAnimation translate = new TranslateAnimation(0, 0, 0, -80);
            AlphaAnimation alpha = new AlphaAnimation(1, 0);
            ScaleAnimation scale = new ScaleAnimation(1.2f, 0.6f, 1.2f, 0.6f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(translate);
            animationSet.addAnimation(alpha);
            animationSet.addAnimation(scale);
            animationSet.setDuration(800);
            animationSet.setFillAfter(false);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Clicks on the prompt are disabled while it animates and enabled again when
                    // it ends.
                    promptTv.setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    promptTv.setClickable(true);
                    promptTv.setText(getString(R.string.click_head_more_operation));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            promptTv.startAnimation(animationSet);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(callState < 4) {
            FloatService.startService(this);
        }
        try {
            if (player != null && player.isPlaying()) {
                player.stop();
                player.release();
            }
        } catch (RuntimeException ignored) {

        }
    }

    /**
     * Plays the hint once when calling starts. The player releases itself on completion, and
     * onStop covers the case where the screen stops first.
     */
    private void playHintSound() {
        player = MediaPlayer.create(this, R.raw.group_meet_voice_hint);
        player.start();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    /**
     * Stops the floating window if it is running; any failure is only logged.
     */
    private void stopFloatService() {
        try {
            if(FloatService.isFloatServiceRunning(this)) {
                Intent intent = new Intent(this, FloatService.class);
                stopService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the three toolbar actions. The user's avatar opens the dialog for the user's own
     * entry, minimize hands the call to the floating window and closes the screen, and close
     * depends on callState.
     */
    @OnClick({R.id.close_iv, R.id.minimize_iv, R.id.host_avatar_layout})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.host_avatar_layout:
                PhoneMemberVo host = buildSelfMember();
                showMemberDialog(host);
                break;
            case R.id.minimize_iv:
                MobclickAgent.onEvent(this, "callpage_shrinkbotton_click");
                EventLogger.logEvent(620);
                FloatService.startService(this);
                finish();
                break;
            case R.id.close_iv: //挂断
                MobclickAgent.onEvent(this, "callpage_hangupbotton_click");
                EventLogger.logEvent(619);
                // A created or resumed meeting (state 2 or 3) is left only after confirmation,
                // which moves to state 4 and asks the server to hang up. In states 0 and 1, the
                // delayed create request (message 1) is withdrawn if still queued and the call
                // ends locally; in state 4 this only ends it.
                if(callState == 2 || callState == 3) {
                    showCloseDialog();
                } else {
                    if (callState <= 1) {
                        syncHandler.removeMessages(1);
                    }
                    setCallState(5);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a member for the user from hostStatus. With no status yet it reports state 3, role 1
     * and not muted, and state 3 keeps showMemberDialog from opening for it.
     */
    private PhoneMemberVo buildSelfMember() {
        PhoneMemberVo host = new PhoneMemberVo(AccountManager.getInstance().getUid());
        host.setPhone(AccountManager.getInstance().getPhone());
        host.setName(AccountManager.getInstance().getUserName());
        if(hostStatus == null) {
            host.setState(3);
            host.setRole(1);
            host.setisForbidden(false);
        } else {
            host.setState(hostStatus.getConnectStatus());
            host.setRole(hostStatus.getRole());
            host.setisForbidden(hostStatus.getIsForbidden());
        }
        return host;
    }

    /**
     * Confirmation for leaving a live meeting; confirming moves the call to state 4.
     */
    private void showCloseDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                setCallState(4);
            }
        });
        dialog.setTitle(getString(R.string.close_meeting_tips));
        View detailView = LayoutInflater.from(this).inflate(R.layout.dialog_text_view, null);
        TextView contentTv = ((TextView) detailView);
        contentTv.setText(getString(R.string.close_meeting_details));
        dialog.setConfirmText(getString(R.string.close_meeting_dialog));
        dialog.setCustomView(detailView);
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(callLocked) {
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(phoneStateReceiver != null) {
            try {
                unregisterReceiver(phoneStateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EventBus.getDefault().unregister(this);
        if(unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Moves callState forward only: a request for a state at or below the current one is ignored,
     * so each step's side effects run at most once per instance. Example: at 3, setCallState(2)
     * does nothing and setCallState(5) ends the call. State 2 only records the value.
     */
    private void setCallState(int state) {
        if(callState < state) {
            callState = state;
            switch (callState) {
                case 1:
                    // Starting a new call clears the previous meeting's saved id, status event and
                    // session flag, and marks a call in progress.
                    PhoneCallPrefs.setSessionActive(false);
                    PhoneCallPrefs.setInProgress(true);
                    PhoneCallPrefs.setMeetId("");
                    PhoneCallPrefs.setStatusEvent(null);
                    callLocked = true;
                    promptTv.setVisibility(View.INVISIBLE);
                    minimizeIv.setVisibility(View.GONE);
                    memberAdapter.setCallMode(true);
                    memberAdapter.notifyDataSetChanged();
                    imageDotView.setImageCount(memberAdapter.getCount());
                    imageDotView.setSelection(viewpager.getCurrentItem());
                    chronometer.start();
                    playHintSound();
                    // The create request is delayed by 3 s, so a close in that window, which
                    // removes message 1 in onClick, never reaches the server. The message carries
                    // the live memberList rather than a copy.
                    syncHandler.sendMessageDelayed(syncHandler.obtainMessage(1, memberList), 3000);
                    break;
                case 3:
                    // Reopened during a call: rebuilds the grid and the host views from the last
                    // cached status event.
                    updateMemberStatus();
                    imageDotView.setImageCount(memberAdapter.getCount());
                    imageDotView.setSelection(viewpager.getCurrentItem());
                    break;
                case 4:
                    chronometer.stop();
                    minimizeIv.setVisibility(View.GONE);
                    // Asks the server to leave the meeting; HangupCallback then calls hangUp,
                    // which reaches state 5.
                    syncHandler.sendMessage(syncHandler.obtainMessage(2));
                    break;
                case 5:
                    // Local end of the call: every member is shown in state 1, the back key is
                    // released and the notification removed. After 1 s a finishAll launch closes
                    // the screen, so the end prompt stays visible until then.
                    meetId = "";
                    PhoneCallPrefs.setInProgress(false);
                    PhoneCallPrefs.setSessionActive(false);
                    syncHandler.sendMessage(syncHandler.obtainMessage(SHOW_SCROLL_TEXT, getString(R.string.call_end)));
                    for(PhoneMemberVo member : memberList) {
                        member.setState(1);
                    }
                    memberAdapter.notifyDataSetChanged();
                    callLocked = false;
                    NotificationHelper.getNotificationManager().cancel(YoubanService.GROUP_CALL_NOTIFICATION_ID);
                    ThreadUtils.postDelayed(this::sendFinishAll, 1000);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Launches this activity with CLEAR_TOP and mode finishAll. Whichever instance receives it,
     * through onCreate or onNewIntent, reaches the finishAll branch of handleIntent and closes.
     */
    final void sendFinishAll() {
        Intent intent = new Intent(getBaseContext(), GroupPhoneCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(TYPE_MODE, "finishAll");
        startActivity(intent);
    }

    /**
     * Has the same effects as state 5 in setCallState, but sets the state directly, so it works
     * even when already ended, and finishes at once without the 1 s delay. The create, hang-up,
     * status, role, remove and add callbacks pass it to handleCallError.
     */
    final void endCallNow() {
        callState = 5;
        meetId = "";
        PhoneCallPrefs.setInProgress(false);
        PhoneCallPrefs.setSessionActive(false);
        syncHandler.sendMessage(syncHandler.obtainMessage(SHOW_SCROLL_TEXT, getString(R.string.call_end)));
        for(PhoneMemberVo member : memberList) {
            member.setState(1);
        }
        memberAdapter.notifyDataSetChanged();
        callLocked = false;
        NotificationHelper.getNotificationManager().cancel(YoubanService.GROUP_CALL_NOTIFICATION_ID);
        finish();
    }

    /**
     * Replays the status event saved by handleStatusEvent, but only if it belongs to the current
     * meeting; otherwise the grid is just redrawn. The user's own entry becomes hostStatus and,
     * once the session is active, sets the host views the same way updateHostStatus does, without
     * the ring animation or the tip.
     */
    private void updateMemberStatus() {
        PhoneStatusVoEvent statusEvent = PhoneCallPrefs.getStatusEvent();
        if(statusEvent != null && statusEvent.statusList != null) {
            if(TextUtils.equals(statusEvent.meetId, meetId)) {
                ArrayList<UserMeetingStatus> statusList = statusEvent.statusList;

                for(UserMeetingStatus status : statusList) {
                    if(PhoneCallUtils.isSameNumber(AccountManager.getInstance().getUid(), status.getUid())) {
                        hostStatus = status;
                        if(PhoneCallPrefs.isSessionActive()) {
                            memberAdapter.setCallMode(false);
                            promptTv.setVisibility(View.VISIBLE);
                            connectingTipTv.setVisibility(View.GONE);
                            minimizeIv.setVisibility(View.VISIBLE);
                            ringProgressView.setAlpha(1.0f);
                            switch (hostStatus.getConnectStatus()) {
                                case 0:
                                case 1:
                                    ringProgressView.setVisibility(View.GONE);
                                    hostPhoneStateTv.setVisibility(View.VISIBLE);
                                    hostPhoneStateTv.setText(R.string.call_over);
                                    hostNameTv.setTextColor(getResources().getColor(R.color.c_88));
                                    break;
                                case 2:
                                    ringProgressView.setVisibility(View.VISIBLE);
                                    ringProgressView.setAlpha(0.8f);
                                    hostPhoneStateTv.setVisibility(View.GONE);
                                    hostNameTv.setTextColor(getResources().getColor(R.color.c_cc));
                                    break;
                                case 3:
                                    ringProgressView.setVisibility(View.GONE);
                                    hostPhoneStateTv.setVisibility(View.VISIBLE);
                                    hostPhoneStateTv.setText(R.string.ringing);
                                    hostNameTv.setTextColor(getResources().getColor(R.color.c_88));
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    }
                }
                memberAdapter.updateMembers(statusList, true);
            } else {
                memberAdapter.notifyDataSetChanged();
            }
        } else {
            memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by FinishCallback with the status-query result. Only 0 ends the call, with a
     * meeting-finished toast; any other value is ignored.
     */
    void onMeetingFinished(int orderId) {
        if(orderId == 0) {
            showToast(getString(R.string.umeet_has_finished));
            setCallState(5);
        }
    }

    /**
     * Only additions from the picker (type 1) clear the pending list; a type 2 call-again leaves
     * it unchanged.
     */
    void clearPendingMembers(ArrayList<PhoneMemberVo> list, int operationType) {
        if(operationType == 1) {
            if(!pendingMembers.isEmpty()) {
                pendingMembers.clear();
            }
        }
    }

    /**
     * Drops the given members from the grid and shows a toast; a null or empty list does nothing.
     */
    void removeMembers(List<PhoneMemberVo> removeList) {
        if(!CollectionUtils.isEmpty((Collection<PhoneMemberVo>)removeList)) {
            memberList.removeAll(removeList);
            showToast(getString(R.string.call_not_join_phone_meet_3));
            memberAdapter.notifyDataSetChanged();
            imageDotView.setImageCount(memberAdapter.getCount());
            imageDotView.setSelection(viewpager.getCurrentItem());
        }
    }

    /**
     * Called after a member is removed. hostMember is cleared only if that member was the host.
     */
    void unsetHost(PhoneMemberVo selectedMember) {
        if(hostMember != null && selectedMember.equals(hostMember)) {
            hostMember = null;
        }
    }

    /**
     * Role 2 records the member as host, and any other role clears hostMember. Both cases show a
     * prompt that starts with the member's display name.
     */
    void onHostChanged(PhoneMemberVo selectedMember, int expectedRole) {
        String msgTip = null;
        if(expectedRole == 2) {
            msgTip = selectedMember.getDisplayName() + getString(R.string.call_action_sethost_success);
            hostMember = selectedMember;
        } else {
            msgTip = selectedMember.getDisplayName() + getString(R.string.call_action_cancelhost_success);
            hostMember = null;
        }
        syncHandler.sendMessage(syncHandler.obtainMessage(SHOW_SCROLL_TEXT, msgTip));
    }

    void onMuted(PhoneMemberVo selectedMember) {
        String msgTip = selectedMember.getDisplayName() + getString(R.string.call_action_mute);
        syncHandler.sendMessage(syncHandler.obtainMessage(SHOW_SCROLL_TEXT, msgTip));
    }

    final void onUnmuted(PhoneMemberVo selectedMember) {
        String msgTip = selectedMember.getDisplayName() + getString(R.string.call_action_unmute);
        syncHandler.sendMessage(syncHandler.obtainMessage(SHOW_SCROLL_TEXT, msgTip));
    }

    final void hangUp() {
        setCallState(5);
    }

    /**
     * The notification's tap reopens the call through getGroupCallIntent (renew mode, under
     * calling). FLAG_UPDATE_CURRENT refreshes an existing PendingIntent with request code 1. The
     * notification is cancelled when the call ends.
     */
    private void showCallNotification() {
        PendingIntent intent = PendingIntent.getActivity(this, 1, getGroupCallIntent(this), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationHelper.showNotification(YoubanService.GROUP_CALL_NOTIFICATION_ID, NotificationHelper.buildNotification(intent, com.belrebex.uban.R.mipmap.logo, null, getString(com.belrebex.mail.R.string.app_name), getString(com.belrebex.mail.R.string.app_name), getString(R.string.call_notify_tip), true));
    }

    /**
     * Called by MembersSyncCallback with the new meeting id. In state 1 it records the id, moves
     * to state 2, shows the notification and sends any members picked while waiting, with message
     * 8 type 1. In any other state it sends message 2 to leave the new meeting.
     */
    void onMeetingCreated(String meetingId) {
        //开始呼叫状态，说明此前等待请求服务器，中间未主动挂断电话,非开始呼叫状态，说明等待过程中主动退出牟成，此时应立即停止电话会议
        if(callState == 1) {
            meetId = meetingId;
            setCallState(2);
            showCallNotification();
            if(!pendingMembers.isEmpty()) {
                syncHandler.sendMessage(syncHandler.obtainMessage(8, 1, 0, pendingMembers));
            }
        } else {
            syncHandler.sendMessage(syncHandler.obtainMessage(2));
        }
    }

    /**
     * Receives the code of the failed request. 1 (create) ends the call, and 2 (hang-up) asks the
     * user to confirm ending locally. The other codes the callbacks use, 3 to 8, change nothing.
     */
    void onSyncError(int actionType) {
        switch (actionType) {
            case 1:
                setCallState(5);
                break;
            case 2:
                showFailureDialog();
                break;
            default:
                break;
        }
    }

    private void showFailureDialog() {
        // Confirming ends the call locally even though the server hang-up failed.
        if(!isFinished()) {
            ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    setCallState(5);
                }
            });
            dialog.setTitle(getString(R.string.wifi_notice));
            View detailView = LayoutInflater.from(this).inflate(R.layout.dialog_text_view, null);
            TextView contentTv = ((TextView) detailView);
            contentTv.setText(getString(R.string.close_umeet_failure_content));
            dialog.setConfirmText(getString(R.string.close_note_title));
            dialog.setCustomView(detailView);
            dialog.show();
        }
    }

    /**
     * EventBus delivers network changes to this method on the main thread.
     */
    public void onEventMainThread(EventNetworkChanged event) {
        updateNetworkState();
    }

    /**
     * Ignored while waiting for the create request (state 1). When the network is lost, one
     * non-cancelable dialog is shown rather than a new one per event. When the network returns
     * with the dialog up, the dialog is dismissed and the meeting state is queried (message 7).
     */
    private void updateNetworkState() {
        if(callState != 1) {
            if(!DensityUtil.isNetworkAvailable()) {
                if (networkDialog == null || !networkDialog.isShowing()) {
                    networkDialog = new ConfirmDialog(this, this::onNetworkRetry);
                    networkDialog.setCancelable(false);
                    TextView detailView = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
                    detailView.setText(getString(R.string.umeet_no_network_long_text));
                    networkDialog.setCustomView(detailView);
                    networkDialog.show();
                }
            } else {
                if(networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                    syncHandler.sendMessage(syncHandler.obtainMessage(7));
                }
            }
        }
    }

    /**
     * Confirm action of the network dialog. With a connection, the meeting state is queried;
     * without one, the call moves to the floating window and the screen closes.
     */
    final void onNetworkRetry() {
        networkDialog.dismiss();
        if(NetworkUtils.isNetworkConnected(this)) {
            syncHandler.sendMessage(syncHandler.obtainMessage(7));
        } else {
            FloatService.startService(this);
            finish();
        }
    }

    /**
     * Status pushes arrive here on the main thread through EventBus.
     */
    public void onEventMainThread(PhoneStatusVoEvent event) {
        handleStatusEvent(event);
    }

    /**
     * A pushed status is applied only in states 2 to 4: before that there is no meeting, and after
     * that the call is over. The first event fills an empty meetId, and events for any other
     * meeting are dropped. Meeting status 0 ends the call. A non-empty member list is cached for
     * updateMemberStatus, then updates the user's own views and the grid.
     */
    private void handleStatusEvent(PhoneStatusVoEvent event) {
        if(event != null && callState < 5 && callState > 1) {
            if(TextUtils.isEmpty(meetId)) {
                meetId = event.meetId;
            } else if(!meetId.equals(event.meetId)) {
                return;
            }

            if(event.meetingStatus == 0) {
                setCallState(5);
                showToast(getString(R.string.umeet_has_finished));
            } else if(event.statusList != null && !event.statusList.isEmpty()){
                PhoneCallPrefs.setStatusEvent(event);
                for(UserMeetingStatus status : event.statusList) {
                    if(status.getUid().equals(AccountManager.getInstance().getUid())) {
                        updateHostStatus(status);
                        break;
                    }
                }
                memberAdapter.updateMembers(event.statusList);
            }
        }
    }

    /**
     * Updates the user's own views from a new status. The session turns active the first time the
     * user connects (status 2), or when an earlier status exists that was not connected. That
     * switches the grid out of call mode and shows the prompt and the minimize button. A tip is
     * posted on the first status and whenever the value changes. Example: previous 3 (ringing),
     * new 2: the session turns active, isNewStatus is true and the ring animation runs instead of
     * the switch below.
     */
    private void updateHostStatus(UserMeetingStatus status) {
        boolean isNewStatus = false;
        if(!PhoneCallPrefs.isSessionActive() &&
                (status.getConnectStatus() == 2 ||
                        (hostStatus != null && hostStatus.getConnectStatus() != 2))) {
            PhoneCallPrefs.setSessionActive(true);
            memberAdapter.setCallMode(false);
            promptTv.setVisibility(View.VISIBLE);
            connectingTipTv.setVisibility(View.GONE);
            minimizeIv.setVisibility(View.VISIBLE);
        }
        if(hostStatus == null) {
            hostStatus = status;
            isNewStatus = hostStatus.getConnectStatus() == 2;
            showStatusTip();
        } else {
            // Only a change into status 2 counts as new; staying at 2 or moving to 0, 1 or 3 does
            // not.
            isNewStatus = status.getConnectStatus() == 2 && hostStatus.getConnectStatus() != 2;
            if(hostStatus.getConnectStatus() != status.getConnectStatus()) {
                hostStatus = status;
                showStatusTip();
            } else {
                hostStatus = status;
            }
        }
        ringProgressView.setAlpha(1.0f);
        if(isNewStatus) {
            PhoneCallUtils.animateRingProgress(ringProgressView, hostPhoneStateTv);
            hostNameTv.setTextColor(getResources().getColor(R.color.c_cc));
        } else if(PhoneCallPrefs.isSessionActive()) {
            // 0 and 1 show the call-over text, 2 shows the dimmed ring and 3 the ringing text. The
            // name is highlighted only when the user is connected.
            switch (hostStatus.getConnectStatus()) {
                case 0:
                case 1:
                    ringProgressView.setVisibility(View.GONE);
                    hostPhoneStateTv.setVisibility(View.VISIBLE);
                    hostPhoneStateTv.setText(R.string.call_over);
                    hostNameTv.setTextColor(getResources().getColor(R.color.c_88));
                    break;
                case 2:
                    ringProgressView.setAlpha(0.8f);
                    ringProgressView.setVisibility(View.VISIBLE);
                    hostPhoneStateTv.setVisibility(View.GONE);
                    hostNameTv.setTextColor(getResources().getColor(R.color.c_cc));
                    break;
                case 3:
                    ringProgressView.setVisibility(View.GONE);
                    hostPhoneStateTv.setVisibility(View.VISIBLE);
                    hostPhoneStateTv.setText(R.string.ringing);
                    hostNameTv.setTextColor(getResources().getColor(R.color.c_88));
                    break;
                default:
                    break;
            }
        }
        // Both badges require the user to be connected, and the host badge takes priority over the
        // muted badge when both apply.
        if(hostStatus.getRole() == 2 && hostStatus.getConnectStatus() == 2) {
            hostRoleIv.setImageResource(R.drawable.dfth_thmb_zcr);
            hostRoleIv.setVisibility(View.VISIBLE);
        } else if(hostStatus.getIsForbidden() && hostStatus.getConnectStatus() == 2) {
            hostRoleIv.setImageResource(R.drawable.dfth_thmb_yjy);
            hostRoleIv.setVisibility(View.VISIBLE);
        } else {
            hostRoleIv.setVisibility(View.GONE);
        }
    }

    /**
     * Announces the user's own join (2) or exit (0 or 1) after 1 s. Ringing and any other state
     * produce no tip.
     */
    private void showStatusTip() {
        PhoneMemberVo host = buildSelfMember();
        StringBuilder builder = new StringBuilder();
        switch (host.getState()) {
            case 0:
            case 1:
                builder.append(host.getDisplayName() + getString(R.string.call_action_exit_metting));
                break;
            case 2:
                builder.append(host.getDisplayName() + getString(R.string.call_action_join_in_metting));
                break;
            default:
                break;
        }
        if(!builder.toString().isEmpty()) {
            syncHandler.sendMessageDelayed(syncHandler.obtainMessage(SHOW_SCROLL_TEXT, builder.toString()), 1000);
        }
    }

    @Override
    protected int getColor() {
        return getResources().getColor(R.color.pedometer_bg);
    }

    /**
     * An inner class, so it can start activities through this screen.
     */
    class PhoneStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                handleCallState(context, intent);
            }
        }

        /**
         * Whenever the device reports the off-hook state, such as a call being answered or
         * dialled, the call screen is brought forward in renew mode. Other states are ignored.
         */
        public void handleCallState(Context context, Intent intent) {
            String mNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);

            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    startActivity(getGroupCallIntent(GroupPhoneCallActivity.this));
                    break;
                default:
                    break;
            }
        }
    }

}
