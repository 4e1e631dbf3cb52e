package com.belrebex.qoffice.biz.workbench;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.qoffice.TestHost;
import com.belrebex.uban.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Steps a user takes on the agenda's screens, shared by the agenda and meeting tests. */
public final class AgendaSteps {

    private AgendaSteps() {
    }

    /** Logs in with the seeded user and opens the agenda tab of the main screen. */
    public static Activity openAgenda() throws InterruptedException {
        Activity main = TestHost.login("13800000001", "chen1234");
        main.findViewById(R.id.tab_agenda).performClick();
        TestHost.idle(1000);
        return main;
    }

    /** Creates a personal memo from the agenda's create menu; the agenda then shows its day. */
    public static void createMemo(Activity main, String content, java.util.Calendar at) throws InterruptedException {
        createMemo(main, content, at, 0);
    }

    /** The same, repeating as the row of the frequency screen with that id says (0: no repeat). */
    public static void createMemo(Activity main, String content, java.util.Calendar at, int frequencyRow)
            throws InterruptedException {
        main.findViewById(R.id.ll_add_memo).performClick();
        Activity create = TestHost.follow(main, 3000);
        ((android.widget.EditText) create.findViewById(R.id.content_et)).setText(content);
        create.findViewById(R.id.remind_time_layout).performClick();
        TestHost.idle(100);
        com.belrebex.core.widget.timepicker.DateTimeWheelDialog picker = shown(com.belrebex.core.widget.timepicker.DateTimeWheelDialog.class);
        picker.setTime(at.getTimeInMillis());
        picker.findViewById(R.id.confirm_tv).performClick();
        TestHost.idle(100);
        if (frequencyRow != 0) {
            create.findViewById(R.id.remind_frequency_layout).performClick();
            Activity frequency = TestHost.follow(create, 3000);
            frequency.findViewById(frequencyRow).performClick();
            TestHost.idle(100);
            returnResult(create, frequency);
        }
        create.findViewById(R.id.right_tv).performClick();
        TestHost.idle(1000);
        if (!create.isFinishing()) {
            throw new AssertionError("memo not saved");
        }
        returnResult(main, create);
    }

    /** Taps that day in the agenda's week row, turning the weeks to the one it lies in first. */
    public static void tapDay(Activity main, java.util.Calendar day) throws InterruptedException {
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.calendar_viewpager);
        com.belrebex.core.widget.calendar.CalendarWeekView week = shownWeek(pager);
        long dayStart = com.belrebex.component.util.time.TimeUtils.getDayStartMillis(day);
        if (!week.getCal().contains(day.getTimeInMillis())) {
            int weeks = (int) Math.floor((dayStart - week.getCal().getBeginTime()) / (7 * 86400000.0));
            pager.setCurrentItem(pager.getCurrentItem() + weeks, false);
            TestHost.idle(1000);
            week = shownWeek(pager);
        }
        int column = (int) ((dayStart - week.getCal().getBeginTime()) / 86400000L);
        float x = (column + 0.5f) * week.getWidth() / 7f;
        float y = 5;
        long now = android.os.SystemClock.uptimeMillis();
        week.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        week.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        TestHost.idle(300);
    }

    private static com.belrebex.core.widget.calendar.CalendarWeekView shownWeek(android.support.v4.view.ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == 0 && page instanceof com.belrebex.core.widget.calendar.CalendarWeekView) {
                return (com.belrebex.core.widget.calendar.CalendarWeekView) page;
            }
        }
        throw new AssertionError("no week shown");
    }

    /** Hands the result that child finished with back to parent, which started it for a result. */
    public static void returnResult(Activity parent, Activity child) throws InterruptedException {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        TestHost.idle(800);
    }

    /** The last dialog of that type that is showing, or null. */
    public static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                found = type.cast(dialog);
            }
        }
        return found;
    }

    /** Taps the confirm button of the confirm dialog that is showing. */
    public static void confirm() throws InterruptedException {
        Dialog dialog = shown(com.belrebex.core.widget.dialog.ConfirmDialog.class);
        if (dialog == null) {
            throw new AssertionError("no confirm dialog");
        }
        dialog.findViewById(com.belrebex.base.R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(1000);
    }

    /** Picks the entry that shows text in the list dialog that is showing. */
    public static void pick(String text) throws InterruptedException {
        com.belrebex.core.widget.dialog.ListDialog dialog = shown(com.belrebex.core.widget.dialog.ListDialog.class);
        if (dialog == null) {
            throw new AssertionError("no list dialog");
        }
        tapRow((ListView) dialog.findViewById(com.belrebex.base.R.id.list_dialog_list), text);
        TestHost.idle(1000);
    }

    /** Taps the view with that id in the popup window shown last. */
    public static void tapInPopup(int id) throws InterruptedException {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
        TestHost.idle(300);
    }

    /** Lays the screen out again, as the next frame after a change of its views would. */
    public static void relayout(Activity activity) throws InterruptedException {
        forceLayout(activity.getWindow().getDecorView());
        activity.getWindow().getDecorView().requestLayout();
        TestHost.idle(200);
    }

    private static void forceLayout(View view) {
        view.forceLayout();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                forceLayout(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Taps the row of the list that shows text (the row's own listener where it has one). */
    public static void tapRow(ListView list, String text) throws InterruptedException {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                int position = list.getFirstVisiblePosition() + i;
                if (list.getChildAt(i).hasOnClickListeners()) {
                    list.getChildAt(i).performClick();
                } else {
                    list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                }
                TestHost.idle(300);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the row of the recycler list that shows text (its item_layout where it has one). */
    public static void tapRecyclerRow(android.support.v7.widget.RecyclerView list, String text) throws InterruptedException {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (contains(row, text)) {
                View target = row.findViewById(R.id.item_layout);
                (target != null ? target : row).performClick();
                TestHost.idle(300);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the text that screen shows: the nearest view around it that answers a tap. */
    public static void tapText(Activity activity, String text) throws InterruptedException {
        tapText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text that the popup window shown last shows. */
    public static void tapTextInPopup(String text) throws InterruptedException {
        tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
    }

    private static void tapText(View root, String text) throws InterruptedException {
        TextView shown = find(root, text);
        if (shown == null) {
            throw new AssertionError("nothing shows " + text);
        }
        View view = shown;
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        TestHost.idle(300);
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (contains(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
