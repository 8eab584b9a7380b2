/*
 * Lists Directory entries, each row showing the directory's name, its media count and a thumbnail.
 * Rows are recycled through a tagged holder. The way the thumbnail is loaded is chosen by its
 * file-name ending. updateDirectories replaces the list's contents in place and then asks the
 * attached view to redraw.
 */
package com.alnonix.total.photobookmaker.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnonix.total.photobookmaker.Data.Directory;
import com.alnonix.total.photobookmaker.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class PicDirectoryAdapter extends BaseAdapter {
    private final Context context;
    /**
     * This is the same List object the caller passed in. It is never reassigned, but
     * updateDirectories clears and refills it, so the caller sees those changes.
     */
    private final List<Directory> directories;
    private final LayoutInflater inflater;

    public PicDirectoryAdapter(Context context, List<Directory> directories) {
        this.context = context;
        this.directories = directories;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * clear runs before addAll. Passing the adapter's own list therefore leaves it empty.
     */
    public void updateDirectories(List<Directory> directories) {
        this.directories.clear();
        this.directories.addAll(directories);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return directories.size();
    }

    @Override
    public Object getItem(int position) {
        return directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when there is no convertView. Otherwise the holder stored in the
        // tag is reused.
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

        Directory directory = directories.get(position);

        viewHolder.nameView.setText(directory.getName());
        viewHolder.countView.setText(String.valueOf(directory.getMediaCnt()));

        // The thumbnail must be non-null. endsWith is case-sensitive, so "IMG.JPG" matches neither
        // of the first two tests and goes to the last branch.
        String thumbnail = directory.getThumbnail();
        if (thumbnail.endsWith(".gif")) {
            // GIF thumbnails load as animated GIFs with no disk cache. dontAnimate turns off
            // Glide's fade-in, and no_media shows while loading.
            Glide.with(context)
                    .load(thumbnail)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.no_media)
                    .dontAnimate()
                    .centerCrop()
                    .into(viewHolder.thumbnailView);
        } else if (thumbnail.endsWith(".jpeg") || thumbnail.endsWith(".jpg") || thumbnail.endsWith(".png")) {
            // JPEG and PNG thumbnails are forced to bitmaps and also skip the disk cache. no_media
            // is shown here only if loading fails, not while loading.
            Glide.with(context)
                    .load(thumbnail)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.no_media)
                    .centerCrop()
                    .into(viewHolder.thumbnailView);
        } else {
            // Any other ending leaves the decode type and disk caching to Glide's defaults, with
            // no_media shown while loading.
            Glide.with(context)
                    .load(thumbnail)
                    .placeholder(R.drawable.no_media)
                    .dontAnimate()
                    .centerCrop()
                    .into(viewHolder.thumbnailView);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView nameView;
        TextView countView;
        ImageView thumbnailView;
    }
}
