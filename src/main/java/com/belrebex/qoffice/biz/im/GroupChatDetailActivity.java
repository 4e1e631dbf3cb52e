/*
 * Renders the detail screen for one group conversation, adding member avatars, rename, watermark,
 * quit or destroy, and admin actions to the single-chat detail screen it extends. setupView looks
 * up the GroupVo by conversationId and then runs bindViews and initData in that order, so every
 * handler can assume the views and the group are set. Two checks decide which rows and texts
 * appear, both at setup and on every member refresh: whether createId equals currentUid, and
 * whether the group type is 2. The members list is loaded once from chatData and then patched by
 * conversation-change events, and each change is redrawn through refreshMembers. Server-backed
 * actions report through DataCallback, and the admin lookup's disposable is held in subscription
 * until onDestroy.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.component.util.RxUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIconWidget;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.MyCodeActivity;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

public class GroupChatDetailActivity extends SingleChatDetailActivity {
    /**
     * The GroupVo for conversationId as returned by the group manager; its name and backMask are
     * read at the moment each handler runs.
     */
    private GroupVo group;
    protected SwitchButton msgShadowSwitch;
    private View loadingView;
    private TextView groupNameView;
    private TextView changeGroupNameView;
    private TextView memberCountView;
    private TextView quitGroupView;
    private View permissionMoveView;
    /**
     * Current members in display order. refreshMembers keeps the creator at index 0, and this list
     * is what the member screen and the add-member picker receive.
     */
    private ArrayList<GroupMemberVo> members = new ArrayList<>();
    private String currentUid;
    private CompositeDisposable subscription;
    private ConfirmDialog quitDialog;

    @Override
    protected void setupView() {
        setContentView(R.layout.chat_group_detail);
        // conversationId is a String, and Long.valueOf throws NumberFormatException if it is not
        // numeric. A null result means the group is not known locally, and the screen closes
        // before any view is bound.
        group = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(conversationId));

        if (group == null) {
            finish();
        } else {
            currentUid = AccountManager.getInstance().getUid();
            bindViews();
            initData();
            // Created after bindViews and initData. showAdminPage adds to it and only runs from a
            // click, so it exists by then.
            subscription = RxUtils.newCompositeIfDisposed(subscription);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops a pending admin lookup from starting another screen after this one
        // is gone.
        RxUtils.dispose((Disposable) subscription);
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(EventConversationChange event) {
        // Watermark-only changes and other groups' changes are ignored here. Rename, creator
        // change, kick and add each re-render the member row.
        if (!event.isBackMask && TextUtils.equals(conversationId, event.cid)) {
            if (event.isModifyName) {
                groupNameView.setText(group.name);
            }
            if (event.isModifyCreator) {
                refreshMembers();
            }
            if (!TextUtils.isEmpty(event.kickoutMemberId)) {
                // The break is needed because removing inside a for-each and then continuing the
                // loop would throw ConcurrentModificationException. Only the first matching uid is
                // removed.
                for (GroupMemberVo member : members) {
                    if (member.uid.equals(event.kickoutMemberId)) {
                        members.remove(member);
                        break;
                    }
                }
                refreshMembers();
            }
            if (event.addMemberList != null) {
                // The new members are appended as given, with no check against uids already in the
                // list.
                members.addAll(event.addMemberList);
                refreshMembers();
            }
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        groupNameView = (TextView) findViewById(R.id.group_name);
        changeGroupNameView = (TextView) findViewById(R.id.change_group_name);
        loadingView = findViewById(R.id.pbLoading);
        memberCountView = (TextView) findViewById(R.id.group_all_layout);
        quitGroupView = (TextView) findViewById(R.id.quit_group);
        quitGroupView.setOnClickListener(this);
        findViewById(R.id.group_code).setOnClickListener(this);
        permissionMoveView = findViewById(R.id.permission_move);
        permissionMoveView.setOnClickListener(this);
        msgShadowSwitch = (SwitchButton) findViewById(R.id.msg_shadow);
        // The listener also fires when toggleShadowLayout calls setChecked, but then b equals
        // group.backMask and no request is sent.
        msgShadowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
                if (group.backMask != b) {
                    MobclickAgent.onEvent(GroupChatDetailActivity.this, "watermark_open");
                    EventLogger.logEvent(2050);
                    AppContext.getInstance().getConversationManager().setBackMask(group.cid, b, new DataCallback<Void>(GroupChatDetailActivity.this) {

                        @Override
                        protected void onDataSuccess(Void aVoid) {
                            onWatermarkSaved(aVoid);
                        }

                        // backMask changes only after the server confirms, so until then the next
                        // comparison still uses the last saved value.
                        protected void onWatermarkSaved(Void aVoid) {
                            group.backMask = b;
                        }

                    });
                }
            }
        });
    }

    @Override
    protected void initData() {
        toggleRemoveButton(false);
        groupNameView.setText(group.name);
        chatType = 2;
        // Non-creators and type 2 groups get greyed name texts and no rename click. Only the
        // creator of a group of another type gets the rename listener and the destroy label on the
        // quit button.
        if (TextUtils.isEmpty(group.createId) || !group.createId.equals(currentUid) || group.type == 2) {
            changeGroupNameView.setTextColor(getResources().getColor(com.belrebex.base.R.color.s_text_sub_main_color));
            groupNameView.setTextColor(getResources().getColor(com.belrebex.base.R.color.s_text_sub_main_color));
        } else {
            changeGroupNameView.setOnClickListener(this);
            quitGroupView.setText(getResources().getString(com.belrebex.base.R.string.destroy_group));
        }
        findViewById(R.id.group_notice).setOnClickListener(this);
        FontIconWidget noticeIcon = (FontIconWidget) findViewById(R.id.notice_widget);
        noticeIcon.setColor(getResources().getColor(R.color.c_o_red));
        // Type 2 groups hide the quit row, the add-member tile, the creator-transfer row and the
        // group code rows. Their extra actions depend on the user's admin level for group.orgId
        // and group.departmentId.
        if (group.type == 2) {
            findViewById(R.id.group_in).setVisibility(View.VISIBLE);
            findViewById(R.id.qiut_layout).setVisibility(View.GONE);
            findViewById(R.id.add_new_member).setVisibility(View.GONE);
            FontIconWidget iconView = (FontIconWidget) findViewById(R.id.connect_widget);
            iconView.setColor(getResources().getColor(R.color.c_o_blue));
            findViewById(R.id.cgd_change_creater).setVisibility(View.GONE);
            int code = AccountManager.getInstance().getAdminLevel(group.orgId, group.departmentId, currentUid);
            // -1 from getAdminLevel means the current user has no role in this department, so the
            // admin entry and remove button stay hidden.
            if (code != -1) {
                findViewById(R.id.group_connect).setVisibility(View.VISIBLE);
                findViewById(R.id.group_connect).setOnClickListener(this);
                toggleShadowLayout(true);
                toggleRemoveButton(true);
            } else {
                findViewById(R.id.group_notice).setVisibility(View.GONE);
            }
            findViewById(R.id.group_code_layout).setVisibility(View.GONE);
            findViewById(R.id.group_code_devide).setVisibility(View.GONE);
        } else {
            // Other types get their creator-based rows from refreshNotifyState, which
            // refreshMembers calls again once members arrive.
            refreshNotifyState();
            findViewById(R.id.group_in).setVisibility(View.GONE);
        }

        findViewById(R.id.group_notice).setOnClickListener(this);
        FontIconWidget fileView = (FontIconWidget) findViewById(R.id.file_widget);
        fileView.setColor(getResources().getColor(R.color.c_o_green));
        FontIconWidget picView = (FontIconWidget) findViewById(R.id.pic_widget);
        picView.setColor(getResources().getColor(R.color.c_o_green));
        //获取所有群成员
        chatData.getGroupMembers(conversationId, new DataCallback<List<GroupMemberVo>>(this) {
            @Override
            public void onDataSuccess(List<GroupMemberVo> groupMemberVos) {
                onMembersLoaded(groupMemberVos);
            }

            public void onMembersLoaded(List<GroupMemberVo> value) {
                // On a null or empty result the spinner stays visible and the existing list is
                // left as it is.
                if (value == null || value.size() == 0) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                // The list is replaced rather than merged, so members added by events before the
                // load finishes give way to the loaded list.
                members.clear();
                members.addAll(value);
                refreshMembers();
            }
        });

        // The switches are set from the cached group right after the request starts, not after it
        // returns.
        notifySwitch.setChecked(group.isNotification);
        topSwitch.setChecked(group.isTop);
    }

    private void toggleShadowLayout(boolean enable) {
        if (enable) {
            findViewById(R.id.chat_shadow_ly).setVisibility(View.VISIBLE);
            findViewById(R.id.msg_shadow_divide).setVisibility(View.VISIBLE);
            // Syncing the switch here does not call setBackMask, because of the equality check in
            // its listener.
            msgShadowSwitch.setChecked(group.backMask);
        } else {
            findViewById(R.id.chat_shadow_ly).setVisibility(View.GONE);
            findViewById(R.id.msg_shadow_divide).setVisibility(View.GONE);
        }
    }

    private void refreshNotifyState() {
        if (group != null) {
            // This is the same creator test as in initData, so texts and rows stay consistent
            // after every member refresh. Creators of groups that are not type 2 also see the
            // watermark row.
            if (!TextUtils.isEmpty(group.createId) && group.createId.equals(currentUid) && group.type != 2) {
                findViewById(R.id.cgd_change_creater).setVisibility(View.VISIBLE);
                changeGroupNameView.setEnabled(true);
                changeGroupNameView.setOnClickListener(this);
                quitGroupView.setText(getResources().getString(com.belrebex.base.R.string.destroy_group));
                changeGroupNameView.setTextColor(getResources().getColor(R.color.s_text_main_color));
                groupNameView.setTextColor(getResources().getColor(R.color.s_text_main_color));
                toggleShadowLayout(true);
            } else {
                findViewById(R.id.cgd_change_creater).setVisibility(View.GONE);
                changeGroupNameView.setEnabled(false);
                quitGroupView.setText(getResources().getString(com.belrebex.base.R.string.quit_group));
                changeGroupNameView.setTextColor(getResources().getColor(com.belrebex.base.R.color.s_text_sub_main_color));
                groupNameView.setTextColor(getResources().getColor(com.belrebex.base.R.color.s_text_sub_main_color));
                toggleShadowLayout(false);
            }
        }
    }

    private void refreshMembers() {

        // count is taken before the reorder, which does not change the size. It feeds the
        // member-count text before it is clamped to the tiles that fit.
        int count = members.size();
        // the creator is always shown first
        if (!TextUtils.isEmpty(group.createId)) {
            for (int i = 0; i < count; i++) {
                if (members.get(i).uid.equals(group.createId)) {
                    GroupMemberVo v = members.remove(i);
                    members.add(0, v);
                    break;
                }
            }
        }
        refreshNotifyState();
        avatarLayout.removeAllViews();
        memberCountView.setText(getString(com.belrebex.base.R.string.group_members, String.valueOf(count)));
        int padding = getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.activity_horizontal_margin) * 2;
        int w = getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.group_avatar_buttomtext_max_width);
        int margin = getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.group_avatar_margin);
        // max is how many avatar tiles fit after one tile is reserved for the add button. For
        // example, with a 1080 px screen, padding 64, w 160 and margin 20: (1080 - 64 - 160 - 20)
        // / 180 = 4.
        int max = (getResources().getDisplayMetrics().widthPixels - padding - w - margin) / (w + margin);
        LinearLayout l = (LinearLayout) findViewById(R.id.avatar_layout);
        // Type 2 hides the add button, so no slot is reserved and the layout's right margin is set
        // to zero. With the same numbers, (1080 - 64) / 180 = 5.
        if (group.type == 2) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) l.getLayoutParams();
            lp.rightMargin = 0;
            l.setLayoutParams(lp);
            max = (getResources().getDisplayMetrics().widthPixels - padding) / (w + margin);
        }
        count = count >= max ? max : count;
        // When the row is full, the gap is widened to spread the tiles across the width. With the
        // add button and count 4: (1080 - 64 - 160 * 5) / 4 = 54. Without it and count 5: (1080 -
        // 64 - 800) / 4 = 54.
        if (count == max) {
            if (findViewById(R.id.add_new_member).getVisibility() == View.VISIBLE) {
                margin = (getResources().getDisplayMetrics().widthPixels - padding - w * (count + 1)) / count;
            } else {
                margin = (getResources().getDisplayMetrics().widthPixels - padding - w * count) / (count - 1);
            }
        }

        // A zero or negative gap, which happens when the tiles already overflow, falls back to the
        // default dimension.
        margin = margin > 0 ? margin : getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.group_avatar_margin);

        for (int i = 0; i < count; ++i) {
            // Without the add button, the last tile gets no trailing gap, so the row ends flush.
            if (i == count - 1 && findViewById(R.id.add_new_member).getVisibility() == View.GONE) {
                margin = 0;
            }
            View view = createAvatarItemWithMargin(members.get(i).uid, members.get(i).name, margin);
            if (group.type == 2) {
                ImageView adminSign = (ImageView) view.findViewById(com.belrebex.base.R.id.img_badge);
                UserVo userVo = new UserVo();
                // The member uid is a String here and must parse as a long, or Long.valueOf
                // throws.
                userVo.uid = Long.valueOf(members.get(i).uid);
                userVo.orgId = group.orgId;
                userVo.departmentId = group.departmentId;
                CoreHelper.setDeptAdminTag(adminSign, userVo);
                // When there are more members than tiles, the last tile shows the last_avatar view
                // instead of that member's avatar and name.
                if (count < members.size() && i == count - 1) {
                    view.findViewById(com.belrebex.base.R.id.last_avatar).setVisibility(View.VISIBLE);
                    view.findViewById(com.belrebex.base.R.id.user_name).setVisibility(View.INVISIBLE);
                    view.findViewById(com.belrebex.base.R.id.user_avatar).setVisibility(View.GONE);
                }
            }
            avatarLayout.addView(view);
        }

        // These listeners are set only once a refresh has run, so tapping the count or the avatars
        // before the first load does nothing.
        memberCountView.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
    }

    @Override
    protected void setNotifyEnabled(boolean on) {
        chatData.setNotification(conversationId, on);
    }

    @Override
    protected void setTopConversation(boolean on) {
        chatData.setGroupTop(conversationId, on);
    }

    @Override
    protected void addMember() {
        // A group with 500 or more members cannot grow, and the picker is not opened.
        if (members.size() >= 500) {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.add_member_error));
        } else {
            // Every existing member except the current user is passed to the picker as a UserVo
            // with a parsed long uid and the member's name.
            List<UserVo> selects = new ArrayList<>();
            for (GroupMemberVo groupMemberVo : members) {
                if(!groupMemberVo.uid.equals(AccountManager.getInstance().getUid())) {
                    UserVo userVo = new UserVo();
                    userVo.uid = Long.valueOf(groupMemberVo.uid);
                    userVo.name = groupMemberVo.name;
                    selects.add(userVo);
                }
            }
            SelectPersonActivity.startChatAddActivity(this, 3, 2, 115,
                    selects, conversationId);
        }
    }

    @Override
    protected void changeBackground() {
        SelectBackgroudActivity.startActivity(this, conversationId, 2);
    }

    @Override
    public void onClick(View v) {
        // The parent class handles its own views first. Ids not listed here fall through with no
        // action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.avatar_layout:
            case R.id.group_all_layout:
                // Opens the member screen with the in-memory list, creator first.
                ChatMemberActivity.startActivity(this, group.cid, members);
                break;

            case R.id.group_connect:
                showAdminPage(GroupChatDetailActivity.this, conversationId);
                break;
            case R.id.group_notice:
                MobclickAgent.onEvent(this, "ordinarygroup_announcement_click");
                EventLogger.logEvent(2024);
                GroupNoticeActivity.startActivity(this, group.cid + "");
                break;
            case R.id.change_group_name:
                GroupModifyNameActivity.startAcitivity(this, group.cid, group.name);
                break;
            case R.id.group_code:
                MobclickAgent.onEvent(this, "ordinarygroup_code_click");
                EventLogger.logEvent(4318);
                MyCodeActivity.startActivity(this, group.cid);
                break;
            case R.id.permission_move:
                MobclickAgent.onEvent(this, "ordinarygroup_transfer_click");
                EventLogger.logEvent(2025);
                SelectMemberActivity.startActivity(this, conversationId, 4, 111);
                break;

            case R.id.chat_remove:
                // orgId and departmentId come from the cached group, and the dialog asks for
                // confirmation before anything is deleted.
                confirmRemoveFromDepartment(group.orgId, group.departmentId);
                break;

            case R.id.quit_group:
                // The dialog is built once. Its quit or destroy text follows the creator check
                // at each tap.
                if (quitDialog == null) {
                    quitDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            quitOrDestroyGroup();
                        }
                    });
                }
                // This uses the same creator test as quitOrDestroyGroup, so the message and the
                // action agree.
                if (TextUtils.isEmpty(group.createId) || !group.createId.equals(currentUid)) {
                    quitDialog.setMessage(getString(com.belrebex.base.R.string.sure_to_quit));
                } else {
                    quitDialog.setMessage(getString(com.belrebex.base.R.string.sure_to_destroy));
                }
                if (!quitDialog.isShowing()) {
                    quitDialog.show();
                }
                break;
        }
    }

    private void showAdminPage(Context context, String cid) {
            // The group is read again from the manager by cid rather than taken from the field,
            // and this local shadows the field inside the method.
            GroupVo group = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(cid));
            // The disposable is added to subscription, which disposes it in onDestroy. A
            // CompositeDisposable that is already disposed disposes anything added to it at once.
            subscription.add(AppContext.getInstance().getContactManager().getDeptAdminsByDeptId(
                    group.orgId, group.departmentId, 10)
                    .subscribeWith(new DisposableObserver<List<UserVo>>() {

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed lookup leads to the same screen as an empty admin list.
                            ApplyAdminActivity.startActivity(context, group.cid, group.orgId, group.departmentId);
                        }

                        @Override
                        public void onNext(List<UserVo> userVos) {
                            // A non-empty list opens the contact-admin screen with those admins,
                            // while a null or empty list opens the apply-admin screen.
                            if (userVos != null && userVos.size() > 0) {
                                ContactAdminActivity.startActivity(context, group.cid, group.orgId, group.departmentId, userVos);

                            } else {
                                ApplyAdminActivity.startActivity(context, group.cid, group.orgId, group.departmentId);
                            }

                        }
                    }));
    }

    private void quitOrDestroyGroup() {
        // The progress dialog is hidden on both success and exception, in either branch.
        showProgressDialog();

        // Non-creators leave the group, while the creator dismisses it. Both close this screen on
        // success, and on error they stay open after calling the callback's own onException.
        if (TextUtils.isEmpty(group.createId) || !group.createId.equals(currentUid)) {
            chatData.quitGroup(String.valueOf(group.cid),
                    new DataCallback<Void>(this) {
                        @Override
                        public void onDataSuccess(Void aVoid) {
                            onQuitSuccess(aVoid);
                        }

                        public void onQuitSuccess(Void value) {
                            hideProgressDialog();
                            finish();
                        }

                        @Override
                        public void onException(int errCode, String errMsg) {
                            super.onException(errCode, errMsg);
                            hideProgressDialog();
                        }
                    });
        } else {
            // dismissGroup takes conversationId, while quitGroup takes the group cid converted to
            // a String.
            chatData.dismissGroup(conversationId,
                    new DataCallback<Void>(this) {
                        @Override
                        public void onDataSuccess(Void aVoid) {
                            onQuitSuccess(aVoid);
                        }

                        public void onQuitSuccess(Void value) {
                            hideProgressDialog();
                            finish();
                        }

                        @Override
                        public void onException(int errCode, String errMsg) {
                            super.onException(errCode, errMsg);
                            hideProgressDialog();
                        }
                    });
        }
    }

    @Override
    protected void openChatJudge() {
        ChatJungeActivity.startActivity(this, conversationId, 2);
    }

    /**
     * Showing the button also sets its click listener. Hiding it leaves any earlier listener in
     * place.
     */
    private void toggleRemoveButton(boolean on) {
        if (on) {
            findViewById(R.id.chat_remove).setVisibility(View.VISIBLE);
            findViewById(R.id.chat_remove).setOnClickListener(this);
            findViewById(R.id.chat_remove_divider).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.chat_remove).setVisibility(View.GONE);
            findViewById(R.id.chat_remove_divider).setVisibility(View.GONE);
        }
    }

    private void confirmRemoveFromDepartment(final long orgId, final long departmentId) {
        // A new dialog is built on every tap, unlike the quit dialog, which is reused.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(getString(com.belrebex.base.R.string.groupremove_title));
        dialog.setCancelListener(new ConfirmDialog.CancelListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                // On success a toast is shown and the screen closes. On failure the returned
                // message is shown as a toast and the screen stays open.
                AppContext.getInstance().getConversationManager().deleteDepartmentGroup(orgId, departmentId, new DataListener<Long>() {
                    @Override
                    public void onDataReceived(Long aLong) {
                        onRemoveSuccess(aLong);
                    }

                    public void onRemoveSuccess(Long object) {
                        hideProgressDialog();
                        ToastUtils.show(GroupChatDetailActivity.this, getString(com.belrebex.base.R.string.delete_depart_group_success));
                        finish();
                    }

                    @Override
                    public void onException(int showType, String value) {
                        ToastUtils.show(GroupChatDetailActivity.this, value);
                        hideProgressDialog();
                    }
                });

            }
        });
        dialog.show();
    }

    /**
     * The cid is put as a String extra under the key "cid".
     */
    public static void startActivity(Context context, String cid) {
        Intent intent = new Intent(context, GroupChatDetailActivity.class);
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }
}
