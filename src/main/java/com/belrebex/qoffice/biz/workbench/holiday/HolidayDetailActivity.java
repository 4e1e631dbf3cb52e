/*
 * Shows one holiday's date, name and description, and lets the user start a memo from it.
 * startActivity puts the holiday id in the intent. onCreate rejects a negative id, sets up the
 * header, hides the body and asks HolidayDetailPresenter to load the holiday. The presenter
 * answers through HolidayDetailView: onGetDetailSuccess stores the holiday and renderHoliday fills
 * the views, while the loading and error callbacks map to the base activity's progress dialog and
 * toast. newMemo reads the stored holiday to pick a reminder time, and onDestroy releases the
 * presenter and the view bindings.
 */
package com.belrebex.qoffice.biz.workbench.holiday;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.util.ContentFormatter;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.WorkbenchNavigator;
import com.belrebex.qoffice.biz.workbench.model.holiday.HolidayVo;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class HolidayDetailActivity extends SwipeBackActivity implements HolidayDetailView {

    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(com.belrebex.base.R.id.date_month_tv)
    TextView  dateMonthTv;
    @BindView(com.belrebex.base.R.id.date_day_tv)
    TextView  dateDayTv;
    @BindView(com.belrebex.base.R.id.weekday_tv)
    TextView  weekdayTv;
    @BindView(R.id.holiday_name_tv)
    TextView  holidayNameTv;
    @BindView(R.id.holiday_desc_tv)
    TextView  holidayDescTv;
    @BindView(R.id.new_memo_tv)
    TextView newMemoTv;
    @BindView(R.id.body_scroll_view)
    CustomScrollView bodyScrollView;

    private Unbinder             unbinder;
    private HolidayDetailPresenter presenter;
    /**
     * Set only by onGetDetailSuccess and null until then; newMemo reads its time.
     */
    private HolidayVo              holiday;

    public static void startActivity(Context cxt, long holidayId) {
        Intent intent = new Intent(cxt, HolidayDetailActivity.class);
        intent.putExtra("holidayId", holidayId);
        cxt.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_detail);
        unbinder = ButterKnife.bind(this);
        // Binding and the presenter come before the id check so that onDestroy, which still runs
        // after the early finish, finds both set.
        presenter = new HolidayDetailPresenter(this);

        // -1 is the fallback for an absent extra, so a missing id and any negative id both close
        // the screen.
        long holidayId = getIntent().getLongExtra("holidayId", -1);
        if (holidayId < 0) {
            finish();
            return;
        }

        titleTv.setText(com.belrebex.base.R.string.holiday_title);
        moreFi.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        bodyScrollView.setVisibility(View.GONE);
        presenter.loadHoliday(holidayId);
    }

    private void renderHoliday() {
        // A null holiday or an empty name counts as no data: the body is hidden and no other view
        // is touched.
        if (holiday == null || TextUtils.isEmpty(holiday.getHolidayName())) {
            bodyScrollView.setVisibility(View.GONE);
            return;
        } else {
            bodyScrollView.setVisibility(View.VISIBLE);
        }


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(holiday.getHolidayTime());
        // Calendar months are zero-based, so a holiday time in October gives MONTH 9, shown as 10
        // followed by the month string; the device's default time zone applies.
        dateMonthTv.setText((calendar.get(Calendar.MONTH) + 1) + getString(R.string.month));
        dateDayTv.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
        weekdayTv.setText(DateFormatter.formatWeekday(holiday.getHolidayTime()));

        if (!TextUtils.isEmpty(holiday.getHolidayName())) {
            holidayNameTv.setText(holiday.getHolidayName());
        }

        if (!TextUtils.isEmpty(holiday.getHolidayDesc())) {
            holidayDescTv.setText(ContentFormatter.format(this, holiday.getHolidayDesc()));
            holidayDescTv.setVisibility(View.VISIBLE);
        } else {
            holidayDescTv.setVisibility(View.GONE);
        }

        // The check runs on the start of the holiday's day from TimeUtils.getDayStart, not on the
        // raw timestamp; when isBeforeLogin is true the memo button is hidden.
        if (DateFormatter.isBeforeLogin(TimeUtils.getDayStart(holiday.getHolidayTime()))) {
            newMemoTv.setVisibility(View.GONE);
        } else {
            newMemoTv.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the pending load and drops the presenter's reference to this activity before
        // the bound views are cleared.
        presenter.release();
        unbinder.unbind();
    }

    @Override
    public void onGetDetailSuccess(HolidayVo holidayVo) {
        this.holiday = holidayVo;
        renderHoliday();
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

    @OnClick(R.id.back_fi)
    public void back() {
        hideKeyBoard();
        finish();
    }

    @OnClick(R.id.new_memo_tv)
    public void newMemo(){
        MobclickAgent.onEvent(this, "workbench_holidayreminder_detailpage_createreminder_click");
        EventLogger.logEvent(2593);

        // Unless the holiday is today, remind at 09:00 on the holiday
        long remindTime = -1l;
        // Whether it is the same day is decided against the server time from AccountManager, not
        // the device clock.
        if (!TimeUtils.isSameDay(AccountManager.getInstance().getServerTime(), holiday.getHolidayTime())) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(holiday.getHolidayTime());

            // Only hour and minute change: a holiday stamped 00:00:00.000 gives 09:00:00.000 on
            // the same day, while seconds and milliseconds keep what the stamp held.
            calendar.set(Calendar.HOUR_OF_DAY, 9);
            calendar.set(Calendar.MINUTE, 0);

            remindTime = calendar.getTimeInMillis();
        }

        MemoVO memoVO = new MemoVO();
        memoVO.setRemindTime(remindTime);
        WorkbenchNavigator.getInstance().startMemoCreate(this, memoVO);

    }
}
