/*
 * Hooks into ItemTouchHelper to allow vertical dragging only. Each step of a drag reports the
 * source and target adapter positions to the listener, which reorders its data. A held row that
 * implements the view listener is told when the drag picks it up and when it settles.
 */
package com.alnonix.total.photobookmaker.Utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.alnonix.total.photobookmaker.Listener.ItemTouchHelperListener;
import com.alnonix.total.photobookmaker.Listener.ItemTouchHelperViewListener;

/**
 * Lets rows be dragged up and down. Long press does not start a drag: the row's handle asks for
 * one. Swiping is off.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final ItemTouchHelperListener listener;

    public SimpleItemTouchHelperCallback(ItemTouchHelperListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags are UP and DOWN and swipe flags are 0, so rows never move sideways.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move happened, so it continues the drag from
        // the target position; the listener must really move the item for the list and adapter to
        // agree.
        listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle state arrives with a null holder when a drag ends, hence the check; only the
        // start of a drag is reported here.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewListener) {
            ((ItemTouchHelperViewListener) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super runs first to reset the view's drag translation before the row clears its own
        // highlight.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewListener) {
            ((ItemTouchHelperViewListener) viewHolder).onItemClear();
        }
    }
}
