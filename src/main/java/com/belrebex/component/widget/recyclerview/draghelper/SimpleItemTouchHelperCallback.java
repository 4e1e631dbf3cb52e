/*
 * ItemTouchHelper asks this callback which directions each item may be dragged or swiped, then
 * reports moves and swipes back to it. These are passed on to the DragAdapter as adapter
 * positions. Holders that implement DragViewHolder are told when a drag or swipe starts and when
 * the item is let go.
 */
package com.belrebex.component.widget.recyclerview.draghelper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Hands ItemTouchHelper's gestures to a DragAdapter: a long press picks an item up and dragging
 * moves it (in all four directions in a grid, up and down in a list); in a list a sideways swipe
 * removes it.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final DragAdapter adapter;

    public SimpleItemTouchHelperCallback(DragAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // Swipe flags of 0 turn swiping off in grids, even though isItemViewSwipeEnabled
            // returns true.
            return makeMovementFlags(dragFlags, 0);
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (source.getItemViewType() != target.getItemViewType()) {
            // Items of different view types never trade places; returning false leaves both where
            // they are.
            return false;
        }
        // ItemTouchHelper goes by this result: true means the adapter has moved the item to the
        // target's position.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes a null holder on release; instanceof rejects it, and release is
        // handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof DragViewHolder) {
            ((DragViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super first resets the view's drag or swipe state, and then the holder restores its own
        // look.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof DragViewHolder) {
            ((DragViewHolder) viewHolder).onItemClear();
        }
    }
}
