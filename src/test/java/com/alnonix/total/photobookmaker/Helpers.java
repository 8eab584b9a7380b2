package com.alnonix.total.photobookmaker;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnonix.total.photobookmaker.Activity.ActivityCreate;
import com.alnonix.total.photobookmaker.Activity.GalleryActivity;
import com.alnonix.total.photobookmaker.Data.sdcardjson.SdcardJson;
import com.alnonix.total.photobookmaker.Utils.DataHolder;
import com.alnonix.total.photobookmaker.Utils.DecompressZip;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: starting the app the way a launcher does, the content stand-in, waiting
 * for background work, and the device's media store.
 */
public class Helpers {
    /**
     * The flag lasts for the whole JVM and the server is never stopped, so later tests share it.
     */
    private static boolean serverStarted;

    /**
     * Starts the activity that the manifest names MAIN/LAUNCHER.
     */
    public static Activity startLauncher() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is looked up from the manifest by name.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /**
     * Serves stubs/content on the catalogue's port for the rest of the run; one already running
     * there is used as it is.
     */
    public static void startContentServer() throws IOException {
        if (!serverStarted) {
            try {
                // The stubs folder is resolved from the working directory of the test run.
                ContentServer.start(ContentServer.PORT, new File("stubs/content"));
            } catch (BindException alreadyRunning) {
                // a content server started by hand already serves the same files
            }
            // The flag is set even after a BindException, so later calls do not try to bind again.
            serverStarted = true;
        }
    }

    /**
     * Runs the main looper, with the clock moving on, until the condition holds; fails after 20 s.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 400 rounds of 50 ms of looper time make the 20 s limit.
        for (int i = 0; i < 400; i++) {
            // idleFor moves the clock on, so delayed posts and animations run as well as the
            // queued ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            // The real sleep gives background threads, such as Glide loads and downloads, time to
            // finish.
            Thread.sleep(50);
        }
        // A last check after the limit fails with a message instead of returning quietly.
        assertTrue("condition not met in time", condition.call());
    }

    /**
     * Shows the image once at the size of a tray cell, so Glide has it in memory as after a first
     * showing. A pick's flying copy then gets it at once; loaded afresh, Glide's fade-in could
     * take the place of the flight before its first frame under Robolectric, and the pick would
     * never land in the tray.
     */
    public static void showOnce(String image) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Point screen = new Point();
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(screen);
        ImageView view = new ImageView(app);
        // The size matters, because Glide's memory cache keys include the target size. For
        // example, a 480 px wide screen gives 120 by 120.
        view.setLayoutParams(new ViewGroup.LayoutParams(screen.x / 4, screen.x / 4));
        Glide.with(app).load(image).into(view);
        waitUntil(() -> view.getDrawable() != null);
    }

    /**
     * Taps the grid cell at position, as a finger on it would.
     */
    public static void tap(AbsListView grid, int position) {
        // Children are counted from the first visible position, so the visible index is the
        // position minus that.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        if (cell == null) {
            // A cell that is off screen is built from the adapter, so the click still carries a
            // view.
            cell = grid.getAdapter().getView(position, null, grid);
        }
        grid.performItemClick(cell, position, grid.getAdapter().getItemId(position));
    }

    /**
     * <external storage>/<app_name>/sub, as the app names it.
     */
    public static File appFolder(String sub) {
        // The folder name comes from the app_name string, so renaming the app moves every folder
        // the tests check.
        return new File(Environment.getExternalStorageDirectory() + File.separator
                + RuntimeEnvironment.getApplication().getString(R.string.app_name), sub);
    }

    /**
     * The collage editor as the picker opens it for the Travel category with these photos.
     */
    public static ActivityCreate openEditor(String... photos) {
        // imagecount matches the number of photos given.
        Intent edit = new Intent().putExtra("all_path", photos).putExtra("dataName", "magazineData")
                .putExtra("pos", 0).putExtra("title", "Collage").putExtra("imagecount", photos.length);
        return Robolectric.buildActivity(ActivityCreate.class, edit).setup().visible().get();
    }

    /**
     * Unpacks the content stand-in's page zip into <app_name>/image and puts its layout in
     * DataHolder, as opening a page for editing does.
     */
    public static SdcardJson loadLayout(String rid) throws IOException {
        File image = appFolder("image");
        image.mkdirs();
        // The zip path is resolved from the working directory.
        new DecompressZip("stubs/content/zips/" + rid + ".zip", image.getPath() + File.separator).unzip();
        // conf.json from the zip is read as UTF-8 into the same type the app uses.
        SdcardJson layout = new Gson().fromJson(new String(Files.readAllBytes(new File(image, "conf.json").toPath()), "UTF-8"), SdcardJson.class);
        DataHolder.setSdcardJson(layout);
        return layout;
    }

    /**
     * Writes a small solid-colour image file (PNG, whatever its name), as a camera or the templates would give.
     */
    public static File writeImage(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        // A 60 by 80 image is written as PNG whatever its extension says. The quality of 100 has
        // no effect on PNG.
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * What the view draws.
     */
    public static Bitmap draw(View view) {
        // createBitmap throws for a width or height of 0, so the view must already be laid out,
        // for example with visible().
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The colour at the middle of what the view draws.
     */
    public static int centreColour(View view) {
        return draw(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * Taps the first entry of the picker's folder grid (a category or a device folder) and waits
     * for its grid of pages or photos.
     */
    public static GridView openFirstFolder(GalleryActivity picker) throws Exception {
        final GridView folders = (GridView) picker.findViewById(R.id.activity_gridView);
        // The folder list fills in from background work, so the test waits for at least one entry.
        waitUntil(() -> folders.getAdapter() != null && folders.getAdapter().getCount() > 0);
        tap(folders, 0);
        final GridView items = (GridView) picker.findViewById(R.id.grid);
        waitUntil(() -> items.getAdapter() != null);
        return items;
    }

    /**
     * Create Photo Book, as the home screen starts it, with the first category open.
     */
    public static GalleryActivity openBookPages(Activity home) throws Exception {
        home.findViewById(R.id.btn_create).performClick();
        // getNextStartedActivity takes the intent off the queue, so later checks will not see it
        // again.
        Intent intent = shadowOf(home).getNextStartedActivity();
        GalleryActivity picker = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        openFirstFolder(picker);
        return picker;
    }

    /**
     * The picker in collage mode for one photo of the Travel category, as a collage is started.
     */
    public static Intent collagePicker() {
        return new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("title", "Collage")
                .putExtra("image", 1).putExtra("dataName", "magazineData").putExtra("pos", 0);
    }

    /**
     * The picker as the intent starts it in a photo mode: opens the first device folder and taps
     * its first count photos, which fly into the tray.
     */
    public static GalleryActivity pickPhotos(Intent intent, final int count) throws Exception {
        GalleryActivity picker = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        GridView photos = openFirstFolder(picker);
        final LinearLayout tray = (LinearLayout) picker.findViewById(R.id.llSelctedImgContainerForActGrid);
        // Every image is shown once, so whichever photo is tapped flies into the tray at once.
        for (Map<String, Object> row : MediaStoreProvider.images) {
            showOnce((String) row.get("_data"));
        }
        for (int i = 0; i < count; i++) {
            // the folder's header fills the first row of three cells
            tap(photos, 3 + i);
            final int picked = i + 1;
            // The tray holds one child beyond the picked photos: after i + 1 picks it has i + 2
            // children.
            waitUntil(() -> tray.getChildCount() == picked + 1);
        }
        return picker;
    }

    /**
     * The device's media store: image and audio rows given by the test, answered for the
     * columns asked; a "like" selection keeps the rows whose file path holds its pattern. It takes
     * in new images as a device would.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The rows are static and outlive each test. install clears them, so rows must be added
         * after install.
         */
        static final List<Map<String, Object>> images = new ArrayList<>();
        static final List<Map<String, Object>> audio = new ArrayList<>();

        public static void install() {
            images.clear();
            audio.clear();
            Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        }

        public static void addImage(File file, long date) {
            Map<String, Object> row = new HashMap<>();
            row.put("_data", file.getAbsolutePath());
            // Ids start at 1 and follow the order the rows were added in.
            row.put("_id", (long) images.size() + 1);
            row.put("datetaken", date);
            row.put("date_modified", date);
            images.add(row);
        }

        public static void addAudio(String title, String path) {
            Map<String, Object> row = new HashMap<>();
            row.put("title", title);
            row.put("_data", path);
            audio.add(row);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A URI path holding "audio" is answered from the audio rows. Any other path is
            // answered from the images.
            for (Map<String, Object> row : uri.getPath().contains("audio") ? audio : images) {
                // Only the first argument counts: its % signs are dropped and it is matched
                // anywhere in the file path. With no selection, every row is kept.
                if (selection == null || ((String) row.get("_data")).contains(args[0].replace("%", ""))) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        // A column the row does not have is answered with null.
                        values[i] = row.get(projection[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * A new image takes the next id; its bytes go to a file of the test's.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row is not added to images, so queries do not list it. After two added
            // images its id is 102.
            return ContentUris.withAppendedId(uri, 100 + images.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The bytes for id 102 go to media-102 in the app's cache folder.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media-" + uri.getLastPathSegment());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
