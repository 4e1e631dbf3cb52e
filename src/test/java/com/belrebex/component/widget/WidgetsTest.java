/*
 * Builds each custom widget in a Robolectric activity and checks what a user would see. It covers
 * switch listener calls, grouped phone digits with the clear view, emoji filtering, FlowLayout
 * wrapping, RollPagerView looping and FontIconView's press animation. Tests that attach views with
 * setContentView idle the main looper, so posted work and animations finish before the assertions
 * run.
 */
package com.belrebex.component.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.component.widget.rollviewpager.adapter.LoopPagerAdapter;
import com.belrebex.component.widget.scrollview.FlowLayout;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.component.widget.textview.NoneEmojiEditText;
import com.belrebex.component.widget.textview.PhoneEditText;
import com.belrebex.core.widget.fonticon.FontIconView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WidgetsTest {
    /**
     * One activity per test instance, taken through its full lifecycle so the widgets get a
     * running context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void switchStateSetQuietlyDoesNotReachTheListener() {
        SwitchButton button = new SwitchButton(activity);
        List<Boolean> heard = new ArrayList<>();
        button.setOnCheckedChangeListener((b, checked) -> heard.add(checked));
        // The second argument decides whether the listener hears the change: false leaves it
        // silent, and true later reports the new state.
        button.setCheckedState(true, false);
        assertTrue(button.isChecked());
        assertTrue(heard.isEmpty());
        // A click toggles true to false and notifies exactly once.
        button.performClick();
        assertEquals(1, heard.size());
        assertEquals(Boolean.FALSE, heard.get(0));
        button.setCheckedState(true, true);
        assertEquals(Boolean.TRUE, heard.get(1));
    }

    @Test
    public void phoneNumbersShowGroupedAndReadWithoutSpaces() {
        PhoneEditText phone = new PhoneEditText(activity);
        View clear = new View(activity);
        // The clear view starts hidden while the text is empty, then follows whether any text is
        // present.
        phone.setClearView(clear);
        assertEquals(View.GONE, clear.getVisibility());
        phone.setText("13812345678");
        // Eleven digits are shown grouped 3-4-4, while getPhoneNumber returns them without spaces.
        assertEquals("138 1234 5678", phone.getText().toString());
        assertEquals("13812345678", phone.getPhoneNumber());
        assertEquals(View.VISIBLE, clear.getVisibility());
        phone.setText("");
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void emojiAreLeftOut() {
        NoneEmojiEditText text = new NoneEmojiEditText(activity);
        text.setText("投票\uD83D\uDE00主题\u2764\uFE0F");
        // Only the Chinese characters survive; every character between them is dropped.
        assertEquals("投票主题", text.getText().toString());
    }

    @Test
    public void flowLayoutStartsANewLineWhenAChildDoesNotFit() {
        FlowLayout layout = new FlowLayout(activity);
        for (int i = 0; i < 3; i++) {
            TextView child = new TextView(activity);
            layout.addView(child, new ViewGroup.MarginLayoutParams(40, 10));
        }
        // Width is fixed at 100 and height left open, so the measured height reflects how many
        // lines the children need.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 100, layout.getMeasuredHeight());
        // Two 40-wide children fill 80 of 100; the third would reach 120, so it moves to a second
        // line at top 10, giving two lines of 10, a height of 20.
        assertEquals(20, layout.getMeasuredHeight());
        assertEquals(0, layout.getChildAt(1).getTop());
        assertEquals(40, layout.getChildAt(1).getLeft());
        assertEquals(10, layout.getChildAt(2).getTop());
        assertEquals(0, layout.getChildAt(2).getLeft());
    }

    @Test
    public void bannerPagesGoRoundAndScrollToTheNearestRealPage() {
        RollPagerView roll = new RollPagerView(activity);
        final List<Integer> built = new ArrayList<>();
        LoopPagerAdapter adapter = new LoopPagerAdapter(roll) {
            @Override
            public View getView(ViewGroup container, int position) {
                built.add(position);
                return new View(activity);
            }

            @Override
            public int getRealCount() {
                return 3;
            }
        };
        activity.setContentView(roll);
        roll.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        // The starting item is a multiple of 3 above 0: real page 0 with room to move backwards as
        // well as forwards.
        int start = roll.getViewPager().getCurrentItem();
        assertEquals(0, start % 3);
        assertTrue(start > 0);
        // After a second of idling, the current item must map to real page 2, and getView must
        // have been called with position 2.
        roll.scrollToPage(2, 3);
        shadowOf(Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(2, roll.getViewPager().getCurrentItem() % 3);
        assertTrue(built.contains(2));
    }

    @Test
    public void iconTappedQuicklyGoesBackToItsSize() {
        FontIconView icon = new FontIconView(activity, null);
        activity.setContentView(icon);
        shadowOf(Looper.getMainLooper()).idle();
        // Press at 0 ms and release at 50 ms, a quick tap; after a second both children must be
        // back at scale 1.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(1f, icon.findViewById(com.belrebex.base.R.id.fiw_icon).getScaleX(), 0.001f);
        assertEquals(1f, icon.findViewById(com.belrebex.base.R.id.tvTitle).getScaleY(), 0.001f);
    }
}
