/*
 * Lists one section of orders through the same presenter as the main list, asking it for
 * loadMore(listType) on every resume. Results arrive through onGetMoreListSuccess, which replaces
 * the shared items list and refreshes the adapter. onGetListSuccess is left empty. The screen does
 * not register for update events, so after a delete it reloads itself.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.orderphonemeeting.adapter.OrderListAdapter;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListItemVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One whole section of the order list. listType 0 shows the not started and running orders, 2
 * the ended ones and 3 the cancelled ones.
 */
public class OrderPhoneMoreListActivity extends SwipeBackActivity implements OrderPhoneListContract.OrderPhoneListView {

    private final List<OrderListItemVo> items = new ArrayList<>();
    private OrderPhoneListPresenter presenter;
    private OrderListAdapter adapter;
    private int listType;

    public static void startActivity(Context context, int listType) {
        Intent intent = new Intent(context, OrderPhoneMoreListActivity.class);
        intent.putExtra("listType", listType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_phone_more_list);
        // A missing extra yields 0, which shows the first section's title.
        listType = getIntent().getIntExtra("listType", 0);

        presenter = new OrderPhoneListPresenter();
        presenter.attachView(this);

        findViewById(R.id.back_fi).setOnClickListener(OrderPhoneMoreListClickListener.create(this));
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        // Any value other than 2 or 3 falls through to title_1.
        if (listType == 2) {
            titleTv.setText(R.string.order_phone_list_title_2);
        } else if (listType == 3) {
            titleTv.setText(R.string.order_phone_list_title_3);
        } else {
            titleTv.setText(R.string.order_phone_list_title_1);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads the same items list, so it must be told after each replacement.
        adapter = new OrderListAdapter(this, items, presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made on the detail screen.
        presenter.loadMore(listType);
    }

    void onBackClick(View view) {
        finish();
    }

    @Override
    public void onGetListSuccess(List<OrderListItemVo> models) {
    }

    @Override
    public void onGetMoreListSuccess(List<OrderListItemVo> model) {
        items.clear();
        items.addAll(model);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteSuccess(OrderPhoneVo vo) {
        showToast(getString(R.string.delete_success));
        // Reloads directly, because this screen has no event subscription to do it.
        presenter.loadMore(listType);
    }

    @Override
    public void onJoinSuccess() {
        showToast(getString(R.string.order_phone_join_success));
    }

    @Override
    protected void onDestroy() {
        // Detaches the view attached in onCreate before the activity is destroyed.
        presenter.detachView();
        super.onDestroy();
    }
}
