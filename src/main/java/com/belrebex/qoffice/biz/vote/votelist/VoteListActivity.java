/*
 * Shows the current user's votes in a pull-to-refresh list. The list is first filled from the
 * local database and then replaced by a network page from VoteRepository. Scrolling to the bottom
 * appends the next page, using the adapter's row count as the offset, and the canLoadMore flag
 * stops a second page request while one is running. Tapping a row opens its detail screen with
 * request code 10000, and onActivityResult then either reloads rows from the database or removes a
 * row. A long press offers deletion, and EventVote events update or reload the list.
 */
package com.belrebex.qoffice.biz.vote.votelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.eventbus.EventVote;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.emptyview.CommonEmptyView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.core.MBaseActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.vote.ActCreateNewVote;
import com.belrebex.qoffice.biz.vote.ActVoteDetail;
import com.belrebex.qoffice.biz.vote.data.VoteRepository;
import com.belrebex.qoffice.biz.vote.adapter.VoteCenterAdapter;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

/**
 * The activity is its own listener for refresh, scroll, item click and long click, so all list
 * state is kept in this one instance.
 */
public class VoteListActivity extends MBaseActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.vote_lsit)
    ListView vote_lsit;
    @BindView(R.id.no_vote_emptyview)
    CommonEmptyView emptyView;
    @BindView(R.id.help_iv)
    FontIcon helpIV;
    private View footerView;
    /**
     * Set to false when a load-more request starts, and set back to true on both success and
     * error, so the next scroll to the bottom can request again.
     */
    private boolean canLoadMore = true;
    private VoteCenterAdapter adapter;
    @BindView(R.id.refreshable_view)
    SwipeRefreshLayout refreshable_view;
    /**
     * Kept as a field so the anonymous item listener can dismiss it; each long press replaces it
     * with a new dialog.
     */
    ListDialog deleteDialog;

    private VoteRepository voteRepository;
    /**
     * Holds the list-load subscriptions so they can be disposed together in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, VoteListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_center);
        ButterKnife.bind(this);
        voteRepository = AppContext.getInstance().getVoteRepository();
        title.setText(R.string.vote_center);
        refreshable_view.setColorSchemeResources(R.color.message1,
                R.color.message2, R.color.message3, R.color.message1);

        refreshable_view.setOnRefreshListener(this);

        // Inflated with a null root and added while GONE, before setAdapter, which older ListView
        // versions require for footers.
        footerView = LayoutInflater.from(this).inflate(R.layout.listview_load_more, null, false);
        // Cached votes of type 0 are shown at once so the screen has content before the network
        // load below replaces them.
        List<VoteVo> voteVos = DbManager.getInstance().getDbVoteManager().queryVotesByType(Integer.valueOf(0));
        adapter = new VoteCenterAdapter(this, voteVos);
        footerView.setVisibility(View.GONE);
        vote_lsit.addFooterView(footerView);
        vote_lsit.setAdapter(adapter);
        vote_lsit.setOnItemClickListener(this);
        vote_lsit.setOnItemLongClickListener(this);
        vote_lsit.setOnScrollListener(this);
        vote_lsit.setEmptyView(emptyView);
        // The first network load replaces the cached rows and shows a progress dialog.
        loadVotes(false, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Disposed before super so pending list loads stop calling back into views of a destroyed
        // activity.
        disposables.dispose();
        super.onDestroy();
    }

    @OnClick(R.id.back)
    void gofinish() {
        finish();
    }

    @OnClick(R.id.action_add)
    void goCreate() {
        MobclickAgent.onEvent(this, "vote_creat_click");
        EventLogger.logEvent(436);
        ActCreateNewVote.startActivity(VoteListActivity.this);
    }

    @OnClick(R.id.help_iv)
    void goHelpWebView() {
        CommonWebViewActivity.startActivity(this, "https://help.example/FAQ/vote/vote.html", getString(R.string.title_vote));
    }

    /**
     * isLoadMore chooses both the offset and whether rows are appended or replaced; for example,
     * with 20 rows shown the offset is 20 and the result is appended, while a refresh uses offset
     * 0 and replaces everything.
     */
    private void loadVotes(final boolean isLoadMore, boolean isShowProgress) {
        if (isShowProgress) {
            showProgressDialog();
        }
        int offset;
        if (isLoadMore) {
            offset = adapter.getCount();
        } else {
            offset = 0;
        }

        // The callbacks below change the adapter and footer views, so they depend on the thread
        // this transformer delivers them on.
        disposables.add(voteRepository.loadVoteList(offset)
                .compose(RxTransformers.observeMainTransformer())
                .subscribeWith(new DisposableObserver<List<VoteVo>>() {
                    @Override
                    public void onNext(List<VoteVo> mVotes) {
                        handleVotes(mVotes);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure paging is enabled again, and the footer becomes INVISIBLE
                        // rather than GONE, so it keeps its space.
                        canLoadMore = true;
                        footerView.setVisibility(View.INVISIBLE);
                        hideProgressDialog();
                        toast(e.getMessage());
                    }

                    private void handleVotes(List<VoteVo> mVotes) {
                        if (isLoadMore) {
                            adapter.addVotes(mVotes);
                        } else {
                            adapter.setVotes(mVotes);
                        }
                        canLoadMore = true;
                        footerView.setVisibility(View.GONE);
                        hideProgressDialog();
                    }
                }));
    }

    /**
     * parent.getAdapter() is used instead of adapter because ListView wraps the adapter once a
     * footer is added; the footer row has no data, so its item is null and a tap on it is skipped.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VoteVo voteVo = (VoteVo) parent.getAdapter().getItem(position);
        if (voteVo != null) {
            ActVoteDetail.startActivity(this, voteVo.getVoteId(), 10000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled here; every result is still passed to super at the
        // end.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10000) {
                boolean isRefresh = data.getBooleanExtra("Refresh", false);
                if (isRefresh) {
                    // The detail screen asked for a refresh, so rows are reloaded from the
                    // database, passing the current row count plus one.
                    List<VoteVo> votes = DbManager.getInstance().getDbVoteManager().queryVotes(adapter.getCount() + 1, 0);
                    adapter.setVotes(votes);
                } else {
                    // The int extra is widened to long. Only codes 601 and 10001 remove the
                    // returned voteId from the list.
                    long type = data.getIntExtra("code", -1);
                    if (type == 601L || type == 10001L) {
                        long voteId = data.getLongExtra("voteId", -1);
                        adapter.removeVote(voteId);
                    }
                }
            } else if (requestCode == 1000) {
                // Replaces the row with the vote returned in "mvote", then opens that vote's
                // detail with request code 10000.
                VoteVo voteVo = (VoteVo) data.getSerializableExtra("mvote");
                adapter.updateVote(voteVo);
                ActVoteDetail.startActivity(this, Long.valueOf(voteVo.getVoteId()), 10000);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(this, "Android_vote_longpress");
        VoteVo vote = (VoteVo) parent.getAdapter().getItem(position);
        if (vote != null) {
            showLongClickMenu(vote);
        }
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

    private void showLongClickMenu(final VoteVo vote) {
        deleteDialog = new ListDialog(this, getResources().getStringArray(R.array.long_click_delete), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only position 0 of the long_click_delete array has an action; any other position
                // leaves the dialog open.
                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(VoteListActivity.this, "Android_vote_longpress_delete_click");
                        deleteVote(vote);
                        deleteDialog.dismiss();
                        break;
                }

            }
        });
        deleteDialog.show();
    }

    private void deleteVote(final VoteVo vote) {
        if (vote != null) {
            showProgressDialog(getString(R.string.vote_being_processed));
            // The first argument tells the repository whether the vote's userId matches the
            // signed-in account's uid.
            voteRepository.deleteVote(vote.getUserId().equals(AccountManager.getInstance().getUid()), vote.getVoteId())
                    .compose(RxTransformers.completableTransformer())
                    .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            hideProgressDialog();
                            toast(R.string.vote_delete_success);
                            // The row is removed only after the server call completes; on error
                            // the list stays unchanged.
                            adapter.removeVote(vote.getVoteId());
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgressDialog();
                            toast(R.string.vote_delete_fail);
                        }
                    });
        }

    }

    @Override
    public void finish() {
        // Clears red dot "6" whenever the screen finishes, both from the back icon and from the
        // default back press, which also calls finish().
        AppContext.getInstance().getRedDotManager().setRedDot("6", false);
        super.finish();
    }

    @Override
    public void onRefresh() {
        // After 400 ms the spinner is stopped and page one is reloaded without a progress dialog.
        refreshable_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshable_view.isRefreshing()) {
                    refreshable_view.setRefreshing(false);
                }
                loadVotes(false, false);

            }

        }, 400);
    }


    /**
     * Runs on the main thread for EventVote events. Type 1 updates one row, type 2 reloads from
     * the database using the current row count, and any other type reloads from the network with a
     * progress dialog.
     */
    public void onEventMainThread(EventVote eventVote) {
        switch (eventVote.type) {
            case 1:
                adapter.updateVote(eventVote.data);
                break;
            case 2:
                List<VoteVo> votes = DbManager.getInstance().getDbVoteManager().queryVotes(adapter.getCount(), 0);
                adapter.setVotes(votes);
                break;
            default:
                loadVotes(false, true);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // load the next page once the list is scrolled to the bottom and comes to rest
        if (view.getLastVisiblePosition() == (view.getCount() - 1)
                && view.getCount() > 19
                && scrollState == SCROLL_STATE_IDLE) {
            if (!refreshable_view.isRefreshing() && canLoadMore) {
                canLoadMore = false;
                loadVotes(true, false);
                // The footer stays visible while the next page loads; handleVotes or onError hides
                // it again.
                footerView.setVisibility(View.VISIBLE);
            }
        } else {
            footerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
