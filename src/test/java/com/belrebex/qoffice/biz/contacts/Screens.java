package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belrebex.qoffice.TestHost;

/** Steps on the screens of the contacts part that the job tests share. */
final class Screens {

    private Screens() {
    }

    /** The main screen after logging in as the seeded manager, on its contacts tab, synced. */
    static Activity contactsTab() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        main.findViewById(com.belrebex.uban.R.id.tab_contacts).performClick();
        TestHost.idle(3000);
        return main;
    }

    /** Clicks the row of the first list or grid in activity whose views show text. */
    static void clickRow(Activity activity, String text) throws InterruptedException {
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

    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
