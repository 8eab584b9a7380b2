/*
 * Exercises the book title screen: choosing music, saving a named book into its own folder and
 * into the stored book list, and refusing empty or taken names. setUp fills the shared Data
 * holders with pages m3 and m1 and their image paths before buildActivity, so the screen finds
 * them when it is created. Each test goes through next, which types a name and presses the next
 * button. It then checks the toast, the books read back through SharedPreference_Book, and the
 * folder under the app's Book directory.
 */
package com.alnonix.total.photobookmaker;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnonix.total.photobookmaker.Activity.Activity_BookTitle;
import com.alnonix.total.photobookmaker.Activity.Books_ShowActivity;
import com.alnonix.total.photobookmaker.Activity.MusicSelectActivity;
import com.alnonix.total.photobookmaker.Data.Book_Selected_Data;
import com.alnonix.total.photobookmaker.Data.Data;
import com.alnonix.total.photobookmaker.Data.create_book;
import com.alnonix.total.photobookmaker.Utils.SharedPreference_Book;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookTitleTest {
    /**
     * This reads and writes the stored book list that the screen uses, so tests can seed a taken
     * name or inspect what was saved.
     */
    private final SharedPreference_Book books = new SharedPreference_Book();
    private ActivityController<Activity_BookTitle> controller;
    private Activity_BookTitle title;

    /**
     * The screen as the reorder screen opens it for pages m1 and m3, with m2 also downloaded.
     */
    @Before
    public void setUp() throws Exception {
        ArrayList<Book_Selected_Data> selected = new ArrayList<>();
        ArrayList<String> order = new ArrayList<>();
        // Pages go in as m3 then m1. The folder check sorts the names, so it asserts which files
        // were copied, not their order.
        for (String rid : new String[]{"m3", "m1"}) {
            Book_Selected_Data page = new Book_Selected_Data();
            page.setRid(rid);
            page.setIcon_name(rid + ".jpg");
            selected.add(page);
            // writeImage returns the file, and its path joins the book's page order. Both pages
            // are red because only their names matter here.
            order.add(Helpers.writeImage(Helpers.appFolder("images/" + rid + ".jpg"), Color.RED).getPath());
        }
        // m2 exists on disk but is not selected, so the exact two-name list below proves it was
        // not copied.
        Helpers.writeImage(Helpers.appFolder("images/m2.jpg"), Color.GREEN);
        Data.setSelected_Book_Data(selected);
        create_book book = new create_book();
        book.setAll_path(order);
        Data.setmCreateBook(book);
        // setup runs create, start and resume, which is why Data must already be filled.
        controller = Robolectric.buildActivity(Activity_BookTitle.class).setup();
        title = controller.get();
    }

    private void next(String name) {
        ((EditText) title.findViewById(R.id.editText_Book_Title)).setText(name);
        title.findViewById(R.id.btn_next_page2).performClick();
    }

    @Test
    public void namedBookWithMusicIsSavedAndShownInMyBooks() throws Exception {
        title.findViewById(R.id.btn_Music).performClick();
        Intent pick = shadowOf(title).getNextStartedActivity();
        assertEquals(MusicSelectActivity.class.getName(), pick.getComponent().getClassName());
        // The media store is installed after the picker intent is captured but before the music
        // screen is built, so its list holds the one song.
        Helpers.MediaStoreProvider.install();
        Helpers.MediaStoreProvider.addAudio("Sea", "/sdcard/Music/sea.mp3");
        MusicSelectActivity music = Robolectric.buildActivity(MusicSelectActivity.class, pick).setup().get();
        ListView songs = (ListView) music.findViewById(R.id.list_music);
        // Tapping the only row picks it and finishes the music screen.
        Helpers.tap(songs, 0);
        assertTrue(music.isFinishing());
        // Pausing and resuming mimics returning to the title screen. After that the chosen path
        // shows and the button label changes.
        controller.pause().resume();
        TextView chosen = (TextView) title.findViewById(R.id.txt_Book_Music);
        assertEquals("/sdcard/Music/sea.mp3", chosen.getText().toString());
        assertEquals("Change Music", ((Button) title.findViewById(R.id.btn_Music)).getText().toString());

        next("Summer");

        File folder = Helpers.appFolder("Book/Summer");
        // Exactly m1 and m3 were copied; m2 stayed out.
        assertEquals(Arrays.asList("m1.jpg", "m3.jpg"), sorted(folder.list()));
        create_book saved = books.getBooks(RuntimeEnvironment.getApplication()).get(0);
        assertEquals("Summer", saved.getName());
        assertEquals("/sdcard/Music/sea.mp3", saved.getOutpath_ringtone_book());
        assertEquals("Book Created", ShadowToast.getTextOfLatestToast());
        Intent myBooks = shadowOf(title).getNextStartedActivity();
        assertEquals(Books_ShowActivity.class.getName(), myBooks.getComponent().getClassName());
        // The started intent is replayed into a real Books_ShowActivity. visible() lays the grid
        // out, so its first child exists.
        Books_ShowActivity shelf = Robolectric.buildActivity(Books_ShowActivity.class, myBooks).setup().visible().get();
        RecyclerView grid = (RecyclerView) shelf.findViewById(R.id.recycler_view_list_book);
        assertEquals("Summer", ((TextView) grid.getChildAt(0).findViewById(R.id.placeName_book)).getText().toString());
    }

    @Test
    public void emptyOrTakenNameSavesNothing() throws Exception {
        // An empty name stops before anything is stored, so the list stays null rather than empty.
        next("");
        assertEquals("Please Set Book Name", ShadowToast.getTextOfLatestToast());
        assertNull(books.getBooks(RuntimeEnvironment.getApplication()));

        // Adding Trip directly through the preference makes it a taken name for the next attempt.
        create_book trip = new create_book();
        trip.setName("Trip");
        books.addBook(RuntimeEnvironment.getApplication(), trip);
        next("Trip");
        assertEquals("Trip is already there. Please set other name", ShadowToast.getTextOfLatestToast());
        // One book, no Trip folder and no started screen show the duplicate was rejected before
        // any copying.
        assertEquals(1, books.getBooks(RuntimeEnvironment.getApplication()).size());
        assertFalse(Helpers.appFolder("Book/Trip").exists());
        assertNull(shadowOf(title).getNextStartedActivity());
    }

    @Test
    public void bookIsSavedWhenTheImagesFolderIsGone() throws Exception {
        // The files are deleted first because File.delete removes only an empty folder. With no
        // sources left, the book must still be stored, with an empty folder.
        for (File image : Helpers.appFolder("images").listFiles()) {
            image.delete();
        }
        Helpers.appFolder("images").delete();
        next("Summer");

        assertEquals("Book Created", ShadowToast.getTextOfLatestToast());
        assertEquals("Summer", books.getBooks(RuntimeEnvironment.getApplication()).get(0).getName());
        assertEquals(0, Helpers.appFolder("Book/Summer").list().length);
    }

    /**
     * Sorts in place and wraps the same array, so equality does not depend on the order the file
     * system lists names.
     */
    private static java.util.List<String> sorted(String[] names) {
        Arrays.sort(names);
        return Arrays.asList(names);
    }
}
