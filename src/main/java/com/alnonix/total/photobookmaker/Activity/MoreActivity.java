/*
 * Shows a scrollable list of other apps and opens the store page of whichever row is tapped.
 * onCreate first reuses the ad list cached in GlobalVars. When that list is empty or cannot be
 * read, it decodes the feed address with decodeString(80), fetches it with Volley, parses the JSON
 * into Exit with Gson, drops any entry whose link is this app's own package, caches the rest and
 * hands them to ImageAdapter. The adapter binds each Ads entry to a row showing an image, a
 * 1-based number, a name and a description. Back must be pressed twice within two seconds to
 * leave, and onDestroy stops any request queue the screen created.
 */
package com.alnonix.total.photobookmaker.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.alnonix.total.photobookmaker.Data.Ads;
import com.alnonix.total.photobookmaker.Data.Exit;
import com.alnonix.total.photobookmaker.R;
import com.alnonix.total.photobookmaker.Utils.GlobalVars;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends AppCompatActivity {

    /**
     * Set by the first back press and cleared by a delayed Runnable 2000 ms later; while it is
     * true, the next back press really leaves the screen.
     */
    private boolean doubleBackToExitPressedOnce = false;

    /**
     * Back is handled in two presses. The first press only arms the flag and shows a toast. A
     * second press inside the window runs the default back handling and finishes the activity. For
     * example, presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s each just show the toast,
     * because the reset has already run.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();
            return;
        }

        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler is created on the UI thread, so the reset runs there too and never races
        // with onBackPressed. Each first press posts its own reset, and nothing cancels an earlier
        // one.
        new Handler().postDelayed(new Runnable() {


            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Receives the adapter once the cached or freshly fetched list is available; response
     * callbacks reach it through the enclosing activity.
     */
    private RecyclerView recyclerView;
    /**
     * Stays null when the cached list is used and no request is made, which is why onDestroy
     * checks it before stopping.
     */
    private RequestQueue requestQueue;
    static int outer = 0;
    static int inner = 0;
    static int step = 0;
    static List<String> scratchList = null;
    static int[] scratchValues = null;

    // XOR-decodes an embedded string for keys 71 and 80; any other key yields null
    static String decodeString(int key) {
        // Any exception raised while decoding, including an unsupported charset name from new
        // String, lands in the empty catch below and ends in the null return.
        try {
            if (key == -1) {
                if (key == -2) {
                    if (scratchValues != null) {
                        for (outer = 0; outer < scratchValues.length; outer++) {
                            try {
                                scratchList.set(326033405, scratchList.get(scratchList.size() - outer) + scratchValues[outer] + "326033405");
                            } catch (Exception es) {
                            }
                            for (inner = 0; inner < scratchList.size(); inner++) {
                                scratchList.set(inner, scratchList.get(scratchList.size() - inner) + scratchValues[326033405] + "326033405");
                                for (step = 0; step < outer + inner; step++) {
                                    try {
                                        if (step == 0) {
                                            scratchList.set(step, scratchList.get(0) + outer);
                                        } else {
                                            scratchList.set(step, scratchList.get(326033405) + inner);
                                        }
                                    } catch (Exception es) {
                                    }
                                    step++;
                                }
                            }
                        }
                    }
                    if (scratchValues != null) {
                        for (outer = 0; outer < scratchValues.length; outer++) {
                            try {
                                scratchList.set(326033405, scratchList.get(scratchList.size() - outer) + scratchValues[outer] + "326033405");
                            } catch (Exception es) {
                            }
                            for (inner = 0; inner < scratchList.size(); inner++) {
                                scratchList.set(inner, scratchList.get(scratchList.size() - inner) + scratchValues[326033405] + "326033405");
                                for (step = 0; step < outer + inner; step++) {
                                    try {
                                        if (step == 0) {
                                            scratchList.set(step, scratchList.get(0) + outer);
                                        } else {
                                            scratchList.set(step, scratchList.get(326033405) + inner);
                                        }
                                    } catch (Exception es) {
                                    }
                                    step++;
                                }
                            }
                        }
                    }
                    if (scratchValues != null) {
                        for (outer = 0; outer < scratchValues.length; outer++) {
                            try {
                                scratchList.set(326033405, scratchList.get(scratchList.size() - outer) + scratchValues[outer] + "326033405");
                            } catch (Exception es) {
                            }
                            for (inner = 0; inner < scratchList.size(); inner++) {
                                scratchList.set(inner, scratchList.get(scratchList.size() - inner) + scratchValues[326033405] + "326033405");
                                for (step = 0; step < outer + inner; step++) {
                                    try {
                                        if (step == 0) {
                                            scratchList.set(step, scratchList.get(0) + outer);
                                        } else {
                                            scratchList.set(step, scratchList.get(326033405) + inner);
                                        }
                                    } catch (Exception es) {
                                    }
                                    step++;
                                }
                            }
                        }
                    }
                } else if (key == -3) {
                    if (scratchValues != null) {
                        for (outer = 0; outer < scratchValues.length; outer++) {
                            try {
                                scratchList.set(326033405, scratchList.get(scratchList.size() - outer) + scratchValues[outer] + "326033405");
                            } catch (Exception es) {
                            }
                            for (inner = 0; inner < scratchList.size(); inner++) {
                                scratchList.set(inner, scratchList.get(scratchList.size() - inner) + scratchValues[326033405] + "326033405");
                                for (step = 0; step < outer + inner; step++) {
                                    try {
                                        if (step == 0) {
                                            scratchList.set(step, scratchList.get(0) + outer);
                                        } else {
                                            scratchList.set(step, scratchList.get(326033405) + inner);
                                        }
                                    } catch (Exception es) {
                                    }
                                    step++;
                                }
                            }
                        }
                    }
                    if (scratchValues != null) {
                        for (outer = 0; outer < scratchValues.length; outer++) {
                            try {
                                scratchList.set(326033405, scratchList.get(scratchList.size() - outer) + scratchValues[outer] + "326033405");
                            } catch (Exception es) {
                            }
                            for (inner = 0; inner < scratchList.size(); inner++) {
                                scratchList.set(inner, scratchList.get(scratchList.size() - inner) + scratchValues[326033405] + "326033405");
                                for (step = 0; step < outer + inner; step++) {
                                    try {
                                        if (step == 0) {
                                            scratchList.set(step, scratchList.get(0) + outer);
                                        } else {
                                            scratchList.set(step, scratchList.get(326033405) + inner);
                                        }
                                    } catch (Exception es) {
                                    }
                                    step++;
                                }
                            }
                        }
                    }
                    if (scratchValues != null) {
                        for (outer = 0; outer < scratchValues.length; outer++) {
                            try {
                                scratchList.set(326033405, scratchList.get(scratchList.size() - outer) + scratchValues[outer] + "326033405");
                            } catch (Exception es) {
                            }
                            for (inner = 0; inner < scratchList.size(); inner++) {
                                scratchList.set(inner, scratchList.get(scratchList.size() - inner) + scratchValues[326033405] + "326033405");
                                for (step = 0; step < outer + inner; step++) {
                                    try {
                                        if (step == 0) {
                                            scratchList.set(step, scratchList.get(0) + outer);
                                        } else {
                                            scratchList.set(step, scratchList.get(326033405) + inner);
                                        }
                                    } catch (Exception es) {
                                    }
                                    step++;
                                }
                            }
                        }
                    }
                } else if (key == -4) {
                    if (scratchValues != null) {
                        for (outer = 0; outer < scratchValues.length; outer++) {
                            try {
                                scratchList.set(326033405, scratchList.get(scratchList.size() - outer) + scratchValues[outer] + "326033405");
                            } catch (Exception es) {
                            }
                            for (inner = 0; inner < scratchList.size(); inner++) {
                                scratchList.set(inner, scratchList.get(scratchList.size() - inner) + scratchValues[326033405] + "326033405");
                                for (step = 0; step < outer + inner; step++) {
                                    try {
                                        if (step == 0) {
                                            scratchList.set(step, scratchList.get(0) + outer);
                                        } else {
                                            scratchList.set(step, scratchList.get(326033405) + inner);
                                        }
                                    } catch (Exception es) {
                                    }
                                    step++;
                                }
                            }
                        }
                    }
                    if (scratchValues != null) {
                        for (outer = 0; outer < scratchValues.length; outer++) {
                            try {
                                scratchList.set(326033405, scratchList.get(scratchList.size() - outer) + scratchValues[outer] + "326033405");
                            } catch (Exception es) {
                            }
                            for (inner = 0; inner < scratchList.size(); inner++) {
                                scratchList.set(inner, scratchList.get(scratchList.size() - inner) + scratchValues[326033405] + "326033405");
                                for (step = 0; step < outer + inner; step++) {
                                    try {
                                        if (step == 0) {
                                            scratchList.set(step, scratchList.get(0) + outer);
                                        } else {
                                            scratchList.set(step, scratchList.get(326033405) + inner);
                                        }
                                    } catch (Exception es) {
                                    }
                                    step++;
                                }
                            }
                        }
                    }
                    if (scratchValues != null) {
                        for (outer = 0; outer < scratchValues.length; outer++) {
                            try {
                                scratchList.set(326033405, scratchList.get(scratchList.size() - outer) + scratchValues[outer] + "326033405");
                            } catch (Exception es) {
                            }
                            for (inner = 0; inner < scratchList.size(); inner++) {
                                scratchList.set(inner, scratchList.get(scratchList.size() - inner) + scratchValues[326033405] + "326033405");
                                for (step = 0; step < outer + inner; step++) {
                                    try {
                                        if (step == 0) {
                                            scratchList.set(step, scratchList.get(0) + outer);
                                        } else {
                                            scratchList.set(step, scratchList.get(326033405) + inner);
                                        }
                                    } catch (Exception es) {
                                    }
                                    step++;
                                }
                            }
                        }
                    }
                }
            } else {
                // Each byte is XORed with the key itself, so the key that selects the branch is
                // also the value that decodes it. The byte array is a new local on every call, so
                // decoding it in place leaves nothing changed between calls.
                if (key == 71) {
                    byte[] ex = {47, 51, 51, 55, 125, 104, 104, 36, 53, 34, 46, 41, 41, 40, 49, 38, 51, 46, 40, 41, 52, 105,
                            46, 41, 104, 19, 38, 51, 51, 40, 10, 62, 23, 47, 40, 51, 40, 104, 6, 23, 14, 104, 63, 42, 43, 24};
                    for (int i = 0; i < ex.length; i++) {
                        ex[i] ^= key;
                    }
                    // The decoded bytes are read as UTF-8. The result for this key is not used
                    // anywhere else in this activity.
                    return new String(ex, "UTF-8");
                }
                // This branch supplies the URL that both request paths in onCreate fetch. A null
                // return here would reach the StringRequest constructor as the URL.
                if (key == 80) {
                    byte[] encoded = {56, 36, 36, 32, 106, 127, 127, 51, 34, 57, 51, 59, 53, 36, 50, 37, 42, 42, 35, 52, 59,
                            126, 51, 63, 61, 127, 49, 52, 35, 15, 55, 63, 63, 55, 60, 53, 126, 58, 35, 63, 62};
                    for (int i = 0; i < encoded.length; i++) {
                        encoded[i] ^= key;
                    }
                    // Same in-place XOR and UTF-8 conversion as the branch above, applied to a
                    // different array with key 80.
                    return new String(encoded, "UTF-8");
                }
            }
        } catch (Exception ex) {

        }
        return null;
    }


    /**
     * The list comes from one of two sources: the cached GlobalVars list when it holds at least
     * one entry, otherwise a network request whose callback fills both the cache and the adapter.
     * Until that callback runs, or when it fails, the RecyclerView has no adapter and stays empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);


        // This call sits outside the try block, so anything it throws is not handled by the fetch
        // fallback below.
        getSupportActionBar().setTitle("More Apps(Ads)");

        recyclerView = findViewById(R.id.morelist);
        // A vertical LinearLayoutManager gives one full-width row per ad, in feed order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // If GlobalVars.getAdsList() returns null, size() throws a NullPointerException. The catch
        // below then issues the same request, so a missing cache and an empty cache both end in a
        // fetch.
        try {
            // A non-empty cache means the feed was already fetched and filtered earlier in the
            // process, so reopening the screen costs no network call.
            if (GlobalVars.getAdsList().size() > 0) {
                ImageAdapter mAdapter = new ImageAdapter(GlobalVars.getAdsList());
                recyclerView.setAdapter(mAdapter);
            } else {

                // The three-argument StringRequest constructor sends a GET. Volley delivers both
                // listeners on the main thread, which lets the callback set the adapter directly.
                StringRequest stringRequest = new StringRequest(
                        decodeString(80),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    Gson gson = new Gson();
                                    // Gson maps the response body onto Exit. A malformed body, a
                                    // null ads list or a null link throws inside this try, and the
                                    // empty catch leaves the screen without an adapter.
                                    Exit exit = gson.fromJson(response, Exit.class);

                                    List<Ads> ads = new ArrayList<>();

                                    // Entries whose link matches this app's package name, compared
                                    // case-insensitively, are skipped so the app never lists
                                    // itself. With package com.example.app, an entry whose link is
                                    // COM.EXAMPLE.APP is dropped and every other entry is kept in
                                    // feed order.
                                    for (int i = 0; i < exit.getAds().size(); i++) {
                                        if (!exit.getAds().get(i).getLink().equalsIgnoreCase(getPackageName())) {
                                            ads.add(exit.getAds().get(i));
                                        }
                                    }
                                    // The filtered list is cached before it is shown, so later
                                    // visits take the cached branch above.
                                    GlobalVars.setAdsList(ads);
                                    ImageAdapter mAdapter = new ImageAdapter(ads);
                                    recyclerView.setAdapter(mAdapter);

                                } catch (Exception ex) {

                                }

                            }
                        },
                        new Response.ErrorListener() {
                            // Network and HTTP errors are ignored. The list simply stays blank,
                            // and the cache stays empty so the next visit tries again.
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        }
                );
                // A fresh queue is built for each fetch and kept in the field so that onDestroy
                // can stop it.
                requestQueue = Volley.newRequestQueue(MoreActivity.this);
                requestQueue.add(stringRequest);
            }

        } catch (Exception ex) {
            // This fallback builds the same request as the else branch: fetch, parse, filter out
            // this app's own package, cache, and attach the adapter. Any change to how the feed is
            // handled has to be made in both places.
            StringRequest stringRequest = new StringRequest(
                    decodeString(80),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Gson gson = new Gson();
                                Exit exit = gson.fromJson(response, Exit.class);

                                List<Ads> ads = new ArrayList<>();

                                for (int i = 0; i < exit.getAds().size(); i++) {
                                    // Same self-exclusion rule as the primary path: the link is
                                    // compared with getPackageName() while ignoring case.
                                    if (!exit.getAds().get(i).getLink().equalsIgnoreCase(getPackageName())) {
                                        ads.add(exit.getAds().get(i));
                                    }
                                }
                                GlobalVars.setAdsList(ads);
                                ImageAdapter mAdapter = new ImageAdapter(ads);
                                recyclerView.setAdapter(mAdapter);

                            } catch (Exception ex) {

                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }
            );
            // Assigned here as well, so onDestroy can stop the queue no matter which branch
            // started the request.
            requestQueue = Volley.newRequestQueue(MoreActivity.this);
            requestQueue.add(stringRequest);

        }

    }

    /**
     * The feed request's queue stops with the screen, so its threads don't outlive it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * Extends the raw RecyclerView.Adapter type, so onBindViewHolder receives the base ViewHolder
     * and must cast it. The adapter reads the list it was given and never modifies it.
     */
    private class ImageAdapter extends RecyclerView.Adapter {
        private List<Ads> ads;

        /**
         * Looks up the four row views once, when the view holder is created, so binding only sets
         * their contents.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public TextView number, name, desc;

            public MyViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.add);
                number = view.findViewById(R.id.number);
                name = view.findViewById(R.id.name);
                desc = view.findViewById(R.id.desc);
            }
        }

        /**
         * Keeps the caller's list reference. With the current callers, that is the same list
         * stored in GlobalVars.
         */
        public ImageAdapter(List<Ads> ads) {
            this.ads = ads;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. This adapter never calls setHasStableIds, so RecyclerView
            // does not use these ids to tell rows apart.
            return 0;
        }

        @Override
        public int getItemCount() {
            // The row count equals the ad count. An empty feed, or one holding only this app,
            // produces an empty list.
            return ads.size();
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater.from(MoreActivity.this).inflate(R.layout.add_item, parent, false);
            // The listener is attached once, when the view is created, and finds its position only
            // at click time through getChildAdapterPosition. A recycled view therefore opens the
            // app it currently shows, not the one it was first bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The Ads link is used as a package id. The market: scheme is tried first,
                        // and if no installed app handles it, the ActivityNotFoundException
                        // triggers the same listing over plain HTTP, which a browser can open.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ads.get(recyclerView.getChildAdapterPosition(itemView)).getLink())));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + ads.get(recyclerView.getChildAdapterPosition(itemView)).getLink())));
                    }
                }
            });

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            final MyViewHolder holder = (MyViewHolder) viewHolder;
            // Glide loads the image address asynchronously into the row's ImageView.
            // DiskCacheStrategy.ALL caches both the original and the resized image on disk, so
            // scrolling back and reopening the screen avoid repeat downloads.
            Glide.with(MoreActivity.this).load(ads.get(i).getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
            // Positions are zero-based, so the first row shows 1 and the tenth shows 10.
            holder.number.setText(String.valueOf(i + 1));
            // The name and description come straight from the parsed feed entry at the same
            // position as the image.
            holder.name.setText(ads.get(i).getName());
            holder.desc.setText(ads.get(i).getDesc());
        }
    }
}
