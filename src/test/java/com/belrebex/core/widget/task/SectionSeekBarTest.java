/*
 * Checks under Robolectric that SectionSeekBar turns a fraction into a progress on a multiple of
 * ten, and that it calls onSelected only when the second argument of setPercent is true.
 */
package com.belrebex.core.widget.task;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SectionSeekBarTest {

    @Test
    public void percentSnapsToTensAndNotifiesWhenAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SectionSeekBar bar = new SectionSeekBar(activity, null);
        List<Integer> selected = new ArrayList<>();
        bar.setListener(new SectionSeekBar.SeekListener() {
            @Override
            public void onSelected(int progress) {
                selected.add(progress);
            }

            @Override
            public void changed(int progress) {
            }
        });
        // 0.34 is expected to land on 30, and with true the listener gets that value once.
        bar.setPercent(0.34f, true);
        // 0.96 is expected to round up to 100, the nearest ten; with false the listener stays
        // silent, so the list still holds one entry.
        bar.setPercent(0.96f, false);
        assertEquals(100, bar.getProgress());
        assertEquals(1, selected.size());
        assertEquals(30, (int) selected.get(0));
    }
}
