/*
 * Shows a reorderable list of photo file paths as numbered pages, each with its image loaded from
 * disk by Glide. A touch on a row's drag handle is passed to dragStartListener. When a move is
 * reported through onItemMove, the adapter swaps the two entries in its list, hands the updated
 * list to customerListChangedListener, and then tells the RecyclerView that the item moved. The
 * list is the caller's own object, so every swap also changes what the caller holds.
 */
package com.alnonix.total.photobookmaker.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnonix.total.photobookmaker.Listener.ItemTouchHelperListener;
import com.alnonix.total.photobookmaker.Listener.ItemTouchHelperViewListener;
import com.alnonix.total.photobookmaker.Listener.OnCustomerListChangedListener;
import com.alnonix.total.photobookmaker.Listener.OnStartDragListener;
import com.alnonix.total.photobookmaker.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Adapter_InstaBooks extends RecyclerView.Adapter
        implements ItemTouchHelperListener {
    /**
     * Held by reference, not copied. Row i shows photoPaths.get(i), so reordering this list is
     * what reorders the pages.
     */
    private ArrayList<String> photoPaths;
    private OnStartDragListener dragStartListener;
    private Context context;
    private OnCustomerListChangedListener customerListChangedListener;

    public Adapter_InstaBooks(ArrayList<String> photoPaths, Context context,
                              OnStartDragListener dragStartListener,
                              OnCustomerListChangedListener customerListChangedListener) {

        this.photoPaths = photoPaths;
        this.context = context;
        this.dragStartListener = dragStartListener;
        this.customerListChangedListener = customerListChangedListener;
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }

    /**
     * onCreateViewHolder calls this. The row is inflated with attachToRoot false because the
     * RecyclerView attaches the row itself.
     */
    public com.alnonix.total.photobookmaker.Adapter.Adapter_InstaBooks.ViewHolder createPageHolder(ViewGroup parent,
                                                                                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_places_booklist, parent, false);
        return new com.alnonix.total.photobookmaker.Adapter.Adapter_InstaBooks.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder pageHolder, int position) {
        bindPage((ViewHolder) pageHolder, position);
    }

    /**
     * The label is derived from the position and is 1-based, so position 0 shows "Page 1" and
     * position 4 shows "Page 5".
     */
    public void bindPage(final ViewHolder pageHolder, int position) {

        int num = position+1;
        String name ="Page "+num;
        pageHolder.nameView.setText(name);
        // Each path is wrapped as a file Uri, and the no_media drawable is shown until Glide
        // finishes loading it.
        Glide.with(context)
                .load(Uri.fromFile(new File(photoPaths.get(position)))).placeholder(R.drawable.no_media).into(pageHolder.imageView);
        // Start a drag whenever the handle view it touched
        pageHolder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {
                    dragStartListener.onStartDrag(pageHolder);
                }
                // Returning false leaves the touch unconsumed, so the handle's other touch
                // handling still receives the event.
                return false;
            }
        });
    }




        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPageHolder(parent, viewType);
        }

        @Override
        public void onItemDismiss(int pos) {
        }

        /**
         * Collections.swap exchanges only the two given entries. For example, ["a","b","c"] moved
         * from 0 to 1 becomes ["b","a","c"]. The swap runs before the listener call so the
         * listener sees the new order. Both indices must be within the list, or swap throws
         * IndexOutOfBoundsException.
         */
        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            Collections.swap(photoPaths, fromPosition, toPosition);
            customerListChangedListener.onCustomerListChanged(photoPaths);
            notifyItemMoved(fromPosition, toPosition);
        }

        /**
         * Looks up the name, image and drag-handle views once per inflated row, so bindPage can
         * reuse them. Its selection callbacks do nothing.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewListener {

            public TextView nameView;
            public ImageView imageView;
            public LinearLayout dragHandle;

            public ViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.placeName_books);
                imageView  = itemView.findViewById(R.id.placeImage_books);
                dragHandle = itemView.findViewById(R.id.drag);
            }

            @Override
            public void onItemSelected() {

            }

            @Override
            public void onItemClear() {

            }
        }
    }
