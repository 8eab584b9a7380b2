/*
 * Lists create_book items, each row showing the book's name and the first image in its path list.
 * The image is loaded either from a bundled drawable or from a file, depending on that path's
 * form. A click on a row passes the bound item and the row's current adapter position to the
 * OnItemClickListener given at construction. The context field is replaced in createHolder by the
 * inflated view's context, and bind uses that context for resource lookup and Glide.
 */
package com.alnonix.total.photobookmaker.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnonix.total.photobookmaker.Data.create_book;
import com.alnonix.total.photobookmaker.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class Adapter_Instabook extends RecyclerView.Adapter {
    public interface OnItemClickListener {
        void onItemClick(create_book item, int pos);
    }
    private ArrayList<create_book> books;
    private String title;
    private Context context;
    private final OnItemClickListener itemClickListener;

    public Adapter_Instabook(String title, Context context,
                             ArrayList<create_book> books,
                             OnItemClickListener itemClickListener) {
        this.title = title;
        this.itemClickListener = itemClickListener;
        this.books = books;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    public ViewHolder createHolder(ViewGroup parent,
                                                    int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_places_book, parent, false);
        // This overwrites the constructor's context. The ViewHolder's bind reads this field, so it
        // uses the view's context from then on.
        context = view.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((ViewHolder) viewHolder, position);
    }

    public void bindHolder(ViewHolder viewHolder, int position) {

        viewHolder.bind(books.get(position), itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView imageView;

        /**
         * Create the Viewholder
         */
        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.placeName_book);
            imageView  = itemView.findViewById(R.id.placeImage_book);
        }

        /**
         * The book's getAll_path must hold at least one entry, because get(0) is read with no
         * check. For example, "cover" splits into one part and is looked up as a drawable, while
         * "/sdcard/b.jpg" splits into several parts and is loaded as a file. getIdentifier returns
         * 0 when no drawable has that name.
         */
        public void bind(final create_book place, final OnItemClickListener listener) {
            nameView.setText(place.getName());

            // A path without separators names a bundled drawable resource
            String imdAr[] = place.getAll_path().get(0).split("/");
            if(imdAr.length == 1) {
                int df = context.getResources().getIdentifier(place.getAll_path().get(0), "drawable", context.getPackageName());
                Glide.with(context).load(Integer.valueOf(df)).into(imageView);
            }else {
                Glide.with(context).load(new File(place.getAll_path().get(0))).into(imageView);
            }
            // A new click listener replaces the old one on every bind. getAdapterPosition is read
            // when the click happens, so it gives the row's position at that moment rather than at
            // bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(place, getAdapterPosition());
                }
            });
        }
    }
}
