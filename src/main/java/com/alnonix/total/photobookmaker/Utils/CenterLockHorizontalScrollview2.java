package com.alnonix.total.photobookmaker.Utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The strip of other layouts; it works as CenterLockHorizontalScrollview1.
 */
public class CenterLockHorizontalScrollview2 extends CenterLockHorizontalScrollview1 {

    /**
     * This class adds nothing to its parent. It differs from it only by class name.
     */
    public CenterLockHorizontalScrollview2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
