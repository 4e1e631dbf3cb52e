/*
 * Screen for creating a new phone meeting or editing an existing one, chosen by the integer "type"
 * extra: 1 builds an OrderPhoneVo locally, 2 asks the presenter for details by "orderId" and waits
 * for onGetDetailSuccess. Each editor widget writes straight into the shared orderPhoneVo, and
 * refreshView repaints every widget from it after members, the loaded detail or removals change.
 * Confirm runs submitOrder, which checks the model and hands it to the presenter. The presenter
 * answers through the OrderPhoneView callbacks, including onMemberCallDisableAble, which may trim
 * members and resubmit with the member check off.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.widget.SmileEditText;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;
import com.belrebex.core.widget.timepicker.TypePickerDialog;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.adapter.NoScrollLayoutManager;
import com.belrebex.qoffice.biz.orderphonemeeting.adapter.OrderPhoneMemberAdapter;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderMemberVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class CreateOrEditOrderPhoneActivity extends SwipeBackActivity implements OrderPhoneContract.OrderPhoneView {
    /**
     * Request code this screen handles in onActivityResult; a selection result under any other
     * code is ignored.
     */
    public static final int REQUEST_CODE_SELECT_ATTENDERS = 10000;

    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.scroll_view)
    CustomScrollView scrollView;
    @BindView(R.id.subject_et)
    SmileEditText subjectEt;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.member_layout)
    LinearLayout memberLayout;
    @BindView(R.id.order_time_tv)
    TextView orderTimeTv;
    @BindView(R.id.order_time_layout)
    RelativeLayout orderTimeLayout;
    @BindView(R.id.remind_time_tv)
    TextView remindTimeTv;
    @BindView(R.id.remind_time_layout)
    RelativeLayout remindTimeLayout;
    @BindView(R.id.msg_sbtn)
    SwitchButton msgSbtn;
    @BindView(R.id.msg_layout)
    RelativeLayout msgLayout;
    @BindView(R.id.member_statue_tv)
    TextView memberStatueTv;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;

    private Unbinder unbinder;

    /**
     * 1 means create and 2 means edit; set once in onCreate, it drives the title, cancel button,
     * validation and back-press behaviour.
     */
    private int type;
    private TypePickerDialog remindTimePicker;
    private DateTimeWheelDialog orderTimePicker;

    private CreateOrEditPresenter presenter;
    private OrderPhoneMemberAdapter memberAdapter;
    /**
     * Reminder labels offered by the remind picker, rebuilt from the begin time in refreshView and
     * after each accepted order-time pick.
     */
    private List<String> timeOptions;
    private OrderPhoneVo orderPhoneVo;
    /**
     * Clone of the meeting as loaded in edit mode, kept apart from orderPhoneVo so a re-selected
     * member keeps its loaded fields instead of a fresh record.
     */
    private OrderPhoneVo originalOrderPhoneVo;

    /**
     * Opens create mode prefilled with the given meeting; initCreateMode reads it back under
     * "orderPhoneVo".
     */
    public static void startActivity(Activity activity, OrderPhoneVo orderPhoneVo) {
        Intent intent = new Intent(activity, CreateOrEditOrderPhoneActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("orderPhoneVo", orderPhoneVo);
        activity.startActivity(intent);
    }

    /**
     * Opens create mode with no prefill, so initCreateMode starts from a new OrderPhoneVo.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, CreateOrEditOrderPhoneActivity.class);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }

    /**
     * Opens edit mode for the meeting id passed as "orderId"; on a successful edit the caller
     * receives the updated meeting under "edit_orderPhoneVo".
     */
    public static void startEditActivityForResult(Activity activity, long clockId, int
            REQUEST_CODE) {
        Intent intent = new Intent(activity, CreateOrEditOrderPhoneActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("orderId", clockId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_order_phone);
        unbinder = ButterKnife.bind(this);

        presenter = new CreateOrEditPresenter();
        presenter.attachView(this);

        // An unknown or missing type finishes the screen; the code below still runs in this
        // onCreate call.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 1:
                initCreateMode();
                break;
            case 2:
                initEditMode();
                break;
            default:
                finish();
                break;
        }

        // The adapter must exist before refreshView runs below, since refreshView hands it the
        // member list.
        memberAdapter = new OrderPhoneMemberAdapter(this, this::onAddMemberClick, this::onRemoveMemberClick);
        recyclerView.setAdapter(memberAdapter);
        recyclerView.setLayoutManager(new NoScrollLayoutManager(this, 5));
        bindListeners();
        // In edit mode orderPhoneVo is still null here, so this call hides the form and confirm
        // button until the detail arrives.
        refreshView();
    }

    final void onAddMemberClick(View view) {
        hideKeyBoard();
        // Passes the current members so the picker can start from them; the result comes back
        // through onActivityResult.
        OrderPhoneHelper.startSelectReceivers(this, orderPhoneVo.getMembers());
    }

    final void onRemoveMemberClick(View view) {
        // Each member view carries its OrderMemberVo as its tag, and a member whose uid equals the
        // signed-in user's uid cannot be removed.
        OrderMemberVo orderMemberVo = (OrderMemberVo) view.getTag();
        if (!AccountManager.getInstance().getUid().equals(orderMemberVo.getUid())) {
            orderPhoneVo.getMembers().remove(orderMemberVo);
            refreshView();
        }
    }

    private void initCreateMode() {
        titleTv.setText(R.string.order_phone_order_phone);
        moreFi.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        orderPhoneVo = (OrderPhoneVo) getIntent().getSerializableExtra("orderPhoneVo");
        if (orderPhoneVo == null) {
            orderPhoneVo = new OrderPhoneVo();
        }
        // A begin time of 0 or less means none was given: it defaults to now with a 15-minute
        // reminder.
        if (orderPhoneVo.getBeginTime() <= 0) {
            orderPhoneVo.setBeginTime(TimeUtils.getCurrentTime());
            orderPhoneVo.setRemindMin(15);
        } else {
            //设置提醒时间
            long l = orderPhoneVo.getBeginTime() - System.currentTimeMillis();
            if (l > 15 * 60 * 1000) {
                orderPhoneVo.setRemindMin(15);
            } else if (l > 10 * 60 * 1000) {
                orderPhoneVo.setRemindMin(10);
            } else if (l > 5 * 60 * 1000) {
                orderPhoneVo.setRemindMin(5);
            } else {
                orderPhoneVo.setRemindMin(0);
            }
        }
        // New meetings start with remind type 1, the value the message switch maps to when
        // unchecked.
        orderPhoneVo.setRemindType(1);
    }

    private void initEditMode() {
        long clockId = getIntent().getLongExtra("orderId", -1);
        if (clockId <= 0) {
            finish();
        }
        titleTv.setText(R.string.order_phone_manager);
        rightTv.setText(R.string.order_phone_cancel);
        moreFi.setVisibility(View.GONE);
        // Loading is asynchronous; the form is filled later by onGetDetailSuccess.
        presenter.loadDetail(clockId);
    }

    private void bindListeners() {
        setOnClickListener(rightTv, this::onCancelClick);
        scrollView.setOnScrollListener(this::hideKeyboardAction);
        subjectEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the subject at 20 characters: setText fires this watcher again with exactly
                // 20, so that pass takes the else branch and ends the loop, and the cursor is
                // moved to the end.
                if (s.length() > 20) {
                    String nstr = s.subSequence(0, 20).toString();
                    subjectEt.setText(nstr);
                    subjectEt.setSelection(nstr.length());
                    orderPhoneVo.setSubject(nstr);
                } else {
                    orderPhoneVo.setSubject(s.toString());
                }
            }
        });

        // The static method below acts as the editor-action listener, so a hardware Enter is
        // consumed rather than handled by the field.
        subjectEt.setOnEditorActionListener(CreateOrEditOrderPhoneActivity::isEnterKey);

        // A single horizontally scrolling line, which together with the 20-character cap keeps the
        // subject on one row.
        subjectEt.setHorizontallyScrolling(true);
        subjectEt.setMovementMethod(new ScrollingMovementMethod());

        msgSbtn.setOnCheckedChangeListener(this::onRemindTypeChanged);

        setOnClickListener(orderTimeLayout, this::onOrderTimeClick);
        setOnClickListener(remindTimeLayout, this::onRemindTimeClick);
        setOnClickListener(confirmTv, this::onConfirmClick);
    }

    final void onCancelClick(View view) {
        // Cancelling is allowed only while canEdit holds; otherwise a toast explains why and the
        // view is repainted.
        if (orderPhoneVo.canEdit()) {
            CoreHelper.showTextDialog(this, getString(R.string.order_phone_cancel_check),
                    this::onSaveClick);
        } else {
            showToast(getString(R.string.order_phone_3_min_not_cancel));
            refreshView();
        }
    }

    /**
     * Despite its name, this cancels the meeting and runs only after the user confirms the cancel
     * dialog.
     */
    final void onSaveClick() {
        presenter.cancelOrderPhone(orderPhoneVo);
    }

    final void hideKeyboardAction() {
        hideKeyBoard();
    }

    static boolean isEnterKey(TextView v, int actionId, KeyEvent event) {
        // Returns true only for key events with the Enter key code; IME actions with a null event
        // are left unhandled.
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }

    final void onRemindTypeChanged(CompoundButton buttonView, boolean isChecked) {
        // A checked message switch means remind type 2, unchecked means type 1, matching how
        // refreshView sets the switch.
        if (isChecked) {
            orderPhoneVo.setRemindType(2);
        } else {
            orderPhoneVo.setRemindType(1);
        }
    }

    final void onOrderTimeClick(View view) {
        // The picker is built once and seeded with the begin time after show; later taps reuse it
        // with whatever it last held.
        if (orderTimePicker == null) {
            orderTimePicker = new DateTimeWheelDialog(this, this::onOrderTimeSelected);
            orderTimePicker.show();
            orderTimePicker.setTime(orderPhoneVo.getBeginTime());
        } else {
            orderTimePicker.show();
        }
    }

    void onOrderTimeSelected(String time) {
        long bTime = TimeUtils.parseTime(time);
        // A pick is refused when DateFormatter.isBeforeLogin is true for five minutes before it,
        // leaving the previous time and label unchanged.
        if (DateFormatter.isBeforeLogin(bTime - 5 * 60 * 1000)) {
            showToast(getString(R.string.order_phone_order_time_check));
            return;
        }
        orderPhoneVo.setBeginTime(bTime);
        orderTimeTv.setText(time);
        // A new begin time changes which reminders make sense, so the options are rebuilt and the
        // current reminder is clamped to fit.
        timeOptions = OrderPhoneHelper.getRemindOptions(orderPhoneVo.getBeginTime());
        adjustRemindTime();
    }

    private void onRemindTimeClick(View view) {
        // Items and the selected label are set only when the dialog is first created; later taps
        // show that same dialog.
        if (remindTimePicker == null) {
            remindTimePicker = new TypePickerDialog(this, this::onRemindTimeSelected);
            remindTimePicker.show();
            remindTimePicker.setTitle(getString(com.belrebex.base.R.string.schedule_new_alert_time));
            remindTimePicker.setItems(timeOptions);
            remindTimePicker.setSelectedValue(remindTimeTv.getText().toString());
        } else {
            remindTimePicker.show();
        }
    }

    void onRemindTimeSelected(String remindValue) {
        remindTimeTv.setText(remindValue);
        // Maps the chosen label back to minutes by comparing against each string resource; an
        // unmatched label changes the text but leaves remindMin as it was.
        if (remindValue.equals(getString(R.string.remind_before_5min))) {
            orderPhoneVo.setRemindMin(5);
        } else if (remindValue.equals(getString(R.string.remind_before_10min))) {
            orderPhoneVo.setRemindMin(10);
        } else if (remindValue.equals(getString(R.string.remind_before_15min))) {
            orderPhoneVo.setRemindMin(15);
        }else if(remindValue.equals(getString(R.string.order_phone_remind_before_30_min))){
            orderPhoneVo.setRemindMin(30);
        }
    }

    void onConfirmClick(View view) {
        hideKeyBoard();
        submitOrder(true);
    }

    /**
     * Shrinks a reminder that would fall before now to the largest option that still fits, e.g. a
     * 30-minute reminder for a meeting 20 minutes away becomes 15; with 5 minutes or less
     * remaining nothing is changed.
     */
    private void adjustRemindTime(){
        //设置提醒时间
        long l = orderPhoneVo.getRemindMin()*60*1000;
        long remainTime = orderPhoneVo.getBeginTime() - System.currentTimeMillis();
        if (l>remainTime){
            if (30*60*1000 < remainTime) {
                orderPhoneVo.setRemindMin(30);
                remindTimeTv.setText(R.string.order_phone_remind_before_30_min);
            }else if (15*60*1000 < remainTime) {
                orderPhoneVo.setRemindMin(15);
                remindTimeTv.setText(R.string.remind_before_15min);
            } else if (10*60*1000 < remainTime) {
                orderPhoneVo.setRemindMin(10);
                remindTimeTv.setText(R.string.remind_before_10min);
            } else if (5*60*1000 < remainTime) {
                orderPhoneVo.setRemindMin(5);
                remindTimeTv.setText(R.string.remind_before_5min);
            }
        }
    }

    /**
     * Checks run in order: begin time, then a non-empty member list, then a default subject naming
     * the user when blank. checkMember is false only on the resubmit after disabled members were
     * removed, presumably so the presenter skips that check.
     */
    private void submitOrder(boolean checkMember){
        if (DateFormatter.isBeforeLogin(orderPhoneVo.getBeginTime())) {
            showToast(getString(R.string.order_phone_order_time_check));
            return;
        }

        if (CollectionUtils.isEmpty(orderPhoneVo.getMembers())) {
            showToast(getString(R.string.order_phone_members_check));
            return;
        }

        if (TextHelper.isBlank(orderPhoneVo.getSubject())) {
            orderPhoneVo.setSubject(getString(R.string.order_phone_somes_meet, AccountManager.getInstance().getUserName()));
        }

        // Only create mode checks that the reminder moment, begin time minus remindMin minutes,
        // passes isBeforeLogin; edit mode sends as is.
        if (type == 1) {
            if (DateFormatter.isBeforeLogin(orderPhoneVo.getBeginTime() - orderPhoneVo.getRemindMin() * 60 * 1000)) {
                showToast(getString(R.string.order_phone_remind_time_check));
                return;
            }

            presenter.saveOrderPhone(orderPhoneVo, checkMember);
        } else if (type == 2) {
            presenter.editOrderPhone(orderPhoneVo, checkMember);
        }
    }

    /**
     * Repaints every widget from orderPhoneVo; a null model, as in edit mode before loading, hides
     * the form, confirm and cancel views.
     */
    private void refreshView() {
        if (orderPhoneVo == null) {
            rightTv.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            confirmTv.setVisibility(View.GONE);
            return;
        } else {
            scrollView.setVisibility(View.VISIBLE);
            confirmTv.setVisibility(View.VISIBLE);
        }
        // The cancel text is only ever made visible here, and only in edit mode while the meeting
        // is editable.
        if (orderPhoneVo.canEdit() && type == 2) {
            rightTv.setVisibility(View.VISIBLE);
        }
        timeOptions = OrderPhoneHelper.getRemindOptions(orderPhoneVo.getBeginTime());
        List<OrderMemberVo> members = orderPhoneVo.getMembers();
        int memberCount = CollectionUtils.isEmpty(members) ? 0 : members.size();
        // The shown count is one more than the list size, e.g. 3 listed members display 4; the
        // signed-in user is kept out of the list by onActivityResult and onRemoveMemberClick.
        memberStatueTv.setText(getString(R.string.order_phone_member_num, memberCount + 1));
        memberAdapter.setMembers(members);
        subjectEt.setHint(getString(R.string.order_phone_somes_meet, AccountManager.getInstance().getUserName()));
        // An empty subject keeps the hint visible instead of overwriting the field.
        if (!TextUtils.isEmpty(orderPhoneVo.getSubject())) {
            subjectEt.setText(orderPhoneVo.getSubject());
        }
        if (orderPhoneVo.getBeginTime() > 0) {
            orderTimeTv.setText(TimeUtils.formatTime(orderPhoneVo.getBeginTime()));
        }
        // Always shows the "x minutes before" text, replacing any option label chosen in the
        // picker.
        remindTimeTv.setText(getString(R.string.remind_before_xmin, orderPhoneVo.getRemindMin()));
        if (orderPhoneVo.getRemindType() == 2) {
            msgSbtn.setChecked(true);
        } else {
            msgSbtn.setChecked(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SELECT_ATTENDERS:
                // The selection replaces the member list outright rather than merging, so members
                // not re-picked are dropped.
                List<Parcelable> userVoList = data.getParcelableArrayListExtra
                        ("userList");
                if (orderPhoneVo.getMembers() == null) {
                    orderPhoneVo.setMembers(new ArrayList<OrderMemberVo>());
                }
                orderPhoneVo.getMembers().clear();
                if (userVoList != null) {
                    for (Parcelable parcelable : userVoList) {
                        UserVo vo = (UserVo) parcelable;
                        //注意自己不能添加自己
                        if (!AccountManager.getInstance().getPhone().equals(vo.mobile)) {
                            OrderMemberVo memberVo = new OrderMemberVo();
                            memberVo.setMobile(vo.mobile);
                            // In edit mode a picked number already in the loaded meeting is
                            // matched through contains and indexOf, that is OrderMemberVo's
                            // equals, and replaced by a clone of that loaded member so its stored
                            // fields carry over.
                            if (type == 2&&originalOrderPhoneVo!=null
                                    &&!CollectionUtils.isEmpty(originalOrderPhoneVo.getMembers())
                                    &&originalOrderPhoneVo.getMembers().contains(memberVo)) {
                                int index = originalOrderPhoneVo.getMembers().indexOf(memberVo);
                                memberVo = originalOrderPhoneVo.getMembers().get(index).clone();
                            }else {
                                memberVo.setName(vo.name);
                                memberVo.setUid(String.valueOf(vo.uid));
                            }
                            orderPhoneVo.getMembers().add(memberVo);
                        }
                    }
                }
                refreshView();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view so later presenter callbacks do not reach this finished screen.
        presenter.detachView();
        unbinder.unbind();
    }

    @Override
    @OnClick({R.id.back_fi, R.id.subject_et})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_fi:
                onBackPressed();
                break;
            case R.id.subject_et:
                // A tap on the subject field hides the keyboard.
                DensityUtil.hideKeyboard(CreateOrEditOrderPhoneActivity.this, subjectEt);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Edit mode always asks before leaving; create mode asks only when members were added,
        // otherwise it finishes at once.
        if (type == 2) {
            CoreHelper.showTextDialog(this, getText(R.string.order_phone_edit_give_up), this::onEditGiveUp);
        } else {
            if (!CollectionUtils.isEmpty(orderPhoneVo.getMembers())) {
                CoreHelper.showTextDialog(this, getText(R.string.order_phone_create_give_up), this::onCreateGiveUp);
            } else {
                finish();
            }
        }
    }

    final void onEditGiveUp() {
        finish();
    }

    final void onCreateGiveUp() {
        finish();
    }

    @Override
    public void OnCreateSuccess() {
        showToast(getString(R.string.order_phone_create_success));
        finish();
    }

    @Override
    public void onEditSuccess() {
        showToast(getString(com.belrebex.base.R.string.edit_successful));
        Intent intent = new Intent();
        intent.putExtra("edit_orderPhoneVo", orderPhoneVo);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onCancelSuccess() {
        finish();
    }

    @Override
    public void onGetDetailSuccess(OrderPhoneVo orderPhoneVo) {
        // The loaded meeting becomes the working copy, and a clone is kept as the baseline used
        // when members are re-picked.
        this.orderPhoneVo = orderPhoneVo;
        this.originalOrderPhoneVo = this.orderPhoneVo.clone();
        refreshView();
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
    public void showError(String error) {
        showToast(error);
    }

    /**
     * Called with the members who cannot join the call. If only some are disabled, confirming
     * removes them and resubmits with the member check off; if all are, the confirm dialog only
     * removes them, which leaves the list empty so a later confirm stops at the member check.
     */
    public void onMemberCallDisableAble(List<OrderMemberVo> disableList) {
        if (disableList.size()<orderPhoneVo.getMembers().size()) {
            CoreHelper.showTextDialog(this, getString(R.string.order_phone_member_part_disable),
                    () -> removeMembersAndSubmit(disableList));
        }else {
            TextView textView = (TextView) View.inflate(this, com.belrebex.base.R.layout.dialog_text_view,null);
            textView.setText(R.string.order_phone_member_all_disable);
            ConfirmDialog confirmDialog = new ConfirmDialog(this, () -> removeMembers(disableList));
            confirmDialog.setCustomView(textView);
            confirmDialog.setup();
            confirmDialog.show();
        }
    }

    /**
     * Uses removeAll, so each member equal to an entry in the list is removed; the resubmit passes
     * false so the same check is not repeated.
     */
    void removeMembersAndSubmit(List disableList) {
        orderPhoneVo.getMembers().removeAll(disableList);
        refreshView();
        submitOrder(false);
    }

    void removeMembers(List disableList) {
        orderPhoneVo.getMembers().removeAll(disableList);
        refreshView();
    }

}
