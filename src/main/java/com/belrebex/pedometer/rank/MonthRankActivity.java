/*
 * Opens a screen whose whole content is the rank fragment. startActivity launches it with a plain
 * intent and no extras; onCreate sets the layout, makes the back view finish the activity, and
 * places a PedometerRankFragment built with arguments 2 and -1.
 */
package com.belrebex.pedometer.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.core.AppBaseActivity;
import com.belrebex.pedometer.R;

/**
 * The month ranking: the rank page in month mode (department and company tabs, no fixed date).
 */
public class MonthRankActivity extends AppBaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MonthRankActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_rank);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // Only on a fresh start, because after a restore the fragment manager already holds the
        // fragment and replacing it again would throw away its restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.id_content, PedometerRankFragment.newInstance(2, -1))
                    .commit();
        }
    }

    @Override
    protected int getColor() {
        return getResources().getColor(R.color.status_black_color);
    }
}
