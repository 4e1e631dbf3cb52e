package com.belrebex.core.widget.dialog;

/**
 * One entry of a {@link ListDialog}: its text and what a tap does.
 */
public interface DialogItem {
    String getShowText();

    void onClick();
}
