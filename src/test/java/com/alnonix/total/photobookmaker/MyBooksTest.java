/*
 * Covers the saved-books shelf and the fullscreen reader it opens. Each test puts a book in place
 * by writing page files under the app folder and saving a create_book through
 * SharedPreference_Book before the shelf is built. One test opens a book, turns a page by touch
 * and checks that the looping music follows pause and resume. Another saves a book whose files do
 * not exist and checks that the reader still opens. Native graphics mode lets drawn pages be read
 * back as pixel colours.
 */
package com.alnonix.total.photobookmaker;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alnonix.total.photobookmaker.Activity.BookFullscreenActivity;
import com.alnonix.total.photobookmaker.Activity.Books_ShowActivity;
import com.alnonix.total.photobookmaker.Data.create_book;
import com.alnonix.total.photobookmaker.Utils.SharedPreference_Book;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyBooksTest {

    @Test
    public void noBookShowsTheEmptyText() {
        Books_ShowActivity shelf = Robolectric.buildActivity(Books_ShowActivity.class).setup().get();
        // With no saved book the empty text is visible and the book list is gone.
        assertEquals(View.VISIBLE, shelf.findViewById(R.id.txt_book_empty).getVisibility());
        assertEquals(View.GONE, shelf.findViewById(R.id.recycler_view_list_book).getVisibility());
    }

    @Test
    public void savedBookOpensWithItsPagesAndMusic() throws Exception {
        // a book as the title screen saves it: pages copied into its Book folder, paths into images
        Helpers.writeImage(Helpers.appFolder("Book/Trip/m1.jpg"), Color.RED);
        // The pages are written under Book/Trip, while the saved paths point into images where no
        // file exists. Only the file names match, and the reader is expected to show these files,
        // so it finds a book's pages by name in its own Book folder.
        Helpers.writeImage(Helpers.appFolder("Book/Trip/m3.jpg"), Color.BLUE);
        String images = Helpers.appFolder("images").getPath();
        create_book trip = new create_book();
        trip.setName("Trip");
        trip.setAll_path(new ArrayList<>(Arrays.asList(images + "/m1.jpg", images + "/m3.jpg")));
        trip.setOutpath_ringtone_book("/sdcard/Music/sea.mp3");
        new SharedPreference_Book().addBook(RuntimeEnvironment.getApplication(), trip);
        // ShadowMediaPlayer needs media info registered for a data source before a player can be
        // prepared with it. Here the track at the saved music path is given a duration of 60000
        // ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse("/sdcard/Music/sea.mp3")),
                new ShadowMediaPlayer.MediaInfo(60000, 0));

        Books_ShowActivity shelf = Robolectric.buildActivity(Books_ShowActivity.class).setup().visible().get();
        RecyclerView grid = (RecyclerView) shelf.findViewById(R.id.recycler_view_list_book);
        assertEquals("Trip", ((TextView) grid.getChildAt(0).findViewById(R.id.placeName_book)).getText().toString());
        grid.getChildAt(0).performClick();
        Intent open = shadowOf(shelf).getNextStartedActivity();
        assertEquals(BookFullscreenActivity.class.getName(), open.getComponent().getClassName());
        // The shelf opens the reader with the title extra "Book_Show", and the same intent is used
        // to build the reader below.
        assertEquals("Book_Show", open.getStringExtra("title"));

        ActivityController<BookFullscreenActivity> controller = Robolectric.buildActivity(BookFullscreenActivity.class, open).setup().visible();
        BookFullscreenActivity book = controller.get();
        View pages = book.findViewById(R.id.curl);
        assertEquals(Color.RED, Helpers.centreColour(pages));
        long now = SystemClock.uptimeMillis();
        // A tap at 80 % of the width and half the height, sent as a down then an up at the same
        // time and place, turns one page. The centre changes from the first page's red to the
        // second page's blue.
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pages.getWidth() * 0.8f, pages.getHeight() / 2f, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, pages.getWidth() * 0.8f, pages.getHeight() / 2f, 0));
        assertEquals(Color.BLUE, Helpers.centreColour(pages));

        // The player is read from the field mediaPlayer by reflection. setAccessible lets the test
        // read it whatever its access level.
        Field player = BookFullscreenActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        MediaPlayer music = (MediaPlayer) player.get(book);
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());

        // leaving the book pauses its music, coming back plays it on
        controller.pause();
        assertFalse(music.isPlaying());
        // The same player object is checked after resume, so the activity keeps the one player and
        // starts it again rather than making a new one.
        controller.resume();
        assertTrue(music.isPlaying());
    }

    @Test
    public void savedBookWhoseFilesAreGoneStillOpens() throws Exception {
        // No file is written for this book, so both its single page path and its music path point
        // at nothing.
        create_book trip = new create_book();
        trip.setName("Trip");
        trip.setAll_path(new ArrayList<>(Arrays.asList(Helpers.appFolder("images/m1.jpg").getPath())));
        trip.setOutpath_ringtone_book("/sdcard/Music/gone.mp3");
        new SharedPreference_Book().addBook(RuntimeEnvironment.getApplication(), trip);

        Books_ShowActivity shelf = Robolectric.buildActivity(Books_ShowActivity.class).setup().visible().get();
        RecyclerView grid = (RecyclerView) shelf.findViewById(R.id.recycler_view_list_book);
        grid.getChildAt(0).performClick();
        BookFullscreenActivity book = Robolectric.buildActivity(BookFullscreenActivity.class,
                shadowOf(shelf).getNextStartedActivity()).setup().visible().get();
        // The toolbar still shows the saved name. A transparent centre pixel means no page bitmap
        // was drawn in the page view.
        assertEquals("Trip", ((TextView) book.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(Color.TRANSPARENT, Helpers.centreColour(book.findViewById(R.id.curl)));
    }
}
