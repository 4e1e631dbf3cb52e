/*
 * Lists incoming friend requests and lets them be accepted, verified or deleted. onResume loads
 * the pending requests and then the full list. Both results go through updateRequests, which keeps
 * the list in requests and posts the adapter update to the main thread. Status-button taps arrive
 * in onBtnStatusClick, long presses open a delete dialog, and an EventFriendPush reloads the
 * pending requests. Accepting a request older than deadlineMillis shows a tip dialog that leads to
 * verification instead.
 */
package com.belrebex.qoffice.biz.friends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.RequestStatus;
import com.belrebex.core.db.generator.FriendRequest;
import com.belrebex.core.eventbus.EventFriendPush;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.core.MBaseActivity;
import com.belrebex.qoffice.biz.friends.adapter.FriendRequestAdapter;
import com.belrebex.qoffice.biz.friends.data.FriendDataSource;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.friends.model.SimpleUser;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FriendsRequestActivity extends MBaseActivity implements AdapterView.OnItemLongClickListener, FriendRequestAdapter.OnBtnStatusClickListener {
    @BindView(R.id.add_friends)
    View addFriends;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.friend_list)
    ListView friendList;
    @BindView(com.belrebex.base.R.id.empty_view)
    LinearLayout emptyView;

    private FriendRequestAdapter requestsAdapter;
    /**
     * Holds the list last passed to updateRequests; updateRequestStatus and removeRequest change
     * it in place and push it to the adapter again.
     */
    private List<FriendRequest> requests = new ArrayList<>();
    private ListDialog moreActionDialog;

    private FriendDataSource friendsRepository;

    // 7 days
    private long deadlineMillis = 604800000L;
    private ConfirmDialog tipSaveDialog;
    /** The request whose tip dialog is shown; the reused dialog's confirm verifies this one. */
    private FriendRequest tipRequest;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FriendsRequestActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_request);
        ButterKnife.bind(this);

        friendsRepository = AppContext.getInstance().getFriendDataSource();
        AppContext.getInstance().getUnreadManager().clearUnread("6");
        // The header is added before initList sets the adapter, since older Android versions
        // accept ListView header views only before setAdapter.
        addMatchContactsHeader();
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up requests that changed while another screen was on
        // top; load errors are only printed.
        try {
            loadRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initList() {
        // Created with a null list; the data arrives later through updateRequests.
        requestsAdapter = new FriendRequestAdapter(this, null, emptyView);
        requestsAdapter.setListener(this);
        friendList.setAdapter(requestsAdapter);
        friendList.setOnItemLongClickListener(this);
    }

    /**
     * The field takes the same list reference the adapter is given. A main-looper Handler runs the
     * adapter update on the UI thread, whatever thread calls this.
     */
    private void updateRequests(final List<FriendRequest> list) {
        requests = list;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                requestsAdapter.updateList(list);
            }
        });
    }


    /**
     * Pending requests are asked for first, then the full list. Each callback replaces the shown
     * list, so whichever answers last is displayed. Errors are ignored and keep the current list.
     */
    private void loadRequests() throws Exception {
        refreshRequests();
        friendsRepository.loadFriendRequests(new DataCallback<List<FriendRequest>>(this) {
            @Override
            public void onDataSuccess(List<FriendRequest> val) {
                onRequestsLoaded(val);
            }

            @Override
            public void onException(int errCode, String error) {

            }

            public void onRequestsLoaded(List<FriendRequest> val) {
                updateRequests(val);
            }
        });
    }

    private void refreshRequests() {
        friendsRepository.loadPendingRequests(new DataCallback<List<FriendRequest>>(this) {
            @Override
            public void onDataSuccess(List<FriendRequest> val) {
                onRequestsLoaded(val);
            }

            @Override
            public void onException(int errCode, String error) {

            }

            public void onRequestsLoaded(List<FriendRequest> val) {
                updateRequests(val);
            }
        });
    }

    /**
     * Tapping the header row logs analytics and opens MatchContactsActivity.
     */
    private void addMatchContactsHeader() {
        View header = LayoutInflater.from(this).inflate(R.layout.activity_friends_request_header, null);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(FriendsRequestActivity.this, "newfriend_addphonecontact_click");
                EventLogger.logEvent(338);
                MatchContactsActivity.startActivity(FriendsRequestActivity.this);
            }
        });
        friendList.addHeaderView(header);
    }


    @Override
    @OnClick({R.id.back, R.id.add_friends})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_friends:
                MobclickAgent.onEvent(FriendsRequestActivity.this, "newfriend_addfriend_click");
                EventLogger.logEvent(339);
                AddFriendsActivity.startActivity(this);
                break;
        }
    }

    @Override
    public void onBtnStatusClick(FriendRequest vo) {
        try {
            if (vo.getStatus() == RequestStatus.ACCEPTED) {

            } else if (vo.getStatus() == RequestStatus.WAIT_ACCEPT) {
                MobclickAgent.onEvent(FriendsRequestActivity.this, "newfriend_accept_click");
                EventLogger.logEvent(340);
                acceptRequest(vo);
            } else if (vo.getStatus() == RequestStatus.WAIT_VERIFY) {
            } else if (vo.getStatus() == RequestStatus.NEED_VERIFY) {
                verifyRequest(vo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A request created eight days ago has elapsed 691200000 ms, above 604800000, so it goes to
     * the tip dialog instead of being added. One exactly seven days old is still accepted, because
     * the test is strictly greater.
     */
    private void acceptRequest(final FriendRequest vo) throws Exception {
        long elapsed = System.currentTimeMillis() - vo.getCreateTime();
        if (elapsed > deadlineMillis){
            showTipSaveDialog(vo);
        } else {
            SimpleUser user = new SimpleUser().transfer(vo);
            showProgressDialog();
            friendsRepository.addFriend(user,  new DataCallback<Void>(this) {
                @Override
                public void onDataSuccess(Void val) {
                    onAccepted(val);
                }

                @Override
                public void onException(int errCode, String error) {
                    asyncHideProgressDialog();
                    toast(com.belrebex.base.R.string.common_error);
                }

                // Marks the row ACCEPTED, then opens the chat with the uid, name and remark (an
                // empty string when null). This screen is finished, so it is not shown again on
                // return.
                public void onAccepted(Void val) {
                    asyncHideProgressDialog();
                    updateRequestStatus(vo.getUid(), RequestStatus.ACCEPTED);
                    ChatDetailActivity.startAcceptActivity(FriendsRequestActivity.this, vo.getUid(), vo.getName(), vo.getRemark()==null?"":vo.getRemark());
                    finish();
                }
            });
        }
    }

    /**
     * Opens VerificationActivity with the request's uid and mobile, the mobile source and an empty
     * string; it is reached both from the status button and from the tip dialog's confirm.
     */
    private void verifyRequest(FriendRequest vo) throws Exception {
        VerificationActivity.startActivityForResult(this, vo.getUid(), vo.getMobile(),
                FriendSource.SOURCE_MOBILE, "");
    }

    /**
     * Request code checked in onActivityResult: RESULT_OK with this code redraws the rows before
     * super is called.
     */
    static final int VERIFY_SUCCESS_CODE = 10000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == VERIFY_SUCCESS_CODE) {
                requestsAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Changes only the first request with a matching uid and pushes the list again; nothing is
     * redrawn when no uid matches. uid must be non-null, since equals is called on it.
     */
    private void updateRequestStatus(String uid, Short status) {
        if (requests == null) {
            return;
        }
        for (int i = 0; i < requests.size(); i++) {
            FriendRequest vo = requests.get(i);
            if (uid.equals(vo.getUid())) {
                vo.setStatus(status);
                updateRequests(requests);
                return;
            }
        }
    }

    /**
     * Removes only the first request whose uid matches and redraws; later duplicates stay in the
     * list.
     */
    private void removeRequest(String uid) {
        if (requests == null) {
            return;
        }
        for (int i = 0; i < requests.size(); i++) {
            FriendRequest vo = requests.get(i);
            if (uid.equals(vo.getUid())) {
                requests.remove(vo);
                updateRequests(requests);
                return;
            }
        }
    }

    /**
     * Builds a new dialog on each long press with a single delete item. The tapped item's text is
     * compared with the delete string, and the dialog is dismissed whatever was tapped.
     */
    public void showMoreActionDialog(final FriendRequest vo) {
        String[] items = new String[]{
                getString(com.belrebex.base.R.string.my_friend_del),
        };
        moreActionDialog = new ListDialog(this, items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long viewId) {
                String itemText = (String) adapterView.getAdapter().getItem(position);
                if (itemText.equals(getString(com.belrebex.base.R.string.my_friend_del))) {
                    MobclickAgent.onEvent(FriendsRequestActivity.this, "newfriend_delete_click");
                    EventLogger.logEvent(341);
                    deleteFriend(vo.getUid());
                }
                moreActionDialog.dismiss();
            }
        });
        moreActionDialog.show();
    }

    /**
     * The row leaves the local list only after the repository reports success; a failure shows a
     * toast and keeps the row.
     */
    private void deleteFriend(final String uuid) {
        friendsRepository.deleteFriendByUid(uuid, new DataCallback<Void>(this) {
            @Override
            public void onDataSuccess(Void val) {
                onDeleted(val);
            }

            @Override
            public void onException(int errCode, String error) {
                toast(com.belrebex.base.R.string.my_friend_del_fail);

            }

            public void onDeleted(Void val) {
                removeRequest(uuid);
            }
        });
    }

    /**
     * The item comes from the parent's adapter rather than requestsAdapter, so the position counts
     * the header row. Returning false reports the long press as not consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        FriendRequest vo = (FriendRequest) parent.getAdapter().getItem(position);
        showMoreActionDialog(vo);
        return false;
    }

    /**
     * A friend push reloads only the pending requests, not the full list.
     */
    public void onEventMainThread(EventFriendPush event) {
        refreshRequests();
    }

    /**
     * Built once, with a text view carrying the deadline message; later calls only show it again.
     */
    public void showTipSaveDialog(final FriendRequest vo) {
        tipRequest = vo;
        if (tipSaveDialog == null) {
            tipSaveDialog = new ConfirmDialog(FriendsRequestActivity.this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    try {
                        verifyRequest(tipRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            TextView tv = (TextView) View.inflate(this, com.belrebex.base.R.layout.dialog_text_view, null);
            tv.setText(getString(com.belrebex.base.R.string.invite_friend_deadline));
            tipSaveDialog.setCustomView(tv);
        }
        tipSaveDialog.show();
    }
}
