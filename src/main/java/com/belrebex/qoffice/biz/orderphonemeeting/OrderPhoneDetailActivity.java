/*
 * Shows one phone-meeting order, keyed by the id passed in the intent. orderPhoneVo stays null
 * until the first detail load, and refreshView renders only from that field. Each action calls the
 * repository and, on success, usually sets RESULT_OK and re-renders, so a caller started for
 * result can reload. An edit returns the changed order through onActivityResult, which replaces
 * the field.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.orderphonemeeting.data.OrderPhoneDataSource;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;
import com.belrebex.uban.R;

/**
 * One scheduled phone meeting: subject, time, creator, reminder and members. The creator may edit
 * or cancel it while it can still be edited; a member may decline it before it starts or join it
 * while it runs; an ended or cancelled meeting may be deleted. The detail shows what is stored
 * first and then what the server answers.
 */
public class OrderPhoneDetailActivity extends SwipeBackActivity {
    /**
     * Request code given to the edit screen; onActivityResult accepts results carrying only this
     * code.
     */
    private static final int REQUEST_EDIT = 100;

    private TextView subjectTv;
    private TextView statusTv;
    private TextView timeTv;
    private TextView creatorTv;
    private TextView remindTv;
    private TextView memberStatueTv;
    private TextView membersTv;
    private TextView rightTv;
    private TextView joinTv;
    private TextView refuseTv;
    private TextView cancelTv;
    private TextView deleteTv;

    /**
     * Read from the "orderId" extra, defaulting to 0; any id that is not positive closes the
     * screen without a request.
     */
    private long orderId;
    /**
     * Null until a load or edit result arrives; refreshView treats null as not loaded and hides
     * the content.
     */
    private OrderPhoneVo orderPhoneVo;
    private OrderPhoneDataSource repository;

    public static void startActivity(Context context, long orderId) {
        context.startActivity(buildIntent(context, orderId));
    }

    /**
     * The for-result variant lets the caller learn, through RESULT_OK, that the order changed or
     * was deleted.
     */
    public static void startActivity(Activity activity, long orderId, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, orderId), requestCode);
    }

    /**
     * The "orderId" key must match the one onCreate reads.
     */
    private static Intent buildIntent(Context context, long orderId) {
        Intent intent = new Intent(context, OrderPhoneDetailActivity.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_phone_detail);
        orderId = getIntent().getLongExtra("orderId", 0);
        repository = AppContext.getInstance().getOrderPhoneManager();

        subjectTv = (TextView) findViewById(R.id.subject_tv);
        statusTv = (TextView) findViewById(R.id.status_tv);
        timeTv = (TextView) findViewById(R.id.order_time_tv);
        creatorTv = (TextView) findViewById(R.id.creator_tv);
        remindTv = (TextView) findViewById(R.id.remind_time_tv);
        memberStatueTv = (TextView) findViewById(R.id.member_statue_tv);
        membersTv = (TextView) findViewById(R.id.members_tv);
        rightTv = (TextView) findViewById(R.id.right_tv);
        joinTv = (TextView) findViewById(R.id.join_tv);
        refuseTv = (TextView) findViewById(R.id.refuse_tv);
        cancelTv = (TextView) findViewById(R.id.cancel_tv);
        deleteTv = (TextView) findViewById(R.id.delete_tv);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.order_phone_detail);

        findViewById(R.id.back_fi).setOnClickListener(v -> finish());
        findViewById(R.id.member_layout).setOnClickListener(DetailShareClickListener.of(this));
        cancelTv.setOnClickListener(DetailEditClickListener.of(this));
        deleteTv.setOnClickListener(DetailBackClickListener.of(this));
        // Passing REQUEST_EDIT is what routes the edit screen's result into onActivityResult
        // below.
        rightTv.setOnClickListener(v -> CreateOrEditOrderPhoneActivity.startEditActivityForResult(this, orderId, REQUEST_EDIT));
        joinTv.setOnClickListener(v -> joinOrder());
        refuseTv.setOnClickListener(v -> onRefuseClick());

        // Rendering before the load hides the scroll view and every action, since orderPhoneVo is
        // still null.
        refreshView();
        if (orderId > 0) {
            loadDetail();
        } else {
            finish();
        }
    }

    private void loadDetail() {
        showProgressDialog();
        // onNext stores and renders the order, an error shows the handler's message, and
        // completion hides the progress dialog. On success the dialog is hidden twice.
        mCompositeSubscription.add(repository.getOrderDetail(orderId)
                .subscribe(this::onDetailLoaded, this::onChangeError, this::hideProgressDialog));
    }

    private void onDetailLoaded(OrderPhoneVo vo) {
        hideProgressDialog();
        orderPhoneVo = vo;
        refreshView();
    }

    /**
     * Every action button is hidden first and shown again only when its rule passes. This way a
     * re-render after a status change leaves no stale buttons.
     */
    private void refreshView() {
        boolean loaded = orderPhoneVo != null;
        findViewById(R.id.scroll_view).setVisibility(loaded ? View.VISIBLE : View.GONE);
        rightTv.setVisibility(View.GONE);
        joinTv.setVisibility(View.GONE);
        refuseTv.setVisibility(View.GONE);
        cancelTv.setVisibility(View.GONE);
        deleteTv.setVisibility(View.GONE);
        if (!loaded) {
            return;
        }
        subjectTv.setText(orderPhoneVo.getSubject());
        statusTv.setText(getStatusText());
        timeTv.setText(TimeUtils.formatDateTime(orderPhoneVo.getBeginTime()));
        creatorTv.setText(orderPhoneVo.getCreator() == null ? "" : orderPhoneVo.getCreator().getDisplayName());
        remindTv.setText(getString(R.string.remind_before_xmin, orderPhoneVo.getRemindMin()));
        // A null or empty member list counts as 0.
        int memberCount = CollectionUtils.isEmpty(orderPhoneVo.getMembers()) ? 0 : orderPhoneVo.getMembers().size();
        // Shows the member list size plus one; for example, three members show as 4.
        memberStatueTv.setText(getString(R.string.order_phone_member_num, memberCount + 1));
        membersTv.setText(orderPhoneVo.getCreator() == null ? "" : orderPhoneVo.getMemberName());

        // A null creator makes the user not the creator, whatever belongMe would say.
        boolean isCreator = orderPhoneVo.getCreator() != null && orderPhoneVo.belongMe();
        // Edit and cancel share one rule: the user created the order and it can still be edited.
        if (isCreator && orderPhoneVo.canEdit()) {
            rightTv.setText(R.string.edit);
            rightTv.setVisibility(View.VISIBLE);
            cancelTv.setVisibility(View.VISIBLE);
        }
        // Not started: refuse appears only for a non-creator member who has not yet refused.
        // Running: join appears for anyone includeMe accepts. Any other status, such as ended or
        // cancelled, shows delete.
        switch (orderPhoneVo.getStatus()) {
            case OrderPhoneVo.STATUS_NOT_START:
                if (!isCreator && orderPhoneVo.isInMember() && !orderPhoneVo.getIsRefuse()) {
                    refuseTv.setVisibility(View.VISIBLE);
                }
                break;
            case OrderPhoneVo.STATUS_PHONE_ING:
                if (orderPhoneVo.includeMe()) {
                    joinTv.setVisibility(View.VISIBLE);
                }
                break;
            default:
                deleteTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The default branch covers the not-started status and any unknown value, and shows "refused"
     * once the user has declined.
     */
    private String getStatusText() {
        switch (orderPhoneVo.getStatus()) {
            case OrderPhoneVo.STATUS_PHONE_ING:
                return getString(R.string.order_phone_list_title_1);
            case OrderPhoneVo.STATUS_OVER:
                return getString(R.string.order_phone_list_title_3);
            case OrderPhoneVo.STATUS_CANCEL:
                return getString(R.string.cancel_success);
            default:
                return orderPhoneVo.getIsRefuse() ? getString(R.string.refused) : getString(R.string.order_phone_list_title_2);
        }
    }

    /**
     * Does nothing until an order with at least one member is loaded.
     */
    void showAllMembers(View view) {
        if (orderPhoneVo != null && !CollectionUtils.isEmpty(orderPhoneVo.getMembers())) {
            MembersStatusActivity.startActivity(this, orderPhoneVo.getMembers());
        }
    }

    /**
     * The creator may cancel only while the meeting can still be edited.
     */
    void onCancelClick(View view) {
        // canEdit is checked again at click time because the page may be stale. If it now fails,
        // the toast shows and the re-render hides edit and cancel.
        if (orderPhoneVo.canEdit()) {
            CoreHelper.showTextDialog(this, getString(R.string.order_phone_cancel_check), this::cancelOrder);
        } else {
            showToast(getString(R.string.order_phone_3_min_not_cancel));
            refreshView();
        }
    }

    private void cancelOrder() {
        showProgressDialog();
        mCompositeSubscription.add(repository.cancelOrder(orderPhoneVo)
                .compose(RxTransformers.completableTransformer())
                .subscribe(this::onChanged, throwable -> ErrorHandler.handleError(throwable, EditOrderErrorConsumer.create(this))));
    }

    /**
     * The error code is ignored; only the message is shown.
     */
    void showCancelError(Integer code, String message) {
        hideProgressDialog();
        showError(message);
    }

    void onDeleteClick(View view) {
        CoreHelper.showTextDialog(this, getString(R.string.order_phone_delete_check), DetailRefreshRunnable.of(this));
    }

    /**
     * Deletes by the intent's id rather than the loaded object.
     */
    void deleteOrder() {
        showProgressDialog();
        mCompositeSubscription.add(repository.deleteOrder(orderId)
                .compose(RxTransformers.completableTransformer())
                .subscribe(this::onDeleted, throwable -> ErrorHandler.handleError(throwable, CreateOrderErrorConsumer.create(this))));
    }

    void showDeleteError(Integer code, String message) {
        hideProgressDialog();
        showError(message);
    }

    private void onDeleted() {
        hideProgressDialog();
        showToast(getString(R.string.delete_success));
        // RESULT_OK is set before finishing so a caller started for result can reload.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The reason typed in the dialog goes to the server with the refusal.
     */
    private void onRefuseClick() {
        // The layout's root view must be an EditText, or this cast throws.
        EditText reasonEt = (EditText) View.inflate(this, R.layout.dialog_order_phone_refuse, null);
        // The text is read and trimmed only when the dialog is confirmed.
        ConfirmDialog dialog = new ConfirmDialog(this, () -> refuseOrder(reasonEt.getText().toString().trim()));
        dialog.setTitle(getString(R.string.order_phone_refuse_check));
        dialog.setCustomView(reasonEt);
        dialog.show();
    }

    private void refuseOrder(String reason) {
        // The reason is stored on the loaded order itself, which is the object sent to the
        // repository.
        orderPhoneVo.setReason(TextUtils.isEmpty(reason) ? "" : reason);
        showProgressDialog();
        mCompositeSubscription.add(repository.refuseOrder(orderPhoneVo)
                .compose(RxTransformers.completableTransformer())
                .subscribe(this::onChanged, this::onChangeError));
    }

    private void joinOrder() {
        showProgressDialog();
        // A successful join only shows a toast; it neither sets a result nor re-renders.
        mCompositeSubscription.add(repository.joinMeeting(orderPhoneVo)
                .compose(RxTransformers.completableTransformer())
                .subscribe(() -> {
                    hideProgressDialog();
                    showToast(getString(R.string.order_phone_join_success));
                }, this::onChangeError));
    }

    /**
     * Re-renders from the in-memory orderPhoneVo; the detail is not fetched from the server again.
     */
    private void onChanged() {
        hideProgressDialog();
        setResult(RESULT_OK);
        refreshView();
    }

    private void onChangeError(Throwable throwable) {
        // The handler turns the throwable into a code and message; the code is ignored.
        ErrorHandler.handleError(throwable, (code, message) -> {
            hideProgressDialog();
            showError(message);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is used only when it is the edit request, it succeeded and it carries data.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK && data != null) {
            // The "edit_orderPhoneVo" key must match the edit screen's; a value of another type
            // makes the cast throw.
            OrderPhoneVo edited = (OrderPhoneVo) data.getSerializableExtra("edit_orderPhoneVo");
            if (edited != null) {
                // The edited order replaces the loaded one wholesale, and RESULT_OK passes the
                // change on to this screen's caller.
                orderPhoneVo = edited;
                setResult(RESULT_OK);
                refreshView();
            }
        }
    }
}
