/*
 * Asks the user for a book title and an optional music choice, then saves the book and opens the
 * list of books. The music button opens MusicSelectActivity, and onResume reads the chosen name
 * back from Constant.selectedMusicName. On next, createBook rejects a title that a saved book
 * already uses. copyImagesToBook then refills the Book/<title> folder from the images folder for
 * each selected item, saves the book through SharedPreference_Book and moves on to
 * Books_ShowActivity. Interstitial ads are shown when the user leaves through the back button or
 * the up arrow.
 */
package com.alnonix.total.photobookmaker.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnonix.total.photobookmaker.Data.Book_Selected_Data;
import com.alnonix.total.photobookmaker.Data.Data;
import com.alnonix.total.photobookmaker.Data.create_book;
import com.alnonix.total.photobookmaker.R;
import com.alnonix.total.photobookmaker.Utils.Constant;
import com.alnonix.total.photobookmaker.Utils.SharedPreference_Book;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Activity_BookTitle extends AppCompatActivity {

    private InterstitialAd interstitialAd;

    /**
     * Persistent store of saved books, used for the duplicate-name check and for adding the new
     * book.
     */
    SharedPreference_Book preferences = new SharedPreference_Book();
    /**
     * Replaced in onCreate by the list from Data.getSelected_Book_Data(); the field's empty list
     * is used only if that step never runs.
     */
    ArrayList<Book_Selected_Data> selectedData = new ArrayList<Book_Selected_Data>();
    /**
     * Filled in two steps: createBook sets the name and selected items, then copyImagesToBook adds
     * the paths and music before saving it.
     */
    create_book book = new create_book();

    TextView txtMusic;
    Button btnMusic;

    Button btnNextPage;
    EditText editTitle;

    /**
     * Copies until read returns -1, writing only the count of bytes read each time so a partly
     * filled buffer is not padded. Neither stream is closed here; the caller's try-with-resources
     * closes both.
     */
    private void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] bytes = new byte[1024];
        int count;
        while ((count = is.read(bytes)) != -1) {
            os.write(bytes, 0, count);
        }
    }

    private void copyImagesToBook(String bookName) {
        String resultPath = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name);
        File bookFile = new File(resultPath + "/Book");
        // A title that leads out of the Book folder, such as "../images", is refused before
        // anything there is deleted.
        File currBookFile = GalleryActivity.fileInside(bookFile, bookName);
        File resultFile = new File(resultPath + "/" + "images");

        // mkdirs also creates any missing parents, such as the app folder itself.
        if (!bookFile.exists()) bookFile.mkdirs();
        if (!currBookFile.exists()) currBookFile.mkdirs();
        else {
            // An existing folder for this title is emptied before the new copies are made, so
            // files left from an earlier book of the same name do not remain. Only entries
            // directly inside are deleted, and File.delete does not remove a subfolder that still
            // has contents.
            String[] oldFiles = currBookFile.list();
            for (int i = 0; i < oldFiles.length; i++) {
                new File(currBookFile, oldFiles[i]).delete();
            }
        }
        String[] paths = resultFile.list();
        // For each selected item, only the first file in images with a matching name is copied. A
        // copy error, or a missing images folder, skips just that item.
        if (paths == null) paths = new String[0];
        // The loop variable has the same name as the field; inside the loop body, selectedData is
        // the current item, not the list.
        for (Book_Selected_Data selectedData : selectedData) {
            for (int i = 0; i < paths.length; i++) {
                String iconName = new File(resultFile, paths[i]).getName();
                if (iconName.equals(selectedData.getIcon_name())) {
                    // The try-with-resources closes both streams even when the loop is left
                    // through break.
                    try (InputStream in = new FileInputStream(new File(resultFile, paths[i]));
                         OutputStream out = new FileOutputStream(currBookFile + "/" + iconName)) {
                        copyStream(in, out); out.flush();
                        break;
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }

        // The page order comes from the create_book that Activity_BookPreview stored in Data. The
        // music value is whatever txtMusic displays at this moment.
        book.setAll_path(Data.getmCreateBook().getAll_path());
        book.setOutpath_ringtone_book(txtMusic.getText().toString());

        // Saved only after createBook has set the name and selected items, so the stored book
        // holds every field.
        preferences.addBook(Activity_BookTitle.this,book);

        // finish removes this screen, so pressing back on the book list does not return here.
        Intent intent = new Intent(getApplicationContext(), Books_ShowActivity.class);
        startActivity(intent);
        finish();

        Toast.makeText(this, "Book Created", Toast.LENGTH_LONG).show();
    }

    /**
     * Scans the saved books for the same title and, if none matches, names the book and copies its
     * images. The context is used only to read the saved books.
     */
    public void createBook(Context context,String title){

        try {
            List<create_book> allBooks = preferences.getBooks(context);
            // When the store has no list yet, it is treated as empty, so the first book is never
            // flagged as a duplicate.
            if (allBooks == null) {
                allBooks = new ArrayList<>();
            }

            boolean isAvail = false;

            // The match is an exact, case-sensitive equals, so "Trip" and "trip" count as
            // different books.
            for (int i = 0; i < allBooks.size(); i++) {
                create_book savedBook = allBooks.get(i);
                if (savedBook.getName().equals(title)) {
                    isAvail = true;
                    break;
                }
            }

            if (isAvail) {
                Toast.makeText(getApplicationContext(), title + " is already there. Please set other name", Toast.LENGTH_LONG).show();
                return;
            }

            // editTitle holds the same text as title, because the click handler passes that text
            // in.
            book.setName(editTitle.getText().toString());
            book.setSelected_book_data(selectedData);
            copyImagesToBook(editTitle.getText().toString());
        }

        catch (NullPointerException npe){
            book.setName(title);
            book.setSelected_book_data(selectedData);

            copyImagesToBook(title);
        }
        catch (Exception e){
            Toast.makeText(getApplicationContext(), "Book not saved", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial that was loaded in onCreate if it is ready. Otherwise it loads a
        // new one that shows itself as soon as it arrives.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();

            interstitialAd.setAdListener(new AdListener() {
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                }
                public void onAdClosed() {
                    // Code to be executed when the interstitialAd is closed.
                    super.onAdClosed();

                }
            });
        } else {
            final InterstitialAd ad = new InterstitialAd(Activity_BookTitle.this);
            ad.setAdUnitId(getString(R.string.Admob_Intrestial));
            AdRequest adRequest = new AdRequest.Builder().build();
            ad.loadAd(adRequest);

            ad.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (ad.isLoaded()) {
                        ad.show();
                    }
                }

                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                }
            });
        }
        // Runs straight away in both branches, so the screen closes while the ad is showing or
        // still loading.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_title_music);
        // Loaded as the screen opens, so it is usually ready by the time the user leaves.
        interstitialAd = new InterstitialAd(Activity_BookTitle.this);
        interstitialAd.setAdUnitId(getString(R.string.Admob_Intrestial));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest1);

        LinearLayout mainLL = findViewById(R.id.ll);
        int colors[] = {Constant.themeColor, Color.parseColor("#00000000")};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mainLL.setBackground(gd);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mainLL.setBackgroundDrawable(gd);
        }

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


        btnNextPage=findViewById(R.id.btn_next_page2);
        btnMusic = findViewById(R.id.btn_Music);
        editTitle = findViewById(R.id.editText_Book_Title);
        txtMusic = findViewById(R.id.txt_Book_Music);

        // The items chosen on an earlier screen, read from the static Data holder.
        selectedData=Data.getSelected_Book_Data();

        // Cleared on entry so that a name left by an earlier visit is not shown when onResume
        // first runs.
        Constant.selectedMusicName = "";

        btnMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getApplicationContext(),MusicSelectActivity.class);
                startActivity(intent);

            }
        });

        btnNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a completely empty title is refused; a title made only of spaces passes
                // this check.
                if(editTitle.getText().toString().equals("")){
                	Toast.makeText(getApplicationContext(), "Please Set Book Name", Toast.LENGTH_LONG).show();
                }
                else{
                    createBook(getApplicationContext(),editTitle.getText().toString());
                }

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // With a loaded ad, the screen closes only after the ad is closed or fails. Without
            // one, it closes straight away.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();

                interstitialAd.setAdListener(new AdListener() {
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                        finish();
                    }


                    public void onAdClosed() {
                        // Code to be executed when the interstitialAd is closed.
                        super.onAdClosed();
                        finish();
                    }
                });
            } else {
                finish();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The name is consumed and then cleared, so it is applied once, on the first resume after
        // MusicSelectActivity returns.
        if(!Constant.selectedMusicName.equals("")){
            txtMusic.setVisibility(View.VISIBLE);
            btnMusic.setText("Change Music");
            txtMusic.setText(Constant.selectedMusicName);
            Constant.selectedMusicName = "";
        }
    }

}
