/*
 * Shows the received trail records as a list that loads more when scrolled. onCreate binds the
 * views, creates the presenter, attaches itself as its view and asks for the first page. Each
 * later page is requested by the adapter's onLoad callback. showRecord builds the adapter on the
 * first page and appends later pages to it. Tapping a record opens its detail screen and logs
 * analytics events, and the presenter is detached in onDestroy.
 */
package com.belrebex.qoffice.biz.trail.presenter.myreceived;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.trail.adapter.LoadMoreAdapter;
import com.belrebex.qoffice.biz.trail.adapter.MyReceivedRecordAdapter;
import com.belrebex.qoffice.biz.trail.model.LoadMoreView;
import com.belrebex.qoffice.biz.trail.model.TrailReceivedRecordVo;
import com.belrebex.qoffice.biz.trail.presenter.recorddetail.RecordDetailActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

public class TrailMyReceivedActivity extends SwipeBackActivity implements LoadMoreAdapter.OnLoadListener,
        MyReceivedRecordAdapter.ReceivedRecordClickListener, MyReceivedView {

    @BindView(R.id.rv_record)
    RecyclerView mRecyclerView;

    /**
     * The presenter is created in onCreate and detached in onDestroy. attachView must come before
     * loadRecords, because results reach this screen through getView.
     */
    MyReceivedPresenter                  presenter;
    /**
     * This is the footer handed over by the last onLoad callback. It stays null until the first
     * scroll-triggered load, so showRecord checks it before hiding it.
     */
    private LoadMoreView                 loadMoreView;
    MyReceivedRecordAdapter adapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TrailMyReceivedActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trail_my_received);
        ButterKnife.bind(this);
        initBack();
        presenter = new MyReceivedPresenter();
        presenter.attachView(this);
        presenter.loadRecords();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void showError(String error) {
        ToastUtils.show(this, error);
    }

    @Override
    public void showRecord(TrailReceivedRecordVo trailRecordsVo) {
        // The first page creates and configures the adapter and installs it with a linear layout.
        // Later pages only update the end flag and append with addRecords, so records build up
        // across pages.
        if (adapter == null) {
            adapter = new MyReceivedRecordAdapter(this, trailRecordsVo.getReceivedRecords());
            adapter.setLoading(trailRecordsVo.isEnd());
            adapter.setEmptyLayoutId(R.layout.item_empty);
            adapter.setLoadingText(getString(R.string.record_end_des));
            adapter.setEmptyText(getString(R.string.received_record_empty));
            adapter.setRecordClickListener(this);
            adapter.setOnLoadListener(this);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.setLoading(trailRecordsVo.isEnd());
            adapter.addRecords(trailRecordsVo.getReceivedRecords());
        }

        // The footer's loading state is hidden only when a page arrives. showError leaves it as it
        // is.
        if (loadMoreView != null) {
            loadMoreView.hideLoad();
        }
    }

    @Override
    public void OnRecordClick(long detailId) {
        // The detail screen is opened with a fixed 0 as its third argument, while the own-records
        // screen passes each record's sync flag.
        RecordDetailActivity.startActivity(this, detailId, 0);
        MobclickAgent.onEvent(this, "trajectory_notify_details_click");
        EventLogger.logEvent(4324);
    }

    @Override
    public void onLoad(LoadMoreView loadMoreView) {
        // The footer is kept so showRecord can hide it once the requested page arrives.
        this.loadMoreView = loadMoreView;
        presenter.loadRecords();
    }

}
