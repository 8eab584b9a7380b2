package com.alnonix.total.photobookmaker.Listener;

import java.util.ArrayList;

/**
 * Receives the page list after each move.
 */
public interface OnCustomerListChangedListener {
    void onCustomerListChanged(ArrayList<String> list);
}
