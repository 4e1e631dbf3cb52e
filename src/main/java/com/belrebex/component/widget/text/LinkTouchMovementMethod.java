/*
 * Handles only press and release itself: it maps the touch to a character offset and acts when a
 * ClickableSpan covers it, selecting the span on press and clicking it on release. Every other
 * action goes to LinkMovementMethod.
 */
package com.belrebex.component.widget.text;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Lets the links (ClickableSpans) in a TextView be tapped, and lets a touch outside them pass
 * to the view itself.
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {
    private static LinkTouchMovementMethod instance;

    /**
     * One shared instance, since the method keeps no state of its own.
     */
    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkTouchMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Moves the touch point from view coordinates into the layout's coordinates by
            // removing the padding and adding the scroll.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) {
                return false;
            }
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
            // A touch to the right of a line's text still maps to that line's last offset, so it
            // is treated as outside any link.
            if (links.length == 0 || x > layout.getLineRight(line)) {
                Selection.removeSelection(buffer);
                return false;
            }
            if (action == MotionEvent.ACTION_UP) {
                links[0].onClick(widget);
            } else {
                Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
            }
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
