/*
 * Checks ConfirmDialog's buttons and layout through its views: each button closes the dialog and
 * calls only its own listener. The tests also cover a custom view replacing the message,
 * NoticeDialog hiding the cancel button, and reset() restoring the default confirm text. Listeners
 * record into a shared list, so both which one ran and how often it ran can be asserted.
 */
package com.belrebex.core.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.belrebex.uban.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmDialogTest {

    private Activity activity;
    /**
     * JUnit creates a new instance for each test, so this list starts empty in every test.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The confirm listener goes into the constructor and the cancel listener through a setter. The
     * dialog is shown before being returned, so its views exist for findViewById.
     */
    private ConfirmDialog shownDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity, () -> calls.add("confirm"));
        dialog.setCancelListener(() -> calls.add("cancel"));
        dialog.setTitleAndMessage("Delete", "Delete this item?");
        dialog.show();
        return dialog;
    }

    @Test
    public void confirmClosesAndTellsConfirmListenerOnly() {
        ConfirmDialog dialog = shownDialog();
        dialog.findViewById(R.id.confirm_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        // Exactly one entry proves that confirming does not also call the cancel listener.
        assertEquals(1, calls.size());
        assertEquals("confirm", calls.get(0));
    }

    @Test
    public void cancelClosesAndTellsCancelListenerOnly() {
        ConfirmDialog dialog = shownDialog();
        dialog.findViewById(R.id.confirm_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, calls.size());
        assertEquals("cancel", calls.get(0));
    }

    @Test
    public void customViewTakesThePlaceOfTheMessage() {
        ConfirmDialog dialog = shownDialog();
        TextView custom = new TextView(activity);
        dialog.setCustomView(custom);
        assertEquals(View.GONE, dialog.findViewById(R.id.confirm_dialog_message).getVisibility());
        // The custom view is expected to be placed inside the confirm_dialog_custom container
        // itself.
        assertTrue(custom.getParent() == dialog.findViewById(R.id.confirm_dialog_custom));
    }

    @Test
    public void noticeHasNoCancelButton() {
        NoticeDialog dialog = new NoticeDialog(activity, () -> calls.add("confirm"));
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.confirm_dialog_cancel).getVisibility());
    }

    @Test
    public void resetRestoresDefaultButtonText() {
        ConfirmDialog dialog = shownDialog();
        TextView confirm = (TextView) dialog.findViewById(R.id.confirm_dialog_confirm);
        // The default text is copied to a String before it is changed, so the later comparison is
        // against the original value.
        CharSequence defaultText = confirm.getText().toString();
        dialog.setConfirmText("I know");
        assertEquals("I know", confirm.getText().toString());
        dialog.reset();
        assertEquals(defaultText, confirm.getText().toString());
    }
}
