package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on the screens of these tests: taps a shown text, picks a dialog's item, and
 * finishes a screen opened for a result, whose result then reaches the screen that opened it.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * The app's own local sign-out (as on a forced disconnect): the app's singletons outlive a
     * test, so each test starts and ends signed out and its login starts at the login screen.
     */
    public static void signOut() {
        AccountManager.getInstance().clearPushTokens(false);
    }

    /** The shown view whose text is text, null when none. */
    public static TextView findText(View root, String text) {
        return (TextView) TestHost.find(root, text);
    }

    /** Waits up to timeoutMs for text to show in activity. */
    public static TextView waitForText(Activity activity, String text, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        TextView view;
        while ((view = findText(activity.getWindow().getDecorView(), text)) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("\"" + text + "\" not shown on " + activity.getClass().getSimpleName()
                        + ":\n" + TestHost.texts(activity));
            }
            TestHost.idle(100);
        }
        return view;
    }

    /** Taps the text, or the nearest of its parents that takes taps (a list row). */
    public static void tapText(Activity activity, String text) throws InterruptedException {
        View view = waitForText(activity, text, 5000);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = parent;
        }
        view.performClick();
    }

    /** Picks the item at position of the list in the dialog shown last. */
    public static void pickDialogItem(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        AdapterView<?> list = findList(dialog.getWindow().getDecorView());
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    private static AdapterView<?> findList(View root) {
        if (root instanceof AdapterView) {
            return (AdapterView<?>) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                AdapterView<?> found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Hands the result that child finished with to from, which opened child for a result. */
    public static void deliverResult(Activity from, Activity child) throws InterruptedException {
        ShadowActivity shadow = shadowOf(child);
        if (!child.isFinishing()) {
            throw new AssertionError(child.getClass().getSimpleName() + " did not finish");
        }
        shadowOf(from).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        TestHost.idle(500);
    }

    /** The next activity from started, without bringing it up. */
    public static Intent nextStarted(Activity from, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
            }
            TestHost.idle(100);
        }
        return next;
    }
}
