package com.belrebex.qoffice.biz.orderphonemeeting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.OrderPhoneListUpdateEvent;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.orderphonemeeting.adapter.OrderListAdapter;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListItemVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;
import com.belrebex.qoffice.biz.umeet.PhoneCallUtils;
import com.belrebex.uban.R;
import com.belrebex.uban.UrlConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's scheduled phone meetings in three sections (not started or running, ended,
 * cancelled), at most five orders each, with a "more" row that opens the whole section. The list
 * is loaded on every resume, so it shows what the create and detail screens changed, and again on
 * each OrderPhoneListUpdateEvent.
 */
public class OrderPhoneListActivity extends SwipeBackActivity implements OrderPhoneListContract.OrderPhoneListView {

    private final List<OrderListItemVo> items = new ArrayList<>();
    private OrderPhoneListPresenter presenter;
    private OrderListAdapter adapter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, OrderPhoneListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_phone_list);

        presenter = new OrderPhoneListPresenter();
        presenter.attachView(this);

        findViewById(R.id.back_fi).setOnClickListener(OrderPhoneListBackClickListener.create(this));
        findViewById(R.id.faq_tv).setOnClickListener(OrderPhoneListFaqClickListener.create(this));
        findViewById(R.id.web_info_layout).setOnClickListener(OrderPhoneListWebInfoClickListener.create(this));
        findViewById(R.id.group_call_tv).setOnClickListener(OrderPhoneListGroupCallClickListener.create(this));
        findViewById(R.id.create_tv).setOnClickListener(OrderPhoneListCreateClickListener.create(this));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderListAdapter(this, items, presenter);
        recyclerView.setAdapter(adapter);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadList();
    }

    public void onEventMainThread(OrderPhoneListUpdateEvent event) {
        presenter.loadList();
    }

    void onBackClick(View view) {
        finish();
    }

    /**
     * The FAQ link opens the app's FAQ page, the one the settings screen's FAQ opens.
     */
    void onFaqClick(View view) {
        CommonWebViewActivity.startActivity(this, "https://statics.example/FAQ/index.html");
    }

    /**
     * The banner opens the organisation's call resources page, where its remaining minutes show.
     */
    void onWebInfoClick(View view) {
        CommonWebViewActivity.startActivity(this, UrlConfig.resourcesUrl, AccountManager.getInstance().getCurrentOrgId());
    }

    /**
     * An instant group call: the person picker opens, unless a call is already running.
     */
    void onGroupCallClick(View view) {
        PhoneCallUtils.startSelectPerson(this);
    }

    void onCreateClick(View view) {
        CreateOrEditOrderPhoneActivity.startActivity(this);
    }

    @Override
    public void onGetListSuccess(List<OrderListItemVo> models) {
        items.clear();
        items.addAll(models);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetMoreListSuccess(List<OrderListItemVo> model) {
    }

    /**
     * The repository posts OrderPhoneListUpdateEvent after the delete, which reloads the list.
     */
    @Override
    public void onDeleteSuccess(OrderPhoneVo vo) {
        showToast(getString(R.string.delete_success));
    }

    @Override
    public void onJoinSuccess() {
        showToast(getString(R.string.order_phone_join_success));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        presenter.detachView();
        super.onDestroy();
    }
}
