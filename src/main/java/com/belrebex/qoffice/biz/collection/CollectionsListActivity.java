/*
 * Lists the user's collected items and keeps the list in step with changes. Cached items load
 * first, then the first server page, and reaching the end requests older pages keyed by the last
 * item's collect time. Rows are added when an EventAddCollection arrives on the event bus. They
 * are removed when the detail screen reports a delete or the presenter confirms one. When the
 * screen is opened from a chat, the chat id, type and name are passed to the adapter.
 */
package com.belrebex.qoffice.biz.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.RecycleViewDivider;
import com.belrebex.core.eventbus.EventAddCollection;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.collection.adapter.CollectionsAdapter;
import com.belrebex.qoffice.biz.collection.model.CollectionListVo;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CollectionsListActivity extends SwipeBackActivity implements CollectionView {

    /**
     * Request code whose RESULT_OK reply is searched for a deleted item's id in onActivityResult.
     */
    public static final int REQUEST_DETAIL = 10001;

    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.recycler_view)
    AutoLoadRecyclerView recyclerView;

    private Unbinder unbinder;

    private CollectionPresenter presenter;

    private CollectionsAdapter adapter;

    /**
     * Backing list handed to the adapter; new items from events are inserted at index 0.
     */
    private List<CollectionVo> collectionList = new ArrayList<>();

    public static void startActivity(Context activity) {
        Intent intent = new Intent(activity, CollectionsListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens for a result and carries the chat's id, type and name, which onCreate passes to the
     * adapter. The plain startActivity path leaves these null and 0.
     */
    public static void startActivityFromChat(Activity activity, String cid, int type, String name, int requestCode) {
        Intent intent = new Intent(activity, CollectionsListActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_list);
        unbinder = ButterKnife.bind(this);
        presenter = new CollectionPresenter(this);
        String fromChat = getIntent().getStringExtra("cid");
        int chatType = getIntent().getIntExtra("type", 0);
        String chatName = getIntent().getStringExtra("name");

        rightTv.setVisibility(View.GONE);
        moreFi.setVisibility(View.GONE);
        titleTv.setText(R.string.collection);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CollectionsAdapter(this, collectionList, presenter, fromChat, chatType, chatName);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DensityUtil.dpToPx(this, 5.0F), getResources().getColor(R.color.c_dc)));
        recyclerView.setLoadMoreListener(() -> loadMore());
        EventBus.getDefault().register(this);

        // Starts the load chain: onLoadLocalSuccess then requests the first server page.
        presenter.loadLocalData();

    }

    /**
     * Uses the last item's collect time as the paging cursor. With an empty list, nothing is
     * requested.
     */
    final void loadMore() {
        if (collectionList.size() > 0) {
            long collectTime = collectionList.get(collectionList.size() - 1).getCollectTime();
            presenter.loadData(collectTime);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a delete reply from the detail screen is handled. The loop keeps the last matching
        // index, and an unknown or empty id changes nothing.
        if (resultCode == RESULT_OK && requestCode == REQUEST_DETAIL) {
            String deleteId = data.getStringExtra("delete");
            if (!TextUtils.isEmpty(deleteId)) {
                int position = -1;
                for (int i = 0; i < collectionList.size(); i++) {
                    if (deleteId.equals(collectionList.get(i).getUniqueId())) {
                        position = i;
                    }
                }
                if (position > -1) {
                    collectionList.remove(position);
                    adapter.notifyItemRemoved(position);
                }
            }
        }
    }

    /**
     * Runs on the main thread for each posted EventAddCollection while the screen is registered,
     * from onCreate to onDestroy. An item whose unique id is already listed is ignored; otherwise
     * it goes on top.
     */
    public void onEventMainThread(EventAddCollection event) {
        boolean existed = false;
        for (CollectionVo vo: collectionList) {
            if (vo.getUniqueId().equals(event.collectionVo.getUniqueId())) {
                existed = true;
            }
        }
        if (!existed) {
            collectionList.add(0, event.collectionVo);
            if (adapter != null) {
                adapter.notifyItemInserted(0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        presenter.detachView();

        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.back_fi)
    public void onClick() {
        hideKeyBoard();
        finish();
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showError(String e) {
        showToast(e);
    }

    /**
     * Appends the cached items (null or empty adds nothing), then requests the first page with
     * cursor 0.
     */
    @Override
    public void onLoadLocalSuccess(List<CollectionVo> list) {
        if (!CollectionUtils.isEmpty(list)) {
            collectionList.addAll(list);
        }
        adapter.setLoading(false);
        presenter.loadData(0L);
    }

    @Override
    public void onLoadDataSuccess(CollectionListVo vo, boolean more) {
        // When more is true, the list is cleared before the page is added, so the page replaces
        // the earlier rows, cached ones included. Otherwise the page is appended. isEnd goes to
        // the recycler view and its inverse to the adapter.
        if (more) {
            collectionList.clear();
        }
        if (!CollectionUtils.isEmpty(vo.list)) {
            collectionList.addAll(vo.list);
        }

        recyclerView.setLoading(vo.isEnd);
        adapter.setLoading(!vo.isEnd);
    }

    @Override
    public void onDeleteSuccess(CollectionVo vo) {
        // The index is taken before removal so the adapter is told which row went away.
        int index = collectionList.indexOf(vo);
        collectionList.remove(vo);
        adapter.notifyItemRemoved(index);
    }
}
