/*
 * Lets the user pick the people for a phone call and choose how to call them. The member list
 * starts with the current user at index 0. After that come the members passed in the "members"
 * extra and any added through SelectPersonActivity with request code 80, and every entry from
 * index 1 counts as another party. onCreate starts two async lookups: per-member details from the
 * user service, and the current user's virtual code from the local database. Each lookup result,
 * like each add or remove, ends in refreshCallOptions, which works out the clickable call buttons
 * and the hint text from the list. The call buttons pass members.get(1), or the members with a
 * userId, to a dialer or call screen and then finish.
 */
package com.belrebex.qoffice.biz.umeet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.umeet.adapter.PhoneSelectAdapter;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.uban.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 电话选择
 */
public class PhoneSelectActivity extends SwipeBackActivity {

    @BindView(R.id.choice_desc_tv)
    TextView            choiceDescTv;
    @BindView(R.id.quit_tv)
    TextView            quitTv;
    @BindView(R.id.recycler_view)
    RecyclerView        recyclerView;
    @BindView(R.id.short_call_icon)
    FontIcon            shortCallIcon;
    @BindView(R.id.short_call_tv)
    TextView            shortCallTv;
    @BindView(R.id.short_call_layout)
    LinearLayout        shortCallLayout;
    @BindView(R.id.phone_call_icon)
    FontIcon            phoneCallIcon;
    @BindView(R.id.phone_call_tv)
    TextView            phoneCallTv;
    @BindView(R.id.phone_call_layout)
    LinearLayout        phoneCallLayout;
    @BindView(R.id.bussiness_call_icon)
    FontIcon            bussinessCallIcon;
    @BindView(R.id.bussiness_call_tv)
    TextView            bussinessCallTv;
    @BindView(R.id.bussiness_call_layout)
    LinearLayout        bussinessCallLayout;
    @BindView(R.id.group_call_icon)
    FontIcon            groupCallIcon;
    @BindView(R.id.group_call_tv)
    TextView            groupCallTv;
    @BindView(R.id.group_call_layout)
    LinearLayout        groupCallLayout;

    private Unbinder         unbinder;
    private List<PhoneMemberVo> members = new ArrayList<>();
    private PhoneSelectAdapter adapter;
    private String              keyword = "";

    /**
     * Passes an empty "members" list, so after buildMemberList the screen holds only the current
     * user.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PhoneSelectActivity.class);
        intent.putExtra("members", new ArrayList<>());
        context.startActivity(intent);
    }

    public static void startCallForUserVo(Context context, List<UserVo> vos) {
        // Converts the UserVo list through PhoneCallUtils and hands the result to the list
        // overload below.
        startActivity(context, PhoneCallUtils.toPhoneMembersFiltered(vos, false));
    }

    public static void startActivity(Context context,
                                     PhoneMemberVo memberVo) {
        Intent intent = new Intent(context, PhoneSelectActivity.class);
        ArrayList<PhoneMemberVo> list = new ArrayList<>(1);
        list.add(memberVo);
        intent.putExtra("members", list);
        context.startActivity(intent);
    }

    public static void startActivity(Context context,
                                     List<PhoneMemberVo> members) {
        Intent intent = new Intent(context, PhoneSelectActivity.class);
        // The list is put in as a Serializable extra, so the caller's list type must be
        // serializable; onCreate reads it back with getSerializableExtra.
        intent.putExtra("members", (Serializable) members);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_select);
        unbinder = ButterKnife.bind(this);

        // The extra may be absent and come back null; buildMemberList copies it only when
        // CollectionUtils reports it non-empty.
        List<PhoneMemberVo> enterMembers = (List<PhoneMemberVo>) getIntent().getSerializableExtra("members");
        // From here on, index 0 is the current user: loadMemberDetails and countColleagues skip
        // it, and the single-call buttons read index 1.
        members.addAll(buildMemberList(enterMembers));

        // Both lookups start before the adapter exists, which is why their callbacks check adapter
        // for null before notifying it.
        loadMemberDetails();
        loadVirtualCode();
        checkColleagueMembers();

        adapter = new PhoneSelectAdapter(this, members, new PhoneSelectAdapter.ActionListener() {
            @Override
            public void onAddClick(View view) {
                List<UserVo> selects = PhoneCallUtils.toUserVos(members);
                // Passes the current members as the preselection and 80 as the request code, which
                // onActivityResult matches.
                SelectPersonActivity.startCommonActivityForResult(PhoneSelectActivity.this,
                        7, 1, 20, 1,
                        PhoneCallUtils.getSelectLimit(),
                        selects, 0, 80);
            }

            @Override
            public void onToggleClick(View view) {
                // Flips the adapter between mode 1 and mode 2; any other mode value goes to 1.
                if (adapter.getMode() == 1) {
                    adapter.setMode(2);
                } else {
                    adapter.setMode(1);
                }
            }

            @Override
            public void onRemoveClick(View view) {
                // Each row view carries its member as its tag; after the removal the call options
                // are worked out again because the member count changed.
                PhoneMemberVo memberVo = (PhoneMemberVo) view.getTag();
                members.remove(memberVo);
                adapter.notifyDataSetChanged();

                refreshCallOptions();
            }
        });
        adapter.notifyDataSetChanged();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // A touch on empty grid space puts the adapter back in mode 1 and returns true, so
                // that gesture is taken by the listener rather than passed on to the rows.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child == null) {
                    adapter.setMode(1);
                    return true;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        // Posted so the scroll runs after the RecyclerView has been attached and laid out.
        recyclerView.post(() -> scrollToBottom());

        refreshCallOptions();
    }

    final void scrollToBottom() {
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }


    @Override
    protected int getColor() {
        return getResources().getColor(com.belrebex.base.R.color.pedometer_bg);
    }

    private void loadVirtualCode() {
        // fetchVirtualCode runs inside Observable.create, and the code it emits goes to setKeyword
        // on the main thread; the subscription joins mCompositeSubscription with the detail
        // lookups.
        mCompositeSubscription.add(io.reactivex.Observable.create(PhoneSelectActivity::fetchVirtualCode)
                .compose(RxTransformers.observeMainTransformer())
                .subscribe(this::setKeyword));
    }

    /**
     * Takes the first non-empty virtualCode among the rows for the current uid and leaves "" when
     * there are no rows. getUid must be a decimal number, or Long.valueOf throws
     * NumberFormatException.
     */
    static void fetchVirtualCode(io.reactivex.ObservableEmitter<String> emitter) throws Exception {
        //获取虚拟号
        String uid = AccountManager.getInstance().getUid();
        List<UserVo> users = DbManager.getInstance().getUserDao().queryUsersByUid(Long.valueOf(uid));
        String virtual = "";
        if (!CollectionUtils.isEmpty(users)) {
            for (UserVo user : users) {
                // virtual starts as "", so the first row is always taken; the loop breaks on a
                // later pass once a non-empty value is held. Example: rows with codes null, "" and
                // "801" leave virtual as "801".
                if (!TextUtils.isEmpty(virtual)) {
                    break;
                } else {
                    virtual = user.virtualCode;
                }
            }
        }
        // A null virtualCode from the last row read becomes "", because RxJava 2 does not accept
        // null in onNext.
        emitter.onNext(virtual == null ? "" : virtual);
        emitter.onComplete();
    }

    /**
     * Stores the fetched virtual code and passes it to the adapter when one exists, then works out
     * the call options again.
     */
    void setKeyword(String s) {
        keyword = s;
        if (adapter != null) {
            adapter.setKeyword(s);
        }
        refreshCallOptions();
    }

    private void loadMemberDetails() {
        //第一位是自己，因此以1为起点
        for (int i = 1; i < members.size(); i++) {
            // Each member other than the current user gets its own async detail lookup.
            loadPersonDetail(members.get(i));
        }
    }

    private void loadPersonDetail(PhoneMemberVo memberVo) {
        // Looks the member up by userId with the real phone, or with the virtual cell phone when
        // the phone is empty; lookup errors are dropped, so the member keeps the data it came in
        // with.
        String phone = !TextUtils.isEmpty(memberVo.getPhone()) ?
                memberVo.getPhone() : memberVo.getVirtualCellPhone();
        mCompositeSubscription.add(AppContext.getService()
                .getUserService()
                .getPersonDetail(memberVo.getUserId(), phone)
                .compose(RxTransformers.observeMainTransformer())
                .subscribe(users -> applyPersonDetail(memberVo, users), throwable -> {
                }));
    }

    final void applyPersonDetail(PhoneMemberVo memberVo, List<UserVo> users) throws Exception {
        if (CollectionUtils.isEmpty(users)) {
            // No match clears userId and the colleague flag, so countColleagues and groupCall then
            // leave this member out.
            memberVo.setUserId("");
            memberVo.setIsColleague(false);
        } else {
            // Every returned row is applied in turn, so name, phone and userId end with the last
            // row's values. The virtual fields are set only while still empty, so they keep the
            // first non-empty value.
            for (UserVo userVo : users) {
                memberVo.setName(userVo.getName());
                memberVo.setPhone(userVo.mobile);

                // A uid of 0 or less means not a colleague; a uid of 42 gives userId "42" and
                // colleague true.
                memberVo.setUserId(userVo.getUid() > 0 ? String.valueOf(userVo.getUid()) : "");
                memberVo.setIsColleague(userVo.getUid() > 0);
                if (TextUtils.isEmpty(memberVo.getVirtualCode())) {
                    memberVo.setVirtualCode(userVo.virtualCode);
                }
                if (TextUtils.isEmpty(memberVo.getVirtualCellPhone())) {
                    memberVo.setVirtualCellPhone(userVo.virtualCellPhone);
                }
            }

        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        refreshCallOptions();
    }

    private boolean hasColleagueMember() {
        boolean hasColleague = false;
        for (int i = 1; i < members.size(); i++) {
            if (!TextUtils.isEmpty(members.get(i).getUserId())) {
                hasColleague = true;
                break;
            }
        }
        return hasColleague;
    }

    private void checkColleagueMembers() {
        if (!hasColleagueMember()) {
        }
    }

    private List<PhoneMemberVo> buildMemberList(List<PhoneMemberVo> enterMembers) {
        List<PhoneMemberVo> members = new ArrayList<>();
        if (!CollectionUtils.isEmpty(enterMembers)) {
            members.addAll(enterMembers);
        }

        // The current user's entry is built from AccountManager with uid, phone and name.
        PhoneMemberVo my = new PhoneMemberVo();
        my.setUserId(AccountManager.getInstance().getUid());
        my.setPhone(AccountManager.getInstance().getPhone());
        my.setName(AccountManager.getInstance().getUserName());

        // Any entry passed in that equals the current user under PhoneMemberVo equality is removed
        // first, so the user appears once, at index 0.
        members.remove(my);
        members.add(0, my);
        return members;
    }

    private void disableShortCall() {
        // Each disable method greys the icon and label with c_66 and makes the row unclickable, so
        // its @OnClick handler cannot fire; the enable methods turn the icon green and make the
        // row clickable again.
        shortCallIcon.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_66));
        shortCallTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_66));
        shortCallLayout.setClickable(false);
    }

    private void disablePhoneCall() {
        phoneCallIcon.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_66));
        phoneCallTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_66));
        phoneCallLayout.setClickable(false);
    }

    private void disableBussinessCall() {
        bussinessCallIcon.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_66));
        bussinessCallTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_66));
        bussinessCallLayout.setClickable(false);
    }

    private void enableBussinessCall() {
        bussinessCallIcon.setTextColor(getResources().getColor(R.color.c_o_green));
        bussinessCallTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
        bussinessCallLayout.setClickable(true);
    }

    private void disableGroupCall() {
        groupCallIcon.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_66));
        groupCallTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_66));
        groupCallLayout.setClickable(false);
    }

    private void enableGroupCall() {
        groupCallIcon.setTextColor(getResources().getColor(R.color.c_o_green));
        groupCallTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
        groupCallLayout.setClickable(true);
    }

    private void refreshCallOptions() {
        // Every button starts disabled, so each refresh depends only on the current list and not
        // on earlier states.
        disableShortCall();
        disablePhoneCall();
        disableBussinessCall();
        disableGroupCall();

        // Fewer than two entries means the current user is alone.
        if (members.size() < 2) {
            choiceDescTv.setText(R.string.phone_select_hint);

        } else if (members.size() > 2) {
            // Three or more: group call needs at least one colleague. Example: [me, A with userId
            // "12", B without] gives 1 colleague, and 1 < 2 shows phone_select_group_2 with 3.
            int colleagues = countColleagues();
            if (colleagues > 0) {
                enableGroupCall();
            }
            // phone_select_group_2 is shown when at least one other member has no userId;
            // phone_select_group when all of them have one.
            if (colleagues < members.size() - 1) {
                choiceDescTv.setText(getString(R.string.phone_select_group_2, members.size()));
            } else {
                choiceDescTv.setText(getString(R.string.phone_select_group, members.size()));
            }
        } else {
            //暂时不启用短号和座机按钮
            choiceDescTv.setText(R.string.phone_select_hint);
            // Exactly one other party: business and group call turn on only when that member has a
            // userId. Short call and phone call stay disabled in every branch.
            if (countColleagues() > 0) {
                enableBussinessCall();
                enableGroupCall();
            }
        }
    }

    private int countColleagues() {
        int count = 0;
        // Counts members from index 1 that have a non-empty userId, so the current user is never
        // counted.
        for (int i = 1; i < members.size(); i++) {
            if (!TextUtils.isEmpty(members.get(i).getUserId())) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 80 is the request code that onAddClick passes to SelectPersonActivity.
        if (requestCode == 80) {
            if (data != null) {
                ArrayList<UserVo> users = data.getParcelableArrayListExtra("userList");
                List<PhoneMemberVo> selects = PhoneCallUtils.toPhoneMembersFiltered(users, false);
                if (CollectionUtils.isEmpty(selects)) {
                    return;
                }
                // removeAll uses PhoneMemberVo equality to drop people already in the list, so
                // choosing someone again does not add a duplicate; the new members go to the end,
                // which is then scrolled into view.
                selects.removeAll(members);
                members.addAll(selects);
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);

                refreshCallOptions();
                checkColleagueMembers();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.quit_tv)
    public void quit() {
        hideKeyBoard();
        finish();
    }

    @OnClick(R.id.short_call_layout)
    public void shortCall() {
        // Calls the virtual cell phone of members.get(1), the one other party; refreshCallOptions
        // never makes this row clickable.
        CoreHelper.callPhoneWithNames(this, members.get(1).getVirtualCellPhone(), members.get(1).getName(), members.get(1).getUserId());
        finish();
    }

    @OnClick(R.id.phone_call_layout)
    public void phoneCall() {
        // Dials only if AccountManager allows this user's number to be seen; otherwise it shows a
        // toast and the screen stays open.
        if (AccountManager.getInstance().isPhoneVisible(members.get(1).getUserId())) {
            CoreHelper.callPhoneWithNames(this, members.get(1).getPhone(), members.get(1).getName(), members.get(1).getUserId());
            finish();
        } else {
            toast(R.string.phone_call_hide_phone);
        }
    }

    @OnClick(R.id.bussiness_call_layout)
    public void bussinessCall() {
        // Business call is enabled only when there are exactly two members, so index 1 is the
        // single other party.
        PhoneMemberVo memberVo = members.get(1);
        SinglePhoneCallActivity.startActivity(this, memberVo.getUserId(), memberVo.getName(), memberVo.getPhone());
        finish();
    }

    @OnClick(R.id.group_call_layout)
    public void groupCall() {
        // Keeps every member with a non-empty userId, including the current user at index 0 when
        // its uid is non-empty; members without a userId are left out of the group call.
        List<PhoneMemberVo> selectedMembers = new ArrayList<>();
        for (PhoneMemberVo member : members) {
            if (!TextUtils.isEmpty(member.getUserId())) {
                selectedMembers.add(member);
            }
        }
        GroupPhoneCallActivity.startCallForMemberVo(this, selectedMembers);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        unbinder.unbind();
    }
}
