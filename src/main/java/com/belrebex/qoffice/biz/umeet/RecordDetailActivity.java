/*
 * Shows one call record. The header holds either a member grid or a single contact's avatar, name
 * and department or phone. Below it is the record's call history, grouped under date headers.
 * onCreate reads the record from the "phoneRecord" extra, registers with EventBus, builds the
 * header and loads the history through the phone record service; a UmeetHistoryTagEvent for the
 * same record reloads the history. The call button repeats the call in the form given by
 * record.type: a single call for 3, a group call for 2 and the phone dialer for 4.
 */
package com.belrebex.qoffice.biz.umeet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.scrollview.NoScrollGridView;
import com.belrebex.core.eventbus.UmeetHistoryTagEvent;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.umeet.adapter.PhoneHistoryAdapter;
import com.belrebex.qoffice.biz.umeet.adapter.PhoneMemberAdapter;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.qoffice.biz.umeet.bean.DateHeaderVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.file.EventLogger;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 通话记录详情
 */
public class RecordDetailActivity extends SwipeBackActivity implements View.OnClickListener {

    private TextView               titleText;
    private NoScrollGridView       memberGrid;
    private PhoneMemberAdapter     memberAdapter;
    private ListView               historyList;
    private PhoneHistoryAdapter    historyAdapter;
    private ArrayList<PhoneMemberVo> members = new ArrayList<>();
    private List                  historyItems = new ArrayList<>();
    private LinearLayout          bussinessDetailLayout;
    private AvatarImageView       headImage;
    private TextView              nameText;
    private TextView              companyText;
    private PhoneRecordVo           record;

    public static void startActivity(Context context, PhoneRecordVo phoneRecord) {
        Intent intent = new Intent(context, RecordDetailActivity.class);
        intent.putExtra("phoneRecord", phoneRecord);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umeet_detail);
        record = (PhoneRecordVo) getIntent().getSerializableExtra("phoneRecord");
        // Without a record there is nothing to show, so the screen closes before registering for
        // events or building any view.
        if (record == null) {
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        setupHeader();
        setupData();
    }

    private void setupHeader() {
        initBack();

        View view = View.inflate(this, R.layout.head_record_detail, null);
        memberGrid = (NoScrollGridView) view.findViewById(R.id.umeettxlGridView);
        bussinessDetailLayout = (LinearLayout) view.findViewById(R.id.show_bussiness_detail);
        headImage = (AvatarImageView) view.findViewById(R.id.head_image);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        companyText = (TextView) view.findViewById(R.id.tv_company);
        // Records not of type 3 that are not normal calls get the member grid; all others show the
        // single-contact block filled from getP2pMember.
        if (record.type != 3 && !record.isNormalCall()) {
            memberGrid.setVisibility(View.VISIBLE);
            memberAdapter = new PhoneMemberAdapter(this, members, false);
            memberGrid.setAdapter(memberAdapter);
            memberAdapter.setShowAll(true);
        } else {
            bussinessDetailLayout.setVisibility(View.VISIBLE);
            PhoneMemberVo memberVo = record.getP2pMember();
            if (memberVo != null) {
                String id = memberVo.getUserId();
                String name = memberVo.getDisplayName();
                headImage.setUserAvatar(name, id);
                nameText.setText(name);
                // The department is shown when it has text or when the member has no name;
                // otherwise the phone is shown. Example: an empty department and a non-empty name
                // show the phone.
                if (!TextUtils.isEmpty(record.department) || TextUtils.isEmpty(memberVo.getName())) {
                    companyText.setText(record.department);
                } else {
                    companyText.setText(memberVo.getPhone());
                }
            }
        }

        historyList = (ListView) findViewById(R.id.call_history);
        // Added as the ListView header, the contact block scrolls together with the history rows.
        historyList.addHeaderView(view);
        historyAdapter = new PhoneHistoryAdapter(this, historyItems);
        historyList.setAdapter(historyAdapter);
        findViewById(R.id.rela_mutipl_call).setOnClickListener(this);

        titleText = (TextView) findViewById(com.belrebex.uban.R.id.tvTitle);
        titleText.setText(getString(R.string.call_umeet_detail));
    }

    private void setupData() {
        if (record.type == 2) {
            // addUmeetMembers notifies memberAdapter, which exists only when setupHeader took the
            // grid branch, so type 2 records are expected not to be normal calls.
            addUmeetMembers();
        }
        loadRecords();
    }

    private void loadRecords() {
        AppContext.getService().getPhoneRecordService().fetchRecords(record, new DataCallback<List<PhoneRecordVo>>(this) {
            @Override
            protected void onDataSuccess(List<PhoneRecordVo> data) {
                onRecordsLoaded(data);
            }

            protected void onRecordsLoaded(List<PhoneRecordVo> records) {
                // A null result leaves the history that is already on screen in place.
                if (records != null) {
                    fillHistory(records);
                    historyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void addUmeetMembers() {
        for (PhoneMemberVo memberVo : record.getUmeetMembers()) {
            members.add(memberVo);
        }
        memberAdapter.notifyDataSetChanged();
    }

    private void fillHistory(List<PhoneRecordVo> records) {
        historyItems.clear();
        // Puts the newest first by comparing the decimal text of time in reverse; for times with
        // the same number of digits this matches numeric order, e.g. 1700 before 1650.
        Collections.sort(records, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareRecords((PhoneRecordVo) lhs, (PhoneRecordVo) rhs);
            }

            public int compareRecords(PhoneRecordVo lhs, PhoneRecordVo rhs) {
                return String.valueOf(rhs.time).compareTo(String.valueOf(lhs.time));
            }
        });
        // Starting from "" gives the first record a header; later records get one only when
        // formatDay differs from the previous record's day, so records from one day share one
        // header. historyItems mixes DateHeaderVo and PhoneRecordVo entries for
        // PhoneHistoryAdapter.
        String lastDate = "";
        for (PhoneRecordVo record : records) {
            String day = TimeUtils.formatDay(record.time);
            if (!lastDate.equals(day)) {
                lastDate = day;
                DateHeaderVo header = new DateHeaderVo(new Date(record.time));
                historyItems.add(header);
            }
            historyItems.add(record);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; then the title closes the screen and
        // rela_mutipl_call starts a new call.
        super.onClick(v);

        switch (v.getId()) {
            case com.belrebex.uban.R.id.tvTitle:
                finish();
                break;
            case R.id.rela_mutipl_call:
                startMultiCall();
                break;
            default:
                break;

        }
    }

    private void startMultiCall() {
        // While FloatService is running, the in-meeting toast is shown and no call is started.
        if (FloatService.isFloatServiceRunning(this)) {
            showToast(getString(R.string.in_meeting_tips));
            return;
        }

        // Record types other than 3, 2 and 4 start nothing.
        if (record.type == 3) {
            PhoneMemberVo memberVo = record.getP2pMember();
            if (memberVo != null) {
                SinglePhoneCallActivity.startActivity(this, memberVo.getUserId(), memberVo.getName(), memberVo.getPhone());
                MobclickAgent.onEvent(this, "calllogdetailsinglecall_click");
                EventLogger.logEvent(608);
            }
        } else if (record.type == 2) {
            MobclickAgent.onEvent(this, "calllogdetailservecall_click");
            EventLogger.logEvent(607);
            GroupPhoneCallActivity.startCallForMemberVo(this, record.getUmeetMembers());
        } else if (record.type == 4) {
            PhoneMemberVo memberVo = record.getP2pMember();
            // Type 4 dials the contact directly, and only when the contact has a phone.
            if (memberVo != null && !TextUtils.isEmpty(memberVo.getPhone())) {
                CoreHelper.callPhoneWithNames(this, memberVo.getPhone(),
                        memberVo.getName(), memberVo.getUserId());
            }
        }
    }

    public
    @SuppressWarnings("unused")
    void onEventMainThread(UmeetHistoryTagEvent event) {
        // Reloads only when the event's record has the same MD5 tag as this one; events without a
        // record are ignored.
        if (event.phoneRecordVo != null &&
                record.getMD5Tag().equals(event.phoneRecordVo.getMD5Tag())) {
            loadRecords();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the EventBus registration made in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
