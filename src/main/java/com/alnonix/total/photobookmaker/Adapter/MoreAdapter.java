/*
 * Shows a grid or list of Ads, each with an image and a name. Each image is sized from the
 * screen's pixel dimensions. Tapping a row opens the store listing for that ad's link, first
 * through a market URI and, if no activity handles that, through the web store URL. Exceptions
 * while binding or handling a click are caught and ignored, so a failing row or tap leaves the
 * screen unchanged.
 */
package com.alnonix.total.photobookmaker.Adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnonix.total.photobookmaker.Data.Ads;
import com.alnonix.total.photobookmaker.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class MoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only at click time, to turn the tapped view back into its position in ads.
     */
    private RecyclerView recyclerView;
    private List<Ads> ads;
    private Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView adImage;
        public TextView adName;

        public MyViewHolder(View view) {
            super(view);
            adImage = view.findViewById(R.id.add);
            adName = view.findViewById(R.id.name);
        }
    }


    public MoreAdapter(Activity activity, List<Ads> ads, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.activity = activity;
        this.ads = ads;
    }

    @Override
    public int getItemCount() {
        // A null ads list is treated as empty.
        return ads == null ? 0 : ads.size();
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder=(MyViewHolder)viewHolder;
        // The display metrics are re-read on every bind. On a 1080×1920 screen the image is set to
        // 540 pixels wide and 640 pixels tall.
        DisplayMetrics displayMetrics=new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int phoneWidth=displayMetrics.widthPixels;
        int phoneHeight=displayMetrics.heightPixels;

        holder.adImage.getLayoutParams().width=phoneWidth/2;
        holder.adImage.getLayoutParams().height=phoneHeight/3;

        // Any exception here is swallowed, leaving the row's image and name as they were before.
        try {
            Glide.with(activity)
                    .load(ads.get(position)
                            .getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.adImage);

            holder.adName.setText(ads.get(position).getName());
        }catch (Exception e){}
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The listener is attached once per inflated view. It resolves the ad through
        // getChildAdapterPosition at tap time, so a recycled view opens the ad it currently shows.
        // When that position is NO_POSITION, ads.get throws and the outer catch ignores the error.
        final View itemView= LayoutInflater.from(activity)
                .inflate(R.layout.mp_item,viewGroup,false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The inner catch handles only ActivityNotFoundException, the case where no
                    // app handles the market scheme. Anything else, including a failure of the
                    // fallback, reaches the outer catch.
                    try {
                        activity.startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ads.get(recyclerView.getChildAdapterPosition(itemView)).getLink())));
                    } catch (ActivityNotFoundException e) {
                        activity.startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ads.get(recyclerView.getChildAdapterPosition(itemView)).getLink())));

                    }
                } catch(Exception exception){
                }
            }
        });
        return new MyViewHolder(itemView);

    }
}
