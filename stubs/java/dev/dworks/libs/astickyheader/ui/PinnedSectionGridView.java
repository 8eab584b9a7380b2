package dev.dworks.libs.astickyheader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Stand-in for the sticky-header grid library's grid: a plain GridView, its headers not pinned.
 * Before its first layout it reports the column count it was given, so headers can be placed.
 */
public class PinnedSectionGridView extends GridView {
    private int requestedColumns;

    public PinnedSectionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        requestedColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    @Override
    public int getNumColumns() {
        int columns = super.getNumColumns();
        return columns > 0 ? columns : requestedColumns;
    }
}
