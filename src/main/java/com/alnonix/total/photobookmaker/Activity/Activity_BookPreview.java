/*
 * Shows the photos chosen on the previous screen as a reorderable vertical list and passes the
 * final order on to the title screen. The incoming "all_path" array is turned into paths under the
 * app's images folder and handed to Adapter_InstaBooks. Drag gestures go through an
 * ItemTouchHelper built on SimpleItemTouchHelperCallback, and the adapter reports the new order
 * back through onCustomerListChanged. The next button stores that order in a create_book held by
 * Data, where Activity_BookTitle reads it.
 */
package com.alnonix.total.photobookmaker.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnonix.total.photobookmaker.Adapter.Adapter_InstaBooks;
import com.alnonix.total.photobookmaker.Data.Data;
import com.alnonix.total.photobookmaker.Data.create_book;
import com.alnonix.total.photobookmaker.Listener.OnCustomerListChangedListener;
import com.alnonix.total.photobookmaker.Listener.OnStartDragListener;
import com.alnonix.total.photobookmaker.R;
import com.alnonix.total.photobookmaker.Utils.Constant;
import com.alnonix.total.photobookmaker.Utils.SimpleItemTouchHelperCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class Activity_BookPreview extends AppCompatActivity implements OnCustomerListChangedListener, OnStartDragListener {

    private RecyclerView listBook;
    private Adapter_InstaBooks adapter;
    /**
     * Paths as received in the intent; only the file name at the end of each one is used.
     */
    private String[] allPaths;
    /**
     * Ordered list that the screen shows and that the next button hands on; onCustomerListChanged
     * replaces it with each new order.
     */
    private ArrayList<String> bookPaths = new ArrayList<>();
    private ItemTouchHelper touchHelper;
    private Button btnNext;
    /**
     * Two optional extra pages: slot 0 goes before the photos and slot 1 after them when the next
     * button is pressed.
     */
    private String[] extraPaths = new String[2];

    private void setupList() {
        listBook = findViewById(R.id.list_book);
        // A staggered grid with one vertical span lays the rows out as a plain vertical list.
        listBook.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        // The starting intent must carry "all_path", because buildPaths reads its length and
        // throws if the array is null.
        allPaths = getIntent().getStringArrayExtra("all_path");

        // Must run before the adapter is built, because the adapter is given bookPaths and must
        // receive it already filled.
        buildPaths();
        adapter = new Adapter_InstaBooks(bookPaths, this, this, this);

        // Wrapping the adapter in the callback lets move and swipe gestures reach it, and
        // attaching the helper to the list makes those gestures active.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(listBook);

        listBook.setAdapter(adapter);
    }

    /**
     * Keeps only the text after the last "/" of each path and places it under <external
     * storage>/<app_name>/images. For example, ".../DCIM/a.jpg" becomes
     * ".../<app_name>/images/a.jpg". A path with no "/" is used whole as the name.
     */
    private void buildPaths() {
        String resultPath = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name);
        File resultFile = new File(resultPath + "/" + "images");

        for (int i = 0; i < allPaths.length; i++) {
            String[] parts = allPaths[i].split("/");
            bookPaths.add(resultFile + "/" + parts[parts.length - 1]);
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts a drag for the given row when the adapter requests it; touchHelper is set in
        // setupList, so this relies on setupList having run.
        touchHelper.startDrag(viewHolder);
    }

    @Override
    public void onCustomerListChanged(ArrayList<String> list) {
        // Copies the reported order into a new list so that bookPaths, which the next button sends
        // on, follows the order the user dragged into.
        ArrayList<String> temp = new ArrayList<>();
        for (String s : list) temp.add(s);
        bookPaths = temp;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__book__preview);

        LinearLayout mainLL = findViewById(R.id.ll);
        // Fades from the theme color to fully transparent, running from the bottom-right corner to
        // the top-left.
        int colors[] = {Constant.themeColor, Color.parseColor("#00000000")};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors);

        // setBackground exists only from API 16 (Jelly Bean); older devices use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mainLL.setBackground(gd);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mainLL.setBackgroundDrawable(gd);
        }

        // Status and navigation bar colors can only be set from API 21 (Lollipop); the translucent
        // flag is cleared so the color shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Constant.themeDarkColor);
            getWindow().setNavigationBarColor(Constant.themeDarkColor);
        }

        final Toolbar toolbar_back = findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar_back);
        TextView title = toolbar_back.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        title.setText("Create Photo Book");
        toolbar_back.setBackgroundDrawable(new ColorDrawable(Constant.themeColor));
        title.setTypeface(Typeface.createFromAsset(getAssets(), "black1.otf"));

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The button is looked up before setupList, but its click handler is attached only
        // afterwards, once bookPaths has been built.
        btnNext = findViewById(R.id.btn_next_page);

        setupList();

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Calling equals on a null slot throws NullPointerException, which the empty catch
                // swallows, so that slot adds nothing; an empty string is skipped by the second
                // check.
                try {if (!extraPaths[0].equals(null) && !extraPaths[0].equals("")) bookPaths.add(0, extraPaths[0]);}
                catch (NullPointerException npe) {}

                try {if (!extraPaths[1].equals(null) && !extraPaths[1].equals("")) bookPaths.add(extraPaths[1]);}
                catch (NullPointerException npe) {}

                // Data keeps the book statically so the next activity can read it with
                // Data.getmCreateBook() without going through the intent.
                create_book create=new create_book();
                create.setAll_path(bookPaths);
                Data.setmCreateBook(create);

                Intent intent=new Intent(getApplicationContext(),Activity_BookTitle.class);
                startActivity(intent);

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown, although the home arrow still works.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves the same as the back button.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
