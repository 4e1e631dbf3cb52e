/*
 * A call-history screen listing records and frequent contacts in a RecyclerView. onCreate
 * registers with EventBus, binds views, attaches the presenter and gives the adapter the records
 * list, then loadRecords asks for data. Presenter callbacks update that same list in place and
 * pass extra data to the adapter. A UmeetHistoryTagEvent reloads the records. Header and layout
 * clicks open the person picker or the dial pad. onDestroy unregisters, unbinds and detaches.
 */
package com.belrebex.qoffice.biz.umeet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.eventbus.UmeetHistoryTagEvent;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.umeet.adapter.RecordV2Adapter;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhoneRecordsV2Activity extends SwipeBackActivity implements
        View.OnClickListener, PhoneRecordView {

    private              Unbinder unbinder;
    @BindView(com.belrebex.uban.R.id.back)
    FontIcon back;
    @BindView(R.id.action_more)
    FontIcon actionMore;
    @BindView(com.belrebex.uban.R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(com.belrebex.uban.R.id.contact_layout)
    LinearLayout contactLayout;
    @BindView(com.belrebex.uban.R.id.dail_number_layout)
    LinearLayout dailNumberLayout;

    /**
     * The same instance is given to the adapter, so it is cleared and refilled, never replaced.
     */
    private List<PhoneRecordVo> records = new ArrayList<>();
    private RecordV2Adapter recordAdapter;
    private PhoneRecordPresenter presenter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PhoneRecordsV2Activity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.activity_record_v2);
        // Registering with the default bus lets onEventMainThread receive history events; the
        // matching unregister in onDestroy keeps the bus from holding this activity after it is
        // destroyed.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this);
        presenter = new PhoneRecordPresenter();
        presenter.attachView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new RecordV2Adapter(this, records);
        recyclerView.setAdapter(recordAdapter);
        loadRecords();
    }

    /**
     * Reads the stored value for the current org id and passes it to the adapter as the selected
     * position before requesting frequent contacts and records.
     */
    private void loadRecords() {
        int orgLeftTime = PhoneCallPrefs.getOrgLeftTime
                (AccountManager.getInstance().getCurrentOrgId());
        recordAdapter.setSelectedPosition(orgLeftTime);
        presenter.loadMostContacts();
        presenter.loadRecords();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * With greenrobot EventBus, a method with this name is called on the main thread, so the
     * reload starts from the UI thread.
     */
    public void onEventMainThread(UmeetHistoryTagEvent event) {
        presenter.loadRecords();
    }


    @OnClick(com.belrebex.uban.R.id.back)
    public void back() {
        hideKeyBoard();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        presenter.detachView();
    }

    @Override
    public void showError(String code) {
        showToast(code);

    }

    @Override
    public void onGetAllRecord(List<PhoneRecordVo> recordVos) {
        // Clearing first means an empty or null reply leaves the list empty instead of showing old
        // records.
        records.clear();
        if (!CollectionUtils.isEmpty(recordVos)) {
            records.addAll(recordVos);
            // The order comes from PhoneRecordVo's own compareTo.
            Collections.sort(records);
        }
        // Called on success and failure alike, so the empty view is enabled whatever the reply.
        recordAdapter.setEmptyVisible(true);
    }
    @Override
    public void onGetAllRecordFail(String code) {
        showToast(code);
        recordAdapter.setEmptyVisible(true);
    }
    /**
     * Replaces the selected position set in loadRecords with the value delivered later.
     */
    public void onGetOrgLeftTime(int leftTime) {
        recordAdapter.setSelectedPosition(leftTime);
    }
    @Override
    public void onGetLastestMostContacts(List<PhoneMemberVo> memberVos) {
        recordAdapter.setFrequentMembers(memberVos);
    }

    @OnClick(R.id.action_more)
    public void search() {
        // Opens the person picker with the same arguments as toChooseContact plus a trailing true;
        // the selection limit comes from PhoneCallUtils.
        SelectPersonActivity.startCommonActivity(this, 5, 1, 19, 1, PhoneCallUtils
                        .getSelectLimit(),
                null, 1, true);
    }

    @OnClick(com.belrebex.uban.R.id.contact_layout)
    public void toChooseContact() {
        SelectPersonActivity.startCommonActivity(this, 5, 1, 19, 1, PhoneCallUtils
                        .getSelectLimit(),
                null, 1);
    }

    @OnClick(com.belrebex.uban.R.id.dail_number_layout)
    public void toInputDail() {
        // Opens the dial pad without closing this screen.
        PhoneDailActivity.startActivity(this);
    }
}
