/*
 * Lists the organisation announcements for the current org and lets the user open one. onCreate
 * binds the views, sets up the list, then loads the data. The loaded rows go into the entities
 * list, which this class shares with the adapter. A data observer on the adapter switches between
 * the list and the empty view after each full refresh or removal. Tapping a row opens its action,
 * and marks an unread row as read in the database.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.OrgAnnouEntity;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.adapter.SignAdapter;
import com.belrebex.qoffice.biz.im.adapter.SignItemDecoration;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class SignActivity extends SwipeBackActivity {
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.empty_view)
    StandardEmptyView mEmptyview;
    private SignAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<OrgAnnouEntity> entities = new ArrayList<>();

    /**
     * 跳转到公告列表页面
     *
     * @param context @see Context
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SignActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        ButterKnife.bind(this);
        initBack();
        initList();
        loadData();
    }

    private void initList() {
        SignItemDecoration decoration = new SignItemDecoration();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        adapter = new SignAdapter(this, entities, this);
        mList.setAdapter(adapter);
        // Only full changes and removals are observed. notifyItemChanged from onClick does not
        // change the empty state, because the row count stays the same.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateEmptyState();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                updateEmptyState();
            }
        });
        mList.setLayoutManager(layoutManager);
        mList.addItemDecoration(decoration);
    }

    /**
     * The progress dialog stays up until onNext or onError hides it. The subscription is added to
     * mCompositeSubscription, and onComplete does nothing.
     */
    private void loadData() {
        showProgressDialog();
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        mCompositeSubscription.add(AppContext.getInstance().getConversationManager()
                .loadOrgAnnouncements(orgId).subscribeWith(new io.reactivex.observers.DisposableObserver<List<OrgAnnouEntity>>() {

                    @Override
                    public void onError(Throwable throwable) {
                        // On error the progress dialog closes and the empty view is shown when
                        // there is nothing loaded.
                        hideProgressDialog();
                        // No notify call is made here, so the observer does not fire, and the
                        // empty state is updated directly.
                        updateEmptyState();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(List<OrgAnnouEntity> orgAnnouEntities) {
                        handleEntities(orgAnnouEntities);
                    }
                }));
    }

    /**
     * Replaces the content and then fires onChanged through notifyDataSetChanged, which updates
     * the empty state. A null list from the source would throw at size().
     */
    private void handleEntities(List<OrgAnnouEntity> models) {
        hideProgressDialog();
        entities.clear();
        if (models.size() > 0) {
            entities.addAll(models);
        }
        adapter.notifyDataSetChanged();
    }

    private void updateEmptyState() {
        if (entities == null || entities.size() == 0) {
            mEmptyview.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
        } else {
            mEmptyview.setVisibility(View.GONE);
            mList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.item_root) {
            // The clicked row must carry its Integer position as its tag. The range check ignores
            // positions that no longer fall inside the list.
            int pos = (int) v.getTag();
            if (pos >= 0 && pos < entities.size()) {
                OrgAnnouEntity entity = entities.get(pos);
                if (!TextUtils.isEmpty(entity.getAction())) {
                    // The action has "&callback=notifyworkanno" appended as a query parameter
                    // before it is opened.
                    CommonRedirectActivity.startActivity(this, entity.getAction() + "&callback=notifyworkanno");
                }
                // The read flag is saved to the database before the row is redrawn, so the change
                // survives reloads that read from it.
                if (!entity.getReadType()) {
                    entity.setReadType(true);
                    DbManager.getInstance().getOrgAnnouDao().update(entity);
                    adapter.notifyItemChanged(pos);
                }
            }
        }
    }

}
