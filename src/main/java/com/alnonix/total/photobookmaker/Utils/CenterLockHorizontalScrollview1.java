package com.alnonix.total.photobookmaker.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal strip that shows one view per item of an adapter.
 */
public class CenterLockHorizontalScrollview1 extends HorizontalScrollView {

    public CenterLockHorizontalScrollview1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces what the strip shows with the adapter's views, in order.
     */
    public void setAdapter(Context context, ListAdapter adapter) {
        // A new strip is built on every call. getView is given null, so the adapter makes every
        // view anew, and LinearLayout lays them out horizontally by default.
        LinearLayout strip = new LinearLayout(context);
        for (int i = 0; i < adapter.getCount(); i++) {
            strip.addView(adapter.getView(i, null, strip));
        }
        // HorizontalScrollView takes only one direct child, so the old strip must go before the
        // new one is added.
        removeAllViews();
        addView(strip);
    }
}
