/*
 * Shows the result of taking a traffic gift: a caller hands a BonusDetailVo to startActivity,
 * which parcels it into the intent, and onCreate reads it back to fill in the title, the sending
 * chat, the amount and the formatted activation date.
 */
package com.belrebex.qoffice.biz.bonus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.bonus.model.BonusDetailVo;
import com.belrebex.uban.R;

/**
 * Shows the traffic gift the user took: its title, the amount and the date it becomes active.
 */
public class GetBonusActivity extends SwipeBackActivity {

    /**
     * The key shared by startActivity and onCreate; both must use it for the parcelled detail to
     * arrive.
     */
    private static final String EXTRA_DETAIL = "detail";

    public static void startActivity(Context context, BonusDetailVo detail) {
        Intent intent = new Intent(context, GetBonusActivity.class);
        intent.putExtra(EXTRA_DETAIL, detail);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_bonus);
        initBack();
        // Without the extra, as when the screen is started other than through startActivity, the
        // screen closes before any view is filled.
        BonusDetailVo detail = getIntent().getParcelableExtra(EXTRA_DETAIL);
        if (detail == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.bonus_title)).setText(detail.getTitle());
        ((TextView) findViewById(R.id.bonus_from)).setText(detail.getChatName());
        ((TextView) findViewById(R.id.bonus_amount)).setText(getString(R.string.im_bonus_amount, detail.getTrafficCount()));
        ((TextView) findViewById(R.id.bonus_activation)).setText(getString(R.string.im_bonus_activation,
                DateFormatter.formatMonthDayTime(detail.getActivationDate())));
    }
}
