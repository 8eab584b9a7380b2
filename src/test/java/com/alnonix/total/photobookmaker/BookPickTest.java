/*
 * Drives the book flow end to end under Robolectric. Each test starts the local server and the
 * launcher, opens the picker on the Travel pages, taps grid cells and waits for each pick to
 * appear in the selected tray. The tests check the downloaded zips and unpacked images in the app
 * folder, the preview intent and its paths, and the toast when a page's zip cannot be fetched.
 * They also check that one page is refused as a book and that Back returns to the category grid.
 */
package com.alnonix.total.photobookmaker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alnonix.total.photobookmaker.Activity.BookFullscreenActivity;
import com.alnonix.total.photobookmaker.Activity.GalleryActivity;
import com.alnonix.total.photobookmaker.Data.Data;
import com.alnonix.total.photobookmaker.Utils.DataHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookPickTest {
    private Activity home;

    @Before
    public void setUp() throws Exception {
        Helpers.startContentServer();
        home = Helpers.startLauncher();
    }

    private GalleryActivity openTravelPages() throws Exception {
        GalleryActivity picker = Helpers.openBookPages(home);
        for (String rid : new String[]{"m1", "m2"}) {
            Helpers.showOnce("http://127.0.0.1:8765/icons/" + rid + ".jpg");
        }
        return picker;
    }

    /**
     * traySize is the number of picks expected after this tap; the wait is for traySize + 1
     * children in the tray.
     */
    private void pickPage(GalleryActivity picker, int position, final int traySize) throws Exception {
        Helpers.tap((GridView) picker.findViewById(R.id.grid), position);
        final LinearLayout tray = (LinearLayout) picker.findViewById(R.id.llSelctedImgContainerForActGrid);
        Helpers.waitUntil(() -> tray.getChildCount() == traySize + 1);
    }

    @Test
    public void twoPickedPagesAreDownloadedAndPreviewed() throws Exception {
        GalleryActivity picker = openTravelPages();
        // the Travel header fills the first row of three cells; the pages follow
        pickPage(picker, 3, 1);
        // Cell 4 is the second page, m2, so the tray then holds two picks.
        pickPage(picker, 4, 2);
        // Waits on the later pick's image; m1's zip and image are then checked directly.
        Helpers.waitUntil(() -> Helpers.appFolder("images/m2.jpg").exists());

        assertTrue(Helpers.appFolder("zip/m1.zip").exists());
        assertTrue(Helpers.appFolder("zip/m2.zip").exists());
        assertTrue(Helpers.appFolder("images/m1.jpg").exists());

        shadowOf(picker).clickMenuItem(R.id.done);
        Intent preview = shadowOf(picker).getNextStartedActivity();
        assertEquals(BookFullscreenActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("Book_Create", preview.getStringExtra("title"));
        // The paths keep pick order: m1 first, then m2.
        String[] paths = preview.getStringArrayExtra("all_path");
        assertEquals(2, paths.length);
        assertEquals("m1.jpg", new File(paths[0]).getName());
        assertEquals("m2.jpg", new File(paths[1]).getName());
        assertEquals("m1", Data.getSelected_Book_Data().get(0).getRid());
        assertEquals("m2", Data.getSelected_Book_Data().get(1).getRid());

        // Done again, as after coming back from the preview, hands on the same two pages
        shadowOf(picker).clickMenuItem(R.id.done);
        // A size of 2 checks that the second Done does not add the same two pages again.
        assertEquals(2, Data.getSelected_Book_Data().size());
    }

    @Test
    public void pageThatCannotBeDownloadedSaysSo() throws Exception {
        // Points the first magazine's first page, m1, at an address with no zip behind it, before
        // the picker is opened.
        DataHolder.getInstance().getData().getMagazineData().get(0).getMagsArray().get(0)
                .setZipUrl("http://127.0.0.1:8765/zips/gone.zip");
        GalleryActivity picker = openTravelPages();
        pickPage(picker, 3, 1);
        Helpers.waitUntil(() -> "Download failed. Please try again..".equals(ShadowToast.getTextOfLatestToast()));
        // The failed pick leaves no unpacked image for m1.
        assertFalse(Helpers.appFolder("images/m1.jpg").exists());
    }

    @Test
    public void onePageIsNotABookAndBackReturnsToTheCategories() throws Exception {
        GalleryActivity picker = openTravelPages();
        pickPage(picker, 3, 1);

        shadowOf(picker).clickMenuItem(R.id.done);
        // With one pick nothing starts, and a toast asks for 2 pages instead.
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertEquals("Please Select 2 Page..", ShadowToast.getTextOfLatestToast());

        // Back from the page grid goes up one level inside the same activity: the activity stays
        // open, the category grid is shown and the page grid is hidden.
        picker.onBackPressed();
        assertFalse(picker.isFinishing());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.activity_gridView).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.grid).getVisibility());
    }
}
