package com.belrebex.component.widget.recyclerview.draghelper;

/**
 * An adapter whose items can be dragged to another place or swiped away.
 */
public interface DragAdapter {
    /**
     * The item was dragged from one position to the other; true when the adapter moved it.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * The item at the position was swiped away.
     */
    void onItemDismiss(int position);
}
