/*
 * Checks that layout and page names pointing outside the app's own folders are not used. The
 * editor test draws the main frame and samples the background where only the layout colour should
 * show. The download test gives two catalogue entries parent-directory parts, taps both pages,
 * then checks that nothing was written under the app folder.
 */
package com.alnonix.total.photobookmaker;

import android.app.Activity;
import android.graphics.Color;
import android.os.Environment;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alnonix.total.photobookmaker.Activity.ActivityCreate;
import com.alnonix.total.photobookmaker.Activity.GalleryActivity;
import com.alnonix.total.photobookmaker.Data.magsArray;
import com.alnonix.total.photobookmaker.Data.sdcardjson.SdcardJson;
import com.alnonix.total.photobookmaker.Data.sdcardjson.backgroundColor;
import com.alnonix.total.photobookmaker.Utils.DataHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PathRulesTest {

    /**
     * Draws the editor's whole frame into a bitmap and returns one pixel of it, so callers can
     * test the background at a point the photo does not cover.
     */
    private static int backgroundAt(ActivityCreate editor, int x, int y) {
        return Helpers.draw(editor.findViewById(R.id.main_frame)).getPixel(x, y);
    }

    @Test
    public void layoutBackgroundIsItsColourWithoutAnImageOrWithOneOutsideTheFolder() throws Exception {
        Helpers.startLauncher();
        String green = Helpers.writeImage(new File(Environment.getExternalStorageDirectory(), "DCIM/g.png"), Color.GREEN).getPath();

        // Comic's page c1 has a background colour and no background image
        Helpers.loadLayout("c1");
        // The same photo path is passed twice to openEditor. The pixel at (200, 40) must be the
        // layout's own colour.
        assertEquals(Color.rgb(40, 40, 110), backgroundAt(Helpers.openEditor(green, green), 200, 40));

        // a background image named outside <app_name>/image is not read
        Helpers.writeImage(Helpers.appFolder("images/m1.jpg"), Color.RED);
        SdcardJson layout = Helpers.loadLayout("m1");
        // Following this .. path from the image folder would reach images/m1.jpg, a red file that
        // exists. The blue colour set below is expected instead, so the image must not be read.
        layout.setBackgroundImageUrl("../images/m1.jpg");
        backgroundColor blue = new backgroundColor();
        blue.setB(200);
        blue.setAlpha(1);
        layout.setBackgroundColor(blue);
        assertEquals(Color.rgb(0, 0, 200), backgroundAt(Helpers.openEditor(green), 45, 55));
    }

    @Test
    public void pageNamesOutsideTheirFoldersAreNotDownloaded() throws Exception {
        Helpers.startContentServer();
        Activity home = Helpers.startLauncher();
        magsArray first = DataHolder.getInstance().getData().getMagazineData().get(0).getMagsArray().get(0);
        magsArray second = DataHolder.getInstance().getData().getMagazineData().get(0).getMagsArray().get(1);
        first.setRid("../m1");
        second.setIcon("http://127.0.0.1:8765/icons/..");
        GalleryActivity picker = Helpers.openBookPages(home);
        GridView pages = (GridView) picker.findViewById(R.id.grid);
        LinearLayout tray = (LinearLayout) picker.findViewById(R.id.llSelctedImgContainerForActGrid);
        Helpers.showOnce(first.getIcon());

        Helpers.tap(pages, 3);
        Helpers.tap(pages, 4);
        // The wait for three tray children, the half-second sleep and the final empty waitUntil
        // give any download the taps started time to finish before the folders are inspected.
        Helpers.waitUntil(() -> tray.getChildCount() == 3);
        Thread.sleep(500);
        Helpers.waitUntil(() -> true);

        // A rid of ../m1 resolved from the zip folder would have put m1.zip straight into the app
        // folder, so no file may appear there. The zip and images folders must both stay empty.
        assertFalse(Helpers.appFolder("m1.zip").exists());
        assertEquals(0, Helpers.appFolder("zip").list().length);
        assertEquals(0, Helpers.appFolder("images").list().length);
    }
}
