/*
 * Presents the magazine and manga lists from the DataHolder singleton as one combined list:
 * magazines fill the first positions and mangas follow. Both lists are fetched once, in the
 * constructor. getItem and getView split positions the same way. Each row shows the entry's
 * English list name, the icon of its first magsArray element, and its count.
 */
package com.alnonix.total.photobookmaker.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnonix.total.photobookmaker.Data.magazineData;
import com.alnonix.total.photobookmaker.Data.magsArray;
import com.alnonix.total.photobookmaker.Data.mangaData;
import com.alnonix.total.photobookmaker.R;
import com.alnonix.total.photobookmaker.Utils.DataHolder;
import com.bumptech.glide.Glide;

import java.util.List;

public class InstaBookAdapter extends BaseAdapter {
    /**
     * Overwritten on every getView call with the array of the row being bound. It holds no state
     * between rows.
     */
    List<magsArray> magsArrays;
    private List<magazineData> magazines;
    private List<mangaData> mangas;
    private final Context context;
    private final LayoutInflater inflater;

    public InstaBookAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        magazines = DataHolder.getInstance().getData().getMagazineData();
        mangas = DataHolder.getInstance().getData().getMangaData();
    }
    @Override
    public int getCount() {
        // The total count is the sum of both lists, matching the position split used in getItem
        // and getView.
        return magazines.size()+mangas.size();
    }

    @Override
    public Object getItem(int position) {
        // With 3 magazines and 2 mangas, positions 0 to 2 are magazines and position 4 maps to
        // mangas.get(4 - 3), which is mangas.get(1).
        return  position < magazines.size() ? magazines.get(position) : mangas.get(position - magazines.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no view to recycle. The holder stored in the
        // tag lets a recycled row skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.directory_item, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.nameView = convertView.findViewById(R.id.dir_name);
            viewHolder.countView = convertView.findViewById(R.id.photo_cnt);
            viewHolder.thumbnailView = convertView.findViewById(R.id.dir_thumbnail);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches need a non-empty magsArray, because the thumbnail comes from element 0.
        if(position < magazines.size()) {
            viewHolder.nameView.setText(magazines.get(position).getListNameEN());
            magsArrays = magazines.get(position).getMagsArray();
            Glide.with(context).load(magsArrays.get(0).getIcon()).placeholder(R.drawable.no_media).into(viewHolder.thumbnailView);
            viewHolder.countView.setText(String.valueOf(magazines.get(position).getMagsCount()));
        }else {
            viewHolder.nameView.setText(mangas.get(position-magazines.size()).getListNameEN());
            magsArrays = mangas.get(position - magazines.size()).getMagsArray();
            Glide.with(context).load(magsArrays.get(0).getIcon()).placeholder(R.drawable.no_media).into(viewHolder.thumbnailView);
            viewHolder.countView.setText(String.valueOf(mangas.get(position - magazines.size()).getMagsCount()));
        }

        return convertView;
    }

    static class ViewHolder {
        TextView nameView;
        TextView countView;
        ImageView thumbnailView;
    }
}
