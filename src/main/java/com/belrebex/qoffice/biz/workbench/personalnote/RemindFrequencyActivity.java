/*
 * Lets the user pick a reminder frequency and returns it to the caller as the int extra
 * frequencyType. The caller starts it through startActivityForResult with the current value, and
 * onCreate shows the check icon for that value. Tapping a row stores its code, moves the icon and
 * finishes at once through onBackPressed; the back arrow or system back finishes with the value
 * unchanged. Every exit sets RESULT_OK, so the caller always gets a frequencyType.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.uban.R;

public class RemindFrequencyActivity extends SwipeBackActivity {
    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.never_layout)
    LinearLayout neverLayout;
    @BindView(R.id.everyday_layout)
    LinearLayout everydayLayout;
    @BindView(R.id.weekday_layout)
    LinearLayout weekdayLayout;
    @BindView(R.id.every_week_layout)
    LinearLayout everyWeekLayout;
    @BindView(R.id.every_month_layout)
    LinearLayout everyMonthLayout;
    @BindView(R.id.every_year_layout)
    LinearLayout everyYearLayout;
    @BindView(R.id.never_fi)
    FontIcon neverFi;
    @BindView(R.id.everyday_fi)
    FontIcon everydayFi;
    @BindView(R.id.weekday_fi)
    FontIcon weekdayfi;
    @BindView(R.id.every_week_fi)
    FontIcon everyWeekFi;
    @BindView(R.id.every_month_fi)
    FontIcon everyMonthFi;
    @BindView(R.id.every_year_fi)
    FontIcon everyYearFi;
    // 0 never, 1 every day, 2 every week, 3 every month, 4 weekdays, 5 every year
    private int frequencyType;

    /**
     * The result arrives in the caller's onActivityResult under requestCode, with the choice in
     * the frequencyType extra.
     */
    public static void startActivityForResult(Activity context, int frequencyType, int requestCode) {
        Intent intent = new Intent(context, RemindFrequencyActivity.class);
        intent.putExtra("frequencyType", frequencyType);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frequency_type);
        ButterKnife.bind(this);
        // A missing extra defaults to 0, never.
        frequencyType = getIntent().getIntExtra("frequencyType", 0);
        // Hides all six icons first so only the current one shows; a value outside 0 to 5 leaves
        // every icon hidden.
        resetFrequencyIcons();
        switch (frequencyType) {
            case 0:
                neverFi.setVisibility(View.VISIBLE);
                break;
            case 1:
                everydayFi.setVisibility(View.VISIBLE);
                break;
            case 2:
                everyWeekFi.setVisibility(View.VISIBLE);
                break;
            case 3:
                everyMonthFi.setVisibility(View.VISIBLE);
                break;
            // Code 4 is weekdays per the field mapping, so case numbers do not follow the order of
            // the rows.
            case 4:
                weekdayfi.setVisibility(View.VISIBLE);
                break;
            case 5:
                everyYearFi.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The back arrow and every row end here, so the result is always RESULT_OK with the current
     * frequencyType; setResult must run before finish for the caller to receive it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("frequencyType", frequencyType);
        setResult(Activity.RESULT_OK, intent);
        hideKeyBoard();
        finish();
    }

    /**
     * One handler for the back arrow and all six rows; ButterKnife binds each listed id to it.
     */
    @OnClick({R.id.back, R.id.never_layout, R.id.everyday_layout, R.id.weekday_layout, R.id.every_week_layout,
            R.id.every_month_layout, R.id.every_year_layout})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            // Each row case sets its code, redraws the icons, then returns at once; tapping the
            // weekday row, for example, returns frequencyType 4.
            case R.id.never_layout:
                frequencyType = 0;
                resetFrequencyIcons();
                neverFi.setVisibility(View.VISIBLE);
                onBackPressed();
                break;
            case R.id.everyday_layout:
                frequencyType = 1;
                resetFrequencyIcons();
                everydayFi.setVisibility(View.VISIBLE);
                onBackPressed();
                break;
            case R.id.weekday_layout:
                frequencyType = 4;
                resetFrequencyIcons();
                weekdayfi.setVisibility(View.VISIBLE);
                onBackPressed();
                break;
            case R.id.every_week_layout:
                frequencyType = 2;
                resetFrequencyIcons();
                everyWeekFi.setVisibility(View.VISIBLE);
                onBackPressed();
                break;
            case R.id.every_month_layout:
                frequencyType = 3;
                resetFrequencyIcons();
                everyMonthFi.setVisibility(View.VISIBLE);
                onBackPressed();
                break;
            case R.id.every_year_layout:
                frequencyType = 5;
                resetFrequencyIcons();
                everyYearFi.setVisibility(View.VISIBLE);
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden icons take no layout space in their rows.
     */
    private void resetFrequencyIcons() {
        neverFi.setVisibility(View.GONE);
        everydayFi.setVisibility(View.GONE);
        weekdayfi.setVisibility(View.GONE);
        everyWeekFi.setVisibility(View.GONE);
        everyMonthFi.setVisibility(View.GONE);
        everyYearFi.setVisibility(View.GONE);
    }
}
