/*
 * Shows a paged list of users fetched from StepManager for the timestamp given in the intent,
 * switching between the list and an empty view. Each loadData call fetches page pageNumber on an
 * IO thread and delivers the rows to the main thread, where the adapter appends them and the
 * counter advances. Further pages load only while the last page came back full.
 */
package com.belrebex.pedometer.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.exception.ExceptionUtils;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.pedometer.R;
import com.belrebex.pedometer.data.StepManager;
import com.belrebex.pedometer.rank.adapter.PraiseMeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PraiseMeActivity extends AppBaseActivity implements
    AutoLoadRecyclerView.LoadMoreListener {

  @BindView(R.id.recycler_view)
  AutoLoadRecyclerView mRecyclerView;
  @BindView(R.id.empty_view)
  StandardEmptyView mStandardEmptyView;

  private Unbinder unbinder;
  private PraiseMeAdapter adapter;
  private int pageNumber = 0;
  private boolean hasMore;
  private long timestamp = 0;

  public static void startActivity(Context context, long timestamp) {
    Intent intent = new Intent(context, PraiseMeActivity.class);
    intent.putExtra("timestamp", timestamp);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_praise_me);
    unbinder = ButterKnife.bind(this);
    LinearLayoutManager layoutManager =
        new LinearLayoutManager(this);
    mRecyclerView.setLayoutManager(layoutManager);
    adapter = new PraiseMeAdapter(this, new ArrayList<>());
    mRecyclerView.setAdapter(adapter);
    mRecyclerView.setLoadMoreListener(this);
    // A missing extra falls back to 0, which is passed to getPraiseMeList unchanged.
    timestamp = getIntent().getLongExtra("timestamp", 0);
    loadData();
  }

  @Override
  protected int getColor() {
    return getResources().getColor(R.color.status_black_color);
  }

  private void loadData() {
    // pageNumber starts at 0 and advances only on success, so after a failure the next onLoadMore
    // requests the same page again if hasMore was already true.
    mCompositeSubscription.add(StepManager.getInstance().getPraiseMeList(
        timestamp, pageNumber)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(rankInfos -> onDataLoaded(rankInfos), throwable -> onLoadError(throwable)));
  }

  private void onDataLoaded(List rankInfos) throws Exception {
    adapter.addUsers(rankInfos);
    pageNumber++;
    // A full page of 200 rows means more may follow. With 200 rows, hasMore is set and the next
    // onLoadMore fetches page 1; with 150 rows, loading stops. A total that is an exact multiple
    // of 200 costs one more request, which returns fewer rows.
    if (rankInfos.size() == 200) {
      hasMore = true;
    } else {
      hasMore = false;
    }
    updateEmptyState();
    // The loading flag is cleared on both success and error, so the list can trigger onLoadMore
    // again.
    mRecyclerView.setLoading(false);
  }

  private void onLoadError(Throwable throwable) throws Exception {
    ToastUtils.show(this, ExceptionUtils.getErrorMessage(this, (Exception) throwable));
    updateEmptyState();
    mRecyclerView.setLoading(false);
  }

  private void updateEmptyState() {
    // Returns without changing visibility when the adapter or either bound view is null, as
    // happens after unbinding.
    if (adapter == null || mRecyclerView == null || mStandardEmptyView == null) {
      return;
    }

    if (adapter.isEmpty()) {
      mRecyclerView.setVisibility(View.GONE);
      mStandardEmptyView.setVisibility(View.VISIBLE);
    } else {
      mRecyclerView.setVisibility(View.VISIBLE);
      mStandardEmptyView.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unbinder.unbind();
  }

  @Override
  public void onLoadMore() {
    if (hasMore) {
      loadData();
    }
  }

  @OnClick(R.id.back)
  public void back() {
    finish();
  }
}
