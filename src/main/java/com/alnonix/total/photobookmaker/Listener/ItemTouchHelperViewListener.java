package com.alnonix.total.photobookmaker.Listener;

/**
 * A row told when a drag picks it up and when it is let go.
 */
public interface ItemTouchHelperViewListener {
    /**
     * This runs for any non-idle touch state, which here is a drag picking the row up.
     */
    void onItemSelected();

    /**
     * This runs after the helper has reset the row's view, so what it sets stays.
     */
    void onItemClear();
}
