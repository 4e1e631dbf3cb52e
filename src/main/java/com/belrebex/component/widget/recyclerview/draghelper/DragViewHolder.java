package com.belrebex.component.widget.recyclerview.draghelper;

/**
 * An item view that shows when it is being dragged.
 */
public interface DragViewHolder {
    /** The user picked the item up. */
    void onItemSelected();

    /** The user let the item go. */
    void onItemClear();
}
