/*
 * Shows the user's own trail records and loads more pages as the list is scrolled. onCreate sets
 * up the layout, creates and attaches the RecordPresenter and asks for the first page. Each onLoad
 * from the adapter asks for the next page. The presenter sends its whole sorted list every time,
 * so showTrailRecord creates the adapter once and afterwards replaces its records instead of
 * appending. Tapping a record opens its detail screen with that record's sync flag and logs two
 * analytics events.
 */
package com.belrebex.qoffice.biz.trail.presenter.record;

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
import com.belrebex.qoffice.biz.trail.adapter.TrailRecordAdapter;
import com.belrebex.qoffice.biz.trail.model.LoadMoreView;
import com.belrebex.qoffice.biz.trail.model.TrailRecordsVo;
import com.belrebex.qoffice.biz.trail.presenter.recorddetail.RecordDetailActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

public class TrailRecordActivity extends SwipeBackActivity implements LoadMoreAdapter.OnLoadListener, TrailRecordAdapter.TrailRecordClickListener, TrailRecordView {

    @BindView(R.id.rv_record)
    RecyclerView mRecyclerView;

    private RecordPresenter presenter;
    private TrailRecordAdapter   adapter;
    /**
     * This is the footer from the latest onLoad callback. It stays null until the first
     * scroll-triggered load.
     */
    private LoadMoreView         loadMoreView;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TrailRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trail_record);
        ButterKnife.bind(this);
        initBack();
        presenter = new RecordPresenter();
        presenter.attachView(this);

        // attachView comes first so that the presenter can reach this screen when results arrive.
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
    public void showTrailRecord(TrailRecordsVo trailRecordsVo) {
        // The first delivery builds, configures and installs the adapter. The end flag is applied
        // on every delivery, so the footer follows the latest page.
        if (adapter == null) {
            adapter = new TrailRecordAdapter(this, trailRecordsVo.getTrailRecords());
            adapter.setLoading(trailRecordsVo.isEnd());
            adapter.setEmptyLayoutId(R.layout.item_empty);
            adapter.setLoadingText(getString(R.string.record_end_des));
            adapter.setRecordClickListener(this);
            adapter.setOnLoadListener(this);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.setLoading(trailRecordsVo.isEnd());
            // The adapter's contents are replaced with the full list, because records from a new
            // page can be sorted in among older ones.
            adapter.setRecords(trailRecordsVo.getTrailRecords());
        }

        if (loadMoreView != null) {
            loadMoreView.hideLoad();
        }
    }

    @Override
    public void OnRecordClick(long detailId, int syncFlag) {
        // The record's own sync flag is forwarded to the detail screen, while the received-records
        // screen always passes 0.
        RecordDetailActivity.startActivity(this, detailId, syncFlag);
        MobclickAgent.onEvent(this, "trajectory_my_record_details_click");
        EventLogger.logEvent(4325);
    }

    @Override
    public void onLoad(LoadMoreView loadMoreView) {
        // The footer is stored so showTrailRecord can hide its loading state when the page
        // arrives. A failed load leaves it showing, because showError does not touch it.
        this.loadMoreView = loadMoreView;
        presenter.loadRecords();
    }


}
