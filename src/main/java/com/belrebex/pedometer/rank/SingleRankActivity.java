/*
 * Opens the daily ranking for a given date, hosting a PedometerRankFragment when the date is
 * recent enough and showing an empty view otherwise. When the first part of the page index is 1,
 * it posts a sticky PageSelectEvent. The fragment registers for sticky events only after its view
 * is created, which happens once the transaction runs, and then uses the event to pick the tab and
 * user.
 */
package com.belrebex.pedometer.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.pedometer.PedometerMainActivity;
import com.belrebex.pedometer.R;
import com.belrebex.pedometer.event.PageSelectEvent;

import de.greenrobot.event.EventBus;

public class SingleRankActivity extends AppBaseActivity {
    @BindView(R.id.empty)
    StandardEmptyView emptyView;

    private Unbinder unbinder;
    private PedometerRankFragment rankFragment;
    private long rankDate;

    public static void startActivity(Context context, long rankDate, String pageIndex, String fromUid) {
        Intent intent = new Intent(context, SingleRankActivity.class);
        intent.putExtra("rankDate", rankDate);
        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("fromUid", fromUid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_rank);
        unbinder = ButterKnife.bind(this);
        rankDate = getIntent().getLongExtra("rankDate", -1);
        // The cutoff is 30 days, 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 milliseconds. It is
        // computed as a long because the product exceeds the int maximum of 2,147,483,647.
        if (TimeUtils.getCurrentTime() - rankDate < 30L * 24 * 60 * 60 * 1000) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            rankFragment = PedometerRankFragment.newInstance(1, rankDate);
            fragmentTransaction.replace(R.id.id_content, rankFragment);
            fragmentTransaction.commit();
            String pageIndex = getIntent().getStringExtra("pageIndex");
            String fromUid = getIntent().getStringExtra("fromUid");
            if (!TextUtils.isEmpty(pageIndex)) {
                String[] pages = pageIndex.split("\\.");
                // Only the first dot-separated part is read here. For "1.1" it gives page 1 and
                // posts the event, and the fragment then uses the second part to select the tab. A
                // non-numeric first part makes parseInt throw NumberFormatException.
                int page = Integer.parseInt(pages[0]);
                if (page == 1) {
                    EventBus.getDefault().postSticky(new PageSelectEvent(pageIndex, fromUid));
                }
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setMainButtonStyle(StandardEmptyView.STYLE_TWO_LEVEL);
            emptyView.setMainButtonClickListener(view -> onEmptyButtonClick(view));
        }
    }

    final void onEmptyButtonClick(View view) {
        PedometerMainActivity.startActivity(this, "1.0", "");
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
