/*
 * Drives the fullscreen page viewer through a two-page book, using the drawn colour of the curl
 * view to tell which page is showing. It checks that Next and Save swap visibility on the last
 * page, that a recreate keeps the current page, and that Save passes the unchanged path array to
 * the reorder screen. The previews are written first so that each path's file name has a matching
 * image in the app's images folder.
 */
package com.alnonix.total.photobookmaker;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.alnonix.total.photobookmaker.Activity.Activity_BookPreview;
import com.alnonix.total.photobookmaker.Activity.BookFullscreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookPreviewTest {

    @Test
    public void nextTurnsPagesAndSaveOpensTheReorderScreen() throws Exception {
        // the pages as the picker leaves them: previews in <app_name>/images, tray paths ending in their names
        Helpers.writeImage(Helpers.appFolder("images/m1.jpg"), Color.RED);
        Helpers.writeImage(Helpers.appFolder("images/m3.jpg"), Color.BLUE);
        // This array sets the page order: red m1 first, blue m3 second, which the colour checks
        // below rely on.
        String[] paths = {"/http:/127.0.0.1:8765/icons/m1.jpg", "/http:/127.0.0.1:8765/icons/m3.jpg"};
        ActivityController<BookFullscreenActivity> controller = Robolectric.buildActivity(BookFullscreenActivity.class,
                new Intent().putExtra("all_path", paths).putExtra("title", "Book_Create")).setup().visible();
        BookFullscreenActivity preview = controller.get();
        // A condition that is already true still idles the main looper once for 50 ms, so posted
        // drawing and loads run before the first check.
        Helpers.waitUntil(() -> true);
        Menu menu = ((Toolbar) preview.findViewById(R.id.toolbar_top)).getMenu();

        assertEquals(Color.RED, Helpers.centreColour(preview.findViewById(R.id.curl)));
        assertTrue(menu.findItem(R.id.next).isVisible());
        assertFalse(menu.findItem(R.id.save).isVisible());

        // One Next reaches the last of two pages, so the menu flips: Next is hidden and Save is
        // shown.
        menu.performIdentifierAction(R.id.next, 0);
        assertEquals(Color.BLUE, Helpers.centreColour(preview.findViewById(R.id.curl)));
        assertFalse(menu.findItem(R.id.next).isVisible());
        assertTrue(menu.findItem(R.id.save).isVisible());

        // a turn of the screen keeps the page
        preview = controller.recreate().get();
        Helpers.waitUntil(() -> true);
        assertEquals(Color.BLUE, Helpers.centreColour(preview.findViewById(R.id.curl)));
        // The menu is fetched again because recreate builds a new activity and toolbar.
        menu = ((Toolbar) preview.findViewById(R.id.toolbar_top)).getMenu();

        menu.performIdentifierAction(R.id.save, 0);
        Intent reorder = shadowOf(preview).getNextStartedActivity();
        assertEquals(Activity_BookPreview.class.getName(), reorder.getComponent().getClassName());
        // The same array, in the same order, must reach the reorder screen.
        assertArrayEquals(paths, reorder.getStringArrayExtra("all_path"));
    }
}
