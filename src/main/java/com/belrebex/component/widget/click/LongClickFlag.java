package com.belrebex.component.widget.click;

/**
 * Remembers that a long press happened, for the views a message list hands it to.
 */
public class LongClickFlag {
    private volatile boolean longClicked;

    public void setLongClicked(boolean longClicked) {
        this.longClicked = longClicked;
    }

    public boolean isLongClicked() {
        return longClicked;
    }
}
