package com.belrebex.qoffice.biz.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.core.MBaseFragment;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventNetworkChanged;
import com.belrebex.core.eventbus.EventTrailRecord;
import com.belrebex.core.eventbus.EventWebLogin;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.PopupMenu;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.mail.activity.setup.AccountList;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.friends.AddFriendsActivity;
import com.belrebex.qoffice.biz.friends.FriendsRequestActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.GroupChatDetailActivity;
import com.belrebex.qoffice.biz.im.ImCheckNetHelpActivity;
import com.belrebex.qoffice.biz.im.WebLoginOutDialog;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.data.ConversationManager;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.adapter.ConversationAdapter;
import com.belrebex.qoffice.biz.open.EnterpriseTypeCache;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.trail.TrailService;
import com.belrebex.qoffice.biz.trail.presenter.TrailActivity;
import com.belrebex.qoffice.biz.umeet.PhoneRecordsV2Activity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation list tab. Header status rows for network, web login and trail recording follow
 * events, and item positions are shifted by the header count before indexing conversations.
 */
public class MessageFragment extends MBaseFragment implements OnClickListener, OnItemClickListener,
        OnItemLongClickListener {

    private ListView listView;
    private ConversationAdapter adapter;
    private View plusButton;
    private View searchButton;
    private PopupMenu popupMenu;
    View netChangeText;
    private List<Conversation> conversations;
    private Conversation selectedConversation;
    private ConversationManager conversationManager;
    View webNoticeDivider;
    View webNoticeView;
    View trailStatusView;
    private boolean atBottom;
    private int visibleItemCount;
    private int firstVisibleItem;
    private View phoneButton;
    private View phoneDotView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conversationManager = AppContext.getInstance().getConversationManager();
        // The adapter is given this same list reference, so notifyDataSetChanged shows whatever
        // the manager now holds in it.
        conversations = conversationManager.getConversations();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_message, container, false);

        plusButton = view.findViewById(R.id.plus);
        plusButton.setOnClickListener(this);

        searchButton = view.findViewById(com.belrebex.base.R.id.search);
        searchButton.setOnClickListener(this);
        phoneButton = view.findViewById(R.id.phone);
        phoneButton.setOnClickListener(this);
        phoneDotView = view.findViewById(R.id.phone_dot_view);

        listView = (ListView) view.findViewById(android.R.id.list);

        adapter = new ConversationAdapter(getActivity(), conversations);
        // Must run after listView is assigned, because it calls addHeaderView. It also runs before
        // setAdapter, since platform versions before KitKat do not allow adding a header once an
        // adapter is set.
        restoreIfAvailable();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Position 0 is the status header, so the stored value is never below 1. With one
                // header and the list at the top, the first conversation (itemPos 1) does not
                // count as below the visible area in saveState.
                if (firstVisibleItem == 0) {
                    MessageFragment.this.firstVisibleItem = 1;
                } else {
                    MessageFragment.this.firstVisibleItem = firstVisibleItem;
                }

                // Example: 12 items in total, first visible 5, 7 visible and 0 footers gives 12 >=
                // 12, so the list counts as at the bottom.
                if (listView.getFooterViewsCount() + firstVisibleItem + visibleItemCount >= totalItemCount) {
                    atBottom = true;
                } else {
                    atBottom = false;
                }
                MessageFragment.this.visibleItemCount = visibleItemCount;
            }
        });

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        return view;
    }

    private void restoreIfAvailable() {
        // A single inflated layout holds all three status rows and becomes the list's only header.
        View statusBar = View.inflate(getActivity(), R.layout.net_change, null);
        netChangeText = statusBar.findViewById(R.id.net_change_text);
        netChangeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ImCheckNetHelpActivity.startActivity(getActivity());
            }
        });

        webNoticeView = statusBar.findViewById(R.id.web_notice);
        webNoticeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WebLoginOutDialog.show(getActivity());
            }
        });

        webNoticeDivider = statusBar.findViewById(R.id.web_notice_divider);
        trailStatusView = statusBar.findViewById(R.id.ll_trail_status);
        trailStatusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openTrailRecord(v);
            }
        });

        restoreState();
        buildState();

        updateTrailStatus();

        listView.addHeaderView(statusBar);
    }

    private void openTrailRecord(View v) {
        EventLogger.logEvent(4327);
        MobclickAgent.onEvent(getActivity(), "trajectory_record_click");
        TrailActivity.startActivity(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called on the main thread because of its onEventMainThread name. Background, creator-change
     * and mask changes are ignored, and the adapter is still null until onCreateView runs.
     */
    public void onEventMainThread(EventConversationChange event) {
        if (event.backgrougChange) {
            return;
        }
        if (event.isModifyCreator || event.isBackMask) {
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Event handlers may call this before the header exists, so a missing view is skipped.
     */
    private void restoreState() {
        if (netChangeText != null) {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                netChangeText.setVisibility(View.GONE);
            } else {
                netChangeText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The divider is shown and hidden together with the web login notice.
     */
    private void buildState() {
        if (webNoticeView != null) {
            if (AppContext.getInstance().getWebLoginManager().isWebLogin()) {
                webNoticeDivider.setVisibility(View.VISIBLE);
                webNoticeView.setVisibility(View.VISIBLE);
            } else {
                webNoticeDivider.setVisibility(View.GONE);
                webNoticeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The row is visible only while TrailService is running.
     */
    private void updateTrailStatus() {
        if (trailStatusView != null) {
            if (DensityUtil.isServiceRunning(getActivity(), TrailService.class.getName())) {
                trailStatusView.setVisibility(View.VISIBLE);
            } else {
                trailStatusView.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(EventNetworkChanged event) {
        restoreState();
    }

    public void onEventMainThread(EventWebLogin event) {
        buildState();
    }

    public void onEventMainThread(EventTrailRecord event) {
        updateTrailStatus();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.plus:
                MobclickAgent.onEvent(getActivity(), "appbutton_click");
                EventLogger.logEvent(101);
                togglePopupMenu(view);
                break;
            case R.id.phone:
                // Clearing the stored flag keeps the red dot hidden on later launches, not only in
                // this view.
                PrefsStore.getInstance().putBooleanNow("firstMessageTopPhone", false);
                phoneDotView.setVisibility(View.GONE);
                PhoneRecordsV2Activity.startActivity(getActivity());
                break;
            case com.belrebex.base.R.id.search:
                MobclickAgent.onEvent(getActivity(), "conversationsearch_click");
                EventLogger.logEvent(103);
                SearchActivity.startActivity(getActivity(), 0, "");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the status header come out negative and are ignored. The upper bound guards
        // against the list shrinking before the tap is handled.
        position = position - listView.getHeaderViewsCount();
        if (position < 0 || position >= conversations.size()) {
            return;
        }
        Conversation conversation = conversations.get(position);
        if (conversation.getCid().equals("1")) {//电话记录
            MobclickAgent.onEvent(getActivity(), "calllogbutton_click");
            EventLogger.logEvent(102);
            PhoneRecordsV2Activity.startActivity(getActivity());
        } else if (conversation.getCid().equals("3")) {//邮件
            EventLogger.logEvent(135);
            MobclickAgent.onEvent(getActivity(), "conversation_email_click");
            AccountList.startActivityForImTab(getActivity(), conversation.getExtraInfo());
        } else if (conversation.getCid().equals("5")) {
            // nothing is opened for this conversation
        } else if (conversation.getCid().equals("6")) {
            EventLogger.logEvent(138);
            MobclickAgent.onEvent(getActivity(), "conversationtab_newfriend_click");
            FriendsRequestActivity.startActivity(getActivity());
        } else {
            if (conversation.getCid().equals("10001")) {
                //智能客服
                EventLogger.logEvent(126);
                MobclickAgent.onEvent(getActivity(), "chat_urobot_click");
            } else if (conversation.getCid().equals("10105")) {//彩云播报微秘书
                EventLogger.logEvent(185);
                MobclickAgent.onEvent(getActivity(), "caiyunnoticeentrance_click");
            } else if (conversation.getCid().equals("10104")) {//计步宝
                EventLogger.logEvent(186);
                MobclickAgent.onEvent(getActivity(), "pedometernoticeentrance_click");
            } else if (conversation.getCid().equals("10108")) {//通知
                EventLogger.logEvent(108);
                MobclickAgent.onEvent(getActivity(), "bulletin_click");
            } else if (conversation.getCid().equals("10103")) {//任务
                EventLogger.logEvent(109);
                MobclickAgent.onEvent(getActivity(), "task_click");
            } else if (conversation.getCid().equals("10102")) {//审批
                EventLogger.logEvent(111);
                MobclickAgent.onEvent(getActivity(), "approvalmessages_click");
            } else if (conversation.getCid().equals("12000") || conversation.getCid().equals("20000")) {//系统消息
                EventLogger.logEvent(110);
                MobclickAgent.onEvent(getActivity(), "systemmessages_click");
            } else if (conversation.getCid().equals("10100")) {//签到
                EventLogger.logEvent(105);
                MobclickAgent.onEvent(getActivity(), "signature_click");
            } else if (conversation.getCid().equals("10106")) {//薪资消息
                EventLogger.logEvent(196);
                MobclickAgent.onEvent(getActivity(), "sms_salary_click");
            } else if (conversation.getCid().equals("10110")) {//工卡派助手
                EventLogger.logEvent(4305);
                MobclickAgent.onEvent(getActivity(), "homepage_cardispatch_click");
            }
            // Service accounts share type 1 but are not counted as single chats.
            if (conversation.getType() == 1
                    && !AppContext.getInstance().getConversationManager().isServiceAccount(conversation.getCid())) {
                //单聊
                EventLogger.logEvent(106);
                MobclickAgent.onEvent(getActivity(), "singlechat_click");
            } else if (conversation.getType() == 2) {
                //群聊
                EventLogger.logEvent(107);
                MobclickAgent.onEvent(getActivity(), "groupchat_click");
            }
            ChatDetailActivity.startActivity(getActivity(), conversation.getCid(), conversation.getType());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long presses on the header are consumed without showing a menu.
        position = position - listView.getHeaderViewsCount();
        if (position < 0 || position >= conversations.size()) {
            return true;
        }
        Conversation conversation = conversations.get(position);
        final List<String> list = new ArrayList<String>();
        // Security conversations only ever get the Delete option.
        if (conversation.getType() == 2 && !conversation.isSecurity()) {
            list.add(getString(com.belrebex.base.R.string.group_setting));
        }

        if (!conversation.isSecurity()) {
            if (conversation.isTop()) {
                list.add(getString(com.belrebex.base.R.string.cancel_top));
            } else {
                list.add(getString(com.belrebex.base.R.string.top));
            }
        }
        // Kept in a field because the dialog callback runs later and acts on this conversation.
        this.selectedConversation = conversation;
        list.add(getString(com.belrebex.base.R.string.delete));
        final ListDialog dialog = new ListDialog(getActivity(), list);
        dialog.setTitle(conversation.getName());
        dialog.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int p, long d) {
                handleDialogItem(list, dialog, l, v, p, d);
            }
        });
        dialog.show();
        // Returning true consumes the press, so no item click follows it.
        return true;
    }

    final void handleDialogItem(List<String> list, ListDialog dialog, AdapterView<?> l, View v,
                                int position, long d) {
        // The position indexes the same list that built the dialog, so it maps back to the label
        // that was shown.
        String value = list.get(position);
        handleMenuAction(value);
        dialog.dismiss();
    }

    /**
     * Actions are matched by comparing the localized labels, so labels added to the dialog list
     * must be the same strings tested here.
     */
    private void handleMenuAction(String value) {

        if (value.equals(getString(com.belrebex.base.R.string.cancel_top))
                || value.equals(getString(com.belrebex.base.R.string.top))) {
            // Types are dispatched to different managers: group chats (2) and mail (3) use their
            // own top setter, and every other type goes through setTop with its name.
            switch (selectedConversation.getType()) {
                default:
                    AppContext.getInstance().getConversationManager().setTop(selectedConversation.getCid(),
                            selectedConversation.getName(), !selectedConversation.isTop());
                    break;
                case 2:
                    AppContext.getInstance().getConversationManager().setGroupTop(selectedConversation.getCid(),
                            !selectedConversation.isTop());
                    break;
                case 3:
                    AppContext.getInstance().getConversationManager().setTop(selectedConversation.getCid(), selectedConversation.getName(),
                            !selectedConversation.isTop());
                    break;
            }

        } else if (value.equals(getString(com.belrebex.base.R.string.delete))) {
            // The cid of a security conversation must parse as a long here. Its creator is asked
            // to confirm quitting instead of deleting, and the method returns without deleting.
            if (selectedConversation.isSecurity()) {
                GroupVo groupVo = AppContext.getInstance().getGroupManager()
                        .getGroup(Long.parseLong(selectedConversation.getCid()));
                if (groupVo != null && groupVo.isSecurit) {
                    String uid = AccountManager.getInstance().getUid();
                    if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(groupVo.createId) && groupVo.createId.equals(uid)) {
                        showQuitOwnerDialog(selectedConversation.getCid());
                        return;
                    }
                }
            }
            AppContext.getInstance().getConversationManager().deleteConversation(selectedConversation.getCid());
        } else if (value.equals(getString(com.belrebex.base.R.string.group_setting))) {
            GroupChatDetailActivity.startActivity(getActivity(), selectedConversation.getCid());
        }
    }

    private void showQuitOwnerDialog(final String cid) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                quitGroup(cid);
            }
        });
        dialog.setTitleAndMessage(getString(com.belrebex.base.R.string.security_quit_owner),
                getString(com.belrebex.base.R.string.security_quit_owner_desc));
        // The dialog was just created, so this check only matters if show was already triggered
        // elsewhere.
        if (!dialog.isShowing())
            dialog.show();
    }

    final void quitGroup(String cid) {
        showProgressDialog();
        sendQuitGroupRequest(cid);
    }

    private void sendQuitGroupRequest(String cid) {
        // The progress dialog is hidden on both success and failure, so it never stays up after
        // the request ends.
        AppContext.getInstance().getConversationManager().quitGroup(cid, new DataCallback<Void>(
                getActivity()) {
            @Override
            public void onDataSuccess(Void result) {
                onQuitSuccess(result);
            }

            public void onQuitSuccess(Void result) {
                hideProgressDialog();
            }

            @Override
            public void onException(int errno, String errorMsg) {
                super.onException(errno, errorMsg);
                hideProgressDialog();
            }
        });
    }

    /**
     * Built once and then reused. The Sign entry depends on whether enterprises existed when the
     * menu was first created.
     */
    private void createPopupMenu() {
        if (popupMenu == null) {
            List<PopupMenu.MenuEntry> list = new ArrayList<PopupMenu.MenuEntry>();
            list.add(new PopupMenu.MenuEntry(getString(com.belrebex.base.R.string.icon_font_faxiaoxi),
                    getString(com.belrebex.base.R.string.contacts_manager_chat)));
            list.add(new PopupMenu.MenuEntry(getString(com.belrebex.base.R.string.icon_font_saoyisao),
                    getString(com.belrebex.base.R.string.scan)));
            if (!EnterpriseTypeCache.getInstance().hasEnterprises()) {
                list.add(new PopupMenu.MenuEntry(getString(com.belrebex.base.R.string.icon_font_qiandao),
                        getString(com.belrebex.base.R.string.sign)));
            }
            popupMenu = new PopupMenu(getActivity(), list, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each entry's tag is its label text, so comparisons are made against the same
                    // string resources.
                    String id = (String) v.getTag();

                    if (id.equals(getString(com.belrebex.base.R.string.contacts_manager_chat))) {
                        MobclickAgent.onEvent(getActivity(), "app_lnitiate_chat_click");
                        EventLogger.logEvent(4319);
                        SelectPersonActivity.startChatActivity(getActivity(), 1, 2, 115);
                    } else if (id.equals(getString(com.belrebex.base.R.string.add_friends))) {
                        MobclickAgent.onEvent(getActivity(), "app_addfriend_click");
                        AddFriendsActivity.startActivity(getActivity());
                    } else if (id.equals(getString(com.belrebex.base.R.string.scan))) {
                        MobclickAgent.onEvent(getActivity(), "qrcodebutton_click");
                        QrcodeActivity.startActivity(getActivity());
                    } else if (id.equals(getString(com.belrebex.base.R.string.guide_msg))) {
                        MobclickAgent.onEvent(getActivity(), "app_sendmessage_click");
                        SelectPersonActivity.startCommonActivityForResult(getActivity(), 512, 50, 1, 65535, 111);
                    } else if (id.equals(getString(com.belrebex.base.R.string.sign))) {
                        MobclickAgent.onEvent(getActivity(), "app_checkin_click");
                        CoreHelper.openAppWithArgs(getActivity(), "4", "", "", 1);
                    }
                    dismissPopupMenu();
                }
            });
        }
    }

    private void togglePopupMenu(View anchor) {
        // Building or showing the menu needs a live activity, so presses after detaching do
        // nothing.
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (popupMenu != null && popupMenu.isMenuShowing()) {
            dismissPopupMenu();
        } else {
            showPopupMenu(anchor);
        }
    }

    private void showPopupMenu(View anchor) {
        createPopupMenu();
        popupMenu.show(anchor);
    }

    private void dismissPopupMenu() {
        if (popupMenu != null && popupMenu.isMenuShowing()) {
            popupMenu.dismiss();
        }
    }

    public void onRefresh() {

    }

    // Scrolls to the next conversation with unread messages below the visible area, or back to the top.
    public void saveState() {
        // Does nothing when there are no conversations.
        if (conversations == null || conversations.size() == 0) {
            return;
        }
        int count = conversations.size();
        // True once an unread, unmuted conversation other than "6" exists anywhere, even if none
        // lies below the visible area.
        boolean flag = false;
        for (int i = 0; i < count; i++) {
            // Conversation indexes are offset by the header count to get list positions.
            int itemPos = i + listView.getHeaderViewsCount();
            Conversation conversation = conversations.get(i);
            if (conversation.getUnreadCount() > 0 && !conversation.isMute()
                    && !conversation.getCid().equals("6")) {
                // When the list is at the bottom, nothing counts as below, so the list goes back
                // to the top.
                if (itemPos > firstVisibleItem && !atBottom) {
                    scrollToPosition(itemPos);
                    return;
                }
                flag = true;
            }
        }

        // If no such conversation exists, a second pass accepts any unread conversation, including
        // muted ones and "6".
        if (!flag) {
            for (int i = 0; i < count; i++) {
                int itemPos = i + listView.getHeaderViewsCount();

                Conversation conversation = conversations.get(i);
                if (conversation.getUnreadCount() > 0 && itemPos > firstVisibleItem && !atBottom) {
                    scrollToPosition(itemPos);
                    return;
                }
            }
            // Position 0 is the header, so this shows the very top of the list.
            scrollToPosition(0);
        } else {
            scrollToPosition(0);
        }
    }

    private void scrollToPosition(int position) {
        listView.setSelection(position);
    }
}
