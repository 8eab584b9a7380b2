package com.alnonix.total.photobookmaker.Listener;

/**
 * Told by the drag helper when a row is moved one step or swiped away.
 */
public interface ItemTouchHelperListener {
    /**
     * Both arguments are adapter positions. A drag across several rows calls this once per row
     * passed.
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * SimpleItemTouchHelperCallback turns swiping off, so no swipe reaches this.
     */
    void onItemDismiss(int position);
}
