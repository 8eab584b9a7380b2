package dev.dworks.libs.astickyheader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sticky-header grid library's adapter. It wraps an adapter and starts a new row
 * with a header, inflated from the given layout, at each section's first position; the rest of a
 * header's row, and of the row before it, is left blank. Items keep the wrapped adapter's index as
 * their id; headers and blanks are not clickable.
 */
public class SimpleSectionedGridAdapter extends BaseAdapter {
    private static final int BLANK = -1;

    private final LayoutInflater inflater;
    private final BaseAdapter baseAdapter;
    private final int sectionResourceId;
    private final int headerTextViewResId;
    private GridView gridView;
    private Section[] sections = new Section[0];
    /**
     * One entry per grid cell: a wrapped index, BLANK, or -2 - n for the header of section n.
     */
    private final List<Integer> cells = new ArrayList<>();

    public static class Section {
        int firstPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    public SimpleSectionedGridAdapter(Context context, BaseAdapter baseAdapter, int sectionResourceId,
                                      int headerLayoutResId, int headerTextViewResId) {
        this.inflater = LayoutInflater.from(context);
        this.baseAdapter = baseAdapter;
        this.sectionResourceId = sectionResourceId;
        this.headerTextViewResId = headerTextViewResId;
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public void setSections(Section... sections) {
        this.sections = sections;
        int columns = Math.max(1, gridView.getNumColumns());
        cells.clear();
        int next = 0;
        for (int item = 0; item < baseAdapter.getCount(); item++) {
            while (next < sections.length && sections[next].firstPosition <= item) {
                fillRow(columns);
                cells.add(-2 - next);
                fillRow(columns);
                next++;
            }
            cells.add(item);
        }
        notifyDataSetChanged();
    }

    private void fillRow(int columns) {
        while (cells.size() % columns != 0) {
            cells.add(BLANK);
        }
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public Object getItem(int position) {
        int cell = cells.get(position);
        return cell >= 0 ? baseAdapter.getItem(cell) : null;
    }

    @Override
    public long getItemId(int position) {
        return cells.get(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return cells.get(position) >= 0;
    }

    @Override
    public int getViewTypeCount() {
        return baseAdapter.getViewTypeCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        int cell = cells.get(position);
        if (cell >= 0) {
            return baseAdapter.getItemViewType(cell);
        }
        return baseAdapter.getViewTypeCount() + (cell == BLANK ? 1 : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int cell = cells.get(position);
        if (cell >= 0) {
            return baseAdapter.getView(cell, convertView, parent);
        }
        if (cell == BLANK) {
            return convertView != null ? convertView : new View(parent.getContext());
        }
        View header = convertView != null ? convertView : inflater.inflate(sectionResourceId, parent, false);
        ((TextView) header.findViewById(headerTextViewResId)).setText(sections[-2 - cell].title);
        return header;
    }
}
