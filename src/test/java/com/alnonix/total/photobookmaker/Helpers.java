package com.alnonix.total.photobookmaker;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.BindException;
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
    private static boolean serverStarted;

    /**
     * Starts the activity that the manifest names MAIN/LAUNCHER.
     */
    public static Activity startLauncher() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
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
                ContentServer.start(ContentServer.PORT, new File("stubs/content"));
            } catch (BindException alreadyRunning) {
                // a content server started by hand already serves the same files
            }
            serverStarted = true;
        }
    }

    /**
     * Runs the main looper, with the clock moving on, until the condition holds; fails after 20 s.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("condition not met in time", condition.call());
    }

    /**
     * Taps the grid cell at position, as a finger on it would.
     */
    public static void tap(AbsListView grid, int position) {
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        if (cell == null) {
            cell = grid.getAdapter().getView(position, null, grid);
        }
        grid.performItemClick(cell, position, grid.getAdapter().getItemId(position));
    }

    /**
     * <external storage>/<app_name>/sub, as the app names it.
     */
    public static File appFolder(String sub) {
        return new File(Environment.getExternalStorageDirectory() + File.separator
                + RuntimeEnvironment.getApplication().getString(R.string.app_name), sub);
    }

    /**
     * Writes a small solid-colour image file (PNG, whatever its name), as a camera or the templates would give.
     */
    public static File writeImage(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(60, 80, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * The colour at the middle of what the view draws.
     */
    public static int centreColour(View view) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * The device's media store: image and audio rows given by the test, answered for the
     * columns asked; a "like" selection keeps the rows whose file path holds its pattern.
     */
    public static class MediaStoreProvider extends ContentProvider {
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
            for (Map<String, Object> row : uri.getPath().contains("audio") ? audio : images) {
                if (selection == null || ((String) row.get("_data")).contains(args[0].replace("%", ""))) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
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

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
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
