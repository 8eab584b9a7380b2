/*
 * Runs the home screen. On creation it parses catalogue.json from the assets with Gson into the
 * shared DataHolder, then wires four buttons to the book picker, the collage layout chooser, the
 * saved books and the more screen. The collage chooser fills three lists in step, one entry per
 * page layout, and the dialog's tapped index picks the same entry from each. LayoutTask then
 * prepares that layout's images on external storage in the background. Back on the main thread it
 * registers a receiver before asking GetRemoteData to read the folder, and the status of the reply
 * decides whether the picker opens.
 */
package com.alnonix.total.photobookmaker.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.alnonix.total.photobookmaker.Data.Data;
import com.alnonix.total.photobookmaker.Data.magsArray;
import com.alnonix.total.photobookmaker.Data.sdcardjson.SdcardJson;
import com.alnonix.total.photobookmaker.R;
import com.alnonix.total.photobookmaker.Utils.DataHolder;
import com.alnonix.total.photobookmaker.Utils.DecompressZip;
import com.alnonix.total.photobookmaker.Utils.DownloadFile;
import com.alnonix.total.photobookmaker.Utils.GetRemoteData;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: reads the template catalogue into DataHolder and opens the four parts of the
 * app.
 */
public class MainActivity extends AppCompatActivity {
    // the catalogue's page layouts as the collage list shows them, with the picker each one opens
    private final List<magsArray> layouts = new ArrayList<>();
    /**
     * Filled in step with layouts and rows by addLayouts, so index i of all three lists refers to
     * the same page layout; the dialog relies on that to map a tapped row back to its layout and
     * picker.
     */
    private final List<Intent> pickers = new ArrayList<>();
    /**
     * Dialog labels built as category, a colon, the photo count and "photos", e.g. "Cat: 3
     * photos".
     */
    private final List<String> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A read failure is only printed, and setData is then never called, so DataHolder keeps
        // whatever catalogue it held before, which is null on a first start.
        try {
            InputStreamReader reader = new InputStreamReader(getAssets().open("catalogue.json"), "UTF-8");
            DataHolder.getInstance().setData(new Gson().fromJson(reader, Data.class));
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the same GalleryActivity as the collage pickers; the two are told apart by
                // the "title" extra, "Book" here and "Collage" in addLayouts.
                startActivity(new Intent(MainActivity.this, GalleryActivity.class).putExtra("title", "Book"));
            }
        });
        findViewById(R.id.btn_collage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseCollageLayout();
            }
        });
        findViewById(R.id.btn_books).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Books_ShowActivity.class));
            }
        });
        findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, MoreActivity.class));
            }
        });
    }

    /**
     * Lists every page layout of the catalogue, magazines then mangas; the chosen one is loaded
     * for the collage picker.
     */
    private void chooseCollageLayout() {
        // Cleared on each opening so the three lists are rebuilt from the current catalogue with
        // their indices aligned; without this, entries would pile up on every tap of the button.
        layouts.clear();
        pickers.clear();
        rows.clear();
        Data data = DataHolder.getInstance().getData();
        // Magazines are added first, so with two magazine layouts and one manga layout, the manga
        // layout lands at index 2 in every list.
        for (int i = 0; i < data.getMagazineData().size(); i++) {
            addLayouts("magazineData", i, data.getMagazineData().get(i).getListNameEN(), data.getMagazineData().get(i).getMagsArray());
        }
        for (int i = 0; i < data.getMangaData().size(); i++) {
            addLayouts("mangaData", i, data.getMangaData().get(i).getListNameEN(), data.getMangaData().get(i).getMagsArray());
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.create_collage)
                .setItems(rows.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes pickers and layouts alike; a new task is made on each tap
                        // because an AsyncTask instance can execute only once.
                        new LayoutTask(pickers.get(which)).execute(layouts.get(which));
                    }
                })
                .create().show();
    }

    /**
     * pos is the category's index within its own list (magazineData or mangaData), not its row
     * index; together with dataName it lets the picker locate the category again. Each page adds
     * exactly one entry to each of the three lists.
     */
    private void addLayouts(String dataName, int pos, String category, List<magsArray> pages) {
        for (magsArray page : pages) {
            layouts.add(page);
            // The layout's photo count travels to the picker as the "image" extra.
            pickers.add(new Intent(this, GalleryActivity.class).putExtra("title", "Collage")
                    .putExtra("image", page.getImageCount()).putExtra("dataName", dataName).putExtra("pos", pos));
            rows.add(category + ": " + page.getImageCount() + " photos");
        }
    }

    /**
     * Loads a page layout as the collage editor does when it switches layouts: the zip is
     * downloaded unless already there and unpacked into the emptied image folder, then
     * GetRemoteData reads it and the picker opens.
     */
    private class LayoutTask extends AsyncTask<magsArray, Void, Void> {
        private final Intent picker;
        /**
         * App-named folder on external storage: layouts unpack into image/ and downloaded zips are
         * kept in zip/ under it.
         */
        private final File root = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        private final File imageDir = new File(root, "image");

        /**
         * Unregisters itself on the first broadcast, so a later task's reply is not handled here
         * as well. Status 1 carries the layout JSON in "response"; any other status carries a text
         * that is shown as a toast.
         */
        private final BroadcastReceiver layoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(this);
                if (intent.getIntExtra("status", 0) == 1) {
                    DataHolder.setSdcardJson(new Gson().fromJson(intent.getStringExtra("response"), SdcardJson.class));
                    startActivity(picker);
                } else {
                    Toast.makeText(MainActivity.this, intent.getStringExtra("response"), Toast.LENGTH_LONG).show();
                }
            }
        };

        LayoutTask(Intent picker) {
            this.picker = picker;
        }

        @Override
        protected Void doInBackground(magsArray... pages) {
            File zipDir = new File(root, "zip");
            // mkdirs comes first so listFiles has a folder to list; the previous layout's files
            // are deleted so its images do not mix with the new ones.
            imageDir.mkdirs();
            for (File old : imageDir.listFiles()) {
                old.delete();
            }
            // Zips are cached by rid (e.g. rid 12 as zip/12.zip), so a layout opened before is
            // unpacked without a network call.
            File zip = new File(zipDir, pages[0].getRid() + ".zip");
            if (!zip.exists()) {
                try {
                    DownloadFile.download(pages[0].getZipUrl(), zip, zipDir);
                } catch (RuntimeException e) {
                    // the layout reader then answers that the layout is missing
                }
            }
            // Runs even after a failed download. DownloadFile then removes the partial zip, so
            // unzip finds no file, logs the error and leaves the image folder empty.
            new DecompressZip(zip.getPath(), imageDir.getPath() + File.separator).unzip();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Registered before load() so a reply sent while loading is not missed; the receiver
            // runs on the main thread, where it can start the picker.
            LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(layoutReceiver, new IntentFilter("REMOTE_DATA_INTENT"));
            new GetRemoteData(MainActivity.this, imageDir.getPath()).load();
        }
    }
}
