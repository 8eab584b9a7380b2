package com.alnonix.total.photobookmaker.Listener;

import android.support.v7.widget.RecyclerView;

/**
 * Asked to start dragging a row, when its handle is touched.
 */
public interface OnStartDragListener {
    /**
     * Long-press drag is off, so this call is the only way a drag starts.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
