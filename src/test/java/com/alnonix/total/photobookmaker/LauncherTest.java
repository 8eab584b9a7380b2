/*
 * Starts the home screen through Helpers.startLauncher and checks the catalogue it left in the
 * DataHolder singleton. It then clicks each of the three home buttons in turn and reads the intent
 * that button started.
 */
package com.alnonix.total.photobookmaker;

import android.app.Activity;
import android.content.Intent;

import com.alnonix.total.photobookmaker.Activity.Books_ShowActivity;
import com.alnonix.total.photobookmaker.Activity.GalleryActivity;
import com.alnonix.total.photobookmaker.Activity.MoreActivity;
import com.alnonix.total.photobookmaker.Data.Data;
import com.alnonix.total.photobookmaker.Utils.DataHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherReadsCatalogueAndOpensEachPart() throws Exception {
        Activity home = Helpers.startLauncher();

        // The catalogue is read from the shared singleton only after the launcher has run. The
        // first magazine list must carry the English name Travel and the first manga list Comic.
        Data catalogue = DataHolder.getInstance().getData();
        assertEquals("Travel", catalogue.getMagazineData().get(0).getListNameEN());
        assertEquals("Comic", catalogue.getMangaData().get(0).getListNameEN());

        home.findViewById(R.id.btn_create).performClick();
        // getNextStartedActivity takes the queued intent off the queue, so each later click is
        // checked only against the intent it started itself. The create button also passes the
        // title extra "Book".
        Intent create = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("Book", create.getStringExtra("title"));

        home.findViewById(R.id.btn_books).performClick();
        assertEquals(Books_ShowActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.btn_more).performClick();
        assertEquals(MoreActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
