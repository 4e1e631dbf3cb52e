/*
 * Shows one folder of an account's mail in a pull-to-refresh list, using the account, folder name
 * and list type that newInstance stores as arguments. Loading is handed to the host
 * MailListActivity, which pushes results back through onMailsLoaded or addMessage. Those results
 * are filtered by list type and passed to MailMessageListAdapter. The adapter reports clicks, long
 * clicks, load-more, edit-mode and mark-all-read through MailListListener, and most of these
 * actions go back to the activity. EventMail events arriving at onEventMainThread update rows,
 * remove drafts or trigger reloads. The host must be a MailListActivity, because getActivity() is
 * cast to that type throughout.
 */
package com.belrebex.mail.activity.list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.MessagingException;
import com.google.gson.Gson;
import com.belrebex.base.R;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.MBaseFragment;
import com.belrebex.core.eventbus.EventMail;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.refreshlist.PullToRefreshBase;
import com.belrebex.core.widget.refreshlist.PullToRefreshListView;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MessageReference;
import com.belrebex.mail.activity.detail.MailDetailActivity;
import com.belrebex.mail.activity.detail.MailSearchActivity;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.mail.activity.detail.adapter.MailMessageListAdapter;
import com.belrebex.mail.helper.MessageReferenceUtils;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.mail.util.MailFolderHelper;
import com.belrebex.mail.vo.ScheduleAttach;
import com.belrebex.qoffice.biz.workbench.WorkbenchNavigator;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import com.belrebex.qoffice.file.EventLogger;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MailListFragment extends MBaseFragment implements AppBaseActivity.ActivityResultListener, MailMessageListAdapter.MailListListener {
    /**
     * Visible only when the adapter is missing or empty and updateEmptyView was not asked to
     * ignore emptiness.
     */
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(com.belrebex.uban.R.id.msg_list)
    PullToRefreshListView refreshList;

    /**
     * Created in onCreateView, so the public methods the activity may call earlier check it for
     * null.
     */
    private MailMessageListAdapter adapter;
    private ListView listView;
    private Account account;
    private String folderName;
    /**
     * Read from the "type" argument, or -1 if it is missing. In filterMails, 2 keeps unread mail,
     * 3 keeps mail with attachments, and any other value keeps all mail. Pull-to-refresh can only
     * be turned on for type 1.
     */
    private int listType;

    /**
     * The filtered list last given to the adapter. addMessage appends to it, and onClick builds
     * the detail view's references from it.
     */
    private List<MailMessage> messages = new ArrayList<>();
    private Unbinder unbinder;
    /**
     * Bound to the looper of the thread that constructs the fragment. It is used only for the
     * delayed refresh timeout in loadMails.
     */
    private Handler handler = new Handler();
    /**
     * A pull is ignored with a toast while the adapter is loading, so two loads do not overlap.
     */
    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase
            .OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (adapter.isLoading()) {
                toastRes(R.string.mail_loading);
            } else {
                loadMails(false);
            }
        }
    };

    /**
     * The activity does the fetch. The posted runnable ends the refresh indicator after 2000 ms if
     * it is still spinning, in case no result arrives. The null check is needed because the view
     * may be unbound within those two seconds.
     */
    private void loadMails(boolean loadMore) {
        ((MailListActivity) getActivity()).getMails(loadMore);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (refreshList != null && refreshList.isRefreshing()) {
                    refreshList.onRefreshComplete(false, true);
                }
            }
        }, 2000);
    }

    /**
     * 使用该方法创建邮件列表Fragment
     */
    public static MailListFragment newInstance(Account account, String folderName, int listType) {
        // The keys "type", "Account" and "folderName" must match the ones onCreate reads. getInt
        // and getString read back the boxed Integer and the String stored here with
        // putSerializable.
        MailListFragment mFragment = new MailListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", listType);
        bundle.putSerializable("Account", account);
        bundle.putSerializable("folderName", folderName);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    /**
     * Must run after ButterKnife.bind, because refreshList is a bound view. It sets listView,
     * which onCreateView then uses.
     */
    private void initRefreshList() {
        refreshList.setShowIndicator(false);
        refreshList.setDisableScrollingWhileRefreshing(false);
        refreshList.setNeedAutoSetSelection(false);
        refreshList.setOnRefreshListener(refreshListener);
        updatePullToRefreshEnabled();
        listView = refreshList.getRefreshableView();
    }

    /**
     * Pull is enabled only when listType is 1 and the folder is not the flagged box. For example,
     * listType 2 on any folder leaves it disabled, and so does listType 1 on the flagged box.
     */
    private void updatePullToRefreshEnabled() {
        if (listType == 1) {
            if (getString(R.string.mail_flag_box).equals(folderName)) {
                refreshList.setPullToRefreshEnabled(false);
            } else {
                refreshList.setPullToRefreshEnabled(true);
            }
        } else {
            refreshList.setPullToRefreshEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, account and folderName stay null and listType stays 0. With arguments
        // but no account, account stays null.
        if (getArguments() != null) {
            if (getArguments().getSerializable("Account") != null) {
                account = (Account) getArguments().getSerializable("Account");
            }
            folderName = getArguments().getString("folderName");
            listType = getArguments().getInt("type", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters here: bind the views, then initRefreshList sets listView, then the adapter
        // is attached, then loadDraftsFolder uses that adapter.
        View view = inflater.inflate(com.belrebex.uban.R.layout.mail_list_fragment, null);
        unbinder = ButterKnife.bind(this, view);
        initRefreshList();
        adapter = new MailMessageListAdapter(getActivity(), null, this,
                account, folderName, listType);
        listView.setAdapter(adapter);
        // folderName must be non-null here, because loadDraftsFolder lowercases it.
        loadDraftsFolder(folderName);
        return view;
    }

    @Override
    public void goSearch() {
        EventLogger.logEvent(819);
        MobclickAgent.onEvent(getActivity(), "email_listpage_searchbutton_click");
        MailSearchActivity.startActivity(this, account, folderName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1001 reloads local mail through the activity. Request 10000 drops the row whose
        // uid comes back in the result intent, so data must then carry a "uid" extra.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                ((MailListActivity) getActivity()).loadLocalMails();
            } else if (requestCode == 10000) {
                if (adapter != null) {
                    String uid = data.getStringExtra("uid");
                    adapter.removeByUid(uid);
                }
            }
        }
    }

    private void loadDraftsFolder(String folderName) {
        String draft = "drafts";
        String outBox = "Outbox";
        // The comparison ignores case, so "Drafts" or "OUTBOX" also turns off mark-all-read. Other
        // folders keep whatever the adapter defaults to.
        if (folderName.toLowerCase().equals(draft.toLowerCase())
                || folderName.toLowerCase().equals(outBox.toLowerCase())) {
            adapter.setMarkAllReadEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, which is why later callbacks null-check
        // refreshList and emptyView.
        unbinder.unbind();
    }


    /**
     * true clears the adapter's selection, and false selects every row.
     */
    public void setLoadingState(boolean isAllSelect) {
        if (isAllSelect) {
            adapter.clearSelection();
        } else {
            adapter.selectAll();
        }
    }

    /**
     * Pull-to-refresh is blocked while editing. Leaving edit mode restores the listType and folder
     * rule instead of just turning pull back on.
     */
    public void setEditMode(boolean editMode) {
        if (editMode) {
            adapter.setEditMode(true);
            refreshList.setPullToRefreshEnabled(false);
        } else {
            adapter.setEditMode(false);
            updatePullToRefreshEnabled();
        }

    }

    public boolean isEditMode() {
        // Before the view exists there is no adapter, so the fragment reports not editing.
        if (adapter == null) {
            return false;
        }
        return adapter.isEditMode();
    }

    // 按列表类型过滤邮件：未读、带附件或全部
    private List filterMails(List<MailMessage> list, int listType) {
        // Always returns a new list, which is empty for null input. For example, with three
        // messages of which one lacks SEEN, type 2 returns that one message.
        List filterList = new ArrayList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                MailMessage message = list.get(i);
                if (listType == 2) {
                    if (!message.isSet(Flag.SEEN)) {
                        filterList.add(message);
                    }
                } else if (listType == 3) {
                    if (message.hasAttachments()) {
                        filterList.add(message);
                    }
                } else if (listType == 1) {
                    filterList.add(message);
                } else {
                    filterList.add(message);
                }
            }

        }
        return filterList;
    }

    /**
     * Marks the adapter as loading and hides the empty view even if there are no rows, so "empty"
     * is not shown during a load.
     */
    public void saveState() {
        if (adapter != null) {
            adapter.setLoading(true);
        }
        updateEmptyView(true);
    }

    public void toggleSelectAll(int size) {
        // When the adapter's row count equals size, load-more is disabled. For example, 20 rows
        // with size 20 disables it, and 20 rows with size 50 enables it.
        if (adapter != null && adapter.getCount() == size) {
            adapter.setLoadMoreEnabled(false);
        } else if (adapter != null) {
            adapter.setLoadMoreEnabled(true);
        }
    }

    public void addMessage(MailMessage message) {
        // The new message is appended without the listType filter. Then the whole list is
        // re-sorted by MailFolderHelper and handed to the adapter again. The list is kept even
        // when there is no adapter yet.
        messages.add(message);
        MailFolderHelper.sortMessages(messages);
        if (adapter != null) {
            adapter.setData(messages);
        }
        updateEmptyView(false);
    }


    public void restoreIfAvailable() {
        if (adapter != null) {
            adapter.setLoading(false);
        }
    }


    /**
     * Replaces the list with a filtered copy, then posts EventMail type 10. This fragment's own
     * event handler ignores type 10. It then stops the refresh, clears loading and sets the data.
     * setData runs before updateEmptyView so the empty check sees the new count.
     */
    public void onMailsLoaded(List<MailMessage> list) {
        this.messages = filterMails(list, listType);
        EventMail eventMail = new EventMail(10);
        EventBus.getDefault().post(eventMail);

        if (refreshList != null) {
            refreshList.onRefreshComplete(false, true);
        }
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setData(messages);
        }
        updateEmptyView(false);

    }

    /**
     * Only touches the adapter. The messages field keeps the removed entries.
     */
    public void removeMails(List<MailMessage> messages) {
        if (adapter != null) {
            adapter.removeItems(messages);
        }
    }


    /**
     * With no adapter or no rows, the view is shown unless ignoreEmpty is true. With rows, it is
     * always hidden.
     */
    public void updateEmptyView(boolean ignoreEmpty) {
        if (emptyView != null) {
            if (adapter == null || adapter.getCount() == 0) {
                if (ignoreEmpty) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onEditModeChange() {
        ((MailListActivity) getActivity()).setEditMode(!adapter.isEditMode());
    }

    @Override
    public void onMarkAllAsRead() {
        EventLogger.logEvent(818);
        MobclickAgent.onEvent(getActivity(), "email_listpage_readallbutton_click");
        ((MailListActivity) getActivity()).setAllRead();
    }

    /**
     * Refused while a pull refresh runs. Otherwise the account's target size becomes the current
     * row count plus 20, for example 40 rows gives 60, and a reload starts with the adapter marked
     * as loading.
     */
    @Override
    public void onLoadMore() {
        if (refreshList.isRefreshing()) {
            toastRes(R.string.mail_loading);
        } else {
            int currentSize = adapter.getCount() + 20;
            account.setCurrentSize(currentSize);
            adapter.setLoading(true);
            loadMails(false);
        }
    }

    @Override
    public void onClick(MailMessage message) {
        // In the account's drafts folder, a tap opens the editor on that draft through a DRAFT
        // message reference. Anywhere else it opens the detail view, passing references built from
        // the whole messages list.
        if (folderName.equals(account.getDraftsFolderName())) {
            MailWriteActivity.startActionEditDraft(getActivity(), account,
                    new MessageReference(account.getUuid(), account.getDraftsFolderName(), message.getUid(), Flag.DRAFT));
        } else {
            MailDetailActivity.startActivity(getActivity(), account, message
                            .getUid(),
                    message.getMailFolder().getName(),
                    MessageReferenceUtils.buildReferences(messages));
        }
    }

    @Override
    public void onLongClick(MailMessage message, View... views) {
        // The adapter's views array is passed on. showItemMenu changes views[0] for read state and
        // views[1] for the star.
        showItemMenu(message, views);
    }

    @Override
    public void onitemClickChange(HashMap<String, MailMessage> data) {
        ((MailListActivity) getActivity()).onitemClickChange(data);
    }


    /**
     * True when every adapter row is selected, for example 5 of 5. An adapter with no rows and no
     * selection also returns true.
     */
    public boolean restoreState() {
        HashMap<String, MailMessage> selectedItems = adapter.getSelectedItems();
        if (adapter.getCount() == selectedItems.size()) {
            return true;
        }
        return false;
    }

    /**
     * Kept in a field so the item listener can dismiss the dialog that opened it.
     */
    private ListDialog menuDialog = null;

    private void showItemMenu(final MailMessage message, final View... views) {
        // The menu depends on the folder type from MailFolderHelper. Types 5 and 6 offer only
        // delete. Types 3 and 4 offer permanent delete plus read and flag toggles. Every other
        // type offers create-task, read and flag toggles, and delete. Each toggle label is chosen
        // from the message's current flags.
        int folderType = MailFolderHelper.getFolderType(folderName);
        String[] menuItems;
        if (folderType == 6) {
            menuItems = new String[]{getString(R.string.mail_menu_del)};
        } else if (folderType == 5) {
            menuItems = new String[]{getString(R.string.mail_menu_del)};
        } else if (folderType == 3 || folderType == 4) {
            menuItems = new String[]{getString(R.string.mail_menu_real_del),
                    !message.isSet(Flag.SEEN)
                            ? getString(R.string.mail_menu_read) : getString(R.string.mail_menu_unread),
                    !message.isSet(Flag.FLAGGED)
                            ? getString(R.string.mail_menu_flag) : getString(R.string.mail_menu_cancle_flag)

            };
        } else {
            menuItems = new String[]{getString(R.string.mail_menu_create_task),
                    !message.isSet(Flag.SEEN)
                            ? getString(R.string.mail_menu_read) : getString(R.string.mail_menu_unread),
                    !message.isSet(Flag.FLAGGED)
                            ? getString(R.string.mail_menu_flag) : getString(R.string.mail_menu_cancle_flag),
                    getString(R.string.mail_menu_del)};
        }

        // Connectivity is checked once, when the menu opens, and not again when an item is
        // clicked.
        final boolean isNetWorkConnected = NetworkUtils.isNetworkConnected(getActivity());
        menuDialog = new ListDialog(getActivity(), menuItems, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The chosen item is matched by its label text against the string resources, so
                // the order of the menu does not matter.
                String item = (String) parent.getAdapter().getItem(position);
                if (!TextUtils.isEmpty(item)) {
                    if (item.equals(getString(R.string.mail_menu_del)) || item.equals(getString(R.string.mail_menu_real_del))) {
                        List<MailMessage> list = new ArrayList<MailMessage>();
                        // Delete and permanent delete both hand a one-item list to the activity,
                        // which decides what deleting means there.
                        list.add(message);
                        ((MailListActivity) getActivity()).delMessages(list);

                    } else if (item.equals(getString(R.string.mail_menu_read)) || item.equals(getString(R.string.mail_menu_unread))) {
                        // When offline, a toast is shown and the dialog is dismissed with nothing
                        // changed.
                        if (!isNetWorkConnected) {
                            toastRes(com.belrebex.uban.R.string.mail_net_work_error);
                            menuDialog.dismiss();
                            return;
                        }
                        // views[0] is hidden when the message was unread and shown when it was
                        // read. This is done before the activity changes the flag.
                        if (!message.isSet(Flag.SEEN)) {
                            views[0].setVisibility(View.GONE);
                            ((MailListActivity) getActivity()).setReadOnView(message);
                        } else {
                            views[0].setVisibility(View.VISIBLE);
                            ((MailListActivity) getActivity()).setUnReadOnView(message);
                        }
                        adapter.notifyDataSetChanged();

                    } else if (item.equals(getString(R.string.mail_menu_flag)) || item.equals(getString(R.string.mail_menu_cancle_flag))) {
                        if (!isNetWorkConnected) {
                            toastRes(com.belrebex.uban.R.string.mail_net_work_error);
                            menuDialog.dismiss();
                            return;
                        }
                        // As in the read branch, the star is drawn from the state before setFlag
                        // toggles it.
                        if (!message.isSet(Flag.FLAGGED)) {
                            // Analytics are recorded only when a star is being added, not when it
                            // is removed.
                            MobclickAgent.onEvent(getActivity(), "email_listpage_markstarbutton_click");
                            EventLogger.logEvent(825);
                            Drawable dra = getResources().getDrawable(R.drawable.list_star);
                            ((TextView) views[1]).setCompoundDrawablesWithIntrinsicBounds(null, null, dra, null);
                        } else {
                            ((TextView) views[1]).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                        setFlag(message, Flag.FLAGGED);
                        adapter.notifyDataSetChanged();
                    } else if (item.equals(getString(R.string.mail_menu_create_task))) {
                        MobclickAgent.onEvent(getActivity(), "email_listpage_newschedulebutton_click");
                        EventLogger.logEvent(826);
                        // The task memo carries the subject as its content and source 1. Its extra
                        // holds the JSON of a ScheduleAttach built from subject, sender email, uid
                        // and folder. The message must have a from address.
                        ScheduleAttach info = new ScheduleAttach(message.getSubject(), message.getFromAddress().getEmail(),
                                message.getUid(), folderName);
                        MemoVO memo = new MemoVO();
                        Gson gson = new Gson();
                        memo.setExtra(gson.toJson(info));
                        memo.setFromSource(1);
                        memo.setContent(message.getSubject());
                        WorkbenchNavigator.getInstance().startMemoCreate(MailListFragment.this.getActivity(), memo);
                    }
                    // Reached for every non-empty label that is handled, closing the dialog after
                    // the action.
                    menuDialog.dismiss();
                }
            }
        });
        if (!menuDialog.isShowing()) {
            menuDialog.show();
        }
    }

    /**
     * Forwards to the activity, which carries out the flag change.
     */
    private void setFlag(MailMessage message, Flag flag) {
        ((MailListActivity) getActivity()).setFlag(message, flag);
    }

    public void onEventMainThread(EventMail e) {
        // Types 4 and 7 remove and destroy the draft with that uid when this list is the drafts
        // folder. Otherwise type 4 redraws the rows and type 7 reloads. Type 6 reloads only the
        // drafts folder, and type 11 reloads only other folders. Types 15 and 1 set seen to true
        // and false, and type 12 sets the star. Type 13 reloads and clears loading. Type 14
        // re-enables load-more, marks loading and reloads. Any other type, including the type 10
        // this fragment posts, is ignored.
        switch (e.type) {
            case 4:
                if (folderName.equals(account.getDraftsFolderName())) {
                    destroyMessage(e.uid);
                } else {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 7:
                if (folderName.equals(account.getDraftsFolderName())) {
                    destroyMessage(e.uid);
                } else {
                    ((MailListActivity) getActivity()).loadLocalMails();
                }
                break;
            case 6:
                if (folderName.equals(account.getDraftsFolderName())) {
                    ((MailListActivity) getActivity()).loadLocalMails();
                }
                break;
            case 11:
                if (!folderName.equals(account.getDraftsFolderName())) {
                    ((MailListActivity) getActivity()).loadLocalMails();
                }
                break;
            case 15:
                adapter.setSeen(e.uid, true);
                break;
            case 1:
                adapter.setSeen(e.uid, false);
                break;
            case 13:
                ((MailListActivity) getActivity()).loadLocalMails();
                adapter.setLoading(false);
                break;
            case 14:
                adapter.setLoadMoreEnabled(true);
                adapter.setLoading(true);
                ((MailListActivity) getActivity()).loadLocalMails();
                break;
            case 12:
                adapter.setFlagged(e.uid, e.isFlagged);
                break;
        }
    }

    private void destroyMessage(String uid) {
        // The adapter returns the removed message, or null if no row has that uid, in which case
        // nothing is destroyed. A MessagingException from destroy is only printed, and the row
        // stays removed.
        MailMessage message = adapter.removeByUid(uid);
        if (message != null) {
            try {
                message.destroy();
            } catch (MessagingException e) {
                e.printStackTrace();
            }
        }

    }


    public void buildState() {
        // Stops the refresh indicator if it is still showing, and does nothing once the view is
        // unbound.
        if (refreshList != null && refreshList.isRefreshing()) {
            refreshList.onRefreshComplete(false, true);
        }
    }
}
