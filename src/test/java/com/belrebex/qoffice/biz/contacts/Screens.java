package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.qoffice.TestHost;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Steps on the screens of the contacts part that the job tests share. */
public final class Screens {

    private Screens() {
    }

    /** The main screen after logging in as the seeded manager, on its contacts tab, synced. */
    public static Activity contactsTab() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        main.findViewById(com.belrebex.uban.R.id.tab_contacts).performClick();
        TestHost.idle(3000);
        return main;
    }

    /** Clicks the row of the first recycler view in activity that shows text (its own click). */
    public static void clickRecyclerRow(Activity activity, String text) throws InterruptedException {
        android.support.v7.widget.RecyclerView list = findRecycler(activity.getWindow().getDecorView(), text);
        if (list == null) {
            throw new AssertionError("no row " + text + " in\n" + TestHost.texts(activity));
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) {
                View target = row.hasOnClickListeners() ? row : clickable(row);
                target.performClick();
                TestHost.idle(500);
                return;
            }
        }
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static android.support.v7.widget.RecyclerView findRecycler(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.support.v7.widget.RecyclerView && shows(view, text)) {
            return (android.support.v7.widget.RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.support.v7.widget.RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Forgets what activity started before (screens of other parts it opened on its way). */
    public static void drainStarted(Activity activity) {
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** Clicks the row of the first list or grid in activity whose views show text. */
    public static void clickRow(Activity activity, String text) throws InterruptedException {
        AdapterView<?> list = find(activity.getWindow().getDecorView(), text);
        if (list == null) {
            throw new AssertionError("no row " + text + " in\n" + TestHost.texts(activity));
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                TestHost.idle(500);
                return;
            }
        }
    }

    /** Clicks the row itself (its own click listener) of the first list that shows text. */
    public static void clickRowView(Activity activity, String text) throws InterruptedException {
        AdapterView<?> list = find(activity.getWindow().getDecorView(), text);
        if (list == null) {
            throw new AssertionError("no row " + text + " in\n" + TestHost.texts(activity));
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) {
                row.performClick();
                TestHost.idle(500);
                return;
            }
        }
    }

    /** Clicks the view with id inside the row of the first list in activity that shows text. */
    public static void clickInRow(Activity activity, String text, int id) throws InterruptedException {
        AdapterView<?> list = find(activity.getWindow().getDecorView(), text);
        if (list == null) {
            throw new AssertionError("no row " + text + " in\n" + TestHost.texts(activity));
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) {
                row.findViewById(id).performClick();
                TestHost.idle(500);
                return;
            }
        }
    }

    /** Hands the result that picker finished with to caller, as Android does. */
    public static void returnResult(Activity picker, Activity caller) throws InterruptedException {
        if (!picker.isFinishing()) {
            throw new AssertionError(picker.getClass().getSimpleName() + " did not finish");
        }
        ShadowActivity shadow = Shadows.shadowOf(picker);
        Shadows.shadowOf(caller).receiveResult(picker.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        TestHost.idle(1500);
    }

    private static AdapterView<?> find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof AdapterView && shows(view, text)) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Long-presses the row (its nearest long-clickable view) that shows text in activity. */
    public static void longClickRow(Activity activity, String text) throws InterruptedException {
        View row = textView(activity.getWindow().getDecorView(), text);
        if (row == null) {
            throw new AssertionError("no row " + text + " in\n" + TestHost.texts(activity));
        }
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        TestHost.idle(500);
    }

    /** The last dialog still showing that holds a view with id (not another screen's dialog). */
    public static Dialog dialogWith(int id) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                found = dialog;
            }
        }
        if (found == null) {
            throw new AssertionError("no dialog with " + id);
        }
        return found;
    }

    /** Picks entry index of the menu (a list dialog) shown last. */
    public static void chooseFromMenu(int index) throws InterruptedException {
        ListView entries = listView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        entries.performItemClick(entries.getChildAt(index), index, index);
        TestHost.idle(1500);
    }

    private static ListView listView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text view under view whose text is text, or null. */
    public static TextView textView(View view, String text) {
        return (TextView) TestHost.find(view, text);
    }

    public static boolean shows(View view, String text) {
        return TestHost.find(view, text) != null;
    }
}
